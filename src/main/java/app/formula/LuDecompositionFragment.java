/*
 * Android fragment that reads a square matrix of size 2 to 5 from a fixed 5×5 grid of text fields.
 * It splits the matrix into L, U and P with Matrix.luDecompose, shows the three as HTML and saves
 * each to the matrix memory. onCreateView binds every view field and onResume attaches the
 * listeners, so onCreateView must run first. The size spinner sets dimension and hides the unused
 * rows and columns, and calculate reads only the top-left dimension×dimension cells. showResults
 * shows or hides the answers and the chalkboard panel together.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;
import app.widget.Matrix;
import app.base.BaseFragment;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;
import com.google.android.material.textfield.TextInputEditText;
import app.html.CommonUtils;
import app.calc.dialogs.CopyLongClickListener;
import app.history.HistoryItem;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.util.NumberParser;
import app.util.ViewUtils;

public class LuDecompositionFragment
        extends BaseFragment
        implements FormulaModeListener,
                   View.OnClickListener,
                   TextView.OnEditorActionListener,
                   AdapterView.OnItemSelectedListener,
                   TextWatcher
{
    public static final int DEFAULT_MODE = 0;
    /**
     * Side length of the matrix being entered. It starts at 2 and is reset to the spinner position
     * plus 2 on each selection, and calculate reads exactly this many rows and columns.
     */
    public int dimension;
    public Context context;
    /**
     * Always 5×5 whatever the dimension. Cells beyond dimension are hidden, yet clearing, error
     * resets and the text watcher still cover all 25.
     */
    public TextInputEditText[][] variableInputs;
    public LinearLayout chalkboard;
    public TextView answerL;
    public TextView answerU;
    public TextView answerP;
    public Spinner sizeSpinner;
    public Button calcButton;
    public ImageButton equationButton;
    public ImageButton matrixAButton;
    public Button chalkboardButton;
    public TextView headerText;
    public final ClickDispatcher matrixAClickListener;
    public final CopyLongClickListener matrixALongClickListener;

    public FormulaChoiceListener formulaListener;
    public MemoryStore memory;
    /**
     * Serialized L from the most recent successful calculate. It stays null until one succeeds.
     */
    public String firstResult;
    /**
     * Single-entry tables that onResume reads at index 0 to set the equation button image and
     * header text.
     */
    public final int[] imageResIds = {
            R.drawable.img_calc_matrix_lu_decomposition
    };
    public final int[] titleResIds = {
            R.string.list_main_formula_matrix_lu_decomposition
    };

    public LuDecompositionFragment()
    {
        this.dimension = 2;

        // The matrix A button's click and long-click handlers are built once per fragment here and
        // attached in onResume.
        this.matrixAClickListener = new ClickDispatcher(10, this);
        this.matrixALongClickListener = new CopyLongClickListener(17, this);
    }

    @Override
    public final void onModeChanged(final int formulaIndex)
    {
    }

    @Override
    public final void onAttach(final Context context)
    {
        super.onAttach(context);
        // The host must implement FormulaChoiceListener or attaching fails with a
        // RuntimeException. context is stored only on success, and onResume and showResults also
        // cast it to FormulaActivity, so the host must be that activity too.
        if (context instanceof FormulaChoiceListener) {
            this.formulaListener = (FormulaChoiceListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        ((FormulaActivity)this.context).setToolbarTitle(this.getResources()
                .getString(R.string.list_main_formula_matrix_lu_decomposition));
        ((FormulaActivity)this.context).setImageResource(
                R.drawable.img_formula_matrix_lu_decomposition);

        // Removing the watcher before adding it keeps repeated onResume calls from registering
        // this fragment twice on the same field.
        for (final TextInputEditText[] row : this.variableInputs) {
            for (int i = 0; i < this.variableInputs[0].length; ++i) {
                row[i].setOnEditorActionListener(this);
                row[i].removeTextChangedListener(this);
                row[i].addTextChangedListener(this);
            }
        }
        this.equationButton.setOnClickListener(this);
        this.matrixAButton.setOnClickListener(this.matrixAClickListener);
        this.matrixAButton.setOnLongClickListener(this.matrixALongClickListener);
        this.calcButton.setOnClickListener(this);
        this.sizeSpinner.setOnItemSelectedListener(this);

        // A fresh MemoryStore is created on every resume and used by calculate to save the
        // results.
        this.memory = new MemoryStore(this.context);
        final Resources resources2 = this.context.getResources();
        final ImageView equationButton = this.equationButton;
        final Context context = this.context;
        equationButton.setImageDrawable(ContextCompat.getDrawable(context, this.imageResIds[0]));
        this.headerText.setText(resources2.getString(this.titleResIds[0]));
        animateView(this.equationButton);
        // Every resume wipes the entered values and answers, so input does not survive leaving and
        // returning to the screen.
        this.clearInputs();
    }

    @Override
    public final void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater)
    {
        menuInflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup)
    {
        final View inflate = layoutInflater.inflate(R.layout.fragment_formula_matrix_decomposition_lup, viewGroup, false);
        final int[][] array = {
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
        // The grid is always 5 rows by array[0].length, which is 5 columns, regardless of the
        // selected dimension.
        this.variableInputs = new TextInputEditText[5][5];
        for (int i = 0; i < 5; ++i) {
            for (int j = 0; j < array[0].length; ++j) {
                this.variableInputs[i][j] = (TextInputEditText)inflate.findViewById(array[i][j]);
            }
        }
        this.equationButton = (ImageButton)inflate.findViewById(R.id.imb_equation);
        this.matrixAButton = (ImageButton)inflate.findViewById(R.id.imb_var_matrix_a);
        this.sizeSpinner = (Spinner)inflate.findViewById(R.id.spn_an);
        this.headerText = (TextView)inflate.findViewById(R.id.txv_header_unknown);
        this.chalkboard = (LinearLayout)inflate.findViewById(R.id.lnl_chalkboard);
        this.calcButton = (Button)inflate.findViewById(R.id.btn_calc);
        this.chalkboardButton = (Button)inflate.findViewById(R.id.btn_chalkboard);
        this.answerL = (TextView)inflate.findViewById(R.id.txv_answer_l);
        this.answerU = (TextView)inflate.findViewById(R.id.txv_answer_u);
        this.answerP = (TextView)inflate.findViewById(R.id.txv_answer_p);
        return inflate;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        // Only the erase item is handled. Other items return false so the host or other fragments
        // can take them.
        if (menuItem.getItemId() == R.id.action_erase) {
            this.clearInputs();
            return true;
        }
        return false;
    }

    // Flags the field being edited once its text reaches the length limit.
    public final void afterTextChanged(final Editable editable)
    {
        // The changed field is found by comparing each field's Editable by reference. Below the
        // limit, errors are cleared on all fields, so an input error left by calculate disappears
        // as soon as any field is edited.
        if (editable.length() >= getLengthLimit(LIMIT_REAL)) {
            for (final TextInputEditText[] row : this.variableInputs) {
                for (int i = 0; i < this.variableInputs[0].length; ++i) {
                    if (editable == row[i].getEditableText()) {
                        row[i].setError(this.getErrorMessage(6));
                    }
                }
            }
        } else {
            this.clearErrors();
        }
    }

    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after)
    {
    }

    @Override
    public final void onClick(final View view)
    {
        // Each handled button runs its animation first, and the work is passed to
        // FormulaAnimationEndListener with code 0, 1 or 2. Views with other ids are ignored.
        final int id = view.getId();
        if (id == R.id.btn_calc) {
            ViewUtils.animateClick(this.calcButton, new FormulaAnimationEndListener(this, 0));
        } else if (id == R.id.imb_equation) {
            ViewUtils.animateClick(this.equationButton, new FormulaAnimationEndListener(this, 1));
        } else {
            if (id != R.id.btn_chalkboard) {
                return;
            }
            ViewUtils.animateClick(this.chalkboardButton, new FormulaAnimationEndListener(this, 2));
        }
    }

    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent)
    {
        // Only the bottom-right visible cell is given DONE in onItemSelected, so in practice only
        // that cell triggers calculate. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.calculate();
            return true;
        }
        return false;
    }

    public final void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id)
    {
        // This reads the spinner's own selection, not the position argument. Position 0 gives 2×2
        // and position 3 gives 5×5. Because the grid has five rows, a position above 3 would put
        // the DONE index below outside the array.
        this.dimension = this.sizeSpinner.getSelectedItemPosition() + 2;
        for (int i = 0; i < this.variableInputs.length; ++i) {
            for (int j = 0; j < this.variableInputs[0].length; ++j) {
                if (i < this.dimension && j < this.dimension) {
                    this.variableInputs[i][j].setVisibility(View.VISIBLE);
                    this.variableInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    this.variableInputs[i][j].setVisibility(View.GONE);
                    this.variableInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }
        // The bottom-right visible cell gets DONE, so pressing it on the keyboard runs
        // calculate. dimension is at least 2 here, so the index stays in range.
        this.variableInputs[this.dimension - 1][this.dimension - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Any shown answer belongs to the previous size, so it is reset to "-" and the chalkboard
        // is hidden.
        this.showResults(null);
    }

    public final void onNothingSelected(final AdapterView adapterView)
    {
    }

    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count)
    {
    }

    public final void calculate()
    {
        // Values are parsed row by row into a dimension-sized array. The first field that fails to
        // parse or yields null is flagged, its error is shown, and the method returns before
        // anything is decomposed or saved.
        final double[][] array = new double[this.dimension][this.dimension];
        int i = 0;
    Label_0027:
        while (i < this.dimension) {
            for (int j = 0; j < this.dimension; ++j) {
                try {
                    array[i][j] = NumberParser.parse(this.variableInputs[i][j]);
                }
                catch (NumberFormatException | NullPointerException ex) {
                    this.showInputError(this.context, this.variableInputs[i][j], this.getErrorMessage(1));
                    return;
                }
            }
            ++i;
            // This only advances to the next row; the label has no other effect on the flow.
            continue Label_0027;
        }
        try {
            // Building or decomposing the matrix can throw a RuntimeException. The message
            // "erro_illegal_dimension" selects error message 7, and any other message selects 8.
            // Both are attached to the top-left cell.
            final Matrix matrix = new Matrix(array);
            // Indexes 0, 1 and 2 are shown as L, U and P in showResults. The memory receives
            // them in reverse order: P, then U, then L. firstResult keeps the serialized L.
            final Matrix[] luDecompose = matrix.luDecompose();
            this.firstResult = luDecompose[0].serialize();
            this.memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, luDecompose[2].toHtml(), luDecompose[2].serialize()));
            this.memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, luDecompose[1].toHtml(), luDecompose[1].serialize()));
            // L reuses the string already stored in firstResult rather than serializing it a
            // second time.
            this.memory.saveMatrix(new HistoryItem(MemoryStore.TYPE_MATRIX, luDecompose[0].toHtml(), this.firstResult));
            this.showResults(luDecompose);
        }
        catch (RuntimeException ex2) {
            if (ex2.getMessage().equals("erro_illegal_dimension")) {
                this.showInputError(this.context, this.variableInputs[0][0], this.getErrorMessage(7));
            } else {
                this.showInputError(this.context, this.variableInputs[0][0], this.getErrorMessage(8));
            }
        }
    }

    public final void clearInputs()
    {
        // All 25 fields are emptied, the three answers are set to "-", errors are cleared, and
        // focus returns to the top-left cell.
        for (int length = this.variableInputs.length, i = 0; i < length; ++i) {
            for (int j = 0; j < this.variableInputs[0].length; ++j) {
                this.variableInputs[i][j].setText("");
            }
        }
        this.answerL.setText("-");
        this.answerU.setText("-");
        this.answerP.setText("-");
        this.clearErrors();
        this.variableInputs[0][0].requestFocus();
    }

    public final void clearErrors()
    {
        for (int length = this.variableInputs.length, i = 0; i < length; ++i) {
            for (int j = 0; j < this.variableInputs[0].length; ++j) {
                this.variableInputs[i][j].setError(null);
            }
        }
    }

    public final void showInputError(final Context context, final TextInputEditText textInputEditText, final String text)
    {
        // Focus and the keyboard move to the faulty field. The call to showResults(null) removes
        // earlier answers so an old L, U and P are not left next to the error.
        textInputEditText.setError(text);
        textInputEditText.requestFocus();
        showKeyboard(context, textInputEditText);
        this.showResults(null);
    }

    public final void showResults(final Matrix[] array)
    {
        // A non-null argument must hold at least three matrices ordered L, U, P. On success the
        // app bar collapses, the keyboard hides, errors clear, and the chalkboard becomes visible
        // with its button wired to onClick.
        if (array != null) {
            this.answerL.setText(Html.fromHtml(array[0].toHtml()));
            this.answerU.setText(Html.fromHtml(array[1].toHtml()));
            this.answerP.setText(Html.fromHtml(array[2].toHtml()));
            ((FormulaActivity)this.context).collapseAppBar();
            hideKeyboard(this.context, this.variableInputs[0][0]);
            this.clearErrors();
            this.chalkboard.setVisibility(View.VISIBLE);
            this.chalkboardButton.setOnClickListener(this);
        } else {
            // On reset the chalkboard button's listener is detached, so the hidden panel's button
            // cannot trigger code 2 until the next successful calculation.
            this.answerL.setText("-");
            this.answerU.setText("-");
            this.answerP.setText("-");
            this.chalkboard.setVisibility(View.GONE);
            this.chalkboardButton.setOnClickListener(null);
        }
    }
}
