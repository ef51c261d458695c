/*
 * Lets the user solve a four-variable sequence relation (a_n, a_1, n, q) for the one unknown
 * chosen by formulaIndex. The unknown's row is hidden, and the other three fields are parsed and
 * passed to SequenceSolver. onViewCreated and onModeChanged both call applyFormulaMode to set
 * rows, keyboard actions and the result template, then clearInputs to wipe values, fields and
 * errors. calculate runs on the DONE key and from onItemSelected; button taps are animated and
 * passed on to FormulaAnimationEndListener2. showResult and showError keep the page consistent: a
 * shown result clears every error, and an error clears the result, chalkboard and copy button.
 * Across all modes, input1/layout1 hold a_n, input2 a_1, input3 n and input4 q.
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
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import androidx.core.content.ContextCompat;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.SequenceSolver;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.gms.internal.ads.qa;

/**
 * One instance is the click, editor-action, spinner and text-change listener for all its views.
 * Every view field stays null until onCreateView runs, and the other methods assume they are set.
 */
public class FormulaGeneralTermFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * Mode used before any onModeChanged call; 0 solves for a_n, so input1's row starts hidden.
     */
    public static final int DEFAULT_VARIANT = 0;

    /**
     * Row labels in the same a_n, a_1, n, q order as input1 to input4; onViewCreated fills them
     * from symbolIds.
     */
    public TextView varRealSigned1Label;

    public TextView varRealSigned2Label;

    public TextView varNaturalUnsigned1Label;

    public TextView varRealSigned3Label;

    /**
     * Input fields indexed like the arrays below: input1 a_n, input2 a_1, input3 n (the only one
     * checked against LIMIT_SHORT), input4 q.
     */
    public TextInputEditText input1;

    public TextInputEditText input2;

    public TextInputEditText input3;

    public TextInputEditText input4;

    /**
     * Wrappers of input1 to input4; hints and errors are set on these, not on the edit texts.
     */
    public TextInputLayout layout1;

    public TextInputLayout layout2;

    public TextInputLayout layout3;

    public TextInputLayout layout4;

    /**
     * Shows the name of the variable being solved for, taken from nameIds[formulaIndex].
     */
    public TextView unknownHeader;

    /**
     * Holds the formatted answer, or "-" when there is none.
     */
    public TextView resultView;

    /**
     * Rows holding each label and field; applyFormulaMode hides exactly one of them, the
     * unknown's.
     */
    public LinearLayout row1Layout;

    public LinearLayout row2Layout;

    public LinearLayout row3Layout;

    public LinearLayout row4Layout;

    public ImageButton equationButton;

    public ImageButton copyButton;

    public Button calcButton;

    public Button chalkboardButton;

    /**
     * Visible only while a result is shown; its button's click listener is attached and removed in
     * step with it.
     */
    public LinearLayout chalkboardLayout;

    /**
     * Created in onViewCreated, so calculate cannot run before the view exists.
     */
    public SequenceSolver calculator;

    /**
     * Set in onAttach; also cast to FormulaActivity for the toolbar, app bar and result calls.
     */
    public Context context;

    /**
     * 0 to 3 selects a_n, a_1, n or q and indexes iconIds, nameIds and symbolIds. Any other value
     * matches no case in applyFormulaMode or calculate.
     */
    public int formulaIndex = DEFAULT_VARIANT;

    /**
     * Parsed or solved values for a_n, a_1, n and q, in field order; result repeats whichever one
     * was solved. After a parse failure, values parsed earlier in the same run keep their new
     * contents. They are boxed, so the == 0 checks in calculate unbox them.
     */
    public Double firstValue, secondValue, thirdValue, fourthValue, result;

    /**
     * Step-by-step text from the solver's matching Steps method, set right after the value is
     * solved.
     */
    public String formulaText;

    /**
     * The symbolIds string of the unknown; showResult fills it with the answer through
     * formatResult.
     */
    public String formulaTemplate;

    /**
     * The host, kept from onAttach.
     */
    public FormulaChoiceListener listener;

    /**
     * Equation images, one per mode, indexed by formulaIndex.
     */
    public final int[] iconIds = {
            R.drawable.img_calc_gp_general_term_an,
            R.drawable.img_calc_gp_general_term_a1,
            R.drawable.img_calc_gp_general_term_n,
            R.drawable.img_calc_gp_general_term_q
    };

    /**
     * Variable names per mode, used both as field hints and as the unknown's header.
     */
    public final int[] nameIds = {
            R.string.formula_var_an,
            R.string.formula_var_a1,
            R.string.formula_var_n,
            R.string.formula_var_q
    };

    /**
     * Variable symbols per mode, used both as row labels and as the result template.
     */
    public final int[] symbolIds = {
            R.string.formula_var_an_symbol,
            R.string.formula_var_a1_symbol,
            R.string.formula_var_n_symbol,
            R.string.formula_var_q_symbol
    };

    /**
     * Handles long presses on copyButton; it gets the code 7 and this fragment at construction.
     */
    public final CopyLongClickListener longClickListener = new CopyLongClickListener(7, this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FormulaChoiceListener or attaching fails at once. onViewCreated
        // and showResult also cast it to FormulaActivity, so the host has to be one.
        if (context instanceof FormulaChoiceListener)
            listener = (FormulaChoiceListener) context;
        else throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        this.context = context;
    }

    // Fragment lifecycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, so the erase
        // action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_formula_gp_general_term, container, false);

        // ImageButtons
        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);

        // TextViews
        unknownHeader = view.findViewById(R.id.txv_header_unknown);
        resultView = view.findViewById(R.id.txv_game_result_answer);
        varRealSigned1Label = view.findViewById(R.id.txv_var_real_signed_1);
        varRealSigned2Label = view.findViewById(R.id.txv_var_real_signed_2);
        varNaturalUnsigned1Label = view.findViewById(R.id.txv_var_natural_unsigned_1);
        varRealSigned3Label = view.findViewById(R.id.txv_var_real_signed_3);

        // LinearLayouts
        row1Layout = view.findViewById(R.id.lnl_var_real_signed_1);
        row2Layout = view.findViewById(R.id.lnl_var_real_signed_2);
        row3Layout = view.findViewById(R.id.lnl_var_natural_unsigned_1);
        row4Layout = view.findViewById(R.id.lnl_var_real_signed_3);
        chalkboardLayout = view.findViewById(R.id.lnl_chalkboard);

        // TextInputEditTexts
        input1 = view.findViewById(R.id.tie_var_real_signed_1);
        input2 = view.findViewById(R.id.tie_var_real_signed_2);
        input3 = view.findViewById(R.id.tie_var_natural_unsigned_1);
        input4 = view.findViewById(R.id.tie_var_real_signed_3);

        // TextInputLayouts
        layout1 = view.findViewById(R.id.til_var_real_signed_1);
        layout2 = view.findViewById(R.id.til_var_real_signed_2);
        layout3 = view.findViewById(R.id.til_var_natural_unsigned_1);
        layout4 = view.findViewById(R.id.til_var_real_signed_3);

        calcButton = view.findViewById(R.id.btn_calc);
        chalkboardButton = view.findViewById(R.id.btn_chalkboard);

        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Adds menu_formula, whose action_erase item is handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Set the toolbar title and its resources
        ((FormulaActivity)context).setToolbarTitle(getResources().getString(R.string.list_main_formula_gp));
        ((FormulaActivity)context).setImageResource(R.drawable.img_formula_gp_an);

        // Set the proper labels for formulas
        CommonUtils.setHtmlText(getResources(), symbolIds[0], varRealSigned1Label);
        CommonUtils.setHtmlText(getResources(), symbolIds[1], varRealSigned2Label);
        CommonUtils.setHtmlText(getResources(), symbolIds[2], varNaturalUnsigned1Label);
        CommonUtils.setHtmlText(getResources(), symbolIds[3], varRealSigned3Label);

        // Set the proper hints for input fields
        CommonUtils.setHtmlHint(getResources(), nameIds[0], layout1);
        CommonUtils.setHtmlHint(getResources(), nameIds[1], layout2);
        CommonUtils.setHtmlHint(getResources(), nameIds[2], layout3);
        CommonUtils.setHtmlHint(getResources(), nameIds[3], layout4);

        equationButton.setOnClickListener(this);

        copyButton.setOnClickListener(this);
        copyButton.setOnLongClickListener(longClickListener);

        // Each field gets this fragment in both roles; onEditorAction reacts only to DONE, which
        // applyFormulaMode gives to the last visible field.
        input1.setOnEditorActionListener(this);
        input1.addTextChangedListener(this);
        input2.setOnEditorActionListener(this);
        input2.addTextChangedListener(this);
        input3.setOnEditorActionListener(this);
        input3.addTextChangedListener(this);
        input4.setOnEditorActionListener(this);
        input4.addTextChangedListener(this);

        // chalkboardButton gets no listener here; showResult attaches it only while a result is
        // shown.
        calcButton.setOnClickListener(this);

        // Built on each view creation with the attached context and the argument 5.
        calculator = new SequenceSolver(context, 5);

        // Must follow the findViewById calls, since it touches rows, fields and equationButton.
        applyFormulaMode();

        // The page starts with empty fields and no result.
        clearInputs();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the erase item is handled; returning false for others lets normal menu handling
        // continue.
        if (item.getItemId() == R.id.action_erase) {
            clearInputs();
            return true;
        }
        return false;
    }

    // Formulas
    @Override
    public final void onModeChanged(int formulaId) {
        // The index is stored before applyFormulaMode, which reads it; clearInputs then reads it
        // again to pick the field to focus.
        formulaIndex = formulaId;

        applyFormulaMode();

        clearInputs();
    }

    /**
     * Reconfigures the page for formulaIndex: image, header, result template, the hidden row and
     * each field's IME action. The hidden field gets NONE, the last visible field gets DONE (which
     * onEditorAction turns into calculate), and the rest get NEXT. Example: in mode 3 (q), row4 is
     * hidden, so input3 is the last visible field and gets DONE.
     */
    public final void applyFormulaMode() {
        Resources r = context.getResources();
        // An index outside 0 to 3 leaves the previous configuration in place; only the animation
        // below still runs.
        switch (formulaIndex) {
            case 0:
                // a_n
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[0]));
                unknownHeader.setText(r.getString(nameIds[0]));
                formulaTemplate = r.getString(symbolIds[0]);

                // Layout rows
                row1Layout.setVisibility(View.GONE);
                row2Layout.setVisibility(View.VISIBLE);
                row3Layout.setVisibility(View.VISIBLE);
                row4Layout.setVisibility(View.VISIBLE);

                // Right IME Options
                input1.setImeOptions(EditorInfo.IME_ACTION_NONE);
                input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input4.setImeOptions(EditorInfo.IME_ACTION_DONE);

                // Focus on the next available EditText
                input2.requestFocus();
                break;
            case 1:
                // a_1
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[1]));
                unknownHeader.setText(r.getString(nameIds[1]));
                formulaTemplate = r.getString(symbolIds[1]);

                // Layout rows
                row1Layout.setVisibility(View.VISIBLE);
                row2Layout.setVisibility(View.GONE);
                row3Layout.setVisibility(View.VISIBLE);
                row4Layout.setVisibility(View.VISIBLE);

                // Right IME Options
                input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input2.setImeOptions(EditorInfo.IME_ACTION_NONE);
                input3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input4.setImeOptions(EditorInfo.IME_ACTION_DONE);

                // Focus on the next available EditText
                input1.requestFocus();
                break;
            case 2:
                // n
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[2]));
                unknownHeader.setText(r.getString(nameIds[2]));
                formulaTemplate = r.getString(symbolIds[2]);

                // Layout rows
                row1Layout.setVisibility(View.VISIBLE);
                row2Layout.setVisibility(View.VISIBLE);
                row3Layout.setVisibility(View.GONE);
                row4Layout.setVisibility(View.VISIBLE);

                // Right IME Options
                input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input3.setImeOptions(EditorInfo.IME_ACTION_NONE);
                input4.setImeOptions(EditorInfo.IME_ACTION_DONE);

                // Focus on the next available EditText
                input1.requestFocus();
                break;
            case 3:
                // q
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[3]));
                unknownHeader.setText(r.getString(nameIds[3]));
                formulaTemplate = r.getString(symbolIds[3]);

                // Layout rows
                row1Layout.setVisibility(View.VISIBLE);
                row2Layout.setVisibility(View.VISIBLE);
                row3Layout.setVisibility(View.VISIBLE);
                row4Layout.setVisibility(View.GONE);

                // Right IME Options
                input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input3.setImeOptions(EditorInfo.IME_ACTION_DONE);
                input4.setImeOptions(EditorInfo.IME_ACTION_NONE);

                // Focus on the next available EditText
                input1.requestFocus();
                break;
        }
        // Runs after the switch on every call, even for an unmatched index.
        animateView(equationButton);
    }

    // Clicking on buttons
    @Override
    public final void onClick(View view) {
        // Each button is animated and passed to FormulaAnimationEndListener2 with its own code: 0
        // calcButton, 1 equationButton, 2 chalkboardButton, 3 copyButton. Clicks on
        // chalkboardButton only arrive while a result is shown.
        switch (view.getId()) {
            case R.id.imb_equation:
                ViewUtils.animateClick(equationButton, new FormulaAnimationEndListener2(this, 1));
                break;
            case R.id.imb_copy:
                ViewUtils.animateClick(copyButton, new FormulaAnimationEndListener2(this, 3));
                break;
            case R.id.btn_calc:
                ViewUtils.animateClick(calcButton, new FormulaAnimationEndListener2(this, 0));
                break;
            case R.id.btn_chalkboard:
                ViewUtils.animateClick(chalkboardButton, new FormulaAnimationEndListener2(this, 2));
                break;
        }
    }

    // Press ENTER on keyboard
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only DONE triggers a calculation; returning false for NEXT leaves the default focus move
        // to the next field.
        if (i==EditorInfo.IME_ACTION_DONE){
            calculate();
            return true;
        }
        return false;
    }

    // Hitting the CALCULATE button
    public final void calculate() {
        // Each case parses the three known fields in screen order and stops at the first that
        // fails, marking only that field with getErrorMessage(1). Solver exceptions are routed to
        // a field chosen from the exception type and the parsed values.
        switch (formulaIndex) {
            case 0:
                // a_n
                try {
                    secondValue = NumberParser.parse(input2);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout2, getErrorMessage(1));
                    break;
                }
                try {
                    thirdValue = NumberParser.parse(input3);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout3, getErrorMessage(1));
                    break;
                }
                try {
                    fourthValue = NumberParser.parse(input4);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout4, getErrorMessage(1));
                    break;
                }
                try {
                    // Solver arguments are a_1, q, n, not field order; swapping them would compute
                    // a different value without any error.
                    firstValue = calculator.gpNthTermValue(secondValue, fourthValue, thirdValue);
                    result = firstValue;
                    // If this Steps call throws, firstValue and result already hold the new value
                    // but nothing is shown.
                    formulaText = calculator.gpNthTermSteps(secondValue, fourthValue, thirdValue);
                    showResult(result);
                } catch (IllegalArgumentException e) {
                    // When n is 0 the n field is marked, for any other n the q field. Example: a_1
                    // = 3, n = 0, q = 2 puts the message on layout3.
                    showError(context, (thirdValue == 0 ? layout3 : layout4), e.getMessage());
                }
                break;
            case 1:
                // a_1
                try {
                    firstValue = NumberParser.parse(input1);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout1, getErrorMessage(1));
                    break;
                }
                try {
                    thirdValue = NumberParser.parse(input3);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout3, getErrorMessage(1));
                    break;
                }
                try {
                    fourthValue = NumberParser.parse(input4);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout4, getErrorMessage(1));
                    break;
                }
                try {
                    // Arguments are a_n, q, n.
                    secondValue = calculator.firstTermValue(firstValue, fourthValue, thirdValue);
                    result = secondValue;
                    formulaText = calculator.firstTermSteps(firstValue, fourthValue, thirdValue);
                    showResult(result);
                } catch (ArithmeticException e) {
                    showError(context, layout4, e.getMessage());
                } catch (IllegalArgumentException e) {
                    showError(context, layout3, e.getMessage());
                }
                break;
            case 2:
                // n
                try {
                    firstValue = NumberParser.parse(input1);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout1, getErrorMessage(1));
                    break;
                }
                try {
                    secondValue = NumberParser.parse(input2);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout2, getErrorMessage(1));
                    break;
                }
                try {
                    fourthValue = NumberParser.parse(input4);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout4, getErrorMessage(1));
                    break;
                }
                try {
                    // Arguments are a_1, a_n, q.
                    thirdValue = calculator.termCountValue(secondValue, firstValue, fourthValue);
                    result = thirdValue;
                    formulaText = calculator.termCountSteps(secondValue, firstValue, fourthValue);
                    showResult(result);
                } catch (ArithmeticException e) {
                    // ArithmeticException marks a_1 when a_1 is 0, otherwise q.
                    // IllegalArgumentException below marks q when q is 0, otherwise a_n.
                    if (secondValue == 0) {
                        showError(context, layout2, e.getMessage());
                    } else {
                        showError(context, layout4, e.getMessage());
                    }
                } catch (IllegalArgumentException e) {
                    if (fourthValue == 0) {
                        showError(context, layout4, e.getMessage());
                    } else {
                        showError(context, layout1, e.getMessage());
                    }
                }
                break;
            case 3:
                // q
                try {
                    firstValue = NumberParser.parse(input1);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout1, getErrorMessage(1));
                    break;
                }
                try {
                    secondValue = NumberParser.parse(input2);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout2, getErrorMessage(1));
                    break;
                }
                try {
                    thirdValue = NumberParser.parse(input3);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(context, layout3, getErrorMessage(1));
                    break;
                }
                try {
                    // Arguments are a_1, a_n, n.
                    fourthValue = calculator.ratioValue(secondValue, firstValue, thirdValue);
                    result = fourthValue;
                    formulaText = calculator.ratioSteps(secondValue, firstValue, thirdValue);
                    showResult(result);
                } catch (ArithmeticException e) {
                    showError(context, layout2, e.getMessage());
                } catch (IllegalArgumentException e) {
                    // An a_n of 0 marks the a_n field; any other a_n marks n.
                    showError(context, (firstValue == 0 ? layout1 : layout3), e.getMessage());
                }
                break;
        }
    }

    // Spinner behavior
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long id) {
        // The array holds all four fields, including the unknown's hidden one, ordered input2,
        // input3, input1, input4. When allFilled rejects it, any shown result is cleared.
        if (allFilled(new TextInputEditText[]{input2, input3, input1, input4}))
            calculate();
        else
            showResult(null);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    // Real-time error check
    @Override
    public final void afterTextChanged(Editable editable) {
        TextInputLayout layout;
        String error;

        // The real-valued fields (a_n, a_1, q) are checked against getLengthLimit(LIMIT_REAL) and the n field
        // against getLengthLimit(LIMIT_SHORT). An edit below both limits clears the errors on all four fields,
        // not only on the edited one.
        if (editable.length() >= getLengthLimit(LIMIT_REAL) && editable != input3.getEditableText()) {
            // The Editable is matched by identity against each field's getEditableText to find its
            // layout.
            if (editable == input1.getEditableText()) {
                layout = layout1;
            } else if (editable == input2.getEditableText()) {
                layout = layout2;
            } else if (editable == input4.getEditableText()) {
                layout = layout4;
            } else {
                return;
            }
            // Message code 6 is used for the real fields, code 5 below for the n field.
            error = getErrorMessage(6);
        } else if (editable.length() >= getLengthLimit(LIMIT_SHORT)) {
            // The n field is matched only in this branch, whatever its length.
            if (editable == input3.getEditableText()) {
                layout = layout3;
            } else {
                // A real field that fails the first test but reaches LIMIT_SHORT also ends here
                // and returns, leaving every error as it was.
                return;
            }
            error = getErrorMessage(5);
        } else {
            // Clears all four layouts, so a short edit in one field also removes errors that
            // calculate set on the others.
            clearErrors();
            return;
        }
        // A non-null error on a TextInputLayout also turns its error display on, which clearErrors
        // turns off again.
        layout.setError(error);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    // Support methods
    public final void clearInputs() {
        // Values go to 0 rather than null, so a later == 0 check in calculate never unboxes a null
        // from here.
        firstValue = secondValue = thirdValue = fourthValue = result = 0d;

        // Clear EditTexts...
        input1.setText("");
        input2.setText("");
        input3.setText("");
        input4.setText("");
        // Hides the result, chalkboard and copy button.
        showResult(null);

        // ...and errors
        clearErrors();

        // Grab the next available EditText
        ((formulaIndex == 0 ? input2 : input1)).requestFocus();
    }

    /**
     * Both calls per layout are needed: null removes the message, and setErrorEnabled(false)
     * collapses the error area.
     */
    public final void clearErrors() {
        layout1.setError(null);
        layout2.setError(null);
        layout3.setError(null);
        layout4.setError(null);
        layout1.setErrorEnabled(false);
        layout2.setErrorEnabled(false);
        layout3.setErrorEnabled(false);
        layout4.setErrorEnabled(false);
    }

    /**
     * Marks the field, moves focus there and shows the keyboard. The old result is cleared so it
     * never sits next to an error.
     */
    public final void showError(Context context, TextInputLayout layout, String error) {
        // If there is a problem with the values inserted in an EditText
        layout.setError(error);

        layout.requestFocus();

        showKeyboard(context, layout);

        showResult(null);
    }

    /**
     * Null means no result. formulaTemplate must already be set, which onViewCreated ensures by
     * calling applyFormulaMode before clearInputs first calls this.
     */
    public final void showResult(Double result) {
        // If not null, outputs the result of the requested formula unknown
        // If null, clears the result, hides the chalkboard and detaches its button
        if (result != null) {
            // For q the value goes through qa.b and is shown with a leading "±"; the other modes
            // format the Double directly.
            if (formulaIndex==3) {
                resultView.setText(Html.fromHtml(formatResult(formulaTemplate, "±"+qa.b(result))));
                formatResult(formulaTemplate, result);
            }
            else resultView.setText(Html.fromHtml(formatResult(formulaTemplate, result)));
            ((FormulaActivity)context).collapseAppBar();
            // The keyboard is hidden through input4, whichever field had focus.
            hideKeyboard(context, this.input4);
            // A new result removes stale error marks from earlier attempts.
            clearErrors();
            chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard button only gets its listener here, so it reacts only while a result
            // is shown.
            chalkboardButton.setOnClickListener(this);
        } else {
            resultView.setText("-");
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
        }
        // Copying is offered only while a result is shown, for both branches above.
        copyButton.setVisibility(result != null ? View.VISIBLE : View.GONE);
    }
}
