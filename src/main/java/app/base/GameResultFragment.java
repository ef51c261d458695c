/*
 * Shows the outcome of a finished game from values passed in the fragment's arguments. onCreate
 * reads the mode, the operation and the list of Answer objects, and onAttach requires the host to
 * implement GameResultListener. onViewCreated then totals hits, misses and time over the answers,
 * computes a percentage score, fills the header texts and binds the answers to a RecyclerView. The
 * view fields found in onCreateView and the context saved in onAttach are both read in
 * onViewCreated, so those callbacks must run first. Menu clicks, navigation clicks and app bar
 * offset changes go to helper listeners built with a reference to this fragment.
 */
package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FormulaAdapter;
import app.ads.ActionClickListener;
import app.ads.TaggedValue;
import app.model.Answer;
import app.html.CommonUtils;
import app.listeners.GameResultMenuListener;
import app.util.ViewUtils;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

/********************************************************************************
 * Fragment class that contains result of game, having :
 *      - the result of game (score, time elapsed, hits/errors).
 *      - the history list of all problems.
 *      - Menu actions.
 *******************************************************************************/

public class GameResultFragment extends Fragment
{
    // Constants
    public static final int NO_FLAGS = 0;

    // Activity callback
    public GameResultListener resultListener;
    /**
     * Host context saved in onAttach; onViewCreated reads resources, strings and shared
     * preferences through it.
     */
    public Context context;

    // Result fields
    public int gameMode;
    /**
     * Operation code from the arguments, defaulting to 1; onViewCreated maps it to a title string,
     * and codes without their own case, such as 7, get the mix title.
     */
    public int gameOperation;
    /**
     * Answers passed in the arguments; every total shown in the header is computed from this list.
     */
    public ArrayList < Answer > historicResults;        // List of historic results
    public FormulaAdapter resultAdapter;
    /**
     * Separate list given to the adapter; it starts empty and only receives the answers when the
     * arguments carry a list.
     */
    public ArrayList < Answer > displayedResults;       // List of items to be displayed

    // Views
    public Toolbar toolbar;
    public ConstraintLayout bannerHeader;
    public TextView modeText;
    public TextView scoreText;
    public TextView hitsText;
    public TextView timeText;
    public TextView errorText;
    public AppBarLayout appBar;
    public RecyclerView recycler;
    public LinearLayout emptyView;

    // Actions listener
    public final GameResultMenuListener menuItemListener = new GameResultMenuListener ( this );
    /**
     * Registered with the app bar in onViewCreated to receive its offset changes; built with the
     * number 1 and this fragment.
     */
    public final TaggedValue resultUpdate = new TaggedValue ( 1, this );

    @Override
    public final View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inflate the fragment_game_result layout for this fragment
        View v = inflater.inflate ( R.layout.fragment_game_result, container, false );

        // Each lookup stores a view for onViewCreated; findViewById returns null for an id missing
        // from the inflated layout.
        toolbar = v.findViewById ( R.id.toolbar );

        bannerHeader = v.findViewById( R.id.ctl_banner_header );

        modeText = v.findViewById ( R.id.txv_game_result_mode );

        scoreText = v.findViewById ( R.id.txv_game_result_score );

        hitsText = v.findViewById ( R.id.txv_game_result_hits );

        timeText = v.findViewById ( R.id.txv_game_result_time );

        errorText = v.findViewById ( R.id.txv_game_result_error );

        appBar = v.findViewById ( R.id.appbar );

        recycler = v.findViewById ( R.id.recycler );

        emptyView = v.findViewById ( R.id.lnl_empty_list );

