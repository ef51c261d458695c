/*
 * Lets the user enter a square matrix in a grid of up to 5x5 cells, sized by a spinner, and shows
 * its adjugate. onCreateView looks up the fixed grid and the buttons. onViewCreated wires the
 * listeners and resets the form. The spinner hides every cell outside the chosen size. Button
 * clicks go through animated listeners keyed by action code, while the keyboard's Done action
 * calls calculate directly. A successful calculation is serialized into lastResult, saved to the
 * history store and rendered as HTML. Any reset or failed parse puts the result area back in its
 * "-" placeholder state.
 */
package app.formula;

import android.annotation.SuppressLint;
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

import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.history.HistoryItem;
import app.util.ViewUtils;
import app.util.NumberParser;
import app.widget.Matrix;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;
import com.google.android.material.textfield.TextInputEditText;

public class MatrixAdjugateFragment extends BaseFragment implements FormulaModeListener,
		View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener,
		TextWatcher {

	/**
	 * Set in onAttach together with formulaListener and cast to FormulaActivity elsewhere, so the
	 * host must be a FormulaActivity as well as a FormulaChoiceListener.
	 */
	public Context context;

	public FormulaChoiceListener formulaListener;

	public ImageButton equationButton, copyButton, matrixButton;

	public Spinner sizeSpinner;

	/**
	 * This array is always 5x5 (built in onCreateView), whatever matrixSize is. The loops below
	 * take the width from inputCells[0].length.
	 */
	public TextInputEditText[][] inputCells;

	public LinearLayout chalkboardLayout;

	public MemoryStore memory;

	public TextView resultView, headerView;

	public Button calcButton, chalkboardButton;

	public String lastResult;

	// Default, initial quantity.
	public int matrixSize = 2;

	/**
	 * Paired by index with titleResIds; both hold exactly one entry, the icon and title of the
	 * adjugate formula.
	 */
	public final int[] iconResIds = {R.drawable.img_calc_matrix_adj};

	public final int[] titleResIds = {R.string.list_main_formula_matrix_adjugate};

	/**
	 * Action code handed to ActionAnimationListener for the calculate button. The other buttons
	 * pass 1, 2 and 3 directly.
	 */
	public static final int ACTION_CALCULATE;

	static {
		ACTION_CALCULATE = 0;
	}

	public MatrixAdjugateFragment() {

	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		// The host must implement FormulaChoiceListener; otherwise attaching throws and neither
		// field is set.
		if (context instanceof FormulaChoiceListener) {
			formulaListener = (FormulaChoiceListener) context;
			this.context = context;
		}
		else {
			throw new RuntimeException(CommonUtils.prefixWithClassName(context,
					" Must implements OnFormulaChoiceListener()!"));
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		((FormulaActivity) context).setToolbarTitle(getResources().getString(
				R.string.list_main_formula_matrix_adjugate));
		((FormulaActivity) context).setImageResource(R.drawable.img_formula_matrix_adjunct);

		// Listeners go on all 25 cells, hidden ones included, so changing the size later never
		// needs to rewire them.
		for (TextInputEditText[] inputCells1 : inputCells) {
			for (int j = 0; j < inputCells[0].length; j++) {
				inputCells1[j].setOnEditorActionListener(this);
				inputCells1[j].addTextChangedListener(this);
			}
		}

		equationButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		matrixButton.setOnClickListener(matrixButtonListener);
		copyButton.setOnLongClickListener(longClickListener);
		matrixButton.setOnLongClickListener(longClickListener);
		calcButton.setOnClickListener(this);
		sizeSpinner.setOnItemSelectedListener(this);

		// Created before any calculation can run, because calculate saves each result through it.
		memory = new MemoryStore(context);

		/* Update the informational/header fields. */
		Resources resources = context.getResources();
		equationButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_calc_matrix_adj));
		headerView.setText(resources.getString(R.string.list_main_formula_matrix_adjugate));

		animateView(equationButton);

		// Runs last, once every view and listener is ready: it empties the cells, puts the result
		// area into its "-" state and focuses the top-left cell.
		clearInputs();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this, onCreateOptionsMenu and onOptionsItemSelected are never called and the
		// erase action does nothing.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_formula, menu);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.fragment_formula_matrix_adjunct, container, false);

		// Populates the array of views for easier operations.
		final int[][] inputIds = {
				{
						R.id.tie_var_a11,
						R.id.tie_var_a12,
						R.id.tie_var_a13,
						R.id.tie_var_a14,
						R.id.tie_var_a15
				},
				{
						R.id.tie_var_a21,
						R.id.tie_var_a22,
						R.id.tie_var_a23,
						R.id.tie_var_a24,
						R.id.tie_var_a25
				},
				{
						R.id.tie_var_a31,
						R.id.tie_var_a32,
						R.id.tie_var_a33,
						R.id.tie_var_a34,
						R.id.tie_var_a35
				},
				{
						R.id.tie_var_a41,
						R.id.tie_var_a42,
						R.id.tie_var_a43,
						R.id.tie_var_a44,
						R.id.tie_var_a45
				},
				{
						R.id.tie_var_a51,
						R.id.tie_var_a52,
						R.id.tie_var_a53,
						R.id.tie_var_a54,
						R.id.tie_var_a55
				}
		};
		// Filled row by row from the id table, so inputCells[i][j] is the cell of row i+1 and
		// column j+1; every view used in onViewCreated is looked up here first.
		inputCells = new TextInputEditText[5][5];
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < inputIds[0].length; j++) {
				inputCells[i][j] = v.findViewById(inputIds[i][j]);
			}
		}

		equationButton = v.findViewById(R.id.imb_equation);
		copyButton = v.findViewById(R.id.imb_copy);
		matrixButton = v.findViewById(R.id.imb_var_matrix_a);

		chalkboardLayout = v.findViewById(R.id.lnl_chalkboard);

		sizeSpinner = v.findViewById(R.id.spn_an);

		headerView = v.findViewById(R.id.txv_header_unknown);
		calcButton = v.findViewById(R.id.btn_calc);
		chalkboardButton = v.findViewById(R.id.btn_chalkboard);
		resultView = v.findViewById(R.id.txv_game_result_answer);

		return v;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Other menu items return false, so other handlers can process them.
		if (item.getItemId() == R.id.action_erase) {
			clearInputs();
			return true;
		}

		return false;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// When the edited text reaches the real-number length limit, the edited cell is found by
		// comparing s with each cell's Editable by identity, and that cell gets error message 6.
		if (s.length() >= getLengthLimit(LIMIT_REAL)) {
			for (TextInputEditText[] inputCells1 : inputCells) {
				for (int j = 0; j < inputCells[0].length; j++) {
					if (s == inputCells1[j].getEditableText()) {
						inputCells1[j].setError(getErrorMessage(6));
					}
				}
			}
		}
		else {
			// Any shorter edit clears the errors of every cell, not only the edited one.
			clearErrors();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onModeChanged(int mode) {

	}

	/**
	 * Defines a {@link View.OnClickListener} contract for the widgets of this fragment.
	 */
	@SuppressLint("NonConstantResourceId")
	@Override
	public final void onClick(View v) {
		// Each action runs through an ActionAnimationListener with its code, passed to
		// ViewUtils.animateClick with the button. The chalkboard button only has this listener
		// while a result is on screen.
		switch (v.getId()) {
			case R.id.btn_calc:
				ViewUtils.animateClick(calcButton, new ActionAnimationListener(this, ACTION_CALCULATE));
				break;
			case R.id.imb_equation:
				ViewUtils.animateClick(equationButton, new ActionAnimationListener(this, 1));
				break;
			case R.id.btn_chalkboard:
				ViewUtils.animateClick(chalkboardButton, new ActionAnimationListener(this, 2));
				break;
			case R.id.imb_copy:
				ViewUtils.animateClick(copyButton, new ActionAnimationListener(this, 3));
				break;
		}
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			// Done from the keyboard calculates at once, without the click animation; any other
			// action returns false, so default handling such as moving focus on Next still runs.
			case EditorInfo.IME_ACTION_DONE:
				calculate();
				return true;
		}

		return false;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner position 0 maps to size 2, so position 3 gives 5, the largest size the 5x5 grid
		// can hold.
		matrixSize = sizeSpinner.getSelectedItemPosition() + 2;

		for (int i = 0; i < inputCells.length; i++) {
			for (int j = 0; j < inputCells[0].length; j++) {
				// For size 3, the 9 cells with both indices below 3 are shown and the other 16 are
				// hidden.
				if (i < matrixSize && j < matrixSize) {
					inputCells[i][j].setVisibility(View.VISIBLE);

					/* Visible fields move the focus on to the next one. */
					inputCells[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
				}
				else {
					inputCells[i][j].setVisibility(View.GONE);

					/* Hidden fields get no IME action. */
					inputCells[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
				}
			}
		}

		/* The last field should have an IME id of DONE when the size is updated. */
		inputCells[matrixSize - 1][matrixSize - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Clears any shown result, since it was computed for the previous size.
		showResult(null);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Calculates and displays the adjugate matrix, based on user input.
	 */
	public final void calculate() {
		// Only the top-left matrixSize by matrixSize cells are read, so values left in hidden
		// cells never enter the calculation.
		double[][] f = new double[matrixSize][matrixSize];
		for (int i = 0; i < matrixSize; i++) {
			for (int j = 0; j < matrixSize; j++) {
				try {
					f[i][j] = NumberParser.parse(inputCells[i][j]);
				} catch (NumberFormatException | NullPointerException nfnpe) {
					inputCells[i][j].setError(getErrorMessage(1));
					inputCells[i][j].requestFocus();

					showKeyboard(context, inputCells[i][j]);
					showResult(null);

					return;
				}
			}
		}

		// Cofactors are computed on a copy of the input and then transposed, which gives the
		// adjugate.
		Matrix matrix = new Matrix(f).copy().cofactors().transpose();
		// Set before the history entry is built, because the entry stores this serialized form
		// next to the HTML one.
		lastResult = matrix.serialize();

		/* Adds the result to the history. */
		memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, matrix.toHtml(), lastResult));

		// Shown here because showResult with a matrix leaves the copy button alone, while
		// showResult(null) hides it.
		copyButton.setVisibility(View.VISIBLE);
		showResult(matrix);
	}

	/**
	 * Clears the content of all of the editable fields (inputs).
	 */
	public final void clearInputs() {
		// Hidden cells are emptied too, so switching to a larger size afterwards shows blank
		// cells.
		for (TextInputEditText[] inputCells1 : inputCells) {
			for (int j = 0; j < inputCells[0].length; j++) {
				inputCells1[j].setText("");
			}
		}

		showResult(null);
		clearErrors();

		// Focus goes to the top-left cell, which is visible at every size.
		inputCells[0][0].requestFocus();
	}

	/**
	 * Clears any pending error messages from the editable fields (inputs).
	 */
	public final void clearErrors() {
		for (TextInputEditText[] inputCells1 : inputCells) {
			for (int j = 0; j < inputCells[0].length; j++) {
				inputCells1[j].setError(null);
			}
		}
	}

	/**
	 * Displays the results on a text view.
	 *
	 * @param matrix The matrix object that holds the results of the calculation.
	 */
	public final void showResult(Matrix matrix) {
		// A computed matrix is shown as HTML, the app bar collapses, the keyboard hides and errors
		// clear; only in this state is the chalkboard layout visible and its button clickable.
		if (matrix != null)	{
			resultView.setText(Html.fromHtml(matrix.toHtml()));
			((FormulaActivity) context).collapseAppBar();

			hideKeyboard(context, inputCells[0][0]);
			clearErrors();

			chalkboardLayout.setVisibility(View.VISIBLE);
			chalkboardButton.setOnClickListener(this);
		}
		else {
			// The "-" placeholder marks that no result is shown; the chalkboard button loses its
			// listener and the copy button is hidden.
			resultView.setText("-");
			chalkboardLayout.setVisibility(View.GONE);
			chalkboardButton.setOnClickListener(null);
			copyButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Both are created at construction with a reference to this fragment; onViewCreated attaches
	 * them to the matrix button's click and to the long clicks of the copy and matrix buttons.
	 */
	public final ClickDispatcher matrixButtonListener = new ClickDispatcher(8, this);

	public final CopyLongClickListener longClickListener = new CopyLongClickListener(15, this);
}
