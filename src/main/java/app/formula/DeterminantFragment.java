/*
 * Lets the user type a square matrix of 2 to 5 rows into a fixed 5×5 grid of text fields and shows
 * its determinant. onCreateView looks up every view, onResume wires the listeners and clears the
 * grid, and the spinner sets matrixSize, which decides how many rows and columns are visible.
 * computeDeterminant reads only the top-left matrixSize×matrixSize cells, passes them to Matrix,
 * and hands the value to showResult. showResult switches the result text, chalkboard and copy
 * button between a result state and an empty "-" state. Button clicks are forwarded to
 * ResultAnimListener with an action index after a click animation.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;

import app.util.NumberParser;

import app.html.CommonUtils;

import app.util.ViewUtils;

public class DeterminantFragment extends BaseFragment
		implements FormulaModeListener,
				View.OnClickListener,
				TextView.OnEditorActionListener,
				AdapterView.OnItemSelectedListener,
				TextWatcher {

    // Properties
	public Context context;
	/**
	 * Rows and columns in use; it stays 2 until the spinner reports a selection, and it limits
	 * which cells computeDeterminant reads.
	 */
	public int matrixSize = 2;
	
	public Button calcButton;
	/**
	 * Last computed determinant; clearMatrix resets it to 0.0, not null.
	 */
	public Double result;
	public Spinner matrixSpinner;
	public TextView resultText;
	/**
	 * Holds the last result as formatted by ViewUtils.formatNumber, updated only after a
	 * computation succeeds.
	 */
	public String rdkText;
	/**
	 * Label passed to formatResult together with the value; it is loaded in onResume, so a
	 * non-null showResult depends on onResume having run.
	 */
	public String symbol;
	
	public ImageButton equationButton,
			copyButton, varMatrixButton;
	
	public ConstraintLayout matrixLayout;
	
	public TextView headerText;
	public LinearLayout chalkboardLayout;
	public Button chalkboardButton;

	public FormulaChoiceListener choiceListener;
	
	/**
	 * Single-entry arrays read at DEFAULT_INDEX to supply the equation button icon and the title
	 * used in both toolbar and header.
	 */
	public final int[] ICON_RES_IDS =
			new int[] {R.drawable.img_calc_matrix_det};
    public final int[] TITLE_RES_IDS =
			new int[] {R.string.list_main_formula_matrix_determinant};
	public static final int DEFAULT_INDEX = 0;

    /**
     * Always the full 5×5 grid after onCreateView, whatever matrixSize is; loops over it take
     * cellInputs[0].length as the column count.
     */
    public TextInputEditText[][] cellInputs;
	
	/**
	 * Both listeners are built with this fragment and fixed codes; varMatrixButton gets the click
	 * dispatcher, and the copy and var-matrix buttons share the long-click listener.
	 */
	public final ClickDispatcher eraseClickListener =
			new ClickDispatcher(11, this);
	
	public final CopyLongClickListener
			eraseLongClickListener =
			new CopyLongClickListener(18, this);
	
	// Lifecycle
	@Override
	public final void onAttach(@NonNull Context context) {
		super.onAttach(context);

		// The context must implement FormulaChoiceListener, otherwise attaching fails at once with
		// a RuntimeException.
		if (context instanceof FormulaChoiceListener)
			choiceListener = (FormulaChoiceListener) context;
		else {
			throw new RuntimeException(
					CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
		}

		this.context = context;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The host is also required to be a FormulaActivity, since this cast and later ones in
		// showResult depend on it.
		FormulaActivity formulaActivity =
				(FormulaActivity) context;

		formulaActivity.setToolbarTitle(
				getResources().getString(TITLE_RES_IDS[DEFAULT_INDEX]));
		
		formulaActivity.setImageResource(R.drawable.img_formula_matrix_determinant);

		matrixLayout.setBackgroundResource(R.drawable.img_det);
		
		for (TextInputEditText[] cellRow : cellInputs) {
			for (int c = 0; c < cellInputs[0].length; c++) {
				cellRow[c].setOnEditorActionListener(this);
				// Removing the watcher before adding it keeps one registration per field when
				// onResume runs again after a pause.
				cellRow[c].removeTextChangedListener(this);
				cellRow[c].addTextChangedListener(this);
			}
		}
		
		equationButton.setOnClickListener(this);
		
		copyButton.setOnClickListener(this);
		
		varMatrixButton.setOnClickListener(eraseClickListener);
		
		copyButton.setOnLongClickListener(eraseLongClickListener);
		varMatrixButton.setOnLongClickListener(eraseLongClickListener);
		
		calcButton.setOnClickListener(this);
		
		matrixSpinner.setOnItemSelectedListener(this);
		
		Resources resources = context.getResources();
		
		equationButton.setImageDrawable(
				ContextCompat.getDrawable(context, ICON_RES_IDS[DEFAULT_INDEX]));
		
		headerText.setText(
				resources.getString(TITLE_RES_IDS[DEFAULT_INDEX]));
		
		symbol = resources.getString(R.string.formula_var_matrix_det_symbol);
		
		animateView(equationButton);
		
		// Clearing on every resume means typed values do not survive pause and resume; the
		// setText("") calls also pass through the watcher just registered.
		clearMatrix();
	}
	
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater,
								   @NonNull ViewGroup container) {
		View rootView = inflater.inflate(
							R.layout.fragment_formula_matrix_determinant,
							container, false);
		
		// Variable matrix
		int[][] matrixResIds = new int[][] {
				{R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13,
						R.id.tie_var_a14, R.id.tie_var_a15},

				{R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23,
						R.id.tie_var_a24, R.id.tie_var_a25},

				{R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33,
						R.id.tie_var_a34, R.id.tie_var_a35},

				{R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43,
						R.id.tie_var_a44, R.id.tie_var_a45},

				{R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53,
						R.id.tie_var_a54, R.id.tie_var_a55}
		};
		
		// All 25 fields are kept; unused ones are only hidden later by onItemSelected.
		cellInputs = new TextInputEditText[5][5];
		int c = 0;
		
		// Initializing
		for (int r = 0; r < 5; r++) {
			for (c = 0; c < matrixResIds[0].length; c++) {
				cellInputs[r][c] = rootView.findViewById(matrixResIds[r][c]);
			}
		}
		
		matrixLayout = rootView.findViewById(R.id.csl_matrix_a);
		
		
		equationButton = rootView.findViewById(R.id.imb_equation);
		copyButton = rootView.findViewById(R.id.imb_copy);
		varMatrixButton = rootView.findViewById(R.id.imb_var_matrix_a);
		
		matrixSpinner = rootView.findViewById(R.id.spn_an);
		
		headerText = rootView.findViewById(R.id.txv_header_unknown);

		chalkboardLayout = rootView.findViewById(R.id.lnl_chalkboard);
		
		resultText = rootView.findViewById(R.id.txv_game_result_answer);
		calcButton = rootView.findViewById(R.id.btn_calc);
		
		chalkboardButton = rootView.findViewById(R.id.btn_chalkboard);
		
		return rootView;
	}
	
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public final void onCreateOptionsMenu(
			@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.menu_formula, menu);
	}
	
	// Calculation
	public final void computeDeterminant() {
		// The buffer follows matrixSize; e.g. 3 gives a 3×3 array filled from
		// cellInputs[0..2][0..2], and hidden cells are ignored.
		double[][] bufferMatrix = new double[matrixSize][matrixSize];
		TextInputEditText target;
		
		// Updating values
		// Read a matrix
		for (int r = 0; r < matrixSize; r++) {
			for (int c = 0; c < matrixSize; c++) {
				try {
					target = cellInputs[r][c];
					bufferMatrix[r][c] = NumberParser.parse(target);
				} catch (NumberFormatException | NullPointerException e) {
					target = cellInputs[r][c];
					target.setError(getErrorMessage(1));
					target.requestFocus();
					
					showKeyboard(context, target);
					showResult(null);
					
					return;
				}
			}
		}
		
		// Reached only when every visible cell parsed.
		result = new Matrix(bufferMatrix).determinant();
		rdkText = ViewUtils.formatNumber(result);
		
		copyButton.setVisibility(View.VISIBLE);
		
		showResult(result);
	}
		
	// OnEvent listeners
	@Override
	public final void onClick(@Nullable View v) {
		View target;
		ResultAnimListener formulaActionRunnable;
		
		// Each known id maps to its animated view and an action index: 0 calc, 1 equation, 2
		// chalkboard, 3 copy. Any other id is ignored.
		int viewId = v.getId();
		
		if (viewId == R.id.btn_calc) {
			target = calcButton;
			formulaActionRunnable = new ResultAnimListener(
					this, 0);
		} else if (viewId == R.id.imb_equation) {
			target = equationButton;
			formulaActionRunnable = new ResultAnimListener(
					this, 1);
		} else if (viewId == R.id.btn_chalkboard) {
			target = chalkboardButton;
			formulaActionRunnable = new ResultAnimListener(
					this, 2);
		} else if (viewId == R.id.imb_copy) {
			target = copyButton;
			formulaActionRunnable = new ResultAnimListener(
					this, 3);
		} else
			return;
		
		// The action runs through the animation callback rather than immediately.
		ViewUtils.animateClick(target, formulaActionRunnable);
	}
	
	@Override
	public final void onItemSelected(
			AdapterView<?> parent, View view, int position, long id) {
		TextInputEditText textField;
		// Reads the spinner's own selection instead of the position argument; e.g. the second
		// entry (index 1) gives a 3×3 matrix.
		matrixSize = matrixSpinner.getSelectedItemPosition() + 2;
		
		// Updating matrix visibility
		for (int r = 0; r < cellInputs.length; r++) {
			for (int c = 0; c < cellInputs[0].length; c++)
				if (r >= matrixSize || c >= matrixSize) {
                    cellInputs[r][c].setVisibility(View.GONE);
                    textField = cellInputs[r][c];
                    textField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                } else {
					cellInputs[r][c].setVisibility(View.VISIBLE);
					cellInputs[r][c].setImeOptions(EditorInfo.IME_ACTION_NEXT);
				}
		}
		
		// The last visible cell finishes the input
		textField = cellInputs[matrixSize - 1][matrixSize - 1];
		// DONE on cell [size-1][size-1], e.g. [3][3] for size 4, reaches onEditorAction and starts
		// computeDeterminant.
		textField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Result fix
		showResult(null);
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
	
	@Override
	public final boolean onEditorAction(
			TextView view, int actionId, KeyEvent key) {
		// Only DONE computes; returning false for NEXT leaves focus movement to the system.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			computeDeterminant();
			return true;
		}
		
		return false;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		
		if (itemId == R.id.action_erase) {
			clearMatrix();
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public final void beforeTextChanged(
			CharSequence s, int start, int count, int after) { }
	
	@Override
	public final void onTextChanged(
			CharSequence s, int start, int before, int count) { }

	@Override
	public final void afterTextChanged(@NonNull Editable s) {
		// When the text reaches the length limit, the field owning this Editable is found by
		// identity and marked. Otherwise errors are cleared in all fields, which also removes
		// marks left by computeDeterminant.
		if (s.length() >= getLengthLimit(LIMIT_REAL)) {
			for (TextInputEditText[] textFields : cellInputs) {
				for (int c = 0; c < cellInputs[0].length; c++) {
					if (s == textFields[c].getEditableText()) {
						textFields[c].setError(getErrorMessage(6));
					}
				}
			}
		} else {
			clearErrors();
		}
	}
	
	@Override
	public final void onModeChanged(int formulaIndex) {
	}
	
	// Screen updaters
	public final void clearMatrix() {
		for (TextInputEditText[] textFields : cellInputs) {
			for (int c = 0; c < cellInputs[0].length; c++) {
				textFields[c].setText("");
			}
		}
		
		// Reset to 0.0 rather than null, while the display itself is cleared through
		// showResult(null).
		result = 0.0;
		
		showResult(null);
		clearErrors();
		
		// Focus returns to the top-left cell so typing starts from the first entry.
		cellInputs[0][0].requestFocus();
	}
	
	public final void clearErrors() {
		for (TextInputEditText[] textFields : cellInputs) {
			for (int c = 0; c < cellInputs[0].length; c++) {
				textFields[c].setError(null);
			}
		}
	}
	
	public final void showResult(Double result) {
		// A non-null value renders the HTML result, collapses the app bar, hides the keyboard,
		// clears errors and shows the chalkboard with its button active. Null shows "-" and hides
		// the chalkboard, detaching its button listener.
		if (result != null) {
			resultText.setText(Html.fromHtml(
					formatResult(symbol, result)));
			
			((FormulaActivity) context).collapseAppBar();
			
			hideKeyboard(context, cellInputs[0][0]);
			
			clearErrors();
			
			chalkboardLayout.setVisibility(View.VISIBLE);
			chalkboardButton.setOnClickListener(this);
		} else {
			resultText.setText("-");
			
			chalkboardLayout.setVisibility(View.GONE);
			chalkboardButton.setOnClickListener(null);
		}
		
		// The copy button follows the same shown or empty state.
		int visibility = result != null ? View.VISIBLE : View.GONE;
		copyButton.setVisibility(visibility);
	}
} // Determinant fragment
