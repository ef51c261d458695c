/*
 * Lets the user enter a matrix of up to 5×5 cells, with its size picked by two spinners, and shows
 * its transpose from Matrix.transpose as HTML while saving it to MemoryStore history. onCreateView
 * builds a fixed 5×5 grid of input fields. onResume wires listeners, selects a 2×2 size, creates
 * the memory store and clears the form, and it does this again on every resume. Spinner changes
 * update rowCount and columnCount and hide the unused cells. computeTranspose reads only the
 * visible block, and showResult keeps the result text, chalkboard and copy button in step.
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
import app.history.HistoryItem;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.ViewUtils;
import app.util.NumberParser;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Matrix Transpose Fragment
 */
public class MatrixTransposeFragment extends BaseFragment
	implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener,
		       AdapterView.OnItemSelectedListener, TextWatcher {

	// attributes
	public LinearLayout chalkboardLayout;

	public static final int DEFAULT_VALUE = 0;

	// auxiliary
	public FormulaChoiceListener listener;
	public Context context;
	/**
	 * Starts at 2×2, matching the spinner position 1 that onResume selects, because onItemSelected
	 * adds 1 to each position.
	 */
	public int rowCount = 2, columnCount = 2;
	/**
	 * Always 5×5 once onCreateView runs; a smaller size only hides cells and never shrinks the
	 * array.
	 */
	public TextInputEditText[][] matrixInputs;
	public ImageButton equationButton, copyButton, matrixButton;
	public Button calcButton, chalkboardButton;
	public Spinner rowsSpinner, columnsSpinner;
	public TextView headerText, resultText;
	public MemoryStore memory;
	/**
	 * Serialized form of the most recent transpose, also stored in the history item.
	 */
	public String lastResult;

	public final int[] iconResIds = {R.drawable.img_calc_matrix_transp};
	public final int[] titleResIds = {R.string.list_main_formula_matrix_transpose};

	public final ClickDispatcher matrixClickListener = new ClickDispatcher(22, this);
	
	/**
	 * The same long-click listener is shared by the copy button and the matrix button.
	 */
	public final CopyLongClickListener matrixLongClickListener = new CopyLongClickListener(29, this);

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof FormulaChoiceListener) {
			listener = (FormulaChoiceListener) context;
			this.context = context;
		} else {
			throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_matrix_transpose));
		((FormulaActivity) context).setImageResource(R.drawable.img_formula_matrix_transpose);

		// Covers all 25 cells, including hidden ones, so a cell that later becomes visible is
		// already wired.
		for (TextInputEditText[] textInputEditRow : matrixInputs) {
			for (int i = 0; i < matrixInputs[0].length; i++) {
				textInputEditRow[i].setOnEditorActionListener(this);
				// Removing before adding keeps repeated onResume calls from attaching this watcher
				// to a cell more than once.
				textInputEditRow[i].removeTextChangedListener(this);
				textInputEditRow[i].addTextChangedListener(this);
			}
		}

		equationButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		matrixButton.setOnClickListener(matrixClickListener);
		copyButton.setOnLongClickListener(matrixLongClickListener);
		matrixButton.setOnLongClickListener(matrixLongClickListener);
		calcButton.setOnClickListener(this);

		rowsSpinner.setOnItemSelectedListener(this);
		columnsSpinner.setOnItemSelectedListener(this);

		// Position 1 maps to 2 rows and 2 columns through the +1 in onItemSelected.
		rowsSpinner.setSelection(1);
		columnsSpinner.setSelection(1);

		// Created on each resume; computeTranspose writes each successful transpose into it.
		memory = new MemoryStore(context);

		final Resources res = context.getResources();
		// set equation icon
		// DEFAULT_VALUE (0) indexes the single-entry icon and title arrays.
		equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconResIds[DEFAULT_VALUE]));
		headerText.setText(res.getString(titleResIds[DEFAULT_VALUE]));

		animateView(equationButton);

		resetFields();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_formula, menu);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container) {
		View viewInflated = inflater.inflate(R.layout.fragment_formula_matrix_transpose, container, false);

		// Row i and column j of this table hold the id of the cell a(i+1)(j+1), for example [1][2]
		// is tie_var_a23.
		final int[][] txiIds = {
			{
				R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15
			},
			{
				R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25
			},
			{
				R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35
			},
			{
				R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45
			},
			{
				R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55
			}
		};

		final int rowSize = 5;
		matrixInputs = new TextInputEditText[rowSize][rowSize];

		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; i < rowSize && j < txiIds[0].length; j++) {
				matrixInputs[i][j] = viewInflated.findViewById(txiIds[i][j]);
			}
		}

		equationButton = viewInflated.findViewById(R.id.imb_equation);
		copyButton = viewInflated.findViewById(R.id.imb_copy);
		matrixButton = viewInflated.findViewById(R.id.imb_var_matrix_a);
		chalkboardLayout = viewInflated.findViewById(R.id.lnl_chalkboard);
		headerText = viewInflated.findViewById(R.id.txv_header_unknown);
		calcButton = viewInflated.findViewById(R.id.btn_calc);
		chalkboardButton  = viewInflated.findViewById(R.id.btn_chalkboard);
		resultText = viewInflated.findViewById(R.id.txv_game_result_answer);
		rowsSpinner = viewInflated.findViewById(R.id.spn_am);
		columnsSpinner = viewInflated.findViewById(R.id.spn_an);

		return viewInflated;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.action_erase) {
			resetFields();
			return true;
		}

		return false;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// A cell at or past the real-number length limit gets the error on its own EditText; a
		// shorter entry anywhere clears the errors on every cell.
		if (editable.length() >= getLengthLimit(LIMIT_REAL)) {
			for (TextInputEditText[] textInputEditRow : matrixInputs) {
				for (int i = 0; i < matrixInputs[0].length; i++) {
					if (editable == textInputEditRow[i].getEditableText())
						textInputEditRow[i].setError(getErrorMessage(6));
				}
			}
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
		final int id = view.getId();
		
		// The code given to SecondaryResultAnimListener (0 calc, 1 equation, 2 chalkboard, 3 copy)
		// tells it which button was pressed.
		if (id == R.id.btn_calc) {
			ViewUtils.animateClick(calcButton, new SecondaryResultAnimListener(this, 0));
		} else if (id == R.id.imb_equation) {
			ViewUtils.animateClick(equationButton, new SecondaryResultAnimListener(this, 1));
		} else if (id == R.id.btn_chalkboard) {
			ViewUtils.animateClick(chalkboardButton, new SecondaryResultAnimListener(this, 2));
		} else if (id == R.id.imb_copy) {
			ViewUtils.animateClick(copyButton, new SecondaryResultAnimListener(this, 3));
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean handled = false;
		// Only the Done action, which is set only on the last visible cell, starts the transpose.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			computeTranspose();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		// Positions are 0-based, so row position 2 with column position 4 gives a 3×5 matrix;
		// cells [0..2][0..4] become visible and all others are set to GONE with no IME action.
		rowCount = rowsSpinner.getSelectedItemPosition() + 1;
		columnCount = columnsSpinner.getSelectedItemPosition() + 1;

		for (int i = 0; i < this.matrixInputs.length; i++) {
			for (int j = 0; j < this.matrixInputs[0].length; j++) {
				if (i < rowCount && j < columnCount) {
					this.matrixInputs[i][j].setVisibility(View.VISIBLE);
					this.matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
				} else {
					this.matrixInputs[i][j].setVisibility(View.GONE);
					this.matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
				}
			}
		}
		// last field, add done button to keyboard
		this.matrixInputs[rowCount - 1][columnCount - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);

		// A size change clears any shown result, since it no longer matches the visible input.
		showResult(null);
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) { }

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

	/**
	 * Reads only the visible top-left rowCount × columnCount cells. The first cell that fails to
	 * parse is flagged, focused and given the keyboard, and the method returns with the result
	 * cleared, so nothing reaches memory. A 2×3 input yields a 3×2 transpose.
	 */
	public final void computeTranspose() {
		// create input matrix
		double[][] matrixContent = new double[rowCount][columnCount];

		// Cells are read row by row, so the topmost, leftmost bad cell is the one that gets
		// flagged.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				try {
					matrixContent[i][j] = NumberParser.parse(matrixInputs[i][j]);
				} catch (NumberFormatException | NullPointerException nfException) {
					final Context context = this.context;
					final TextInputEditText inputEdit = matrixInputs[i][j];
					inputEdit.setError(getErrorMessage(1));
					inputEdit.requestFocus();
					showKeyboard(context, inputEdit);
					showResult(null);
					return;
				}
			}
		}

		final Matrix matrixA = new Matrix(matrixContent);
		final Matrix result = matrixA.transpose();
		// The serialized text and the HTML rendering go into the history item together, and the
		// text is kept in lastResult.
		lastResult = result.serialize();

		memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, result.toHtml(), lastResult));
		// Only a successful transpose makes the copy button visible; showResult with a result
		// leaves it as it is, and showResult(null) hides it.
		copyButton.setVisibility(View.VISIBLE);

		showResult(result);
	}

	public final void resetFields() {
		// Clears all 25 cells, hidden ones included, so switching to a larger size later shows no
		// stale values.
		for (TextInputEditText[] textInputEditRow : matrixInputs) {
			for (int i = 0; i < matrixInputs[0].length; i++) {
				textInputEditRow[i].setText("");
			}
		}
		showResult(null);
		clearErrors();
		matrixInputs[0][0].requestFocus();
	}

	/**
	 * Errors are cleared on the EditTexts themselves, matching where afterTextChanged and
	 * computeTranspose set them.
	 */
	public final void clearErrors() {
		for (TextInputEditText[] textInputEditRow : matrixInputs) {
			for (int i = 0; i < matrixInputs[0].length; i++) {
				textInputEditRow[i].setError(null);
			}
		}
	}

	public final void showResult(Matrix result) {
		// A non-null result is rendered from its HTML, collapses the app bar, hides the keyboard
		// and clears the cell errors before the chalkboard is shown.
		if (result != null) {
			resultText.setText(Html.fromHtml(result.toHtml()));
			((FormulaActivity) context).collapseAppBar();
			hideKeyboard(context, matrixInputs[0][0]);
			clearErrors();

			chalkboardLayout.setVisibility(View.VISIBLE);
			chalkboardButton.setOnClickListener(this);
		} else {
			resultText.setText("-");
			chalkboardLayout.setVisibility(View.GONE);
			// With no result, the chalkboard button is unhooked and the copy button is hidden, so
			// neither can act on a stale matrix.
			chalkboardButton.setOnClickListener(null);
			copyButton.setVisibility(View.GONE);
		}
	}

}
