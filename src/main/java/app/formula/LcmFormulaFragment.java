/*
 * Screen that reads two numbers A and B and shows their least common multiple, computed from
 * MathUtils.gcd. onAttach keeps the host as both context and FormulaChoiceListener, onCreateView
 * binds the views, and onViewCreated wires the listeners and starts from cleared inputs; the
 * handlers rely on that order. A calculation starts from the calculate button, the keyboard Done
 * action on B, or onItemSelected. computeLcm parses both fields and then calls either
 * showInputError or showResult. Only showResult changes the answer text, the chalkboard panel and
 * the copy button, switching them between a result and the "-" placeholder.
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
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import androidx.core.content.ContextCompat;
import app.util.NumberParser;
import app.vector.MathUtils;
import app.vector.SequenceSolver;
import app.util.ViewUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One object serves as click, editor-action, item-selection and text listener, and each callback
 * tells sources apart by view id or by which field's text changed.
 */
public class LcmFormulaFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

    public static final int INITIAL = 0;

    public Context context;

    public TextView headerText;
    public TextView answerView;

    /**
     * Answer label read in onViewCreated and passed to formatResult for each shown result.
     */
    public String symbol;

    public LinearLayout chalkboardLayout;

    public TextView coefficientAView;
    public TextView coefficientBView;
    public LinearLayout coefficientALayout;
    public LinearLayout coefficientBLayout;

    public TextInputEditText inputAField;
    public TextInputEditText inputBField;

    public TextInputLayout inputAWrapper;
    public TextInputLayout inputBWrapper;

    /**
     * Parsed inputs and last result; clearInputs resets all three to 0.0 and computeLcm overwrites
     * them.
     */
    public Double valueA;
    public Double valueB;
    public Double result;

    public Button calcButton;
    public Button chalkboardButton;

    public ImageButton equationButton;
    public ImageButton copyButton;

    /**
     * Long-press handler for the copy button, attached in onViewCreated.
     */
    public final CopyLongClickListener copyLongClickListener = new CopyLongClickListener(13, this);

    public final int[] images = new int[] {
            R.drawable.img_calc_lcm_2,
    }, titles = new int[] {
            R.string.list_main_formula_lcm
    };

    /**
     * Created in onViewCreated, so it stays null until the view exists.
     */
    public SequenceSolver calculator;

    public FormulaChoiceListener formulaChoiceListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement FormulaChoiceListener or attaching fails with a
        // RuntimeException; the same object becomes context, which later code casts to
        // FormulaActivity.
        if (context instanceof FormulaChoiceListener) {
            this.formulaChoiceListener = (FormulaChoiceListener) context;
            this.context = context;

        } else {
            throw new RuntimeException(
                    CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!")
            );
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this the erase item from onCreateOptionsMenu would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters and the fragment
        // machinery adds the returned view.
        View layout = inflater.inflate(R.layout.fragment_formula_lcm, container, false);

        this.equationButton = layout.findViewById(R.id.imb_equation);
        this.copyButton = layout.findViewById(R.id.imb_copy);
        this.headerText = layout.findViewById(R.id.txv_header_unknown);
        this.answerView = layout.findViewById(R.id.txv_game_result_answer);

        this.coefficientAView = layout.findViewById(R.id.txv_var_natural_7_unsigned_1);
        this.coefficientBView = layout.findViewById(R.id.txv_var_natural_7_unsigned_2);

        this.coefficientALayout = layout.findViewById(R.id.lnl_var_natural_7_unsigned_1);
        this.coefficientBLayout = layout.findViewById(R.id.lnl_var_natural_7_unsigned_2);

        this.chalkboardLayout = layout.findViewById(R.id.lnl_chalkboard);

        this.inputAField = layout.findViewById(R.id.tie_var_natural_7_unsigned_1);
        this.inputBField = layout.findViewById(R.id.tie_var_natural_7_unsigned_2);

        this.inputAWrapper = layout.findViewById(R.id.til_var_natural_7_unsigned_1);
        this.inputBWrapper = layout.findViewById(R.id.til_var_natural_7_unsigned_2);

        this.calcButton = layout.findViewById(R.id.btn_calc);
        this.chalkboardButton = layout.findViewById(R.id.btn_chalkboard);

        return layout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The symbol strings go through Html.fromHtml for both labels and hints, so any markup in
        // them shows as styled text.
        this.coefficientAView.setText(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_a_symbol)));
        this.coefficientBView.setText(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_b_symbol)));

        this.inputAWrapper.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_a_symbol)));
        this.inputBWrapper.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_b_symbol)));

        this.equationButton.setOnClickListener(this);

        this.copyButton.setOnClickListener(this);
        this.copyButton.setOnLongClickListener(this.copyLongClickListener);

        // Both fields share this object as editor-action and text listener; afterTextChanged tells
        // them apart by their Editable.
        this.inputAField.setOnEditorActionListener(this);
        this.inputAField.addTextChangedListener(this);

        this.inputBField.setOnEditorActionListener(this);
        this.inputBField.addTextChangedListener(this);

        this.calcButton.setOnClickListener(this);

        ((FormulaActivity) this.context).setToolbarTitle(getResources().getString(R.string.list_main_formula_lcm));
        ((FormulaActivity) this.context).setImageResource(R.drawable.img_formula_lcm);

        this.calculator = new SequenceSolver(this.context, 11);

        Resources resources = this.context.getResources();

        this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.img_calc_lcm_2));

        this.headerText.setText(resources.getString(R.string.list_main_formula_lcm));

        this.symbol = resources.getString(R.string.formula_var_lcm_symbol);

        this.coefficientALayout.setVisibility(View.VISIBLE);
        this.coefficientBLayout.setVisibility(View.VISIBLE);

        // Next on A moves focus on, while Done on B is the action that onEditorAction turns into a
        // calculation.
        this.inputAField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.inputBField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        this.inputAField.requestFocus();

        BaseFragment.animateView(this.equationButton);

        // Starts with the answer as "-", the chalkboard and copy button hidden, and A focused.
        this.clearInputs();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the erase item is handled here; returning false leaves any other item to other
        // handlers.
        if (item.getItemId() == R.id.action_erase) {
            this.clearInputs();
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View view) {
        // the action runs once the click animation of the pressed view ends
        if (view.getId() == R.id.btn_calc) {
            ViewUtils.animateClick(this.calcButton, new AnimationEndListener(this, 0));

        } else if (view.getId() == R.id.imb_equation) {
            ViewUtils.animateClick(this.equationButton, new AnimationEndListener(this, 1));

        } else if (view.getId() == R.id.btn_chalkboard) {
            ViewUtils.animateClick(this.chalkboardButton, new AnimationEndListener(this, 2));

        } else if (view.getId() == R.id.imb_copy) {
            ViewUtils.animateClick(this.copyButton, new AnimationEndListener(this, 3));
        }
    }

    @Override
    public final void onModeChanged(int selectedItem) {
    }

    /**
     * Parses A before B and returns at the first failure, so at most one field gets error 1 and no
     * result is computed.
     */
    public final void computeLcm() {
        try {
            this.valueA = NumberParser.parse(this.inputAField);
        } catch (NumberFormatException | NullPointerException nfe) {
            this.showInputError(this.context, this.inputAWrapper, this.getErrorMessage(1));
            return;
        }
        try {
            this.valueB = NumberParser.parse(this.inputBField);
        } catch (NumberFormatException | NullPointerException nfe) {
            this.showInputError(this.context, this.inputBWrapper, this.getErrorMessage(1));
            return;
        }

        double a = this.valueA;
        double b = this.valueB;
        // lcm(a, b) = a / gcd(a, b) * b
        double g = MathUtils.gcd(a, b);
        this.result = (g == 0) ? 0.0 : a / g * b;

        this.showResult(this.result);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        // Only Done, which is set on B, triggers a calculation; returning false for Next leaves
        // the default focus move to B.
        if (action == EditorInfo.IME_ACTION_DONE) {
            this.computeLcm();
            return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Computes only when both fields have text; otherwise any earlier result is replaced by
        // the placeholder.
        if (BaseFragment.allFilled(new TextInputEditText[] {this.inputAField, this.inputBField})) {
            this.computeLcm();
        } else {
            this.showResult(null);
        }
    }

    /**
     * Each setText fires afterTextChanged. The later showResult(null) and clearErrors then leave
     * the placeholder answer and no error on either field.
     */
    public final void clearInputs() {
        // One boxed zero is shared by all three fields; Double is immutable, so sharing the
        // instance cannot link their values.
        Double zero = 0.0;
        this.valueA = zero;
        this.valueB = zero;
        this.result = zero;

        this.inputAField.setText("");
        this.inputBField.setText("");

        this.showResult(null);

        this.clearErrors();

        this.inputAField.requestFocus();
    }

    public final void clearErrors() {
        // setError(null) removes the message, and setErrorEnabled(false) also hides the error area
        // of each layout.
        this.inputAWrapper.setError(null);
        this.inputBWrapper.setError(null);

        this.inputAWrapper.setErrorEnabled(false);
        this.inputBWrapper.setErrorEnabled(false);
    }

    /**
     * Clearing the result keeps a stale answer from showing next to the error; focus and keyboard
     * go to the faulty field.
     */
    public final void showInputError(Context context, TextInputLayout container, String error) {
        container.setError(error);
        container.requestFocus();
        BaseFragment.showKeyboard(context, container);
        this.showResult(null);
    }

    public final void showResult(Double number) {
        if (number != null) {
            this.answerView.setText(Html.fromHtml(this.formatResult(this.symbol, number)));
            ((FormulaActivity) this.context).collapseAppBar();
            BaseFragment.hideKeyboard(this.context, this.inputBField);
            this.clearErrors();
            this.chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard button is clickable only while a result is shown; the null branch
            // detaches the listener again.
            this.chalkboardButton.setOnClickListener(this);

        } else {
            // "-" is the placeholder meaning no result.
            this.answerView.setText("-");
            this.chalkboardLayout.setVisibility(View.GONE);
            this.chalkboardButton.setOnClickListener(null);
        }
        // Copy is offered only when a number is shown.
        this.copyButton.setVisibility((number != null) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Text that reaches getLengthLimit(LIMIT_INTEGER) sets error 4 on the field being edited, and shorter
        // text clears the errors of both fields.
        if (editable.length() >= this.getLengthLimit(LIMIT_INTEGER)) {
            // The changed Editable is matched by identity against each field's text; if it belongs
            // to neither, wrapper is null and no error is set.
            TextInputLayout wrapper =
                    (editable == this.inputAField.getEditableText()) ? this.inputAWrapper :
                            (editable == this.inputBField.getEditableText()) ? this.inputBWrapper :
                                    null;
            if (wrapper != null) {
                wrapper.setError(this.getErrorMessage(4));
            }
        } else {
            // This also removes a parse error from either field as soon as the user edits below
            // the limit.
            this.clearErrors();
        }
    }
}
