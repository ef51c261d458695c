/*
 * Shows the outcome of a finished arithmetic game. onCreate reads the mode, the operation and the
 * list of game records from the launching intent's extras, tallies hits, errors and time from
 * those records, and fills the toolbar title and the result text views. The same record list is
 * passed to a historic list fragment placed in the content container, and an interstitial ad is
 * loaded. Back and the toolbar home button both open an exit dialog, and the activity finishes
 * only when onExitConfirmed runs, after showing the ad.
 */
package br.com.seldemex.android.apps.arithmiumcalc.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import b.m.a.j;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import arithmiumcalc.dialogs.ExitDialogFragment;
import arithmiumcalc.fragments.HistoricListFragment;
import arithmiumcalc.models.GameRecord;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public class GameResultActivity extends BaseActivity implements ExitDialogFragment.ExitListener {

    // Layout var
    public TextView operationText;
    public TextView statusText;
    public TextView hitsText;
    public TextView errorText;
    public TextView timeText;
    public FrameLayout resultLayout;

    /**
     * gameMode 1, 2 and 3 pick the training, challenge and endless titles, and 2 also switches the
     * time shown to the configured duration; gameOperation picks the operation label.
     */
    public int gameMode;
    public int gameOperation;
    public ArrayList<GameRecord> gameList;

    /**
     * AppBar offset change listener
     * <p>
     * Fades the result layout out as the bar collapses.
     */
    public final AppBarLayout.c_2 offsetListener = new AppBarLayout.c_2() {
        @Override
        public void a(AppBarLayout appBarLayout, int verticalOffset) {
            // Alpha falls linearly with the collapse, for example an offset of -100 against a
            // scroll range of 200 gives 1 - 100/200 = 0.5, and a fully collapsed bar gives 0.
            float alpha = 1 - (Math.abs((float)verticalOffset) / appBarLayout.getTotalScrollRange());
            resultLayout.setAlpha(alpha);
        }
    };


    /**
     * Handles back button and show exit dialog.
     */
    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the screen stays open until the dialog's
        // confirmation reaches onExitConfirmed.
        ExitDialogFragment exitDialog = new ExitDialogFragment();
        exitDialog.n0(C(), null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_result);

        // Get bundle
        Intent intent = getIntent();
        if (intent!=null) {
            Bundle extras = intent.getExtras();
            if (extras!=null) {
                // When an extra is absent, mode and operation default to 1, which means training
                // and addition.
                gameMode = extras.getInt("arg_result_game_mode", 1);
                gameOperation = extras.getInt("arg_result_game_operation", 1);
                gameList = extras.getParcelableArrayList("arg_game_list");
            }
        }

        // Set tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        L(toolbar);
        if (H() != null) {
            H().m(true);
            // Any gameMode other than 1, 2 or 3 leaves the toolbar title empty.
            H().q(
                 gameMode == 1 ?
                         getResources().getString(R.string.training) :
                         gameMode == 2 ?
                                 getResources().getString(R.string.challenge) :
                                 gameMode == 3 ?
                                         getResources().getString(R.string.endless) :
                                         "");
        }

        // Identify layout objects
        operationText   = findViewById(R.id.txv_operation);
        statusText      = findViewById(R.id.txv_status);
        hitsText        = findViewById(R.id.txv_hits);
        errorText       = findViewById(R.id.txv_error);
        timeText        = findViewById(R.id.txv_time);
        resultLayout    = findViewById(R.id.rtl_result);

        AppBarLayout appbar   = findViewById(R.id.appbar);
        appbar.a(offsetListener);

        // Loop list counting hits and errors
        int hits = 0;                                             // Hits counter
        int errors = 0;                                           // Errors counter
        long time = 0;
        // Each record adds exactly one to either hits or errors, so hits + errors equals the list
        // size, while time accumulates every record's timeSpent.
        for(int i=0; i < gameList.size(); i++) {                  // Loop array list
            hits += gameList.get(i).isCorrect() ? 1 : 0;          // Count hits
            errors += gameList.get(i).isCorrect() ? 0 : 1;        // Count errors
            time += gameList.get(i).timeSpent;                    // Sum time spent on operations
        }

        // Challenge mode shows the configured duration, in seconds
        if (gameMode == 2) {
            // In challenge mode the summed time is discarded and replaced by the configured
            // duration, which is stored in milliseconds.
            SharedPreferences prefs = getSharedPreferences("prefs_arithmium_calc", MODE_PRIVATE);
            int defaultValue = 60 * 1000;
            // If the key was stored with a non-int type, getInt throws ClassCastException and the
            // 60000 ms default is used instead.
            try { time = prefs.getInt("settings_duration", 60 * 1000); }
            catch (ClassCastException e) { time = defaultValue; }
            // Only 60000, 90000 and 120000 are accepted and are turned into 60, 90 and 120 seconds
            // (90000 becomes 90), while any other stored value falls back to 60.
            switch ((int)time) {
                case 60000:  time = 60000 / 1000; break;
                case 90000:  time = 90000 / 1000; break;
                case 120000: time = 120000 / 1000; break;
                default:     time = 60;
            }
        }

        // Score: percentage of hits over the number of operations
        float score = gameList.size()>0 ? gameList.size()>0 ? (float) ((float) hits / (float) gameList.size() * 100) : 0 : 0;

        // Define TextView content
        Resources res = getResources();
        // Operation 7, and any value outside 1 to 9, falls through to the mixed label.
        operationText.setText(res.getString(
                gameOperation == 1 ?
                    R.string.game_addition :
                gameOperation == 2 ?
                    R.string.game_subtraction :
                gameOperation == 3 ?
                    R.string.game_multiplication :
                gameOperation == 4 ?
                    R.string.game_division :
                gameOperation == 5 ?
                    R.string.game_squared :
                gameOperation == 6 ?
                    R.string.game_sqrt :
                gameOperation == 8 ?
                    R.string.game_roman :
                gameOperation == 9 ?
                    R.string.game_det2 :
                    R.string.game_mix));
        // The score is hits as a percentage of records, for example 7 hits out of 10 records gives
        // 70.0, and an empty list gives 0.
        statusText.setText(res.getString(R.string.game_result_score, score));
        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_star_48px,0,0,0);
        hitsText.setText(res.getString(R.string.game_result_hint, hits));
        errorText.setText(res.getString(R.string.game_result_error, errors));
        // The formatter receives time as computed above, seconds in challenge mode and the summed
        // timeSpent otherwise.
        timeText.setText(res.getString(R.string.game_result_time, b.i.b.b_2.B(time)));

        // Historic Fragment
        j fm = C();
        ArrayList<GameRecord> list = gameList;
        // The fragment is added only when the container is empty, so when a recreated activity
        // gets its restored fragment back, no second copy is stacked on top.
        if(fm.a(R.id.content) == null) {                        // Is there no fragment in content yet?
            b.m.a.k fmTransaction = (b.m.a.k) fm;
            b.m.a.a_2 ft = new b.m.a.a_2(fmTransaction);        // Create transaction
            Fragment fragment = new HistoricListFragment();     // Instantiate fragment
            Bundle args = new Bundle();                         // Create bundle
            // The fragment gets the same record list this activity used for its totals, under the
            // key the fragment reads.
            args.putParcelableArrayList("param_historic_list", list);   // Put calculation records to bundle
            fragment.e0(args);                                        // Attach bundle to fragment
            ft.e(R.id.content, fragment);                     // Show fragment on app content
            ft.h();                                             // Commit transaction
        }

        // Loading the interstitial here gives it time to be ready before the user confirms the
        // exit.
        initAds();
        loadInterstitialAd(getResources().getString(R.string.admob_interstitial_game_id));

    }

    /**
     * Handle tool bar back button press.
     * @param item selected menu item.
     * @return true if handled, otherwise the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onExitConfirmed() {
        // The ad is shown before finish so that it appears as the activity closes.
        showInterstitialAd();
        finish();
    }

}
