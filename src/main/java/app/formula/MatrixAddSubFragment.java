/*
 * Lets the user fill in two matrices of up to 5 by 5 cells and shows their sum. onCreateView binds
 * fixed 5x5 grids of inputs for A and B. onResume wires the listeners, selects spinner position 1
 * for both sizes and clears the form, and onItemSelected then shows only the top-left rowCount by
 * columnCount cells. calculate parses those cells, stops at the first bad one, adds the matrices
 * through Matrix, and stores the serialized sum in lastResult and in the history store. It then
 * passes the matrix to showResult, which switches the result text, chalkboard area and copy button
 * between their result and empty states.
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

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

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

public class MatrixAddSubFragment extends BaseFragment implements FormulaModeListener,
        View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener,
        TextWatcher {

    public static final int ZERO = 0;
    /**
     * Visible size of both matrices. onItemSelected sets each one to its spinner position plus
     * one, and calculate uses them as the parse bounds.
     */
    public int rowCount, columnCount;
    public final int[] matrixIconIds = {R.drawable.img_calc_matrix_add,};

    public final int[] matrixTitleIds = {R.string.list_main_formula_matrix_add,};
    /**
     * Both arrays are 5x5 once onCreateView has run. Cells outside rowCount by columnCount are
     * hidden but still exist, so loops over the full arrays (clearing, error reset, listener
     * wiring) touch them too.
     */
    public TextInputEditText[][] matrixAInputs, matrixBInputs;

    public ImageButton equationButton, copyButton, matrixAButton, matrixBButton;
    public LinearLayout chalkboardLayout;
    public TextView headerText;
    public Button calcButton, chalkboardButton;
    public TextView resultText;

    /**
     * Serialized sum from the last successful calculate; clearInputs resets it to an empty string.
     */
    public String lastResult;
    /**
     * Set in onAttach; onResume and showResult also cast it to FormulaActivity.
     */
    public Context context;
    public Spinner rowsSpinner, colsSpinner;
    public MemoryStore memory;
    public FormulaChoiceListener formulaChoiceListener;
    public final ClickDispatcher clickDispatcher = new ClickDispatcher(7, this);
    public final CopyLongClickListener longClickDispatcher = new CopyLongClickListener(14, this);

    /* LIFECYCLE */
    public MatrixAddSubFragment() {
        // The 2x2 default matches spinner position 1, which onResume selects and onItemSelected
        // maps to size 2.
        rowCount = 2;
        columnCount = 2;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host doesn't implement
        // FormulaChoiceListener; context is stored only after this check passes.
        if (context instanceof FormulaChoiceListener) {
            this.formulaChoiceListener = (FormulaChoiceListener) context;
        } else {
            throw new RuntimeException(
                    CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, and the
        // erase action would be lost.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(
                R.string.list_main_formula_matrix_add));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_matrix_add);

        // Runs on every resume, so each text watcher is removed before it is re-added to keep one
        // registration per cell. setOnEditorActionListener simply replaces the previous listener.
        for (int i = 0; i < matrixAInputs.length; i++) {
            for (int j = 0; j < matrixAInputs[0].length; j++) {
                matrixAInputs[i][j].setOnEditorActionListener(this);
                matrixBInputs[i][j].setOnEditorActionListener(this);

                matrixAInputs[i][j].removeTextChangedListener(this);
                matrixAInputs[i][j].addTextChangedListener(this);
                matrixBInputs[i][j].removeTextChangedListener(this);
                matrixBInputs[i][j].addTextChangedListener(this);
            }
        }

        // Position 1 on both spinners becomes a 2x2 size once onItemSelected reads them.
        rowsSpinner.setSelection(1);
        colsSpinner.setSelection(1);

        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        // The matrix A and B buttons send clicks to clickDispatcher rather than to onClick, which
        // is why onClick has no branch for them.
        matrixAButton.setOnClickListener(clickDispatcher);
        matrixBButton.setOnClickListener(clickDispatcher);

        copyButton.setOnLongClickListener(longClickDispatcher);
        matrixAButton.setOnLongClickListener(longClickDispatcher);
        matrixBButton.setOnLongClickListener(longClickDispatcher);

        calcButton.setOnClickListener(this);

        rowsSpinner.setOnItemSelectedListener(this);
        colsSpinner.setOnItemSelectedListener(this);

        this.memory = new MemoryStore(context);

        Resources res = context.getResources();
        equationButton.setImageDrawable(ContextCompat.getDrawable(
                context, R.drawable.img_calc_matrix_add));
        headerText.setText(res.getString(R.string.list_main_formula_matrix_add));

        BaseFragment.animateView(equationButton);

        // Every resume empties all cells and the result, so values typed before leaving the screen
        // are gone on return.
        clearInputs();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_formula_matrix_add_sub, container, false);
        // Both id tables are 5 rows of 5, and the input arrays copy that shape, so input [i][j] is
        // bound to table entry [i][j].
        int[][] matrixIdsA = {
                {R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15},
                {R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25},
                {R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35},
                {R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45},
                {R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55}};
        int[][] matrixIdsB = {
                {R.id.tie_var_b11, R.id.tie_var_b12, R.id.tie_var_b13, R.id.tie_var_b14, R.id.tie_var_b15},
                {R.id.tie_var_b21, R.id.tie_var_b22, R.id.tie_var_b23, R.id.tie_var_b24, R.id.tie_var_b25},
                {R.id.tie_var_b31, R.id.tie_var_b32, R.id.tie_var_b33, R.id.tie_var_b34, R.id.tie_var_b35},
                {R.id.tie_var_b41, R.id.tie_var_b42, R.id.tie_var_b43, R.id.tie_var_b44, R.id.tie_var_b45},
                {R.id.tie_var_b51, R.id.tie_var_b52, R.id.tie_var_b53, R.id.tie_var_b54, R.id.tie_var_b55}};
        this.matrixAInputs = new TextInputEditText[5][matrixIdsA[0].length];
        this.matrixBInputs = new TextInputEditText[5][matrixIdsB[0].length];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < matrixIdsA[0].length; j++) {
                this.matrixAInputs[i][j] = rootView.findViewById(matrixIdsA[i][j]);
                this.matrixBInputs[i][j] = rootView.findViewById(matrixIdsB[i][j]);
            }
        }
        this.equationButton = rootView.findViewById(R.id.imb_equation);
        this.copyButton = rootView.findViewById(R.id.imb_copy);
        this.matrixAButton = rootView.findViewById(R.id.imb_var_matrix_a);
        this.matrixBButton = rootView.findViewById(R.id.imb_var_matrix_b);
        this.chalkboardLayout = rootView.findViewById(R.id.lnl_chalkboard);
        this.headerText = rootView.findViewById(R.id.txv_header_unknown);
        this.calcButton = rootView.findViewById(R.id.btn_calc);
        this.chalkboardButton = rootView.findViewById(R.id.btn_chalkboard);
        this.resultText = rootView.findViewById(R.id.txv_game_result_answer);
        this.rowsSpinner = rootView.findViewById(R.id.spn_am);
        this.colsSpinner = rootView.findViewById(R.id.spn_an);
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_erase) {
            clearInputs();
            return true;
        }

        return false;
    }

    /* OVERRIDES */
    @Override
    public final void afterTextChanged(Editable s) {
        // The watcher is shared by every cell, so the edited Editable is matched by identity
        // against each cell's getEditableText to find the one that gets error message 6. Any edit
        // under the limit clears the errors on all cells, including errors that calculate set
        // during parsing.
        if (s.length() >= getLengthLimit(LIMIT_REAL)) {
            for (int i = 0; i < matrixAInputs.length; i++) {
                for (int j = 0; j < matrixAInputs[0].length; j++) {
                    if (s == matrixAInputs[i][j].getEditableText()) {
                        matrixAInputs[i][j].setError(getErrorMessage(6));
                    }
                    if (s == matrixBInputs[i][j].getEditableText()) {
                        matrixBInputs[i][j].setError(getErrorMessage(6));
                    }
                }
            }
        } else {
            clearErrors();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onModeChanged(int position) {
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        View buttonToAnimate = null;
        DelayedActionListener listener = null;
        // Calc maps to code 0, equation to 1, chalkboard to 2 and copy to 3. The action runs when
        // the click animation ends, and an unknown id does nothing.
        if (id == R.id.btn_calc) {
            buttonToAnimate = calcButton;
            listener = new DelayedActionListener(this, 0);
        } else if (id == R.id.imb_equation) {
            buttonToAnimate = equationButton;
            listener = new DelayedActionListener(this, 1);
        } else if (id == R.id.btn_chalkboard) {
            buttonToAnimate = chalkboardButton;
            listener = new DelayedActionListener(this, 2);
        } else if (id == R.id.imb_copy) {
            buttonToAnimate = copyButton;
            listener = new DelayedActionListener(this, 3);
        }

        if (buttonToAnimate != null) {
            ViewUtils.animateClick(buttonToAnimate, listener);
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only Done triggers calculate, and onItemSelected gives Done to the last visible B cell.
        // For Next the method returns false, so the default focus movement still happens.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            calculate();
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Both spinners are read, not just parent, so a change on either one recomputes the full
        // size; for example, positions 2 and 0 give a 3x1 matrix.
        rowCount = rowsSpinner.getSelectedItemPosition() + 1;
        columnCount = colsSpinner.getSelectedItemPosition() + 1;
        for (int i = 0; i < matrixAInputs.length; i++) {
            for (int j = 0; j < matrixAInputs[0].length; j++) {
                // Visible cells get Next to chain focus; hidden cells get IME_ACTION_NONE.
                if (i < rowCount && j < columnCount) {
                    matrixAInputs[i][j].setVisibility(View.VISIBLE);
                    matrixBInputs[i][j].setVisibility(View.VISIBLE);
                    matrixAInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    matrixBInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    matrixAInputs[i][j].setVisibility(View.GONE);
                    matrixBInputs[i][j].setVisibility(View.GONE);
                    matrixAInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                    matrixBInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }
        // This overrides Next on the bottom-right visible B cell. For 3x1 that is
        // matrixBInputs[2][0], which ends the entry chain with Done.
        matrixBInputs[rowCount - 1][columnCount - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A size change drops the shown result and hides the copy button and chalkboard, because
        // the old sum no longer matches the grids.
        showResult(null);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Parses cells row by row, reading A[i][j] and then B[i][j], so the first cell that can't be
     * parsed in that order gets error message 1 and focus. Nothing is then added, saved or copied,
     * and lastResult keeps its previous value.
     */
    public final void calculate() {
        double[][] A = new double[rowCount][columnCount];
        double[][] B = new double[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < this.columnCount; j++) {
                try {
                    A[i][j] = NumberParser.parse(this.matrixAInputs[i][j]);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(this.context, this.matrixAInputs[i][j], getErrorMessage(1));
                    return;
                }
                try {
                    B[i][j] = NumberParser.parse(this.matrixBInputs[i][j]);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(this.context, this.matrixBInputs[i][j], getErrorMessage(1));
                    return;
                }
            }
        }

        // A and B are both rowCount by columnCount, so the two Matrix objects always have equal
        // dimensions when added.
        Matrix result = new Matrix(A).add(new Matrix(B));

        // The history item stores both the HTML rendering and the same serialized string that
        // lastResult keeps.
        this.lastResult = result.serialize();
        this.memory.saveMatrix(
                new HistoryItem(MemoryStore.TYPE_MATRIX, result.toHtml(), this.lastResult));
        // The copy button is shown here because showResult leaves it untouched for a non-null
        // result; only showResult(null) hides it again.
        this.copyButton.setVisibility(View.VISIBLE);
        showResult(result);
    }

    // #MY CUSTOM METHODS#############################################################################################
    public final void clearInputs() {
        // Walks all 5x5 cells, hidden ones included, so a later resize doesn't bring back old
        // values.
        for (int i = 0; i < matrixAInputs.length; i++) {
            for (int j = 0; j < matrixAInputs[0].length; j++) {
                this.matrixAInputs[i][j].setText("");
                this.matrixBInputs[i][j].setText("");
            }
        }
        showResult(null);
        // Reset after showResult(null) so no stale sum is left behind after an erase.
        this.lastResult = "";
        clearErrors();
        // Focus returns to the first cell of A, where entry starts.
        this.matrixAInputs[0][0].requestFocus();
    }

    public final void clearErrors() {
        for (int i = 0; i < matrixAInputs.length; i++) {
            for (int j = 0; j < matrixAInputs[0].length; j++) {
                this.matrixAInputs[i][j].setError(null);
                this.matrixBInputs[i][j].setError(null);
            }
        }
    }

    /**
     * Called by calculate on a parse failure. It also clears the shown result, so a failed
     * calculation hides the previous sum and the copy button.
     */
    public final void showInputError(Context context, TextInputEditText editText, String errorMsg) {
        editText.setError(errorMsg);
        editText.requestFocus();
        BaseFragment.showKeyboard(context, editText);
        showResult(null);
    }

    public final void showResult(Matrix result) {
        // The chalkboard button has a click listener only while a result is shown; with null the
        // listener is removed, so code 2 can only be reached with a result on screen.
        if (result != null) {
            this.resultText.setText(Html.fromHtml(result.toHtml()));
            ((FormulaActivity) this.context).collapseAppBar();
            // Cell A[0][0] is passed only as the view for hiding the keyboard, whichever cell had
            // focus.
            BaseFragment.hideKeyboard(this.context, this.matrixAInputs[0][0]);
            clearErrors();

            this.chalkboardLayout.setVisibility(View.VISIBLE);
            this.chalkboardButton.setOnClickListener(this);
        } else {
            this.resultText.setText("-");
            this.chalkboardLayout.setVisibility(View.GONE);
            this.chalkboardButton.setOnClickListener(null);
            this.copyButton.setVisibility(View.GONE);
        }
    }
}
