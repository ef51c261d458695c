/*
 * Solves a simple rule of three over four values a, b, c and d, where the mode picks which one is
 * unknown. updateVariableLayout hides the unknown's input and shows its label instead, sets the
 * focus chain and keyboard actions, and picks the equation image and hint for that mode. calculate
 * reads the three known inputs in a fixed order and packs them, with the two direction flags, into
 * a SimpleRuleInput for SequenceSolver. It then shows either the value through showResult or a
 * field error through showError. Both onViewCreated and onModeChanged call updateVariableLayout
 * and then reset, in that order. The fields a to d, result, formulaSteps, chalkboardHint and the
 * flags are shared state that these methods read and overwrite.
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

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.vector.SequenceSolver;
import app.vector.SimpleRuleInput;
import androidx.core.content.ContextCompat;
import app.base.BaseFragment;
import app.util.NumberParser;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.ViewUtils;
import app.html.CommonUtils;

/**
 * One instance serves as the click, keyboard-action, item-selection and text-change listener for
 * its own views, so every callback below depends on the views bound in onCreateView. The host
 * context must implement FormulaChoiceListener, which onAttach checks. onViewCreated and
 * showResult also cast it to FormulaActivity.
 */
public class RuleOfThreeSimpleFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * Same value as the starting currentRuleMode, the mode in which a is the unknown.
     */
    public static final int DEFAULT_RULE_MODE = 0;

    /**
     * Set in onAttach and used for resources, drawables, keyboard calls and the FormulaActivity
     * casts, so none of those work before attach.
     */
    public Context context;
    /**
     * Stored from the host in onAttach after the interface check passes.
     */
    public FormulaChoiceListener formulaListener;

    public ImageButton equationButton;
    public ImageButton copyButton;
    public ImageButton arrowCol1Button;
    public ImageButton arrowCol2Button;
    public TextView unknownHeaderText;
    public TextView resultText;
    public TextView varATextView;
    public TextView varBTextView;
    public TextView varCTextView;
    public TextView varDTextView;
    public LinearLayout chalkboardLayout;
    public TextInputLayout layoutA;
    public TextInputLayout layoutB;
    public TextInputLayout layoutC;
    public TextInputLayout layoutD;
    public TextInputEditText inputAEdit;
    public TextInputEditText inputBEdit;
    public TextInputEditText inputCEdit;
    public TextInputEditText inputDEdit;
    public Button calcButton;
    public Button chalkboardButton;

    // Selects which of a, b, c, d is the unknown (0 to 3)
    public int currentRuleMode = 0;

    /**
     * Boxed values holding the last number parsed for each field. A run that stops early on a
     * parse error leaves the later fields with their values from the previous run. reset sets all
     * of them to 0.0, not null.
     */
    public Double a;
    public Double b;
    public Double c;
    public Double d;
    /**
     * Last value returned by the solver. showResult(null) hides the display but does not clear
     * this field; only reset does, to 0.0.
     */
    public Double result;

    /**
     * Copied into directionOne and directionTwo of each SimpleRuleInput. They also decide which
     * field calculate blames for an ArithmeticException. reset sets both to true together with the
     * up-arrow icon, so an up arrow goes with a true flag.
     */
    public boolean aInversed;
    public boolean bInversed;

    /**
     * Hint text for the current mode, set by updateVariableLayout. showResult passes it to
     * formatResult.
     */
    public String chalkboardHint;

    /**
     * Step-by-step text from the solver for the last successful run, overwritten on each one and
     * emptied by reset.
     */
    public String formulaSteps;

    /**
     * Built in onViewCreated. calculate dereferences it, so it can only run once the view has been
     * created.
     */
    public SequenceSolver calc;

    /**
     * Indexed by currentRuleMode, so the order a, b, c, d here must match the mode numbers 0 to 3.
     */
    public final int[] imageResIds = {
            R.drawable.img_calc_rule_3_simple_a,
            R.drawable.img_calc_rule_3_simple_b,
            R.drawable.img_calc_rule_3_simple_c,
            R.drawable.img_calc_rule_3_simple_d
    };

    /**
     * Indexed by currentRuleMode like imageResIds. It holds the same four string ids as hintResIds
     * and the input hints.
     */
    public final int[] titleResIds = {
            R.string.formula_var_rule_3_a_hint,
            R.string.formula_var_rule_3_b_hint,
            R.string.formula_var_rule_3_c_hint,
            R.string.formula_var_rule_3_d_hint
    };

    public final int[] hintResIds = {
            R.string.formula_var_rule_3_a_hint,
            R.string.formula_var_rule_3_b_hint,
            R.string.formula_var_rule_3_c_hint,
            R.string.formula_var_rule_3_d_hint
    };

    /**
     * Created at field initialisation with this fragment and code 1, and attached to copyButton in
     * onViewCreated.
     */
    public final LongClickCopyListener copyLongClickListener = new LongClickCopyListener(this, 1);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FormulaChoiceListener)) {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
        formulaListener = (FormulaChoiceListener) context;
        this.context = context;
    }

    /**
     * Each case parses only the three known inputs and never reads the unknown's field. The first
     * parse failure puts an error on that field, and its break leaves the whole switch, so the
     * later fields are not parsed and the solver is not called. For example, in mode 3 with an
     * empty A, only A gets an error and B and C keep their old values. There is no default branch,
     * so a mode outside 0 to 3 does nothing.
     */
    public final void calculate() {
        switch (currentRuleMode) {
            case 0:
                try {
                    b = NumberParser.parse(inputBEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutB, getErrorMessage(1));
                    // This break exits the switch, not just the try, which stops the rest of this
                    // case.
                    break;
                }

                try {
                    c = NumberParser.parse(inputCEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutC, getErrorMessage(1));
                    break;
                }

                try {
                    d = NumberParser.parse(inputDEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutD, getErrorMessage(1));
                    break;
                }

                try {
                    // A fresh input object on every run, filled with only the three known values
                    // and both flags. The unknown's slot is never set.
                    SimpleRuleInput inputData = new SimpleRuleInput();
                    inputData.valueB = b;
                    inputData.valueC = c;
                    inputData.valueD = d;
                    inputData.directionOne = aInversed;
                    inputData.directionTwo = bInversed;
                    // The value and the steps come from the same input, and showResult runs only
                    // after both calls return. An ArithmeticException from either call skips the
                    // display.
                    result = calc.simpleRuleValueA(inputData);
                    formulaSteps = calc.simpleRuleStepsA(inputData);
                    showResult(result);
                } catch (ArithmeticException e) {
                    if (bInversed && d == 0) {
                        showError(context, layoutD, e.getMessage());
                    } else if (c == 0) {
                        showError(context, layoutC, e.getMessage());
                    }
                }
                break;
            case 1:
                try {
                    a = NumberParser.parse(inputAEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutA, getErrorMessage(1));
                    break;
                }

                try {
                    c = NumberParser.parse(inputCEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutC, getErrorMessage(1));
                    break;
                }

                try {
                    d = NumberParser.parse(inputDEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutD, getErrorMessage(1));
                    break;
                }

                try {
                    SimpleRuleInput inputData = new SimpleRuleInput();
                    inputData.valueA = a;
                    inputData.valueC = c;
                    inputData.valueD = d;
                    inputData.directionOne = aInversed;
                    inputData.directionTwo = bInversed;
                    result = calc.simpleRuleValueB(inputData);
                    formulaSteps = calc.simpleRuleStepsB(inputData);
                    showResult(result);
                } catch (ArithmeticException e) {
                    // Same blame rule as in mode 0: D when bInversed and d is zero, otherwise C
                    // when c is zero.
                    if (bInversed && d == 0) {
                        showError(context, layoutD, e.getMessage());
                    } else if (c == 0) {
                        showError(context, layoutC, e.getMessage());
                    }
                }
                break;
            case 2:
                try {
                    a = NumberParser.parse(inputAEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutA, getErrorMessage(1));
                    break;
                }

                try {
                    b = NumberParser.parse(inputBEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutB, getErrorMessage(1));
                    break;
                }

                try {
                    d = NumberParser.parse(inputDEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutD, getErrorMessage(1));
                    break;
                }

                // Here d and the two values in column one are known, so a division failure is
                // traced to a or b instead of c or d.
                try {
                    SimpleRuleInput inputData = new SimpleRuleInput();
                    inputData.valueA = a;
                    inputData.valueB = b;
                    inputData.valueD = d;
                    inputData.directionOne = aInversed;
                    inputData.directionTwo = bInversed;
                    result = calc.simpleRuleValueC(inputData);
                    formulaSteps = calc.simpleRuleStepsC(inputData);
                    showResult(result);
                } catch (ArithmeticException e) {
                    // With c or d unknown, the test moves to the first row. B is blamed when
                    // aInversed is set and b is zero, otherwise A when a is zero. For example,
                    // aInversed false and a = 0 puts the error on A.
                    if (aInversed && b == 0) {
                        showError(context, layoutB, e.getMessage());
                    } else if (a == 0) {
                        showError(context, layoutA, e.getMessage());
                    }
                }
                break;
            case 3:
                try {
                    a = NumberParser.parse(inputAEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutA, getErrorMessage(1));
                    break;
                }

                try {
                    b = NumberParser.parse(inputBEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutB, getErrorMessage(1));
                    break;
                }

                try {
                    c = NumberParser.parse(inputCEdit);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layoutC, getErrorMessage(1));
                    break;
                }

                try {
                    SimpleRuleInput inputData = new SimpleRuleInput();
                    inputData.valueA = a;
                    inputData.valueB = b;
                    inputData.valueC = c;
                    inputData.directionOne = aInversed;
                    inputData.directionTwo = bInversed;
                    result = calc.simpleRuleValueD(inputData);
                    formulaSteps = calc.simpleRuleStepsD(inputData);
                    showResult(result);
                } catch (ArithmeticException e) {
                    // Same blame rule as in mode 2: B when aInversed and b is zero, otherwise A
                    // when a is zero.
                    if (aInversed && b == 0) {
                        showError(context, layoutB, e.getMessage());
                    } else if (a == 0) {
                        showError(context, layoutA, e.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * Returns the fragment to its empty state: values at 0.0, steps emptied, both flags true with
     * up arrows, and all four inputs blank. The setText calls also fire afterTextChanged for each
     * field.
     */
    public final void reset() {
        a = 0.0;
        b = 0.0;
        c = 0.0;
        d = 0.0;
        result = 0.0;
        formulaSteps = "";
        aInversed = true;
        bInversed = true;
        arrowCol1Button.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_up));
        arrowCol2Button.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_up));
        inputAEdit.setText("");
        inputBEdit.setText("");
        inputCEdit.setText("");
        inputDEdit.setText("");
        // Hides the result, chalkboard and copy button and detaches the chalkboard click listener.
        // The final clearErrors then removes any error left by a previous run.
        showResult(null);
        clearErrors();
        // This runs after updateVariableLayout() in onViewCreated() and onModeChanged(), so this
        // focus request is the one left standing.
        inputAEdit.requestFocus();
    }

    /**
     * For the current mode, sets the equation image, header and chalkboardHint. The unknown's
     * input becomes INVISIBLE, which keeps its space so the grid does not shift, and its label is
     * shown in its place. The known fields are chained with NEXT, and the last known one gets
     * DONE, which onEditorAction turns into calculate. For example, mode 0 chains B to C to D with
     * Done on D, and mode 3 chains A to B to C with Done on C. A mode outside 0 to 3 changes
     * nothing but still animates the button.
     */
    public final void updateVariableLayout() {
        Resources resources = context.getResources();
        String chalkboardHintText;
        switch (currentRuleMode) {
            case 0:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, imageResIds[0]));
                unknownHeaderText.setText(resources.getString(titleResIds[0]));
                chalkboardHintText = resources.getString(hintResIds[0]);
                chalkboardHint = chalkboardHintText;
                layoutA.setVisibility(View.INVISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                varATextView.setVisibility(View.VISIBLE);
                varBTextView.setVisibility(View.GONE);
                varCTextView.setVisibility(View.GONE);
                varDTextView.setVisibility(View.GONE);
                inputAEdit.setNextFocusForwardId(View.NO_ID);
                inputBEdit.setNextFocusForwardId(R.id.tie_var_rule_3_c);
                inputCEdit.setNextFocusForwardId(R.id.tie_var_rule_3_d);
                // D is last in the chain in every mode, so its forward id is always cleared.
                inputDEdit.setNextFocusForwardId(View.NO_ID);
                inputAEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputBEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputCEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputDEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                inputBEdit.requestFocus();
                break;
            case 1:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, imageResIds[1]));
                unknownHeaderText.setText(resources.getString(titleResIds[1]));
                chalkboardHintText = resources.getString(hintResIds[1]);
                chalkboardHint = chalkboardHintText;
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.INVISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                varATextView.setVisibility(View.GONE);
                varBTextView.setVisibility(View.VISIBLE);
                varCTextView.setVisibility(View.GONE);
                varDTextView.setVisibility(View.GONE);
                inputAEdit.setNextFocusForwardId(R.id.tie_var_rule_3_c);
                inputBEdit.setNextFocusForwardId(View.NO_ID);
                inputCEdit.setNextFocusForwardId(R.id.tie_var_rule_3_d);
                inputDEdit.setNextFocusForwardId(View.NO_ID);
                inputAEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputBEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputCEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputDEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                inputAEdit.requestFocus();
                break;
            case 2:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, imageResIds[2]));
                unknownHeaderText.setText(resources.getString(titleResIds[2]));
                chalkboardHintText = resources.getString(hintResIds[2]);
                chalkboardHint = chalkboardHintText;
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.INVISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                varATextView.setVisibility(View.GONE);
                varBTextView.setVisibility(View.GONE);
                varCTextView.setVisibility(View.VISIBLE);
                varDTextView.setVisibility(View.GONE);
                inputAEdit.setNextFocusForwardId(R.id.tie_var_rule_3_b);
                inputBEdit.setNextFocusForwardId(R.id.tie_var_rule_3_d);
                inputCEdit.setNextFocusForwardId(View.NO_ID);
                inputDEdit.setNextFocusForwardId(View.NO_ID);
                inputAEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputBEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputCEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputDEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                inputAEdit.requestFocus();
                break;
            case 3:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, imageResIds[3]));
                unknownHeaderText.setText(resources.getString(titleResIds[3]));
                chalkboardHintText = resources.getString(hintResIds[3]);
                chalkboardHint = chalkboardHintText;
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.INVISIBLE);
                varATextView.setVisibility(View.GONE);
                varBTextView.setVisibility(View.GONE);
                varCTextView.setVisibility(View.GONE);
                varDTextView.setVisibility(View.VISIBLE);
                inputAEdit.setNextFocusForwardId(R.id.tie_var_rule_3_b);
                inputBEdit.setNextFocusForwardId(R.id.tie_var_rule_3_c);
                inputCEdit.setNextFocusForwardId(View.NO_ID);
                inputDEdit.setNextFocusForwardId(View.NO_ID);
                inputAEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputBEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputCEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                inputDEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputAEdit.requestFocus();
                break;
        }
        // Runs after every mode change, including the first layout from onViewCreated.
        BaseFragment.animateView(equationButton);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected, and the erase action would be lost.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false because the fragment machinery attaches the view
        // itself. Only views are bound here; listeners are wired in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_formula_rule_of_three_simple, container, false);
        equationButton = (ImageButton) rootView.findViewById(R.id.imb_equation);
        copyButton = (ImageButton) rootView.findViewById(R.id.imb_copy);
        arrowCol1Button = (ImageButton) rootView.findViewById(R.id.imb_arrow_col_1);
        arrowCol2Button = (ImageButton) rootView.findViewById(R.id.imb_arrow_col_2);
        unknownHeaderText = (TextView) rootView.findViewById(R.id.txv_header_unknown);
        resultText = (TextView) rootView.findViewById(R.id.txv_game_result_answer);
        varATextView = (TextView) rootView.findViewById(R.id.txv_var_rule_3_a);
        varBTextView = (TextView) rootView.findViewById(R.id.txv_var_rule_3_b);
        varCTextView = (TextView) rootView.findViewById(R.id.txv_var_rule_3_c);
        varDTextView = (TextView) rootView.findViewById(R.id.txv_var_rule_3_d);
        chalkboardLayout = (LinearLayout) rootView.findViewById(R.id.lnl_chalkboard);
        layoutA = (TextInputLayout) rootView.findViewById(R.id.til_var_rule_3_a);
        layoutB = (TextInputLayout) rootView.findViewById(R.id.til_var_rule_3_b);
        layoutC = (TextInputLayout) rootView.findViewById(R.id.til_var_rule_3_c);
        layoutD = (TextInputLayout) rootView.findViewById(R.id.til_var_rule_3_d);
        inputAEdit = (TextInputEditText) rootView.findViewById(R.id.tie_var_rule_3_a);
        inputBEdit = (TextInputEditText) rootView.findViewById(R.id.tie_var_rule_3_b);
        inputCEdit = (TextInputEditText) rootView.findViewById(R.id.tie_var_rule_3_c);
        inputDEdit = (TextInputEditText) rootView.findViewById(R.id.tie_var_rule_3_d);
        calcButton = (Button) rootView.findViewById(R.id.btn_calc);
        chalkboardButton = (Button) rootView.findViewById(R.id.btn_chalkboard);
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the erase action is handled, and it resets everything. Returning false for other
        // items leaves them to other handlers.
        if (item.getItemId() == R.id.action_erase) {
            reset();
            return true;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String titleText = getResources().getString(R.string.list_main_formula_rule_of_three_simple);

        ((FormulaActivity) context).setToolbarTitle(titleText);
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_rule3_simples);

        // Rebuilt with each view. The 13 is passed as it stands.
        calc = new SequenceSolver(context, 13);

        // The hint strings pass through Html.fromHtml, so they may carry markup such as
        // subscripts.
        layoutA.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_a_hint)));
        layoutB.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_b_hint)));
        layoutC.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_c_hint)));
        layoutD.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_d_hint)));

        equationButton.setOnClickListener(this);

        copyButton.setOnClickListener(this);
        copyButton.setOnLongClickListener(copyLongClickListener);

        inputAEdit.setOnEditorActionListener(this);
        inputAEdit.addTextChangedListener(this);
        inputBEdit.setOnEditorActionListener(this);
        inputBEdit.addTextChangedListener(this);
        inputCEdit.setOnEditorActionListener(this);
        inputCEdit.addTextChangedListener(this);
        inputDEdit.setOnEditorActionListener(this);
        inputDEdit.addTextChangedListener(this);

        calcButton.setOnClickListener(this);
        arrowCol1Button.setOnClickListener(this);
        arrowCol2Button.setOnClickListener(this);

        updateVariableLayout();
        reset();
    }

    /**
     * Warns on the field whose text reached getLengthLimit(LIMIT_REAL). The Editable is matched by identity
     * with each input's own buffer; an unknown one is ignored. Any shorter text clears errors on
     * all four fields, not only the edited one.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() >= getLengthLimit(LIMIT_REAL)) {
            TextInputLayout layoutToWarn;
            if (editable == inputAEdit.getEditableText()) {
                layoutToWarn = layoutA;
            } else if (editable == inputBEdit.getEditableText()) {
                layoutToWarn = layoutB;
            } else if (editable == inputCEdit.getEditableText()) {
                layoutToWarn = layoutC;
            } else if (editable == inputDEdit.getEditableText()) {
                layoutToWarn = layoutD;
            } else {
                return;
            }
            // Sets the message directly, without the focus and keyboard steps that showError adds,
            // so typing is not interrupted.
            layoutToWarn.setError(getErrorMessage(6));
        } else {
            // An error set by calculate therefore disappears on the next edit in any field that
            // stays under the limit.
            clearErrors();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onModeChanged(int selectedRuleIndex) {
        currentRuleMode = selectedRuleIndex;
        updateVariableLayout();
        reset();
    }

    /**
     * Maps each known view id to its view and an ArrowAnimationListener code from 0 to 5.
     * ViewUtils.animateClick gets both. Unknown ids do nothing.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        View clickedView;
        ArrowAnimationListener action;
        if (id == R.id.btn_calc) {
            clickedView = calcButton;
            action = new ArrowAnimationListener(this, 0);
        } else if (id == R.id.imb_equation) {
            clickedView = equationButton;
            action = new ArrowAnimationListener(this, 1);
        } else if (id == R.id.btn_chalkboard) {
            clickedView = chalkboardButton;
            action = new ArrowAnimationListener(this, 2);
        } else if (id == R.id.imb_arrow_col_1) {
            clickedView = arrowCol1Button;
            action = new ArrowAnimationListener(this, 3);
        } else if (id == R.id.imb_arrow_col_2) {
            clickedView = arrowCol2Button;
            action = new ArrowAnimationListener(this, 4);
        } else {
            if (id != R.id.imb_copy) {
                return;
            }
            clickedView = copyButton;
            action = new ArrowAnimationListener(this, 5);
        }
        ViewUtils.animateClick(clickedView, action);
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean accept = false;
        if (i == EditorInfo.IME_ACTION_DONE) {
            accept = true;
            calculate();
        }
        return accept;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Checks all four inputs, including the unknown's hidden one, before calculating.
        // Otherwise it only hides the result.
        if (BaseFragment.allFilled(new TextInputEditText[]{inputAEdit, inputBEdit, inputCEdit, inputDEdit})) {
            calculate();
        } else {
            showResult(null);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * setErrorEnabled(false) after clearing the text also drops the space TextInputLayout reserves
     * for error text.
     */
    public final void clearErrors() {
        layoutA.setError(null);
        layoutB.setError(null);
        layoutC.setError(null);
        layoutD.setError(null);
        layoutA.setErrorEnabled(false);
        layoutB.setErrorEnabled(false);
        layoutC.setErrorEnabled(false);
        layoutD.setErrorEnabled(false);
    }

    /**
     * Focuses the failing field and opens the keyboard so it can be corrected at once, then hides
     * any earlier result. The message may come from an exception's getMessage.
     */
    public final void showError(Context context, TextInputLayout layout, String message) {
        layout.setError(message);
        layout.requestFocus();
        BaseFragment.showKeyboard(context, layout);
        showResult(null);
    }

    /**
     * A non-null value is formatted with chalkboardHint and rendered as HTML. It also collapses
     * the app bar, hides the keyboard using inputDEdit, clears errors and shows the chalkboard
     * with its button wired. null shows "-", hides the chalkboard and unhooks its button, so that
     * button does nothing without a result. The copy button's visibility follows the same choice.
     */
    public final void showResult(Double result) {
        int resultVisibility;
        String resultOutput;
        if (result != null) {
            resultOutput = formatResult(chalkboardHint, result);
            resultText.setText(Html.fromHtml(resultOutput));
            ((FormulaActivity) context).collapseAppBar();
            BaseFragment.hideKeyboard(context, inputDEdit);
            // A shown result also clears any length warning set by afterTextChanged.
            clearErrors();
            resultVisibility = View.VISIBLE;
            chalkboardLayout.setVisibility(View.VISIBLE);
            chalkboardButton.setOnClickListener(this);
        } else {
            resultOutput = "-";
            resultText.setText(resultOutput);
            resultVisibility = View.GONE;
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
        }
        copyButton.setVisibility(resultVisibility);
    }
}
