/*
 * Inverts a square matrix of size 2 to 5 that the user types into a fixed 5x5 grid of input
 * fields. onCreateView finds the fields and buttons. onStart then wires the listeners, creates the
 * history store and clears the grid, so views must exist before onStart runs. The dimension
 * spinner sets the active size, showing only the top-left size by size fields. The calc button or
 * the keyboard's done key parses those fields, inverts them through Matrix, saves the result to
 * history and renders it as HTML. Button clicks run after their animation through
 * FormulaAnimationListener5. showResult(null) is the shared reset that hides the chalkboard and
 * copy button.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.widget.Matrix;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.history.HistoryItem;
import app.util.NumberParser;
import app.util.ViewUtils;

/**
 * Implements the matrix inverse formula.<br>
 * <br>
 * <b>Important Note:</b> The current implementation expects an Activity to implement the
 * {@link FormulaChoiceListener} interface. Keep that in mind on subclasses or interface usage change,
 * to prevent unwanted round trips!<br>
 * <br>
 * Currently maximum of 5x5 dimension.<br>
 */
public class MatrixInverseFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {
    /**
     * Used as row 0 to read the column count of the grid; every row holds 5 fields, so any row
     * would give the same bound.
     */
    public static final int    ZERO_INDEX      = 0;
    /**
     * Set only in onAttach, together with listener, and later cast to FormulaActivity for toolbar,
     * chalkboard and keyboard calls.
     */
    public Context context;
    public FormulaChoiceListener listener;

    public TextView unknownHeader;
    public    LinearLayout      chalkboard;
    public TextView resultView;
    public MemoryStore memory;
    public    Button            calcButton, chalkboardButton;
    public    ImageButton       equationButton, matrixVarButton;
    public ImageButton copyButton;
    public TextInputEditText[][] matrixInputs;
    public    Spinner           dimensionSpinner;
    /**
     * Side length of the active matrix, taken as spinner position plus 2: position 0 gives 2x2 and
     * position 3 gives 5x5.
     */
    public int size = 2;
    /**
     * Serialized form of the last inverse, saved to history next to its HTML form.
     */
    public String resultText;
    public    final int[]       imageIds        = { R.drawable.img_calc_matrix_inv };
    public    final int[]       titleIds        = { R.string.list_main_formula_matrix_inverse };
    public    final ClickDispatcher       clickHandler     = new ClickDispatcher(12, this);
    public    final CopyLongClickListener longClickHandler = new CopyLongClickListener(19, this);

    /**********************************************************************************************
     *  OVERRIDDEN ANDROID METHODS
     **********************************************************************************************/

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // A host that doesn't implement FormulaChoiceListener makes attaching fail with a
        // RuntimeException, so listener and context are never half set.
        if (context instanceof FormulaChoiceListener) {
            this.listener = (FormulaChoiceListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((FormulaActivity) this.context).setToolbarTitle(this.getResources().getString(R.string.list_main_formula_matrix_inverse));
        ((FormulaActivity) this.context).setImageResource(R.drawable.img_formula_matrix_inverse);

        // Input fields enable callbacks
        for (TextInputEditText[] matrixInput : this.matrixInputs) {
            // The bound comes from row 0, which works because the grid is always 5 wide.
            for (int j = 0; j < this.matrixInputs[ZERO_INDEX].length; j++) {
                matrixInput[j].setOnEditorActionListener(this);
                // Removing before adding keeps at most one registration when onStart runs again
                // after a stop; otherwise afterTextChanged would fire once per extra add.
                matrixInput[j].removeTextChangedListener(this);
                matrixInput[j].addTextChangedListener(this);
            }
        }
        // Buttons callbacks
        this.equationButton.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        // The matrix variable button goes to clickHandler, not to this.onClick, which has no
        // branch for that id.
        this.matrixVarButton.setOnClickListener(this.clickHandler);
        this.copyButton.setOnLongClickListener(this.longClickHandler);
        this.matrixVarButton.setOnLongClickListener(this.longClickHandler);
        this.calcButton.setOnClickListener(this);
        this.dimensionSpinner.setOnItemSelectedListener(this);
        // A new store is made on each start; computeInverse writes to it, so it relies on onStart
        // having run.
        this.memory = new MemoryStore(this.context);
        // Equation and help
        Resources r = this.context.getResources();
        this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.img_calc_matrix_inv));
        this.unknownHeader.setText(r.getString(R.string.list_main_formula_matrix_inverse));
        BaseFragment.animateView(this.equationButton);

