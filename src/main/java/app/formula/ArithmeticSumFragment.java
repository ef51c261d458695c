/*
 * Lets the user solve an arithmetic-progression sum formula for one of four quantities, picked by
 * the mode field (0 to 3), using SequenceSolver's sum, first-term, last-term and term-count
 * methods. updateMode() hides the input row of the unknown, labels the header and moves the
 * keyboard's Done action to the last visible field. calculate() parses the other three inputs,
 * asks the solver for the value and its steps text, and stores them in resultValue and
 * formulaText. showResult() then shows the answer and reveals the chalkboard and copy buttons.
 * Button taps are animated first and then run through FormulaAnimationListener3 by action code.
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

import app.base.BaseFragment;
import app.html.CommonUtils;
import app.vector.SequenceSolver;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.ViewUtils;
import app.util.NumberParser;

public class ArithmeticSumFragment extends BaseFragment implements FormulaModeListener,
        View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener,
        TextWatcher {

    /**
     * Mode used until onModeChanged() is first called, so the fragment starts by solving for the
     * first entry of the three id arrays.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Index of the unknown quantity, 0 to 3. It indexes drawableIds, nameIds and symbolIds, and
     * mode i hides the row of input i+1. Any other value matches no branch in updateMode() or
     * calculate(), so nothing is set up or computed.
     */
    public int mode = DEFAULT_INDEX;

    public SequenceSolver calculator;
    public FormulaChoiceListener listener;
    public Context context;
    public TextView headerUnknownView, resultView, headerVar1, headerVar2, headerVar3, headerVar4;
    public LinearLayout calcBoard, varLayout1, varLayout2, varLayout3, varLayout4;
    public TextInputEditText inputVar1, inputVar2, inputVar3, inputVar4;
    public TextInputLayout tilVarLayout1, tilVarLayout2, tilVarLayout3, tilVarLayout4;
    public Button btnCalc, btnCalcBoard;
    public ImageButton imageEquation, imageCopy;

    /**
     * Parsed inputs and the last result, boxed so they can be assigned straight from
     * NumberParser.parse(). calculate() writes the current mode's unknown and resultValue
     * together, in one chained assignment.
     */
    public Double var1Value, var2Value, var3Value, var4Value, resultValue;
    /**
     * formulaText holds the solver's steps for the last result. symbolText is the unknown's
     * symbol, set by updateMode() and used by showResult() to label the answer.
     */
    public String formulaText, symbolText;


    /**
     * The three arrays share one order: index i is mode i and the quantity of input i+1, so index
     * 3 belongs to inputVar4, the natural-number field. This array picks the equation image shown
     * for each unknown.
     */
    public final int[] drawableIds = new int [] {
            R.drawable.img_calc_ap_sum_sn,
            R.drawable.img_calc_ap_sum_a1,
            R.drawable.img_calc_ap_sum_an,
            R.drawable.img_calc_ap_sum_n
    };

    /**
     * Full names, used as each input's hint and as the header text for the current unknown.
     */
    public final int[] nameIds = new int [] {
            R.string.formula_var_sn_ap,
            R.string.formula_var_a1,
            R.string.formula_var_an,
            R.string.formula_var_n
    };

    /**
     * Short symbols, used as the fixed label beside each input and as the label in front of the
     * result.
     */
    public final int[] symbolIds = new int [] {
            R.string.formula_var_sn_ap_symbol,
            R.string.formula_var_a1_symbol,
            R.string.formula_var_an_symbol,
            R.string.formula_var_n_symbol,
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement FormulaChoiceListener. It is also cast to FormulaActivity in
        // onViewCreated() and showResult(), so in practice it has to be that activity.
        if (context instanceof FormulaChoiceListener) {
            this.listener = (FormulaChoiceListener) context;
            this.context = context;
        }
        else {
            // Failing here keeps listener and context non-null for every later callback.
            throw new RuntimeException(CommonUtils.prefixWithClassName(context,
                    " Must implements OnFormulaChoiceListener()!"));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself. Every view below is kept in a field, and later methods assume each lookup
        // succeeds for this layout.
        View rootView = inflater.inflate(R.layout.fragment_formula_ap_sum, container, false);

        imageEquation = rootView.findViewById(R.id.imb_equation);
        imageCopy = rootView.findViewById(R.id.imb_copy);
        headerUnknownView = rootView.findViewById(R.id.txv_header_unknown);
        resultView = rootView.findViewById(R.id.txv_game_result_answer);

        headerVar1 = rootView.findViewById(R.id.txv_var_real_signed_1);
        headerVar2 = rootView.findViewById(R.id.txv_var_real_signed_2);
        headerVar3 = rootView.findViewById(R.id.txv_var_real_signed_3);
        headerVar4 = rootView.findViewById(R.id.txv_var_natural_unsigned_1);

        varLayout1 = rootView.findViewById(R.id.lnl_var_real_signed_1);
        varLayout2 = rootView.findViewById(R.id.lnl_var_real_signed_2);
        varLayout3 = rootView.findViewById(R.id.lnl_var_real_signed_3);
        varLayout4 = rootView.findViewById(R.id.lnl_var_natural_unsigned_1);
        calcBoard = rootView.findViewById(R.id.lnl_chalkboard);

        inputVar1 = rootView.findViewById(R.id.tie_var_real_signed_1);
        inputVar2 = rootView.findViewById(R.id.tie_var_real_signed_2);
        inputVar3 = rootView.findViewById(R.id.tie_var_real_signed_3);
        inputVar4 = rootView.findViewById(R.id.tie_var_natural_unsigned_1);
        tilVarLayout1 = rootView.findViewById(R.id.til_var_real_signed_1);
        tilVarLayout2 = rootView.findViewById(R.id.til_var_real_signed_2);
        tilVarLayout3 = rootView.findViewById(R.id.til_var_real_signed_3);
        tilVarLayout4 = rootView.findViewById(R.id.til_var_natural_unsigned_1);

        btnCalc = rootView.findViewById(R.id.btn_calc);
        btnCalcBoard = rootView.findViewById(R.id.btn_chalkboard);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu() and onOptionsItemSelected() are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity) this.context).setToolbarTitle(getResources()
                .getString(R.string.list_main_formula_ap_sum));
        ((FormulaActivity) this.context).setImageResource(R.drawable.img_formula_ap_sum);

        // Each row's label and hint are fixed by index and do not change with mode. Only the
        // unknown's header, the image and the row visibility change in updateMode().
        CommonUtils.setHtmlText(getResources(), symbolIds[0], headerVar1);
        CommonUtils.setHtmlText(getResources(), symbolIds[1], headerVar2);
        CommonUtils.setHtmlText(getResources(), symbolIds[2], headerVar3);
        CommonUtils.setHtmlText(getResources(), symbolIds[3], headerVar4);

        CommonUtils.setHtmlHint(getResources(), nameIds[0], tilVarLayout1);
        CommonUtils.setHtmlHint(getResources(), nameIds[1], tilVarLayout2);
        CommonUtils.setHtmlHint(getResources(), nameIds[2], tilVarLayout3);
        CommonUtils.setHtmlHint(getResources(), nameIds[3], tilVarLayout4);

        // Every input gets both listeners: Done triggers calculate(), and each edit runs the
        // length checks in afterTextChanged(). The chalkboard button is not wired here, because
        // showResult() attaches it only while a result is visible.
        imageEquation.setOnClickListener(this);
        imageCopy.setOnClickListener(this);
        inputVar1.setOnEditorActionListener(this);
        inputVar1.addTextChangedListener(this);
        inputVar2.setOnEditorActionListener(this);
        inputVar2.addTextChangedListener(this);
        inputVar3.setOnEditorActionListener(this);
        inputVar3.addTextChangedListener(this);
        inputVar4.setOnEditorActionListener(this);
        inputVar4.addTextChangedListener(this);
        btnCalc.setOnClickListener(this);

        // Created before updateMode() and clearInputs(), so the solver exists before any input can
        // fire calculate().
        this.calculator = new SequenceSolver(this.context, 2);
        // updateMode() lays out the rows for the current mode. clearInputs() then empties the
        // fields and shows the "-" placeholder through showResult(null).
        updateMode();
        clearInputs();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Erase resets values, fields, errors and the result. Returning false for other items
        // leaves them to other handlers.
        if (id == R.id.action_erase) {
            clearInputs();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {

        final int id = view.getId();
        View button = null;
        FormulaAnimationListener3 runnable = null;

        // Action codes 0 to 3 are passed to FormulaAnimationListener3: calculate, equation image,
        // chalkboard, copy. ViewUtils.animateClick() runs the action rather than this handler doing
        // it directly.
        if (id == R.id.btn_calc) {
            button = btnCalc;
            runnable = new FormulaAnimationListener3(this, 0);
        }
        else if (id == R.id.imb_equation) {
            button = imageEquation;
            runnable = new FormulaAnimationListener3(this, 1);
        }
        else if (id == R.id.btn_chalkboard) {
            button = btnCalcBoard;
            runnable = new FormulaAnimationListener3(this, 2);
        }
        else if (id == R.id.imb_copy) {
            button = imageCopy;
            runnable = new FormulaAnimationListener3(this, 3);
        }

        // Taps on views other than these four match no branch and are ignored.
        if (button != null && runnable != null) {
            ViewUtils.animateClick(button, runnable);
        }

    }

    /***************************************************************************
     * TEXT AND ERROR HANDLING
     **************************************************************************/


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // updateMode() gives IME_ACTION_DONE only to the last visible input, so pressing Done
        // there calculates. Returning false for other actions, such as NEXT, lets the default
        // focus move happen.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            calculate();
            return true;
        }

        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // All four inputs are checked before recalculating, including the one hidden in the
        // current mode. If any is empty, the shown result is cleared.
        if (allFilled(new TextInputEditText[]{inputVar2, inputVar4, inputVar3, inputVar1})) {
            calculate();
        }
        else showResult(null);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void clearInputs() {

        // Values are reset so that nothing from an earlier mode survives. If a later calculate()
        // stops at a parse failure, the unparsed variables keep 0.0 or their last parsed value.
        var1Value = 0.0;
        var2Value = 0.0;
        var3Value = 0.0;
        var4Value = 0.0;
        resultValue = 0.0;

        inputVar1.setText("");
        inputVar2.setText("");
        inputVar3.setText("");
        inputVar4.setText("");
        // showResult(null) hides the chalkboard and copy buttons. clearErrors() then removes any
        // length or parse errors still shown on the emptied fields.
        showResult(null);
        clearErrors();

        // Mode 0 hides inputVar1, so focus goes to inputVar2. In every other mode inputVar1 is the
        // first visible field.
        if (mode == 0) {
            inputVar2.requestFocus();
        }
        else {
            inputVar1.requestFocus();
        }

    }

    public void clearErrors() {
        // setError(null) removes the message, and setErrorEnabled(false) also removes the space
        // reserved for it below the field.
        tilVarLayout1.setError(null);
        tilVarLayout2.setError(null);
        tilVarLayout3.setError(null);
        tilVarLayout4.setError(null);
        tilVarLayout1.setErrorEnabled(false);
        tilVarLayout2.setErrorEnabled(false);
        tilVarLayout3.setErrorEnabled(false);
        tilVarLayout4.setErrorEnabled(false);
    }

    public void showError(Context context, TextInputLayout textLayout, String error) {
        // Focus and keyboard move to the failing field. showResult(null) removes any earlier
        // result so it is not read as the answer to the rejected input.
        textLayout.setError(error);
        textLayout.requestFocus();
        BaseFragment.showKeyboard(context, textLayout);
        showResult(null);
    }

    public void showResult(Double result) {

        // The argument only chooses the branch; the text is built from symbolText and resultValue,
        // so callers assign resultValue first. For example, in mode 2 calculate() sets resultValue
        // and var3Value in one assignment and then passes var3Value.
        if (result != null) {
            this.resultView.setText(Html.fromHtml(formatResult(symbolText, resultValue)));
            ((FormulaActivity) this.context).collapseAppBar();
            BaseFragment.hideKeyboard(this.context, inputVar1);
            clearErrors();
            this.calcBoard.setVisibility(View.VISIBLE);
            // The chalkboard listener is set only together with a visible result and removed
            // otherwise, so its action can run only while there is a result to show.
            this.btnCalcBoard.setOnClickListener(this);
        }
        else {
            this.resultView.setText("-");
            this.calcBoard.setVisibility(View.GONE);
            this.btnCalcBoard.setOnClickListener(null);
        }

        // Copy is offered only when a result exists.
        this.imageCopy.setVisibility(result != null ? View.VISIBLE : View.GONE);

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Input 4 always skips the first branch, so any length at or above the short limit lands
        // in the middle branch. Inputs 1 to 3 with a length at or above the short limit but under
        // the real limit also take the middle branch. That branch only acts on input 4, so their
        // errors are neither set nor cleared.
        TextInputLayout textLayout = null;

        // Inputs 1 to 3 are measured against getLengthLimit(LIMIT_REAL). Input 4 is only checked against
        // getLengthLimit(LIMIT_SHORT). Below both limits, every field's error is cleared, not only the edited
        // one.
        if (editable.length() >= getLengthLimit(LIMIT_REAL) && editable != inputVar4.getEditableText()) {
            if (editable == inputVar1.getEditableText()) {
                textLayout = tilVarLayout1;
            }
            else if (editable == inputVar2.getEditableText()) {
                textLayout = tilVarLayout2;
            }
            else if (editable == inputVar3.getEditableText()) {
                textLayout = tilVarLayout3;
            }
            // Length errors are only messages. They do not stop calculate() from parsing the
            // field.
            if (textLayout != null) textLayout.setError(getErrorMessage(6));
        }
        else if (editable.length() >= getLengthLimit(LIMIT_SHORT)) {
            if (editable == inputVar4.getEditableText()) {
                textLayout = tilVarLayout4;
                textLayout.setError(getErrorMessage(5));
            }
        }
        else {
            clearErrors();
        }

    }

    /***************************************************************************
     * LOGIC AND CALCULATION
     **************************************************************************/

    public void updateMode() {

        // Each branch does the same steps for one unknown. It shows its image and header, hides
        // its row, gives Done to the last visible input and NONE to the hidden one, and focuses
        // the first visible input.
        Resources res = context.getResources();

        // Mode 3 hides input 4, so inputVar3 is the last visible field and gets Done.
        if (this.mode == 3) {
            this.imageEquation.setImageDrawable(ContextCompat.getDrawable(this.context,
                    this.drawableIds[3]));
            this.headerUnknownView.setText(res.getString(this.nameIds[3]));
            this.symbolText = res.getString(this.symbolIds[3]);
            this.varLayout1.setVisibility(View.VISIBLE);
            this.varLayout2.setVisibility(View.VISIBLE);
            this.varLayout3.setVisibility(View.VISIBLE);
            this.varLayout4.setVisibility(View.GONE);
            this.inputVar1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.inputVar2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.inputVar3.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.inputVar4.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.inputVar1.requestFocus();

        }
        else if (this.mode == 2) {
            // Mode 2 hides input 3, so inputVar4 follows inputVar2 and gets Done.
            this.imageEquation.setImageDrawable(ContextCompat.getDrawable(this.context,
                    this.drawableIds[2]));
            this.headerUnknownView.setText(res.getString(this.nameIds[2]));
            this.symbolText = res.getString(this.symbolIds[2]);
            this.varLayout1.setVisibility(View.VISIBLE);
            this.varLayout2.setVisibility(View.VISIBLE);
            this.varLayout3.setVisibility(View.GONE);
            this.varLayout4.setVisibility(View.VISIBLE);
            this.inputVar1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.inputVar2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.inputVar3.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.inputVar4.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.inputVar1.requestFocus();
        }
        else if (this.mode == 1) {
            // Mode 1 hides input 2, and the visible order is inputs 1, 3, 4.
            this.imageEquation.setImageDrawable(ContextCompat.getDrawable(this.context,
                    this.drawableIds[1]));
            this.headerUnknownView.setText(res.getString(this.nameIds[1]));
            this.symbolText = res.getString(this.symbolIds[1]);
            this.varLayout1.setVisibility(View.VISIBLE);
            this.varLayout2.setVisibility(View.GONE);
            this.varLayout3.setVisibility(View.VISIBLE);
            this.varLayout4.setVisibility(View.VISIBLE);
            this.inputVar1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.inputVar2.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.inputVar3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.inputVar4.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.inputVar1.requestFocus();
        }
        else if (this.mode == 0) {
            // Mode 0 hides input 1, so focus starts on inputVar2.
            this.imageEquation.setImageDrawable(ContextCompat.getDrawable(this.context,
                    this.drawableIds[0]));
            this.headerUnknownView.setText(res.getString(this.nameIds[0]));
            this.symbolText = res.getString(this.symbolIds[0]);
            this.varLayout1.setVisibility(View.GONE);
            this.varLayout2.setVisibility(View.VISIBLE);
            this.varLayout3.setVisibility(View.VISIBLE);
            this.varLayout4.setVisibility(View.VISIBLE);
            this.inputVar1.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.inputVar2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.inputVar3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.inputVar4.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.inputVar2.requestFocus();
        }

        // This runs for every mode value, even one that matched no branch.
        animateView(this.imageEquation);
    }

    @Override
    public void onModeChanged(int itemPosition) {
        // The picker position is used as the mode index directly, so the picker order must match
        // the id arrays. updateMode() lays out the rows before clearInputs() drops values from the
        // previous mode and picks the focused field.
        this.mode = itemPosition;
        updateMode();
        clearInputs();
    }

    public void calculate() {

        // Each case parses the three visible inputs in a fixed order. The first failure marks that
        // field, and break leaves the switch, so later fields are not parsed and the solver is not
        // called.
        switch (this.mode) {

            case 0:
                try {
                    // Mode 0 reads input 3 before input 2, so when both are invalid the error
                    // appears on input 3.
                    var3Value = NumberParser.parse(inputVar3);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout3, getErrorMessage(1));
                    break;
                }

                try {
                    var2Value = NumberParser.parse(inputVar2);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout2, getErrorMessage(1));
                    break;
                }

                try {
                    var4Value = NumberParser.parse(inputVar4);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout4, getErrorMessage(1));
                    break;
                }

                // Only IllegalArgumentException is caught in this mode, and its message goes on
                // the input 4 field.
                try {
                    resultValue = var1Value = calculator.apSumValue(var2Value, var3Value,
                            var4Value);
                    formulaText = calculator.apSumSteps(var2Value, var3Value, var4Value);
                    showResult(this.var1Value);
                } catch (IllegalArgumentException e) {
                    showError(this.context, tilVarLayout4, e.getMessage());
                }

                break;

            case 1:
                try {
                    var1Value = NumberParser.parse(inputVar1);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout1, getErrorMessage(1));
                    break;
                }

                try {
                    var3Value = NumberParser.parse(inputVar3);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout3, getErrorMessage(1));
                    break;
                }

                try {
                    var4Value = NumberParser.parse(inputVar4);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout4, getErrorMessage(1));
                    break;
                }

                // Both ArithmeticException and IllegalArgumentException from the solver show their
                // message on the input 4 field.
                try {
                    resultValue = var2Value = calculator.apSumFirstTermValue(var1Value,
                            var3Value, var4Value);
                    formulaText = calculator.apSumFirstTermSteps(var1Value,
                            var3Value, var4Value);
                    showResult(var2Value);
                } catch (ArithmeticException | IllegalArgumentException e) {
                    showError(this.context, tilVarLayout4, e.getMessage());
                }

                break;

            case 2:
                try {
                    var1Value = NumberParser.parse(inputVar1);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout1, getErrorMessage(1));
                    break;
                }

                try {
                    var2Value = NumberParser.parse(inputVar2);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout2, getErrorMessage(1));
                    break;
                }

                try {
                    var4Value = NumberParser.parse(inputVar4);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout4, getErrorMessage(1));
                    break;
                }

                // Solver errors are shown on the input 4 field, the same as in mode 1.
                try {
                    resultValue = var3Value = calculator.apSumLastTermValue(var1Value, var2Value,
                            var4Value);
                    formulaText = calculator.apSumLastTermSteps(var1Value, var2Value,
                            var4Value);
                    showResult(var3Value);
                } catch (ArithmeticException | IllegalArgumentException e) {
                    showError(this.context, tilVarLayout4, e.getMessage());
                }

                break;

            case 3:
                // Here the order is input 1, then 3, then 2.
                try {
                    var1Value = NumberParser.parse(inputVar1);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout1, getErrorMessage(1));
                    break;
                }

                try {
                    var3Value = NumberParser.parse(inputVar3);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout3, getErrorMessage(1));
                    break;
                }

                try {
                    var2Value = NumberParser.parse(inputVar2);
                } catch (NumberFormatException | NullPointerException e) {
                    showError(this.context, tilVarLayout2, getErrorMessage(1));
                    break;
                }

                // An ArithmeticException is shown on both input 2 and input 3, and focus ends on
                // input 3 because it is set last. An IllegalArgumentException goes to input 1
                // instead.
                try {
                    resultValue = var4Value = calculator.apTermCountValue(var1Value, var2Value,
                            var3Value);
                    formulaText = calculator.apTermCountSteps(var1Value, var2Value, var3Value);
                    showResult(var4Value);
                } catch (ArithmeticException e) {
                    showError(this.context, tilVarLayout2, e.getMessage());
                    showError(this.context, tilVarLayout3, e.getMessage());
                } catch (IllegalArgumentException e) {
                    showError(this.context, tilVarLayout1, e.getMessage());
                }

                break;
        }

    }

}
