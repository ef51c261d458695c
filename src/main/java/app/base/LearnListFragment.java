/*
 * Shows the learn menu as a list of image and title entries from two resource arrays. A tap stores
 * its position and starts a click animation, and the shared animation listener is the object that
 * acts on it. onAttach requires the host to implement LearnListListener, and onPause removes the
 * listeners from the last animator so a paused fragment does not get its callbacks. The context
 * saved in onAttach and the RecyclerView found in onCreateView are both used by initialize, which
 * runs from onViewCreated.
 */
package app.base;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.listener.ClickAnimationListener;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FormulaAdapter;
import app.html.CommonUtils;
import app.listener.OnItemClickListener;
import app.models.FormulaItem2;
import app.util.ViewUtils;
import br.com.seldemex.android.apps.arithmiumcalc.R;

import java.util.ArrayList;

/********************************************************************************
 * Fragment class that contains learn activity options.
 * <p/>
 * The attached activity must implement {@link LearnListListener}.
 *******************************************************************************/

public class LearnListFragment extends Fragment implements OnItemClickListener
{
    // Fragment listener and activity context
    public LearnListListener listener;
    /**
     * Host context stored in onAttach; initialize reads resources through it.
     */
    public Context context;

    // Views
    public RecyclerView recycler;

    /**
     * Index of the most recently tapped row, written in onItemClick before the animation starts.
     */
    public int position;
    /**
     * Latest click animator; null until the first tap, which is why onPause checks it.
     */
    public AnimatorSet animator;
    /**
     * Single listener instance, built with 8 and this fragment, passed to every click animation.
     */
    public final ClickAnimationListener animatorListener = new ClickAnimationListener ( 8, this );

    // Inflate the recycler layout for this fragment
    @Override
    public final View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View v = inflater.inflate ( R.layout.recycler, container, false );
        // Saved for initialize, called from onViewCreated.
        recycler = v.findViewById ( R.id.recycler );
        return v;
    }

    @Override
    public final void onViewCreated ( View view, Bundle savedInstanceState )
    {
        initialize ();
    }

    /**
     * Removes the animation listeners, if any.
     */
    @Override
    public final void onPause ()
    {
        super.onPause ();
        // removeAllListeners detaches animatorListener from the last animation, so it is not
        // called after the pause.
        if ( animator != null )
            animator.removeAllListeners ();
    }

    @Override
    public final void onAttach ( Context context )
    {
        super.onAttach ( context );
        // Any host that is not a LearnListListener makes attaching throw, with a message prefixed
        // through CommonUtils.
        if ( !(context instanceof LearnListListener) )
            throw new RuntimeException ( CommonUtils.prefixWithClassName(context, " Deve implementar OnClickLearnListFragment()!") );
        else
            listener = (LearnListListener) context;
        this.context = context;
    }

    /**
     * Initialize the fragment's list.
     */
    private void initialize ()
    {
        // Initializing data
        Resources res = context.getResources ();
        // Image ids and titles are read by shared index, with the loop bounded by the image
        // array's length.
        TypedArray imgList = res.obtainTypedArray ( R.array.list_formula_learn_image );
        TypedArray titleList = res.obtainTypedArray ( R.array.list_formula_learn_title );
        ArrayList < FormulaItem2 > formulaList = new ArrayList <> ();

        // The third FormulaItem2 argument is an empty string here, where the formula detail lists
        // pass null.
        for ( int i = 0; i < imgList.length (); i++ )
            formulaList.add ( new FormulaItem2 ( imgList.getResourceId ( i, 0 ), titleList.getString ( i ), "" ) );

        // Values are already copied, so both typed arrays can be recycled.
        imgList.recycle ();
        titleList.recycle ();

        // Setup list
        FormulaAdapter adapter = new FormulaAdapter ( 1, formulaList );
        recycler.setHasFixedSize ( true );
        recycler.setLayoutManager ( new LinearLayoutManager ( context ) );
        recycler.setAdapter ( adapter );
        // Row taps come back to this fragment's onItemClick.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick ( View view, int position )
    {
        // The position is stored first, then the tapped view is animated and the returned animator
        // replaces the stored one.
        this.position = position;
        animator = ViewUtils.animateClick ( view, animatorListener );
    }
}
