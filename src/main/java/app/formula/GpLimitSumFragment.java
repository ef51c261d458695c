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

import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.html.CommonUtils;
import app.util.NumberParser;
import androidx.core.content.ContextCompat;
import app.util.ViewUtils;
import app.vector.SequenceSolver;

/**
 * Fragment that solves the limit of the sum of an infinite geometric progression.
 * Activities that contain this fragment must implement the
 * {@link FormulaChoiceListener} interface.
 */
public class GpLimitSumFragment extends BaseFragment
								implements FormulaModeListener,
										   View.OnClickListener,
										   TextView.OnEditorActionListener,
										   AdapterView.OnItemSelectedListener,
										   TextWatcher {

	public String symbolText;
	public int mode;

	public Context context;
	public SequenceSolver calculator;
	public FormulaChoiceListener choiceListener;

	public LinearLayout row1;
	public LinearLayout row2;
	public LinearLayout row3;
	public LinearLayout chalkboardLayout;

	public TextView variableLabel1;
	public TextView variableLabel2;
	public TextView variableLabel3;
	public TextView headerText;
	public TextView resultText;

	public ImageButton equationButton;
	public ImageButton copyButton;
	public Button calcButton;
	public Button chalkboardButton;

	public TextInputLayout inputLayout1;
	public TextInputLayout inputLayout2;
	public TextInputLayout inputLayout3;
	public TextInputEditText input1;
	public TextInputEditText input2;
	public TextInputEditText input3;

	public Double operand1;
	public Double operand2;
	public Double operand3;
	public Double resultValue;
	public String resultExpression;

	/**
	 * These three arrays are indexed by mode and must keep the same order: sum, first term, ratio.
	 * Modes outside 0..2 make calculate do nothing and leave the views unchanged apart from the
	 * animation.
	 */
	public final int[] modeIcons =
			{R.drawable.img_calc_gp_lim_sl, R.drawable.img_calc_gp_lim_a1, R.drawable.img_calc_gp_lim_q};
	public final int[] variableNames = {R.string.formula_var_sl, R.string.formula_var_a1, R.string.formula_var_q};
	public final int[] symbolIds = {R.string.formula_var_sl_symbol, R.string.formula_var_a1_symbol,
									 R.string.formula_var_q_symbol};
	public final CopyLongClickListener copyLongClickListener = new CopyLongClickListener(8, this);
	public static final int INITIAL_MODE = 0;



	/**
	 * The initial mode 0 solves for the sum from the first term and the ratio.
	 */
	public GpLimitSumFragment () {
		mode = INITIAL_MODE;
	}

	@Override
	public final void onAttach (Context context) {
		super.onAttach(context);
		// The host is kept as both the listener and the context only when it implements the
		// interface. Otherwise attaching fails at once.
		if (context instanceof FormulaChoiceListener) {
			choiceListener = (FormulaChoiceListener) context;
			this.context = context;
		} else {
			throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
		}
	}

	@Override
	public final void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView (LayoutInflater inflater, ViewGroup container) {
		View layout = inflater.inflate(R.layout.fragment_formula_gp_lim_sum_infinite, container, false);
		equationButton = layout.findViewById(R.id.imb_equation);
		copyButton = layout.findViewById(R.id.imb_copy);
		headerText = layout.findViewById(R.id.txv_header_unknown);
		resultText = layout.findViewById(R.id.txv_game_result_answer);
		variableLabel1 = layout.findViewById(R.id.txv_var_real_signed_1);
		variableLabel2 = layout.findViewById(R.id.txv_var_real_signed_2);
		variableLabel3 = layout.findViewById(R.id.txv_var_real_signed_3);
		row1 = layout.findViewById(R.id.lnl_var_real_signed_1);
		row2 = layout.findViewById(R.id.lnl_var_real_signed_2);
		row3 = layout.findViewById(R.id.lnl_var_real_signed_3);
		chalkboardLayout = layout.findViewById(R.id.lnl_chalkboard);
		input1 = layout.findViewById(R.id.tie_var_real_signed_1);
		input2 = layout.findViewById(R.id.tie_var_real_signed_2);
		input3 = layout.findViewById(R.id.tie_var_real_signed_3);
		inputLayout1 = layout.findViewById(R.id.til_var_real_signed_1);
		inputLayout2 = layout.findViewById(R.id.til_var_real_signed_2);
		inputLayout3 = layout.findViewById(R.id.til_var_real_signed_3);
		calcButton = layout.findViewById(R.id.btn_calc);
		chalkboardButton = layout.findViewById(R.id.btn_chalkboard);
		return layout;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Sets the fragment title to the formula action bar.
		((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_gp_limit_sum_infinite));
		// Sets the default formula image to the formula image view.
		((FormulaActivity) context).setImageResource(R.drawable.img_formula_gp_sum_lim);
		// Sets the default variable labels.
		CommonUtils.setHtmlText(getResources(), symbolIds[0], variableLabel1);
		CommonUtils.setHtmlText(getResources(), symbolIds[1], variableLabel2);
		CommonUtils.setHtmlText(getResources(), symbolIds[2], variableLabel3);
		// Sets the default variable names as input layout hints.
		CommonUtils.setHtmlHint(getResources(), variableNames[0], inputLayout1);
		CommonUtils.setHtmlHint(getResources(), variableNames[1], inputLayout2);
		CommonUtils.setHtmlHint(getResources(), variableNames[2], inputLayout3);
		// Sets this fragment as the equation change, copy button and the input boxes listeners.
		equationButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		copyButton.setOnLongClickListener(copyLongClickListener);
		input1.setOnEditorActionListener(this);
		input1.addTextChangedListener(this);
		input2.setOnEditorActionListener(this);
		input2.addTextChangedListener(this);
		input3.setOnEditorActionListener(this);
		input3.addTextChangedListener(this);
		// Sets this fragment as the calculate button listener.
		calcButton.setOnClickListener(this);
		// Instantiates the sequence calculator.
		calculator = new SequenceSolver(context, 10);
		// Updates the view according to the activated info assign mode.
		updateModeView();
		// Resets the text fields and set the initial focus to the appropriate input box.
		resetFields();

	}

	@Override
	public final void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_formula, menu);
	}

	@Override
	public final boolean onOptionsItemSelected (MenuItem item) {
		switch(item.getItemId()) {
			case R.id.action_erase:
				resetFields();
				return true;
			default:
				return false;
		}
	}

	@Override
	public final void onModeChanged (int newMode) {
		// updateModeView must run before resetFields, since resetting reads mode for its focus
		// choice.
		mode = newMode;
		updateModeView();
		resetFields();
	}

	@Override
	public final void onClick (View view) {
		if (view.getId() == R.id.btn_calc) {
			ViewUtils.animateClick(calcButton, new MatrixAnimationListener(this, 0));
		} else if (view.getId() == R.id.imb_equation) {
			ViewUtils.animateClick(equationButton, new MatrixAnimationListener(this, 1));
		} else if (view.getId() == R.id.btn_chalkboard) {
			ViewUtils.animateClick(chalkboardButton, new MatrixAnimationListener(this, 2));
		} else if (view.getId() == R.id.imb_copy) {
			ViewUtils.animateClick(copyButton, new MatrixAnimationListener(this, 3));
		}
	}

	@Override
	public final boolean onEditorAction (TextView textView, int actionId, KeyEvent keyEvent) {
		// Only DONE consumes the event. Returning false for other actions leaves NEXT to move
		// focus as usual.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			calculate();
			return true;
		}
		return false;
	}

	// This AdapterView interface method is invoked when an item in its attached spinner is selected.
	@Override
	public final void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
		// If there is any text in the input boxes,
		if (allFilled(new TextInputEditText[] {input2, input1, input3})) {
			// calculates the result.
			calculate();
		} else {
			// Otherwise, hides the result views.
			showResult(null);
		}
	}

	@Override
	public final void onNothingSelected (AdapterView<?> adapterView) {
		// Does nothing. This is a demanded class method place holder that is not going to be used here.
	}

	@Override
	public final void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2) {
		// Does nothing. This is a demanded class method place holder that is not going to be used here.
	}

	@Override
	public final void onTextChanged (CharSequence charSequence, int i, int i1, int i2) {
		// Does nothing. This is a demanded class method place holder that is not going to be used here.
	}

	@Override
	public final void afterTextChanged (Editable editable) {
		// If the edited input box text reaches the length limit,
		if (editable.length() >= getLengthLimit(LIMIT_REAL)) {
			// sets the error message on the edited input box.
			if (editable == input1.getEditableText()) {
				inputLayout1.setError(getErrorMessage(6));
			} else if (editable == input2.getEditableText()) {
				inputLayout2.setError(getErrorMessage(6));
			} else if (editable == input3.getEditableText()) {
				inputLayout3.setError(getErrorMessage(6));
			}
		} else {
			// Otherwise, clears all text errors.
			clearErrors();
		}
	}

	/**
	 * Resets all input text fields.
	 */
	public final void resetFields () {
		// Operands and result return to zero, but resultExpression keeps its last value until the
		// next successful calculation.
		operand1 = 0d;
		operand2 = 0d;
		operand3 = 0d;
		resultValue = 0d;
		input1.setText("");
		input2.setText("");
		input3.setText("");
		showResult(null);
		clearErrors();
		// Mode 0 hides the first row, so focus starts on the second box. The other modes show the
		// first row first.
		if (mode == 0) {
			input2.requestFocus();
		} else {
			input1.requestFocus();
		}
	}

	public final void clearErrors () {
		inputLayout1.setError(null);
		inputLayout2.setError(null);
		inputLayout3.setError(null);
		// Disabling error mode as well as clearing the text removes the space reserved for the
		// message.
		inputLayout1.setErrorEnabled(false);
		inputLayout2.setErrorEnabled(false);
		inputLayout3.setErrorEnabled(false);
	}

	public final void calculate () {
		switch(mode) {
			case 0:
				// Parses the second and third inputs to a double.
				try {
					// The inputs are parsed in order and the method returns on the first failure,
					// so only the first bad box gets an error. No result is computed in that case.
					operand2 = NumberParser.parse(input2);
				} catch (NumberFormatException | NullPointerException exception) {
					// Sets the second input error.
					showInputError(context, inputLayout2, getErrorMessage(1));
					return;
				}
				try {
					operand3 = NumberParser.parse(input3);
				} catch (NumberFormatException | NullPointerException exception) {
					// Sets the third input error.
					showInputError(context, inputLayout3, getErrorMessage(1));
					return;
				}
				try {
					// Chained so resultValue holds the sum before showResult reads it. The mode's
					// unknown is input1's operand, so operand1 is overwritten too.
					resultValue = operand1 = calculator.infiniteSumValue(operand2, operand3);
					resultExpression = calculator.infiniteSumSteps(operand2, operand3);
					showResult(operand1);
				} catch (ArithmeticException | IllegalArgumentException exception) {
					// Sets the third input error with the calculation error message.
					showInputError(context, inputLayout3, exception.getMessage());
				}
				break;
			case 1:
				// Parses the first and third inputs to a double.
				try {
					operand1 = NumberParser.parse(input1);
				} catch (NumberFormatException | NullPointerException exception) {
					// Sets the first input error.
					showInputError(context, inputLayout1, getErrorMessage(1));
					return;
				}
				try {
					operand3 = NumberParser.parse(input3);
				} catch (NumberFormatException | NullPointerException exception) {
					// Sets the third input error.
					showInputError(context, inputLayout3, getErrorMessage(1));
					return;
				}
				try {
					qa solver = calculator;
					// In this mode the sum is read from the first box and the ratio from the
					// third; the second box is hidden.
					double sum = operand1;
					double ratio = operand3;
					// The infinite sum only converges when the ratio's absolute value is below 1.
					if (Math.abs(ratio) >= 1.0) {
						throw new IllegalArgumentException(solver.c(R.string.error_pg_q_divergent));
					}
					// The first term is the sum times (1 - ratio).
					resultValue = operand2 = (1.0 - ratio) * sum;
					resultExpression = calculator.infiniteSumFirstTermSteps(operand1, operand3);
					showResult(operand2);
				} catch (IllegalArgumentException exception) {
					// Sets the third input error with the calculation error message.
					showInputError(context, inputLayout3, exception.getMessage());
				}
				break;
			case 2:
				// Parses the first and second inputs to a double.
				try {
					operand1 = NumberParser.parse(input1);
				} catch (NumberFormatException | NullPointerException exception) {
					// Sets the first input error.
					showInputError(context, inputLayout1, getErrorMessage(1));
					return;
				}
				try {
					operand2 = NumberParser.parse(input2);
				} catch (NumberFormatException | NullPointerException exception) {
					// Sets the second input error.
					showInputError(context, inputLayout2, getErrorMessage(1));
					return;
				}
				try {
					// Any calculation error here is reported under the first box, while modes 0
					// and 1 report it under the third.
					resultValue = operand3 = calculator.commonRatioValue(operand1, operand2);
					resultExpression = calculator.commonRatioSteps(operand1, operand2);
					showResult(operand3);
				} catch (ArithmeticException | IllegalArgumentException exception) {
					// Sets the first input error with the calculation error message.
					showInputError(context, inputLayout1, exception.getMessage());
				}
				break;
		}
	}



	public final void showInputError (Context context, TextInputLayout layout, String message) {
		// Sets the input error message.
		layout.setError(message);
		layout.requestFocus();
		showKeyboard(context, layout);
		// Hides any earlier answer, so a stale result is never shown beside an error.
		showResult(null);
	}

	public final void showResult (Double result) {
		if (result != null) {
			// The shown number comes from resultValue, not from the argument, which only decides
			// whether the result is shown or hidden. Every caller must therefore assign
			// resultValue before passing a non-null value here.
			resultText.setText(Html.fromHtml(formatResult(symbolText, resultValue)));
			((FormulaActivity) context).collapseAppBar();
			hideKeyboard(context, input3);
			chalkboardLayout.setVisibility(View.VISIBLE);
			// The chalkboard button listens only while a result is visible. It is detached in the
			// hidden branch.
			chalkboardButton.setOnClickListener(this);
			// A successful result clears errors left from an earlier failed attempt.
			clearErrors();
		} else {
			resultText.setText("-");
			chalkboardLayout.setVisibility(View.GONE);
			chalkboardButton.setOnClickListener(null);
		}
		// Shows the copy button only when there is a result.
		copyButton.setVisibility(result != null ? View.VISIBLE : View.GONE);
	}



	public final void updateModeView () {
		// Gets the requested application resources.
		Resources resources = context.getResources();
		// Updates the views according to the new mode.
		switch(mode) {
			case 0:
				equationButton.setImageDrawable(ContextCompat.getDrawable(context, modeIcons[0]));
				headerText.setText(resources.getString(variableNames[0]));
				symbolText = resources.getString(symbolIds[0]);
				row1.setVisibility(View.GONE);
				row2.setVisibility(View.VISIBLE);
				row3.setVisibility(View.VISIBLE);
				// The hidden row gets no action. The first visible box moves to the next one, and
				// the last visible box gets DONE, which onEditorAction turns into a calculation.
				input1.setImeOptions(EditorInfo.IME_ACTION_NONE);
				input2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				input3.setImeOptions(EditorInfo.IME_ACTION_DONE);
				input2.requestFocus();
				break;
			case 1:
				equationButton.setImageDrawable(ContextCompat.getDrawable(context, modeIcons[1]));
				headerText.setText(resources.getString(variableNames[1]));
				symbolText = resources.getString(symbolIds[1]);
				row1.setVisibility(View.VISIBLE);
				row2.setVisibility(View.GONE);
				row3.setVisibility(View.VISIBLE);
				input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				input2.setImeOptions(EditorInfo.IME_ACTION_NONE);
				input3.setImeOptions(EditorInfo.IME_ACTION_DONE);
				input1.requestFocus();
				break;
			case 2:
				equationButton.setImageDrawable(ContextCompat.getDrawable(context, modeIcons[2]));
				headerText.setText(resources.getString(variableNames[2]));
				symbolText = resources.getString(symbolIds[2]);
				row1.setVisibility(View.VISIBLE);
				row2.setVisibility(View.VISIBLE);
				row3.setVisibility(View.GONE);
				input1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				input2.setImeOptions(EditorInfo.IME_ACTION_DONE);
				input3.setImeOptions(EditorInfo.IME_ACTION_NONE);
				input1.requestFocus();
				break;
		}
		// Animates the equation image.
		animateView(equationButton);
	}



}
