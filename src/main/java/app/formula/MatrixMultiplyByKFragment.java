/*
 * Hosts a screen where the user fills a grid of up to five by five number fields plus a scalar k,
 * then shows the Matrix built from the visible fields and scaled by k. onCreateView looks up all
 * 25 fields and the other views, and onViewCreated wires this fragment in as the listener for
 * text, editor, click and spinner events. The two spinners decide how many rows and columns are
 * visible, and only those cells are read. calculate parses k and then the cells, saves the result
 * to MemoryStore history, and hands it to showResult, which toggles the chalkboard and copy areas.
 * onAttach must run before onViewCreated, because the latter casts the stored context to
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.history.HistoryItem;
import app.html.CommonUtils;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class MatrixMultiplyByKFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener,
		TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

	/**
	 * Always a 5x5 grid, filled in onCreateView; only the top-left rows by columns block is shown
	 * and parsed.
	 */
	public TextInputEditText[][] inputMatrix;
	public TextInputEditText kInput;

	public Spinner rowsSpinner, columnsSpinner;
	public ImageButton equationButton, copyButton, matrixAButton;
	public Button calcButton, chalkboardButton;
	public TextView resultText, headerText;
	public LinearLayout chalkboardLayout;

	/**
	 * Set in onAttach and later cast to FormulaActivity in onViewCreated and showResult.
	 */
	public Context activity;
	public FormulaChoiceListener listener;

	public MemoryStore memory;

	/**
	 * The default of 2 matches spinner position 1, which onItemSelected maps to a size of 2.
	 */
	public int rows = 2, columns = 2;

	public double kValue;

	public final int[] drawableIds = {
			R.drawable.img_calc_matrix_multiply_by_k
	}, titleIds = {
			R.string.list_main_formula_matrix_multiply_by_k
	};

	/**
	 * Holds the text from Matrix.serialize for the last result, which is saved alongside its HTML
	 * in the history item.
	 */
	public String formulaText;

	public static final int ZERO = 0;

	/**
	 * clickHandler serves the matrix A button's click, and longClickHandler serves long clicks on
	 * both the copy and matrix A buttons.
	 */
	public final ClickDispatcher clickHandler = new ClickDispatcher(14, this);
	public final CopyLongClickListener longClickHandler = new CopyLongClickListener(21, this);
	public TextInputLayout kInputLayout;

	@Override
	public final void afterTextChanged(final Editable changedText) {
		// A matrix cell at or above the real-number limit gets error 6, and a k edit at or above
		// the short limit gets error 5. Any other edit, if shorter than the short limit, clears
		// every error, including parse errors set by calculate. The Editable is compared by
		// identity to find which field changed.
		if (changedText.length() >= getLengthLimit(LIMIT_REAL) && changedText != kInput.getEditableText()) {
			for (int row = MatrixMultiplyByKFragment.ZERO; row < inputMatrix.length; row++) {
				for (int column = MatrixMultiplyByKFragment.ZERO; column < inputMatrix[MatrixMultiplyByKFragment.ZERO].length; column++) {
					if (changedText == inputMatrix[row][column].getEditableText()) {
						inputMatrix[row][column].setError(getErrorMessage(6));
					}
				}
			}
		} else if (changedText.length() >= getLengthLimit(LIMIT_SHORT)) {
			if (changedText == kInput.getEditableText()) {
				kInputLayout.setError(getErrorMessage(5));
			}
		} else clearErrors();
	}

	@Override
	public final void beforeTextChanged(final CharSequence charSequence,
	                              final int startIndex,
	                              final int length,
	                              final int endIndex) {}

	/**
	 * k is parsed first, so a bad k stops the run before any cell is read. Cells are then parsed
	 * row by row, and the first bad cell gets the error, the focus and the keyboard.
	 */
	public final void calculate() {
		try {
			kValue = NumberParser.parse(kInput);
		} catch (final NumberFormatException | NullPointerException numberFormatException) {
			kInputLayout.setError(getErrorMessage(1));
			kInputLayout.requestFocus();
			showKeyboard(activity, kInputLayout);
			showResult(null);
			return;
		}

		// Sized to the visible block only. For example, spinner positions 2 and 1 give a 3 by 2
		// array, and the hidden cells are ignored.
		final double[][] aNumber = new double[rows][columns];

		for (int row = MatrixMultiplyByKFragment.ZERO; row < rows; row++) {
			// column only advances after a successful parse. A failure returns at once, so the
			// while loop cannot repeat on the same cell.
			int column = MatrixMultiplyByKFragment.ZERO;
			while (column < columns) {
				try {
					aNumber[row][column] = NumberParser.parse(inputMatrix[row][column]);
					column++;
				} catch (final NumberFormatException | NullPointerException numberFormatException) {
					final TextInputEditText field = inputMatrix[row][column];
					field.setError(getErrorMessage(1));
					field.requestFocus();
					showKeyboard(activity, field);
					showResult(null);
					return;
				}
			}
		}

		final Matrix resultNumber =
				new Matrix(aNumber).scale(kValue);

		// The history entry is saved before display, and the copy button is shown here because
		// showResult only ever hides it.
		formulaText = resultNumber.serialize();
		memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, resultNumber.toHtml(), formulaText));
		copyButton.setVisibility(View.VISIBLE);
		showResult(resultNumber);
	}

	/**
	 * Covers all 25 cells, hidden ones included, so a cell hidden by a resize keeps no stale
	 * error.
	 */
	public final void clearErrors() {
		for (int row = MatrixMultiplyByKFragment.ZERO; row < inputMatrix.length; row++) {
			for (int column = MatrixMultiplyByKFragment.ZERO; column < inputMatrix[MatrixMultiplyByKFragment.ZERO].length; column++) {
				inputMatrix[row][column].setError(null);
			}
		}
		kInputLayout.setError(null);
		// Turns the layout's error display off. A later non-null setError turns it back on.
		kInputLayout.setErrorEnabled(false);
	}

	/**
	 * Emptying each field fires afterTextChanged, and the explicit clearErrors also clears the k
	 * layout.
	 */
	public final void clearInputs() {
		for (int row = MatrixMultiplyByKFragment.ZERO; row < inputMatrix.length; row++) {
			for (int column = MatrixMultiplyByKFragment.ZERO; column < inputMatrix[MatrixMultiplyByKFragment.ZERO].length; column++) {
				inputMatrix[row][column].setText("");
			}
		}
		kInput.setText("");
		kValue = (double) MatrixMultiplyByKFragment.ZERO;
		showResult(null);
		clearErrors();
		// The first cell is always visible, since rows and columns are never below 1.
		inputMatrix[MatrixMultiplyByKFragment.ZERO][MatrixMultiplyByKFragment.ZERO].requestFocus();
	}

	@Override
	public final void onAttach(final Context context) {
		super.onAttach(context);
		// A host that does not implement FormulaChoiceListener fails here with a RuntimeException,
		// before any view is made.
		if (context instanceof FormulaChoiceListener) {
			listener = (FormulaChoiceListener) context;
			activity = context;
		} else throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
	}

	@Override
	public final void onClick(final View clicked) {
		final int clickedId = clicked.getId();
		// Each button plays its click animation, and the work is passed to
		// FormulaAnimationListener6 with index 0 for calc, 1 for equation, 2 for chalkboard and 3
		// for copy.
		if (clickedId == R.id.btn_calc) ViewUtils.animateClick(calcButton, new FormulaAnimationListener6(this, MatrixMultiplyByKFragment.ZERO));
		else if (clickedId == R.id.imb_equation) ViewUtils.animateClick(equationButton, new FormulaAnimationListener6(this, 1));
		else if (clickedId == R.id.btn_chalkboard) ViewUtils.animateClick(chalkboardButton, new FormulaAnimationListener6(this, 2));
		else if (clickedId == R.id.imb_copy) ViewUtils.animateClick(copyButton, new FormulaAnimationListener6(this, 3));
	}

	@Override
	public final boolean onEditorAction(final TextView textView, final int code, final KeyEvent keyEvent) {
		// Only the Done action calculates. Returning false for other actions, such as Next on the
		// grid cells, lets the system move focus.
		if (code == EditorInfo.IME_ACTION_DONE) {
			calculate();
			return true;
		}
		return false;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
		final View root = inflater.inflate(R.layout.fragment_formula_matrix_multiply_by_k, container, false);

		// Field ids in row-major order, so variableIds[r][c] is the cell in row r+1, column c+1.
		final int[][] variableIds = {{R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15},
				{R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25},
				{R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35},
				{R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45},
				{R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55}};

		// All 25 fields are found whatever the current size, so the loops elsewhere can use the
		// full grid.
		inputMatrix = new TextInputEditText[5][5];
		for (int row = MatrixMultiplyByKFragment.ZERO; row < 5; row++)
			for (int column = MatrixMultiplyByKFragment.ZERO; column < variableIds[MatrixMultiplyByKFragment.ZERO].length; column++)
				inputMatrix[row][column] = root.findViewById(variableIds[row][column]);

		rowsSpinner = root.findViewById(R.id.spn_am);
		columnsSpinner = root.findViewById(R.id.spn_an);
		kInputLayout = root.findViewById(R.id.til_var_k);
		kInput = root.findViewById(R.id.tie_var_k);
		equationButton = root.findViewById(R.id.imb_equation);
		matrixAButton = root.findViewById(R.id.imb_var_matrix_a);
		copyButton = root.findViewById(R.id.imb_copy);
		calcButton = root.findViewById(R.id.btn_calc);
		chalkboardButton = root.findViewById(R.id.btn_chalkboard);
		headerText = root.findViewById(R.id.txv_header_unknown);
		resultText = root.findViewById(R.id.txv_game_result_answer);
		chalkboardLayout = root.findViewById(R.id.lnl_chalkboard);

		return root;
	}

	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
		inflater.inflate(R.menu.menu_formula, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(@NonNull final MenuItem item) {
		// Only the erase item is handled. Returning false leaves other items to other handlers.
		if (item.getItemId() == R.id.action_erase) {
			clearInputs();
			return true;
		}
		return false;
	}

	/**
	 * Depends on activity from onAttach and on the views found in onCreateView.
	 */
	@Override
	public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		((FormulaActivity) activity).setToolbarTitle(getResources().getString(R.string.list_main_formula_matrix_multiply_by_k));
		((FormulaActivity) activity).setImageResource(R.drawable.img_formula_matrix_multiply_by_k);

		for (int row = MatrixMultiplyByKFragment.ZERO; row < inputMatrix.length; row++) {
			for (int column = MatrixMultiplyByKFragment.ZERO; column < inputMatrix[MatrixMultiplyByKFragment.ZERO].length; column++) {
				inputMatrix[row][column].setOnEditorActionListener(this);
				inputMatrix[row][column].addTextChangedListener(this);
			}
		}

		equationButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		copyButton.setOnLongClickListener(longClickHandler);
		matrixAButton.setOnLongClickListener(longClickHandler);
		matrixAButton.setOnClickListener(clickHandler);
		calcButton.setOnClickListener(this);
		rowsSpinner.setOnItemSelectedListener(this);
		columnsSpinner.setOnItemSelectedListener(this);
		kInput.setOnEditorActionListener(this);
		kInput.addTextChangedListener(this);
		// k is set to Done so that finishing it runs calculate through onEditorAction.
		kInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Position 1 becomes a 2 by 2 grid when onItemSelected runs.
		rowsSpinner.setSelection(1);
		columnsSpinner.setSelection(1);

		// calculate saves results through this store, so it has to exist before the first
		// calculation.
		memory = new MemoryStore(activity);

		final Resources r = activity.getResources();
		equationButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_calc_matrix_multiply_by_k));
		headerText.setText(r.getString(R.string.list_main_formula_matrix_multiply_by_k));

		animateView(equationButton);

		// Starts from empty fields, k of 0, and the "-" placeholder result.
		clearInputs();
	}

	@Override
	public final void onItemSelected(final AdapterView adapterView, final View item, final int position, final long id) {
		// Both spinners are read whichever one fired. For example, positions 2 and 3 give a 3 by 4
		// grid.
		rows = rowsSpinner.getSelectedItemPosition() + 1;
		columns = columnsSpinner.getSelectedItemPosition() + 1;
		for (int row = MatrixMultiplyByKFragment.ZERO; row < inputMatrix.length; row++) {
			for (int column = MatrixMultiplyByKFragment.ZERO; column < inputMatrix[MatrixMultiplyByKFragment.ZERO].length; column++) {
				if (row < rows && column < columns) {
					inputMatrix[row][column].setVisibility(View.VISIBLE);
					// Visible cells move focus with Next, and hidden cells get no IME action.
					inputMatrix[row][column].setImeOptions(EditorInfo.IME_ACTION_NEXT);
				} else {
					inputMatrix[row][column].setVisibility(View.GONE);
					inputMatrix[row][column].setImeOptions(EditorInfo.IME_ACTION_NONE);
				}
			}
		}
		// The whole result area is reset here, so a stale result cannot appear to match the new size.
		showResult(null);
	}

	@Override
	public final void onNothingSelected(final AdapterView adapterView) {
		// Do nothing
	}

	@Override
	public final void onTextChanged(final CharSequence charSequence,
	                          final int startIndex,
	                          final int length,
	                          final int columnIndex) {}

	@Override
	public final void onModeChanged(final int newValue) {}

	/**
	 * A non-null result is rendered as HTML. The app bar collapses, the keyboard hides, errors
	 * clear, and the chalkboard area and its click listener are enabled. A null result shows "-",
	 * hides the chalkboard, detaches its listener and hides the copy button.
	 */
	public final void showResult(@Nullable final Matrix result) {
		if (result != null) {
			final String formattedNumber = result.toHtml();
			resultText.setText(Html.fromHtml(formattedNumber));
			((FormulaActivity) activity).collapseAppBar();
			hideKeyboard(activity, inputMatrix[MatrixMultiplyByKFragment.ZERO][MatrixMultiplyByKFragment.ZERO]);
			clearErrors();
			chalkboardLayout.setVisibility(View.VISIBLE);
			chalkboardButton.setOnClickListener(this);
		} else {
			resultText.setText("-");
			chalkboardLayout.setVisibility(View.GONE);
			chalkboardButton.setOnClickListener(null);
			copyButton.setVisibility(View.GONE);
		}
	}
}
