/*
 * Handles the clean, copy and paste choices of a popup menu for several calculator input forms,
 * and answers list item clicks with a short toast. The kind code fixed at construction picks the
 * form: 23 and 24 work on two text fields holding one complex value, 25 and the default branch on
 * a rectangular grid of cells, and 26 to 28 on a square grid. The target is not the fragment
 * itself but a listener wrapping it, unwrapped through one or two target fields that depend on the
 * kind. Copy parses every active field and puts a serialized ComplexNumber or Matrix on the
 * clipboard; paste parses the clipboard back, resizes the grid through its spinner and refills the
 * fields.
 */
package app.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import app.listener.ClickAnimationListener;

import app.base.LearnDerivativeFragment;
import app.formula.ComplexAlgebraicFragment;
import app.formula.ComplexPolarFragment;
import app.formula.LuDecompositionFragment;
import app.formula.MatrixAddSubFragment;
import app.formula.MatrixAdjugateFragment;
import app.formula.MatrixInverseFragment;
import app.formula.MatrixMultiplyByKFragment;
import app.formula.MenuPopupAnimEndListener;
import app.formula.PopupMenuAnimEndListener;
import app.formula.PopupMenuAnimatorListener;
import app.listener.OnItemClickListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.ComplexNumber;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.material.textfield.TextInputEditText;

/**
 * One class serves both callback interfaces; which one is used, and how target is cast, depends on
 * kind, so a mismatched kind and target pairing fails with a ClassCastException on the first
 * click.
 */
