/*
 * Routes three kinds of UI events to the screens that own them, with kind choosing the branch. The
 * drawer branch only records the tapped item on MainActivity and closes the drawer, so the action
 * runs after the close. The operand popup branch unwraps target down to its fragment. It then
 * empties the operand, copies the parsed values to the clipboard as text, or reads the clipboard
 * and writes the values back into the fields. Copy writes text with serialize and paste reads it
 * with parse. Pasted numbers go through ViewUtils.formatNumber so that NumberParser can read them
 * again.
 */
package popup;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import app.listener.ClickAnimationListener;

import app.actionbar.ClickDispatcher;
import app.base.LearnIntegralFragment;
import app.formula.ComplexAlgebraicFragment;
import app.formula.ComplexPolarFragment;
import app.formula.DeterminantFragment;
import app.formula.FormulaPopupAnimationListener;
import app.formula.MatrixAddSubFragment;
import app.formula.MatrixAddSubFragment2;
import app.formula.MatrixCofactorFragment;
import app.formula.MatrixMinorFragment;
import app.formula.MatrixMultiplyFragment;
import app.formula.MatrixOppositeFragment;
import app.formula.MatrixRankFragment;
import app.formula.MatrixSystemFragment;
import app.formula.MenuAnimatorListener;
import app.formula.MenuPopupAnimEndListener;
import app.formula.PopupMenuAnimEndListener;
import app.formula.PopupMenuAnimationListener;
import app.formula.PopupMenuAnimatorListener;
import app.html.CommonUtils;
import app.listener.OnItemClickListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.ComplexNumber;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * One handler object for several app callbacks; kind picks the callback and fixes the class of
 * target.
 * <ul>
 * <li>18: row tap of the integral lesson (target LearnIntegralFragment): shows the lesson hint.</li>
 * <li>19 to 29: the clean / copy / paste popup of an operand (target the listener that opened the
 * popup, see onMenuItemClick).</li>
 * <li>30: MainActivity's navigation drawer (target MainActivity).</li>
 * </ul>
 */