        return v;
    }

    @Override
    public final void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );

        // Initialize game settings data
        gameMode = 1;
        gameOperation = 1;
        historicResults = new ArrayList <> ();
        displayedResults = new ArrayList <> ();

        // Get data from bundle
        Bundle resultArgs = getArguments();
        // Without arguments, the defaults above remain: mode 1, operation 1 and two empty lists.
        if ( resultArgs != null )
        {
            gameMode = resultArgs.getInt ( "param_game_result_mode", 1 );
            gameOperation = resultArgs.getInt ( "param_game_result_operation", 1 );
            // getParcelableArrayList returns null when the key is absent, so the copy into
            // displayedResults is guarded.
            historicResults = resultArgs.getParcelableArrayList ( "param_game_result_historic_list" );
            if ( historicResults != null )
                displayedResults.addAll(historicResults);
        }
        // Declares that this fragment contributes to the options menu, so onCreateOptionsMenu is
        // called.
        setHasOptionsMenu ( true );
    }

    @Override
    public final void onAttach ( Context context )
    {
        super.onAttach ( context );

        // The host must implement GameResultListener, otherwise attaching throws with a message
        // built by CommonUtils.prefixWithClassName.
        if ( !(context instanceof GameResultListener) )
            throw new RuntimeException ( CommonUtils.prefixWithClassName(context, "must implements OnGameResultListener interface.") );
        else
            resultListener = (GameResultListener) context;
        this.context = context;
    }

    /**
     * Initialize data of views and set menu actions depending on game result mode
     */
    @Override
    public final void onViewCreated ( View view, Bundle savedInstanceState )
    {
        toolbar.setTitle(context.getResources().getString(R.string.game_result));
        toolbar.setNavigationIcon ( ResourcesCompat.getDrawable( context.getResources(), R.drawable.ic_arrow_back_24, null) );
        // Navigation icon taps go to an ActionClickListener built with 4 and this fragment.
        toolbar.setNavigationOnClickListener (new ActionClickListener(4, this));
        // The menu is inflated straight into the toolbar here, and onCreateOptionsMenu inflates
        // the same resource into the options menu.
        toolbar.inflateMenu ( R.menu.menu_game_result);
        toolbar.setOnMenuItemClickListener(menuItemListener);

        appBar.addOnOffsetChangedListener ( resultUpdate );

        // Get game result data
        int ok = 0;
        int ko = 0;
        long timeElapsed = 0;
        float score;

        ArrayList < Answer > results = historicResults;
        Resources res = getResources();
        // One pass over the answers: each one adds to either ok or ko depending on isCorrect, so
        // ok + ko equals the list size, and the elapsedTime values are summed. Example: three
        // answers, two correct, with times 4000, 5000 and 3000 give ok 2, ko 1 and timeElapsed
        // 12000.
        for ( int i = 0; i < results.size(); i++ )
        {
            ok += results.get ( i ).isCorrect() ? 1 : 0;
            ko += results.get ( i ).isCorrect() ? 0 : 1;
            timeElapsed += results.get ( i ).elapsedTime;
        }

        // In challenge mode the elapsed time is the configured duration.
        if ( gameMode == 2 )
        {
            // In mode 2 the summed time is replaced by the duration stored in the private
            // preferences file.
            SharedPreferences prefs = context.getSharedPreferences ( "prefs_arithmium_calc", Context.MODE_PRIVATE );
            int configuredTime;
            try
            {
                // Only 60000, 90000 and 120000 are accepted; any other number, or a stored value
                // that is not an int (getInt throws ClassCastException), falls back to 60000.
                configuredTime = prefs.getInt ( "settings_duration", 60000 );
                if ( configuredTime != 60000 &&
                        configuredTime != 90000 &&
                        configuredTime != 120000 )
                    configuredTime = 60000;
            } catch ( ClassCastException ex )
            {
                configuredTime = 60000;
            }
            // Milliseconds, like the summed answer times.
            timeElapsed = configuredTime;
        }
        // Percentage of correct answers, with an empty list giving 0 instead of dividing by zero.
        // Example: 2 of 3 correct gives 2 / 3 * 100 ≈ 66.67.
        score = results.size() > 0 ? (float) ok / (float) results.size() * 100f : 0;

        // Set views data
        Resources contextRes = context.getResources();
        String modeTitle;
        // Modes 1, 2 and 3 get the training, challenge and endless titles; any other mode shows an
        // empty title.
        switch ( gameMode )
        {
            case 1:
                modeTitle = contextRes.getString(R.string.training);
                break;

            case 2:
                modeTitle = contextRes.getString(R.string.challenge);
                break;

            case 3:
                modeTitle = contextRes.getString(R.string.endless);
                break;

            default:
                modeTitle = "";
                break;
        }

        int operationTitleId;
        // Codes 1 to 6, 8 and 9 each have their own title; 7 and every other value use the mix
        // title.
        switch ( gameOperation )
        {
            case 1:
                operationTitleId = R.string.game_addition;
                break;

            case 2:
                operationTitleId = R.string.game_subtraction;
                break;

            case 3:
                operationTitleId = R.string.game_multiplication;
                break;

            case 4:
                operationTitleId = R.string.game_division;
                break;

            case 5:
                operationTitleId = R.string.game_squared;
                break;

            case 6:
                operationTitleId = R.string.game_sqrt;
                break;

            case 8:
                operationTitleId = R.string.game_roman;
                break;

            case 9:
                operationTitleId = R.string.game_det2;
                break;

            default:
                operationTitleId = R.string.game_mix;
                break;
        }

        // The mode string resource is formatted with two arguments: the mode title and then the
        // operation title.
        modeText.setText(res.getString(R.string.game_result_mode, 
                modeTitle, contextRes.getString(operationTitleId)));
        scoreText.setText(res.getString(R.string.game_result_score, score));
        scoreText.setCompoundDrawablesWithIntrinsicBounds ( R.drawable.img_star_48px, 0, 0, 0 );
        hitsText.setText(res.getString(R.string.game_result_hint, ok));
        errorText.setText(res.getString(R.string.game_result_error, ko));
        // The millisecond total is turned into display text by ViewUtils.formatTime before
        // formatting.
        timeText.setText(res.getString(R.string.game_result_time, ViewUtils.formatTime ( timeElapsed )));

        // Setup list recyclerView object
        LinearLayoutManager layoutManager = new LinearLayoutManager ( context, LinearLayoutManager.VERTICAL, false );
        // The adapter is bound to displayedResults, not to historicResults.
        resultAdapter = new FormulaAdapter(context, displayedResults);
        // Fixed size lets RecyclerView skip relayout of itself when item contents change.
        recycler.setHasFixedSize ( true );
        recycler.setLayoutManager ( layoutManager );
        recycler.setAdapter(resultAdapter);

        // Empty list
        updateEmptyView();
    }

    /**
     * Show the empty list view only when there are no results.
     */
    public final void updateEmptyView()
    {
        // The empty view is visible when the adapter holds zero items and gone otherwise; this
        // needs resultAdapter, which is assigned in onViewCreated.
        emptyView.setVisibility(resultAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreateOptionsMenu ( Menu menu, MenuInflater i )
    {
        // Inflates the same menu resource that onViewCreated also puts on the toolbar.
        i.inflate ( R.menu.menu_game_result, menu );
    }
}
