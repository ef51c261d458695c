/*
 * Solves one formula for whichever of three unknowns the current mode selects, reading the other
 * three values from text fields and passing the arithmetic to a SequenceSolver. configureMode
 * hides the unknown's row and sets keyboard actions, reset clears values and fields, and
 * computeResult parses the visible inputs in order and then stores the solver's value and step
 * text. Button clicks are routed through animated FormulaActionListener2 instances with codes 0 to
 * 3, while the done key and item selection also lead to computeResult, which ends in showResult or
 * showError. The host must implement FormulaChoiceListener, and later casts expect it to be a
 * FormulaActivity.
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

import androidx.core.content.ContextCompat;

import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.SequenceSolver;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.gms.internal.ads.qa;

public class GpProductFormulaFragment2 extends BaseFragment
        implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener,
        AdapterView.OnItemSelectedListener, TextWatcher {
    // Enumerations
    public static final int INITIAL_MODE = 0;

    // Data types
    public FormulaChoiceListener listener;
    /**
     * Refers to the same object as listener and is set only in onAttach, so both stay null until
     * the fragment is attached.
     */
    public Context context;

    // Help Objects
    public SequenceSolver calculator;

    // Internal data
    public int mode = INITIAL_MODE;
    /**
     * Each value pairs with the input of the same number; the mode's unknown is computed, the rest
     * are parsed, and fourthValue is always parsed.
     */
    public Double firstValue, secondValue, thirdValue, fourthValue, resultValue;
    /**
     * resultText holds the solver's step text for the last success; formulaText is the unknown's
     * symbol string, set by configureMode and used by showResult.
     */
    public String resultText, formulaText;
    /**
     * Indexed by mode, so only modes 0 to 2 have an icon; labelIds and symbolIds carry a fourth
     * entry for the fourth variable, which is never an unknown.
     */
    public final int[] drawableIds = new int[]{R.drawable.img_calc_gp_product_2_pn,
            R.drawable.img_calc_gp_product_2_a1, R.drawable.img_calc_gp_product_2_q};
    public final int[] labelIds = new int[]{R.string.formula_var_pn_gp, R.string.formula_var_a1, R.string.formula_var_q,
            R.string.formula_var_n};
    public final int[] symbolIds = new int[]{R.string.formula_var_pn_gp_symbol, R.string.formula_var_a1_symbol,
            R.string.formula_var_q_symbol, R.string.formula_var_n_symbol};
    /**
     * Created once per fragment instance and attached to copyButton in onViewCreated.
     */
    public final CopyLongClickListener longClickListener = new CopyLongClickListener(12, this);

    // Graphical components
    public TextView headerView, answerView;
    public TextView variableView1, variableView2, variableView3, variableView4;
    public TextInputLayout layout1, layout2, layout3, layout4;
    public TextInputEditText input1, input2, input3, input4;
    public Button calcButton, chalkboardButton;
    public ImageButton equationButton, copyButton;
    public LinearLayout rowSigned1, rowSigned2, rowSigned3, rowNatural1, chalkboardLayout;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked here so a wrong host fails as soon as it attaches rather than at the
        // first callback.
        if (context instanceof FormulaChoiceListener) {
            this.listener = (FormulaChoiceListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the erase action can reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Only looks views up; listeners, texts and the solver are set in onViewCreated, which
        // relies on every lookup here being non-null.
        @SuppressWarnings("UnnecessaryLocalVariable") final View view = inflater.inflate(
                R.layout.fragment_formula_gp_product_2, container, false);
        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);
        headerView = view.findViewById(R.id.txv_header_unknown);
        answerView = view.findViewById(R.id.txv_game_result_answer);
        variableView1 = view.findViewById(R.id.txv_var_real_signed_1);
        variableView2 = view.findViewById(R.id.txv_var_real_signed_2);
        variableView3 = view.findViewById(R.id.txv_var_real_signed_3);
        variableView4 = view.findViewById(R.id.txv_var_natural_unsigned_1);
        rowSigned1 = view.findViewById(R.id.lnl_var_real_signed_1);
        rowSigned2 = view.findViewById(R.id.lnl_var_real_signed_2);
        rowSigned3 = view.findViewById(R.id.lnl_var_real_signed_3);
        rowNatural1 = view.findViewById(R.id.lnl_var_natural_unsigned_1);
        chalkboardLayout = view.findViewById(R.id.lnl_chalkboard);
        input1 = view.findViewById(R.id.tie_var_real_signed_1);
        input2 = view.findViewById(R.id.tie_var_real_signed_2);
        input3 = view.findViewById(R.id.tie_var_real_signed_3);
        input4 = view.findViewById(R.id.tie_var_natural_unsigned_1);
        layout1 = view.findViewById(R.id.til_var_real_signed_1);
        layout2 = view.findViewById(R.id.til_var_real_signed_2);
        layout3 = view.findViewById(R.id.til_var_real_signed_3);
        layout4 = view.findViewById(R.id.til_var_natural_unsigned_1);
        calcButton = view.findViewById(R.id.btn_calc);
        chalkboardButton = view.findViewById(R.id.btn_chalkboard);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Set-up toolbar
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_gp_product_2));

        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_gp_prod_lim_2);

        // Variable symbols
        CommonUtils.setHtmlText(getResources(), symbolIds[0], variableView1);
        // Symbol and hint arrays map to rows 1 to 4 by position, so reordering an array changes
        // which row shows which variable.
        CommonUtils.setHtmlText(getResources(), symbolIds[1], variableView2);
        CommonUtils.setHtmlText(getResources(), symbolIds[2], variableView3);
        CommonUtils.setHtmlText(getResources(), symbolIds[3], variableView4);

        // Input hints
        CommonUtils.setHtmlHint(getResources(), labelIds[0], layout1);
        CommonUtils.setHtmlHint(getResources(), labelIds[1], layout2);
        CommonUtils.setHtmlHint(getResources(), labelIds[2], layout3);
        CommonUtils.setHtmlHint(getResources(), labelIds[3], layout4);

        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        copyButton.setOnLongClickListener(longClickListener);

        // All four inputs share one editor-action and text listener, so afterTextChanged tells
        // them apart by comparing Editable identity.
        input1.setOnEditorActionListener(this);
        input1.addTextChangedListener(this);

        input2.setOnEditorActionListener(this);
        input2.addTextChangedListener(this);

        input4.setOnEditorActionListener(this);
        input4.addTextChangedListener(this);

        input3.setOnEditorActionListener(this);
        input3.addTextChangedListener(this);

        calcButton.setOnClickListener(this);

        // Set calculator
        calculator = new SequenceSolver(context, 8);

        // configureMode must run before reset, because reset's focus request relies on the mode's
        // first visible row already being shown.
        configureMode();

        reset();
    }

    /**
     * Each branch parses its three inputs in order and returns at the first NumberFormatException
     * or NullPointerException, marking only that field; values parsed earlier in the call stay
     * assigned. For example, in mode 0 with input2 valid and input3 unparsable, secondValue is
     * updated, layout3 shows the error and input4 is never read.
     */
    public final void computeResult() {
        switch (mode) {
            case 0:
                try {
                    secondValue = NumberParser.parse(input2);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout2, getErrorMessage(1));
                    return;
                }
                try {
                    thirdValue = NumberParser.parse(input3);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout3, getErrorMessage(1));
                    return;
                }
                try {
                    fourthValue = NumberParser.parse(input4);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout4, getErrorMessage(1));
                    return;
                }
                try {
                    // The value is computed before the steps; resultValue and the display change
                    // only after both solver calls return.
                    firstValue = calculator.productValue(secondValue, thirdValue, fourthValue);
                    resultText = calculator.productSteps(secondValue, thirdValue, fourthValue);
                    resultValue = firstValue;
                    showResult(firstValue);
                } catch (IllegalArgumentException e) {
                    // A third value of exactly 0 puts the message on input3; any other solver
                    // rejection goes on input4.
                    showError(context,
                            (thirdValue == 0) ? layout3 : layout4,
                            e.getMessage());
                }
                break;
            case 1:
                try {
                    firstValue = NumberParser.parse(input1);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout1, getErrorMessage(1));
                    return;
                }
                try {
                    thirdValue = NumberParser.parse(input3);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout3, getErrorMessage(1));
                    return;
                }
                try {
                    fourthValue = NumberParser.parse(input4);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout4, getErrorMessage(1));
                    return;
                }
                try {
                    secondValue = calculator.firstTermValue(firstValue, thirdValue, fourthValue);
                    resultText = calculator.firstTermSteps(firstValue, thirdValue, fourthValue);
                    resultValue = secondValue;
                    showResult(secondValue);
                } catch (ArithmeticException e) {
                    showError(context, layout3, e.getMessage());
                } catch (IllegalArgumentException iae) {
                    showError(context, layout4, iae.getMessage());
                }
                break;
            case 2:
                try {
                    firstValue = NumberParser.parse(input1);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout1, getErrorMessage(1));
                    return;
                }
                try {
                    secondValue = NumberParser.parse(input2);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout2, getErrorMessage(1));
                    return;
                }
                try {
                    fourthValue = NumberParser.parse(input4);
                } catch (NumberFormatException | NullPointerException ignored) {
                    showError(context, layout4, getErrorMessage(1));
                    return;
                }
                try {
                    thirdValue = calculator.ratioValue(firstValue, secondValue, fourthValue);
                    resultText = calculator.ratioSteps(firstValue, secondValue, fourthValue);
                    resultValue = thirdValue;
                    showResult(thirdValue);
                } catch (ArithmeticException e) {
                    showError(context, layout2, e.getMessage());
                } catch (IllegalArgumentException iae) {
                    showError(context, layout4, iae.getMessage());
                }
                break;
        }
    }

    /**
     * Per mode, hides the unknown's row and gives its input IME_ACTION_NONE, gives the other
     * visible inputs NEXT and input4 DONE, so the done key on input4 triggers computeResult. Focus
     * goes to the first visible input; a mode outside 0 to 2 leaves the views unchanged but still
     * animates the button.
     */
    public final void configureMode() {
        Resources res = this.context.getResources();
        switch (mode) {
            case 0:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context,
                        drawableIds[0]));
                headerView.setText(res.getString(labelIds[0]));
                formulaText = res.getString(symbolIds[0]);
                rowSigned1.setVisibility(View.GONE);
                rowSigned2.setVisibility(View.VISIBLE);
                rowSigned3.setVisibility(View.VISIBLE);
                rowNatural1.setVisibility(View.VISIBLE);
                input1.setImeOptions(EditorInfo.IME_ACTION_NONE);
                input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input4.setImeOptions(EditorInfo.IME_ACTION_DONE);
                input2.requestFocus();
                break;
            case 1:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context,
                        drawableIds[1]));
                headerView.setText(res.getString(labelIds[1]));
                formulaText = res.getString(symbolIds[1]);
                rowSigned1.setVisibility(View.VISIBLE);
                rowSigned2.setVisibility(View.GONE);
                rowSigned3.setVisibility(View.VISIBLE);
                rowNatural1.setVisibility(View.VISIBLE);
                input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input2.setImeOptions(EditorInfo.IME_ACTION_NONE);
                input3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input4.setImeOptions(EditorInfo.IME_ACTION_DONE);
                input1.requestFocus();
                break;
            case 2:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context,
                        drawableIds[2]));
                headerView.setText(res.getString(labelIds[2]));
                formulaText = res.getString(symbolIds[2]);
                rowSigned1.setVisibility(View.VISIBLE);
                rowSigned2.setVisibility(View.VISIBLE);
                rowSigned3.setVisibility(View.GONE);
                rowNatural1.setVisibility(View.VISIBLE);
                input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input3.setImeOptions(EditorInfo.IME_ACTION_NONE);
                input4.setImeOptions(EditorInfo.IME_ACTION_DONE);
                input1.requestFocus();
                break;
        }
        BaseFragment.animateView(equationButton);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Place menu entries in application bar (if present)
        inflater.inflate(R.menu.menu_formula, menu);
    }

    /**
     * Returns false for any other item so the host can still handle it.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item (reset) selection
        if (item.getItemId() == R.id.action_erase) {
            reset();
            return true;
        }
        return false;
    }

    /**
     * Values go to 0 rather than null, while resultText and formulaText keep their last contents.
     * Focus goes to input2 in mode 0 because row 1 is hidden there.
     */
    public final void reset() {
        thirdValue = fourthValue = firstValue = secondValue = resultValue = 0d;
        input1.setText("");
        input2.setText("");
        input4.setText("");
        input3.setText("");
        showResult(null);
        clearErrors();
        ((this.mode == 0) ? input2 : input1).requestFocus();
    }

    /**
     * Both the message and the enabled flag are reset so no error text or error space is left
     * behind on any of the four layouts.
     */
    public final void clearErrors() {
        // Reset data
        layout1.setError(null);
        layout2.setError(null);
        layout4.setError(null);
        layout3.setError(null);

        // Disable error
        layout1.setErrorEnabled(false);
        layout2.setErrorEnabled(false);
        layout4.setErrorEnabled(false);
        layout3.setErrorEnabled(false);
    }

    /**
     * configureMode runs before reset, so values and text from the previous mode are dropped after
     * the new layout is set.
     */
    @Override
    public final void onModeChanged(int number) {
        this.mode = number;
        configureMode();
        reset();
    }

    @Override
    public final void onClick(View v) {
        // Each button maps to an action code 0 to 3 that runs only after animateClick; an unknown
        // id returns without animating.
        int id = v.getId();
        View view;
        FormulaActionListener2 listener;
        if (id == R.id.btn_calc) {
            view = calcButton;
            listener = new FormulaActionListener2(this, 0);
        } else if (id == R.id.imb_equation) {
            view = equationButton;
            listener = new FormulaActionListener2(this, 1);
        } else if (id == R.id.btn_chalkboard) {
            view = chalkboardButton;
            listener = new FormulaActionListener2(this, 2);
        } else if (id == R.id.imb_copy) {
            view = copyButton;
            listener = new FormulaActionListener2(this, 3);
        } else {
            return;
        }
        ViewUtils.animateClick(view, listener);
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only DONE is consumed; NEXT and other actions return false so the default focus movement
        // still happens.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            computeResult();
            return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Recomputes only when allFilled accepts all four inputs. Otherwise any shown result is
        // cleared.
        if (BaseFragment.allFilled(new TextInputEditText[]{input1, input2, input3, input4})) {
            computeResult();
        } else {
            showResult(null);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Focuses the faulty field, opens the keyboard and clears any shown result, so an error and an
     * old answer are never visible together.
     */
    public final void showError(Context context, TextInputLayout textInputLayout, String message) {
        textInputLayout.setError(message);
        textInputLayout.requestFocus();
        BaseFragment.showKeyboard(context, textInputLayout);
        showResult(null);
    }

    public final void showResult(final Double parValue) {
        // Mode 0 formats the value directly; the other modes put a plus-minus sign before the text
        // that qa.b returns for the value.
        if (parValue != null) {
            if (mode == 0) {
                answerView.setText(Html.fromHtml(formatResult(formulaText, parValue)));
            } else {
                answerView.setText(Html.fromHtml(formatResult(formulaText,
                        "\u00b1" + qa.b(parValue)))); // NON-NLS
                formatResult(formulaText, parValue);
            }
            // Collapse keyboard and app bar
            ((FormulaActivity) context).collapseAppBar();
            BaseFragment.hideKeyboard(context, input3);
            // Remove all error messages
            clearErrors();
            // Show chalkboard
            chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard click is wired only while a result exists, so the chalkboard branch
            // of onClick can be reached only then.
            chalkboardButton.setOnClickListener(this);
        } else {
            // The "-" placeholder marks the no-result state; the chalkboard listener is removed
            // along with hiding its layout.
            answerView.setText("-");  // NON-NLS
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
        }
        // The copy button is shown only while a result is displayed.
        copyButton.setVisibility((parValue != null) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Both stay null unless a length limit is reached; if text in inputs 1 to 3 reaches the
        // second branch, no layout matches, so nothing is set and existing errors are kept.
        TextInputLayout textInputLayout = null;
        String errorMessage = null;

        // Inputs 1 to 3 are checked against limit 3, input4 against limit 2. Text in input4 always
        // goes to the limit 2 branch.
        if (s.length() >= getLengthLimit(LIMIT_REAL) && s != input4.getEditableText()) {
            errorMessage = getErrorMessage(6);
            if (s == input1.getEditableText()) {
                textInputLayout = layout1;
            } else if (s == input2.getEditableText()) {
                textInputLayout = layout2;
            } else if (s == input3.getEditableText()) {
                textInputLayout = layout3;
            }
        } else if (s.length() >= getLengthLimit(LIMIT_SHORT)) {
            errorMessage = getErrorMessage(5);
            if (s == input4.getEditableText()) {
                textInputLayout = layout4;
            }
        } else {
            // Short text in any one field clears the errors on all four layouts, including ones
            // set by showError.
            clearErrors();
            return;
        }
        // Only the edited field's layout receives the length error; the other layouts keep their
        // current state.
        if (textInputLayout != null) {
            textInputLayout.setError(errorMessage);
        }
    }
}
