/*
 * Fragment screen that reads an m by n matrix from a fixed 5 by 5 grid of text fields, negates
 * each entry and shows the result as HTML. Two spinners choose m and n; onItemSelected hides the
 * unused cells and gives the Done key to the last visible one, which, like the calc button,
 * triggers calculateOpposite. onAttach must see an activity implementing FormulaChoiceListener,
 * onCreateView binds the views, and onStart wires listeners and creates the memory store. The many
 * casts to FormulaActivity also assume the attached context is of that type. A successful result
 * is saved to memory and reveals the copy and chalkboard controls, which showResult(null) hides
 * again.
 */
package app.formula;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.history.HistoryItem;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.widget.Matrix;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

public class MatrixOppositeFragment extends BaseFragment
        implements FormulaModeListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        TextView.OnEditorActionListener, TextWatcher {

    /**
     * Parallel arrays paired by index, holding the drawable and name string of the single formula
     * offered here.
     */
    public final int[] drawableIds = {R.drawable.img_calc_matrix_opposite};
    public final int[] nameIds = {R.string.list_main_formula_matrix_opposite};

    public LinearLayout chalkboardLayout;
    public Button calcButton;
    public Button chalkboardButton;
    public TextView resultView;
    /**
     * Always 5 by 5 after onCreateView; only the top-left m by n cells are shown and read.
     */
    public TextInputEditText[][] varGrid;
    public ImageButton equationButton;
    public ImageButton copyButton;
    public ImageButton varMatrixButton;
    public TextView headerView;
    public Spinner am;
    public Spinner an;
    /**
     * Row and column counts of the active matrix, from 1 up to the spinner size, set in
     * onItemSelected as zero-based spinner position plus 1; the start value 2 matches the position
     * 1 chosen in onStart.
     */
    public int m = 2;
    public int n = 2;

    /**
     * Serialized text of the last computed matrix, stored in the memory history entry next to its
     * HTML.
     */
    public String lastResult;

    public MemoryStore memory;
    public FormulaChoiceListener formulaListener;
    public Context context;

    public final ClickDispatcher varMatrixClickListener = new ClickDispatcher(16, this);

    public final CopyLongClickListener copyLongClickListener = new CopyLongClickListener(23, this);

    @Override
    public final void onClick(View v) {

        FormulaActionListener listener;
        View view;

        // Recognized buttons run their click animation with a FormulaActionListener carrying code
        // 0, 1, 2 or 3 for calc, equation, chalkboard and copy; clicks from any other view are
        // ignored.
        int viewId = v.getId();

        if (viewId == R.id.btn_calc) {
            view = calcButton;
            listener = new FormulaActionListener(this, 0);
        } else if (viewId == R.id.imb_equation) {
            view = equationButton;
            listener = new FormulaActionListener(this, 1);
        } else if (viewId == R.id.btn_chalkboard) {
            view = chalkboardButton;
            listener = new FormulaActionListener(this, 2);
        } else if (viewId == R.id.imb_copy) {
            view = copyButton;
            listener = new FormulaActionListener(this, 3);
        } else {

            return;
        }

        ViewUtils.animateClick(view, listener);
    }

    @Override
    public final void onStart() {
        super.onStart();

        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_matrix_opposite));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_matrix_opposite);

        // Removing the watcher before adding it keeps a repeated onStart from registering this
        // fragment twice on the same field.
        for (int i = 0; i < varGrid.length; i++) {

            for (int j = 0; j < varGrid[0].length; j++) {

                varGrid[i][j].setOnEditorActionListener(this);
                varGrid[i][j].removeTextChangedListener(this);
                varGrid[i][j].addTextChangedListener(this);
            }
        }

        // Position 1 means a size of 2, because onItemSelected adds 1 to the position.
        am.setSelection(1);
        an.setSelection(1);

        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        varMatrixButton.setOnClickListener(varMatrixClickListener);

        copyButton.setOnLongClickListener(copyLongClickListener);
        varMatrixButton.setOnLongClickListener(copyLongClickListener);

        calcButton.setOnClickListener(this);

        am.setOnItemSelectedListener(this);
        an.setOnItemSelectedListener(this);

        // A new memory store is created on each start, using the context kept in onAttach.
        memory = new MemoryStore(context);
        Resources resources = context.getResources();

        equationButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_calc_matrix_opposite));

        headerView.setText(resources.getString(R.string.list_main_formula_matrix_opposite));

        animateView(equationButton);

        // Each start empties every cell, clears the result and focuses the first cell.
        clearInputs();
    }

    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);

        // Without FormulaChoiceListener the fragment cannot report choices, so attaching fails at
        // once with a RuntimeException.
        if (context instanceof FormulaChoiceListener)
            formulaListener = (FormulaChoiceListener) context;
        else
            throw new RuntimeException(CommonUtils.prefixWithClassName(context,
                    " Must implements OnFormulaChoiceListener()!"));

        this.context = context;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_formula_matrix_opposite, container, false);

        // Ids are laid out row by column, so varGrid[i][j] is the cell for row i+1, column j+1.
        int[][] array = {{R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15},
                {R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25},
                {R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35},
                {R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45},
                {R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55}};

        varGrid = new TextInputEditText[5][5];

        for (int i = 0; i < 5; i++) {

            for (int j = 0; j < array[0].length; j++) {

                varGrid[i][j] = rootView.findViewById(array[i][j]);
            }
        }

        equationButton = rootView.findViewById(R.id.imb_equation);
        copyButton = rootView.findViewById(R.id.imb_copy);
        varMatrixButton = rootView.findViewById(R.id.imb_var_matrix_a);
        chalkboardLayout = rootView.findViewById(R.id.lnl_chalkboard);
        headerView = rootView.findViewById(R.id.txv_header_unknown);
        calcButton = rootView.findViewById(R.id.btn_calc);
        chalkboardButton = rootView.findViewById(R.id.btn_chalkboard);
        resultView = rootView.findViewById(R.id.txv_game_result_answer);
        am = rootView.findViewById(R.id.spn_am);
        an = rootView.findViewById(R.id.spn_an);

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_erase) {
            clearInputs();
            return true;
        }
        return false;
    }

    public final void calculateOpposite() {

        // Only the first m rows and n columns are read; with m=2 and n=3 this holds 6 values from
        // varGrid[0][0] to varGrid[1][2].
        double[][] a = new double[m][n];

        for (int i = 0; i < m; i++) {

            for (int j = 0; j < n; j++) {

                // The first cell that fails to parse gets an error, takes focus with the keyboard
                // shown and resets the result, ending the calculation before anything is saved.
                try {
                    a[i][j] = NumberParser.parse(varGrid[i][j]);
                } catch (NumberFormatException | NullPointerException ex) {
                    View view = varGrid[i][j];
                    ((TextInputEditText) view).setError(getErrorMessage(1));
                    view.requestFocus();
                    showKeyboard(context, view);
                    showResult(null);
                    return;
                }
            }
        }

        // The opposite matrix is the input scaled by -1
        Matrix matrixA = new Matrix(a);
        // Scaling by -1.0 maps [[1, -2], [4, 3.5]] to [[-1, 2], [-4, -3.5]].
        Matrix result = matrixA.scale(-1.0);
        lastResult = result.serialize();

        // The history entry keeps the HTML for display together with the serialized text.
        memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, result.toHtml(), lastResult));
        copyButton.setVisibility(View.VISIBLE);

        showResult(result);
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only Done calculates; onItemSelected gives that action just to the last visible cell,
        // and returning false leaves Next to the default focus handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            calculateOpposite();

            return true;
        }
        return false;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

        // One watcher serves all 25 cells, so the edited cell is found by comparing Editable
        // identity. Any edit under the limit clears errors on every cell, including a parse error
        // set by calculateOpposite.
        if (s.length() >= getLengthLimit(LIMIT_REAL)) {

            for (int i = 0; i < varGrid.length; i++) {

                for (int j = 0; j < varGrid[0].length; j++) {

                    if (s == varGrid[i][j].getEditableText()) {

                        varGrid[i][j].setError(getErrorMessage(6));
                    }
                }
            }
        } else {

            clearErrors();
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both sizes are read from the spinners whichever one fired, so either change relayouts
        // the whole grid.
        m = am.getSelectedItemPosition() + 1;
        n = an.getSelectedItemPosition() + 1;

        // Show only the first m x n cells; the last visible one finishes input
        for (int i = 0; i < varGrid.length; i++) {

            for (int j = 0; j < varGrid[0].length; j++) {

                if (i < m && j < n) {
                    varGrid[i][j].setVisibility(View.VISIBLE);
                    varGrid[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    varGrid[i][j].setVisibility(View.GONE);
                    varGrid[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }

        // Set after the loop so it overrides the NEXT option for this cell; with m=3 and n=2 it is
        // varGrid[2][1].
        varGrid[m - 1][n - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);

        // A result for the old size no longer applies.
        showResult(null);
    }

    /**
     * Empties all 25 cells, hidden ones included, so a later resize shows no old values.
     */
    public final void clearInputs() {

        for (int i = 0; i < varGrid.length; i++) {

            for (int j = 0; j < varGrid[0].length; j++) {

                varGrid[i][j].setText("");
            }
        }

        showResult(null);
        clearErrors();
        varGrid[0][0].requestFocus();
    }

    public final void clearErrors() {

        for (int i = 0; i < varGrid.length; i++) {

            for (int j = 0; j < varGrid[0].length; j++) {

                varGrid[i][j].setError(null);
            }
        }
    }

    /**
     * A non-null matrix is rendered from HTML, collapses the app bar, hides the keyboard, clears
     * errors and enables the chalkboard button; null restores the dash placeholder and hides and
     * disconnects the chalkboard and copy controls.
     */
    public final void showResult(Matrix result) {

        if (result != null) {
            resultView.setText(Html.fromHtml(result.toHtml()));
            ((FormulaActivity) context).collapseAppBar();
            hideKeyboard(context, varGrid[0][0]);
            clearErrors();
            chalkboardLayout.setVisibility(View.VISIBLE);
            chalkboardButton.setOnClickListener(this);
        } else {
            resultView.setText("-");
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
            copyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onModeChanged(int position) {

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
