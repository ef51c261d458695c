/*
 * Lets the user type a square matrix into a fixed 5x5 grid of text fields, computes its matrix of
 * minors with Matrix.minors() and shows the result as HTML. onCreateView binds all 25 fields, and
 * onResume attaches the listeners, opens the memory store and resets the grid, so views must be
 * bound before the fragment resumes. The size spinner sets matrixSize and hides every cell outside
 * the top-left block, and solve reads only that block. A successful solve saves the result to
 * history and reveals the chalkboard and copy buttons; a failure or any reset puts "-" back and
 * hides them. Button clicks play an animation and pass an action code to
 * FormulaCopyAnimationListener.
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
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.widget.Matrix;
import app.history.HistoryItem;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.html.CommonUtils;

public class MatrixMinorFragment extends BaseFragment
        implements FormulaModeListener, View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener,
        TextWatcher {

    public static final int ZERO = 0;

    public Context context;
    public MemoryStore memory;
    public FormulaChoiceListener listener;
    /**
     * Stays 2 until the spinner reports a selection; solve and the IME setup use only the first
     * matrixSize rows and columns.
     */
    public int matrixSize = 2;
    public LinearLayout chalkboardLayout;
    public ImageButton equationButton, copyButton, varMatrixButton;
    public Button calcButton, chalkboardButton;
    /**
     * Always the full 5x5 grid, filled in onCreateView; cells hidden by a smaller size keep their
     * text but are never parsed.
     */
    public TextInputEditText[][] matrixInputs;
    public TextView resultText, headerText;
    public Spinner sizeSpinner;
    /**
     * Serialized form of the last minors matrix, written by solve and stored with the history
     * entry.
     */
    public String resultFormula;
    /**
     * One-element arrays; onResume uses only index 0 of this array and of matrixTitleIds for the
     * equation icon and the header.
     */
    public final int[] matrixIconIds = new int[]{R.drawable.img_calc_matrix_minor};
    public final int[] matrixTitleIds = new int[]{R.string.list_main_formula_matrix_minor};
    public final ClickDispatcher varMatrixClickListener = new ClickDispatcher(13, this);
    /**
     * One long-click listener is shared by the copy and matrix buttons.
     */
    public final CopyLongClickListener longClickListener = new CopyLongClickListener(20, this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement FormulaChoiceListener fails at once, so the
        // cast below cannot fail later.
        if (!(context instanceof FormulaChoiceListener)) {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
        this.listener = (FormulaChoiceListener) context;
        this.context = context;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((FormulaActivity) this.context).setToolbarTitle(this.getResources().getString(R.string.list_main_formula_matrix_minor));
        ((FormulaActivity) this.context).setImageResource(R.drawable.img_formula_matrix_minor);
        // Removing this watcher before adding it keeps exactly one copy per field across repeated
        // resumes; otherwise each resume would add another copy and afterTextChanged would run
        // once more per edit.
        for (TextInputEditText[] inputEditTexts : this.matrixInputs) {
            for (int i = 0; i < this.matrixInputs[0].length; ++i) {
                inputEditTexts[i].setOnEditorActionListener(this);
                inputEditTexts[i].removeTextChangedListener(this);
                inputEditTexts[i].addTextChangedListener(this);
            }
        }

        this.equationButton.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        varMatrixButton.setOnClickListener(varMatrixClickListener);
        copyButton.setOnLongClickListener(longClickListener);
        varMatrixButton.setOnLongClickListener(longClickListener);
        this.calcButton.setOnClickListener(this);
        this.sizeSpinner.setOnItemSelectedListener(this);
        // A new MemoryStore is made on every resume, and solve saves through it.
        this.memory = new MemoryStore(this.context);
        Resources resources = this.context.getResources();
        this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context,
                matrixIconIds[0]));
        this.headerText.setText(resources.getString(matrixTitleIds[0]));
        animateView(this.equationButton);
        // Each resume wipes the entered values, the result and all errors.
        clearInputs();
    }

    /**
     * Validate data entered into edittexts and then perform matrix minors
     * operation with it, displaying the result.
     */
    public final void solve() {
        // Sized from matrixSize, so a 3x3 choice builds a 3x3 array and leaves rows and columns 4
        // and 5 of the grid unread.
        double[][] matrix = new double[this.matrixSize][this.matrixSize];

        int i;
        for (int matrixMinor = 0; matrixMinor < this.matrixSize; ++matrixMinor) {
            for (i = 0; i < this.matrixSize; ++i) {
                try {
                    // Cells are read row by row, so the first unparsable cell stops the loop: with
                    // a11 valid and a12 bad, a12 gets the error and a21 and a22 are never read,
                    // and nothing is saved.
                    matrix[matrixMinor][i] = NumberParser.parse(matrixInputs[matrixMinor][i]);
                } catch (NumberFormatException | NullPointerException e) {
                    TextInputEditText input = this.matrixInputs[matrixMinor][i];
                    input.setError(getErrorMessage(1));
                    input.requestFocus();
                    showKeyboard(this.context, input);
                    this.showResult(null);
                    return;
                }
            }
        }

        // The minors are serialized once, and that same string goes into resultFormula and the
        // history entry beside the HTML form.
        Matrix minors = (new Matrix(matrix)).minors();
        this.resultFormula = minors.serialize();
        this.memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, minors.toHtml(), this.resultFormula));
        // Only a successful solve shows the copy button; showResult(null) hides it again.
        this.copyButton.setVisibility(View.VISIBLE);
        this.showResult(minors);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run, so that the erase action appears.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_formula_matrix_minor,
                container, false);
        // Row-major ids: matrixIds[r][c] is the field for element a(r+1)(c+1).
        int[][] matrixIds = {{R.id.tie_var_a11, R.id.tie_var_a12,
                R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15},
                {R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23,
                        R.id.tie_var_a24, R.id.tie_var_a25},
                {R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33,
                        R.id.tie_var_a34, R.id.tie_var_a35},
                {R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43,
                        R.id.tie_var_a44, R.id.tie_var_a45},
                {R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53,
                        R.id.tie_var_a54, R.id.tie_var_a55}};
        // Both dimensions come from matrixIds.length, which works because the id table is square.
        this.matrixInputs = new TextInputEditText[matrixIds.length][matrixIds.length];

        int i;
        for (int matrix = 0; matrix < matrixIds.length; ++matrix) {
            for (i = 0; i < matrixIds[0].length; ++i) {
                this.matrixInputs[matrix][i] = view.findViewById(matrixIds[matrix][i]);
            }
        }

        this.equationButton = view.findViewById(R.id.imb_equation);
        this.copyButton = view.findViewById(R.id.imb_copy);
        this.varMatrixButton = view.findViewById(R.id.imb_var_matrix_a);
        this.chalkboardLayout = view.findViewById(R.id.lnl_chalkboard);
        this.sizeSpinner = view.findViewById(R.id.spn_an);
        this.headerText = view.findViewById(R.id.txv_header_unknown);
        this.calcButton = view.findViewById(R.id.btn_calc);
        this.chalkboardButton = view.findViewById(R.id.btn_chalkboard);
        this.resultText = view.findViewById(R.id.txv_game_result_answer);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the erase item is handled here; returning false leaves other items to other
        // handlers.
        if (item.getItemId() == R.id.action_erase) {
            this.clearInputs();
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // One watcher serves all cells, so the edited field is found by comparing Editable
        // references. Short input clears every error. Input of at least getLengthLimit(LIMIT_REAL) marks only
        // the matching field.
        if (s.length() < this.getLengthLimit(LIMIT_REAL)) {
            // Any short edit in any cell clears the errors on every cell, including a parse error
            // set by solve.
            this.clearErrors();
        } else {
            for (TextInputEditText[] editTexts : this.matrixInputs) {
                for (int i = 0; i < this.matrixInputs[0].length; ++i) {
                    if (s == editTexts[i].getEditableText()) {
                        editTexts[i].setError(getErrorMessage(6));
                    }
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // The first spinner entry stands for a 2x2 matrix.
        this.matrixSize = this.sizeSpinner.getSelectedItemPosition() + 2;

        // For size 3, cells [0..2][0..2] are shown with a Next key and the other 16 are hidden
        // with no IME action.
        for (int i = 0; i < this.matrixInputs.length; ++i) {
            for (int j = 0; j < this.matrixInputs[0].length; ++j) {
                if (i < this.matrixSize && j < this.matrixSize) {
                    this.matrixInputs[i][j].setVisibility(View.VISIBLE);
                    this.matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    this.matrixInputs[i][j].setVisibility(View.GONE);
                    this.matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }

        // Set after the loop so the last visible cell ends with Done rather than Next; for size 3
        // this is matrixInputs[2][2], and pressing Done there runs solve.
        this.matrixInputs[this.matrixSize - 1][this.matrixSize - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A new size clears the old result, because it no longer matches the grid.
        this.showResult(null);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public final void onModeChanged(int position) {
    }

    /**
     * Each handled button passes its own action code to FormulaCopyAnimationListener together with
     * its click animation. Ids not listed here are ignored.
     */
    @Override
    public final void onClick(View v) {
        FormulaCopyAnimationListener callback;
        View view;
        int id = v.getId();
        // The chalkboard button has this click listener only while a result is shown, because
        // showResult adds and removes it.
        if (id == R.id.btn_calc) {
            view = calcButton;
            callback = new FormulaCopyAnimationListener(this, 0);
        } else if (id == R.id.btn_chalkboard) {
            view = chalkboardButton;
            callback = new FormulaCopyAnimationListener(this, 2);
        } else if (id == R.id.imb_copy) {
            view = copyButton;
            callback = new FormulaCopyAnimationListener(this, 3);
        } else if (id == R.id.imb_equation) {
            view = equationButton;
            callback = new FormulaCopyAnimationListener(this, 1);
        } else {
            return;
        }

        ViewUtils.animateClick(view, callback);
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done triggers solve; returning false for Next lets the system move focus to the
        // next field.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.solve();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties all 25 cells, hidden ones included, so a larger size later starts blank, then resets
     * the result and errors.
     */
    public final void clearInputs() {
        for (TextInputEditText[] inputEditTexts : this.matrixInputs) {
            for (int i = 0; i < this.matrixInputs[0].length; ++i) {
                inputEditTexts[i].setText("");
            }
        }

        this.showResult(null);
        this.clearErrors();
        // Puts focus back on a11, the first cell of every size.
        this.matrixInputs[0][0].requestFocus();
    }

    public final void clearErrors() {
        for (TextInputEditText[] row : this.matrixInputs) {
            for (int i = 0; i < this.matrixInputs[0].length; ++i) {
                row[i].setError(null);
            }
        }

    }

    /**
     * A non-null result is shown as HTML; the app bar collapses, the keyboard hides, errors clear
     * and the chalkboard area with its click listener appears. A null result resets the result
     * area.
     */
    public final void showResult(Matrix result) {
        if (result != null) {
            this.resultText.setText(Html.fromHtml(result.toHtml()));
            ((FormulaActivity) this.context).collapseAppBar();
            hideKeyboard(this.context, this.matrixInputs[0][0]);
            this.clearErrors();
            this.chalkboardLayout.setVisibility(View.VISIBLE);
            this.chalkboardButton.setOnClickListener(this);
        } else {
            // "-" is the no-result marker shown on the result line.
            this.resultText.setText("-");
            this.chalkboardLayout.setVisibility(View.GONE);
            this.chalkboardButton.setOnClickListener(null);
            // Hidden here, but shown again only by solve, not by a non-null showResult call.
            this.copyButton.setVisibility(View.GONE);
        }

    }
}
