/*
 * Solves the relation a_n = (a_{n-1} + a_{n+1}) / 2 that its solution text shows: from two of the
 * three terms it computes the third and builds an HTML step-by-step solution. The mode field picks
 * the unknown term; applyMode hides that term's row and sets keyboard actions, and reset clears
 * values, inputs and errors. Views are bound in onCreateView and wired in onViewCreated, which
 * also creates the SequenceSolver. The keyboard Done action and item selection call calculate,
 * which parses the two visible inputs, stores the answer in resultValue and calls showResult; a
 * parse failure goes through showError, which clears the shown result.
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
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.vector.SequenceSolver;
import app.text.HtmlBuilder;
import androidx.core.content.ContextCompat;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.ViewUtils;
import app.util.NumberParser;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The fragment is its own click, editor-action, item-selection and text-change listener, so one
 * instance receives the events of every view it binds.
 */
public class MeanFormulaFragment extends BaseFragment implements
        FormulaModeListener,
        View.OnClickListener,
        TextView.OnEditorActionListener,
        AdapterView.OnItemSelectedListener,
        TextWatcher {

    /**
     * Created in onViewCreated from the attached context; calculate and its solution text both
     * depend on it.
     */
    public SequenceSolver calculator;
    public FormulaChoiceListener listener;
    /**
     * Set only in onAttach, to a context that implements FormulaChoiceListener; other methods cast
     * it to FormulaActivity, so the host has to be that activity.
     */
    public Context context;

    /**
     * Which term is unknown: 0 solves for a_n, 1 for a_{n-1}, 2 for a_{n+1}. The same number
     * indexes drawableIds, nameIds and symbolIds.
     */
    public int mode = DEFAULT_MODE;

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * applyMode reads these arrays at index mode, so their entries must stay in the order of modes
     * 0, 1 and 2; onViewCreated also reads symbolIds and nameIds by position for the three input
     * rows.
     */
    public final int[] drawableIds = new int[]{
            R.drawable.img_calc_ap_average_an,
            R.drawable.img_calc_ap_average_anb,
            R.drawable.img_calc_ap_average_ana
    };
    public final int[] nameIds = new int[]{
            R.string.formula_var_an,
            R.string.formula_var_anb,
            R.string.formula_var_ana
    };
    public final int[] symbolIds = new int[]{
            R.string.formula_var_an_symbol,
            R.string.formula_var_anb_symbol,
            R.string.formula_var_ana_symbol
    };

    public TextView headerText, resultView, varView1, varView2, varView3;
    public TextInputEditText input1, input2, input3;
    public TextInputLayout inputLayout1, inputLayout2, inputLayout3;
    public Button calcButton, chalkboardButton;
    public LinearLayout row1, row2, row3, chalkboardLayout;
    public ImageButton equationButton, copyButton;

    /**
     * Symbol chosen for the current mode in applyMode; showResult passes it to formatResult.
     */
    public String symbolText;
    /**
     * The solution text labels value1 as a_n, value2 as a_{n-1} and value3 as a_{n+1}; resultValue
     * holds whichever of them the current mode computed. They are boxed and get unboxed into
     * double when the solution is built.
     */
    public Double value1, value2, value3, resultValue;
    /**
     * HTML solution built by calculate; each successful calculation overwrites it, and reset
     * leaves it as it is.
     */
    public String solutionHtml;
    public final CopyLongClickListener longClickListener = new CopyLongClickListener(2, this);


    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // A host that does not implement FormulaChoiceListener makes attaching throw a
        // RuntimeException.
        if (context instanceof FormulaChoiceListener) {
            this.listener = (FormulaChoiceListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu does not run, and the erase action never appears.
        setHasOptionsMenu(true);
    }

    /**
     * Relies on onCreateView having bound every view field. It fills the labels and hints,
     * attaches this fragment as listener, creates the solver, then runs applyMode before reset, so
     * the rows and keyboard actions are set for the mode before inputs are cleared and focused.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_ap_mean));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_ap_mean_value);

        // set Textviews designs
        CommonUtils.setHtmlText(getResources(), symbolIds[0], varView1);
        CommonUtils.setHtmlText(getResources(), symbolIds[1], varView2);
        CommonUtils.setHtmlText(getResources(), symbolIds[2], varView3);

        CommonUtils.setHtmlHint(getResources(), nameIds[0], inputLayout1);
        CommonUtils.setHtmlHint(getResources(), nameIds[1], inputLayout2);
        CommonUtils.setHtmlHint(getResources(), nameIds[2], inputLayout3);


        // set inputs listeners
        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        copyButton.setOnLongClickListener(longClickListener);

        // Every input gets both listeners: the keyboard Done action leads to calculate, and each
        // edit is length-checked in afterTextChanged.
        input1.setOnEditorActionListener(this);
        input1.addTextChangedListener(this);
        input2.setOnEditorActionListener(this);
        input2.addTextChangedListener(this);
        input3.setOnEditorActionListener(this);
        input3.addTextChangedListener(this);
        calcButton.setOnClickListener(this);

        // init resources
        calculator = new SequenceSolver(context, 1);

        applyMode();

        // reset inputs
        reset();

    }


    /**
     * Inflates the layout and stores every view this fragment uses in fields; every other method
     * reads these fields, so they must be bound before any of them runs.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_formula_ap_mean, container, false);

        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);

        headerText = view.findViewById(R.id.txv_header_unknown);
        resultView = view.findViewById(R.id.txv_game_result_answer);

        varView1 = view.findViewById(R.id.txv_var_real_signed_1);
        varView2 = view.findViewById(R.id.txv_var_real_signed_2);
        varView3 = view.findViewById(R.id.txv_var_real_signed_3);

        row1 = view.findViewById(R.id.lnl_var_real_signed_1);
        row2 = view.findViewById(R.id.lnl_var_real_signed_2);
        row3 = view.findViewById(R.id.lnl_var_real_signed_3);

        chalkboardLayout = view.findViewById(R.id.lnl_chalkboard);


        input1 = view.findViewById(R.id.tie_var_real_signed_1);
        input2 = view.findViewById(R.id.tie_var_real_signed_2);
        input3 = view.findViewById(R.id.tie_var_real_signed_3);

        inputLayout1 = view.findViewById(R.id.til_var_real_signed_1);
        inputLayout2 = view.findViewById(R.id.til_var_real_signed_2);
        inputLayout3 = view.findViewById(R.id.til_var_real_signed_3);

        calcButton = view.findViewById(R.id.btn_calc);
        chalkboardButton = view.findViewById(R.id.btn_chalkboard);

        return view;

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Erase clears all inputs and the result; any other menu item is left to other handlers by
        // returning false.
        if (item.getItemId() == R.id.action_erase) {
            reset();
            return true;
        }

        return false;
    }

    @Override
    public final void afterTextChanged(Editable s) {

        // Once the text reaches the LIMIT_REAL length limit, error message 6 goes only on the
        // layout whose Editable is the same object as s, compared by reference. Any shorter text
        // clears the errors on all three layouts, including a parse error set by showError.
        if (s.length() >= getLengthLimit(LIMIT_REAL)) {

            TextInputLayout currentLayout = null;

            if (s == input1.getEditableText()) {
                currentLayout = inputLayout1;

            } else if (s == input2.getEditableText()) {
                currentLayout = inputLayout2;

            } else if (s == input3.getEditableText()) {
                currentLayout = inputLayout3;
            }

            if (currentLayout != null) {
                currentLayout.setError(getErrorMessage(6));
            }

        } else
            clearErrors();
    }

    /**
     * Reconfigures the rows first, then wipes every input and the result, so values typed for the
     * old mode are never kept.
     */
    @Override
    public final void onModeChanged(final int id) {

        mode = id;
        applyMode();
        reset();

    }

    @Override
    public final void onClick(final View v) {

        // No calculation happens here: each button starts a click animation with a
        // FormulaAnimationListener that carries an action code (0 calc, 1 equation, 2 chalkboard,
        // 3 copy), and the follow-up is left to that listener.
        switch (v.getId()) {

            case R.id.btn_calc:
                ViewUtils.animateClick(calcButton, new FormulaAnimationListener(this, 0));
                break;

            case R.id.imb_equation:
                ViewUtils.animateClick(equationButton, new FormulaAnimationListener(this, 1));
                break;

            case R.id.btn_chalkboard:
                ViewUtils.animateClick(chalkboardButton, new FormulaAnimationListener(this, 2));
                break;

            case R.id.imb_copy:
                ViewUtils.animateClick(copyButton, new FormulaAnimationListener(this, 3));
                break;

        }

    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, KeyEvent event) {

        // Only Done calculates, and applyMode gives Done to the last visible input of each mode.
        // Returning true consumes the event; Next returns false and is left to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            calculate();
            return true;
        }

        return false;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position, final long id) {

        // if all inputs are complete
        if (BaseFragment.allFilled(new TextInputEditText[]{input2, input3, input1})) {
            calculate();
        } else {
            showResult(null);
        }

    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parentView) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    public final void calculate() {

        // Each case parses the two known terms, stops at the first one that fails, computes the
        // third, builds the solution HTML and shows the result. A mode outside 0 to 2 matches no
        // case and does nothing.
        switch (mode) {

            case 0: {

                try {
                    // A failed parse marks that layout, clears the shown result through showError,
                    // and leaves the switch without computing.
                    value2 = NumberParser.parse(input2);
                } catch (final NumberFormatException | NullPointerException e) {
                    showError(context, inputLayout2, getErrorMessage(1));
                    break;
                }

                try {
                    // If this parse fails, value2 already holds the new input while value1 and
                    // resultValue keep their old values.
                    value3 = NumberParser.parse(input3);
                } catch (final NumberFormatException | NullPointerException e) {
                    showError(context, inputLayout3, getErrorMessage(1));
                    break;
                }

                // The mean is stored both as the answer and as a_n. With a_{n-1} = 4 and a_{n+1} =
                // 10 the solution lines read a_n = [4 + (10)] / 2, then 14 / 2, and the last line
                // gives 7.
                resultValue = value1 = calculator.meanValue(value2, value3);

                // build the step-by-step solution
                SequenceSolver solver = calculator;
                double first = value2;
                double second = value3;
                StringBuilder builder = new StringBuilder();
                Resources resources = solver.context.getResources();
                builder.append("<b>" + resources.getString(R.string.list_main_formula_ap_mean).toUpperCase()
                        + "</b><br /><br />");
                builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                // Java runs these nested calls innermost first, so the a_{n-1} line built from
                // first is handled before the a_{n+1} line from second, and both before the
                // upper-cased solution heading.
                CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                        CommonUtils.appendDoubleAndCreate(second,
                                CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>n-1</small></sub> = "),
                                        "<br />", builder, "a<sub><small>n+1</small></sub> = "),
                                "<br /><br />", builder, "<b>"),
                        "</b><br /><br />", builder);
                // Appends the formula line and the substituted lines. The sum first + second is
                // computed here only for the text; the answer itself comes from meanValue.
                StringBuilder solution = builder.append(CommonUtils.appendDoublePairAndCreate(first,
                        HtmlBuilder.appendAndCreate(builder,
                                "a<sub><small>n</small></sub> = (a<sub><small>n-1</small></sub> + a<sub><small>n+1</small></sub>) / 2<br />",
                                "a<sub><small>n</small></sub> = ["),
                        " + (", second, ")] / 2<br />", builder, "a<sub><small>n</small></sub> = ")
                        .append(qa.b(first + second)).append(" / 2<br />").toString());
                StringBuilder resultLine = new StringBuilder("a<sub><small>n</small></sub> = ");
                // The last line calls meanValue again on the same two inputs, so it shows the same
                // number as value1; the finished HTML is kept in solutionHtml.
                solutionHtml = CommonUtils.appendDouble(solver.meanValue(first, second), resultLine, "<br />", solution);

                showResult(value1);
                break;
            }


            case 1: {

                try {
                    value1 = NumberParser.parse(input1);
                } catch (final NumberFormatException | NullPointerException e) {
                    showError(context, inputLayout1, getErrorMessage(1));
                    break;
                }

                try {
                    value3 = NumberParser.parse(input3);
                } catch (final NumberFormatException | NullPointerException e) {
                    showError(context, inputLayout3, getErrorMessage(1));
                    break;
                }

                // The solution text states a_{n-1} = 2·a_n − a_{n+1}, and the result is stored as
                // value2 and as the answer. For a_n = 7 and a_{n+1} = 10 the lines read 2•(7) -
                // (10), then 14 - (10), and the last line gives 4.
                resultValue = value2 = calculator.neighbourTermValue(value1, value3);

                // build the step-by-step solution
                SequenceSolver solver = calculator;
                double first = value1;
                double second = value3;
                StringBuilder builder = new StringBuilder();
                Resources resources = solver.context.getResources();
                builder.append("<b>" + resources.getString(R.string.list_main_formula_ap_mean).toUpperCase()
                        + "</b><br /><br />");
                builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                // Same layout as mode 0, but the input lines are labelled a_n and a_{n+1},
                // matching input1 and input3.
                CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                        CommonUtils.appendDoubleAndCreate(second,
                                CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>n</small></sub> = "),
                                        "<br />", builder, "a<sub><small>n+1</small></sub> = "),
                                "<br /><br />", builder, "<b>"),
                        "</b><br /><br />", builder);
                StringBuilder solution = builder.append(CommonUtils.appendDoublePairAndCreate(first,
                        HtmlBuilder.appendAndCreate(builder,
                                "a<sub><small>n-1</small></sub> = 2\u2022a<sub><small>n</small></sub> - a<sub><small>n+1</small></sub><br />",
                                "a<sub><small>n-1</small></sub> = 2\u2022("),
                        ") - (", second, ")<br />", builder, "a<sub><small>n-1</small></sub> = ")
                        .append(qa.b(2.0 * first)).append(" - (")
                        .append(qa.b(second)).append(")<br />").toString());
                StringBuilder resultLine = new StringBuilder("a<sub><small>n-1</small></sub> = ");
                solutionHtml = CommonUtils.appendDouble(solver.neighbourTermValue(first, second), resultLine, "<br />", solution);

                showResult(value2);
                break;
            }


            case 2: {

                try {
                    // Mode 2 reads only input1 and input2; input3 sits in the row hidden for this
                    // mode.
                    value1 = NumberParser.parse(input1);
                } catch (final NumberFormatException | NullPointerException e) {
                    showError(context, inputLayout1, getErrorMessage(1));
                    break;
                }

                try {
                    value2 = NumberParser.parse(input2);
                } catch (final NumberFormatException | NullPointerException e) {
                    showError(context, inputLayout2, getErrorMessage(1));
                    break;
                }

                // This uses the same neighbourTermValue as mode 1, with the known neighbour as the
                // second argument: a_{n+1} = 2·a_n − a_{n-1}. For example, a_n = 7 and a_{n-1} = 4
                // give 14 − 4 = 10.
                resultValue = value3 = calculator.neighbourTermValue(value1, value2);

                // build the step-by-step solution
                SequenceSolver solver = calculator;
                double first = value1;
                double second = value2;
                StringBuilder builder = new StringBuilder();
                Resources resources = solver.context.getResources();
                builder.append("<b>" + resources.getString(R.string.list_main_formula_ap_mean).toUpperCase()
                        + "</b><br /><br />");
                builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                // The input lines are labelled a_n, then a_{n-1}, in the order of first and
                // second.
                CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                        CommonUtils.appendDoubleAndCreate(second,
                                CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>n</small></sub> = "),
                                        "<br />", builder, "a<sub><small>n-1</small></sub> = "),
                                "<br /><br />", builder, "<b>"),
                        "</b><br /><br />", builder);
                StringBuilder solution = builder.append(CommonUtils.appendDoublePairAndCreate(first,
                        HtmlBuilder.appendAndCreate(builder,
                                "a<sub><small>n+1</small></sub> = 2\u2022a<sub><small>n</small></sub> - a<sub><small>n-1</small></sub><br />",
                                "a<sub><small>n+1</small></sub> = 2\u2022("),
                        ") - (", second, ")<br />", builder, "a<sub><small>n+1</small></sub> = ")
                        .append(qa.b(first * 2.0)).append(" - (")
                        .append(qa.b(second)).append(")<br />").toString());
                StringBuilder resultLine = new StringBuilder("a<sub><small>n+1</small></sub> = ");
                solutionHtml = CommonUtils.appendDouble(solver.neighbourTermValue(first, second), resultLine, "<br />", solution);

                showResult(value3);
                break;
            }
        }

    }

    /**
     * Sets up the screen for mode. The icon, header and result symbol come from the arrays at
     * index mode, and the unknown term's row is hidden. The first visible input gets Next, the
     * second Done and the hidden one none, and focus goes to the first visible input. Any other
     * mode value changes none of this but still animates the equation button.
     */
    public final void applyMode() {

        Resources res = context.getResources();

        int iconId, textId, hintId;

        switch (mode) {

            case 2:

                iconId = drawableIds[mode];
                textId = nameIds[mode];
                hintId = symbolIds[mode];

                equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconId));
                headerText.setText(res.getString(textId));
                symbolText = res.getString(hintId);


                row1.setVisibility(View.VISIBLE);
                row2.setVisibility(View.VISIBLE);
                // Mode 2 computes a_{n+1}, so row3, which holds input3, is hidden.
                row3.setVisibility(View.GONE);

                input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input2.setImeOptions(EditorInfo.IME_ACTION_DONE);
                input3.setImeOptions(EditorInfo.IME_ACTION_NONE);

                input1.requestFocus();

                break;

            case 1:

                iconId = drawableIds[mode];
                textId = nameIds[mode];
                hintId = symbolIds[mode];

                equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconId));
                headerText.setText(res.getString(textId));
                symbolText = res.getString(hintId);


                row1.setVisibility(View.VISIBLE);
                // Mode 1 computes value2, so row2 is hidden and Done moves to input3.
                row2.setVisibility(View.GONE);
                row3.setVisibility(View.VISIBLE);

                input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input2.setImeOptions(EditorInfo.IME_ACTION_NONE);
                input3.setImeOptions(EditorInfo.IME_ACTION_DONE);

                input1.requestFocus();

                break;

            case 0:

                iconId = drawableIds[mode];
                textId = nameIds[mode];
                hintId = symbolIds[mode];

                equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconId));
                headerText.setText(res.getString(textId));
                symbolText = res.getString(hintId);

                // Mode 0 computes a_n from input2 and input3, so row1 is hidden and focus starts
                // on input2.
                row1.setVisibility(View.GONE);
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.VISIBLE);

                input1.setImeOptions(EditorInfo.IME_ACTION_NONE);
                input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                input3.setImeOptions(EditorInfo.IME_ACTION_DONE);

                input2.requestFocus();

                break;
        }

        BaseFragment.animateView(equationButton);

    }

    /**
     * Zeroes every value, empties the inputs, shows the placeholder, removes errors and focuses
     * the first visible input: input2 in mode 0, input1 in any other mode. solutionHtml is left
     * unchanged.
     */
    public final void reset() {

        value1 = value2 = value3 = resultValue = 0.0;
        input1.setText("");
        input2.setText("");
        input3.setText("");
        showResult(null);
        clearErrors();

        ((mode == 0) ? input2 : input1).requestFocus();
    }

    /**
     * setError(null) removes the message, and setErrorEnabled(false) also drops the space the
     * layout keeps for it, so each input goes back to its plain look.
     */
    public final void clearErrors() {

        inputLayout1.setError(null);
        inputLayout2.setError(null);
        inputLayout3.setError(null);

        inputLayout1.setErrorEnabled(false);
        inputLayout2.setErrorEnabled(false);
        inputLayout3.setErrorEnabled(false);
    }

    /**
     * The context parameter hides the field of the same name; callers pass that field. Besides
     * marking the layout, this clears the shown result, so an old answer never stays beside an
     * input error.
     */
    public final void showError(Context context, final TextInputLayout layout, final String text) {

        layout.setError(text);
        layout.requestFocus();

        BaseFragment.showKeyboard(context, layout);

        showResult(null);
    }

    /**
     * showValue only decides which branch runs; the text shown is built from resultValue and
     * symbolText. Callers therefore have to set resultValue before passing a non-null value.
     */
    public final void showResult(final Double showValue) {

        if (showValue != null) {

            resultView.setText(Html.fromHtml(formatResult(symbolText, resultValue)));

            (((FormulaActivity) context)).collapseAppBar();

            BaseFragment.hideKeyboard(context, input3);

            clearErrors();

            chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard button has a click listener only while a result is shown; the null
            // branch removes it again.
            chalkboardButton.setOnClickListener(MeanFormulaFragment.this);

        } else {
            resultView.setText("-");
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
        }

        // Shown and hidden together with the result, so copy is offered only while a result
        // exists.
        copyButton.setVisibility(showValue != null ? View.VISIBLE : View.GONE);

    }
}