public class MultiCallback implements PopupMenu.OnMenuItemClickListener, OnItemClickListener {
	/**
	 * Selects the branch in onMenuItemClick: 23 to 28 each name one form, and any other value
	 * falls to the default branch for the grid behind MatrixMultiplyByKFragment.
	 */
	public final int kind;
	/**
	 * Holds the wrapper object that leads to the fragment, not the fragment; its expected type
	 * varies with kind as cast in each branch below.
	 */
	public Object target;
	public MultiCallback(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}
	@Override
	public final void onItemClick(View view, int i) {
		// Here target must be the fragment itself, unlike the menu branches where it is a wrapper
		// around the fragment.
		Context context = ((LearnDerivativeFragment) this.target).context;
		Toast.makeText(context, context.getResources().getString(R.string.learn_derivative_toast), Toast.LENGTH_SHORT).show();
	}
	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		switch (this.kind) {
			// Algebraic complex form: two fields holding the real and imaginary parts, reached
			// through the dispatcher of a MenuPopupAnimEndListener.
			case 23:
				int itemId = menuItem.getItemId();
				// Clean resets both the stored parts and the shown text, then returns focus to the
				// first field so the user can type at once.
				if (itemId == R.id.action_popup_clean) {
					ComplexAlgebraicFragment complexAlgebraicFragment = (ComplexAlgebraicFragment) ((MenuPopupAnimEndListener) this.target).dispatcher.target;
					// The stored parts are zeroed as well as the fields, so stale numbers do not
					// outlive an emptied form.
					complexAlgebraicFragment.real1 = 0.0;
					complexAlgebraicFragment.imag1 = 0.0;
					// A dash marks that no result exists, while the solution text is left empty.
					complexAlgebraicFragment.resultText = "-";
					complexAlgebraicFragment.solutionText = "";
					complexAlgebraicFragment.z1RealInput.setText("");
					complexAlgebraicFragment.z1ImagInput.setText("");
					complexAlgebraicFragment.showResult(null);
					complexAlgebraicFragment.clearErrors();
					complexAlgebraicFragment.z1RealInput.requestFocus();
				} else if (itemId == R.id.action_popup_copy) {
					ComplexAlgebraicFragment complexAlgebraicFragment2 = (ComplexAlgebraicFragment) ((MenuPopupAnimEndListener) this.target).dispatcher.target;
					double imaginary;
					try {
						// real1 is written before the imaginary field is parsed, so if only that
						// second parse fails, real1 keeps its new value while imag1 keeps its old
						// one.
						complexAlgebraicFragment2.real1 = NumberParser.parse(complexAlgebraicFragment2.z1RealInput);
						imaginary = NumberParser.parse(complexAlgebraicFragment2.z1ImagInput);
						complexAlgebraicFragment2.imag1 = imaginary;
					} catch (NumberFormatException | NullPointerException e) {
						ViewUtils.showMessage(complexAlgebraicFragment2.context, complexAlgebraicFragment2.getResources().getString(R.string.error_clipboard_copy_fail_empty));
						return true;
					}
					Context context = complexAlgebraicFragment2.context;
					// The value is built from the freshly parsed parts, then serialize gives the
					// text placed on the clipboard.
					ComplexNumber complexNumber = new ComplexNumber(context);
					complexNumber.real = complexAlgebraicFragment2.real1;
					complexNumber.imaginary = imaginary;
					ViewUtils.copyToClipboard(context, complexNumber.serialize());
				} else if (itemId == R.id.action_popup_paste) {
					ComplexAlgebraicFragment complexAlgebraicFragment3 = (ComplexAlgebraicFragment) ((MenuPopupAnimEndListener) this.target).dispatcher.target;
					Resources resources = complexAlgebraicFragment3.context.getResources();
					String clipText = ViewUtils.readClipboard(complexAlgebraicFragment3.context);
					if (clipText != null) {
						ComplexNumber pasted = ComplexNumber.parse(complexAlgebraicFragment3.context, clipText);
						if (pasted != null) {
							// Only the field text is set; real1 and imag1 are not updated here and
							// change on the next copy.
							complexAlgebraicFragment3.z1RealInput.setText(ViewUtils.formatNumber(pasted.getReal()));
							complexAlgebraicFragment3.z1ImagInput.setText(ViewUtils.formatNumber(pasted.getImaginary()));
							return true;
						}
					}
					ViewUtils.showMessage(complexAlgebraicFragment3.context, resources.getString(R.string.error_clipboard_past_fail));
				} else {
					// An item id this menu does not know is reported as unhandled.
					return false;
				}
				return true;
			// Polar complex form: a modulus field and an angle field, reached through the owner of
			// a PopupMenuAnimatorListener; the flow matches case 23 step for step.
			case 24:
				int itemId2 = menuItem.getItemId();
				if (itemId2 == R.id.action_popup_clean) {
					ComplexPolarFragment complexPolarFragment = (ComplexPolarFragment) ((PopupMenuAnimatorListener) this.target).owner.target;
					complexPolarFragment.modulus1 = 0.0;
					complexPolarFragment.angle1 = 0.0;
					// As in case 23, a dash marks the absence of a result and the detail text is
					// emptied.
					complexPolarFragment.resultValue = "-";
					complexPolarFragment.resultHtml = "";
					complexPolarFragment.z1ModulusField.setText("");
					complexPolarFragment.z1AngleField.setText("");
					complexPolarFragment.showResult(null);
					complexPolarFragment.clearErrors();
					complexPolarFragment.z1ModulusField.requestFocus();
				} else if (itemId2 == R.id.action_popup_copy) {
					ComplexPolarFragment complexPolarFragment2 = (ComplexPolarFragment) ((PopupMenuAnimatorListener) this.target).owner.target;
					double angle;
					try {
						// As in case 23, modulus1 is stored before the angle is parsed, so a
						// failing angle leaves modulus1 updated and angle1 unchanged.
						complexPolarFragment2.modulus1 = NumberParser.parse(complexPolarFragment2.z1ModulusField);
						angle = NumberParser.parse(complexPolarFragment2.z1AngleField);
						complexPolarFragment2.angle1 = angle;
					} catch (NumberFormatException | NullPointerException e) {
						ViewUtils.showMessage(complexPolarFragment2.context, complexPolarFragment2.getResources().getString(R.string.error_clipboard_copy_fail_empty));
						return true;
					}
					Context context2 = complexPolarFragment2.context;
					ComplexNumber complexNumber2 = new ComplexNumber(context2);
					// The modulus goes into the real slot and the angle into the imaginary slot,
					// so the text copied from this form holds the polar pair as entered, with no
					// conversion here.
					complexNumber2.real = complexPolarFragment2.modulus1;
					complexNumber2.imaginary = angle;
					ViewUtils.copyToClipboard(context2, complexNumber2.serialize());
				} else if (itemId2 == R.id.action_popup_paste) {
					ComplexPolarFragment complexPolarFragment3 = (ComplexPolarFragment) ((PopupMenuAnimatorListener) this.target).owner.target;
					Resources resources2 = complexPolarFragment3.context.getResources();
					String clipText2 = ViewUtils.readClipboard(complexPolarFragment3.context);
					if (clipText2 != null) {
						ComplexNumber pasted2 = ComplexNumber.parse(complexPolarFragment3.context, clipText2);
						if (pasted2 != null) {
							// Paste reverses that mapping, putting the real slot into the modulus
							// field and the imaginary slot into the angle field.
							complexPolarFragment3.z1ModulusField.setText(ViewUtils.formatNumber(pasted2.getReal()));
							complexPolarFragment3.z1AngleField.setText(ViewUtils.formatNumber(pasted2.getImaginary()));
							return true;
						}
					}
					ViewUtils.showMessage(complexPolarFragment3.context, resources2.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			// Rectangular grid reached through the dispatcher of a PopupMenuAnimEndListener; only
			// the matrixAInputs grid is cleared, copied or pasted here.
			case 25:
				int itemId3 = menuItem.getItemId();
				if (itemId3 == R.id.action_popup_clean) {
					MatrixAddSubFragment matrixAddSubFragment = (MatrixAddSubFragment) ((PopupMenuAnimEndListener) this.target).dispatcher.target;
					// Clean walks the whole allocated grid, not just the active rowCount by
					// columnCount region, using the width of the first row for every row.
					for (int row = 0; row < matrixAddSubFragment.matrixAInputs.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = matrixAddSubFragment.matrixAInputs;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					// The result is hidden, the cached result text is dropped and errors are
					// cleared before focus goes back to the top-left cell.
					matrixAddSubFragment.showResult(null);
					matrixAddSubFragment.lastResult = "";
					matrixAddSubFragment.clearErrors();
					matrixAddSubFragment.matrixAInputs[0][0].requestFocus();
				} else if (itemId3 == R.id.action_popup_copy) {
					MatrixAddSubFragment matrixAddSubFragment2 = (MatrixAddSubFragment) ((PopupMenuAnimEndListener) this.target).dispatcher.target;
					// Copy reads only the active region; for example with rowCount 2 and
					// columnCount 3 it parses six cells into a 2 by 3 array.
					double[][] values = new double[matrixAddSubFragment2.rowCount][matrixAddSubFragment2.columnCount];
					for (int row = 0; row < matrixAddSubFragment2.rowCount; row++) {
						for (int col = 0; col < matrixAddSubFragment2.columnCount; col++) {
							try {
								values[row][col] = NumberParser.parse(matrixAddSubFragment2.matrixAInputs[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showMessage(matrixAddSubFragment2.context, matrixAddSubFragment2.getResources().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(matrixAddSubFragment2.context, new Matrix(values).serialize());
				} else if (itemId3 == R.id.action_popup_paste) {
					MatrixAddSubFragment matrixAddSubFragment3 = (MatrixAddSubFragment) ((PopupMenuAnimEndListener) this.target).dispatcher.target;
					Resources resources3 = matrixAddSubFragment3.context.getResources();
					String clipText3 = ViewUtils.readClipboard(matrixAddSubFragment3.context);
					if (clipText3 != null) {
						// Matrix.parse returning null means the clipboard text is not a matrix,
						// which falls through to the failure message.
						Matrix pastedMatrix = Matrix.parse(matrixAddSubFragment3.context, clipText3);
						if (pastedMatrix != null) {
							int rows = pastedMatrix.rows;
							// The fragment takes the pasted size first, so the fill loop below
							// runs over the new dimensions.
							matrixAddSubFragment3.rowCount = rows;
							int columns = pastedMatrix.columns;
							matrixAddSubFragment3.columnCount = columns;
							// Spinner positions count from one cell, so a pasted 3 by 4 matrix
							// selects row position 2 and column position 3.
							matrixAddSubFragment3.rowsSpinner.setSelection(rows - 1);
							matrixAddSubFragment3.colsSpinner.setSelection(matrixAddSubFragment3.columnCount - 1);
							// Any exception while filling, for example a pasted size larger than
							// the input grid, drops to the failure message; by then the counts,
							// spinners and any cells already written keep their new values.
							try {
								for (int row = 0; row < matrixAddSubFragment3.rowCount; row++) {
									for (int col = 0; col < matrixAddSubFragment3.columnCount; col++) {
										matrixAddSubFragment3.matrixAInputs[row][col].setText(ViewUtils.formatNumber(pastedMatrix.data[row][col]));
									}
								}
								return true;
							} catch (Exception e) {
							}
						}
					}
					// Reached when the clipboard is empty, the text does not parse, or filling
					// threw.
					ViewUtils.showMessage(matrixAddSubFragment3.context, resources3.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			// Square grid reached through a ClickDispatcher held by a ClickAnimationListener;
			// cases 27, 28 and the default branch use the same two-step unwrap.
			case 26:
				int itemId4 = menuItem.getItemId();
				if (itemId4 == R.id.action_popup_clean) {
					MatrixAdjugateFragment matrixAdjugateFragment = (MatrixAdjugateFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					// Clean clears every allocated cell, using the first row's width for each row.
					for (int row = 0; row < matrixAdjugateFragment.inputCells.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = matrixAdjugateFragment.inputCells;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					matrixAdjugateFragment.showResult(null);
					matrixAdjugateFragment.lastResult = "";
					matrixAdjugateFragment.clearErrors();
					matrixAdjugateFragment.inputCells[0][0].requestFocus();
				} else if (itemId4 == R.id.action_popup_copy) {
					MatrixAdjugateFragment matrixAdjugateFragment2 = (MatrixAdjugateFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					// Copy parses a matrixSize by matrixSize block and aborts on the first bad
					// cell without touching the clipboard.
					double[][] values = new double[matrixAdjugateFragment2.matrixSize][matrixAdjugateFragment2.matrixSize];
					for (int row = 0; row < matrixAdjugateFragment2.matrixSize; row++) {
						for (int col = 0; col < matrixAdjugateFragment2.matrixSize; col++) {
							try {
								values[row][col] = NumberParser.parse(matrixAdjugateFragment2.inputCells[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showMessage(matrixAdjugateFragment2.context, matrixAdjugateFragment2.getResources().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(matrixAdjugateFragment2.context, new Matrix(values).serialize());
				} else if (itemId4 == R.id.action_popup_paste) {
					MatrixAdjugateFragment matrixAdjugateFragment3 = (MatrixAdjugateFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					Resources resources4 = matrixAdjugateFragment3.context.getResources();
					String clipText4 = ViewUtils.readClipboard(matrixAdjugateFragment3.context);
					if (clipText4 != null) {
						Matrix pastedMatrix = Matrix.parse(matrixAdjugateFragment3.context, clipText4);
						if (pastedMatrix != null) {
							int size = pastedMatrix.rows;
							// This form accepts only square matrices of at least two by two; a 2
							// by 3 or 1 by 1 paste skips straight to the failure message without
							// changing anything.
							if (size == pastedMatrix.columns && size >= 2) {
								matrixAdjugateFragment3.matrixSize = size;
								// The size spinner starts at two, so a pasted 4 by 4 matrix
								// selects position 2.
								matrixAdjugateFragment3.sizeSpinner.setSelection(size - 2);
								// An exception while filling, such as a size beyond the grid, ends
								// in the failure message with matrixSize and the spinner already
								// changed.
								try {
									for (int row = 0; row < matrixAdjugateFragment3.matrixSize; row++) {
										for (int col = 0; col < matrixAdjugateFragment3.matrixSize; col++) {
											matrixAdjugateFragment3.inputCells[row][col].setText(ViewUtils.formatNumber(pastedMatrix.data[row][col]));
										}
									}
									return true;
								} catch (Exception e) {
								}
							}
						}
					}
					ViewUtils.showMessage(matrixAdjugateFragment3.context, resources4.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			// Square grid like case 26, with its size held in dimension and a separate showResults
			// call used when cleaning.
			case 27:
				int itemId5 = menuItem.getItemId();
				if (itemId5 == R.id.action_popup_clean) {
					LuDecompositionFragment luDecompositionFragment = (LuDecompositionFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					for (int row = 0; row < luDecompositionFragment.variableInputs.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = luDecompositionFragment.variableInputs;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					luDecompositionFragment.showResults(null);
					luDecompositionFragment.firstResult = "";
					luDecompositionFragment.clearErrors();
					luDecompositionFragment.variableInputs[0][0].requestFocus();
				} else if (itemId5 == R.id.action_popup_copy) {
					LuDecompositionFragment luDecompositionFragment2 = (LuDecompositionFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					// Copy builds a dimension by dimension array and stops at the first cell that
					// will not parse.
					double[][] values = new double[luDecompositionFragment2.dimension][luDecompositionFragment2.dimension];
					for (int row = 0; row < luDecompositionFragment2.dimension; row++) {
						for (int col = 0; col < luDecompositionFragment2.dimension; col++) {
							try {
								values[row][col] = NumberParser.parse(luDecompositionFragment2.variableInputs[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showMessage(luDecompositionFragment2.context, luDecompositionFragment2.getResources().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(luDecompositionFragment2.context, new Matrix(values).serialize());
				} else if (itemId5 == R.id.action_popup_paste) {
					LuDecompositionFragment luDecompositionFragment3 = (LuDecompositionFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					Resources resources5 = luDecompositionFragment3.context.getResources();
					String clipText5 = ViewUtils.readClipboard(luDecompositionFragment3.context);
					if (clipText5 != null) {
						Matrix pastedMatrix = Matrix.parse(luDecompositionFragment3.context, clipText5);
						if (pastedMatrix != null) {
							int size = pastedMatrix.rows;
							// Same square and minimum-two check as case 26, with the spinner
							// offset of two: a 2 by 2 paste selects position 0.
							if (size == pastedMatrix.columns && size >= 2) {
								luDecompositionFragment3.dimension = size;
								luDecompositionFragment3.sizeSpinner.setSelection(size - 2);
								try {
									for (int row = 0; row < luDecompositionFragment3.dimension; row++) {
										for (int col = 0; col < luDecompositionFragment3.dimension; col++) {
											luDecompositionFragment3.variableInputs[row][col].setText(ViewUtils.formatNumber(pastedMatrix.data[row][col]));
										}
									}
									return true;
								} catch (Exception e) {
								}
							}
						}
					}
					ViewUtils.showMessage(luDecompositionFragment3.context, resources5.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			// Square grid like case 26, with its size held in size and the spinner named
			// dimensionSpinner.
			case 28:
				int itemId6 = menuItem.getItemId();
				if (itemId6 == R.id.action_popup_clean) {
					MatrixInverseFragment matrixInverseFragment = (MatrixInverseFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					for (int row = 0; row < matrixInverseFragment.matrixInputs.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = matrixInverseFragment.matrixInputs;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					matrixInverseFragment.showResult(null);
					// The cached result text is emptied along with hiding the result view.
					matrixInverseFragment.resultText = "";
					matrixInverseFragment.clearErrors();
					matrixInverseFragment.matrixInputs[0][0].requestFocus();
				} else if (itemId6 == R.id.action_popup_copy) {
					MatrixInverseFragment matrixInverseFragment2 = (MatrixInverseFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					// Copy parses a size by size block; one bad cell shows the message and nothing
					// is copied.
					double[][] values = new double[matrixInverseFragment2.size][matrixInverseFragment2.size];
					for (int row = 0; row < matrixInverseFragment2.size; row++) {
						for (int col = 0; col < matrixInverseFragment2.size; col++) {
							try {
								values[row][col] = NumberParser.parse(matrixInverseFragment2.matrixInputs[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showMessage(matrixInverseFragment2.context, matrixInverseFragment2.getResources().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(matrixInverseFragment2.context, new Matrix(values).serialize());
				} else if (itemId6 == R.id.action_popup_paste) {
					MatrixInverseFragment matrixInverseFragment3 = (MatrixInverseFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					Resources resources6 = matrixInverseFragment3.context.getResources();
					String clipText6 = ViewUtils.readClipboard(matrixInverseFragment3.context);
					if (clipText6 != null) {
						Matrix pastedMatrix = Matrix.parse(matrixInverseFragment3.context, clipText6);
						if (pastedMatrix != null) {
							int size = pastedMatrix.rows;
							// Rejects non-square pastes and anything smaller than two by two
							// before changing size or the spinner.
							if (size == pastedMatrix.columns && size >= 2) {
								matrixInverseFragment3.size = size;
								matrixInverseFragment3.dimensionSpinner.setSelection(size - 2);
								try {
									for (int row = 0; row < matrixInverseFragment3.size; row++) {
										for (int col = 0; col < matrixInverseFragment3.size; col++) {
											matrixInverseFragment3.matrixInputs[row][col].setText(ViewUtils.formatNumber(pastedMatrix.data[row][col]));
										}
									}
									return true;
								} catch (Exception e) {
								}
							}
						}
					}
					ViewUtils.showMessage(matrixInverseFragment3.context, resources6.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			// Every kind outside 23 to 28 lands here and is treated as the rectangular grid of
			// MatrixMultiplyByKFragment.
			default:
				int itemId7 = menuItem.getItemId();
				if (itemId7 == R.id.action_popup_clean) {
					MatrixMultiplyByKFragment matrixMultiplyByKFragment = (MatrixMultiplyByKFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					// Clean clears the full allocated inputMatrix, row by row up to the first
					// row's width.
					for (int row = 0; row < matrixMultiplyByKFragment.inputMatrix.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = matrixMultiplyByKFragment.inputMatrix;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					matrixMultiplyByKFragment.showResult(null);
					// formulaText is the cached text this form clears; the result view is hidden
					// first.
					matrixMultiplyByKFragment.formulaText = "";
					matrixMultiplyByKFragment.clearErrors();
					matrixMultiplyByKFragment.inputMatrix[0][0].requestFocus();
				} else if (itemId7 == R.id.action_popup_copy) {
					MatrixMultiplyByKFragment matrixMultiplyByKFragment2 = (MatrixMultiplyByKFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					// Copy reads the active rows by columns region only; for example 3 by 1 gives
					// three parsed cells.
					double[][] values = new double[matrixMultiplyByKFragment2.rows][matrixMultiplyByKFragment2.columns];
					for (int row = 0; row < matrixMultiplyByKFragment2.rows; row++) {
						for (int col = 0; col < matrixMultiplyByKFragment2.columns; col++) {
							try {
								values[row][col] = NumberParser.parse(matrixMultiplyByKFragment2.inputMatrix[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								// This form exposes activity instead of context, so messages and
								// clipboard calls pass that.
								ViewUtils.showMessage(matrixMultiplyByKFragment2.activity, matrixMultiplyByKFragment2.getResources().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(matrixMultiplyByKFragment2.activity, new Matrix(values).serialize());
				} else if (itemId7 == R.id.action_popup_paste) {
					MatrixMultiplyByKFragment matrixMultiplyByKFragment3 = (MatrixMultiplyByKFragment) ((ClickDispatcher) ((ClickAnimationListener) this.target).target).target;
					Resources resources7 = matrixMultiplyByKFragment3.activity.getResources();
					String clipText7 = ViewUtils.readClipboard(matrixMultiplyByKFragment3.activity);
					if (clipText7 != null) {
						// No shape check here: any matrix that parses is accepted, the counts are
						// set from it and the spinners follow.
						Matrix pastedMatrix = Matrix.parse(matrixMultiplyByKFragment3.activity, clipText7);
						if (pastedMatrix != null) {
							int rows = pastedMatrix.rows;
							matrixMultiplyByKFragment3.rows = rows;
							int columns = pastedMatrix.columns;
							matrixMultiplyByKFragment3.columns = columns;
							// Both spinners count from one, so a 1 by 2 paste selects row position
							// 0 and column position 1.
							matrixMultiplyByKFragment3.rowsSpinner.setSelection(rows - 1);
							matrixMultiplyByKFragment3.columnsSpinner.setSelection(matrixMultiplyByKFragment3.columns - 1);
							try {
								for (int row = 0; row < matrixMultiplyByKFragment3.rows; row++) {
									for (int col = 0; col < matrixMultiplyByKFragment3.columns; col++) {
										matrixMultiplyByKFragment3.inputMatrix[row][col].setText(ViewUtils.formatNumber(pastedMatrix.data[row][col]));
									}
								}
								return true;
							} catch (Exception e) {
							}
						}
					}
					// Shown when the clipboard has no text, the text is not a matrix, or filling
					// the cells threw.
					ViewUtils.showMessage(matrixMultiplyByKFragment3.activity, resources7.getString(R.string.error_clipboard_past_fail));
				} else {
					// Item ids other than clean, copy and paste are left unhandled for the popup
					// to pass on.
					return false;
				}
				return true;
		}
	}
}
