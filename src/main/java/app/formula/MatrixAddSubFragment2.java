/*
 * Subtracts matrix B from matrix A, each up to 5 by 5, entered in a fixed grid of input fields.
 * onCreateView binds all 25 fields of each matrix, and onStart attaches listeners and resets the
 * form. The two spinners set rowCount and columnCount, which decide which fields are visible,
 * which cells are read, and which field's keyboard action finishes input. Button clicks are passed
 * to ViewUtils.animateClick with a ChalkboardAnimEndListener carrying ids 0 to 3. The calculation
 * parses the visible cells, subtracts them cell by cell, saves the result to history and shows it
 * as HTML; showResult(null) is the shared reset.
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

import app.base.BaseFragment;
import app.actionbar.ClickDispatcher;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.history.HistoryItem;
import app.util.ViewUtils;
import app.util.NumberParser;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The fragment is itself the listener for clicks, editor actions, spinner selection and text
 * changes on all 50 fields.
 */
public class MatrixAddSubFragment2 extends BaseFragment implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {
    public static final int defaultMode = 0;
    public final int[] matrixIcon = {R.drawable.img_calc_matrix_sub};
    public final int[] matrixTitle = {R.string.list_main_formula_matrix_sub};
    public final ClickDispatcher clickHandler = new ClickDispatcher(19, this);
    public final CopyLongClickListener longClickHandler = new CopyLongClickListener(26, this);
    public TextInputEditText[][] matrixAInputs;
    public TextInputEditText[][] matrixBInputs;
    /**
     * Active row and column counts, each from 1 to 5, derived as spinner position plus one; 2
     * matches the spinner position 1 chosen in onStart.
     */
    public int rowCount = 2;
    public int columnCount = 2;
    public ImageButton equationButton;
    public ImageButton copyButton;
    public ImageButton matrixAButton;
    public ImageButton matrixBButton;
    public Button calcButton;
    public Button chalkboardButton;
    public LinearLayout chalkboardLayout;
    public TextView resultText;
    public TextView headerText;
    public Spinner rowsSpinner;
    public Spinner columnsSpinner;
    public Context context;
    public MemoryStore memory;
    public FormulaChoiceListener formulaListener;
    public String formulaText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FormulaChoiceListener or attachment fails; the stored context is
        // later cast to FormulaActivity, so the host must also be one.
        if (!(context instanceof FormulaChoiceListener)) {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
        this.formulaListener = (FormulaChoiceListener) context;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable theText) {
        // One watcher serves every field, so the edited field is found by comparing Editable
        // identity; both matrices are looped with A's bounds because the grids have the same
        // shape.
        if (theText.length() >= getLengthLimit(LIMIT_REAL)) {
            for (int lin = 0; lin < matrixAInputs.length; lin++) {
                for (int col = 0; col < matrixAInputs[0].length; col++) {
                    if (theText == matrixAInputs[lin][col].getEditableText()) {
                        matrixAInputs[lin][col].setError(getErrorMessage(6));
                    }
                    if (theText == matrixBInputs[lin][col].getEditableText()) {
                        matrixBInputs[lin][col].setError(getErrorMessage(6));
                    }
                }
            }
        } else {
            // Any edit under the limit clears errors from all 50 fields, including a parse error
            // set earlier by showInputError.
            clearErrors();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* unused */ }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { /* unused */ }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for menu_formula to be inflated, which lets the erase action reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public void onModeChanged(int position) {
        // Unused
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final View formulaView = inflater.inflate(R.layout.fragment_formula_matrix_add_sub, container, false);
        // The grids are always built 5 by 5; only the spinners' choice limits which cells are
        // shown and read.
        final int formRows = 5;
        final int[][] viewIdMatA = new int[][]{
                {R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15},
                {R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25},
                {R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35},
                {R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45},
                {R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55}
        };
        final int[][] viewIdMatB = new int[][]{
                {R.id.tie_var_b11, R.id.tie_var_b12, R.id.tie_var_b13, R.id.tie_var_b14, R.id.tie_var_b15},
                {R.id.tie_var_b21, R.id.tie_var_b22, R.id.tie_var_b23, R.id.tie_var_b24, R.id.tie_var_b25},
                {R.id.tie_var_b31, R.id.tie_var_b32, R.id.tie_var_b33, R.id.tie_var_b34, R.id.tie_var_b35},
                {R.id.tie_var_b41, R.id.tie_var_b42, R.id.tie_var_b43, R.id.tie_var_b44, R.id.tie_var_b45},
                {R.id.tie_var_b51, R.id.tie_var_b52, R.id.tie_var_b53, R.id.tie_var_b54, R.id.tie_var_b55}
        };
        // Both arrays are sized from the A table's width, so the A and B id tables must stay the
        // same shape.
        matrixAInputs = new TextInputEditText[formRows][viewIdMatA[0].length];
        matrixBInputs = new TextInputEditText[formRows][viewIdMatB[0].length];
        for (int lin = 0; lin < formRows; lin++) {
            for (int col = 0; col < viewIdMatA[0].length; col++) {
                matrixAInputs[lin][col] = formulaView.findViewById(viewIdMatA[lin][col]);
                matrixBInputs[lin][col] = formulaView.findViewById(viewIdMatB[lin][col]);
            }
        }
        equationButton = formulaView.findViewById(R.id.imb_equation);
        copyButton = formulaView.findViewById(R.id.imb_copy);
        matrixAButton = formulaView.findViewById(R.id.imb_var_matrix_a);
        matrixBButton = formulaView.findViewById(R.id.imb_var_matrix_b);
        chalkboardLayout = formulaView.findViewById(R.id.lnl_chalkboard);
        headerText = formulaView.findViewById(R.id.txv_header_unknown);
        calcButton = formulaView.findViewById(R.id.btn_calc);
        chalkboardButton = formulaView.findViewById(R.id.btn_chalkboard);
        resultText = formulaView.findViewById(R.id.txv_game_result_answer);
        rowsSpinner = formulaView.findViewById(R.id.spn_am);
        columnsSpinner = formulaView.findViewById(R.id.spn_an);
        return formulaView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((FormulaActivity) context).setToolbarTitle(requireContext().getString(R.string.list_main_formula_matrix_sub));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_matrix_subtraction);
        // The watcher is removed before being added because onStart can run again on the same
        // views, and adding twice would make afterTextChanged fire twice per edit.
        for (int lin = 0; lin < matrixAInputs.length; lin++) {
            for (int col = 0; col < matrixAInputs[0].length; col++) {
                matrixAInputs[lin][col].setOnEditorActionListener(this);
                matrixBInputs[lin][col].setOnEditorActionListener(this);
                matrixAInputs[lin][col].removeTextChangedListener(this);
                matrixAInputs[lin][col].addTextChangedListener(this);
                matrixBInputs[lin][col].removeTextChangedListener(this);
                matrixBInputs[lin][col].addTextChangedListener(this);
            }
        }
        // Position 1 means a size of 2 under the plus-one mapping in onItemSelected.
        rowsSpinner.setSelection(1);
        columnsSpinner.setSelection(1);
        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        matrixAButton.setOnClickListener(clickHandler);
        matrixBButton.setOnClickListener(clickHandler);
        copyButton.setOnLongClickListener(longClickHandler);
        matrixAButton.setOnLongClickListener(longClickHandler);
        matrixBButton.setOnLongClickListener(longClickHandler);
        calcButton.setOnClickListener(this);
        rowsSpinner.setOnItemSelectedListener(this);
        columnsSpinner.setOnItemSelectedListener(this);
        // A new store is made on every start; solveSubtraction saves each result through it.
        memory = new MemoryStore(context);
        final Resources res = context.getResources();
        equationButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_calc_matrix_sub));
        headerText.setText(res.getString(R.string.list_main_formula_matrix_sub));
        BaseFragment.animateView(equationButton);
        // Every start empties the fields and the shown result, so entries do not carry over a stop
        // and restart.
        clearInputs();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        final View view;
        final ChalkboardAnimEndListener listener;
        // Each known id picks the view to animate and an action id for the end listener; an
        // unknown id returns without animating.
        if (id == R.id.btn_calc) {
            view = calcButton;
            listener = new ChalkboardAnimEndListener(this, 0);
        } else if (id == R.id.imb_equation) {
            view = equationButton;
            listener = new ChalkboardAnimEndListener(this, 1);
        } else if (id == R.id.btn_chalkboard) {
            view = chalkboardButton;
            listener = new ChalkboardAnimEndListener(this, 2);
        } else if (id == R.id.imb_copy) {
            view = copyButton;
            listener = new ChalkboardAnimEndListener(this, 3);
        } else {
            return;
        }
        ViewUtils.animateClick(view, listener);
    }

    /**
     * Only the top-left rowCount by columnCount cells are read, e.g. 2 by 3 reads six pairs; in
     * each cell A is parsed before B.
     */
    public final void solveSubtraction() {
        final double[][] valuesA = new double[rowCount][columnCount];
        final double[][] valuesB = new double[rowCount][columnCount];
        for (int lin = 0; lin < rowCount; lin++) {
            for (int col = 0; col < columnCount; col++) {
                try {
                    valuesA[lin][col] = NumberParser.parse(matrixAInputs[lin][col]);
                } catch (NumberFormatException | NullPointerException e) {
                    // The first cell that fails to parse gets the error and focus, and the whole
                    // calculation stops with the shown result cleared.
                    showInputError(context, matrixAInputs[lin][col], getErrorMessage(1));
                    return;
                }
                try {
                    valuesB[lin][col] = NumberParser.parse(matrixBInputs[lin][col]);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, matrixBInputs[lin][col], getErrorMessage(1));
                    return;
                }
            }
        }
        final Matrix matA = new Matrix(valuesA);
        final Matrix matB = new Matrix(valuesB);
        // A size mismatch throws rather than being reported in the form.
        if ((matB.rows != matA.rows) || (matB.columns != matA.columns)) {
            throw new RuntimeException("erro_illegal_dimension");
        }
        final Matrix result = new Matrix(matA.rows, matA.columns);
        for (int lin = 0; lin < matA.rows; lin++) {
            for (int col = 0; col < matA.columns; col++) {
                // Cell-by-cell difference: A[0][0] = 5 and B[0][0] = 3 give result[0][0] = 2.
                result.data[lin][col] = matA.data[lin][col] - matB.data[lin][col];
            }
        }
        // The serialized text and the HTML form are saved together as a matrix history entry.
        formulaText = result.serialize();
        memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, result.toHtml(), formulaText));
        // The copy button is shown here because showResult with a result does not touch it; only
        // the null branch hides it.
        copyButton.setVisibility(View.VISIBLE);
        showResult(result);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Erase resets the whole form; other menu items are left unhandled by returning false.
        if (item.getItemId() == R.id.action_erase) {
            clearInputs();
            return true;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
        // Only the last visible B field is given the Done action in onItemSelected, so finishing
        // there starts the calculation; returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            solveSubtraction();
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Both counts are recomputed from both spinners whichever one changed; position 2 gives a
        // size of 3.
        rowCount = rowsSpinner.getSelectedItemPosition() + 1;
        columnCount = columnsSpinner.getSelectedItemPosition() + 1;
        for (int lin = 0; lin < matrixAInputs.length; lin++) {
            for (int col = 0; col < matrixAInputs[0].length; col++) {
                // Fields outside the chosen size are hidden and get no keyboard action, while
                // visible ones get Next, so Next moves through the visible fields.
                if (lin >= rowCount || col >= columnCount) {
                    matrixAInputs[lin][col].setVisibility(View.GONE);
                    matrixBInputs[lin][col].setVisibility(View.GONE);
                    matrixAInputs[lin][col].setImeOptions(EditorInfo.IME_ACTION_NONE);
                    matrixBInputs[lin][col].setImeOptions(EditorInfo.IME_ACTION_NONE);
                } else {
                    matrixAInputs[lin][col].setVisibility(View.VISIBLE);
                    matrixBInputs[lin][col].setVisibility(View.VISIBLE);
                    matrixAInputs[lin][col].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    matrixBInputs[lin][col].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
            }
        }
        // Runs after the loop so it overrides the Next set there; for 2 by 3 the Done field is
        // matrixBInputs[1][2].
        matrixBInputs[rowCount - 1][columnCount - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A size change drops the shown result.
        showResult(null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // unused
    }

    /**
     * Clears all 50 fields, hidden ones included, so a later size increase shows empty cells;
     * focus goes to the first A cell.
     */
    public final void clearInputs() {
        for (int lin = 0; lin < matrixAInputs.length; lin++) {
            for (int col = 0; col < matrixAInputs[0].length; col++) {
                matrixAInputs[lin][col].setText("");
                matrixBInputs[lin][col].setText("");
            }
        }
        showResult(null);
        clearErrors();
        matrixAInputs[0][0].requestFocus();
    }

    public final void clearErrors() {
        for (int lin = 0; lin < matrixAInputs.length; lin++) {
            for (int col = 0; col < matrixAInputs[0].length; col++) {
                matrixAInputs[lin][col].setError(null);
                matrixBInputs[lin][col].setError(null);
            }
        }
    }

    /**
     * Any later edit under the length limit clears this error again through afterTextChanged.
     */
    public final void showInputError(Context context, TextInputEditText input, String error) {
        input.setError(error);
        input.requestFocus();
        BaseFragment.hideKeyboard(context, input);
        showResult(null);
    }

    /**
     * A result renders its HTML, collapses the app bar, hides the keyboard, clears errors and
     * enables the chalkboard; null shows "-", hides the chalkboard and copy controls, and detaches
     * the chalkboard listener so it only responds while a result is shown.
     */
    public final void showResult(Matrix result) {
        if (result != null) {
            resultText.setText(Html.fromHtml(result.toHtml()));
            ((FormulaActivity) context).collapseAppBar();
            BaseFragment.hideKeyboard(context, matrixAInputs[0][0]);
            clearErrors();
            chalkboardLayout.setVisibility(View.VISIBLE);
            chalkboardButton.setOnClickListener(this);
        } else {
            resultText.setText("-");
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
            copyButton.setVisibility(View.GONE);
        }
    }
}
