/*
 * Lists the game choices, built from two parallel resource arrays, and answers a tap by saving its
 * position and starting a click animation with a shared listener. onAttach requires the host
 * context to be both a GameListFragment and a GameSettingsListener. The options menu opens a
 * SettingsDialogFragment, and its settings item is hidden while the main drawer is open. onPause
 * removes every listener from the last click animator, so that listener is no longer called once
 * the fragment pauses.
 */
package app.base;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.listener.ClickAnimationListener;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FormulaAdapter;
import app.calc.dialogs.SettingsDialogFragment;
import app.html.CommonUtils;
import app.listener.OnItemClickListener;
import app.models.FormulaItem2;
import app.util.ViewUtils;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import java.util.ArrayList;

/********************************************************************************
 * Fragment class that contains RecyclerView list of game settings options.
 *******************************************************************************/

public class GameSettingsFragment extends Fragment implements OnItemClickListener
{
    // Fragment context, optionListener and settingsListener
    public Context context;
    /**
     * Host context cast to GameListFragment in onAttach.
     */
    public GameListFragment optionListener;
    /**
     * Host context cast to GameSettingsListener in onAttach; onOptionsItemSelected later casts it
     * again to MainActivity.
     */
    public GameSettingsListener settingsListener;

    // Views
    public RecyclerView recycler;

    // Fields
    public int position;
    /**
     * Animator returned by ViewUtils.animateClick for the latest tap; kept so that onPause can
     * strip its listeners, and null until the first tap.
     */
    public AnimatorSet animator;
    /**
     * One listener instance, built with 7 and this fragment, shared by every click animation.
     */
    public final ClickAnimationListener animatorListener = new ClickAnimationListener ( 7, this );

    @Override
    public final View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inflate the recycler layout for this fragment
        View v = inflater.inflate ( R.layout.recycler, container, false );
        recycler = (RecyclerView) v.findViewById ( R.id.recycler );
        return v;
    }

    @Override
    public final void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );
        setHasOptionsMenu ( true );
    }

    @Override
    public final void onAttach ( Context context )
    {
        super.onAttach ( context );

        // Both interface checks must pass; the first one that fails throws and leaves the later
        // fields unset.
        if ( !(context instanceof GameListFragment) )
            throw new RuntimeException ( CommonUtils.prefixWithClassName(context, " Must implement OnGameOptionListener()!") );
        else
            optionListener = (GameListFragment) context;

        if ( !(context instanceof GameSettingsListener) )
            throw new RuntimeException ( CommonUtils.prefixWithClassName(context, " Must implement OnGameSettingsListener()!") );
        else
            settingsListener = (GameSettingsListener) context;
        this.context = context;
    }

    @Override
    public final void onPause ()
    {
        super.onPause ();
        // Skipped when no item has been tapped yet.
        if ( animator != null )
            animator.removeAllListeners ();
    }

    /**
     * Initialize the game settings recyclerView list data.
     */
    @Override
    public final void onViewCreated ( View view, Bundle savedInstanceState )
    {
        // Initializing data
        Resources resources = context.getResources ();
        // The two arrays are read in parallel: the loop follows imgList's length and takes the
        // title at the same index, so the arrays must line up entry by entry.
        TypedArray imgList = resources.obtainTypedArray ( R.array.list_formula_game_image );
        TypedArray titleList = resources.obtainTypedArray ( R.array.list_formula_game_title );
        ArrayList < FormulaItem2 > formulaList = new ArrayList <> ();

        for ( int i = 0; i < imgList.length (); i++ )
            formulaList.add ( new FormulaItem2 ( imgList.getResourceId ( i, 0 ), titleList.getString ( i ), "" ) );

        // TypedArray objects must be recycled after use; the ids and strings have already been
        // read into FormulaItem2 objects.
        imgList.recycle ();
        titleList.recycle ();

        // Setup list recyclerView
        FormulaAdapter adapter = new FormulaAdapter ( 1, formulaList );
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions.
        recycler.setHasFixedSize ( true );
        recycler.setLayoutManager ( new LinearLayoutManager ( context ) );
        recycler.setAdapter ( adapter );
        // Taps on list rows are sent to this fragment's onItemClick.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public final void onCreateOptionsMenu ( Menu menu, MenuInflater inflater )
    {
        inflater.inflate ( R.menu.menu_game_settings, menu );
    }

    @Override
    public final boolean onOptionsItemSelected ( MenuItem item )
    {
        // Only action_settings is handled; any other item returns false so the framework keeps
        // dispatching it.
        switch ( item.getItemId () )
        {
            case R.id.action_settings:
                // The listener is cast to MainActivity to reach its fragment manager; the dialog
                // is shown with no tag.
                MainActivity activity = (MainActivity) settingsListener;
                SettingsDialogFragment settingsDialog = new SettingsDialogFragment();
                settingsDialog.show(activity.getSupportFragmentManager(), null);
                return true;
        }
        return false;
    }

    /**
     * Hides the settings menu item while the navigation drawer is open.
     */
    @Override
    public final void onPrepareOptionsMenu ( Menu menu )
    {
        // Reads the drawer state through a MainActivity cast of the host context, each time the
        // menu is prepared.
        boolean isDrawerOpen = ( (MainActivity) context ).drawerLayout.isDrawerOpen(GravityCompat.START);
        menu.findItem(R.id.action_settings).setVisible(!isDrawerOpen);
    }

    @Override
    public final void onItemClick ( View view, int position )
    {
        // Saves the tapped position in the public field, then animates the tapped view and
        // replaces the stored animator with the new one.
        this.position = position;
        animator = ViewUtils.animateClick ( view, animatorListener );
    }
}
