/*
 * Shows one formula calculator page, chosen by the integer extra "arg_formula_type" as an index
 * into pages, under a collapsing app bar. The page drives that app bar through the
 * FormulaChoiceListener methods: collapsing it, setting the header image and title, opening the
 * chalkboard, or showing a choice or info dialog. The activity is also the callback target for the
 * dialogs it opens. A variant picked in the formula choice dialog is forwarded to the page on
 * screen, and a picked calculator opens its own dialog. The options menu opens a memory dialog for
 * one value type, and Up behaves like Back.
 */
package br.com.seldemex.android.apps.arithmiumcalc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ads.ActionClickListener;
import app.ads.TaggedValue;

import app.calc.dialogs.BuildingAppDialogFragment;
import app.calc.dialogs.BuildingAppDialogListener;
import app.calc.dialogs.ClickAction2;
import app.calc.dialogs.FormulaSelectDialog;
import app.calc.dialogs.MemoryDialogFragment;
import app.calc.dialogs.OnCalcSelectDialogListener;
import app.calc.dialogs.GameSettingsListener;
import app.history.MemoryStore;

import app.formula.ArithmeticSumFragment;
import app.formula.ComplexAlgebraicFragment;
import app.formula.ComplexPolarFragment;
import app.formula.DeterminantFragment;
import app.formula.Equ1DegreeFormulaFragment;
import app.formula.Equation2DegreeFragment;
import app.formula.FormulaGeneralTermFragment;
import app.formula.FormulaVector3dFragment;
import app.formula.GcdFragment;
import app.formula.GeneralTermFragment;
import app.formula.GeometricSumFragment;
import app.formula.GpLimitSumFragment;
import app.formula.GpMeanFormulaFragment;
import app.formula.GpProductFormulaFragment;
import app.formula.GpProductFormulaFragment2;
import app.formula.LcmFormulaFragment;
import app.formula.LuDecompositionFragment;
import app.formula.MatrixAddSubFragment;
import app.formula.MatrixAddSubFragment2;
import app.formula.MatrixAdjugateFragment;
import app.formula.MatrixCofactorFragment;
import app.formula.MatrixInverseFragment;
import app.formula.MatrixMinorFragment;
import app.formula.MatrixMultiplyByKFragment;
import app.formula.MatrixMultiplyFragment;
import app.formula.MatrixOppositeFragment;
import app.formula.MatrixPowerFragment;
import app.formula.MatrixRankFragment;
import app.formula.MatrixSystemFragment;
import app.formula.MatrixTraceFragment;
import app.formula.MatrixTransposeFragment;
import app.formula.MeanFormulaFragment;
import app.formula.RuleOfThreeCompoundFragment;
import app.formula.RuleOfThreeSimpleFragment;
import app.formula.VectorFormulaFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;

import java.util.ArrayList;

public class FormulaActivity extends BaseActivity implements FormulaChoiceListener, ClickAction2, OnCalcSelectDialogListener, BuildingAppDialogListener {

    /**
     * The array index is the value callers pass as "arg_formula_type", so the order must match
     * theirs: 35 entries, indexes 0 to 34. Every entry is instantiated whenever the activity is
     * created, but at most one is ever attached.
     */
    public final Fragment[] pages = {
            new Equ1DegreeFormulaFragment(),
            new Equation2DegreeFragment(),
            new ComplexAlgebraicFragment(),
            new ComplexPolarFragment(),
            new VectorFormulaFragment(),
            new FormulaVector3dFragment(),
            new GeneralTermFragment(),
            new MeanFormulaFragment(),
            new ArithmeticSumFragment(),
            new FormulaGeneralTermFragment(),
            new GpMeanFormulaFragment(),
            new GeometricSumFragment(),
            new GpLimitSumFragment(),
            new GpProductFormulaFragment(),
            new GpProductFormulaFragment2(),
            new RuleOfThreeSimpleFragment(),
            new RuleOfThreeCompoundFragment(),
            new GcdFragment(),
            new LcmFormulaFragment(),
            new MatrixAddSubFragment(),
            new MatrixAddSubFragment2(),
            new MatrixOppositeFragment(),
            new MatrixMultiplyByKFragment(),
            new MatrixMultiplyFragment(),
            new MatrixTransposeFragment(),
            new DeterminantFragment(),
            new MatrixTraceFragment(),
            new MatrixMinorFragment(),
            new MatrixCofactorFragment(),
            new MatrixAdjugateFragment(),
            new MatrixInverseFragment(),
            new MatrixSystemFragment(),
            new MatrixPowerFragment(),
            new MatrixRankFragment(),
            new LuDecompositionFragment()
    };

    public ImageView imageView;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public FrameLayout calcContainer;

    /**
     * Both listeners get this activity at construction. onCreate registers them on the app bar
     * offset changes and the floating action button.
     */
    public final TaggedValue appBarListener = new TaggedValue(0, this);
    public final ActionClickListener fabClickListener = new ActionClickListener(2, this);

