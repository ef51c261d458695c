/*
 * Solves one unknown term of a general-term formula, chosen by mode (0 = a_n, 1 = a1, 2 = n, 3 =
 * r), from the other three fields, using SequenceSolver for both the value and the step text.
 * onAttach stores the host, which the code also casts to FormulaActivity. onCreateView binds the
 * views, and onViewCreated wires listeners, creates the solver and then calls updateMode and
 * reset. calculate parses the visible fields into value1/value2/value3/tempResult, stores the
 * answer in finalResult and formulaSolution, and hands it to showResult. showResult is the single
 * place that shows or hides the result, chalkboard and copy controls.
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
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.SequenceSolver;

public class GeneralTermFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener,
    TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {
    
    /**
     * Mode 0 makes a_n the unknown, so a new fragment starts with input1 hidden.
     */
    public static final int DEFAULT_MODE = 0;
    
    /**
     * These three arrays are parallel, and updateMode reads them with index equal to mode (0 to
     * 3). Entry i of each also belongs to input i+1 in onViewCreated.
     */
    public final int[] drawableIds = {
        R.drawable.img_calc_ap_general_term_an,
        R.drawable.img_calc_ap_general_term_a1,
        R.drawable.img_calc_ap_general_term_n,
        R.drawable.img_calc_ap_general_term_r
    };
    
    public final int[] variableNames = {
        R.string.formula_var_an,
        R.string.formula_var_a1,
        R.string.formula_var_n,
        R.string.formula_var_r
    };
    
    public final int[] variableSymbols = {
        R.string.formula_var_an_symbol,
        R.string.formula_var_a1_symbol,
        R.string.formula_var_n_symbol,
        R.string.formula_var_r_symbol
    };
    
    /**
     * Attached to copyButton as its long-click handler in onViewCreated.
     */
    public final CopyLongClickListener longClickListener = new CopyLongClickListener(
            1, this);
    
    public FormulaChoiceListener listener;
    
    public Button calcButton, chalkboardButton;
    
    public ImageButton equationButton, copyButton;
    
    public TextView resultText, headerText,
        realSigned1View, realSigned2View, naturalUnsigned1View,
        realSigned3View;
    
    public LinearLayout varLayout1, varLayout2, varLayout3, varLayout4, chalkboardLayout;
    
    public TextInputEditText input1, input2, input3, input4;
    
    public TextInputLayout inputLayout1, inputLayout2, inputLayout3, inputLayout4;
    
    /**
     * Only 0 to 3 take effect. Any other value makes updateMode and calculate fall through their
     * switches, leaving the views unchanged.
     */
    public int mode = DEFAULT_MODE;
    
    /**
     * formulaSolution holds the step text of the last successful calculation. variableName is the
     * symbol that updateMode sets and that showResult puts in front of a result.
     */
    public String formulaSolution, variableName;
    
    /**
     * This is the attached host. Beyond FormulaChoiceListener it is cast to FormulaActivity in
     * onViewCreated and showResult, so the host must be both.
     */
    public Context context;
    
    public SequenceSolver calculator;
    
    /**
     * value1, value2, value3 and tempResult hold a_n, a1, n and r. finalResult is assigned
     * together with whichever of them is solved, for example value3 and finalResult in mode 2.
     */
    public Double value1, value2, value3, tempResult, finalResult;
    
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // The check runs before anything is assigned, so after a successful attach listener and
        // context are never null.
        if(!(context instanceof FormulaChoiceListener)) {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context,
                    " Must implements OnFormulaChoiceListener()!"));
        }
        this.listener = (FormulaChoiceListener) context;
        this.context = context;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected get called for the erase
        // action.
        setHasOptionsMenu(true);
    }
    
    @Override
    public final View onCreateView(final LayoutInflater inflater,
                        final ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(
                R.layout.fragment_formula_ap_general_term, container, false);
        
        // input1/varLayout1 hold a_n, input2/varLayout2 hold a1, input3/varLayout3 hold n and
        // input4/varLayout4 hold r, matching the value fields used in calculate.
        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);
        headerText = view.findViewById(R.id.txv_header_unknown);
        resultText = view.findViewById(R.id.txv_game_result_answer);
        realSigned1View = view.findViewById(R.id.txv_var_real_signed_1);
        realSigned2View = view.findViewById(R.id.txv_var_real_signed_2);
        naturalUnsigned1View = view.findViewById(R.id.txv_var_natural_unsigned_1);
        realSigned3View = view.findViewById(R.id.txv_var_real_signed_3);
        varLayout1 = view.findViewById(R.id.lnl_var_real_signed_1);
        varLayout2 = view.findViewById(R.id.lnl_var_real_signed_2);
        varLayout3 = view.findViewById(R.id.lnl_var_natural_unsigned_1);
        varLayout4 = view.findViewById(R.id.lnl_var_real_signed_3);
        chalkboardLayout = view.findViewById(R.id.lnl_chalkboard);
        input1 = view.findViewById(R.id.tie_var_real_signed_1);
        input2 = view.findViewById(R.id.tie_var_real_signed_2);
        input3 = view.findViewById(R.id.tie_var_natural_unsigned_1);
        input4 = view.findViewById(R.id.tie_var_real_signed_3);
        inputLayout1 = view.findViewById(R.id.til_var_real_signed_1);
        inputLayout2 = view.findViewById(R.id.til_var_real_signed_2);
        inputLayout3 = view.findViewById(R.id.til_var_natural_unsigned_1);
        inputLayout4 = view.findViewById(R.id.til_var_real_signed_3);
        calcButton = view.findViewById(R.id.btn_calc);
        chalkboardButton = view.findViewById(R.id.btn_chalkboard);
        
        return view;
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity) context).setToolbarTitle(
                getResources().getString(R.string.list_main_formula_ap));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_ap_an);
        
        CommonUtils.setHtmlText(getResources(),
                variableSymbols[0],
                this.realSigned1View);
        CommonUtils.setHtmlText(getResources(),
                variableSymbols[1],
                this.realSigned2View);
        CommonUtils.setHtmlText(getResources(),
                variableSymbols[2],
                this.naturalUnsigned1View);
        CommonUtils.setHtmlText(getResources(),
                variableSymbols[3],
                this.realSigned3View);
        CommonUtils.setHtmlHint(getResources(),
                variableNames[0],
                this.inputLayout1);
        CommonUtils.setHtmlHint(getResources(),
                variableNames[1],
                this.inputLayout2);
        CommonUtils.setHtmlHint(getResources(),
                variableNames[2],
                this.inputLayout3);
        CommonUtils.setHtmlHint(getResources(),
                variableNames[3],
                this.inputLayout4);
        
        // chalkboardButton is not wired here. showResult attaches its click listener only while a
        // result is shown.
        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        copyButton.setOnLongClickListener(longClickListener);
        
        // One fragment instance serves as editor-action handler and text watcher for all four
        // fields, and afterTextChanged tells the fields apart by Editable identity.
        input1.setOnEditorActionListener(this);
        input1.addTextChangedListener(this);
        input2.setOnEditorActionListener(this);
        input2.addTextChangedListener(this);
        input3.setOnEditorActionListener(this);
        input3.addTextChangedListener(this);
        input4.setOnEditorActionListener(this);
        input4.addTextChangedListener(this);
        calcButton.setOnClickListener(this);
        
        // Created before updateMode and reset run. updateMode must come first so that reset picks
        // its focus field after visibility and IME actions match the mode.
        calculator = new SequenceSolver(this.context, 0);
        updateMode();
        reset();
    }
    
    /**
     * Left empty, because only afterTextChanged validates length.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // One watcher serves all four fields, and identity with each field's Editable tells them
        // apart. Fields 1, 2 and 4 are checked against getLengthLimit(LIMIT_REAL), and the n field against
        // getLengthLimit(LIMIT_SHORT). Text under both limits in any field clears the errors on all four
        // fields.
        if(s.length() >= getLengthLimit(LIMIT_REAL) && s != this.input3.getEditableText()) {
            // Reached only for fields 1, 2 and 4 at or over LIMIT_REAL. If input3 reaches that
            // length, the first test fails and the LIMIT_SHORT branch below handles it.
            if(s == this.input1.getEditableText()) {
                this.inputLayout1.setError(getErrorMessage(6));
            }
            else if(s == this.input2.getEditableText()) {
                this.inputLayout2.setError(getErrorMessage(6));
            }
            else if(s == this.input4.getEditableText()) {
                this.inputLayout4.setError(getErrorMessage(6));
            }
        }
        else if(s.length() >= getLengthLimit(LIMIT_SHORT)) {
            if(s == this.input3.getEditableText()) {
                this.inputLayout3.setError(getErrorMessage(5));
            }
        }
        else {
            this.clearErrors();
        }
    }
    
    @Override
    public final void onModeChanged(int position) {
        // updateMode runs before reset, so switching mode clears every field and the shown result,
        // and any entered values are lost.
        this.mode = position;
        this.updateMode();
        this.reset();
    }
    
    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        // Each recognised button starts ViewUtils.animateClick with its own action code: 0 calc, 1
        // equation, 2 chalkboard, 3 copy. Any other id is ignored.
        if(id == R.id.btn_calc){
            ViewUtils.animateClick(calcButton,
                    new ClickActionAnimationListener(this, 0));
        }
        else if(id == R.id.imb_equation){
            ViewUtils.animateClick(equationButton,
                    new ClickActionAnimationListener(this, 1));
        }
        else if(id == R.id.btn_chalkboard){
            ViewUtils.animateClick(chalkboardButton,
                    new ClickActionAnimationListener(this, 2));
        }
        else if(id == R.id.imb_copy){
            ViewUtils.animateClick(copyButton,
                    new ClickActionAnimationListener(this, 3));
        }
    }
    
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = true;
        // Only IME_ACTION_DONE calculates. updateMode gives DONE to the last visible field
        // (input4, or input3 in mode 3). Returning false for NEXT lets the system move focus on
        // its own.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            calculate();
        }
        else {
            handled = false;
        }
        return handled;
    }
    
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A new selection recalculates only when allFilled() accepts the fields. Otherwise the
        // shown result is cleared.
        if(allFilled(new TextInputEditText[]{this.input2, this.input3, this.input1, this.input4})){
            calculate();
        }
        else{
            showResult(null);
        }
    }
    
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    
    }
    
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The erase item runs the same reset as a mode change, but leaves the mode as it is.
        if(item.getItemId() == R.id.action_erase){
            reset();
        }
        else{
            handled = false;
        }
        return handled;
    }
    
    public final void calculate() {
        // The mode selects the unknown term: 0 = a_n, 1 = a1, 2 = n, 3 = r
        switch(this.mode){
            case 0:{
                try{
                    // Each input in a case is parsed in order, and the first that throws stops the
                    // calculation with error 1 on that field's layout. Values parsed before it
                    // have already overwritten their fields; later fields keep their old values.
                    this.value2 = NumberParser.parse(this.input2);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout2, getErrorMessage(1));
                    return;
                }
                try{
                    this.value3 = NumberParser.parse(this.input3);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout3, getErrorMessage(1));
                    return;
                }
                try{
                    this.tempResult = NumberParser.parse(this.input4);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout4, getErrorMessage(1));
                    return;
                }
                try {
                    // Chained assignment: value1 and finalResult both receive the solver's a_n.
                    // The step text is computed from the same three inputs.
                    this.finalResult = this.value1//a_n
                            = calculator.nthTermValue(this.value2,//a1
                    this.value3,//n
                    this.tempResult);//r
                    this.formulaSolution = calculator.apTermSteps(this.value2,//a1
                            this.value3,//n
                            this.tempResult);
                    this.showResult(this.finalResult);
                } catch (IllegalArgumentException e){
                    this.showError(this.context,
                            this.value3 != 0 ? this.inputLayout4
                                    : this.inputLayout3,
                            e.getMessage());
                    return;
                }
            }break;
            case 1:{
                try{
                    this.value1 = NumberParser.parse(this.input1);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout1, getErrorMessage(1));
                    return;
                }
                try{
                    this.value3 = NumberParser.parse(this.input3);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout3, getErrorMessage(1));
                    return;
                }
                try{
                    this.tempResult = NumberParser.parse(this.input4);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout4, getErrorMessage(1));
                    return;
                }
                try {
                    // value2 (a1) and finalResult both receive the solved first term.
                    this.finalResult = this.value2//a1
                            = calculator.firstTermValue(this.value1,//a_n
                    this.value3,//n
                    this.tempResult);//r
                    this.formulaSolution = calculator.firstTermSteps(this.value1,//a_n
                            this.value3,//n
                            this.tempResult);
                    this.showResult(this.finalResult);
                } catch (IllegalArgumentException e){
                    // Same placement rule as mode 0: n equal to 0 flags the n field, anything else
                    // flags r.
                    this.showError(this.context,
                            this.value3 == 0 ? this.inputLayout3 : this.inputLayout4,
                            e.getMessage());
                    return;
                }
            }break;
            case 2:{
                try{
                    this.value1 = NumberParser.parse(this.input1);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout1, getErrorMessage(1));
                    return;
                }
                try{
                    this.value2 = NumberParser.parse(this.input2);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout2, getErrorMessage(1));
                    return;
                }
                try{
                    this.tempResult = NumberParser.parse(this.input4);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout4, getErrorMessage(1));
                    return;
                }
                try {
                    // value3 (n) and finalResult both receive the solved count. The solver takes
                    // a1 before a_n here, the reverse of mode 3's argument order.
                    this.finalResult = this.value3//n
                            = calculator.termCountValue(this.value2,//a1
                    this.value1,//a_n
                    this.tempResult);//r
                    this.formulaSolution = calculator.termCountSteps(this.value2,//a1
                            this.value1,//a_n
                            this.tempResult);
                    this.showResult(this.finalResult);
                } catch (ArithmeticException | IllegalArgumentException e){
                    this.showError(this.context,
                            this.inputLayout4,
                            e.getMessage());
                    return;
                }
            }break;
            case 3:{
                try{
                    this.value1 = NumberParser.parse(this.input1);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout1, getErrorMessage(1));
                    return;
                }
                try{
                    this.value2 = NumberParser.parse(this.input2);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout2, getErrorMessage(1));
                    return;
                }
                try{
                    this.value3 = NumberParser.parse(this.input3);
                }catch (final NumberFormatException | NullPointerException e){
                    this.showError(this.context,
                            this.inputLayout3, getErrorMessage(1));
                    return;
                }
                try {
                    // tempResult (r) and finalResult both receive the solved difference.
                    this.finalResult = this.tempResult//r
                            = calculator.commonDifferenceValue(this.value1,//a_n
                    this.value2,//a1
                    this.value3);//n
                    this.formulaSolution = calculator.commonDifferenceSteps(this.value1,//a_n
                            this.value2,//a1
                            this.value3);
                    this.showResult(this.finalResult);
                } catch (ArithmeticException e){
                    this.showError(this.context,
                            this.inputLayout3,
                            e.getMessage());
                    return;
                } catch (IllegalArgumentException e){
                    // Here n not equal to 0 flags the a_n field, and n equal to 0 flags the n
                    // field. For example, n=0 puts the message under input3.
                    this.showError(this.context,
                            this.value3 != 0 ? this.inputLayout1
                                    : this.inputLayout3,
                            e.getMessage());
                    return;
                }
            }break;
            default:break;
        }
    }
    
    /**
     * For each mode, the unknown's row is hidden and its IME action set to NONE. The last visible
     * field gets DONE, and focus goes to the first visible field. For example, mode 2 hides
     * input3, gives input1 and input2 NEXT, gives input4 DONE and focuses input1.
     */
    public final void updateMode() {
        final Resources r = this.context.getResources();
        switch(this.mode){
            case 0:{
                this.equationButton.setImageDrawable(
                        ContextCompat.getDrawable(this.context, drawableIds[0]));
                this.headerText.setText(r.getString(this.variableNames[0]));
                this.variableName =
                        r.getString(this.variableSymbols[0]);
                this.varLayout1.setVisibility(View.GONE);
                this.varLayout2.setVisibility(View.VISIBLE);
                this.varLayout3.setVisibility(View.VISIBLE);
                this.varLayout4.setVisibility(View.VISIBLE);
                this.input1.setImeOptions(EditorInfo.IME_ACTION_NONE);
                this.input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                this.input3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                this.input4.setImeOptions(EditorInfo.IME_ACTION_DONE);
                this.input2.requestFocus();
            }break;
            case 1:{
                this.equationButton.setImageDrawable(
                        ContextCompat.getDrawable(this.context, drawableIds[1]));
                this.headerText.setText(r.getString(this.variableNames[1]));
                this.variableName =
                        r.getString(this.variableSymbols[1]);
                this.varLayout1.setVisibility(View.VISIBLE);
                this.varLayout2.setVisibility(View.GONE);
                this.varLayout3.setVisibility(View.VISIBLE);
                this.varLayout4.setVisibility(View.VISIBLE);
                this.input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                this.input2.setImeOptions(EditorInfo.IME_ACTION_NONE);
                this.input3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                this.input4.setImeOptions(EditorInfo.IME_ACTION_DONE);
                this.input1.requestFocus();
            }break;
            case 2:{
                this.equationButton.setImageDrawable(
                        ContextCompat.getDrawable(this.context, drawableIds[2]));
                this.headerText.setText(r.getString(this.variableNames[2]));
                this.variableName =
                        r.getString(this.variableSymbols[2]);
                this.varLayout1.setVisibility(View.VISIBLE);
                this.varLayout2.setVisibility(View.VISIBLE);
                this.varLayout3.setVisibility(View.GONE);
                this.varLayout4.setVisibility(View.VISIBLE);
                this.input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                this.input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                this.input3.setImeOptions(EditorInfo.IME_ACTION_NONE);
                this.input4.setImeOptions(EditorInfo.IME_ACTION_DONE);
                this.input1.requestFocus();
            }break;
            case 3:{
                this.equationButton.setImageDrawable(
                        ContextCompat.getDrawable(this.context, drawableIds[3]));
                this.headerText.setText(r.getString(this.variableNames[3]));
                this.variableName =
                        r.getString(this.variableSymbols[3]);
                this.varLayout1.setVisibility(View.VISIBLE);
                this.varLayout2.setVisibility(View.VISIBLE);
                this.varLayout3.setVisibility(View.VISIBLE);
                this.varLayout4.setVisibility(View.GONE);
                this.input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                this.input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                this.input3.setImeOptions(EditorInfo.IME_ACTION_DONE);
                this.input4.setImeOptions(EditorInfo.IME_ACTION_NONE);
                this.input1.requestFocus();
            }break;
            default:break;
        }
        // Runs after the switch, so it also runs for an out-of-range mode that changed nothing.
        animateView(this.equationButton);
    }
    
    public final void reset() {
        // Zeroing keeps every Double field non-null after reset, so later unboxing such as value3
        // != 0 cannot fail on a stale null.
        this.value1 = this.value2 = this.value3 =
                this.tempResult = this.finalResult = 0.0;
        // Each setText goes through afterTextChanged, because this fragment is the text watcher of
        // all four fields.
        this.input1.setText("");
        this.input2.setText("");
        this.input3.setText("");
        this.input4.setText("");
        // Shows "-" and hides the chalkboard and copy controls before errors are cleared.
        this.showResult(null);
        this.clearErrors();
        (this.mode == 0
                ? this.input2
                : this.input1)
            .requestFocus();
    }
    
    public final void clearErrors(){
        // setErrorEnabled(false) after setError(null) also removes the space the layout kept for
        // the error text.
        this.inputLayout1.setError(null);
        this.inputLayout2.setError(null);
        this.inputLayout3.setError(null);
        this.inputLayout4.setError(null);
        this.inputLayout1.setErrorEnabled(false);
        this.inputLayout2.setErrorEnabled(false);
        this.inputLayout3.setErrorEnabled(false);
        this.inputLayout4.setErrorEnabled(false);
    }
    
    public final void showError(final Context context,
                                final TextInputLayout layout,
                                final String error) {
        // The field is flagged and focused and the keyboard is raised so it can be corrected. The
        // old result is then cleared, so a failed calculation never leaves a stale answer on
        // screen.
        layout.setError(error);
        layout.requestFocus();
        showKeyboard(context, layout);
        this.showResult(null);
    }
    
    public final void showResult(final Double result) {
        // A non-null result is shown as HTML built from variableName, so updateMode must have run
        // first. The app bar collapses, the keyboard is hidden through input4, errors are cleared
        // and the chalkboard and copy controls appear.
        if(result != null){
            this.resultText.setText(Html.fromHtml(
                    formatResult(this.variableName, result)));
            ((FormulaActivity)this.context).collapseAppBar();
            hideKeyboard(this.context, this.input4);
            this.clearErrors();
            this.chalkboardLayout.setVisibility(View.VISIBLE);
            this.chalkboardButton.setOnClickListener(this);
            this.copyButton.setVisibility(View.VISIBLE);
        }
        else{
            // The chalkboard click listener is removed while no result exists, so the hidden
            // button cannot open an empty chalkboard.
            this.resultText.setText("-");
            this.chalkboardLayout.setVisibility(View.GONE);
            this.chalkboardButton.setOnClickListener(null);
            this.copyButton.setVisibility(View.GONE);
        }
    }
}
