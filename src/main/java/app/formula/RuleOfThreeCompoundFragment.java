/*
 * Runs a compound rule-of-three form inside a host that must be both a FormulaChoiceListener and a
 * FormulaActivity. onAttach keeps the host, onCreateView looks up the views, and onViewCreated
 * wires the listeners, builds the SequenceSolver, then calls updateLayoutForMode and reset. The
 * mode field, changed through onModeChanged, decides which input is hidden and which pair of
 * solver methods calculate calls. calculate reads the known inputs into the boxed value fields and
 * hands them, with the enabled flags, to SequenceSolver in a CompoundRuleInput. The result goes to
 * showResult, while parse and division errors go through showFieldError. Button clicks are not
 * acted on directly but forwarded to ArrowAnimationEndListener with a fixed index.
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

import androidx.core.content.ContextCompat;

import app.base.BaseFragment;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.NumberParser;
import app.html.CommonUtils;
import app.vector.CompoundRuleInput;
import app.vector.SequenceSolver;
import app.util.ViewUtils;

/**
 * Solves a compound rule of three over six values, A to F. The mode (0 to 5) picks which value is
 * the unknown. The other five are read from their inputs and passed to SequenceSolver together
 * with the three enabled flags.
 */
public class RuleOfThreeCompoundFragment extends BaseFragment
        implements FormulaModeListener, View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

    // Defaults
    public static final int DEFAULT_MODE = 0;

    /**
     * These arrays are indexed by mode, so each needs exactly six entries in A to F order.
     */
    public final int[] calcRuleImages = {R.drawable.img_calc_rule_3_compound_a, R.drawable.img_calc_rule_3_compound_b, R.drawable.img_calc_rule_3_compound_c, R.drawable.img_calc_rule_3_compound_d, R.drawable.img_calc_rule_3_compound_e, R.drawable.img_calc_rule_3_compound_f};
    /**
     * Read by updateLayoutForMode to set the header text above the unknown value. It is indexed
     * with the same mode number as calcRuleImages and titleResIds.
     */
    public final int[] hintResIds = {R.string.formula_var_rule_3_a_hint, R.string.formula_var_rule_3_b_hint, R.string.formula_var_rule_3_c_hint, R.string.formula_var_rule_3_d_hint, R.string.formula_var_rule_3_e_hint, R.string.formula_var_rule_3_f_hint};
    /**
     * Read by updateLayoutForMode to fill resultLabel, which showResult passes to formatResult. It
     * holds the same string ids as hintResIds.
     */
    public final int[] titleResIds = {R.string.formula_var_rule_3_a_hint, R.string.formula_var_rule_3_b_hint, R.string.formula_var_rule_3_c_hint, R.string.formula_var_rule_3_d_hint, R.string.formula_var_rule_3_e_hint, R.string.formula_var_rule_3_f_hint};
    /**
     * Created with this fragment and index 0, and attached in onViewCreated as the long-click
     * listener of copyButton, so a long press never reaches onClick.
     */
    public final LongClickCopyListener copyLongClickListener = new LongClickCopyListener(this, 0);
    // Variables
    public int mode = DEFAULT_MODE;
    /**
     * Null until onAttach sets it. It supplies resources and drawables and is cast to
     * FormulaActivity in onViewCreated and showResult.
     */
    public Context context;
    /**
     * resultLabel comes from titleResIds for the current mode. formulaText holds the steps text
     * from the solver's compoundRuleSteps call, and reset empties it.
     */
    public String resultLabel, formulaText;
    /**
     * Boxed, so a result can be passed to showResult as null to mean "no result". reset() sets
     * every value to 0.0, and the zero checks in calculate() unbox them.
     */
    public Double valueA, valueB, valueC, valueD, valueE, valueF, result;
    /**
     * Passed to the solver in every mode; reset() sets all three to true.
     */
    public boolean enabledB, enabledD, enabledF;
    /**
     * Holds the same host object as context, typed as the interface that onAttach checks.
     */
    public FormulaChoiceListener choiceListener;
    /**
     * Built in onViewCreated from context and 12, so calculate must not run before the view has
     * been created.
     */
    public SequenceSolver calculator;
    // Views
    public LinearLayout chalkboardLayout;
    /**
     * headerUnknown shows the hint text of the current unknown. resultAnswer shows the formatted
     * result, or "-" when there is none.
     */
    public TextView headerUnknown, resultAnswer;
    /**
     * Only the label of the current unknown is VISIBLE. The other five are GONE, as set in each
     * case of updateLayoutForMode.
     */
    public TextView labelA, labelB, labelC, labelD, labelE, labelF;
    /**
     * NumberParser reads these in calculate. afterTextChanged matches each field's Editable
     * against the changed one to find which field was edited.
     */
    public TextInputEditText inputA, inputB, inputC, inputD, inputE, inputF;
    /**
     * Each layout carries the HTML hint and any error text from showFieldError or
     * afterTextChanged. The unknown's layout is INVISIBLE.
     */
    public TextInputLayout layoutA, layoutB, layoutC, layoutD, layoutE, layoutF;
    /**
     * chalkboardButton has a click listener only while showResult is showing a result.
     */
    public Button calcButton, chalkboardButton;
    /**
     * reset puts the up-arrow image on the three arrow buttons. copyButton is visible only while a
     * result is shown.
     */
    public ImageButton equationButton, copyButton, arrowButtonCol1, arrowButtonCol2, arrowButtonCol3;

    // ################################################################
    // #################  BASE METHODS  ###############################
    // ################################################################

    @Override
    public final void onAttach(Context context) {
        // The superclass attach runs before the type check, so the exception below comes after the
        // base attach work.
        super.onAttach(context);
        // The host must implement FormulaChoiceListener or attaching fails. onViewCreated and
        // showResult also cast context to FormulaActivity, so the host has to be that activity as
        // well.
        if (context instanceof FormulaChoiceListener) {
            // Both fields point at the same host, so the listener and the context are always set
            // together or not at all.
            this.choiceListener = (FormulaChoiceListener) context;
            this.context = context;
        } else {
            // The message is prefixed with the host's class name through CommonUtils. Nothing is
            // stored when the check fails.
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
    }

    /**
     * Only looks up views. onViewCreated dereferences these fields to set hints and listeners, so
     * it must not run before this method.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        /* Inflate the layout for this fragment */
        final View view = inflater.inflate(R.layout.fragment_formula_rule_of_three_compound, container, false);
        // Buttons
        equationButton = (ImageButton) view.findViewById(R.id.imb_equation);
        // Views are only looked up here. Listeners are attached in onViewCreated, which
        // dereferences every one of these fields.
        copyButton = (ImageButton) view.findViewById(R.id.imb_copy);
        // The three arrow buttons map to ArrowAnimationEndListener indices 3, 4 and 5 in onClick.
        arrowButtonCol1 = (ImageButton) view.findViewById(R.id.imb_arrow_col_1);
        arrowButtonCol2 = (ImageButton) view.findViewById(R.id.imb_arrow_col_2);
        arrowButtonCol3 = (ImageButton) view.findViewById(R.id.imb_arrow_col_3);
        // Values
        headerUnknown = (TextView) view.findViewById(R.id.txv_header_unknown);
        // resultAnswer is written only by showResult, either with formatted HTML or with "-".
        resultAnswer = (TextView) view.findViewById(R.id.txv_game_result_answer);
        // Chalkboard Equation - color layout
        chalkboardLayout = (LinearLayout) view.findViewById(R.id.lnl_chalkboard);
        // Labels
        labelA = (TextView) view.findViewById(R.id.txv_var_rule_3_a);
        // Labels are paired by letter with the layouts below. In each mode only the unknown's
        // label is shown, in place of its hidden layout.
        labelB = (TextView) view.findViewById(R.id.txv_var_rule_3_b);
        labelC = (TextView) view.findViewById(R.id.txv_var_rule_3_c);
        labelD = (TextView) view.findViewById(R.id.txv_var_rule_3_d);
        labelE = (TextView) view.findViewById(R.id.txv_var_rule_3_e);
        labelF = (TextView) view.findViewById(R.id.txv_var_rule_3_f);
        // Layouts
        layoutA = (TextInputLayout) view.findViewById(R.id.til_var_rule_3_a);
        // Layouts and inputs are paired by letter. calculate and showFieldError always flag the
        // layout of the same letter as the input that failed.
        layoutB = (TextInputLayout) view.findViewById(R.id.til_var_rule_3_b);
        layoutC = (TextInputLayout) view.findViewById(R.id.til_var_rule_3_c);
        layoutD = (TextInputLayout) view.findViewById(R.id.til_var_rule_3_d);
        layoutE = (TextInputLayout) view.findViewById(R.id.til_var_rule_3_e);
        layoutF = (TextInputLayout) view.findViewById(R.id.til_var_rule_3_f);
        // The inputs get the editor action listener and the text watcher in onViewCreated, not
        // here.
        inputA = (TextInputEditText) view.findViewById(R.id.tie_var_rule_3_a);
        inputB = (TextInputEditText) view.findViewById(R.id.tie_var_rule_3_b);
        inputC = (TextInputEditText) view.findViewById(R.id.tie_var_rule_3_c);
        inputD = (TextInputEditText) view.findViewById(R.id.tie_var_rule_3_d);
        inputE = (TextInputEditText) view.findViewById(R.id.tie_var_rule_3_e);
        inputF = (TextInputEditText) view.findViewById(R.id.tie_var_rule_3_f);
        // Buttons
        calcButton = (Button) view.findViewById(R.id.btn_calc);
        // chalkboardButton starts without a listener. showResult attaches one only when a result
        // exists.
        chalkboardButton = (Button) view.findViewById(R.id.btn_chalkboard);
        // Inflated with attachToRoot false, so the returned view is attached by the framework, not
        // by this method.
        return view;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is what makes the framework call onCreateOptionsMenu and onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Both casts to FormulaActivity below throw ClassCastException if the host implements
     * FormulaChoiceListener but is another activity.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_rule_of_three_compound));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_rule3_compound);
        // A new solver is built each time the view is created, and it needs context, so onAttach
        // must already have run.
        calculator = new SequenceSolver(context, 12);
        // The hint strings carry HTML markup, hence Html.fromHtml.
        layoutA.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_a_hint)));
        // Each hint is set once here. updateLayoutForMode changes only visibility, not the hint
        // text.
        layoutB.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_b_hint)));
        layoutC.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_c_hint)));
        layoutD.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_d_hint)));
        layoutE.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_e_hint)));
        layoutF.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_rule_3_f_hint)));
        // Set Click Listener
        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        copyButton.setOnLongClickListener(copyLongClickListener);
        // Every input gets both listeners. The editor action runs calculate on DONE, and the text
        // watcher enforces the length limit.
        inputA.setOnEditorActionListener(this);
        inputA.addTextChangedListener(this);
        inputB.setOnEditorActionListener(this);
        inputB.addTextChangedListener(this);
        inputC.setOnEditorActionListener(this);
        inputC.addTextChangedListener(this);
        inputD.setOnEditorActionListener(this);
        inputD.addTextChangedListener(this);
        inputE.setOnEditorActionListener(this);
        inputE.addTextChangedListener(this);
        inputF.setOnEditorActionListener(this);
        inputF.addTextChangedListener(this);
        calcButton.setOnClickListener(this);
        arrowButtonCol1.setOnClickListener(this);
        arrowButtonCol2.setOnClickListener(this);
        // All three arrow buttons share onClick and are told apart by view id.
        arrowButtonCol3.setOnClickListener(this);
        // Layout first, then reset(). reset() ends by focusing inputA, which only works where A is
        // visible, so in mode 0 the focus on inputB set here is kept.
        updateLayoutForMode();
        reset();
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Adds menu_formula. Of its items, only action_erase is handled below.
        inflater.inflate(R.menu.menu_formula, menu);
    }

    // ################################################################
    // #################  MENU EVENTS  ################################
    // ################################################################

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Only the erase action is handled; returning false leaves other items to other handlers.
        switch (item.getItemId()) {
            case R.id.action_erase:
                // Erase clears values, inputs and the result but keeps the current mode and the
                // layout for it.
                reset();
                return true;
        }
        return false;
    }

    // ################################################################
    // #################  FORMULA  ####################################
    // ################################################################

    /* --------------- METHODS ------------------ */

    public final void updateLayoutForMode() {
        // The mode selects the unknown: 0 is A, through 5 for F. The unknown's input layout is
        // made INVISIBLE rather than GONE, so it keeps its place, and its label is shown instead.
        // The focus chain and IME actions skip the unknown and end with DONE on the last known
        // field, which onEditorAction turns into calculate(). A mode outside 0 to 5 changes
        // nothing here except the animation.
        final Resources res = context.getResources();
        // Each case follows the same pattern with a different hidden letter. For example, mode 2
        // hides C and chains A, B, D, E, F with DONE on F.
        switch (mode) {
            case 0:
                // The image, header and label all use the case number as the index, so the order
                // of the three arrays must match A to F.
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, calcRuleImages[0]));
                headerUnknown.setText(res.getString(hintResIds[0]));
                resultLabel = res.getString(titleResIds[0]);
                layoutA.setVisibility(View.INVISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                layoutE.setVisibility(View.VISIBLE);
                layoutF.setVisibility(View.VISIBLE);
                labelA.setVisibility(View.VISIBLE);
                labelB.setVisibility(View.GONE);
                labelC.setVisibility(View.GONE);
                labelD.setVisibility(View.GONE);
                labelE.setVisibility(View.GONE);
                labelF.setVisibility(View.GONE);
                // The unknown and the last field both get NO_ID, so forward focus never lands on
                // the hidden input.
                inputA.setNextFocusForwardId(View.NO_ID);
                inputB.setNextFocusForwardId(R.id.tie_var_rule_3_c);
                inputC.setNextFocusForwardId(R.id.tie_var_rule_3_d);
                inputD.setNextFocusForwardId(R.id.tie_var_rule_3_e);
                inputE.setNextFocusForwardId(R.id.tie_var_rule_3_f);
                // F ends the chain in every mode but 5, so its forward target is always NO_ID.
                inputF.setNextFocusForwardId(View.NO_ID);
                inputA.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputB.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputC.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputD.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputE.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                // DONE on F runs calculate() through onEditorAction; A, the unknown, gets no
                // action.
                inputF.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Focus starts on B because A is the unknown in this mode.
                inputB.requestFocus();
                break;
            // Mode 1 hides B, so A jumps straight to C and focus starts on A.
            case 1:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, calcRuleImages[1]));
                headerUnknown.setText(res.getString(hintResIds[1]));
                resultLabel = res.getString(titleResIds[1]);
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.INVISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                layoutE.setVisibility(View.VISIBLE);
                layoutF.setVisibility(View.VISIBLE);
                labelA.setVisibility(View.GONE);
                labelB.setVisibility(View.VISIBLE);
                labelC.setVisibility(View.GONE);
                labelD.setVisibility(View.GONE);
                labelE.setVisibility(View.GONE);
                labelF.setVisibility(View.GONE);
                inputA.setNextFocusForwardId(R.id.tie_var_rule_3_c);
                inputB.setNextFocusForwardId(View.NO_ID);
                inputC.setNextFocusForwardId(R.id.tie_var_rule_3_d);
                inputD.setNextFocusForwardId(R.id.tie_var_rule_3_e);
                inputE.setNextFocusForwardId(R.id.tie_var_rule_3_f);
                inputF.setNextFocusForwardId(View.NO_ID);
                inputA.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputB.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputC.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputD.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputE.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputF.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Focus starts on A in every mode except 0, where A is the unknown.
                inputA.requestFocus();
                break;
            // Mode 2 hides C, so B's forward target is D.
            case 2:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, calcRuleImages[2]));
                headerUnknown.setText(res.getString(hintResIds[2]));
                resultLabel = res.getString(titleResIds[2]);
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.INVISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                layoutE.setVisibility(View.VISIBLE);
                layoutF.setVisibility(View.VISIBLE);
                labelA.setVisibility(View.GONE);
                labelB.setVisibility(View.GONE);
                labelC.setVisibility(View.VISIBLE);
                labelD.setVisibility(View.GONE);
                labelE.setVisibility(View.GONE);
                labelF.setVisibility(View.GONE);
                inputA.setNextFocusForwardId(R.id.tie_var_rule_3_b);
                inputB.setNextFocusForwardId(R.id.tie_var_rule_3_d);
                inputC.setNextFocusForwardId(View.NO_ID);
                inputD.setNextFocusForwardId(R.id.tie_var_rule_3_e);
                inputE.setNextFocusForwardId(R.id.tie_var_rule_3_f);
                inputF.setNextFocusForwardId(View.NO_ID);
                inputA.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputB.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputC.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputD.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputE.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputF.setImeOptions(EditorInfo.IME_ACTION_DONE);
                inputA.requestFocus();
                break;
            // Mode 3 hides D, so C's forward target is E.
            case 3:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, calcRuleImages[3]));
                headerUnknown.setText(res.getString(hintResIds[3]));
                resultLabel = res.getString(titleResIds[3]);
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.INVISIBLE);
                layoutE.setVisibility(View.VISIBLE);
                layoutF.setVisibility(View.VISIBLE);
                labelA.setVisibility(View.GONE);
                labelB.setVisibility(View.GONE);
                labelC.setVisibility(View.GONE);
                labelD.setVisibility(View.VISIBLE);
                labelE.setVisibility(View.GONE);
                labelF.setVisibility(View.GONE);
                inputA.setNextFocusForwardId(R.id.tie_var_rule_3_b);
                inputB.setNextFocusForwardId(R.id.tie_var_rule_3_c);
                inputC.setNextFocusForwardId(R.id.tie_var_rule_3_e);
                inputD.setNextFocusForwardId(View.NO_ID);
                inputE.setNextFocusForwardId(R.id.tie_var_rule_3_f);
                inputF.setNextFocusForwardId(View.NO_ID);
                inputA.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputB.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputC.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputD.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputE.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputF.setImeOptions(EditorInfo.IME_ACTION_DONE);
                inputA.requestFocus();
                break;
            // Mode 4 hides E, and the chain runs A, B, C, D, F.
            case 4:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, calcRuleImages[4]));
                headerUnknown.setText(res.getString(hintResIds[4]));
                resultLabel = res.getString(titleResIds[4]);
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                layoutE.setVisibility(View.INVISIBLE);
                layoutF.setVisibility(View.VISIBLE);
                labelA.setVisibility(View.GONE);
                labelB.setVisibility(View.GONE);
                labelC.setVisibility(View.GONE);
                labelD.setVisibility(View.GONE);
                labelE.setVisibility(View.VISIBLE);
                labelF.setVisibility(View.GONE);
                inputA.setNextFocusForwardId(R.id.tie_var_rule_3_b);
                inputB.setNextFocusForwardId(R.id.tie_var_rule_3_c);
                inputC.setNextFocusForwardId(R.id.tie_var_rule_3_d);
                // D skips the unknown E and goes straight to F.
                inputD.setNextFocusForwardId(R.id.tie_var_rule_3_f);
                inputE.setNextFocusForwardId(View.NO_ID);
                inputF.setNextFocusForwardId(View.NO_ID);
                inputA.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputB.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputC.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputD.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputE.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputF.setImeOptions(EditorInfo.IME_ACTION_DONE);
                inputA.requestFocus();
                break;
            // Mode 5 hides F. It is the only mode where F gets no DONE action and E ends the chain
            // instead.
            case 5:
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, calcRuleImages[5]));
                headerUnknown.setText(res.getString(hintResIds[5]));
                resultLabel = res.getString(titleResIds[5]);
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                layoutD.setVisibility(View.VISIBLE);
                layoutE.setVisibility(View.VISIBLE);
                layoutF.setVisibility(View.INVISIBLE);
                labelA.setVisibility(View.GONE);
                labelB.setVisibility(View.GONE);
                labelC.setVisibility(View.GONE);
                labelD.setVisibility(View.GONE);
                labelE.setVisibility(View.GONE);
                labelF.setVisibility(View.VISIBLE);
                inputA.setNextFocusForwardId(R.id.tie_var_rule_3_b);
                inputB.setNextFocusForwardId(R.id.tie_var_rule_3_c);
                inputC.setNextFocusForwardId(R.id.tie_var_rule_3_d);
                inputD.setNextFocusForwardId(R.id.tie_var_rule_3_e);
                // E has no forward target here because it is the last known field.
                inputE.setNextFocusForwardId(View.NO_ID);
                inputF.setNextFocusForwardId(View.NO_ID);
                inputA.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputB.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputC.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                inputD.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                // F is the unknown here, so E is the last known field and carries DONE.
                inputE.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // As the unknown, F gets no IME action, so onEditorAction never sees DONE from it.
                inputF.setImeOptions(EditorInfo.IME_ACTION_NONE);
                inputA.requestFocus();
                break;
        }
        // Runs after the switch in every case, including a mode outside 0 to 5.
        animateView(equationButton);
    }

    public final void reset() {
        // Values and flags go back to their defaults, the arrows to the up image, and all inputs
        // are emptied. showResult(null) then hides the result, the chalkboard and the copy button.
        valueA = 0.0;
        valueB = 0.0;
        valueC = 0.0;
        valueD = 0.0;
        valueE = 0.0;
        valueF = 0.0;
        // result is set to 0.0 here, but showResult(null) below shows "-" whatever this value is.
        result = 0.0;
        // Emptied so that no steps text from a previous calculation remains after a reset.
        formulaText = "";
        // Help var
        enabledB = true;
        enabledD = true;
        enabledF = true;
        // Text
        arrowButtonCol1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_up));
        arrowButtonCol2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_up));
        arrowButtonCol3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_up));
        // Each setText also runs afterTextChanged on this fragment.
        inputA.setText("");
        inputB.setText("");
        inputC.setText("");
        inputD.setText("");
        inputE.setText("");
        inputF.setText("");
        // Called after the inputs are emptied, so the shown answer and the empty fields agree.
        showResult(null);
        // clearErrors runs last among the clean-up steps and removes any error a text watcher call
        // or an earlier calculate left on a field.
        clearErrors();
        // In mode 0 inputA is INVISIBLE and an invisible view cannot take focus, so the focus
        // chosen by updateLayoutForMode stays.
        inputA.requestFocus(); // reset focus to the first EditView
    }

    // Parses the known values for the current mode and solves for the unknown one
    public final void calculate() {
        // Example of a parse failure: in mode 3 with A = 2 and B unreadable, valueA becomes 2,
        // layoutB gets the error, C, E and F keep their previous values and the solver is not
        // called.
        switch (mode) {
            case 0:
                try {
                    // A parse failure marks that field, and the break leaves the whole switch.
                    // Later fields keep their earlier values and the solver is not called. Both
                    // exceptions get the same message.
                    valueB = NumberParser.parse(inputB);
                } catch (final NumberFormatException | NullPointerException e) {
                    // Both exception types give the message from getErrorMessage(1). The
                    // exception's own text is not shown.
                    showFieldError(context, layoutB, getErrorMessage(1));
                    break;
                }
                try {
                    valueC = NumberParser.parse(inputC);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutC, getErrorMessage(1));
                    break;
                }
                try {
                    valueD = NumberParser.parse(inputD);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutD, getErrorMessage(1));
                    break;
                }
                try {
                    valueE = NumberParser.parse(inputE);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutE, getErrorMessage(1));
                    break;
                }
                try {
                    valueF = NumberParser.parse(inputF);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutF, getErrorMessage(1));
                    break;
                }
                try {
                    // A is the unknown in this mode, so valueA is not copied; the input gets only
                    // B to F and the three enabled flags.
                    final CompoundRuleInput input = new CompoundRuleInput();
                    input.valueB = valueB;
                    input.valueC = valueC;
                    input.valueD = valueD;
                    input.valueE = valueE;
                    input.valueF = valueF;
                    input.directionOne = enabledB;
                    input.directionTwo = enabledD;
                    input.directionThree = enabledF;
                    // Value and steps come from the same input object, so both describe the same
                    // numbers.
                    result = calculator.compoundRuleValueA(input);
                    formulaText = calculator.compoundRuleStepsA(input);
                    // On success showResult also clears every field error, including those left by
                    // an earlier failed attempt.
                    showResult(result);
                } catch (final ArithmeticException e) {
                    // Division by zero is traced per pair. Here the D/C pair and the F/E pair are
                    // checked separately, so one failure can flag a field from each pair. D is
                    // blamed only while enabledD is true; otherwise C is blamed if it is zero. If
                    // no checked value is zero, no error is shown and the result text stays as it
                    // was.
                    if ((enabledD) && (valueD == 0)) {
                        showFieldError(context, layoutD, e.getMessage());
                    } else if (valueC == 0) {
                        showFieldError(context, layoutC, e.getMessage());
                    }
                    // Each showFieldError call requests focus. When both pairs are flagged, the
                    // field flagged by this second check ends up focused.
                    if ((enabledF) && (valueF == 0)) {
                        showFieldError(context, layoutF, e.getMessage());
                    } else if (valueE == 0) {
                        showFieldError(context, layoutE, e.getMessage());
                    }
                }
                break;
            // Mode 1: B is the unknown, so A, C, D, E and F are parsed in that order.
            case 1:
                try {
                    valueA = NumberParser.parse(inputA);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutA, getErrorMessage(1));
                    break;
                }
                try {
                    valueC = NumberParser.parse(inputC);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutC, getErrorMessage(1));
                    break;
                }
                try {
                    valueD = NumberParser.parse(inputD);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutD, getErrorMessage(1));
                    break;
                }
                try {
                    valueE = NumberParser.parse(inputE);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutE, getErrorMessage(1));
                    break;
                }
                try {
                    valueF = NumberParser.parse(inputF);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutF, getErrorMessage(1));
                    break;
                }
                try {
                    // From mode 1 on, all six values are copied, including the unknown one. That
                    // value is not parsed in this mode and holds whatever it was last set to,
                    // which is 0.0 after reset().
                    final CompoundRuleInput input = new CompoundRuleInput();
                    input.valueA = valueA;
                    input.valueB = valueB;
                    input.valueC = valueC;
                    input.valueD = valueD;
                    input.valueE = valueE;
                    input.valueF = valueF;
                    input.directionOne = enabledB;
                    input.directionTwo = enabledD;
                    input.directionThree = enabledF;
                    // Uses the B-specific value and steps methods. The division checks below are
                    // the same D/C and F/E pairs as in mode 0.
                    result = calculator.compoundRuleValueB(input);
                    formulaText = calculator.compoundRuleStepsB(input);
                    showResult(result);
                } catch (final ArithmeticException e) {
                    // Example: enabledD and enabledF true, D = 0, E = 0, F = 4. The first check
                    // flags D, F is not zero so the second falls through to E, and focus ends on
                    // E.
                    if ((enabledD) && (valueD == 0)) {
                        showFieldError(context, layoutD, e.getMessage());
                    } else if (valueC == 0) {
                        showFieldError(context, layoutC, e.getMessage());
                    }
                    if ((enabledF) && (valueF == 0)) {
                        showFieldError(context, layoutF, e.getMessage());
                    } else if (valueE == 0) {
                        showFieldError(context, layoutE, e.getMessage());
                    }
                }
                break;
            // Mode 2: C is the unknown, so A, B, D, E and F are parsed in that order.
            case 2:
                try {
                    valueA = NumberParser.parse(inputA);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutA, getErrorMessage(1));
                    break;
                }
                try {
                    valueB = NumberParser.parse(inputB);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutB, getErrorMessage(1));
                    break;
                }
                try {
                    valueD = NumberParser.parse(inputD);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutD, getErrorMessage(1));
                    break;
                }
                try {
                    valueE = NumberParser.parse(inputE);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutE, getErrorMessage(1));
                    break;
                }
                try {
                    valueF = NumberParser.parse(inputF);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutF, getErrorMessage(1));
                    break;
                }
                try {
                    final CompoundRuleInput input = new CompoundRuleInput();
                    input.valueA = valueA;
                    input.valueB = valueB;
                    input.valueC = valueC;
                    input.valueD = valueD;
                    input.valueE = valueE;
                    input.valueF = valueF;
                    input.directionOne = enabledB;
                    input.directionTwo = enabledD;
                    input.directionThree = enabledF;
                    // Uses the C-specific value and steps methods on the same CompoundRuleInput.
                    result = calculator.compoundRuleValueC(input);
                    formulaText = calculator.compoundRuleStepsC(input);
                    showResult(result);
                } catch (final ArithmeticException e) {
                    // With C unknown, the A/B and E/F pairs are checked instead; B is blamed only
                    // while enabledB is true.
                    if ((enabledB) && (valueB == 0)) {
                        showFieldError(context, layoutB, e.getMessage());
                    } else if (valueA == 0) {
                        showFieldError(context, layoutA, e.getMessage());
                    }
                    if ((enabledF) && (valueF == 0)) {
                        showFieldError(context, layoutF, e.getMessage());
                    } else if (valueE == 0) {
                        showFieldError(context, layoutE, e.getMessage());
                    }
                }
                break;
            // Mode 3: D is the unknown, so A, B, C, E and F are parsed in that order.
            case 3:
                try {
                    valueA = NumberParser.parse(inputA);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutA, getErrorMessage(1));
                    break;
                }
                try {
                    valueB = NumberParser.parse(inputB);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutB, getErrorMessage(1));
                    break;
                }
                try {
                    valueC = NumberParser.parse(inputC);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutC, getErrorMessage(1));
                    break;
                }
                try {
                    valueE = NumberParser.parse(inputE);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutE, getErrorMessage(1));
                    break;
                }
                try {
                    valueF = NumberParser.parse(inputF);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutF, getErrorMessage(1));
                    break;
                }
                try {
                    final CompoundRuleInput input = new CompoundRuleInput();
                    input.valueA = valueA;
                    input.valueB = valueB;
                    input.valueC = valueC;
                    input.valueD = valueD;
                    input.valueE = valueE;
                    input.valueF = valueF;
                    input.directionOne = enabledB;
                    input.directionTwo = enabledD;
                    input.directionThree = enabledF;
                    result = calculator.compoundRuleValueD(input);
                    formulaText = calculator.compoundRuleStepsD(input);
                    showResult(result);
                } catch (final ArithmeticException e) {
                    // With D unknown, the same A/B and E/F checks as in mode 2 decide which fields
                    // are flagged.
                    if ((enabledB) && (valueB == 0)) {
                        showFieldError(context, layoutB, e.getMessage());
                    } else if (valueA == 0) {
                        showFieldError(context, layoutA, e.getMessage());
                    }
                    if ((enabledF) && (valueF == 0)) {
                        showFieldError(context, layoutF, e.getMessage());
                    } else if (valueE == 0) {
                        showFieldError(context, layoutE, e.getMessage());
                    }
                }
                break;
            // Mode 4: E is the unknown, so A, B, C, D and F are parsed in that order.
            case 4:
                try {
                    valueA = NumberParser.parse(inputA);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutA, getErrorMessage(1));
                    break;
                }
                try {
                    valueB = NumberParser.parse(inputB);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutB, getErrorMessage(1));
                    break;
                }
                try {
                    valueC = NumberParser.parse(inputC);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutC, getErrorMessage(1));
                    break;
                }
                try {
                    valueD = NumberParser.parse(inputD);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutD, getErrorMessage(1));
                    break;
                }
                try {
                    valueF = NumberParser.parse(inputF);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutF, getErrorMessage(1));
                    break;
                }
                try {
                    final CompoundRuleInput input = new CompoundRuleInput();
                    input.valueA = valueA;
                    input.valueB = valueB;
                    input.valueC = valueC;
                    input.valueD = valueD;
                    input.valueE = valueE;
                    input.valueF = valueF;
                    input.directionOne = enabledB;
                    input.directionTwo = enabledD;
                    input.directionThree = enabledF;
                    // Uses the E-specific value and steps methods. valueE is copied in as it stood
                    // before this call, since it is not parsed in this mode.
                    result = calculator.compoundRuleValueE(input);
                    formulaText = calculator.compoundRuleStepsE(input);
                    showResult(result);
                } catch (final ArithmeticException e) {
                    // With E unknown, the A/B and C/D pairs are checked instead.
                    if ((enabledB) && (valueB == 0)) {
                        showFieldError(context, layoutB, e.getMessage());
                    } else if (valueA == 0) {
                        showFieldError(context, layoutA, e.getMessage());
                    }
                    if ((enabledD) && (valueD == 0)) {
                        showFieldError(context, layoutD, e.getMessage());
                    } else if (valueC == 0) {
                        showFieldError(context, layoutC, e.getMessage());
                    }
                }
                break;
            // Mode 5: F is the unknown, so A to E are parsed, and E is the last field that can
            // fail to parse.
            case 5:
                try {
                    valueA = NumberParser.parse(inputA);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutA, getErrorMessage(1));
                    break;
                }
                try {
                    valueB = NumberParser.parse(inputB);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutB, getErrorMessage(1));
                    break;
                }
                try {
                    valueC = NumberParser.parse(inputC);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutC, getErrorMessage(1));
                    break;
                }
                try {
                    valueD = NumberParser.parse(inputD);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutD, getErrorMessage(1));
                    break;
                }
                try {
                    valueE = NumberParser.parse(inputE);
                } catch (final NumberFormatException | NullPointerException e) {
                    showFieldError(context, layoutE, getErrorMessage(1));
                    break;
                }
                try {
                    final CompoundRuleInput input = new CompoundRuleInput();
                    input.valueA = valueA;
                    input.valueB = valueB;
                    input.valueC = valueC;
                    input.valueD = valueD;
                    input.valueE = valueE;
                    input.valueF = valueF;
                    input.directionOne = enabledB;
                    input.directionTwo = enabledD;
                    input.directionThree = enabledF;
                    result = calculator.compoundRuleValueF(input);
                    formulaText = calculator.compoundRuleStepsF(input);
                    showResult(result);
                } catch (final ArithmeticException e) {
                    // Same A/B and C/D checks as in mode 4. Example: enabledB false, B = 0, A = 5.
                    // B is not blamed and A is not zero, so this pair flags nothing.
                    if ((enabledB) && (valueB == 0)) {
                        showFieldError(context, layoutB, e.getMessage());
                    } else if (valueA == 0) {
                        showFieldError(context, layoutA, e.getMessage());
                    }
                    if ((enabledD) && (valueD == 0)) {
                        showFieldError(context, layoutD, e.getMessage());
                    } else if (valueC == 0) {
                        showFieldError(context, layoutC, e.getMessage());
                    }
                }
                // After any case, or for a mode outside 0 to 5, nothing else runs.
                break;
        }
    }

    /**
     * A null argument means no result. In that case the method shows "-", hides the chalkboard and
     * the copy button, and detaches the chalkboard listener. A non-null result also clears all
     * field errors and hides the keyboard.
     */
    public final void showResult(final Double _result) {
        // A non-null result is shown as HTML through formatResult, after which the app bar
        // collapses and the chalkboard layout becomes visible.
        if (_result != null) {
            resultAnswer.setText(Html.fromHtml(formatResult(resultLabel, _result)));
            ((FormulaActivity) context).collapseAppBar();
            // inputE is the view handed to hideKeyboard in every mode.
            hideKeyboard(context, inputE);
            clearErrors();
            chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard listener is attached only while a result is shown.
            chalkboardButton.setOnClickListener(this);
        } else {
            // This branch does not clear errors, so a message set by showFieldError just before
            // stays on its field.
            resultAnswer.setText("-");
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
        }
        // The copy button's visibility follows the same null test as the rest of the method.
        copyButton.setVisibility(_result != null ? View.VISIBLE : View.GONE);
    }

    /**
     * setErrorEnabled(false) after clearing the text also removes the space the error line took.
     */
    public final void clearErrors() {
        // Clears errors from every source at once, whether set by afterTextChanged or by
        // showFieldError.
        layoutA.setError(null);
        layoutB.setError(null);
        layoutC.setError(null);
        layoutD.setError(null);
        layoutE.setError(null);
        layoutF.setError(null);
        layoutA.setErrorEnabled(false);
        layoutB.setErrorEnabled(false);
        layoutC.setErrorEnabled(false);
        layoutD.setErrorEnabled(false);
        layoutE.setErrorEnabled(false);
        layoutF.setErrorEnabled(false);
    }

    // ----------------- Interface Inherited Methods --------------------

    @Override
    public final void onModeChanged(final int mode) {
        // Switching mode clears all inputs and values, so numbers typed for the previous mode are
        // never reused.
        this.mode = mode;
        // Same order as in onViewCreated: the layout changes first, so reset's focus request on
        // inputA sees the new visibility.
        updateLayoutForMode();
        reset();
    }

    @Override
    public final void onClick(final View view) {
        // Each view maps to a fixed ArrowAnimationEndListener index from 0 to 6; these must stay in
        // step with ArrowAnimationEndListener.
        switch (view.getId()) {
            // The calc action runs in ArrowAnimationEndListener with index 0, not in this method.
            case R.id.btn_calc:
                ViewUtils.animateClick(calcButton, new ArrowAnimationEndListener(this, 0));
                break;
            case R.id.imb_equation:
                ViewUtils.animateClick(equationButton, new ArrowAnimationEndListener(this, 1));
                break;
            case R.id.btn_chalkboard:
                ViewUtils.animateClick(chalkboardButton, new ArrowAnimationEndListener(this, 2));
                break;
            case R.id.imb_arrow_col_1:
                ViewUtils.animateClick(arrowButtonCol1, new ArrowAnimationEndListener(this, 3));
                break;
            case R.id.imb_arrow_col_2:
                ViewUtils.animateClick(arrowButtonCol2, new ArrowAnimationEndListener(this, 4));
                break;
            case R.id.imb_arrow_col_3:
                ViewUtils.animateClick(arrowButtonCol3, new ArrowAnimationEndListener(this, 5));
                break;
            case R.id.imb_copy:
                // Copy maps to index 6. A long press on the same button goes to
                // copyLongClickListener instead.
                ViewUtils.animateClick(copyButton, new ArrowAnimationEndListener(this, 6));
                break;
        }
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        // Only DONE, which is set on the last known field, runs calculate(). Returning false for
        // NEXT and the rest leaves focus movement to the framework.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                // calculate parses the known fields in order and stops at the first one that
                // fails, so only that field is flagged.
                calculate();
                break;
            default:
                return false;
        }
        // Returning true reports the DONE action as handled.
        return true;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // All six inputs are passed, including the one for the current unknown.
        if (allFilled(new TextInputEditText[]{inputA, inputB, inputC, inputD, inputE, inputF})) {
            // Recalculates only when allFilled accepts all six fields, including the hidden
            // unknown, whose text reset emptied.
            calculate();
        } else {
            // Clearing the result here leaves any field errors as they are.
            showResult(null);
        }
    }

    /**
     * No selection leaves the current result and inputs unchanged.
     */
    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {

    }

    /**
     * Only afterTextChanged does work. This callback and onTextChanged are required by TextWatcher
     * and left empty.
     */
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // The Editable is matched by identity to find the field that changed. At or past the
        // limit, only that field gets the message. Below it, clearErrors() removes errors on all
        // six fields, including those set by calculate().
        if (s.length() >= getLengthLimit(LIMIT_REAL)) {
            // == compares references, which works because each field has its own Editable.
            if (s == inputA.getEditableText()) {
                layoutA.setError(getErrorMessage(6));
            } else if (s == inputB.getEditableText()) {
                layoutB.setError(getErrorMessage(6));
            } else if (s == inputC.getEditableText()) {
                layoutC.setError(getErrorMessage(6));
            } else if (s == inputD.getEditableText()) {
                layoutD.setError(getErrorMessage(6));
            } else if (s == inputE.getEditableText()) {
                layoutE.setError(getErrorMessage(6));
            } else if (s == inputF.getEditableText()) {
                layoutF.setError(getErrorMessage(6));
            }
        } else {
            clearErrors();
        }
    }

    /**
     * Marks one field, moves focus and the keyboard to it, and clears any shown result.
     * calculate() may call this twice in a row, and the last call decides where focus ends.
     */
    public final void showFieldError(final Context context, final TextInputLayout layout, final String message) {
        // A non-null error turns the error line back on after clearErrors disabled it.
        layout.setError(message);
        // Focus goes to the layout of the field in error, and the keyboard request below uses the
        // same view.
        layout.requestFocus();
        showKeyboard(context, layout);
        // Clearing the result last keeps an old answer from showing next to the error, and the
        // null branch of showResult leaves the message in place.
        showResult(null);
    }
}