    /**
     * Index 0 selects Equ1DegreeFormulaFragment, the first entry in pages.
     */
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        imageView = findViewById(R.id.imv_image);
        calcContainer = findViewById(R.id.fml_calc);
        appBar = findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(appBarListener);

        collapsingToolbar = findViewById(R.id.collapsing);
        FloatingActionButton actionButton = findViewById(R.id.fab);
        actionButton.setOnClickListener(fabClickListener);

        int pageType = DEFAULT_TYPE;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to DEFAULT_TYPE. A value outside 0 to 34 makes
            // pages[pageType] below throw ArrayIndexOutOfBoundsException.
            pageType = intent.getIntExtra("arg_formula_type", DEFAULT_TYPE);
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_view);

        // The page is added only on the first creation. After recreation the FragmentManager
        // restores the previous page, and the fresh pages array goes unused.
        if (fragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container_view, pages[pageType]);
            ft.commit();
        }

        // This must follow setContentView because setupAds looks up the ad text view in this
        // layout.
        setupAds(this, findViewById(R.id.ad_container_view),
                this.getResources().getString(R.string.admob_banner_id_formula));
    }

    @Override
    public final void collapseAppBar() {
        // This collapses the app bar so the calculator content gets the space. The page calls it
        // through FormulaChoiceListener.
        appBar.setExpanded(false);
    }

    @Override
    public final void setImageResource(int drawable) {
        imageView.setImageResource(drawable);
    }

    @Override
    public final void setToolbarTitle(String text) {
        collapsingToolbar.setTitle(text);
    }

    @Override
    public final void openChalkboard(String text) {
        Intent intent = new Intent(FormulaActivity.this, ChalkboardActivity.class);
        intent.putExtra("arg_formula_calc", text);
        startActivity(intent);
    }

    @Override
    public final void showChoiceDialog(ArrayList list) {
        FormulaSelectDialog formulaSelectDialog = new FormulaSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arg_choice_dialog", list);
        formulaSelectDialog.setArguments(bundle);
        formulaSelectDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public final void showInfoDialog() {
        BuildingAppDialogFragment buildingAppDialogFragment = new BuildingAppDialogFragment();
        // The dialog is shown without a tag, so it cannot be looked up again by tag.
        buildingAppDialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * A variant chosen in FormulaSelectDialog goes to the page on screen.
     */
    @Override
    public final void onFormulaSelected(int position) {
        // The page is read from the container rather than from pages, because after recreation the
        // shown instance is the restored one, not an array entry.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        // Pages that do not implement FormulaModeListener silently ignore the selection.
        if (page instanceof FormulaModeListener) {
            ((FormulaModeListener) page).onModeChanged(position);
        }
    }

    /**
     * A calculator chosen in CalcSelectDialog opens in its own dialog.
     */
    @Override
    public final void onCalcSelected(int position) {
        // The chosen position is passed unchanged to the dialog factory, which decides which
        // calculator to open.
        GameSettingsListener.newInstance(position).show(getSupportFragmentManager(), null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_memory, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each memory menu item maps to one MemoryStore type constant. For example,
        // action_group_memory_matrix opens the dialog with TYPE_MATRIX, and any unmatched id falls
        // through to the superclass.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_group_memory_number) {
            DialogFragment memoryDialogFragment = MemoryDialogFragment.newInstance(MemoryStore.TYPE_NUMBER);
            memoryDialogFragment.show(getSupportFragmentManager(), null);
            return true;
        } else if (id == R.id.action_group_memory_complex_algebraic) {
            DialogFragment memoryDialogFragment = MemoryDialogFragment.newInstance(MemoryStore.TYPE_COMPLEX_ALGEBRAIC);
            memoryDialogFragment.show(getSupportFragmentManager(), null);
            return true;
        } else if (id == R.id.action_group_memory_complex_polar) {
            DialogFragment memoryDialogFragment = MemoryDialogFragment.newInstance(MemoryStore.TYPE_COMPLEX_POLAR);
            memoryDialogFragment.show(getSupportFragmentManager(), null);
            return true;
        } else if (id == R.id.action_group_memory_vector_2d) {
            DialogFragment memoryDialogFragment = MemoryDialogFragment.newInstance(MemoryStore.TYPE_VECTOR_2D);
            memoryDialogFragment.show(getSupportFragmentManager(), null);
            return true;
        } else if (id == R.id.action_group_memory_vector_3d) {
            DialogFragment memoryDialogFragment = MemoryDialogFragment.newInstance(MemoryStore.TYPE_VECTOR_3D);
            memoryDialogFragment.show(getSupportFragmentManager(), null);
            return true;
        } else if (id == R.id.action_group_memory_matrix) {
            DialogFragment memoryDialogFragment = MemoryDialogFragment.newInstance(MemoryStore.TYPE_MATRIX);
            memoryDialogFragment.show(getSupportFragmentManager(), null);
            return true;
        } else return super.onOptionsItemSelected(item);
    }

}
