package app.calc.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.n_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.gms.internal.ads.zl0;

import java.util.ArrayList;

import app.actionbar.DialogParams;
import app.adapter.RomanNumeralAdapter;
import app.listener.OnItemClickListener;
import app.text.Strings;
import app.util.ViewUtils;

public class FormulaSelectDialog extends n_2 implements OnItemClickListener {

    public final androidx.appcompat.widget.d_2 clickAction    = new androidx.appcompat.widget.d_2(4, this);
    public final DialogCancelClickListener cancelListener = new DialogCancelClickListener(3);
    
	public static final int DEFAULT_REQUEST_CODE = 0;	
	
	public Context							context;
	public ViewGroup 						container;
	public ArrayList						choices;
    public ClickAction2                     listener;

    public int selectedIndex;

	@Override
    public final void H(final Context context) {
    	super.H(context);
    	if (! (context instanceof ClickAction2))
    		throw new RuntimeException(Strings.prefixWithClassName(context,
                    " Must implements OnFormulaSelectDialogDoneListener()!"));

    	listener = (ClickAction2) context;
        this.context      = context;
    }

    @Override
	public final Dialog g0(){
		// Choices come from the "arg_choice_dialog" argument. Without arguments, choices keeps its
		// previous value, which is null on a fresh instance. A missing key also gives null.
		Bundle bundle = n;
		if (bundle != null) {
            choices = bundle.getParcelableArrayList("arg_choice_dialog");
		}
		zl0 builder = new zl0(context, R.style.DialogStyle);
        ((DialogParams) builder.k).title = C(R.string.formula_option_choice);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.recycler, container);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        // The list is supplied by the caller rather than read from a resource array. It is laid
        // out with a linear layout manager rather than a grid.
        RomanNumeralAdapter adapter = new RomanNumeralAdapter(choices, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        builder.q(view);
        builder.n(C(R.string.system_cancel), cancelListener);
        return builder.i();
	}

    @Override
    public final View K(final LayoutInflater inflater, final ViewGroup container) {
        this.container = inflater.inflate(R.layout.recycler, container, false).findViewById(R.id.recycler);
        return null;
    }
    
    @Override
    public final void onItemClick(View v, int index) {
    	selectedIndex = index;
        // The action is set on the tapped view itself, not on a child as in CalcSelectDialog.
        // selectedIndex keeps only the last tap.
        ViewUtils.setClickAction(v, clickAction);
    }

}
