/*
 * Lists the choices passed in the fragment arguments under arg_choice_dialog as a one-column
 * dialog and records the tapped row. onAttach requires the host context to implement ClickAction2
 * and keeps it. onCreateDialog reads the choices, makes this dialog the adapter's click target and
 * adds a cancel button. onItemClick stores the index and then animates the tapped row through
 * clickAction.
 */
package app.calc.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import java.util.ArrayList;

import app.adapter.RomanNumeralAdapter;
import app.listener.OnItemClickListener;
import app.html.CommonUtils;
import app.util.ViewUtils;

public class FormulaSelectDialog extends DialogFragment implements OnItemClickListener {

    public final app.listener.ClickAnimationListener clickAction    = new app.listener.ClickAnimationListener(4, this);
    public final DialogCancelClickListener cancelListener = new DialogCancelClickListener(3);
    
	public static final int DEFAULT_REQUEST_CODE = 0;	
	
	public Context							context;
	public ViewGroup 						container;
	/**
	 * Raw ArrayList filled from a parcelable array list in onCreateDialog and handed unchanged to
	 * the adapter.
	 */
	public ArrayList						choices;
    public ClickAction2                     listener;

    public int selectedIndex;

	@Override
    public final void onAttach(final Context context) {
    	super.onAttach(context);
    	if (! (context instanceof ClickAction2))
    		throw new RuntimeException(CommonUtils.prefixWithClassName(context,
                    " Must implements OnFormulaSelectDialogDoneListener()!"));

    	listener = (ClickAction2) context;
        this.context      = context;
    }

    @Override
	public final Dialog onCreateDialog(Bundle savedInstanceState){
		Bundle bundle = getArguments();
		// Without arguments, choices keeps its previous value, which is null on first creation,
		// and that value still reaches the adapter.
		if (bundle != null) {
            choices = bundle.getParcelableArrayList("arg_choice_dialog");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setTitle(getString(R.string.formula_option_choice));
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.recycler, container);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        RomanNumeralAdapter adapter = new RomanNumeralAdapter(choices, 1);
        recyclerView.setHasFixedSize(true);
        // One vertical row per choice.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.system_cancel), cancelListener);
        return builder.create();
	}

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.container = inflater.inflate(R.layout.recycler, container, false).findViewById(R.id.recycler);
        return null;
    }
    
    @Override
    public final void onItemClick(View v, int index) {
    	// Set before the animation starts, so clickAction sees the new index. It stays 0 before
    	// any tap.
    	selectedIndex = index;
        // Unlike the image grid, the tapped view itself is animated, not one of its children.
        ViewUtils.animateClick(v, clickAction);
    }

}
