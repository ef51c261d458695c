/*
 * Solves a quadratic equation in one of two modes: mode 0 reads coefficients a, b and c and asks
 * SequenceSolver for the roots, and mode 1 reads roots x1 and x2 and builds the monic coefficients
 * a = 1, b = -(x1 + x2), c = x1 * x2. onAttach keeps the host context, onCreateView binds the
 * widgets, and onViewCreated wires listeners, creates the solver and then runs updateMode and
 * reset, so every later call expects those widgets to be bound. The mode field is shared by
 * updateMode, solve and reset and decides which rows show, which inputs are parsed and where focus
 * lands. solve runs from the keyboard's done action, stores results through addHistoryEntry or
 * MemoryStore and displays them with showResult, while parse and length errors go to the matching
 * TextInputLayout.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import app.base.BaseFragment;
import app.history.HistoryItem;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.ComplexNumber;
import app.vector.SequenceSolver;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings({"deprecation", "BooleanMethodIsAlwaysInverted"})
public class Equation2DegreeFragment extends BaseFragment
        implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    // Set in onAttach; later code reads resources from it and casts it to FormulaActivity, so the
    // host must be that activity as well as a FormulaChoiceListener.
    public Context context;
    public FormulaChoiceListener formulaListener;

    public ImageButton equationImageButton;
    public Button calcButton, chalkboardButton;
    public TextView headerText, resultAnswerView;
    public TextView labelA, labelB, labelC, labelX1, labelX2;
    public TextInputEditText inputA, inputB, inputC, inputX1, inputX2;
    public LinearLayout rowCoefficientA, rowCoefficientB, rowCoefficientC, rowRoot1, rowRoot2;
    public TextInputLayout layoutA, layoutB, layoutC, layoutX1, layoutX2;
    public LinearLayout chalkboardLayout;

    // Built anew in onViewCreated; solve calls it only in mode 0, since mode 1 uses only the
    // static quadraticPolynomialText.
    public SequenceSolver solver;
    // Last parsed values. reset sets all five to 0, and solve overwrites them one field at a time,
    // so after a failed parse the fields read before it hold new values and the rest keep old
    // ones.
    public Double coefficientA, coefficientB, coefficientC;
    public Double root1, root2;
    // HTML text for the result view; reset stores "-", the same placeholder that showResult(null)
    // writes to the view.
    public String resultText;

    // 0 shows the coefficient inputs and finds roots, 1 shows the root inputs and finds
    // coefficients; any other value makes solve do nothing and updateMode only animate the image.
    public int mode = 0;
    public static final int MODE_ROOTS = 0;
    // Both arrays are indexed by mode and hold exactly two entries, for modes 0 and 1.
    public final int[] imageIds = {R.drawable.img_calc_equ2degree_roots, R.drawable.img_calc_equ2degree_coefficient};
    public final int[] titleIds = {R.string.formula_equ2degree_roots, R.string.formula_equ2degree_coefficient};

    @Override
    public final void onAttach(Context context) {
        // Fails at once with a RuntimeException when the host lacks FormulaChoiceListener, so
        // context is only ever set to a host that has it.
        super.onAttach(context);
        if (context instanceof FormulaChoiceListener) {
            formulaListener = (FormulaChoiceListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(context + " Must implements OnFormulaChoiceListener()!");
        }
    }

    @Override
    public final void onModeChanged(int mode) {
        // updateMode runs before reset so that reset's focus request matches the new mode; both
        // touch the bound widgets, so this needs the view to exist.
        this.mode = mode;
        updateMode();
        reset();
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 'done' on the last field of the form submits it
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Only the done action, which updateMode gives to the last visible input, triggers
            // solve; returning false leaves next and every other action to default handling.
            solve();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(View v) {

        View view;
        // Each button passes its own index (0, 1 or 2) to FormulaAnimListener, and that index is
        // what tells them apart.
        switch (v.getId()) {
            // Clicks from any other id do nothing; each handled click is passed to
            // ViewUtils.animateClick with a FormulaAnimListener.
            case R.id.btn_calc:
                view = calcButton;
                ViewUtils.animateClick(view, new FormulaAnimListener(Equation2DegreeFragment.this, 0));
                break;
            case R.id.imb_equation:
                view = equationImageButton;
                ViewUtils.animateClick(view, new FormulaAnimListener(Equation2DegreeFragment.this, 1));
                break;
            case R.id.btn_chalkboard:
                view = chalkboardButton;
                ViewUtils.animateClick(view, new FormulaAnimListener(Equation2DegreeFragment.this, 2));
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes onCreateOptionsMenu and onOptionsItemSelected get called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // Only binds widgets; text and listeners are set in onViewCreated. Rows 1 to 3 of the
        // layout hold a, b and c, and rows 4 and 5 hold x1 and x2.
        View fragmentView = inflater.inflate(
                R.layout.fragment_formula_equ2degree, container, false);

        equationImageButton = fragmentView.findViewById(R.id.imb_equation);

        headerText = fragmentView.findViewById(R.id.txv_header_unknown);
        resultAnswerView = fragmentView.findViewById(R.id.txv_game_result_answer);

        labelA = fragmentView.findViewById(R.id.txv_var_real_signed_1);
        labelB = fragmentView.findViewById(R.id.txv_var_real_signed_2);
        labelC = fragmentView.findViewById(R.id.txv_var_real_signed_3);
        labelX1 = fragmentView.findViewById(R.id.txv_var_real_signed_4);
        labelX2 = fragmentView.findViewById(R.id.txv_var_real_signed_5);

        rowCoefficientA = fragmentView.findViewById(R.id.lnl_var_real_signed_1);
        rowCoefficientB = fragmentView.findViewById(R.id.lnl_var_real_signed_2);
        rowCoefficientC = fragmentView.findViewById(R.id.lnl_var_real_signed_3);
        rowRoot1 = fragmentView.findViewById(R.id.lnl_var_real_signed_4);
        rowRoot2 = fragmentView.findViewById(R.id.lnl_var_real_signed_5);

        inputA = fragmentView.findViewById(R.id.tie_var_real_signed_1);
        inputB = fragmentView.findViewById(R.id.tie_var_real_signed_2);
        inputC = fragmentView.findViewById(R.id.tie_var_real_signed_3);
        inputX1 = fragmentView.findViewById(R.id.tie_var_real_signed_4);
        inputX2 = fragmentView.findViewById(R.id.tie_var_real_signed_5);

        layoutA = fragmentView.findViewById(R.id.til_var_real_signed_1);
        layoutB = fragmentView.findViewById(R.id.til_var_real_signed_2);
        layoutC = fragmentView.findViewById(R.id.til_var_real_signed_3);
        layoutX1 = fragmentView.findViewById(R.id.til_var_real_signed_4);
        layoutX2 = fragmentView.findViewById(R.id.til_var_real_signed_5);

        calcButton = fragmentView.findViewById(R.id.btn_calc);

        chalkboardLayout = fragmentView.findViewById(R.id.lnl_chalkboard);
        chalkboardButton = fragmentView.findViewById(R.id.btn_chalkboard);

        return fragmentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // get reference to the parent activity
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_equ2degree));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_equ2degree);

        // Symbols and hints are rendered through Html.fromHtml, so their string resources are read
        // as HTML.
        labelA.setText(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_a_symbol)));
        labelB.setText(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_b_symbol)));
        labelC.setText(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_c_symbol)));
        labelX1.setText(Html.fromHtml(getResources().getString(R.string.formula_var_x1_symbol)));
        labelX2.setText(Html.fromHtml(getResources().getString(R.string.formula_var_x2_symbol)));

        layoutA.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_a_hint)));
        layoutB.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_b_hint)));
        layoutC.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_c_hint)));
        layoutX1.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_x1_hint)));
        layoutX2.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_x2_hint)));

        equationImageButton.setOnClickListener(this);

        inputA.setOnEditorActionListener(this);
        inputA.addTextChangedListener(this);

        inputB.setOnEditorActionListener(this);
        inputB.addTextChangedListener(this);

        inputC.setOnEditorActionListener(this);
        inputC.addTextChangedListener(this);

        inputX1.setOnEditorActionListener(this);
        inputX1.addTextChangedListener(this);

        inputX2.setOnEditorActionListener(this);
        inputX2.addTextChangedListener(this);

        // calcButton is wired here, while chalkboardButton gets its listener only from showResult
        // when a result exists.
        calcButton.setOnClickListener(this);

        // A new solver is created with each new view, along with the listeners and labels above.
        solver = new SequenceSolver(context, 4);

        // Mode and reset run with each new view, so it starts without typed values
        // and result.
        updateMode();
        reset();
    }

    public final void updateMode() {

        // Mode 0 shows the a, b, c rows and hides x1 and x2; mode 1 does the reverse. Each branch
        // gives done to the last visible input so onEditorAction can solve from there.
        Resources resources = context.getResources();

        switch (mode) {
            case MODE_ROOTS:

                equationImageButton.setImageDrawable(ContextCompat.getDrawable(context, imageIds[MODE_ROOTS]));
                headerText.setText(Html.fromHtml(resources.getString(titleIds[MODE_ROOTS])));

                rowCoefficientA.setVisibility(View.VISIBLE);
                rowCoefficientB.setVisibility(View.VISIBLE);
                rowCoefficientC.setVisibility(View.VISIBLE);
                rowRoot1.setVisibility(View.GONE);
                rowRoot2.setVisibility(View.GONE);

                inputA.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputB.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputC.setImeOptions(EditorInfo.IME_ACTION_DONE);

                inputA.requestFocus();

                break;
            case 1: // MODE_COEFFICIENTS

                equationImageButton.setImageDrawable(ContextCompat.getDrawable(context, imageIds[1]));
                headerText.setText(Html.fromHtml(resources.getString(titleIds[1])));

                rowCoefficientA.setVisibility(View.GONE);
                rowCoefficientB.setVisibility(View.GONE);
                rowCoefficientC.setVisibility(View.GONE);
                rowRoot1.setVisibility(View.VISIBLE);
                rowRoot2.setVisibility(View.VISIBLE);

                inputX1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputX2.setImeOptions(EditorInfo.IME_ACTION_DONE);

                inputX1.requestFocus();

                break;
        }

        // Runs for every mode value, including values that match no case.
        animateView(equationImageButton);
    }

    public final void solve() {
        // Inputs are parsed in order, and a failure leaves the switch at once through break, so
        // only the first bad field shows an error; with a valid and b unparsable, c is never read
        // and nothing is solved.
        switch (mode) {
            case MODE_ROOTS:
                try {
                    coefficientA = NumberParser.parse(inputA);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutA, getErrorMessage(1));
                    break;
                }
                try {
                    coefficientB = NumberParser.parse(inputB);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutB, getErrorMessage(1));
                    break;
                }
                try {
                    coefficientC = NumberParser.parse(inputC);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutC, getErrorMessage(1));
                    break;
                }
                try {
                    // If either solver call throws IllegalArgumentException, its message is shown
                    // on layoutA whichever coefficient caused it, and showResult is skipped.
                    resultText = solver.quadraticRootsString(coefficientA, coefficientB, coefficientC);

                    double roots[] = solver.quadraticRoots(coefficientA, coefficientB, coefficientC);
                    // The sign of roots[0] picks the branch: zero or positive logs roots[1] and
                    // roots[2] as plain values, x2 before x1, while negative treats them as
                    // complex.
                    if (roots[0] > 0) {
                        addHistoryEntry(context.getResources().getString(R.string.formula_var_x2_symbol), roots[2]);
                        addHistoryEntry(context.getResources().getString(R.string.formula_var_x1_symbol), roots[1]);
                    } else if (roots[0] == 0) {
                        addHistoryEntry(context.getResources().getString(R.string.formula_var_x2_symbol), roots[2]);
                        addHistoryEntry(context.getResources().getString(R.string.formula_var_x1_symbol), roots[1]);
                    } else {
                        // complex roots: real parts at 1 and 2, imaginary parts at 3 and 4
                        ComplexNumber x1 = new ComplexNumber(context);
                        x1.real = roots[1];
                        x1.imaginary = roots[3];
                        ComplexNumber x2 = new ComplexNumber(context);
                        x2.real = roots[2];
                        x2.imaginary = roots[4];

                        // Complex roots go to memory as serialized ComplexNumber items rather
                        // than through setVariableValue.
                        MemoryStore memory =
                                new MemoryStore(context);
                        // x2 is saved before x1, as in the real branches; each label is the
                        // symbol, " = " and the number's own text, and the item also carries the
                        // serialized number.
                        memory.saveComplexAlgebraic(new HistoryItem(MemoryStore.TYPE_COMPLEX_ALGEBRAIC, context.getResources().getString(R.string.formula_var_x2_symbol) + " = " + x2.toString(), x2.serialize()));
                        memory.saveComplexAlgebraic(new HistoryItem(MemoryStore.TYPE_COMPLEX_ALGEBRAIC, context.getResources().getString(R.string.formula_var_x1_symbol) + " = " + x1.toString(), x1.serialize()));
                    }

                    // update
                    showResult(resultText);

                } catch (IllegalArgumentException e) {
                    showError(context, layoutA, e.getMessage());
                }
                break;
            // Same parse-then-stop rule as mode 0, applied to x1 and then x2.
            case 1: // MODE_COEFFICIENTS
                try {
                    root1 = NumberParser.parse(inputX1);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutX1, getErrorMessage(1));
                    break;
                }
                try {
                    root2 = NumberParser.parse(inputX2);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutX2, getErrorMessage(1));
                    break;
                }
                // a = 1, b = -(x1 + x2) / a, c = x1 * x2 / a
                double[] coefficients = {1.0, -(root1 + root2) / 1.0, root1 * root2 / 1.0};
                // Example: x1 = 2 and x2 = 3 give "a = 1.0", "b = -5.0" and "c = 6.0", since
                // Double concatenation prints a decimal point; the polynomial text follows after a
                // blank line.
                resultText = "a = "
                        + coefficients[0] + "<br />"
                        + "b = "
                        + coefficients[1] + "<br />"
                        + "c = "
                        + coefficients[2] + "<br /><br />"
                        + "f(x) = "
                        + SequenceSolver.quadraticPolynomialText(
                        coefficients[0],
                        coefficients[1],
                        coefficients[2]);

                // Same three values as coefficients, logged to history as a, b and c in that
                // order.
                double[] coef = {1.0, -(root1 + root2) / 1.0, root1 * root2 / 1.0};

                addHistoryEntry(context.getResources().getString(R.string.formula_var_coefficient_a_symbol), coef[0]);
                addHistoryEntry(context.getResources().getString(R.string.formula_var_coefficient_b_symbol), coef[1]);
                addHistoryEntry(context.getResources().getString(R.string.formula_var_coefficient_c_symbol), coef[2]);

                // update
                showResult(resultText);
                break;
        }
    }

    public final void reset() {
        // Puts both modes' state back to zero and empties all five inputs whatever the mode, then
        // hides the result and chalkboard through showResult(null).
        coefficientA = 0d;
        coefficientB = 0d;
        coefficientC = 0d;
        root1 = 0d;
        root2 = 0d;
        resultText = "-";

        inputA.setText("");
        inputB.setText("");
        inputC.setText("");
        inputX1.setText("");
        inputX2.setText("");

        showResult(null);
        clearErrors();

        // Focus goes to the first visible input: a for mode 0, x1 for every other mode.
        if (mode == 0)
            inputA.requestFocus();
        else
            inputX1.requestFocus();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Erase clears inputs and result but keeps the mode; other items return false so other
        // handlers can take them.
        if (item.getItemId() == R.id.action_erase) {
            reset();
            return true;
        }
        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_formula, menu);
    }

    /*
     * This is called before the text is changed.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /*
     * This is called if/when the text is changed.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // One watcher serves all five inputs, so the edited field is found by comparing Editable
        // identity. A field at or over getLengthLimit(LIMIT_REAL) gets an error. Shorter text clears errors
        // on every field, including those set by solve.
        if (s.length() >= getLengthLimit(LIMIT_REAL)) {
            if (s == inputA.getEditableText()) {
                layoutA.setError(getErrorMessage(6));
            } else if (s == inputB.getEditableText()) {
                layoutB.setError(getErrorMessage(6));
            } else if (s == inputC.getEditableText()) {
                layoutC.setError(getErrorMessage(6));
            } else if (s == inputX1.getEditableText()) {
                layoutX1.setError(getErrorMessage(6));
            } else if (s == inputX2.getEditableText()) {
                layoutX2.setError(getErrorMessage(6));
            }
        } else {
            clearErrors();
        }
    }

    public final void clearErrors() {

        // Clears all five layouts, shown or hidden, so switching modes leaves no error on a hidden
        // row.
        layoutA.setError(null);
        layoutB.setError(null);
        layoutC.setError(null);
        layoutX1.setError(null);
        layoutX2.setError(null);

        // Turning errors off after clearing the text also removes the space the error line took.
        layoutA.setErrorEnabled(false);
        layoutB.setErrorEnabled(false);
        layoutC.setErrorEnabled(false);
        layoutX1.setErrorEnabled(false);
        layoutX2.setErrorEnabled(false);
    }

    public final void showError(Context context, TextInputLayout layout, String text) {

        // Puts the message on the failing layout, focuses it and hides the keyboard before
        // removing any earlier result.
        layout.setError(text);
        layout.requestFocus();
        hideKeyboard(context, layout);

        // showResult(null) does not call clearErrors, so the error just set stays visible.
        showResult(null);
    }

    @SuppressWarnings("ChainedMethodCall")
    public final void showResult(String text) {

        // Only a non-null text calls clearErrors, so a successful solve wipes the errors from
        // earlier attempts.
        if (text != null) {
            resultAnswerView.setText(Html.fromHtml(text));
            ((FormulaActivity) context).collapseAppBar();
            hideKeyboard(context, inputX2);
            clearErrors();

            chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard listener is attached only while a result is shown and removed in the
            // null branch, so its clicks reach onClick only then.
            chalkboardButton.setOnClickListener(this);

        } else {
            resultAnswerView.setText("-");

            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
        }
    }
}
