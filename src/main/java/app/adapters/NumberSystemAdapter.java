/*
 * Shows lesson text rows in a RecyclerView, with a fixed mode that picks the layout and how each
 * item is cast and bound. Mode 1 shows a value in four number bases, any other mode shows a title
 * and formula text. Rows are display only: no click listener is set.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.models.FormulaItem2;
import app.models.NumberSystemItem;
import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * Text rows of two lessons.
 * <ul>
 * <li>mode 0: FormulaItem2 rows, the title above the formula text (notable products);</li>
 * <li>mode 1: NumberSystemItem rows, a value in decimal, binary, octal and hexadecimal.</li>
 * </ul>
 */
public class NumberSystemAdapter extends RecyclerView.Adapter<NumberSystemAdapter.ViewHolder> {

    public static final int MODE_FORMULA = 0;
    public static final int MODE_NUMBER_SYSTEM = 1;

    public final int mode;
    /**
     * Untyped, so the element type is checked only by the cast at bind: NumberSystemItem for mode
     * 1, FormulaItem2 for any other mode.
     */
    public final ArrayList<?> items;

    public NumberSystemAdapter(int mode, ArrayList<?> items) {
        this.mode = mode;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any mode other than 1 gets the formula layout.
        int layout = mode == MODE_NUMBER_SYSTEM ? R.layout.item_number_system : R.layout.item_formula_info;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mode == MODE_NUMBER_SYSTEM) {
            NumberSystemItem item = (NumberSystemItem) items.get(position);
            // The four base strings are shown as stored in the item; no conversion happens here.
            holder.decimalText.setText(item.decimal);
            holder.binaryText.setText(item.binary);
            holder.octalText.setText(item.octal);
            holder.hexadecimalText.setText(item.hexadecimal);
        } else {
            FormulaItem2 item = (FormulaItem2) items.get(position);
            holder.titleText.setText(item.title);
            holder.infoText.setText(item.info);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView infoText;
        public final TextView decimalText;
        public final TextView binaryText;
        public final TextView octalText;
        public final TextView hexadecimalText;

        public ViewHolder(View itemView) {
            super(itemView);
            // All six views are looked up in both layouts. A missing id leaves its field null, and
            // each mode's bind sets only the views of its own layout.
            titleText = itemView.findViewById(R.id.txv_item_title);
            infoText = itemView.findViewById(R.id.txv_item_info);
            decimalText = itemView.findViewById(R.id.txv_decimal);
            binaryText = itemView.findViewById(R.id.txv_binary);
            octalText = itemView.findViewById(R.id.txv_octal);
            hexadecimalText = itemView.findViewById(R.id.txv_hexadecimal);
        }
    }
}
