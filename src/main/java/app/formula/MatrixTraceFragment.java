/*
 * A single Fragment screen that computes the trace of a square matrix of 2 to 5 rows, typed into a
 * fixed 5×5 grid of text fields. The size spinner picks how many rows and columns are shown.
 * Calculation starts from the calc button or the keyboard Done action on the last visible cell. It
 * parses the visible cells, sums the main diagonal and shows the formatted value with copy and
 * chalkboard controls. The fields `size`, `result` and `resultString` carry state between the
 * spinner, the calculation and `showResult`, and `onResume` must run before any input handling
 * because it wires every listener.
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

import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.widget.Matrix;

import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.ViewUtils;
import app.util.NumberParser;

import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

public class MatrixTraceFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener,
	AdapterView.OnItemSelectedListener, FormulaModeListener, TextWatcher {

	/**
	 * Both this array and `titleIds` are read only at `initialIndex`, which sets the toolbar,
	 * header and equation icon in `onResume`.
	 */
	public final int[] iconIds = {

	br.com.seldemex.android.apps.arithmiumcalc.R.drawable.img_calc_matrix_trace

	};

	public final int[] titleIds = {

	br.com.seldemex.android.apps.arithmiumcalc.R.string.list_main_formula_matrix_trace,

	};

	public static final int initialIndex = 0;			

	public Context context;
	public FormulaChoiceListener listener;

	/**
	 * Built once in `onCreateView` as 5×5. Every loop over it covers all 25 cells, even those the
	 * spinner has hidden.
	 */
	public TextInputEditText[][] inputCells;
	
	public Spinner sizeSpinner;
	/**
	 * Visible rows and columns, always the spinner position plus 2. The default of 2 matches
	 * spinner position 0 before any selection arrives.
	 */
	public int size = 2;

	public String traceSymbol;

	public TextView headerText;
	public TextView resultText;

	/**
	 * Both this field and `result` are set only by a successful `calculateTrace`. `showResult`
	 * displays this field's `result` rather than its own argument.
	 */
	public String resultString;
	public Double result;

	public ImageButton equationButton;
	public ImageButton copyButton;
	public ImageButton matrixButton;

	public Button calcButton;
	public Button chalkboardButton;

	public LinearLayout chalkboardLayout;

	public final ClickDispatcher matrixClickListener = new ClickDispatcher(21, this);

	public final CopyLongClickListener matrixLongClickListener = new CopyLongClickListener(28, this);

	/**
	 * Rejects any host that does not implement `FormulaChoiceListener`. The stored context is
	 * later cast to `FormulaActivity`, so the host must also be that activity.
	 */
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof FormulaChoiceListener) {
			this.listener = (FormulaChoiceListener) context;
			this.context = context;
		} else {
			throw new RuntimeException(CommonUtils.prefixWithClassName(context,
				" Must implements OnFormulaChoiceListener()!"));
		}
	}

	/**
	 * Rewires every listener and resets the screen on each resume. Because `clearInputs` runs at
	 * the end, values typed before the fragment was paused are erased.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		((FormulaActivity) context).setToolbarTitle(getResources().getString(titleIds[initialIndex]));
		((FormulaActivity) context).setImageResource(
			br.com.seldemex.android.apps.arithmiumcalc.R.drawable.img_formula_matrix_trace);

		// Removing the watcher before adding it keeps each cell registered once, so repeated
		// resumes do not stack duplicate `afterTextChanged` calls.
		for (TextInputEditText[] et1 : inputCells) {
			for (int i = 0; i < inputCells[0].length; i++) {
				et1[i].setOnEditorActionListener(this);
				et1[i].removeTextChangedListener(this);
				et1[i].addTextChangedListener(this);
			}
		}

		equationButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		matrixButton.setOnClickListener(matrixClickListener);
		copyButton.setOnLongClickListener(matrixLongClickListener);
		matrixButton.setOnLongClickListener(matrixLongClickListener);
		calcButton.setOnClickListener(this);

		// Android normally delivers an initial selection to this listener, which runs
		// `onItemSelected` and applies the grid size.
		sizeSpinner.setOnItemSelectedListener(this);

		Resources res = context.getResources();
		equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[initialIndex]));

		headerText.setText(res.getString(titleIds[initialIndex]));
		traceSymbol = res.getString(br.com.seldemex.android.apps.arithmiumcalc.R.string.formula_var_matrix_trace_symbol);

		BaseFragment.animateView(equationButton);
		clearInputs();

	}

	/**
	 * Without this call `onCreateOptionsMenu` is not invoked, so the erase action handled in
	 * `onOptionsItemSelected` would not appear.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(br.com.seldemex.android.apps.arithmiumcalc.R.menu.menu_formula, menu);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(br.com.seldemex.android.apps.arithmiumcalc.R.layout.fragment_formula_matrix_trace,
			container, false);

		// Row i, column j of this table holds the layout id of matrix cell a(i+1)(j+1), so
		// `inputCells[i][j]` lines up with the matrix index used in `calculateTrace`.
		int[][] ids = new int[][] {
			{ br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a11,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a12,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a13,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a14,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a15 },
			{ br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a21,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a22,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a23,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a24,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a25 },
			{ br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a31,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a32,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a33,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a34,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a35 },
			{ br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a41,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a42,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a43,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a44,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a45 },
			{ br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a51,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a52,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a53,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a54,
				br.com.seldemex.android.apps.arithmiumcalc.R.id.tie_var_a55 } };

		inputCells = new TextInputEditText[5][5]; // max 5 x 5

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < ids[0].length; j++) {
				inputCells[i][j] = (TextInputEditText) v.findViewById(ids[i][j]);
			}
		}

		equationButton = (ImageButton) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.imb_equation);
		copyButton = (ImageButton) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.imb_copy);
		matrixButton = (ImageButton) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.imb_var_matrix_a);

		sizeSpinner = (Spinner) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.spn_an);
		chalkboardLayout = (LinearLayout) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.lnl_chalkboard);
		headerText = (TextView) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.txv_header_unknown);

		resultText = (TextView) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.txv_game_result_answer);

		calcButton = (Button) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.btn_calc);
		chalkboardButton = (Button) v.findViewById(br.com.seldemex.android.apps.arithmiumcalc.R.id.btn_chalkboard);

		return v;
	}

	/**
	 * Handles only the erase action and returns false for anything else, so other menu items fall
	 * through to the default handling.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == br.com.seldemex.android.apps.arithmiumcalc.R.id.action_erase) {
			clearInputs();
			return true;
		}
		return false;
	}

	/**
	 * Each button is paired with its own code (0 calc, 1 equation, 2 chalkboard, 3 copy) for
	 * `ResultAnimationEndListener`. The action then runs after `ViewUtils.animateClick` finishes,
	 * not immediately. Clicks from other views are ignored.
	 */
	@Override
	public final void onClick(View v) {
		View ball;
		ResultAnimationEndListener meListener;

		int vid = v.getId();
		if (vid == br.com.seldemex.android.apps.arithmiumcalc.R.id.btn_calc) {
			ball = calcButton;
			meListener = new ResultAnimationEndListener(this, 0);
		} else if (vid == br.com.seldemex.android.apps.arithmiumcalc.R.id.imb_equation) {
			ball = equationButton;
			meListener = new ResultAnimationEndListener(this, 1);
		} else if (vid == br.com.seldemex.android.apps.arithmiumcalc.R.id.btn_chalkboard) {
			ball = chalkboardButton;
			meListener = new ResultAnimationEndListener(this, 2);
		} else if (vid == br.com.seldemex.android.apps.arithmiumcalc.R.id.imb_copy) {
			ball = copyButton;
			meListener = new ResultAnimationEndListener(this, 3);
		} else {
			return;
		}
		ViewUtils.animateClick(ball, meListener);
	}

	@Override
	public final void onModeChanged(int mode) {
	}

	/**
	 * Only the cell whose IME option is Done triggers a calculation. `onItemSelected` gives that
	 * option to the bottom-right visible cell alone.
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			calculateTrace();
			return true;
		}
		return false;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// For example, position 1 gives size 3: cells [0..2][0..2] are shown with Next, and the
		// other 16 are hidden with no action.
		size = sizeSpinner.getSelectedItemPosition() + 2;

		for (int i = 0; i < inputCells.length; i++) {
			for (int j = 0; j < inputCells[0].length; j++) {
				if (i < size && j < size) {
					inputCells[i][j].setVisibility(View.VISIBLE);
					inputCells[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
				} else {
					inputCells[i][j].setVisibility(View.GONE);
					inputCells[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);

				}
			}
		}
		// Set after the loop so that it overrides the Next option just given to this cell. For
		// size 3 that is `inputCells[2][2]`.
		inputCells[size - 1][size - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Any earlier result belongs to the old size, so it is cleared when the size changes.
		showResult(null);

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * One watcher serves all cells, so the edited cell is found by comparing Editable instances.
	 * Reaching the `LIMIT_REAL` length marks only that cell. Any shorter text clears the errors on
	 * every cell, including errors left there by a failed parse.
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() >= getLengthLimit(LIMIT_REAL)) {
			for (TextInputEditText[] et1 : inputCells) {
				for (int j = 0; j < inputCells[0].length; j++) {
					if (s == et1[j].getEditableText()) {
						et1[j].setError(getErrorMessage(6));
					}
				}
			}
		} else {
			clearErrors();
		}
	}

	/**
	 * Reads only the top-left size×size cells in row-major order. At the first cell that fails to
	 * parse, it stops, marks and focuses that cell, opens the keyboard and clears the result, so
	 * nothing after that cell is read.
	 */
	public final void calculateTrace() {
		double[][] data = new double[size][size];

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				try {
					data[i][j] = NumberParser.parse(inputCells[i][j]);
				}
				catch (NumberFormatException e) {
					TextInputEditText cell = inputCells[i][j];
					cell.setError(getErrorMessage(1));
					cell.requestFocus();
					BaseFragment.showKeyboard(context, cell);
					showResult(null);
					return;
				}
				catch (NullPointerException e) {
					TextInputEditText cell = inputCells[i][j];
					cell.setError(getErrorMessage(1));
					cell.requestFocus();
					BaseFragment.showKeyboard(context, cell);
					showResult(null);
					return;
				}
			}
		}

		// `data` is always size×size, so this rows-versus-columns check passes for any input built
		// here.
		Matrix matrix = new Matrix(data);
		if (matrix.rows != matrix.columns) {
			throw new RuntimeException("erro_illegal_dimension");
		}
		// trace: sum of the main diagonal
		double trace = 0.0;
		// This adds the diagonal entries. For example, a 3×3 matrix with diagonal 1, 5 and 9 gives
		// 1 + 5 + 9 = 15.0, which is then formatted by `ViewUtils.formatNumber`.
		for (int i = 0; i < matrix.rows; i++) {
			trace += matrix.data[i][i];
		}
		result = trace;
		resultString = ViewUtils.formatNumber(result);

		copyButton.setVisibility(View.VISIBLE);

		showResult(result);
	}

	/**
	 * Only whether the argument is null matters. A non-null call shows the stored `this.result`,
	 * hides the keyboard, collapses the app bar and enables the chalkboard. A null call shows "-"
	 * and detaches the chalkboard click listener, so the hidden button cannot act.
	 */
	public final void showResult(Double result) {

		int state;
		if (result != null) {
			resultText.setText(Html.fromHtml(formatResult(traceSymbol, this.result)));
			((FormulaActivity) context).collapseAppBar();
			BaseFragment.hideKeyboard(context, inputCells[0][0]);
			clearErrors();
			state = View.VISIBLE;
			chalkboardLayout.setVisibility(View.VISIBLE);
			chalkboardButton.setOnClickListener(this);
		} else {
			resultText.setText("-");
			chalkboardLayout.setVisibility(View.GONE);
			chalkboardButton.setOnClickListener(null);
			state = View.GONE;
		}
		copyButton.setVisibility(state);
	}

	/**
	 * Empties all 25 cells, not just the visible ones, so a later size increase shows no stale
	 * values. It then resets the result and errors and focuses the first cell.
	 */
	public final void clearInputs() {
		for (TextInputEditText[] et1 : inputCells) {
			for (int i = 0; i < inputCells[0].length; i++) {
				et1[i].setText("");
			}
		}
		showResult(null);
		clearErrors();
		inputCells[0][0].requestFocus();
	}

	public final void clearErrors() {
		for (TextInputEditText[] et1 : inputCells) {
			for (int i = 0; i < inputCells[0].length; i++) {
				et1[i].setError(null);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}

}
