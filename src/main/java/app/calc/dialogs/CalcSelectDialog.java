/*
 * Shows an image grid, three per row, filled from the list_image_calc_select array resource, and
 * records which image the user taps. onAttach requires the host context to implement
 * OnCalcSelectDialogListener and keeps that context. onCreateDialog builds the AlertDialog around
 * the RecyclerView, makes this dialog the adapter's click target and adds a cancel button.
 * onItemClick stores the tapped position and then starts the click animation through clickAction.
 */
package app.calc.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import java.util.ArrayList;

import app.adapter.RomanNumeralAdapter;
import app.listener.OnItemClickListener;
import app.model.ImageItem;
import app.html.CommonUtils;
import app.util.ViewUtils;

public class CalcSelectDialog extends DialogFragment implements OnItemClickListener {

    public Context                            context;
    public ViewGroup                          container;
    /**
     * Set in onAttach. A host that does not implement the interface makes onAttach throw a
     * RuntimeException before this field or context is assigned.
     */
    public OnCalcSelectDialogListener         listener;
    public final app.listener.ClickAnimationListener clickAction    = new app.listener.ClickAnimationListener(3, this);
    public final DialogCancelClickListener    cancelListener = new DialogCancelClickListener(1);

    public static final int DEFAULT_REQUEST_CODE  = 0;

    /**
     * Written by onItemClick before the animation is started, so it already holds the tapped
     * position when clickAction runs. It stays 0 until the first tap.
     */
    public int			   selectedIndex;


    @Override
    public final void onAttach(final Context context){
        super.onAttach(context);
        if(!(context instanceof OnCalcSelectDialogListener))
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnCalcSelectDialogListener()!"));

        listener = (OnCalcSelectDialogListener) context;
        this.context	  = context;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setTitle(getString(R.string.formula_option_choice));
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.recycler, container);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        // Each array entry becomes one item. An entry that is not a resource reference falls back
        // to id 0. The TypedArray is recycled right after the loop and must not be read after
        // that.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.list_image_calc_select);
        ArrayList<ImageItem> items = new ArrayList<>();
        for(int i = 0; i < ta.length(); i++)
            items.add(new ImageItem(ta.getResourceId(i, 0)));
        ta.recycle();
        RomanNumeralAdapter adapter = new RomanNumeralAdapter(items, 0);
        recyclerView.setHasFixedSize(true);
        // Three columns, so seven images lay out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.system_cancel), cancelListener);

        return builder.create();
    }


    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Returns null, so only the dialog from onCreateDialog is shown. The inflated recycler is
        // kept only as the container that onCreateDialog passes to inflate.
        this.container = inflater.inflate(R.layout.recycler, container, false).findViewById(R.id.recycler);
        return null;
    }

    @Override
    public final void onItemClick(View v, int index) {
        selectedIndex = index;
        // The cast assumes each item view is a FrameLayout. Only its first child is animated, not
        // the frame around it.
        ViewUtils.animateClick(((FrameLayout) v).getChildAt(0), clickAction);
    }

}
