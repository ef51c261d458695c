/*
 * Lets the user enter two matrices of up to 5 by 5 and multiply them. Three spinners set the rows
 * of A, the columns of A (which are also the rows of B) and the columns of B, so the two matrices
 * can always be multiplied. Size changes show or hide cells and clear the result. The product is
 * shown as HTML, saved to the memory store and kept in serialized form for copying. showResult is
 * the one place that switches the result area, chalkboard panel and copy button between the shown
 * and cleared states.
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

import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.html.CommonUtils;
import app.widget.Matrix;

import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.history.HistoryItem;
import app.util.ViewUtils;
import app.util.NumberParser;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

public class MatrixMultiplyFragment extends BaseFragment implements FormulaModeListener,
		View.OnClickListener, TextView.OnEditorActionListener,
		AdapterView.OnItemSelectedListener, TextWatcher {

	//Context
	public Context activity;
	public FormulaChoiceListener formulaListener;
	public MemoryStore memory;

	//Constants
	public final int[] drawableIds = new int[]{R.drawable.img_calc_matrix_multiply_by_matrix};
	public final int[] stringIds = new int[]{R.string.list_main_formula_matrix_multiply_by_matrix};
	/**
	 * Current sizes, each equal to the selected spinner position plus one; matrix A is rowsA by
	 * colsA and matrix B is colsA by colsB.
	 */
	public int rowsA = 2, colsA = 2, colsB = 2;
	public final static int copyTextIndex = 0;

	//Widgets
	public TextInputEditText[][] matrixAFields;
	public TextInputEditText[][] matrixBFields;
	public Spinner rowsSpinner;
	public Spinner colsSpinner;
	public Spinner colsBSpinner;
	public LinearLayout chalkboardPanel;
	public ImageButton equationButton;
	public ImageButton copyButton;
	public ImageButton matrixAButton;
	public ImageButton matrixBButton;
	public Button calcButton;
	public Button chalkboardButton;
	public TextView headerText;
	public TextView resultText;
	/**
	 * Serialized form of the last product, set only after a successful multiplication.
	 */
	public String lastResult;

	//Listeners
	public final ClickDispatcher matrixAClickListener;
	public final CopyLongClickListener longClickListener;

	public MatrixMultiplyFragment(){
		// Both matrix buttons share this dispatcher, and all three helper buttons share the
		// long-click listener.
		matrixAClickListener = new ClickDispatcher(15, this);//reuse
		longClickListener = new CopyLongClickListener(22, this);
	}
	
	@Override
	public void onAttach(final Context activity){
		super.onAttach(activity);

		if(activity instanceof FormulaChoiceListener)
			formulaListener = (FormulaChoiceListener)activity;
		else
			throw new RuntimeException(CommonUtils.prefixWithClassName(activity, " Must implements OnFormulaChoiceListener()!"));

		this.activity = activity;
	}

	@Override
	public void onResume(){
		super.onResume();

		//Show formula name
		((FormulaActivity)activity).setToolbarTitle(getResources().getString(R.string.list_main_formula_matrix_multiply_by_matrix));
		((FormulaActivity)activity).setImageResource(R.drawable.img_formula_matrix_multiply_by_matrix);

		//TextWatchers for all input
		for(int i = 0; i < matrixAFields.length; i ++){
			for(int j = 0; j < matrixAFields[0].length; j ++){
				matrixAFields[i][j].setOnEditorActionListener(this);
				// Removing before adding keeps one watcher per field when onResume runs again, so
				// afterTextChanged is not called twice for one edit.
				matrixAFields[i][j].removeTextChangedListener(this);
				matrixAFields[i][j].addTextChangedListener(this);
				matrixBFields[i][j].setOnEditorActionListener(this);
				matrixBFields[i][j].removeTextChangedListener(this);
				matrixBFields[i][j].addTextChangedListener(this);
			}
		}

		//Equation button
		equationButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		matrixAButton.setOnClickListener(this.matrixAClickListener);
		matrixBButton.setOnClickListener(this.matrixAClickListener);//reuse, same action

		//Long clicks
		copyButton.setOnLongClickListener(this.longClickListener);
		matrixAButton.setOnLongClickListener(this.longClickListener);
		matrixBButton.setOnLongClickListener(this.longClickListener);

		//Calculate button
		calcButton.setOnClickListener(this);

		//Spinners
		rowsSpinner.setOnItemSelectedListener(this);
		colsSpinner.setOnItemSelectedListener(this);
		colsBSpinner.setOnItemSelectedListener(this);
		// Position 1 means size 2 after the plus one in onItemSelected, so the screen starts with
		// 2 by 2 matrices.
		rowsSpinner.setSelection(1);
		colsSpinner.setSelection(1);
		colsBSpinner.setSelection(1);

		// A new store is made on every resume; multiplyMatrices needs it, so that method must not
		// run before the first resume.
		memory = new MemoryStore(activity);

		//Set matrix multiply by matrix image
		final Resources res = activity.getResources();
		equationButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_calc_matrix_multiply_by_matrix));
		headerText.setText(res.getString(R.string.list_main_formula_matrix_multiply_by_matrix));
		animateView(equationButton);

		//Start with empty inputs
		clearInputs();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater){
		inflater.inflate(R.menu.menu_formula, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container){
		final View root = inflater.inflate(R.layout.fragment_formula_matrix_multiply, container, false);

        // Row i and column j of this table give the view id for cell (i, j) of matrix A; the 5 by
        // 5 shape sets the largest size the spinners can reach.
        int[][] matrixViewsIdsA = new int[][]{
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

        int[][] matrixViewsIdsB = new int[][]{
                {
                        R.id.tie_var_b11, R.id.tie_var_b12, R.id.tie_var_b13, R.id.tie_var_b14, R.id.tie_var_b15
                },
                {
                        R.id.tie_var_b21, R.id.tie_var_b22, R.id.tie_var_b23, R.id.tie_var_b24, R.id.tie_var_b25
                },
                {
                        R.id.tie_var_b31, R.id.tie_var_b32, R.id.tie_var_b33, R.id.tie_var_b34, R.id.tie_var_b35
                },
                {
                        R.id.tie_var_b41, R.id.tie_var_b42, R.id.tie_var_b43, R.id.tie_var_b44, R.id.tie_var_b45
                },
                {
                        R.id.tie_var_b51, R.id.tie_var_b52, R.id.tie_var_b53, R.id.tie_var_b54, R.id.tie_var_b55
                }
        };

        // The grids take their first dimension from the fixed count of 5 rows and their second
        // from the id table, so both tables must stay square at 5 by 5.
        matrixAFields = new TextInputEditText[5][matrixViewsIdsA[0].length];
        matrixBFields = new TextInputEditText[5][matrixViewsIdsB[0].length];

        for(int i = 0; i < matrixViewsIdsA.length; i++)
            for(int j = 0; j < matrixViewsIdsA[0].length; j++) {
                matrixAFields[i][j] = root.findViewById(matrixViewsIdsA[i][j]);
                matrixBFields[i][j] = root.findViewById(matrixViewsIdsB[i][j]);
            }

		//Declare helper buttons
		equationButton = root.findViewById(R.id.imb_equation);
		copyButton = root.findViewById(R.id.imb_copy);
		matrixAButton = root.findViewById(R.id.imb_var_matrix_a);
		matrixBButton = root.findViewById(R.id.imb_var_matrix_b);

		//Create spinners
		rowsSpinner = root.findViewById(R.id.spn_am);
		colsSpinner = root.findViewById(R.id.spn_an);
		colsBSpinner = root.findViewById(R.id.spn_bo);

		//TextViews
		chalkboardPanel = root.findViewById(R.id.lnl_chalkboard);
		headerText = root.findViewById(R.id.txv_header_unknown);
		calcButton = root.findViewById(R.id.btn_calc);
		chalkboardButton = root.findViewById(R.id.btn_chalkboard);
		resultText = root.findViewById(R.id.txv_game_result_answer);

		return root;
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item){
        // Erase clears every cell and the result, and returning true marks the item as handled;
        // other items return false.
        if(item.getItemId() == R.id.action_erase) {
            clearInputs();
            return true;
        }

		return false;
	}
	
	@Override
	public void afterTextChanged(final Editable s){
		// At or past the length limit, only the field whose Editable is s gets the error, found by
		// identity; any shorter text clears errors on all cells of both matrices, not just the one
		// being edited.
		if(s.length() >= getLengthLimit(LIMIT_REAL)){
			//Mark the field being edited
			for(int i = 0; i < matrixAFields.length; i ++){
				for(int j = 0; j < matrixAFields[0].length; j ++){
					if(s == matrixAFields[i][j].getEditableText())
						matrixAFields[i][j].setError(getErrorMessage(6));

					if(s == matrixBFields[i][j].getEditableText())
						matrixBFields[i][j].setError(getErrorMessage(6));
				}
			}
		}
		else{
			//Input is valid
			clearErrors();
		}
	}
	
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after){
		//Not in use
	}

	@Override
	public void onModeChanged(final int mode){
		//Not in use
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count){
		//Not in use
	}

	@Override
	public void onClick(final View view){
		// Each button only starts a click animation here; its listener's numeric id picks the
		// action to run once the animation ends.
		if(view.getId() == R.id.btn_calc)
			ViewUtils.animateClick(calcButton, new ArithmeticFormulaActionListener(this, 0));

		else if(view.getId() == R.id.imb_equation)
			ViewUtils.animateClick(equationButton, new ArithmeticFormulaActionListener(this, 1));

		else if(view.getId() == R.id.btn_chalkboard)
			ViewUtils.animateClick(chalkboardButton, new ArithmeticFormulaActionListener(this, 2));

		else if(view.getId() == R.id.imb_copy)
			ViewUtils.animateClick(copyButton, new ArithmeticFormulaActionListener(this, 3));
	}

	@Override
	public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event){
		// Only the Done key computes; the last visible B cell is the one set to show Done, and
		// other keys return false so the default handling runs.
		if(actionId == EditorInfo.IME_ACTION_DONE){
			multiplyMatrices();

			return true;
		}

		return false;
	}

	@Override
	public void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id){
		//Get new value, update and resize fields
        rowsA = rowsSpinner.getSelectedItemPosition()+1;
		colsA = colsSpinner.getSelectedItemPosition()+1;
		colsB = colsBSpinner.getSelectedItemPosition()+1;

        for(int i = 0; i < matrixAFields.length; i++) {
            for(int j = 0; j < matrixAFields[0].length; j++) {
                // Visible cells get Next so the keyboard moves through the matrix; hidden cells
                // get no action.
                if (i < rowsA && j < colsA) {
                    matrixAFields[i][j].setVisibility(View.VISIBLE);
                    matrixAFields[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    matrixAFields[i][j].setVisibility(View.GONE);
                    matrixAFields[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }

                // B uses colsA as its row count, so its visible block is colsA rows by colsB
                // columns.
                if (i < colsA && j < colsB) {
                    matrixBFields[i][j].setVisibility(View.VISIBLE);
                    matrixBFields[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    matrixBFields[i][j].setVisibility(View.GONE);
                    matrixBFields[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }

        // With colsA 3 and colsB 2 this is cell [2][1], the bottom-right visible cell of B, so
        // Done there runs multiplyMatrices.
        matrixBFields[colsA-1][colsB-1].setImeOptions(EditorInfo.IME_ACTION_DONE);
		//Set last item keyboard return button to "done"
		showResult(null);
	}

	@Override
	public void onNothingSelected(final AdapterView adapterView){
		//Not in use
	}


	//Logic
	public final void multiplyMatrices(){
		// Arrays are sized from the current sizes, so only visible cells are read, and the inner
		// dimensions always match.
		final double[][] a = new double[rowsA][colsA];
		final double[][] b = new double[colsA][colsB];

		for(int i = 0; i < rowsA; i++) {
            for (int j = 0; j < colsA; j++) {
                try {
                    a[i][j] = NumberParser.parse(matrixAFields[i][j]);
                } catch (final NumberFormatException | NullPointerException e) {
                    // The first cell that fails to parse gets the error and focus, and the method
                    // returns before anything is multiplied or saved.
                    showInputError(activity, matrixAFields[i][j], getErrorMessage(1));
                    return;
                }
            }
        }

        for(int i = 0; i < colsA; i++) {
            for (int j = 0; j < colsB; j++) {
                try {
                    b[i][j] = NumberParser.parse(matrixBFields[i][j]);
                } catch (final NumberFormatException | NullPointerException e) {
                    showInputError(activity, matrixBFields[i][j], getErrorMessage(1));
                    return;
                }
            }
        }

		final Matrix result = new Matrix(a).multiply(new Matrix(b));
		lastResult = result.serialize();
		// The history entry stores both the HTML form for display and the serialized form.
		memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, result.toHtml(), lastResult));
		// Only a successful product shows the copy button; every path through showResult(null)
		// hides it again.
		copyButton.setVisibility(View.VISIBLE);

		//Show result
		showResult(result);
	}


	//Helpers
	public final void clearInputs(){
		// Clears all 25 cells of each grid, hidden ones included, so a later size increase reveals
		// empty fields.
		for(int i = 0; i < matrixAFields.length; i ++) {
			for (int j = 0; j < matrixAFields[0].length; j ++) {
				matrixAFields[i][j].setText("");
				matrixBFields[i][j].setText("");
			}
		}

		showResult(null);//clear chalkboard and show "-"
		clearErrors();
		// Focus goes to the top-left cell of A, which is visible at every size.
		matrixAFields[0][0].requestFocus();//start entering number right away
	}
	
	public final void clearErrors(){
		for(int i = 0; i < matrixAFields.length; i ++){
			for(int j = 0; j < matrixAFields[0].length; j ++){
				matrixAFields[i][j].setError(null);
				matrixBFields[i][j].setError(null);
			}
		}
	}
	
	/**
	 * Also clears the result, so a failed attempt leaves the dash, with no chalkboard and no copy
	 * button.
	 */
	public final void showInputError(final Context activ, final TextInputEditText view, final String error){
		view.setError(error);
		view.requestFocus();
		BaseFragment.showKeyboard(activ, view);

		showResult(null);
	}
	
	public final void showResult(final Matrix result){
		// The shown state sets the HTML product, collapses the app bar, hides the keyboard, clears
		// all field errors and enables the chalkboard button.
		if(result != null){
			//Result ok, show
			resultText.setText(Html.fromHtml(result.toHtml()));
			((FormulaActivity)activity).collapseAppBar();
			BaseFragment.hideKeyboard(activity, matrixAFields[0][0]);
			clearErrors();
			chalkboardPanel.setVisibility(View.VISIBLE);
			chalkboardButton.setOnClickListener(this);
		}
		else{
			//Clear result
			resultText.setText("-");
			chalkboardPanel.setVisibility(View.GONE);
			// Without a click listener the chalkboard button does nothing while no result is
			// shown.
			chalkboardButton.setOnClickListener(null);//null = disable

			copyButton.setVisibility(View.GONE);
		}
	}
}