public final class PopupMenuHandler implements PopupMenu.OnMenuItemClickListener,
        NavigationView.OnNavigationItemSelectedListener, OnItemClickListener {

    /**
     * Picks the callback branch. The class of target must match it, or the casts below throw
     * ClassCastException.
     */
    public final int kind;
    /**
     * For kinds 19 to 29, a listener wrapper; each branch reaches the fragment through one or two
     * of its fields.
     */
    public final Object target;

    /**
     * Stores both values as given. A target of the wrong class for kind only fails when a callback
     * casts it.
     */
    public PopupMenuHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 18: a tap on a row of the integral lesson shows the same hint as the derivative lesson.
     */
    @Override
    public void onItemClick(View v, int position) {
        // The cast needs target to be a LearnIntegralFragment. The view and position are not read,
        // so every row shows the same toast.
        Context context = ((LearnIntegralFragment) target).context;
        Toast.makeText(context, context.getResources().getString(R.string.learn_derivative_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * Kind 30: stores the tapped drawer item and closes the drawer. MainActivity runs the item's
     * action once the drawer has closed.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // MainActivity.onCreate registers this handler with kind 30 and itself as target, so the
        // cast holds.
        MainActivity activity = (MainActivity) target;
        // The id is saved before the drawer closes, so it is in place when the close callback runs.
        activity.selectedItemId = menuItem.getItemId();
        // Closing the drawer is what later leads to runSelectedItem; the item's action is not run
        // here.
        activity.drawerLayout.closeDrawer(activity.navigationView);
        // True marks the item as handled, so the drawer shows it as the selected item.
        return true;
    }

    /**
     * Clean empties the operand's cells, hides the result and focuses the first cell; copy puts
     * the operand on the clipboard in its text form (the first empty or bad cell stops it with a
     * message); paste fills the operand from that text, changing the sizes first, and shows a
     * message when the clipboard holds no such value. Other items are not handled.
     * <p>
     * 19 z2 of the algebraic complex page, 20 z2 of the polar complex page, 21 B of A + B,
     * 22 the cofactor page, 23 the determinant page, 24 the minor page, 25 A of A times B,
     * 26 the opposite page, 27 the rank page, 28 B of A - B, 29 B of the linear system.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Any other item returns false, so the popup treats it as not handled and the switch runs
        // only for these three actions.
        if (id != R.id.action_popup_clean && id != R.id.action_popup_copy && id != R.id.action_popup_paste) {
            return false;
        }
        // Each case unwraps target the way its page's listener holds the fragment, then cleans,
        // copies or pastes that page's operand.
        switch (kind) {
            case 19: {
                ComplexAlgebraicFragment fragment = (ComplexAlgebraicFragment) ((MenuPopupAnimEndListener) target).dispatcher.target;
                if (id == R.id.action_popup_clean) {
                    // Clean also resets the stored real part and the result texts, '-' for the
                    // result and '' for the steps, along with the two fields.
                    fragment.real2 = 0.0;
                    fragment.resultText = "-";
                    fragment.solutionText = "";
                    fragment.z2RealInput.setText("");
                    fragment.z2ImagInput.setText("");
                    fragment.showResult(null);
                    fragment.clearErrors();
                    // Focus goes back to z2's real part so input can start again at its first
                    // field.
                    fragment.z2RealInput.requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    double imaginary;
                    try {
                        // The real part goes straight into real2 and the imaginary part into a
                        // local. An empty or malformed field throws, which ends the copy with the
                        // empty-field message; real2 may then already hold the new real part.
                        fragment.real2 = NumberParser.parse(fragment.z2RealInput);
                        imaginary = NumberParser.parse(fragment.z2ImagInput);
                    } catch (NumberFormatException | NullPointerException e) {
                        CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_copy_fail_empty, fragment.context);
                        return true;
                    }
                    // The number is built only to get its clipboard text from serialize, the form
                    // readComplex parses on paste.
                    ComplexNumber complexNumber = new ComplexNumber(fragment.context);
                    complexNumber.real = fragment.real2;
                    complexNumber.imaginary = imaginary;
                    ViewUtils.copyToClipboard(fragment.context, complexNumber.serialize());
                } else {
                    // A null from readComplex shows the paste error and leaves both fields as they
                    // were.
                    ComplexNumber pasted = readComplex(fragment.context);
                    if (pasted == null) {
                        CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                        return true;
                    }
                    // formatNumber writes plain text with '.' as separator, which NumberParser
                    // reads back; 2.0 is written as '2' and 0.25 stays '0.25'.
                    fragment.z2RealInput.setText(ViewUtils.formatNumber(pasted.getReal()));
                    fragment.z2ImagInput.setText(ViewUtils.formatNumber(pasted.getImaginary()));
                }
                // Every handled action returns true, including those that only showed an error
                // message.
                return true;
            }
            case 20: {
                // This page's listener keeps the fragment behind its owner field instead of a
                // dispatcher.
                ComplexPolarFragment fragment = (ComplexPolarFragment) ((PopupMenuAnimatorListener) target).owner.target;
                if (id == R.id.action_popup_clean) {
                    // Clean zeroes both stored polar values and clears the result value and HTML,
                    // then focuses the modulus field.
                    fragment.modulus2 = 0.0;
                    fragment.angle2 = 0.0;
                    fragment.resultValue = "-";
                    fragment.resultHtml = "";
                    fragment.z2ModulusField.setText("");
                    fragment.z2AngleField.setText("");
                    fragment.showResult(null);
                    fragment.clearErrors();
                    fragment.z2ModulusField.requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    try {
                        // The modulus is parsed before the angle. If the angle fails, the copy
                        // stops with the message, but modulus2 already holds the new modulus.
                        fragment.modulus2 = NumberParser.parse(fragment.z2ModulusField);
                        fragment.angle2 = NumberParser.parse(fragment.z2AngleField);
                    } catch (NumberFormatException | NullPointerException e) {
                        CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_copy_fail_empty, fragment.context);
                        return true;
                    }
                    // Modulus and angle travel in the real and imaginary slots, as for z1.
                    ComplexNumber complexNumber = new ComplexNumber(fragment.context);
                    complexNumber.real = fragment.modulus2;
                    complexNumber.imaginary = fragment.angle2;
                    ViewUtils.copyToClipboard(fragment.context, complexNumber.serialize());
                } else {
                    ComplexNumber pasted = readComplex(fragment.context);
                    if (pasted == null) {
                        CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                        return true;
                    }
                    // The pasted real slot fills the modulus and the imaginary slot fills the
                    // angle, so any complex text on the clipboard pastes here as modulus and
                    // angle.
                    fragment.z2ModulusField.setText(ViewUtils.formatNumber(pasted.getReal()));
                    fragment.z2AngleField.setText(ViewUtils.formatNumber(pasted.getImaginary()));
                }
                return true;
            }
            case 21: {
                // As in case 19, the fragment sits behind the listener's dispatcher field.
                MatrixAddSubFragment fragment = (MatrixAddSubFragment) ((PopupMenuAnimEndListener) target).dispatcher.target;
                if (id == R.id.action_popup_clean) {
                    // Clean empties the whole B grid and resets lastResult, so no earlier result
                    // text remains.
                    clearCells(fragment.matrixBInputs);
                    fragment.showResult(null);
                    fragment.lastResult = "";
                    fragment.clearErrors();
                    fragment.matrixBInputs[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    // Only the rowCount x columnCount cells in use are read; cells outside the
                    // chosen size are ignored.
                    copyCells(fragment.context, fragment.matrixBInputs, fragment.rowCount, fragment.columnCount);
                } else {
                    Matrix pasted = readMatrix(fragment.context);
                    if (pasted != null) {
                        // A and B share one size on this page.
                        fragment.rowCount = pasted.rows;
                        fragment.columnCount = pasted.columns;
                        // Spinner positions start at size 1, so a 3x4 paste selects row position 2
                        // and column position 3.
                        fragment.rowsSpinner.setSelection(pasted.rows - 1);
                        fragment.colsSpinner.setSelection(pasted.columns - 1);
                        // fillCells returns false when the pasted matrix is larger than the grid.
                        // The sizes and spinners set above stay changed, and the paste error
                        // follows.
                        if (fillCells(fragment.matrixBInputs, pasted)) {
                            return true;
                        }
                    }
                    // Reached when the clipboard held no matrix or the matrix did not fit the
                    // grid.
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                }
                return true;
            }
            case 22: {
                // Here the fragment is two wrappers deep: the ClickAnimationListener's target is a
                // ClickDispatcher, whose target is the page.
                MatrixCofactorFragment fragment = (MatrixCofactorFragment) ((ClickDispatcher) ((ClickAnimationListener) target).target).target;
                if (id == R.id.action_popup_clean) {
                    clearCells(fragment.matrixInputs);
                    fragment.showResult(null);
                    fragment.solutionText = "";
                    fragment.clearErrors();
                    fragment.matrixInputs[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    // The cofactor page holds one square size, so matrixSize is passed as both
                    // dimensions.
                    copyCells(fragment.activity, fragment.matrixInputs, fragment.matrixSize, fragment.matrixSize);
                } else {
                    Matrix pasted = readMatrix(fragment.activity);
                    // Square matrices only; the size spinner starts at 2x2.
                    if (pasted != null && pasted.rows == pasted.columns && pasted.rows >= 2) {
                        fragment.matrixSize = pasted.rows;
                        // Position 0 is 2x2, so a 4x4 paste selects position 2.
                        fragment.sizeSpinner.setSelection(pasted.rows - 2);
                        if (fillCells(fragment.matrixInputs, pasted)) {
                            return true;
                        }
                    }
                    // Shapes the check rejects, such as 2x3 or 1x1, end here with the size left as
                    // it was.
                    CommonUtils.showResourceString(fragment.activity, R.string.error_clipboard_past_fail, fragment.activity);
                }
                return true;
            }
            case 23: {
                DeterminantFragment fragment = (DeterminantFragment) ((ClickDispatcher) ((ClickAnimationListener) target).target).target;
                if (id == R.id.action_popup_clean) {
                    // Same steps as the cofactor page, with rdkText as the stored text that is
                    // cleared.
                    clearCells(fragment.cellInputs);
                    fragment.showResult(null);
                    fragment.rdkText = "";
                    fragment.clearErrors();
                    fragment.cellInputs[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    copyCells(fragment.context, fragment.cellInputs, fragment.matrixSize, fragment.matrixSize);
                } else {
                    Matrix pasted = readMatrix(fragment.context);
                    // Only square matrices of size 2 or more pass, matching a spinner whose
                    // position 0 is 2x2.
                    if (pasted != null && pasted.rows == pasted.columns && pasted.rows >= 2) {
                        fragment.matrixSize = pasted.rows;
                        fragment.matrixSpinner.setSelection(pasted.rows - 2);
                        if (fillCells(fragment.cellInputs, pasted)) {
                            return true;
                        }
                    }
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                }
                return true;
            }
            case 24: {
                // The minor page follows the same square-only rules and spinner offset as the
                // cofactor and determinant pages.
                MatrixMinorFragment fragment = (MatrixMinorFragment) ((ClickDispatcher) ((ClickAnimationListener) target).target).target;
                if (id == R.id.action_popup_clean) {
                    clearCells(fragment.matrixInputs);
                    fragment.showResult(null);
                    fragment.resultFormula = "";
                    fragment.clearErrors();
                    fragment.matrixInputs[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    copyCells(fragment.context, fragment.matrixInputs, fragment.matrixSize, fragment.matrixSize);
                } else {
                    Matrix pasted = readMatrix(fragment.context);
                    if (pasted != null && pasted.rows == pasted.columns && pasted.rows >= 2) {
                        fragment.matrixSize = pasted.rows;
                        fragment.sizeSpinner.setSelection(pasted.rows - 2);
                        if (fillCells(fragment.matrixInputs, pasted)) {
                            return true;
                        }
                    }
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                }
                return true;
            }
            case 25: {
                // FormulaPopupAnimationListener keeps the fragment behind its fragment field;
                // operand A has rowsA x colsA cells.
                MatrixMultiplyFragment fragment = (MatrixMultiplyFragment) ((FormulaPopupAnimationListener) target).fragment.target;
                if (id == R.id.action_popup_clean) {
                    clearCells(fragment.matrixAFields);
                    fragment.showResult(null);
                    fragment.lastResult = "";
                    fragment.clearErrors();
                    fragment.matrixAFields[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    // Copy reads only A's rowsA x colsA cells.
                    copyCells(fragment.activity, fragment.matrixAFields, fragment.rowsA, fragment.colsA);
                } else {
                    Matrix pasted = readMatrix(fragment.activity);
                    if (pasted != null) {
                        // A's columns are B's rows, so pasting A also resizes B.
                        fragment.rowsA = pasted.rows;
                        fragment.colsA = pasted.columns;
                        // A's spinners start at size 1, as on the addition page, so positions are
                        // the sizes minus one.
                        fragment.rowsSpinner.setSelection(pasted.rows - 1);
                        fragment.colsSpinner.setSelection(pasted.columns - 1);
                        if (fillCells(fragment.matrixAFields, pasted)) {
                            return true;
                        }
                    }
                    CommonUtils.showResourceString(fragment.activity, R.string.error_clipboard_past_fail, fragment.activity);
                }
                return true;
            }
            case 26: {
                // On this page m and n hold the row and column counts, and am and an are their
                // spinners, as the paste branch pairs them.
                MatrixOppositeFragment fragment = (MatrixOppositeFragment) ((ClickDispatcher) ((ClickAnimationListener) target).target).target;
                if (id == R.id.action_popup_clean) {
                    clearCells(fragment.varGrid);
                    fragment.showResult(null);
                    fragment.lastResult = "";
                    fragment.clearErrors();
                    fragment.varGrid[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    // m x n cells are read, so a 2x3 operand copies six values.
                    copyCells(fragment.context, fragment.varGrid, fragment.m, fragment.n);
                } else {
                    Matrix pasted = readMatrix(fragment.context);
                    if (pasted != null) {
                        fragment.m = pasted.rows;
                        fragment.n = pasted.columns;
                        fragment.am.setSelection(pasted.rows - 1);
                        fragment.an.setSelection(pasted.columns - 1);
                        if (fillCells(fragment.varGrid, pasted)) {
                            return true;
                        }
                    }
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                }
                return true;
            }
            case 27: {
                // Rank takes any shape, so paste needs no shape check; only fillCells limits the
                // size to the grid.
                MatrixRankFragment fragment = (MatrixRankFragment) ((ClickDispatcher) ((ClickAnimationListener) target).target).target;
                if (id == R.id.action_popup_clean) {
                    clearCells(fragment.matrixInputs);
                    fragment.showResult(null);
                    fragment.resultText = "";
                    fragment.clearErrors();
                    fragment.matrixInputs[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    copyCells(fragment.context, fragment.matrixInputs, fragment.rowCount, fragment.columnCount);
                } else {
                    Matrix pasted = readMatrix(fragment.context);
                    if (pasted != null) {
                        fragment.rowCount = pasted.rows;
                        fragment.columnCount = pasted.columns;
                        fragment.rowSpinner.setSelection(pasted.rows - 1);
                        fragment.columnSpinner.setSelection(pasted.columns - 1);
                        if (fillCells(fragment.matrixInputs, pasted)) {
                            return true;
                        }
                    }
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                }
                return true;
            }
            case 28: {
                // The subtraction page's listener keeps the fragment behind its fragment field;
                // only B's cells are handled here.
                MatrixAddSubFragment2 fragment = (MatrixAddSubFragment2) ((PopupMenuAnimationListener) target).fragment.target;
                if (id == R.id.action_popup_clean) {
                    clearCells(fragment.matrixBInputs);
                    fragment.showResult(null);
                    fragment.formulaText = "";
                    fragment.clearErrors();
                    fragment.matrixBInputs[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    copyCells(fragment.context, fragment.matrixBInputs, fragment.rowCount, fragment.columnCount);
                } else {
                    Matrix pasted = readMatrix(fragment.context);
                    if (pasted != null) {
                        fragment.rowCount = pasted.rows;
                        fragment.columnCount = pasted.columns;
                        fragment.rowsSpinner.setSelection(pasted.rows - 1);
                        fragment.columnsSpinner.setSelection(pasted.columns - 1);
                        if (fillCells(fragment.matrixBInputs, pasted)) {
                            return true;
                        }
                    }
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                }
                return true;
            }
            case 29: {
                // MenuAnimatorListener keeps the fragment behind owner; B is the system's column
                // of constants.
                MatrixSystemFragment fragment = (MatrixSystemFragment) ((MenuAnimatorListener) target).owner.target;
                if (id == R.id.action_popup_clean) {
                    clearCells(fragment.varBInputs);
                    fragment.showResult(null);
                    fragment.solutionText = "";
                    fragment.clearErrors();
                    fragment.varBInputs[0][0].requestFocus();
                } else if (id == R.id.action_popup_copy) {
                    // B is the column of constants: one per equation.
                    copyCells(fragment.context, fragment.varBInputs, fragment.matrixSize, 1);
                } else {
                    Matrix pasted = readMatrix(fragment.context);
                    // Only a column fits B; its length sets the number of equations.
                    if (pasted != null && pasted.columns == 1 && pasted.rows >= 2) {
                        // matrixSize is the number of equations and its spinner starts at 2, so a
                        // 3x1 paste selects position 1.
                        fragment.matrixSize = pasted.rows;
                        fragment.sizeSpinner.setSelection(pasted.rows - 2);
                        if (fillCells(fragment.varBInputs, pasted)) {
                            return true;
                        }
                    }
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_past_fail, fragment.context);
                }
                return true;
            }
        }
        // Kinds outside 19 to 29, such as 18 or 30, report the menu click as not handled.
        return false;
    }

    /**
     * Empties every cell of the grid, the hidden ones too.
     */
    private static void clearCells(TextInputEditText[][] cells) {
        // Every row of the array is walked, not only the rows in use, so cells shown after a later
        // resize are empty too.
        for (TextInputEditText[] row : cells) {
            for (TextInputEditText cell : row) {
                cell.setText("");
            }
        }
    }

    /**
     * Copies the first rows x columns cells as a Matrix text. The first empty or bad cell shows
     * a message and nothing is copied.
     */
    private static void copyCells(Context context, TextInputEditText[][] cells, int rows, int columns) {
        // The values are gathered first, so the clipboard is written only when every cell parses.
        double[][] values = new double[rows][columns];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                try {
                    // Indexing needs the grid to be at least rows x columns; NumberParser throws
                    // on empty or malformed text.
                    values[row][col] = NumberParser.parse(cells[row][col]);
                } catch (NumberFormatException | NullPointerException e) {
                    CommonUtils.showResourceString(context, R.string.error_clipboard_copy_fail_empty, context);
                    return;
                }
            }
        }
        // serialize gives the text that Matrix.parse reads back in readMatrix.
        ViewUtils.copyToClipboard(context, new Matrix(values).serialize());
    }

    /**
     * The matrix on the clipboard, or null when there is none.
     */
    private static Matrix readMatrix(Context context) {
        // readClipboard gives null for an empty clipboard or an item without text.
        String clipText = ViewUtils.readClipboard(context);
        // Matrix.parse's result is passed on as is; callers take null as nothing to paste.
        return clipText == null ? null : Matrix.parse(context, clipText);
    }

    /**
     * The complex number on the clipboard, or null when there is none.
     */
    private static ComplexNumber readComplex(Context context) {
        String clipText = ViewUtils.readClipboard(context);
        // Same path as readMatrix, with ComplexNumber.parse reading the text.
        return clipText == null ? null : ComplexNumber.parse(context, clipText);
    }

    /**
     * Writes the matrix into the first cells of the grid. False when it does not fit; the cells
     * written before that keep their new text.
     */
    private static boolean fillCells(TextInputEditText[][] cells, Matrix matrix) {
        // An index past the grid throws ArrayIndexOutOfBoundsException, caught below. A 5x5 paste
        // into a 4x4 grid writes row 0's first four cells, fails at column 4 and returns false.
        try {
            for (int row = 0; row < matrix.rows; row++) {
                for (int col = 0; col < matrix.columns; col++) {
                    // formatNumber gives plain text such as '3' for 3.0, which NumberParser
                    // accepts on the next calculation.
                    cells[row][col].setText(ViewUtils.formatNumber(matrix.data[row][col]));
                }
            }
            // True only after every value of the matrix has been written.
            return true;
        } catch (Exception e) {
            // Any exception, not only an index error, ends the fill as false.
            return false;
        }
    }
}
