/*
 * Lets the user enter a matrix of up to 5x5 numbers and shows its rank. onAttach keeps the host
 * context, onCreateView looks up the 25 input fields and the buttons, and onViewCreated wires the
 * listeners, picks a 2x2 grid and clears the inputs. Spinner changes resize the visible grid
 * through onItemSelected. The calc button, after its click animation, or the keyboard's done
 * action on the last visible cell leads to calculateRank, which parses the visible cells, reduces
 * them by Gaussian elimination and passes the rank to showResult.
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

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.actionbar.ClickDispatcher;
import app.widget.Matrix;
import app.base.BaseFragment;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.calc.dialogs.CopyLongClickListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.html.CommonUtils;

public class MatrixRankFragment extends BaseFragment implements FormulaModeListener,
        View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher
{
    public TextView headerUnknown;
    public TextView gameResultAnswer;
    public TextInputEditText[][] matrixInputs;
    public Button calcButton;
    public Button chalkboardButton;
    public Spinner rowSpinner;
    public Spinner columnSpinner;
    public ImageButton equationButton;
    public ImageButton copyButton;
    public ImageButton matrixAButton;
    public LinearLayout chalkboardLayout;
    public FormulaChoiceListener formulaListener;
    public Context context;
    /**
     * resultSymbol is loaded from resources in onViewCreated and prefixes the shown answer;
     * resultText holds the rank formatted for display.
     */
    public String resultSymbol, resultText;
    /**
     * Written by calculateRank and clearInputs; showResult displays this field, not its own
     * argument.
     */
    public Double result;
    /**
     * rowCount and columnCount are the visible grid size and only the cells below them are parsed;
     * onItemSelected sets both from the spinner positions plus one.
     */
    public int rowCount = 2;
    public int columnCount = 2;
    
    /**
     * calcIcons and calcLabels are parallel arrays with one entry each for this single formula.
     */
    public final int[] calcIcons = new int[] {
            R.drawable.img_calc_matrix_rank
    };
    public final int[] calcLabels = new int[] {
            R.string.list_main_formula_matrix_rank
    };

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement FormulaChoiceListener or attaching fails. Later casts of context
        // to FormulaActivity also require the host to be that activity.
        if (context instanceof FormulaChoiceListener)
        {
            formulaListener = (FormulaChoiceListener) context;
        }
        else
        {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.list_main_formula_matrix_rank));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_matrix_rank);

        // Listeners go on all 25 fields, hidden ones included, so resizing the grid never needs to
        // rewire them.
        for (int i = 0; i < matrixInputs.length; i++)
        {
            for (int j = 0; j < matrixInputs[0].length; j++)
            {
                matrixInputs[i][j].setOnEditorActionListener(this);
                matrixInputs[i][j].addTextChangedListener(this);
            }
        }

        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        matrixAButton.setOnClickListener(this.matrixAClickListener);
        // The copy button shares matrixAButton's long-click listener.
        copyButton.setOnLongClickListener(this.matrixALongClickListener);
        matrixAButton.setOnLongClickListener(this.matrixALongClickListener);
        calcButton.setOnClickListener(this);

        rowSpinner.setOnItemSelectedListener(this);
        columnSpinner.setOnItemSelectedListener(this);
        // Position 1 becomes 2 rows and 2 columns through the +1 in onItemSelected.
        rowSpinner.setSelection(1);
        columnSpinner.setSelection(1);

        Resources res = context.getResources();

        equationButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_calc_matrix_rank));
        headerUnknown.setText(res.getString(R.string.list_main_formula_matrix_rank));

        resultSymbol = res.getString(R.string.formula_var_matrix_rank_symbol);

        BaseFragment.animateView(equationButton);
        // Runs last so the fields, result views and buttons looked up in onCreateView exist before
        // they are cleared.
        this.clearInputs();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_formula_matrix_rank, container, false);
        // Row i, column j of this table holds the id of cell a(i+1)(j+1). The loop below relies on
        // it being exactly 5x5 to match matrixInputs.
        final int[][] inputsIds =
        {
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
        },
        };
        matrixInputs = new TextInputEditText[5][5];
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < inputsIds[0].length; j++)
            {
                matrixInputs[i][j] = view.findViewById(inputsIds[i][j]);
            }
        }
        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);
        matrixAButton = view.findViewById(R.id.imb_var_matrix_a);
        headerUnknown = view.findViewById(R.id.txv_header_unknown);
        chalkboardLayout = view.findViewById(R.id.lnl_chalkboard);
        gameResultAnswer = view.findViewById(R.id.txv_game_result_answer);
        calcButton = view.findViewById(R.id.btn_calc);
        chalkboardButton = view.findViewById(R.id.btn_chalkboard);
        rowSpinner = view.findViewById(R.id.spn_am);
        columnSpinner = view.findViewById(R.id.spn_an);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_erase)
        {
            this.clearInputs();
            return true;
        }
        return false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Only the field whose text reached the getLengthLimit(LIMIT_REAL) threshold gets the error. Shorter
        // text in any field clears the errors of all fields.
        if (s.length() >= this.getLengthLimit(LIMIT_REAL))
        {
            for (int i = 0; i < matrixInputs.length; i++)
            {
                for (int j = 0; j < matrixInputs[0].length; j++)
                {
                    // A single watcher serves all 25 fields, so a reference comparison against
                    // each field's Editable finds the one that changed.
                    if (s == matrixInputs[i][j].getEditableText())
                    {
                        matrixInputs[i][j].setError(this.getErrorMessage(6));
                    }
                }
            }
        }
        else
        {
            this.clearErrors();
        }
    }

    @Override
    public final void onModeChanged(int choice)
    {
    }

    @Override
    public final void onClick(View v)
    {
        // Each button only starts a click animation. The work happens when the animation ends, in
        // an ActionEndListener that gets this fragment and a mode from 0 to 3, one per button.
        int id = v.getId();
        if (id == R.id.btn_calc)
        {
            ViewUtils.animateClick(this.calcButton, new ActionEndListener(this, 0));
        }
        else if (id == R.id.imb_equation)
        {
            ViewUtils.animateClick(this.equationButton, new ActionEndListener(this, 1));
        }
        else if (id == R.id.btn_chalkboard)
        {
            ViewUtils.animateClick(this.chalkboardButton, new ActionEndListener(this, 2));
        }
        else if (id == R.id.imb_copy)
        {
            ViewUtils.animateClick(this.copyButton, new ActionEndListener(this, 3));
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the last visible cell is given IME_ACTION_DONE, so finishing there calculates.
        // Other cells use NEXT, and returning false leaves focus movement to the system.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            this.calculateRank();
            return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Spinner positions must stay between 0 and 4, since the counts index the fixed 5x5 grid;
        // position 2 gives 3 rows.
        rowCount = rowSpinner.getSelectedItemPosition() + 1;
        columnCount = columnSpinner.getSelectedItemPosition() + 1;
        for (int i = 0; i < matrixInputs.length; i++)
        {
            for (int j = 0; j < matrixInputs[0].length; j++)
            {
                if (i < rowCount && j < columnCount)
                {
                    matrixInputs[i][j].setVisibility(View.VISIBLE);
                    matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                else
                {
                    matrixInputs[i][j].setVisibility(View.GONE);
                    matrixInputs[i][j].setImeOptions(EditorInfo.IME_ACTION_NONE);
                }
            }
        }
        // Runs after the loop so it overrides the NEXT option just given to the bottom-right
        // visible cell. Example: a 3x2 grid gives DONE to cell [2][1].
        matrixInputs[rowCount - 1][columnCount - 1].setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Any shown result belongs to the old size, so it is hidden.
        showResult(null);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }

    /**
     * Calculates the rank of the matrix by Gaussian elimination and shows it.
     */
    public final void calculateRank()
    {
        // Sized to the visible grid, so values left in hidden cells are ignored.
        double[][] a = new double[rowCount][columnCount];

        // Parses the matrix from the input fields and in case of invalid values shows an error
        for (int i = 0; i < rowCount; i++)
        {
            for (int j = 0; j < columnCount; j++)
            {
                try
                {
                    // The first cell that fails to parse stops the calculation. It gets the error
                    // and focus, the keyboard opens and any old result is hidden.
                    a[i][j] = NumberParser.parse(matrixInputs[i][j]);
                }
                catch (NumberFormatException | NullPointerException e)
                {
                    View v = matrixInputs[i][j];
                    ((TextInputEditText) v).setError(this.getErrorMessage(1));
                    v.requestFocus();
                    showKeyboard(context, v);
                    showResult(null);
                    return;
                }
            }
        }

        // Works on a copy of the input matrix
        Matrix matA = new Matrix(a);
        matA = matA.copy();

        // Also the row of the next pivot
        int rank = 0;

        // Iterates through columns
        for (int i = 0; i < matA.columns && rank < matA.rows; i++)
        {
            // Search max in i-th column from the pivot row down
            int max = rank;
            // Partial pivoting: the row with the largest magnitude in this column is chosen to
            // keep the division below well conditioned.
            for (int j = rank + 1; j < matA.rows; j++)
            {
                if (Math.abs(matA.data[j][i]) > Math.abs(matA.data[max][i]))
                {
                    max = j;
                }
            }

            // Skip column if max is 0
            if (Math.abs(matA.data[max][i]) < 1e-12)
            {
                // The column is treated as zero when its largest entry from the pivot row down is
                // below 1e-12. Example: [[1,2],[2,4]] pivots on 2, the other row
                // becomes [0,0], and the rank is 1.
                continue;
            }

            // Swap rows if necessary
            if (max != rank)
            {
                // Moves the pivot into row rank. Example: in [[2,1],[4,3]] column 0 picks the 4,
                // giving [[4,3],[2,1]].
                matA.swapRows(rank, max);
            }

            // Eliminate below pivot
            for (int j = rank + 1; j < matA.rows; j++)
            {
                // Continuing the example, factor is 2/4 = 0.5 and row 1 becomes [2-2, 1-1.5] =
                // [0,-0.5]. In column 1, -0.5 passes the 1e-12 test, so the rank is 2.
                double factor = matA.data[j][i] / matA.data[rank][i];
                // Starts at column i because entries to the left in rows below the pivot are
                // already zero from earlier pivots.
                for (int k = i; k < matA.columns; k++)
                {
                    matA.data[j][k] -= factor * matA.data[rank][k];
                }
            }
            // Each pivot found adds one to the rank, and the outer condition stops once every row
            // has a pivot, so the rank never exceeds the smaller of the row and column counts.
            rank++;
        }
        // The rank is stored as a Double because showResult and formatResult work with the shared
        // result field.
        result = (double) rank;

        resultText = ViewUtils.formatNumber(result);
        copyButton.setVisibility(View.VISIBLE);
        showResult(result);
    }

    /**
     * Clears all input fields, the errors and the shown result.
     */
    public final void clearInputs()
    {
        for (int i = 0; i < matrixInputs.length; i++)
        {
            for (int j = 0; j < matrixInputs[0].length; j++)
            {
                matrixInputs[i][j].setText("");
            }
        }
        // Resets the stored value; showResult(null) then puts the "-" placeholder in the answer
        // view and hides the chalkboard and copy button.
        result = 0.0;
        showResult(null);
        clearErrors();
        // Focus goes back to the top-left cell, which is visible for every grid size.
        matrixInputs[0][0].requestFocus();
    }

    /**
     * Clears the error messages from the input fields.
     */
    public final void clearErrors()
    {
        for (int i = 0; i < matrixInputs.length; i++)
        {
            for (int j = 0; j < matrixInputs[0].length; j++)
            {
                matrixInputs[i][j].setError(null);
            }
        }
    }

    /**
     * If the result is not null, shows the result and the chalkboard.
     * If the result is null, hides them.
     *
     * @param result value to be shown.
     */
    public final void showResult(Double result)
    {
        if (result != null)
        {
            // Shows this.result rather than the argument, so callers must set the field before
            // calling with a non-null value, as calculateRank does.
            gameResultAnswer.setText(Html.fromHtml(formatResult(resultSymbol, this.result)));

            ((FormulaActivity) context).collapseAppBar();
            // Hides the keyboard and clears leftover input errors once a valid answer is shown.
            BaseFragment.hideKeyboard(context, matrixInputs[0][0]);
            this.clearErrors();

            chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard button gets a click listener only while a result is shown and loses
            // it when the result is hidden.
            chalkboardButton.setOnClickListener(this);
        }
        else
        {
            gameResultAnswer.setText("-");

            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
        }
        copyButton.setVisibility(result != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Both listeners are built as the fragment is constructed, before onViewCreated attaches them
     * to the buttons.
     */
    public final ClickDispatcher matrixAClickListener = new ClickDispatcher(18, this);

    public final CopyLongClickListener matrixALongClickListener = new CopyLongClickListener(25, this);
}
