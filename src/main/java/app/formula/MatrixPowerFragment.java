/*
 * Lets the user enter a square matrix from 2×2 up to 5×5 and raise it to a chosen power. The
 * result is shown as HTML and saved to the matrix history. onAttach stores the host, onCreateView
 * finds a fixed 5×5 grid of inputs, and onViewCreated wires the listeners and resets the form, so
 * later handlers rely on context, memory and the views being set in that order. The size field,
 * driven by the dimension spinner, decides which cells are shown and which cells calculate reads.
 * showResult toggles the result text, chalkboard and copy button together.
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
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.history.HistoryItem;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.html.CommonUtils;

public class MatrixPowerFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

    public static final int ZERO = 0;
    /**
     * Single-entry arrays, read at index ZERO, that supply the equation icon and the header title.
     */
    public final int[] iconIds = new int[] {R.drawable.img_calc_matrix_pow};
    public final int[] titleIds = new int[] {R.string.list_main_formula_matrix_power};

    public Context context;
    public FormulaChoiceListener listener;
    public TextInputEditText[][] matrixInputs;
    public ImageButton equationButton;
    public ImageButton copyButton;
    public ImageButton matrixAButton;
    public TextView resultText;
    public TextView headerText;
    public LinearLayout chalkboard;
    public String lastResult;
    public Button calcButton;
    public Button chalkboardButton;

    public MemoryStore memory;
    public Spinner dimensionSpinner;
    public Spinner powerSpinner;
    /**
     * Current matrix dimension. The default 2 matches spinner position 0, and onItemSelected
     * updates it.
     */
    public int size = 2;

    public final ClickDispatcher pressHandler = new ClickDispatcher(17, this);
    public final CopyLongClickListener longPressHandler = new CopyLongClickListener(24, this);

    // creation
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_formula_matrix_power, container, false);

        // Resource ids laid out by row and column, so ids[i][y] is the cell named a(i+1)(y+1) in
        // the largest 5×5 grid.
        int[][] ids = new int[][] {
                {R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15}
                ,{R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25}
                ,{R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35}
                ,{R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45}
                ,{R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55}
        };

        // All 25 cells are looked up even when fewer are visible. Hidden cells stay in the array,
        // so every loop can walk the full grid.
        matrixInputs = new TextInputEditText[5][5];
        for (int i = 0; i < matrixInputs.length; i++) {
            for (int y = 0; y < ids[0].length; y++) {
                matrixInputs[i][y] = view.findViewById(ids[i][y]);
            }
        }

        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);
        matrixAButton = view.findViewById(R.id.imb_var_matrix_a);

        chalkboard = view.findViewById(R.id.lnl_chalkboard);
        headerText = view.findViewById(R.id.txv_header_unknown);
        calcButton = view.findViewById(R.id.btn_calc);
        chalkboardButton = view.findViewById(R.id.btn_chalkboard);
        resultText = view.findViewById(R.id.txv_game_result_answer);
        dimensionSpinner = view.findViewById(R.id.spn_an);
        powerSpinner = view.findViewById(R.id.spn_p);

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FormulaChoiceListener or attaching fails. Other methods also
        // cast context to FormulaActivity, so the host is expected to be that activity.
        if (context instanceof FormulaChoiceListener){
            listener = (FormulaChoiceListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_matrix_power));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_matrix_power);
        // Every cell, visible or not, gets the editor-action and text-watcher callbacks, so
        // resizing the grid needs no rewiring.
        for (TextInputEditText[] text: matrixInputs) {
            for (int i = 0; i < matrixInputs[0].length; i++) {
                text[i].setOnEditorActionListener(this);
                text[i].addTextChangedListener(this);
            }
        }
        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        matrixAButton.setOnClickListener(pressHandler);
        copyButton.setOnLongClickListener(longPressHandler);
        matrixAButton.setOnLongClickListener(longPressHandler);

        calcButton.setOnClickListener(this);
        dimensionSpinner.setOnItemSelectedListener(this);

        // Created here because context is only set once onAttach has run.
        memory = new MemoryStore(context);

        Resources r = context.getResources();
        equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[ZERO]));
        headerText.setText(r.getString(titleIds[ZERO]));
        animateView(equationButton);
        // Starts with empty cells and the "-" result, which leaves the copy button and chalkboard
        // hidden.
        clearInputs();
    }

    // animation
    @Override
    public final void onClick(View v) {
        // Each control passes its own action code, 0 to 3, to a FormulaAnimationListener2 given to
        // ViewUtils.animateClick.
        int vId = v.getId();
        if (vId == R.id.btn_calc) {
            ViewUtils.animateClick(calcButton, new FormulaAnimationListener2(this, 0));
        } else if (vId == R.id.imb_equation) {
            ViewUtils.animateClick(equationButton, new FormulaAnimationListener2(this, 1));
        } else if (vId == R.id.btn_chalkboard) {
            ViewUtils.animateClick(chalkboardButton, new FormulaAnimationListener2(this, 2));
        } else if (vId == R.id.imb_copy) {
            ViewUtils.animateClick(copyButton, new FormulaAnimationListener2(this, 3));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_erase) {
            clearInputs();
            return true;
        }
        return false;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {
        // When the edited text reaches the real-number length limit, the cell that owns this
        // Editable is found by reference and flagged. Any shorter edit clears the errors of every
        // cell, including parse errors set by calculate.
        if (s.length() >= getLengthLimit(LIMIT_REAL)){
            for (TextInputEditText[] text: matrixInputs) {
                for (int i = 0; i < matrixInputs[0].length; i++) {
                    if ( s == (text[i].getEditableText())) {
                        text[i].setError(getErrorMessage(6));
                    }
                }
            }
        } else {
            clearErrors();
        }
    }

    // keyboard
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action computes. The last visible cell is the one that onItemSelected
        // gives IME_ACTION_DONE.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            calculate();
            return true;
        }
        return false;
    }

    @Override
    public final void onModeChanged(int position) {}

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions start at 0, so position 0 gives a 2×2 grid and position 3 gives 5×5.
        size = dimensionSpinner.getSelectedItemPosition() + 2;
        for (int i = 0; i < matrixInputs.length; i++) {
            for (int y = 0; y < matrixInputs[0].length; y++) {
                // Cells inside the top-left size×size block are shown and move focus to the next
                // field. For size 3, cells [0..2][0..2] stay visible and the rest are hidden with
                // no IME action.
                if (i < size && y < size) {
                    matrixInputs[i][y].setVisibility(View.VISIBLE);
                    matrixInputs[i][y].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    matrixInputs[i][y].setVisibility(View.GONE);
                    matrixInputs[i][y].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }
        // The bottom-right visible cell, [2][2] for size 3, gets Done so the keyboard can trigger
        // calculate.
        matrixInputs[size - 1][size - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A resize makes any shown result stale, so it is reset to "-".
        showResult(null);
    }
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

    // actions
    public final void clearInputs() {
        // Hidden cells are cleared too, so a later larger size starts empty.
        for (TextInputEditText[] textFields: matrixInputs) {
            for (int y = 0; y < matrixInputs[0].length; y++) {
                textFields[y].setText("");
            }
        }
        showResult(null);
        clearErrors();
        matrixInputs[0][0].requestFocus();
    }

    public final void calculate() {
        // Power is the spinner position plus 2, so position 0 squares the matrix.
        int power = powerSpinner.getSelectedItemPosition() + 2;
        double[][] values = new double[size][size];
        // Only the visible size×size cells are read. The first cell that cannot be parsed is
        // flagged and focused with the keyboard open. The result is then reset, and the method
        // returns without computing.
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                try {
                    values[i][j] = NumberParser.parse(matrixInputs[i][j]);
                } catch (NumberFormatException | NullPointerException e) {
                    Context ctx = context;
                    TextInputEditText matrixCell = matrixInputs[i][j];
                    matrixCell.setError(getErrorMessage(1));
                    matrixCell.requestFocus();
                    BaseFragment.showKeyboard(ctx, matrixCell);
                    showResult(null);
                    return;
                }
            }
        }

        Matrix a = new Matrix(values);
        Matrix aCopy = a.copy();
        Matrix computed;
        if (aCopy.columns != aCopy.rows) {
            throw new RuntimeException("erro_illegal_dimension");
        }
        if (power < 0) {
            throw new RuntimeException("erro_illegal_matrix_power");
        }

        if (power == 0) {
            computed = Matrix.identity(aCopy.columns);
        } else if (power == 1) {
            computed = a;
        } else {
            // Starts from a copy of A and multiplies by A another power−1 times. For power 3 the
            // loop runs for i = 1 and 2, giving A·A·A.
            computed = a.copy();
            for (int i = 1; i < power; i++) {
                computed = computed.multiply(aCopy);
            }
        }

        // The serialized form is kept in lastResult and stored, together with the HTML rendering,
        // as a matrix history entry. The copy button is made visible here because only the null
        // branch of showResult changes it.
        lastResult = computed.serialize();
        memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, computed.toHtml(), lastResult));
        copyButton.setVisibility(View.VISIBLE);
        showResult(computed);
    }

    public final void clearErrors() {
        for (TextInputEditText[] textFields: matrixInputs) {
            for (int y = 0; y < matrixInputs[0].length; y++) {
                textFields[y].setError(null);
            }
        }
    }

    public final void showResult(Matrix result) {
        // A result renders its HTML, collapses the app bar, hides the keyboard, clears cell errors
        // and enables the chalkboard button.
        if (result != null) {
            resultText.setText(Html.fromHtml(result.toHtml()));
            ((FormulaActivity) context).collapseAppBar();
            BaseFragment.hideKeyboard(context, matrixInputs[0][0]);
            clearErrors();

            chalkboard.setVisibility(View.VISIBLE);
            chalkboardButton.setOnClickListener(this);

        } else {
            // Null shows "-", hides the chalkboard and detaches its button listener, and hides the
            // copy button until the next successful calculation.
            resultText.setText("-");
            chalkboard.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
            copyButton.setVisibility(View.GONE);
        }
    }
}
