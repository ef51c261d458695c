/*
 * Drives a screen that solves the geometric-progression sum relation for one of three unknowns
 * chosen by mode. Mode 0 computes firstValue via gpSumValue, mode 1 computes secondValue via
 * gpFirstTermValue, and mode 2 computes thirdValue via gpTermCountValue, with fourthValue always
 * an input. applyMode hides the row of the unknown and chains IME actions so that Done on the last
 * field triggers calculate. calculate parses the visible fields, asks the SequenceSolver for the
 * value and its step text, and sends parse or solver failures to the matching field's error.
 * showResult and reset keep the answer, chalkboard, copy button and error state in step, and
 * onViewCreated runs applyMode and reset before any input arrives.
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
import android.widget.TextView;

import app.util.ViewUtils;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import androidx.core.content.ContextCompat;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.html.CommonUtils;
import app.util.NumberParser;
import app.vector.SequenceSolver;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class GeometricSumFragment extends BaseFragment
        implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener,
        AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * mode selects the unknown as 0, 1 or 2 and indexes the three parallel arrays below; reset
     * compares it with DEFAULT_MODE to pick the field that gets focus first.
     */
    public static final int DEFAULT_MODE = 0;
    public int mode = 0;
    public Button calcButton;
    public Button chalkboardButton;
    public ImageButton equationButton;
    public ImageButton copyButton;
    public TextView headerText;
    public TextView answerText;
    public TextView qText;
    public TextView var1Text;
    public TextView var2Text;
    public TextView var3Text;
    public LinearLayout row1;
    public LinearLayout row2;
    public LinearLayout row3;
    public LinearLayout row4;
    public LinearLayout chalkboardLayout;
    public TextInputEditText firstEdit;
    public TextInputEditText secondEdit;
    public TextInputEditText thirdEdit;
    public TextInputEditText fourthEdit;
    public TextInputLayout firstLayout;
    public TextInputLayout secondLayout;
    public TextInputLayout thirdLayout;
    public TextInputLayout fourthLayout;
    /**
     * Hold the parsed inputs and the solved unknown, which is written back into its own field:
     * firstValue in mode 0, secondValue in mode 1, thirdValue in mode 2. reset sets all of them to
     * 0, so they are not null when calculate's catch blocks compare them with zero.
     */
    public Double firstValue;
    public Double secondValue;
    public Double thirdValue;
    public Double fourthValue;
    /**
     * This is the number that showResult formats, so it must be assigned before showResult is
     * called with a non-null argument.
     */
    public Double result;
    public FormulaChoiceListener listener;
    /**
     * Set by applyMode from variableSymbols[mode] and passed to formatResult as the label of the
     * answer.
     */
    public String formulaSymbol;
    public Context context;
    /**
     * formulaImages, variableNames and variableSymbols are all indexed by mode, so each needs one
     * entry per mode, in the same order.
     */
    public final int[] formulaImages = new int[]{
            R.drawable.img_calc_gp_sum_sn,
            R.drawable.img_calc_gp_sum_a1,
            R.drawable.img_calc_gp_sum_n
    };
    public final int[] variableNames = new int[]{
            R.string.formula_var_sn_gp,
            R.string.formula_var_a1,
            R.string.formula_var_n
    };
    public final int[] variableSymbols = new int[]{
            R.string.formula_var_sn_gp_symbol,
            R.string.formula_var_a1_symbol,
            R.string.formula_var_n_symbol
    };
    public final CopyLongClickListener copyLongClickListener = new CopyLongClickListener(10, this);

    /**
     * Holds the solver's step text from the last successful calculate, next to the value kept in
     * result.
     */
    public String resultText;
    public SequenceSolver calculator;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host is also cast to FormulaActivity in onViewCreated and showResult, so it must be
        // that activity as well as a FormulaChoiceListener. Any other host fails here with a
        // RuntimeException.
        if (context instanceof FormulaChoiceListener) {
            listener = (FormulaChoiceListener) context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context,
                    " Must implements OnFormulaChoiceListener()!"));
        }
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called, and the
        // erase action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_formula_gp_sum, container, false);

        // The ids pair by suffix. real_signed_1 and real_signed_2 are the first and second fields,
        // natural_unsigned_1 is the third, and real_signed_3 is the fourth field together with its
        // qText label.
        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);
        headerText = view.findViewById(R.id.txv_header_unknown);
        answerText = view.findViewById(R.id.txv_game_result_answer);
        var1Text = view.findViewById(R.id.txv_var_real_signed_1);
        var2Text = view.findViewById(R.id.txv_var_real_signed_2);
        var3Text = view.findViewById(R.id.txv_var_natural_unsigned_1);
        qText = view.findViewById(R.id.txv_var_real_signed_3);
        row1 = view.findViewById(R.id.lnl_var_real_signed_1);
        row2 = view.findViewById(R.id.lnl_var_real_signed_2);
        row3 = view.findViewById(R.id.lnl_var_natural_unsigned_1);
        row4 = view.findViewById(R.id.lnl_var_real_signed_3);
        chalkboardLayout = view.findViewById(R.id.lnl_chalkboard);
        firstEdit = view.findViewById(R.id.tie_var_real_signed_1);
        secondEdit = view.findViewById(R.id.tie_var_real_signed_2);
        thirdEdit = view.findViewById(R.id.tie_var_natural_unsigned_1);
        fourthEdit = view.findViewById(R.id.tie_var_real_signed_3);
        firstLayout = view.findViewById(R.id.til_var_real_signed_1);
        secondLayout = view.findViewById(R.id.til_var_real_signed_2);
        thirdLayout = view.findViewById(R.id.til_var_natural_unsigned_1);
        fourthLayout = view.findViewById(R.id.til_var_real_signed_3);
        calcButton = view.findViewById(R.id.btn_calc);
        chalkboardButton = view.findViewById(R.id.btn_chalkboard);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity) context).setToolbarTitle(getResources()
                .getString(R.string.list_main_formula_gp_sum));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_gp_sum);

        // The first three labels and hints follow the order of the arrays. The fourth field never
        // becomes the unknown, so its label and hint come directly from the q resources.
        CommonUtils.setHtmlText(getResources(), variableSymbols[0], var1Text);
        CommonUtils.setHtmlText(getResources(), variableSymbols[1], var2Text);
        CommonUtils.setHtmlText(getResources(), variableSymbols[2], var3Text);
        qText.setText(Html.fromHtml(getResources().getString(R.string.formula_var_q_symbol)));
        CommonUtils.setHtmlHint(getResources(), variableNames[0], firstLayout);
        CommonUtils.setHtmlHint(getResources(), variableNames[1], secondLayout);
        CommonUtils.setHtmlHint(getResources(), variableNames[2], thirdLayout);
        fourthLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_q)));
        // The chalkboard button is not wired here; showResult attaches its listener only while a
        // result is shown.
        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        copyButton.setOnLongClickListener(copyLongClickListener);
        // Each field gets both listeners: Done starts calculate, and every edit rechecks the
        // length limits.
        firstEdit.setOnEditorActionListener(this);
        firstEdit.addTextChangedListener(this);
        secondEdit.setOnEditorActionListener(this);
        secondEdit.addTextChangedListener(this);
        thirdEdit.setOnEditorActionListener(this);
        thirdEdit.addTextChangedListener(this);
        fourthEdit.setOnEditorActionListener(this);
        fourthEdit.addTextChangedListener(this);
        calcButton.setOnClickListener(this);

        // calculator must exist before calculate can run. applyMode and reset then put the views
        // into the current mode with empty fields, zeroed values and no answer.
        calculator = new SequenceSolver(context, 9);
        applyMode();
        reset();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Erase clears all inputs and the answer. Other items return false so that other handlers
        // can take them.
        if (id == R.id.action_erase) {
            reset();
            return true;
        }
        return false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // s is compared by identity with each field's Editable to find which field changed. The
        // third field is checked against LIMIT_SHORT with message 5, and the others against
        // LIMIT_REAL with message 6. An edit under both limits clears errors on all four fields,
        // including errors set by calculate.
        if (s.length() >= getLengthLimit(LIMIT_REAL) && s != thirdEdit.getEditableText()) {
            if (s == firstEdit.getEditableText()) {
                firstLayout.setError(getErrorMessage(6));
            } else if (s == secondEdit.getEditableText()) {
                secondLayout.setError(getErrorMessage(6));
            } else if (s == fourthEdit.getEditableText()) {
                fourthLayout.setError(getErrorMessage(6));
            }
        } else if (s.length() >= getLengthLimit(LIMIT_SHORT)) {
            if (s == thirdEdit.getEditableText()) {
                thirdLayout.setError(getErrorMessage(5));
            }
        } else {
            clearErrors();
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onModeChanged(int mode) {
        // Setting mode first lets applyMode and reset both act on the new mode. reset then drops
        // inputs and any answer computed for the previous unknown.
        this.mode = mode;
        applyMode();
        reset();
    }

    @Override
    public final void onClick(View view) {
        // Each button maps to an index from 0 to 3, which is handed to FormulaAnimationListener7
        // together with the click animation. Any other id returns without animating.
        int loc;
        View viewToAnimate;
        if (view.getId() == R.id.btn_calc) {
            loc = 0;
            viewToAnimate = calcButton;
        } else if (view.getId() == R.id.imb_equation) {
            loc = 1;
            viewToAnimate = equationButton;
        } else if (view.getId() == R.id.btn_chalkboard) {
            loc = 2;
            viewToAnimate = chalkboardButton;
        } else if (view.getId() == R.id.imb_copy) {
            loc = 3;
            viewToAnimate = copyButton;
        } else {
            return;
        }
        ViewUtils.animateClick(viewToAnimate, new FormulaAnimationListener7(this, loc));
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only DONE starts calculate, and applyMode gives DONE only to fourthEdit. Returning true
        // consumes the action; returning false leaves it to the field's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            calculate();
            return true;
        }
        return false;
    }

    public final void calculate() {
        Context context = this.context;
        // layout is moved to each field just before that field is parsed, so the catch reports on
        // the field that failed. For example, in mode 0, if parsing thirdEdit throws, layout is
        // thirdLayout and message 1 appears there.
        TextInputLayout layout = null;
        try {
            // Each mode parses only its three input fields and skips the unknown's field. An
            // unrecognised mode returns before anything is changed.
            switch (mode) {
                case 0:
                    layout = secondLayout;
                    secondValue = NumberParser.parse(secondEdit);
                    layout = thirdLayout;
                    thirdValue = NumberParser.parse(thirdEdit);
                    layout = fourthLayout;
                    fourthValue = NumberParser.parse(fourthEdit);
                    break;
                case 1:
                    layout = firstLayout;
                    firstValue = NumberParser.parse(firstEdit);
                    layout = thirdLayout;
                    thirdValue = NumberParser.parse(thirdEdit);
                    layout = fourthLayout;
                    fourthValue = NumberParser.parse(fourthEdit);
                    break;
                case 2:
                    layout = firstLayout;
                    firstValue = NumberParser.parse(firstEdit);
                    layout = secondLayout;
                    secondValue = NumberParser.parse(secondEdit);
                    layout = fourthLayout;
                    fourthValue = NumberParser.parse(fourthEdit);
                    break;
                default:
                    return;
            }
        } catch (NumberFormatException | NullPointerException e) {
            showError(context, layout, getErrorMessage(1));
            return;
        }

        try {
            switch (mode) {
                case 0:
                    // In modes 0 and 1 the solver takes the fourth field's value before the
                    // third's, unlike the field order. Each result is chained into both result and
                    // the unknown's own field, and resultText keeps the matching steps.
                    result = firstValue = calculator
                            .gpSumValue(secondValue, fourthValue, thirdValue);
                    resultText = calculator.gpSumSteps(secondValue, fourthValue, thirdValue);
                    // showResult only checks its argument for null; the number it shows comes from
                    // the result field set just above.
                    showResult(result);
                    break;
                case 1:
                    result = secondValue = calculator
                            .gpFirstTermValue(firstValue, fourthValue, thirdValue);
                    resultText = calculator.gpFirstTermSteps(firstValue, fourthValue, thirdValue);
                    showResult(secondValue);
                    break;
                // This branch handles mode 2 only, because the parse step has already returned for
                // any mode other than 0, 1 and 2.
                default:
                    result = thirdValue = calculator
                            .gpTermCountValue(firstValue, secondValue, fourthValue);
                    resultText = calculator.gpTermCountSteps(firstValue, secondValue, fourthValue);
                    showResult(thirdValue);
                    break;
            }
        } catch (ArithmeticException e) {
            // Solving for n with a zero first term points at the first-term field
            if (mode == 2 && secondValue == 0) {
                showError(context, secondLayout, e.getMessage());
            } else {
                showError(context, fourthLayout, e.getMessage());
            }
        } catch (IllegalArgumentException e) {
            // A zero term count points at the n field
            if (mode != 2 && thirdValue == 0) {
                showError(context, thirdLayout, e.getMessage());
            } else {
                showError(context, fourthLayout, e.getMessage());
            }
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The result is recalculated only when allFilled accepts all four fields. Otherwise the
        // answer is cleared so it does not describe stale input.
        if (allFilled(new TextInputEditText[]{secondEdit, thirdEdit, firstEdit, fourthEdit})) {
            calculate();
        } else {
            showResult(null);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public final void reset() {
        // Values are zeroed rather than nulled. Clearing the texts afterwards also runs
        // afterTextChanged for each field.
        firstValue = 0d;
        secondValue = 0d;
        thirdValue = 0d;
        fourthValue = 0d;
        result = 0d;
        firstEdit.setText("");
        secondEdit.setText("");
        thirdEdit.setText("");
        fourthEdit.setText("");
        showResult(null);
        clearErrors();
        // Mode 0 hides row1 and gives firstEdit no IME action, so input starts at secondEdit;
        // modes 1 and 2 start at firstEdit.
        if (mode == DEFAULT_MODE) {
            secondEdit.requestFocus();
        } else {
            firstEdit.requestFocus();
        }
    }

    public final void clearErrors() {
        firstLayout.setError(null);
        secondLayout.setError(null);
        thirdLayout.setError(null);
        fourthLayout.setError(null);
        // Disabling error display on each Material TextInputLayout also hides the error view that
        // setError(null) alone leaves in place.
        firstLayout.setErrorEnabled(false);
        secondLayout.setErrorEnabled(false);
        thirdLayout.setErrorEnabled(false);
        fourthLayout.setErrorEnabled(false);
    }

    public final void showError(Context context, TextInputLayout textInputLayout, String error) {
        // showResult(null) does not clear errors, so this message stays visible while the answer
        // is reset to "-".
        textInputLayout.setError(error);
        textInputLayout.requestFocus();
        showKeyboard(context, textInputLayout);
        showResult(null);
    }

    public final void showResult(Double result) {
        // A shown result collapses the app bar, hides the keyboard and clears field errors. It
        // also reveals the chalkboard and attaches its click listener, so onClick can get index 2
        // only after a result exists.
        if (result != null) {
            answerText.setText(Html.fromHtml(formatResult(formulaSymbol, this.result)));
            ((FormulaActivity) context).collapseAppBar();
            BaseFragment.hideKeyboard(context, fourthEdit);
            clearErrors();
            chalkboardLayout.setVisibility(View.VISIBLE);
            chalkboardButton.setOnClickListener(this);
        } else {
            answerText.setText("-");
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
        }
        // The copy button is visible exactly when a result is shown.
        copyButton.setVisibility(result != null ? View.VISIBLE : View.GONE);
    }

    public final void applyMode() {
        Resources resources = context.getResources();
        // Each case hides the row of its unknown, gives that field IME_ACTION_NONE, chains NEXT
        // through the visible inputs and ends with DONE on fourthEdit. The header, the equation
        // image and formulaSymbol come from index mode of the parallel arrays.
        switch (mode) {
            case 0:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context,
                        formulaImages[mode]));
                headerText.setText(resources.getString(variableNames[mode]));
                formulaSymbol = resources.getString(variableSymbols[mode]);
                row1.setVisibility(View.GONE);
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.VISIBLE);
                row4.setVisibility(View.VISIBLE);
                firstEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
                secondEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                thirdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                fourthEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                secondEdit.requestFocus();
                break;
            case 1:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context,
                        formulaImages[mode]));
                headerText.setText(resources.getString(variableNames[mode]));
                formulaSymbol = resources.getString(variableSymbols[mode]);
                row1.setVisibility(View.VISIBLE);
                row2.setVisibility(View.GONE);
                row3.setVisibility(View.VISIBLE);
                row4.setVisibility(View.VISIBLE);
                firstEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                secondEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
                thirdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                fourthEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                firstEdit.requestFocus();
                break;
            case 2:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context,
                        formulaImages[mode]));
                headerText.setText(resources.getString(variableNames[mode]));
                formulaSymbol = resources.getString(variableSymbols[mode]);
                row1.setVisibility(View.VISIBLE);
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.GONE);
                row4.setVisibility(View.VISIBLE);
                firstEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                secondEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                thirdEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
                fourthEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                firstEdit.requestFocus();
                break;
            // An unknown mode leaves the views as they are, but the equation button is still
            // animated below.
            default:
                // do nothing
        }
        animateView(equationButton);
    }
}
