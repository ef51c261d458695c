/*
 * Solves a geometric-progression product formula for whichever of its four quantities is chosen as
 * the unknown, using the other three typed into text fields. onCreateView finds the views, and
 * onViewCreated labels and wires them and builds the SequenceSolver. The variant field picks the
 * hidden row, the value calculate derives and the solver pair it calls. Each calculate branch
 * parses its three inputs in order and stops at the first bad one, then stores the solved value in
 * its own field and in resultValue, with a step description. Button actions go to
 * GpProductActionListener after a click animation, and showResult switches the answer, chalkboard
 * and copy views.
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

// Product(pn)(gp)
public class GpProductFormulaFragment extends BaseFragment implements
		FormulaModeListener,
		View.OnClickListener,
		TextView.OnEditorActionListener,
		AdapterView.OnItemSelectedListener,
		TextWatcher {

	/**
	 * Set in onAttach and used for every cast to FormulaActivity, so it stays null until the
	 * fragment is attached.
	 */
	public Context hostContext;
	/**
	 * Built in onViewCreated with code 7, so calculate must not run before the view has been
	 * created.
	 */
	public SequenceSolver calculator;

	public static final int DEFAULT_VARIANT =	0;

	/**
	 * Indexes imageIds, nameIds and symbolIds and selects the case in calculate and
	 * updateVariantViews. Only 0 to 3 have branches; any other value leaves the views unchanged
	 * and makes calculate do nothing.
	 */
	public int variant	=			DEFAULT_VARIANT;

	/**
	 * onViewCreated gives these inputs the labels at nameIds and symbolIds indexes 0, 2, 1 and 3
	 * in the order declared here.
	 */
	public TextInputEditText	varRealSigned1Input;
	public TextInputEditText	varNaturalUnsigned1Input;
	public TextInputEditText	varRealSigned3Input;
	public TextInputEditText	varRealSigned2Input;

	public Button				calcButton;

	// label resources
	public TextView			varRealSigned1Label;
	public TextView			varNaturalUnsigned1Label;
	public TextView			varRealSigned3Label;
	public TextView			varRealSigned2Label;
	public TextView			headerText;

	// for rows visibility
	public LinearLayout		varRealSigned1Row;
	public LinearLayout		varNaturalUnsigned1Row;
	public LinearLayout		varRealSigned3Row;
	public LinearLayout		varRealSigned2Row;

	// others resources
	public TextView			answerText;
	public LinearLayout		chalkboardRow;
	public ImageButton			copyButton;
	public ImageButton			equationButton;
	public Button				chalkboardButton;

	// input layouts
	public TextInputLayout		varRealSigned1Layout;
	public TextInputLayout		varNaturalUnsigned1Layout;
	public TextInputLayout		varRealSigned3Layout;
	public TextInputLayout		varRealSigned2Layout;

	// Double parsed vars
	public Double						varRealSigned1;
	public Double						varNaturalUnsigned1;
	public Double						varRealSigned3;
	public Double						varRealSigned2;

	/**
	 * Last solved value, or 0 after reset. showResult receives it as an argument rather than
	 * reading this field.
	 */
	public Double						resultValue;

	// save formula image/title resources (assume variants have same indexes)
	public final int[]			imageIds =				{	
		R.drawable.img_calc_gp_product_1_pn,
		R.drawable.img_calc_gp_product_1_a1,
		R.drawable.img_calc_gp_product_1_an,
		R.drawable.img_calc_gp_product_1_n,				};

	/**
	 * imageIds, nameIds and symbolIds are all indexed by variant, so each must keep four entries
	 * in the same order. onViewCreated maps index 1 to the varRealSigned2 label and index 3 to the
	 * varNaturalUnsigned1 label, which is not the field declaration order.
	 */
	public final int[]			nameIds =				{	
		R.string.formula_var_pn_gp,
		R.string.formula_var_a1,
		R.string.formula_var_an,
		R.string.formula_var_n,							};

	/**
	 * HTML symbol strings. updateVariantViews copies the entry for the variant into formulaText,
	 * which showResult passes to formatResult along with the value.
	 */
	public final int[]			symbolIds =				{	
		R.string.formula_var_pn_gp_symbol,
		R.string.formula_var_a1_symbol,
		R.string.formula_var_an_symbol,
		R.string.formula_var_n_symbol,					};

	public String 				formulaText;			// just HTML formula text
	public String 				formulaDescription;			// mathematical description

	public FormulaChoiceListener choiceListener;

	/**
	 * Code 11 goes unchanged to CopyLongClickListener, which onViewCreated attaches to the copy
	 * button's long press.
	 */
	public final CopyLongClickListener copyLongClickListener =
			new CopyLongClickListener(11, this);

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment.
	 */
	public GpProductFormulaFragment() {}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// This makes sure that the container activity has implemented the
		// callback interface. If not, it throws an exception
		if (context instanceof FormulaChoiceListener) {
			choiceListener = (FormulaChoiceListener) context;
		} else {
			// The message is prefixed through CommonUtils using the offending context.
			throw new RuntimeException(CommonUtils.
					prefixWithClassName(
							context, " Must implements OnFormulaChoiceListener()!"));
		}
		// onViewCreated and showResult cast this to FormulaActivity. The host must be that activity
		// as well as a FormulaChoiceListener, or those casts throw ClassCastException.
		hostContext = context;

	}

	/**
	 * Every view used here is assigned in onCreateView, so it must have run first.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		((FormulaActivity) hostContext).setToolbarTitle(
				getResources().getString(R.string.list_main_formula_gp_product_1));

		((FormulaActivity) hostContext).setImageResource(R.drawable.img_formula_gp_prod_lim_1);

		// Set HTML formatted symbol labels
		CommonUtils.setHtmlText(getResources(), symbolIds[0], varRealSigned1Label);
		CommonUtils.setHtmlText(getResources(), symbolIds[1], varRealSigned2Label);
		CommonUtils.setHtmlText(getResources(), symbolIds[2], varRealSigned3Label);
		CommonUtils.setHtmlText(getResources(), symbolIds[3], varNaturalUnsigned1Label);

		// Set HTML formatted hints for input layouts
		CommonUtils.setHtmlHint(getResources(), nameIds[0], varRealSigned1Layout);
		CommonUtils.setHtmlHint(getResources(), nameIds[1], varRealSigned2Layout);
		CommonUtils.setHtmlHint(getResources(), nameIds[2], varRealSigned3Layout);
		CommonUtils.setHtmlHint(getResources(), nameIds[3], varNaturalUnsigned1Layout);

		// click and editor listeners
		equationButton.setOnClickListener(this);

		copyButton.setOnClickListener(this);

		copyButton.setOnLongClickListener(copyLongClickListener);

		// Every input calculates on the keyboard's done action and rechecks its length on each
		// edit through afterTextChanged.
		varRealSigned1Input.setOnEditorActionListener(this);
		varRealSigned1Input.addTextChangedListener(this);

		varNaturalUnsigned1Input.setOnEditorActionListener(this);
		varNaturalUnsigned1Input.addTextChangedListener(this);

		varRealSigned3Input.setOnEditorActionListener(this);
		varRealSigned3Input.addTextChangedListener(this);

		varRealSigned2Input.setOnEditorActionListener(this);
		varRealSigned2Input.addTextChangedListener(this);

		calcButton.setOnClickListener(this);

		// hostContext exists only after onAttach, so the solver cannot be built in a field
		// initializer.
		calculator = new SequenceSolver(hostContext, 7);

		// Variant views are set before reset, so reset's focus request lands on a row that is
		// visible for the current variant.
		updateVariantViews();

		reset();
	}

	/**
	 * Reads only the three inputs whose rows are visible; the hidden one is the unknown. If
	 * parsing fails, error message 1 is shown on that field's layout and the method returns, so
	 * fields later in the order keep their old parsed values. Solver errors are routed per branch:
	 * IllegalArgumentException goes to the count layout in variants 0 to 2.
	 */
	public void calculate() {

		// parse the known values, then solve for the selected unknown
		switch (variant) {

		case 0:
			try {
				varRealSigned2 = NumberParser.parse(varRealSigned2Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned2Layout, getErrorMessage(1));
				return;
			}

			try {
				varRealSigned3 = NumberParser.parse(varRealSigned3Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned3Layout, getErrorMessage(1));
				return;
			}

			try {
				varNaturalUnsigned1 = NumberParser.parse(varNaturalUnsigned1Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varNaturalUnsigned1Layout, getErrorMessage(1));
				return;
			}

			try {
				// The chained assignment stores the product both in varRealSigned1 and in
				// resultValue.
				varRealSigned1 = resultValue =
						calculator.
								productValue(varRealSigned2, varRealSigned3, varNaturalUnsigned1);						

				// Steps are built only after the value call returns. If that call throws,
				// formulaDescription keeps the text from the previous run.
				formulaDescription = calculator.productSteps(varRealSigned2, varRealSigned3, varNaturalUnsigned1);

				showResult(resultValue);

			} catch (IllegalArgumentException e) {
				showError(hostContext, varNaturalUnsigned1Layout, e.getMessage());
			}			
			break;

		case 1:
			try {
				varRealSigned1 = NumberParser.parse(varRealSigned1Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned1Layout, getErrorMessage(1));
				return;
			}

			try {
				varRealSigned3 = NumberParser.parse(varRealSigned3Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned3Layout, getErrorMessage(1));
				return;
			}

			try {
				varNaturalUnsigned1 = NumberParser.parse(varNaturalUnsigned1Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varNaturalUnsigned1Layout, getErrorMessage(1));
				return;
			}

			try {
				varRealSigned2 = resultValue =
						calculator.
								firstTermValue(varRealSigned1, varRealSigned3, varNaturalUnsigned1);						

				formulaDescription = calculator.firstTermSteps(varRealSigned1, varRealSigned3, varNaturalUnsigned1);

				showResult(resultValue);

			} catch (ArithmeticException e) {
				showError(hostContext, varRealSigned3Layout, e.getMessage());
			} catch (IllegalArgumentException e) {
				showError(hostContext, varNaturalUnsigned1Layout, e.getMessage());
			}			
			break;

		case 2:
			try {
				varRealSigned1 = NumberParser.parse(varRealSigned1Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned1Layout, getErrorMessage(1));
				return;
			}

			try {
				varRealSigned2 = NumberParser.parse(varRealSigned2Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned2Layout, getErrorMessage(1));
				return;
			}

			try {
				varNaturalUnsigned1 = NumberParser.parse(varNaturalUnsigned1Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varNaturalUnsigned1Layout, getErrorMessage(1));
				return;
			}

			try {
				varRealSigned3 = resultValue =
						calculator.
								gpNthTermValue(varRealSigned1, varRealSigned2, varNaturalUnsigned1);						

				formulaDescription = calculator.gpNthTermSteps(varRealSigned1, varRealSigned2, varNaturalUnsigned1);

				showResult(resultValue);

			} catch (ArithmeticException e) {
				// In this variant an arithmetic failure is marked on the first-term layout.
				showError(hostContext, varRealSigned2Layout, e.getMessage());
			} catch (IllegalArgumentException e) {
				showError(hostContext, varNaturalUnsigned1Layout, e.getMessage());
			}		
			break;

		case 3:
			try {
				varRealSigned1 = NumberParser.parse(varRealSigned1Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned1Layout, getErrorMessage(1));
				return;
			}

			try {
				varRealSigned2 = NumberParser.parse(varRealSigned2Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned2Layout, getErrorMessage(1));
				return;
			}

			try {
				varRealSigned3 = NumberParser.parse(varRealSigned3Input);
			} catch (NumberFormatException | NullPointerException e) {
				showError(hostContext, varRealSigned3Layout, getErrorMessage(1));
				return;
			}
			try {
				// Here resultValue is assigned through varNaturalUnsigned1, but both end up
				// holding the same solved count.
				resultValue = varNaturalUnsigned1 =
						calculator.
								termCountValue(varRealSigned1, varRealSigned2, varRealSigned3);						

				formulaDescription = calculator.termCountSteps(varRealSigned1, varRealSigned2, varRealSigned3);

				showResult(resultValue);

			} catch (ArithmeticException e) {				
				showError(hostContext, varRealSigned2Layout, e.getMessage());		
				showError(hostContext, varRealSigned3Layout, e.getMessage());		
			} catch (IllegalArgumentException e) {
				// A nonzero product of first term and nth term puts the error on the product
				// field; otherwise both term fields are marked. For example, a first term of 2 and
				// an nth term of 0 give 0, so both term layouts show the message.
				if (varRealSigned2 * varRealSigned3 != 0)
					showError(hostContext, varRealSigned1Layout, e.getMessage());
				else {
					showError(hostContext, varRealSigned2Layout, e.getMessage());		
					showError(hostContext, varRealSigned3Layout, e.getMessage());		
				}
			}

			break;
		}
	}

	/**
	 * Hides the unknown's row and shows the other three, and sets the header, equation image and
	 * formulaText from the variant's index. IME actions run NEXT, NEXT, DONE across the visible
	 * inputs, so the last visible input triggers calculate through onEditorAction. The hidden
	 * input gets IME_ACTION_NONE.
	 */
	public void updateVariantViews() {
		final Resources resources = hostContext.getResources();

		switch (variant) {
		case 0:
			equationButton.setImageDrawable(
					ContextCompat.getDrawable(hostContext, imageIds[0]));
			headerText.setText(resources.getString(nameIds[0]));
			formulaText =	(resources.getString(symbolIds[0]));

			varRealSigned1Row.	setVisibility(	View.GONE);
			varRealSigned2Row.			setVisibility(	View.VISIBLE);
			varRealSigned3Row.			setVisibility(	View.VISIBLE);
			varNaturalUnsigned1Row.		setVisibility(	View.VISIBLE);

			varRealSigned1Input.setImeOptions(EditorInfo.IME_ACTION_NONE);
			varRealSigned2Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			varRealSigned3Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			varNaturalUnsigned1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// Variant 0 hides the first row, so focus starts at the first-term input. reset makes
			// the same choice.
			varRealSigned2Input.requestFocus();

			break;
		case 1:
			equationButton.setImageDrawable(
					ContextCompat.getDrawable(hostContext, imageIds[1]));
			headerText.setText(resources.getString(nameIds[1]));
			formulaText =	(resources.getString(symbolIds[1]));

			varRealSigned1Row.	setVisibility(	View.VISIBLE);
			varRealSigned2Row.			setVisibility(	View.GONE);
			varRealSigned3Row.			setVisibility(	View.VISIBLE);
			varNaturalUnsigned1Row.		setVisibility(	View.VISIBLE);

			varRealSigned1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			varRealSigned2Input.setImeOptions(EditorInfo.IME_ACTION_NONE);
			varRealSigned3Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			varNaturalUnsigned1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
			varRealSigned1Input.requestFocus();

			break;
		case 2:
			equationButton.setImageDrawable(
					ContextCompat.getDrawable(hostContext, imageIds[2]));
			headerText.setText(resources.getString(nameIds[2]));
			formulaText =	(resources.getString(symbolIds[2]));

			varRealSigned1Row.	setVisibility(	View.VISIBLE);
			varRealSigned2Row.			setVisibility(	View.VISIBLE);
			varRealSigned3Row.			setVisibility(	View.GONE);
			varNaturalUnsigned1Row.		setVisibility(	View.VISIBLE);

			varRealSigned1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			varRealSigned2Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			varRealSigned3Input.setImeOptions(EditorInfo.IME_ACTION_NONE);
			varNaturalUnsigned1Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
			varRealSigned1Input.requestFocus();

			break;
		case 3:
			equationButton.setImageDrawable(
					ContextCompat.getDrawable(hostContext, imageIds[3]));
			headerText.setText(resources.getString(nameIds[3]));
			formulaText =	(resources.getString(symbolIds[3]));

			varRealSigned1Row.	setVisibility(	View.VISIBLE);
			varRealSigned2Row.			setVisibility(	View.VISIBLE);
			varRealSigned3Row.			setVisibility(	View.VISIBLE);
			// With the count row hidden, the nth-term input is the last visible one and carries
			// DONE.
			varNaturalUnsigned1Row.		setVisibility(	View.GONE);

			varRealSigned1Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			varRealSigned2Input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			varRealSigned3Input.setImeOptions(EditorInfo.IME_ACTION_DONE);
			varNaturalUnsigned1Input.setImeOptions(EditorInfo.IME_ACTION_NONE);
			varRealSigned1Input.requestFocus();

			break;
		}	
		// Runs after every branch, and also when the variant matches no case.
		animateView(equationButton);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_formula, menu);
	}

	/**
	 * Stores every view in a field; each cast throws if the layout declares a different view type
	 * under that id. Inflating with false leaves attaching the view to the container to the
	 * fragment framework.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Inflate the layout for this fragment
		View rootView = inflater.
				inflate(R.layout.fragment_formula_gp_product_1, container, false);
		// UI Elements

		equationButton =	(ImageButton)	rootView.findViewById(R.id.imb_equation);

		copyButton =		(ImageButton)	rootView.findViewById(R.id.imb_copy);

		// textviews
		headerText =			(TextView)		rootView.findViewById(R.id.txv_header_unknown);
		answerText =			(TextView)		rootView.findViewById(R.id.txv_game_result_answer);
		varRealSigned1Label =		(TextView)		rootView.findViewById(R.id.txv_var_real_signed_1);
		varNaturalUnsigned1Label =	(TextView)		rootView.findViewById(R.id.txv_var_natural_unsigned_1);
		varRealSigned3Label =		(TextView)		rootView.findViewById(R.id.txv_var_real_signed_3);
		varRealSigned2Label =		(TextView)		rootView.findViewById(R.id.txv_var_real_signed_2);

		// rows
		varRealSigned1Row =	(LinearLayout)	rootView.findViewById(R.id.lnl_var_real_signed_1);
		varNaturalUnsigned1Row =		(LinearLayout)	rootView.findViewById(R.id.lnl_var_natural_unsigned_1);
		varRealSigned3Row =		(LinearLayout)	rootView.findViewById(R.id.lnl_var_real_signed_3);
		varRealSigned2Row =		(LinearLayout)	rootView.findViewById(R.id.lnl_var_real_signed_2);
		chalkboardRow =		(LinearLayout)	rootView.findViewById(R.id.lnl_chalkboard);

		// input fields
		varRealSigned1Input =	(TextInputEditText)	rootView.findViewById(R.id.tie_var_real_signed_1);
		varNaturalUnsigned1Input =	(TextInputEditText)	rootView.findViewById(R.id.tie_var_natural_unsigned_1);
		varRealSigned3Input =	(TextInputEditText)	rootView.findViewById(R.id.tie_var_real_signed_3);
		varRealSigned2Input =	(TextInputEditText)	rootView.findViewById(R.id.tie_var_real_signed_2);

		// input fields layouts
		varRealSigned1Layout =	(TextInputLayout)	rootView.findViewById(R.id.til_var_real_signed_1);
		varNaturalUnsigned1Layout =	(TextInputLayout)	rootView.findViewById(R.id.til_var_natural_unsigned_1);
		varRealSigned3Layout =	(TextInputLayout)	rootView.findViewById(R.id.til_var_real_signed_3);
		varRealSigned2Layout =	(TextInputLayout)	rootView.findViewById(R.id.til_var_real_signed_2);

		// submit button
		calcButton =			(Button)		rootView.findViewById(R.id.btn_calc);
		chalkboardButton =		(Button)		rootView.findViewById(R.id.btn_chalkboard);

		return rootView;
	}

	/**
	 * Respond to menu item selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		if (item.getItemId() == R.id.action_erase) {
			reset();
			return true;
		}
		return false;
	}

	/**
	 * A real-valued field at or past LIMIT_REAL gets message 6, and the count field at or past
	 * LIMIT_SHORT gets message 5. Any shorter entry clears the errors on all four layouts,
	 * including errors raised by other fields. The count field is excluded from the first test so
	 * that it falls through to the LIMIT_SHORT check. A real field that reaches LIMIT_SHORT but
	 * not LIMIT_REAL enters the second branch, matches nothing and leaves errors as they are.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() >= getLengthLimit(LIMIT_REAL) && editable != varNaturalUnsigned1Input.getEditableText()) {
			// real-valued fields
			if (editable == varRealSigned1Input.getEditableText()) {
				varRealSigned1Layout.setError(getErrorMessage(6));
			} else if (editable == varRealSigned3Input.getEditableText()) {
				varRealSigned3Layout.setError(getErrorMessage(6));
			} else if (editable == varRealSigned2Input.getEditableText()) {
				varRealSigned2Layout.setError(getErrorMessage(6));
			}
		} else if (editable.length() >= getLengthLimit(LIMIT_SHORT)) {
			// natural-valued field
			if (editable == varNaturalUnsigned1Input.getEditableText()) {
				varNaturalUnsigned1Layout.setError(getErrorMessage(5));
			}
		} else {
			clearErrors();
		}		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	// called from FormulaModeListener interface implementation
	@Override
	public void onModeChanged(int variantPick) {
		// Views are redrawn before reset, so the old inputs and the old result never carry over to
		// the new unknown.
		variant = variantPick;
		updateVariantViews();
		reset();
	}

	@Override
	public void onClick(View view) {
		// On touch feedback
		View tv;

		// Codes 0 to 3 belong to the calculate, equation, chalkboard and copy buttons. The
		// chalkboard button only has this listener while a result is shown.
		if (view.getId() == R.id.btn_calc) {
			tv = calcButton;

			// The action runs through animateClick rather than immediately. The int code tells
			// GpProductActionListener which button fired, and each button has its own code.
			ViewUtils.animateClick(tv, new GpProductActionListener(this, 0));
		}
		else {

			// formula variant choice
			if (view.getId() == R.id.imb_equation) {
				tv = equationButton;

				ViewUtils.animateClick(tv, new GpProductActionListener(this, 1));
			}
			else {

				// chalkboard info
				if (view.getId() == R.id.btn_chalkboard) {
					tv = chalkboardButton;

					ViewUtils.animateClick(tv, new GpProductActionListener(this, 2));
				}

				// copy to clipboard results
				if (view.getId() == R.id.imb_copy) {
					tv = copyButton;

					ViewUtils.animateClick(tv, new GpProductActionListener(this, 3));
				}
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// calculate when the "done" action is pressed
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			calculate();

			// Only DONE is consumed. Other actions, such as NEXT, return false so the default
			// focus move still happens.
			return true;
		}
		return false;
	}

	// recalculates when all fields are filled, otherwise clears the result
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {		
		// All four inputs are checked, including the one whose row the current variant hides.
		if (allFilled(new TextInputEditText[]{varRealSigned1Input,
				varRealSigned2Input,
				varRealSigned3Input,
				varNaturalUnsigned1Input})) {
			calculate();
		}
		else
			showResult(null);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
	}

	/**
	 * Zeroes every parsed value, empties all inputs, hides the result and any errors, then focuses
	 * the first visible input for the variant.
	 */
	public void reset() {
		varRealSigned1 = varNaturalUnsigned1 =
				varRealSigned3 = varRealSigned2 =
				resultValue =	0D;

		// Empty editText fields
		varRealSigned1Input.setText("");
		varNaturalUnsigned1Input.setText("");
		varRealSigned3Input.setText("");
		varRealSigned2Input.setText("");
		showResult(null);
		clearErrors();

		if (variant == 0)				
			varRealSigned2Input.requestFocus();
		else
			varRealSigned1Input.requestFocus();
	}

	/**
	 * Errors are cleared on all four layouts together, whichever field raised them.
	 */
	public void clearErrors() {
		varRealSigned1Layout.			setError(null);
		varNaturalUnsigned1Layout.			setError(null);
		varRealSigned2Layout.			setError(null);
		varRealSigned3Layout.			setError(null);
		varRealSigned1Layout.setErrorEnabled(false);
		varNaturalUnsigned1Layout.setErrorEnabled(false);
		varRealSigned2Layout.setErrorEnabled(false);
		varRealSigned3Layout.setErrorEnabled(false);
	}

	/**
	 * Marks the layout, moves focus and the keyboard to it and blanks the answer, so a failed run
	 * never leaves an earlier result on screen.
	 */
	public void showError(Context context, TextInputLayout layout, String errorMessage) {
		layout.setError(errorMessage);
		layout.requestFocus();
		showKeyboard(context, layout);
		showResult(null);
	}

	/**
	 * A null result shows a dash, hides the chalkboard row and detaches its click listener, so the
	 * chalkboard action can only start while a result is shown. The copy button appears only
	 * alongside a result.
	 */
	public void showResult(Double result) {
		if (result != null) {
			// Only variant 0 with an odd count takes the ± branch, where the value is passed
			// through qa.b. For example, a count of 3 gives 3 % 2.0 = 1.0 and takes this branch,
			// while 4 gives 0.0 and takes the plain branch.
			if (variant == 0 && (varNaturalUnsigned1 % 2.0) != 0.0) {
				answerText.setText(
						Html.fromHtml(formatResult(
								formulaText, "±" + qa.b(result))));	

				formatResult(formulaText, result);
			}
			else
				answerText.setText(
						Html.fromHtml(formatResult(
								formulaText, result)));

			((FormulaActivity) hostContext).collapseAppBar();
			// The keyboard is hidden through the nth-term input, whichever field has focus.
			hideKeyboard(hostContext, varRealSigned3Input);
			clearErrors();
			chalkboardRow.setVisibility(View.VISIBLE);
			// The chalkboard listener is attached again on each shown result because the null
			// branch removes it.
			chalkboardButton.setOnClickListener(this);
		} 
		else {
			answerText.setText("-");
			chalkboardRow.setVisibility(View.GONE);
			chalkboardButton.setOnClickListener(null);
		}
		copyButton.setVisibility((result != null)?
				View.VISIBLE: View.GONE);
	}
}
