/*
 * Shows one list in a RecyclerView, with a fixed mode that picks both the row layout in
 * onCreateViewHolder and how each item is cast and shown in onBindViewHolder. Both switches read
 * the same final mode, so every holder of one adapter has the same layout and item type. Each
 * holder is its row's click listener and passes the row position to the listener set by
 * setOnItemClickListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listener.OnItemClickListener;
import app.model.FormulaItem;
import app.model.ImageItem;
import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * Short rows and grid cells.
 * <ul>
 * <li>mode 0: ImageItem cells of the calculator picker; the root is a FrameLayout whose first
 * child is the image;</li>
 * <li>mode 1: FormulaItem rows of the formula variant picker, the image beside the label;</li>
 * <li>mode 2: plain String rows (Roman numerals lesson);</li>
 * <li>mode 3: String cells of the training levels grid.</li>
 * </ul>
 */
public class RomanNumeralAdapter extends RecyclerView.Adapter<RomanNumeralAdapter.ViewHolder> {

    /**
     * Any mode other than 0, 1 or 3 inflates item_text_row and binds its item as a String, so
     * MODE_TEXT is also the fallback.
     */
    public static final int MODE_IMAGE = 0;
    public static final int MODE_FORMULA = 1;
    public static final int MODE_TEXT = 2;
    public static final int MODE_LEVEL = 3;

    /**
     * Held by reference. getItemCount and each bind read it, so changes show after a notify call.
     * Elements must match the mode: ImageItem for 0, FormulaItem for 1, String otherwise, or the
     * cast at bind throws ClassCastException.
     */
    public final List<?> items;
    public final int mode;
    /**
     * Read at click time, so a listener set after the holders exist still gets clicks. While it is
     * null, clicks do nothing.
     */
    public OnItemClickListener listener;

    public RomanNumeralAdapter(List<?> items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        switch (mode) {
            case MODE_IMAGE:
                layout = R.layout.item_image_grid;
                break;
            case MODE_FORMULA:
                layout = R.layout.item_formula_choice;
                break;
            // MODE_LEVEL differs from MODE_TEXT only in layout; its binding falls to the String
            // branch below.
            case MODE_LEVEL:
                layout = R.layout.item_level_cell;
                break;
            default:
                layout = R.layout.item_text_row;
                break;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each mode touches only the views it uses: mode 0 only imageView, mode 1 both, the others
        // only textView.
        Object item = items.get(position);
        switch (mode) {
            case MODE_IMAGE:
                holder.imageView.setImageResource(((ImageItem) item).imageId);
                break;
            case MODE_FORMULA:
                holder.imageView.setImageResource(((FormulaItem) item).drawableId);
                holder.textView.setText(((FormulaItem) item).label);
                break;
            default:
                holder.textView.setText((String) item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static, so onClick can reach the adapter's current listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;
        public final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imv_item_image);
            textView = itemView.findViewById(R.id.txv_item_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while a row is being removed or is not yet bound, and such
            // clicks are dropped.
            int position = getBindingAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position);
            }
        }
    }
}
