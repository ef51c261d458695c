package br.com.seldemex.android.apps.arithmiumcalc.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import app.ads.ActionClickListener;
import app.ads.NavDrawerToggle;
import app.base.FormulaFragment;
import app.base.GameListFragment;
import app.base.GameSettingsFragment;
import app.base.GameSettingsListener;
import app.base.LearnListFragment;
import app.calc.dialogs.CreditsDialog;
import app.calc.dialogs.GameModeDialog;
import app.calc.dialogs.LanguageDialogFragment;
import app.calc.dialogs.LanguageDialogListener;
import app.calc.dialogs.RateAppDialogFragment;
import app.calc.dialogs.RateAppDialogListener;
import app.calc.dialogs.ShareAppDialogFragment;
import app.calc.dialogs.ShareAppDialogListener;
import app.calc.dialogs.TrainingConfigDialogListener;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import app.listener.OnOptionClickListener;
import popup.PopupMenuHandler;

/**
 * The start screen: a toolbar, a navigation drawer and, in the content, the list of formulas, of
 * lessons or of games. The drawer swaps the list and opens the language, rate, share and credits
 * dialogs, or closes the app; a drawer item runs once the drawer has closed.
 */
public class MainActivity extends BaseActivity implements OnOptionClickListener,
        app.base.LearnListListener, GameListFragment, GameSettingsListener,
        app.calc.dialogs.LearnListListener, TrainingConfigDialogListener, LanguageDialogListener,
        RateAppDialogListener, ShareAppDialogListener {

    public DrawerLayout drawerLayout;

    public NavigationView navigationView;

    public NavDrawerToggle drawerToggle;

    /**
     * The drawer item tapped last, set by the drawer's item listener before it closes the drawer;
     * 0 when there is none to run.
     */
    public int selectedItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        drawerToggle = new NavDrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(new PopupMenuHandler(30, this));

        // After a recreate (a new language) the fragment manager brings the shown list back.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fragment_container_view) == null) {
            showList(new FormulaFragment());
            navigationView.setCheckedItem(R.id.nav_formulas);
        }

        setupAds(this, findViewById(R.id.ad_container_view), getResources().getString(R.string.admob_banner_id_main));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The menu icon matches the drawer's state once the views have been restored.
        drawerToggle.syncState();
    }

    /**
     * Runs the drawer item tapped last; called when the drawer has closed.
     */
    public void runSelectedItem() {
        int itemId = selectedItemId;
        // Closing the drawer again without a tap runs nothing.
        selectedItemId = 0;
        FragmentManager fm = getSupportFragmentManager();
        if (itemId == R.id.nav_formulas) {
            showList(new FormulaFragment());
        } else if (itemId == R.id.nav_learn) {
            showList(new LearnListFragment());
        } else if (itemId == R.id.nav_games) {
            showList(new GameSettingsFragment());
        } else if (itemId == R.id.nav_language) {
            // The dialog's OK action looks the dialog up by this tag.
            new LanguageDialogFragment().show(fm, "tag_dialog_locale");
        } else if (itemId == R.id.nav_rate) {
            new RateAppDialogFragment().show(fm, null);
        } else if (itemId == R.id.nav_share) {
            new ShareAppDialogFragment().show(fm, null);
        } else if (itemId == R.id.nav_credits) {
            new CreditsDialog().show(fm, null);
        } else if (itemId == R.id.nav_exit) {
            new ActionClickListener(3, this).onClick(navigationView);
        }
    }

    /**
     * Puts a list (formulas, lessons or games) in the content area.
     */
    public void showList(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_view, fragment)
                .commit();
    }

    /**
     * Formula list: opens the formula page at this position of FormulaActivity's pages.
     */
    @Override
    public void onOptionClick(int position) {
        Intent intent = new Intent(this, FormulaActivity.class);
        intent.putExtra("arg_formula_type", position);
        startActivity(intent);
    }

    /**
     * Lessons list: opens the lesson at this position of LearnActivity's lessons.
     */
    @Override
    public void onLearnOptionClick(int position) {
        Intent intent = new Intent(this, LearnActivity.class);
        intent.putExtra("arg_learn_option", position);
        startActivity(intent);
    }

    /**
     * Games list: the rows follow the game's operation codes (1 addition, 2 subtraction, 3
     * multiplication, 4 division, 5 square, 6 square root, 7 mixed, 8 Roman numerals, 9 2x2
     * determinant), so the code is the position plus one.
     */
    @Override
    public void onGameOptionClick(int position) {
        Bundle args = new Bundle();
        args.putInt("param_simulated_operation", position + 1);
        GameModeDialog dialog = new GameModeDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), null);
    }
}
