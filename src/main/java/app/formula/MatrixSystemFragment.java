/*
 * A fragment that solves a linear system A·X = B of size 2 to 5 from fixed 5×5 grids of input
 * fields, shows each unknown as X1…Xn and saves the result to the memory history. onCreateView
 * binds all views, onResume wires the listeners and resets the screen, and the size spinner sets
 * matrixSize and shows only the top-left n×n fields of A and the first n fields of B's first
 * column. solveSystem parses exactly those fields, solves through Matrix, stores the result and
 * calls showResult. Button clicks run through a click animation whose listener carries an action
 * code from 0 to 3, and showResult(null) is the reset shared by every error path.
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

import app.base.BaseFragment;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.actionbar.ClickDispatcher;
import app.calc.dialogs.CopyLongClickListener;
import app.history.HistoryItem;
import app.widget.Matrix;
import app.util.NumberParser;
import app.html.CommonUtils;
import app.util.ViewUtils;
import com.google.android.gms.internal.ads.qa;

public class MatrixSystemFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener,
        AdapterView.OnItemSelectedListener, TextWatcher {

    public static final int NO_STATE = 0;
    public TextInputEditText[][] varAInputs;
    public TextInputEditText[][] varBInputs;
    public LinearLayout chalkboardLayout;
    public Spinner sizeSpinner;
    public Button calcButton;
    public Button chalkboardButton;
    public ImageButton equationButton;
    public ImageButton copyButton;
    public ImageButton matrixAButton;
    public ImageButton matrixBButton;
    public TextView headerText;
    public TextView resultText;
    public Context context;
    public FormulaChoiceListener formulaListener;
    /**
     * Equals the spinner position plus 2, so it ranges over 2 to 5, and bounds every read of the
     * input grids in solveSystem.
     */
    public int matrixSize = 2; // 2x2 é o padrão
    /**
     * Parallel to titleIds: entry i of one belongs with entry i of the other, so both arrays must
     * keep the same length.
     */
    public final int[] imageIds = {
            R.drawable.img_calc_matrix_syslin
    };
    public final int[] titleIds = {
            R.string.list_main_formula_matrix_linear_system
    };
    public final ClickDispatcher matrixClickListener = new ClickDispatcher(20, this);
    /**
     * Serialized form of the most recent successful result; it is also stored in the history item,
     * and showResult(null) leaves it unchanged.
     */
    public String solutionText;
    public final CopyLongClickListener matrixLongClickListener = new CopyLongClickListener(27, this);
    public MemoryStore memory;

    public MatrixSystemFragment() {
    }

    /**
     * The host must implement FormulaChoiceListener or attaching fails with a RuntimeException;
     * the context is also kept because later code casts it to FormulaActivity.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FormulaChoiceListener) {
            formulaListener = (FormulaChoiceListener) context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
        this.context = context;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((FormulaActivity) context).setToolbarTitle(getString(R.string.list_main_formula_matrix_linear_system));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_matrix_sys_linear);
        for (int i = 0; i < varAInputs.length; i++) {
            for (int j = 0; j < varAInputs[0].length; j++) {
                varAInputs[i][j].setOnEditorActionListener(this);
                varBInputs[i][j].setOnEditorActionListener(this);

                // Removing the watcher before adding it keeps a field from holding this fragment
                // twice when onResume runs again, which would otherwise run afterTextChanged twice
                // per edit.
                varAInputs[i][j].removeTextChangedListener(this);
                varAInputs[i][j].addTextChangedListener(this);
                varBInputs[i][j].removeTextChangedListener(this);
                varBInputs[i][j].addTextChangedListener(this);
            }
        }
        // Every resume returns the spinner to the first entry, the 2×2 size.
        sizeSpinner.setSelection(0);
        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        matrixAButton.setOnClickListener(matrixClickListener);
        matrixBButton.setOnClickListener(matrixClickListener);
        copyButton.setOnLongClickListener(matrixLongClickListener);
        matrixAButton.setOnLongClickListener(matrixLongClickListener);
        matrixBButton.setOnLongClickListener(matrixLongClickListener);
        calcButton.setOnClickListener(this);
        sizeSpinner.setOnItemSelectedListener(this);
        // A new MemoryStore is made on each resume and is what solveSystem saves results into.
        memory = new MemoryStore(context);

        Resources resources = context.getResources();
        equationButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_calc_matrix_syslin));
        headerText.setText(resources.getString(R.string.list_main_formula_matrix_linear_system));
        animateView(equationButton);
        // Inputs are wiped on every resume, so values typed before leaving the screen are not
        // kept.
        clearInputs();
    }

    /**
     * A non-null matrix is shown one unknown per row, read from column 0; a 2×1 result gives X1 =
     * v1, a line break, then X2 = v2, with no break after the last row. Null clears the answer to
     * "-" and hides the chalkboard and copy button.
     */
    public final void showResult(Matrix resultMatrix) {
        if (resultMatrix != null) {
            double[][] resultMatrixArray = resultMatrix.data;
            StringBuilder resultBuilder = new StringBuilder();
            for (int i = 0; i < resultMatrixArray.length; i++) {
                resultBuilder.append("X<sub><small>").append(i + 1).append("</small></sub> = ");
                resultBuilder.append(qa.b(resultMatrixArray[i][0]));
                if (i < resultMatrixArray.length - 1) {
                    resultBuilder.append("<br />");
                }
            }
            CharSequence resultAnswer = Html.fromHtml(resultBuilder.toString());
            resultText.setText(resultAnswer);
            ((FormulaActivity) context).collapseAppBar();
            hideKeyboard(context, varAInputs[0][0]);
            clearErrors();
            chalkboardLayout.setVisibility(View.VISIBLE);
            chalkboardButton.setOnClickListener(this);
        } else {
            resultText.setText("-");
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
            // Only solveSystem makes the copy button visible again, just before it shows a result.
            copyButton.setVisibility(View.GONE);
        }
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View inflatedView = inflater.inflate(R.layout.fragment_formula_matrix_syslin, container, false);
        int varA[][] = {
                {R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15},
                {R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25},
                {R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35},
                {R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45},
                {R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55},
        };
        int varB[][] = {
                {R.id.tie_var_b11, R.id.tie_var_b12, R.id.tie_var_b13, R.id.tie_var_b14, R.id.tie_var_b15},
                {R.id.tie_var_b21, R.id.tie_var_b22, R.id.tie_var_b23, R.id.tie_var_b24, R.id.tie_var_b25},
                {R.id.tie_var_b31, R.id.tie_var_b32, R.id.tie_var_b33, R.id.tie_var_b34, R.id.tie_var_b35},
                {R.id.tie_var_b41, R.id.tie_var_b42, R.id.tie_var_b43, R.id.tie_var_b44, R.id.tie_var_b45},
                {R.id.tie_var_b51, R.id.tie_var_b52, R.id.tie_var_b53, R.id.tie_var_b54, R.id.tie_var_b55},
        };
        // Rows are fixed at 5 and columns come from the id tables (also 5), so every field exists
        // in both grids even though B uses only column 0.
        varAInputs = new TextInputEditText[5][varA[0].length];
        varBInputs = new TextInputEditText[5][varB[0].length];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < varA[0].length; j++) {
                varAInputs[i][j] = inflatedView.findViewById(varA[i][j]);
                varBInputs[i][j] = inflatedView.findViewById(varB[i][j]);
            }
        }
        equationButton = inflatedView.findViewById(R.id.imb_equation);
        copyButton = inflatedView.findViewById(R.id.imb_copy);
        matrixAButton = inflatedView.findViewById(R.id.imb_var_matrix_a);
        matrixBButton = inflatedView.findViewById(R.id.imb_var_matrix_b);
        sizeSpinner = inflatedView.findViewById(R.id.spn_an);
        chalkboardLayout = inflatedView.findViewById(R.id.lnl_chalkboard);
        headerText = inflatedView.findViewById(R.id.txv_header_unknown);
        calcButton = inflatedView.findViewById(R.id.btn_calc);
        chalkboardButton = inflatedView.findViewById(R.id.btn_chalkboard);
        resultText = inflatedView.findViewById(R.id.txv_game_result_answer);
        return inflatedView;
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
    public final void afterTextChanged(Editable input) {
        // The edited field is found by comparing its Editable by identity; a text at or over the
        // length limit marks only that field, while a shorter text clears the errors on every
        // field, including parse errors on other fields.
        if (input.length() >= getLengthLimit(LIMIT_REAL)) {
            for (int i = 0; i < varAInputs.length; i++) {
                for (int j = 0; j < varAInputs[0].length; j++) {
                    if (input == varAInputs[i][j].getEditableText()) varAInputs[i][j].setError(getErrorMessage(6));
                    if (input == varBInputs[i][j].getEditableText()) varBInputs[i][j].setError(getErrorMessage(6));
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
    public final void onModeChanged(int choice) {
        // Função não utilizada nesta classe
        // Só precisa implementar por causa da interface
    }

    @Override
    public final void onClick(View clickedView) {
        // Each button only starts its click animation; the real work runs when the animation ends,
        // with codes 0 for calculate, 1 for equation, 2 for chalkboard and 3 for copy.
        if (clickedView.getId() == R.id.btn_calc) {
            ViewUtils.animateClick(calcButton, new ActionAnimatorListener(this, 0));
        } else if (clickedView.getId() == R.id.imb_equation) {
            ViewUtils.animateClick(equationButton, new ActionAnimatorListener(this, 1));
        } else if (clickedView.getId() == R.id.btn_chalkboard) {
            ViewUtils.animateClick(chalkboardButton, new ActionAnimatorListener(this, 2));
        } else if (clickedView.getId() == R.id.imb_copy) {
            ViewUtils.animateClick(copyButton, new ActionAnimatorListener(this, 3));
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done solves at once, with no click animation; only the last visible B field is given
        // that IME action in onItemSelected.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            solveSystem();
            return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
        // For example, spinner position 1 gives matrixSize 3, so A fields [0..2][0..2] and B
        // fields [0..2][0] stay visible and the rest are hidden with no IME action.
        matrixSize = sizeSpinner.getSelectedItemPosition() + 2;
        for (int i = 0; i < varAInputs.length; i++) {
            for (int j = 0; j < varAInputs[0].length; j++) {
                if (i < matrixSize && j < matrixSize) {
                    varAInputs[i][j].setVisibility(View.VISIBLE);
                    varAInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    varAInputs[i][j].setVisibility(View.GONE);
                    varAInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
                if (i < matrixSize && j < 1) {
                    varBInputs[i][j].setVisibility(View.VISIBLE);
                    varBInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    varBInputs[i][j].setVisibility(View.GONE);
                    varBInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }
        // The last visible B field receives Done so the keyboard can trigger solveSystem from
        // there.
        varBInputs[matrixSize - 1][0].setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Clears the answer shown for the previous size, with its chalkboard and copy button.
        showResult(null);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Tenta resolver o sistema de equações com os valores digitados.
     */
    public final void solveSystem() {
        // Only the visible top-left block is read, in row-major order with A before B; the first
        // field that fails to parse is marked and the method returns without solving.
        double[][] coefA = new double[matrixSize][matrixSize];
        double[][] coefB = new double[matrixSize][1];
        double coefficient;
        TextInputEditText inputField = null;
        for (int i = 0; i < matrixSize; i++) {
            for (int j = 0; j < matrixSize; j++) {
                try {
                    coefficient = NumberParser.parse(varAInputs[i][j]);
                    coefA[i][j] = coefficient;
                } catch (NumberFormatException | NullPointerException error) {
                    inputField = varAInputs[i][j];
                    showInputError(context, inputField, getErrorMessage(1));
                    return;
                }
            }
        }
        for (int j = 0; j < matrixSize; j++) {
            try {
                coefficient = NumberParser.parse(varBInputs[j][0]);
                coefB[j][0] = coefficient;
            } catch (NumberFormatException | NullPointerException error) {
                inputField = varBInputs[j][0];
                showInputError(context, inputField, getErrorMessage(1));
                return;
            }
        }
        // A RuntimeException from Matrix whose message is "erro_illegal_dimension" maps to error
        // message 7 and any other to message 8, both shown on the first A field.
        try {
            Matrix matrixA = new Matrix(coefA);
            Matrix matrixB = new Matrix(coefB);
            Matrix matrixResult = matrixA.solve(matrixB);
            // The result is serialized and saved to history before the copy button appears and the
            // answer is displayed.
            solutionText = matrixResult.serialize();
            memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, matrixResult.toHtml(), solutionText));
            copyButton.setVisibility(View.VISIBLE);
            showResult(matrixResult);
        } catch (RuntimeException error) {
            if (error.getMessage().equals("erro_illegal_dimension")) {
                showInputError(context, varAInputs[0][0], getErrorMessage(7));
            } else {
                showInputError(context, varAInputs[0][0], getErrorMessage(8));
            }
        }
    }

    /**
     * Limpa as entradas da matriz digitada.
     */
    public final void clearInputs() {
        // All 25 fields of each grid are cleared, hidden ones included, so a later switch to a
        // larger size shows no leftover values.
        for (int i = 0; i < varAInputs.length; i++) {
            for (int j = 0; j < varAInputs[0].length; j++) {
                varAInputs[i][j].setText("");
                varBInputs[i][j].setText("");
            }
        }
        showResult(null);
        clearErrors();
        // Focus returns to the first A field, where entry starts.
        varAInputs[0][0].requestFocus();
    }

    /**
     * Limpa os erros dos inputs do usuário.
     */
    public final void clearErrors() {
        for (int i = 0; i < varAInputs.length; i++) {
            for (int j = 0; j < varAInputs[0].length; j++) {
                varAInputs[i][j].setError(null);
                varBInputs[i][j].setError(null);
            }
        }
    }

    /**
     * Exibe na tela um erro causado pela inserção de dados incorretos.
     *
     * @param context    Contexto da activity.
     * @param inputField Campo de entrada que causou o erro.
     * @param message    Mensagem para exibição no campo de entrada.
     */
    public final void showInputError(Context context, TextInputEditText inputField, String message) {
        // Besides marking the field and opening the keyboard, this resets the result, so an
        // earlier answer is not left on screen beside invalid input.
        inputField.setError(message);
        inputField.requestFocus();
        showKeyboard(context, inputField);
        showResult(null);
    }
}
