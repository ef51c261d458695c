/*
 * Shows a grid of level buttons for one arithmetic operation and launches a game at the chosen
 * level. onCreateDialog reads the operation from the arguments, picks its symbol, reads the level
 * count from shared preferences, and fills a five-column RecyclerView with labels made of the
 * symbol followed by 1 up to the count. Each label click calls onItemClick, which starts
 * GameActivity with the mode, operation and level and then dismisses. The host must implement
 * TrainingConfigDialogListener and, given the casts used, be a MainActivity.
 */
package app.calc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.GameActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.html.CommonUtils;
import app.adapter.RomanNumeralAdapter;
import app.listener.OnItemClickListener;

public class TrainingConfigDialogFragment extends DialogFragment implements OnItemClickListener {
    public final DialogCancelClickListener negativeListener;
    public TrainingConfigDialogListener listener;
    public Context context;
    public ViewGroup container;
    /**
     * Holds an operation code from 1 to 4; it stays 1 until an argument replaces it.
     */
    public int operation;

    /**
     * The cancel button uses DialogCancelClickListener mode 10, built once here.
     */
    public TrainingConfigDialogFragment() { this.operation = 1; this.negativeListener = new DialogCancelClickListener(10); }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof TrainingConfigDialogListener) {
            this.listener = (TrainingConfigDialogListener) context;
            this.context = context;
        }
        //if there's no interface implemented, throws an exception.
        else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnTrainingConfigDialogListener()!"));
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View dialog = inflater.inflate(R.layout.dialog_training_config, container, false);
        // Unlike the other dialogs in this package, the kept container is the view with id dialog.
        this.container = dialog.findViewById(R.id.dialog);

        return null;
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getInt yields 0 when arg_operation is absent; the switch then shows the addition symbol,
        // while operation keeps 0 for the intent.
        if(this.getArguments() != null) this.operation = this.getArguments().getInt("arg_operation");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.DialogStyle);
        final View view = ((MainActivity) this.context).getLayoutInflater().inflate(R.layout.dialog_training_config, this.container);
        final RecyclerView recyclerView = view.findViewById(R.id.recycler);
        final GridLayoutManager layout = new GridLayoutManager(this.context, 5);

        final String operation_symbol; //default position is addition

        // Codes 1 to 4 map to the addition, subtraction, multiplication and division symbols, and
        // any other code falls to addition.
        switch (this.operation) {
            default: case 1: operation_symbol = this.getResources().getString(R.string.game_addition_symbol); break;
            case 2: operation_symbol = this.getResources().getString(R.string.game_subtraction_symbol); break;
            case 3: operation_symbol = this.getResources().getString(R.string.game_multiplication_symbol); break;
            case 4: operation_symbol = this.getResources().getString(R.string.game_division_symbol); break;
        }

        int levels = 10; //default 10 levels

        final SharedPreferences prefs = this.context.getSharedPreferences("prefs_arithmium_calc", Context.MODE_PRIVATE);
        // Only 10, 20 or 30 levels are accepted, so a stored 15 becomes 10; a stored non-int value
        // throws ClassCastException before the assignment, which leaves 10.
        try { levels = prefs.getInt("settings_level", 10);
            if(!(levels == 10 || levels == 20 || levels == 30)) levels = 10; }
        catch(ClassCastException e) { /*do nothing*/ }

        final List<String> items = new ArrayList<>();
        // Labels run from 1 to levels; for example, 10 levels give the symbol followed by 1
        // through 10, which fills two rows of five.
        for(int i=1; i<=levels; i++) items.add(operation_symbol + i);

        final RomanNumeralAdapter adapter = new RomanNumeralAdapter(items, 3);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        builder.setView(view);
        builder.setNegativeButton(this.getResources().getString(R.string.system_cancel), this.negativeListener);

        return builder.create();
    }
    @Override
    public final void onItemClick(View view, int position) {
        // The host stored in onAttach must be a MainActivity.
        final MainActivity activity = (MainActivity) this.listener;
        final Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("arg_game_mode", 1);
        intent.putExtra("arg_game_operation", this.operation);
        // Positions start at 0 while levels start at 1, so the third item (position 2) starts
        // level 3.
        intent.putExtra("arg_game_number", position+1);
        activity.startActivity(intent);
        this.dismiss();
    }
}
