/*
 * Shows the derivative formulas as rows of image and title, read from two resource arrays, with
 * row taps sent to a MultiCallback built with this fragment. onAttach stores the context and
 * onCreateView finds the RecyclerView, and onViewCreated then calls initialize, which needs both.
 * initialize also sets the host's title through a LearnActivity cast, so the host must be that
 * activity.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actionbar.MultiCallback;
import app.adapters.FormulaAdapter;
import app.models.FormulaItem2;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.LearnActivity;

import java.util.ArrayList;

/********************************************************************************
 * Fragment class that contains the list of derivative formulas.
 *******************************************************************************/

public class LearnDerivativeFragment extends Fragment
{
    // Fragment context
    public Context context;

    // Views
    public RecyclerView recycler;

    /**
     * Item click handler given to the adapter in initialize; built with 22 and this fragment.
     */
    public final MultiCallback itemClickListener = new MultiCallback(22, this);

    // Inflate the recycler layout for this fragment
    @Override
    public final View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View v = inflater.inflate ( R.layout.recycler, container, false );
        // Saved for initialize, which runs later from onViewCreated.
        recycler = v.findViewById ( R.id.recycler );
        return v;
    }

    @Override
    public final void onViewCreated ( View view, Bundle savedInstanceState )
    {
        // Runs after onCreateView, so recycler is already set.
        initialize ();
    }

    @Override
    public final void onAttach ( Context context )
    {
        super.onAttach ( context );
        this.context = context;
    }

    /**
     * Initialize the fragment's list and the activity title.
     */
    private void initialize ()
    {
        // Initializing data
        Resources res = context.getResources ();
        // Image ids and titles are paired by index, and the loop length comes from the image
        // array.
        TypedArray imgList = res.obtainTypedArray ( R.array.learn_img_derivative_list );
        TypedArray titleList = res.obtainTypedArray ( R.array.learn_derivative_title );
        ArrayList < FormulaItem2 > formulaList = new ArrayList <> ();

        // getResourceId yields 0 for an entry that is not a resource; the third FormulaItem2
        // argument is null because these rows carry no extra text.
        for ( int i = 0; i < imgList.length (); i++ )
            formulaList.add ( new FormulaItem2 ( imgList.getResourceId ( i, 0 ), titleList.getString ( i ), null ) );

        // Recycled once all values have been copied out.
        imgList.recycle ();
        titleList.recycle ();

        // Setup list
        FormulaAdapter adapter = new FormulaAdapter ( 0, formulaList );
        // The adapter's first argument is 0 here, while the menu lists in this package pass 1.
        recycler.setHasFixedSize ( true );
        recycler.setLayoutManager ( new LinearLayoutManager ( context ) );
        recycler.setAdapter ( adapter );
        // The list gets the light primary color as its background.
        recycler.setBackgroundResource ( R.color.color_primary_light );
        // Attached after setAdapter; the same handler instance is reused if the view is recreated.
        adapter.setOnItemClickListener(itemClickListener);

        // Set activity title
        ((LearnActivity) context).setTitle(getResources().getString(R.string.learn_derivative));
    }

}
