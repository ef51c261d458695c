/*
 * Android fragment that reads a square matrix of 2 to 5 rows from a fixed 5x5 grid of text fields,
 * computes its cofactor matrix and shows it as HTML. onCreateView binds the grid and buttons, and
 * onResume wires the listeners, creates the MemoryStore and clears all inputs. The size spinner
 * decides which block of the grid is visible and read, and the Done key on the last visible cell
 * runs solveMatrix. Button clicks first run a click animation and then hand a code from 0 to 3 to
 * ResultAnimatorListener. showResult(null) resets the result area after a size change, a cleared
 * form or a failed parse.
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
import app.history.HistoryItem;
import app.html.CommonUtils;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

public class MatrixCofactorFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener,
                                                                    AdapterView.OnItemSelectedListener, TextWatcher {

   public static final int DEFAULT_VALUE = 0;

   public final int[] iconResIds = {R.drawable.img_calc_matrix_cof};
   public final int[] titleResIds = {R.string.list_main_formula_matrix_cofactor};
   /**
    * Shared click and long-click handlers are built once per fragment and attached to the buttons
    * in onResume.
    */
   public final ClickDispatcher varMatrixClickListener = new ClickDispatcher(9, this);
   public final CopyLongClickListener longClickListener = new CopyLongClickListener(16, this);

   /**
    * Serialized form of the last cofactor matrix, set only by solveMatrix; a later reset leaves
    * the old value in place.
    */
   public String solutionText;
   /**
    * Active rows and columns, 2 to 5, taken from the spinner position plus 2; it is 2 until the
    * spinner reports a selection.
    */
   public int matrixSize = 2;

   /**
    * Context captured in onAttach; showResult and onResume cast it to FormulaActivity, so the host
    * must be that class as well.
    */
   public Context activity;
   public FormulaChoiceListener formulaListener;

   /**
    * Always 5x5 whatever the chosen size; only the top-left matrixSize block is shown and parsed.
    */
   public TextInputEditText[][] matrixInputs;
   public ImageButton equationButton, copyButton, varMatrixButton;
   public LinearLayout chalkboardLayout;
   public Spinner sizeSpinner;
   public TextView headerText, resultText;
   public Button calcButton, chalkboardButton;

   public MemoryStore memory;

   @Override
   public final void afterTextChanged(Editable s) {
      // The Editable does not say which field it belongs to, so the field is found by identity
      // against each field's editable text. Falling below the limit clears errors on every field,
      // which also removes parse errors set by solveMatrix.
      if (s.length() >= getLengthLimit(LIMIT_REAL)) {
         for (TextInputEditText[] row : matrixInputs) {
            for (int j = 0; j < matrixInputs[0].length; j++) {
               if (s == row[j].getEditableText()) {
                  row[j].setError(getErrorMessage(6));
               }
            }
         }
      } else {
         clearErrors();
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // Empty
   }

   @Override
   public final void onModeChanged(int index) {
      // Empty
   }

   @Override
   public final void onAttach(Context context) {
      // The host must implement FormulaChoiceListener, or attaching fails with a RuntimeException.
      super.onAttach(context);
      if (context instanceof FormulaChoiceListener) {
         formulaListener = (FormulaChoiceListener) context;
      } else {
         throw new RuntimeException(CommonUtils.prefixWithClassName(context,
               " Must implements OnFormulaChoiceListener()!"));
      }
      activity = context;
   }

   @Override
   public final void onClick(View view) {
      final ResultAnimatorListener listener;
      final View v;

      // Each button maps to its own code, 0 for calculate up to 3 for copy, and the pressed button
      // itself is animated; any other id is ignored.
      if (view.getId() == R.id.btn_calc) {
         listener = new ResultAnimatorListener(this, 0);
         v = calcButton;
      } else if (view.getId() == R.id.imb_equation) {
         listener = new ResultAnimatorListener(this, 1);
         v = equationButton;
      } else if (view.getId() == R.id.btn_chalkboard) {
         listener = new ResultAnimatorListener(this, 2);
         v = chalkboardButton;
      } else if (view.getId() == R.id.imb_copy) {
         listener = new ResultAnimatorListener(this, 3);
         v = copyButton;
      } else {
         return;
      }
      ViewUtils.animateClick(v, listener);
   }

   @Override
   public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      // Returning true consumes Done; the Next action returns false so the default focus move
      // still happens.
      if (actionId == EditorInfo.IME_ACTION_DONE) {
         solveMatrix();
         return true;
      }
      return false;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Reads the spinner directly rather than the position argument: position 0 gives size 2 and
      // position 3 gives size 5.
      matrixSize = sizeSpinner.getSelectedItemPosition() + 2;

      for (int i = 0; i < matrixInputs.length; i++) {
         for (int j = 0; j < matrixInputs[0].length; j++) {
            // For size 3, cells [0..2][0..2] become visible with Next and the other 16 cells are
            // hidden with no action.
            if ((i < matrixSize) && (j < matrixSize)) {
               matrixInputs[i][j].setVisibility(View.VISIBLE);
               matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else {
               matrixInputs[i][j].setVisibility(View.GONE);
               matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
            }
         }
      }
      // Only the last visible cell gets Done, so for size 3 the Done key on [2][2] reaches
      // onEditorAction and runs solveMatrix.
      matrixInputs[matrixSize - 1][matrixSize - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
      // Any shown result belongs to the old size, so it is cleared.
      showResult(null);
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
      // Empty
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      // Empty
   }

   /**
    * Blanks all 25 fields, hidden ones included, then resets the result, clears errors and focuses
    * the top-left cell.
    */
   public final void clearInputs() {
      for (TextInputEditText[] row : matrixInputs) {
         for (int j = 0; j < matrixInputs[0].length; j++) {
            row[j].setText("");
         }
      }
      showResult(null);
      clearErrors();
      matrixInputs[0][0].requestFocus();
   }

   public final void clearErrors() {
      for (TextInputEditText[] row : matrixInputs) {
         for (int j = 0; j < matrixInputs[0].length; j++) {
            row[j].setError(null);
         }
      }
   }

   /**
    * The copy button is shown by solveMatrix, not here, while the null branch hides it. The
    * chalkboard button only gets a click listener while a result is shown.
    */
   public final void showResult(Matrix result) {
      if (result != null) {
         resultText.setText(Html.fromHtml(result.toHtml()));
         ((FormulaActivity) activity).collapseAppBar();
         hideKeyboard(activity, matrixInputs[0][0]);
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

   public final void solveMatrix() {
      // Sized to the active block only, so hidden cells are never read.
      final double[][] matrix = new double[matrixSize][matrixSize];

      for (int i = 0; i < matrixSize; i++) {
         for (int j = 0; j < matrixSize; j++) {
            // Cells are parsed row by row, and the first failure stops the solve. That cell is
            // marked and focused, the result is reset, and the cells after it are left unchecked.
            try {
               matrix[i][j] = NumberParser.parse(matrixInputs[i][j]);
            } catch (final NumberFormatException | NullPointerException e) {
               final Context c = activity;
               final TextInputEditText inputBox = matrixInputs[i][j];
               inputBox.setError(getErrorMessage(1));
               inputBox.requestFocus();
               hideKeyboard(c, inputBox);
               showResult(null);
               return;
            }
         }
      }

      final Matrix result = new Matrix(matrix).cofactors();

      // Kept so the copy path and the history entry share the same serialized text.
      solutionText = result.serialize();

      // The history entry is written before the result is shown, and each successful solve adds
      // one, even for repeated input.
      memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, result.toHtml(), solutionText));
      copyButton.setVisibility(View.VISIBLE);
      showResult(result);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without this flag onCreateOptionsMenu would not be called and the erase action would not
      // appear.
      setHasOptionsMenu(true);
   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_formula, menu);
   }

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
      final View rootView = inflater.inflate(R.layout.fragment_formula_matrix_cofactor, container, false);
      // Layout ids laid out row-major, so ids[i][j] matches matrix element a(i+1)(j+1), for
      // example ids[1][2] is a23.
      final int[][] ids = new int[][]{
            new int[]{R.id.tie_var_a11, R.id.tie_var_a12, R.id.tie_var_a13, R.id.tie_var_a14, R.id.tie_var_a15},
            new int[]{R.id.tie_var_a21, R.id.tie_var_a22, R.id.tie_var_a23, R.id.tie_var_a24, R.id.tie_var_a25},
            new int[]{R.id.tie_var_a31, R.id.tie_var_a32, R.id.tie_var_a33, R.id.tie_var_a34, R.id.tie_var_a35},
            new int[]{R.id.tie_var_a41, R.id.tie_var_a42, R.id.tie_var_a43, R.id.tie_var_a44, R.id.tie_var_a45},
            new int[]{R.id.tie_var_a51, R.id.tie_var_a52, R.id.tie_var_a53, R.id.tie_var_a54, R.id.tie_var_a55}};

      matrixInputs = new TextInputEditText[5][5];
      for (int i = 0; i < 5; i++) {
         for (int j = 0; j < ids[0].length; j++) {
            matrixInputs[i][j] = rootView.findViewById(ids[i][j]);
         }
      }

      equationButton = rootView.findViewById(R.id.imb_equation);
      copyButton = rootView.findViewById(R.id.imb_copy);
      varMatrixButton = rootView.findViewById(R.id.imb_var_matrix_a);

      chalkboardLayout = rootView.findViewById(R.id.lnl_chalkboard);

      sizeSpinner = rootView.findViewById(R.id.spn_an);
      headerText = rootView.findViewById(R.id.txv_header_unknown);
      calcButton = rootView.findViewById(R.id.btn_calc);
      chalkboardButton = rootView.findViewById(R.id.btn_chalkboard);
      resultText = rootView.findViewById(R.id.txv_game_result_answer);

      return rootView;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      final int id = item.getItemId();

      // The erase action clears every field; all other menu items are left to other handlers.
      if (id == R.id.action_erase) {
         clearInputs();
         return true;
      }
      return false;
   }

   @Override
   public final void onResume() {
      super.onResume();
      ((FormulaActivity) activity).setToolbarTitle(getResources().getString(R.string.list_main_formula_matrix_cofactor));
      ((FormulaActivity) activity).setImageResource(R.drawable.img_formula_matrix_cofactor);

      // The watcher is removed before it is added so repeated resumes do not stack duplicate
      // TextWatchers; the editor action listener is simply replaced.
      for (TextInputEditText[] row : matrixInputs) {
         for (int j = 0; j < matrixInputs[0].length; j++) {
            row[j].setOnEditorActionListener(this);
            row[j].removeTextChangedListener(this);
            row[j].addTextChangedListener(this);
         }
      }
      equationButton.setOnClickListener(this);
      copyButton.setOnClickListener(this);
      varMatrixButton.setOnClickListener(varMatrixClickListener);

      copyButton.setOnLongClickListener(longClickListener);
      varMatrixButton.setOnLongClickListener(longClickListener);

      calcButton.setOnClickListener(this);
      sizeSpinner.setOnItemSelectedListener(this);

      // A new store is created on every resume, using the attached context.
      memory = new MemoryStore(activity);

      final Resources r = activity.getResources();

      equationButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_calc_matrix_cof));
      headerText.setText(r.getString(R.string.list_main_formula_matrix_cofactor));

      animateView(equationButton);

      // Runs on every resume, so entries and results do not survive leaving and returning to the
      // fragment.
      clearInputs();
   }
}