        // Starting the fragment always wipes the grid, the result and any errors.
        clearInputs();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu isn't invoked, and the erase item handled in
        // onOptionsItemSelected would never appear.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup menu) {
        View v = inflater.inflate(R.layout.fragment_formula_matrix_inverse, menu, false);
        // Row i of this table holds the ids for matrix row i, e.g. ids[1][2] is tie_var_a23.
        int[][] ids = {
                {R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15},
                {R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25},
                {R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35},
                {R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45},
                {R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55}
        };
        // The grid always has all 25 fields; smaller sizes hide the extra fields instead of
        // rebuilding the grid.
        this.matrixInputs = new TextInputEditText[5][5];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < ids[ZERO_INDEX].length; j++) {
                this.matrixInputs[i][j] = v.findViewById(ids[i][j]);
            }
        }

        /*
         * Set and prepare other UI components
         */
        this.equationButton = v.findViewById(R.id.imb_equation);
        this.copyButton = v.findViewById(R.id.imb_copy);
        this.matrixVarButton = v.findViewById(R.id.imb_var_matrix_a);
        this.unknownHeader = v.findViewById(R.id.txv_header_unknown);
        this.chalkboard = v.findViewById(R.id.lnl_chalkboard);
        this.resultView = v.findViewById(R.id.txv_game_result_answer);
        this.calcButton = v.findViewById(R.id.btn_calc);
        this.chalkboardButton = v.findViewById(R.id.btn_chalkboard);
        // No listeners are attached here; onStart does that, after the views exist.
        this.dimensionSpinner = v.findViewById(R.id.spn_an);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the erase item is handled here; false leaves other items to other handlers.
        if (item.getItemId() == R.id.action_erase) {
            this.clearInputs();
            return true;
        } else {
            return false;
        }
    }

    /**********************************************************************************************
     *  ANDROID CALLBACKS (w/o click handling)
     **********************************************************************************************/

    @Override
    public void afterTextChanged(Editable s) {
        // At or over the length limit, the field that owns this Editable is found by identity and
        // gets error 6. Below the limit, every field's error is cleared, including errors set by
        // computeInverse.
        if (s.length() >= this.getLengthLimit(LIMIT_REAL)) {
            for (TextInputEditText[] matrixInput : this.matrixInputs) {
                for (int j = 0; j < this.matrixInputs[ZERO_INDEX].length; j++) {
                    if (s == matrixInput[j].getEditableText()) {
                        matrixInput[j].setError(this.getErrorMessage(6));
                    }
                }
            }
        } else {
            this.clearErrors();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onModeChanged(int position) { }

    /**********************************************************************************************
     *  GENERAL METHODS
     **********************************************************************************************/

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.btn_calc) {
            // Each button gets its own code for FormulaAnimationListener5: calc 0, equation 1,
            // chalkboard 2, copy 3. The action runs when the animation ends.
            ViewUtils.animateClick(this.calcButton, new FormulaAnimationListener5(this, 0));
        } else if (id == R.id.imb_equation) {
            ViewUtils.animateClick(this.equationButton, new FormulaAnimationListener5(this, 1));
        } else if (id == R.id.btn_chalkboard) {
            ViewUtils.animateClick(this.chalkboardButton, new FormulaAnimationListener5(this, 2));
        } else if (id == R.id.imb_copy) {
            ViewUtils.animateClick(this.copyButton, new FormulaAnimationListener5(this, 3));
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // DONE is set only on the bottom-right visible field, so finishing that field computes;
        // true consumes the key, any other action falls through.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.computeInverse();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The spinner's current position is read instead of pos; adding 2 maps position 0 to the
        // smallest size of 2.
        this.size = this.dimensionSpinner.getSelectedItemPosition() + 2;

        for (int i = 0; i < this.matrixInputs.length; i++) {
            for (int j = 0; j < this.matrixInputs[ZERO_INDEX].length; j++) {
                // For size 3, the nine fields with i and j below 3 stay visible and move focus
                // with NEXT; the other 16 are hidden with no IME action.
                if (i < this.size && j < this.size) {
                    this.matrixInputs[i][j].setVisibility(View.VISIBLE);
                    this.matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    this.matrixInputs[i][j].setVisibility(View.GONE);
                    this.matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }
        // Overrides NEXT on the last visible field, e.g. matrixInputs[2][2] for size 3, so the
        // done key there reaches onEditorAction.
        this.matrixInputs[this.size - 1][this.size - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A new size invalidates any shown inverse, so the result is reset.
        this.showResult(null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    public void computeInverse() {
        // 1) Create the array and fill it with values.
        double[][] a = new double[this.size][this.size];
        // Only the size by size visible fields are read; hidden fields are ignored even if they
        // still hold text.
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                try {
                    // The first field that fails to parse, or is null, stops the computation with
                    // error 1 and focus on that field.
                    a[i][j] = NumberParser.parse(this.matrixInputs[i][j]);
                } catch (final NumberFormatException | NullPointerException e) {
                    this.showInputError(this.context, this.matrixInputs[i][j],
                            this.getErrorMessage(1));
                    return;
                }
            }
        }

        // 2) Compute the inverse
        try {
            // Matrix reports failures as RuntimeException. The message "erro_illegal_dimension"
            // maps to error 7 and anything else to error 8, both shown on the top-left field.
            Matrix m = new Matrix(a);
            Matrix inverse = m.inverse();
            // Set the result
            this.resultText = inverse.serialize();
            // Save to history
            this.memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, inverse.toHtml(), this.resultText));
            // Copy button
            this.copyButton.setVisibility(View.VISIBLE);
            // Show result
            this.showResult(inverse);
        } catch (final RuntimeException e) {
            if (e.getMessage().equals("erro_illegal_dimension")) {
                this.showInputError(this.context, this.matrixInputs[ZERO_INDEX][ZERO_INDEX],
                        this.getErrorMessage(7));
            } else {
                this.showInputError(this.context, this.matrixInputs[ZERO_INDEX][ZERO_INDEX],
                        this.getErrorMessage(8));
            }
        }
    }

    /**
     * Clears the inputs, the shown result and any pending error.
     */
    public void clearInputs() {
        for (TextInputEditText[] matrixInput : this.matrixInputs) {
            for (int j = 0; j < this.matrixInputs[ZERO_INDEX].length; j++) {
                // Clears all 25 fields, hidden ones included, so a later size change doesn't
                // reveal old values.
                matrixInput[j].setText("");
            }
        }
        // Resets the result to "-" and also hides the chalkboard and the copy button.
        this.showResult(null);
        this.clearErrors();

        this.matrixInputs[0][0].requestFocus();
    }


    /**
     * Sets the error to <code>null</code> for every input field.
     */
    public void clearErrors() {
        for (TextInputEditText[] matrixInput : this.matrixInputs) {
            for (int j = 0; j < this.matrixInputs[ZERO_INDEX].length; j++) {
                matrixInput[j].setError(null);
            }
        }
    }

    /**
     * Draws an input error, intended to be used when the user inputs some discrepancy, like a
     * non-numeric string in an numeric-only field.
     *
     * @param c the current context
     * @param v the Edit Box with the error
     * @param error the error message
     */
    public void showInputError(final Context c, final TextInputEditText v, final String error) {
        // Calls showResult(null), so no earlier inverse stays on screen next to an error.
        v.setError(error);
        v.requestFocus();
        BaseFragment.showKeyboard(c, v);
        this.showResult(null);
    }

    /**
     * Shows the (non-error) result of the operation, or clears it when no result is passed.
     *
     * @param result the inverse matrix to be shown, or <code>null</code>
     */
    public void showResult(final Matrix result) {
        if (result != null) {
            // Matrix.toHtml output is rendered as styled text in the result view.
            this.resultView.setText(Html.fromHtml(result.toHtml()));
            ((FormulaActivity) this.context).collapseAppBar();

            // Hide the keyboard
            BaseFragment.hideKeyboard(this.context, this.matrixInputs[0][0]);

            // Guarantees that any error don't linger.
            this.clearErrors();

            // Show the chalkboard
            this.chalkboard.setVisibility(View.VISIBLE);
            // The chalkboard button is only listened to while a result exists; the reset branch
            // detaches it again.
            this.chalkboardButton.setOnClickListener(this);
        } else {
            // "-" marks that there is no result.
            this.resultView.setText("-");
            this.chalkboard.setVisibility(View.GONE);
            this.chalkboardButton.setOnClickListener(null);
            // The copy button is hidden on every reset and made visible again only after a
            // successful inversion in computeInverse.
            this.copyButton.setVisibility(View.GONE);
        }
    }

}
