/*
 * Lets the user enter two numbers, A and B, and shows the value returned by MathUtils.gcd for
 * them, with chalkboard and copy buttons that appear only while a result is shown. onCreateView
 * looks up every view into the public fields, and onViewCreated then wires listeners and sets the
 * labels, so it depends on those fields already being filled. A calculation can start from the
 * keyboard's Done key, from the calc button through CalcAnimationListener, or from an item
 * selection while both fields are filled. Each path ends in showResult, which switches the result
 * text, chalkboard and copy button together.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.ViewUtils;
import app.util.NumberParser;
import app.vector.MathUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * GcdFragment - greatest common divisor fragment for the Formula module
 */
public class GcdFragment extends BaseFragment
	implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener,
			AdapterView.OnItemSelectedListener, TextWatcher {

	/**
	 * Index into the single-entry icon and title arrays, and also the base of the 0.0 that
	 * resetFields stores into valueA, valueB and result.
	 */
	public static final int DEFAULT_VALUE = 0;
	
	// auxiliary
	public FormulaChoiceListener listener;
	public Context context;
	public MathUtils calculator;
	/**
	 * Boxed values: showResult treats a null argument as "no result", and resetFields sets all
	 * three to 0.0.
	 */
	public Double result, valueA, valueB;
	public ImageButton equationButton, copyButton;
	public TextInputEditText inputA, inputB;
	public TextInputLayout inputLayoutA, inputLayoutB;
	public TextView labelA, labelB, headerText, resultText;
	public LinearLayout layoutA, layoutB, chalkboardLayout;
	public Button calcButton, chalkboardButton;
	public String gcdSymbol;

	public final int[] iconResIds = {R.drawable.img_calc_gcd_2};
	public final int[] titleResIds = {R.string.list_main_formula_gcd};

	public final CopyLongClickListener longClickListener = new CopyLongClickListener(6, this);

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The host must implement FormulaChoiceListener, or attaching fails with a
		// RuntimeException; the stored context is later cast to FormulaActivity for the toolbar
		// and app bar calls.
		if (context instanceof FormulaChoiceListener) {
			listener = (FormulaChoiceListener) context;
			this.context = context;
		} else {
			throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The label strings are HTML, so they go through Html.fromHtml both as visible labels and
		// as floating hints.
		labelA.setText(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_a_symbol)));
		labelB.setText(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_b_symbol)));
		inputLayoutA.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_a_symbol)));
		inputLayoutB.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_coefficient_b_symbol)));

		equationButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		copyButton.setOnLongClickListener(longClickListener);

		inputA.setOnEditorActionListener(this);
		// Both fields share this fragment as their TextWatcher, so afterTextChanged must work out
		// which field changed.
		inputA.addTextChangedListener(this);
		inputB.setOnEditorActionListener(this);
		inputB.addTextChangedListener(this);
		calcButton.setOnClickListener(this);

		((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_gcd));
		((FormulaActivity) context).setImageResource(R.drawable.img_formula_gcd);

		// A new MathUtils is built with each view, bound to the current context.
		calculator = new MathUtils(context);

		final Resources res = context.getResources();
		// set equation icon
		equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconResIds[DEFAULT_VALUE]));
		headerText.setText(res.getString(titleResIds[DEFAULT_VALUE]));

		// showResult passes gcdSymbol to formatResult, so it must be set before the resetFields
		// call at the end of this method.
		gcdSymbol = res.getString(R.string.formula_var_gcd_symbol);
		layoutA.setVisibility(View.VISIBLE);
		layoutB.setVisibility(View.VISIBLE);

		// Next on A moves focus to B; only Done on B reaches computeGcd through onEditorAction.
		inputA.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		inputB.setImeOptions(EditorInfo.IME_ACTION_DONE);

		inputA.requestFocus();

		animateView(equationButton);

		// Runs last, so the view opens with empty fields, a "-" result and the chalkboard and copy
		// button hidden.
		resetFields();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for the erase item inflated below to be delivered to onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_formula, menu);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container) {
		// The inflated view is not attached here; the fragment machinery adds the returned view to
		// the container.
		View viewInflated = inflater.inflate(R.layout.fragment_formula_gcd, container, false);

		equationButton = viewInflated.findViewById(R.id.imb_equation);
		copyButton = viewInflated.findViewById(R.id.imb_copy);
		headerText = viewInflated.findViewById(R.id.txv_header_unknown);
		resultText = viewInflated.findViewById(R.id.txv_game_result_answer);
		labelA = viewInflated.findViewById(R.id.txv_var_natural_7_unsigned_1);
		labelB = viewInflated.findViewById(R.id.txv_var_natural_7_unsigned_2);
		layoutA = viewInflated.findViewById(R.id.lnl_var_natural_7_unsigned_1);
		layoutB = viewInflated.findViewById(R.id.lnl_var_natural_7_unsigned_2);
		chalkboardLayout = viewInflated.findViewById(R.id.lnl_chalkboard);
		inputA = viewInflated.findViewById(R.id.tie_var_natural_7_unsigned_1);
		inputB = viewInflated.findViewById(R.id.tie_var_natural_7_unsigned_2);
		inputLayoutA = viewInflated.findViewById(R.id.til_var_natural_7_unsigned_1);
		inputLayoutB = viewInflated.findViewById(R.id.til_var_natural_7_unsigned_2);
		calcButton = viewInflated.findViewById(R.id.btn_calc);
		chalkboardButton = viewInflated.findViewById(R.id.btn_chalkboard);

		return viewInflated;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
		// Only the erase item is consumed; returning false leaves other items to other handlers.
		if (menuItem.getItemId() == R.id.action_erase) {
			resetFields();
			return true;
		}

		return false;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// When a field reaches the integer length limit, its own layout gets the error; if the
		// editable matches neither field, the method returns without doing anything. A shorter
		// entry in either field clears the errors on both fields.
		if (editable.length() >= getLengthLimit(LIMIT_INTEGER)) {
			TextInputLayout layout = inputLayoutA;
			if (editable == inputA.getEditableText()) {
				layout = inputLayoutA;
			} else if (editable == inputB.getEditableText()) {
				layout = inputLayoutB;
			} else {
				return;
			}
			layout.setError(getErrorMessage(4));
		} else {
			clearErrors();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

	@Override
	public void onModeChanged(int numberType) { }

	@Override
	public void onClick(View view) {
		// Each button first plays ViewUtils.animateClick; the code given to CalcAnimationListener
		// (0 calc, 1 equation, 2 chalkboard, 3 copy) identifies the button.
		final int id = view.getId();
		
		if (id == R.id.btn_calc) {
			ViewUtils.animateClick(calcButton, new CalcAnimationListener(this, 0));
		} else if (id == R.id.imb_equation) {
			ViewUtils.animateClick(equationButton, new CalcAnimationListener(this, 1));
		} else if (id == R.id.btn_chalkboard) {
			ViewUtils.animateClick(chalkboardButton, new CalcAnimationListener(this, 2));
		} else if (id == R.id.imb_copy) {
			ViewUtils.animateClick(copyButton, new CalcAnimationListener(this, 3));
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean handled = false;
		// Only Done computes; Next returns false so the system still moves focus to the next
		// field.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			computeGcd();
			handled = true;
		}

		return handled;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
		// Recomputes only when both fields hold text; otherwise any shown result is cleared.
		if (allFilled(new TextInputEditText[]{inputA, inputB})) {
			computeGcd();
		} else {
			showResult(null);
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) { }

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

	public final void computeGcd() {
		// value A
		try {
			// A is parsed first, so when both fields are bad only A is flagged; a parse failure on
			// B leaves the new valueA stored but shows no result.
			valueA = NumberParser.parse(inputA);
		} catch (NumberFormatException | NullPointerException nfException) {
			showInputError(context, inputLayoutA, getErrorMessage(1));
			return;
		}
		// value B
		try {
			valueB = NumberParser.parse(inputB);
		} catch (NumberFormatException | NullPointerException nfException) {
			showInputError(context, inputLayoutB, getErrorMessage(1));
			return;
		}
		// gcd
		result = calculator.gcd(valueA, valueB);

		showResult(result);
	}

	public final void resetFields() {
		// DEFAULT_VALUE * 1.0 yields the double 0.0, which is autoboxed into each Double field.
		valueA = valueB = result = DEFAULT_VALUE * 1.0;

		inputA.setText("");
		inputB.setText("");

		showResult(null);
		clearErrors();

		inputA.requestFocus();
	}

	/**
	 * Disabling the error as well as nulling it removes the error view from each layout rather
	 * than leaving it empty.
	 */
	public final void clearErrors() {
		inputLayoutA.setError(null);
		inputLayoutB.setError(null);
		inputLayoutA.setErrorEnabled(false);
		inputLayoutB.setErrorEnabled(false);
	}

	/**
	 * Flags the layout, focuses it, opens the keyboard and clears any previous result, so an old
	 * answer never sits beside a bad input.
	 */
	public final void showInputError (Context context, TextInputLayout layout, String message) {
		layout.setError(message);
		layout.requestFocus();
		showKeyboard(context, layout);
		showResult(null);
	}

	public final void showResult(Double result) {
		int visibility = View.GONE;
		
		// A non-null result is formatted with gcdSymbol, collapses the activity's app bar, hides
		// the keyboard and clears the field errors.
		if (result != null) {
			resultText.setText(Html.fromHtml(formatResult(gcdSymbol, result)));
			((FormulaActivity) context).collapseAppBar();
			hideKeyboard(context, inputB);
			clearErrors();
			
			visibility = View.VISIBLE;
			chalkboardLayout.setVisibility(visibility);
			chalkboardButton.setOnClickListener(this);
		} else {
			resultText.setText("-");
			chalkboardLayout.setVisibility(visibility);
			// Removing the listener means the chalkboard button can do nothing while no result is
			// shown.
			chalkboardButton.setOnClickListener(null);
		}
		
		// The copy button shares the chalkboard's visibility: VISIBLE with a result, GONE without
		// one.
		copyButton.setVisibility(visibility);
	}

}
