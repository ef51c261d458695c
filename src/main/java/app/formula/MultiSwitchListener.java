/*
 * Handles clean, copy and paste popup picks for three operand editors: kind 0 is a
 * matrix-transpose grid, kind 1 a two-component vector, and any other kind a three-component
 * vector. Each branch reaches its fragment through a chain of listener fields on target, then
 * works directly on that fragment's input views and cached values. Copy parses the inputs into a
 * matrix or vector and puts its text form on the clipboard; paste parses clipboard text back into
 * the same type and refills the inputs.
 */
package app.formula;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.actionbar.ClickDispatcher;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.Vector2D;
import app.vector.Vector3;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * The clean / copy / paste popup listener of several operands. The kind passed at construction
 * picks the behaviour and the type target is cast to, so each kind must be paired with the target
 * its case expects.
 */
public final class MultiSwitchListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Fixed at construction; it selects the switch branch and so the cast chain applied to target.
     */
    public final int kind;
    /**
     * Not final, so it can be replaced after construction; it must still match the listener type
     * the kind expects, or the cast throws ClassCastException.
     */
    public Object target;
    public MultiSwitchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean result;
        switch (this.kind) {
            case 0: {
                result = false;
                int id;
                id = item.getItemId();
                if (id == R.id.action_popup_clean) {
                    MatrixTransposeFragment matrixTransposeFragment = (MatrixTransposeFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) target).target).target;
                    // Clears every cell of the allocated grid, using row 0's length as the column
                    // count, rather than only the active rowCount by columnCount region, so cells
                    // beyond the current size are emptied too.
                    for (int i = 0; i < matrixTransposeFragment.matrixInputs.length; i++) {
                        for (int j = 0; j < matrixTransposeFragment.matrixInputs[0].length; j++) {
                            matrixTransposeFragment.matrixInputs[i][j].setText("");
                        }
                    }
                    // Resets the shown result and its cached copy, then puts focus back on the
                    // top-left cell.
                    matrixTransposeFragment.showResult(null);
                    matrixTransposeFragment.lastResult = "";
                    matrixTransposeFragment.clearErrors();
                    matrixTransposeFragment.matrixInputs[0][0].requestFocus();
                    result = true;
                    break;
                } else if (id == R.id.action_popup_copy) {
            		// Reaches the fragment through the ClickAnimationListener's target, a
            		// ClickDispatcher, and then that dispatcher's target; each branch of this case
            		// repeats the same chain.
            		MatrixTransposeFragment matrixTransposeFragment = (MatrixTransposeFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) target).target).target;
        			// get matrix data
        			double[][] matrixData = new double[matrixTransposeFragment.rowCount][matrixTransposeFragment.columnCount];
        			// Reads only the active region; for a 2 by 3 selection, six cells are parsed.
        			for (int r = 0 ; r < matrixTransposeFragment.rowCount ; r++) {
        				for (int c = 0 ; c < matrixTransposeFragment.columnCount ; c++) {
        					try {
        						matrixData[r][c] = NumberParser.parse(matrixTransposeFragment.matrixInputs[r][c]);
        					} catch (NumberFormatException | NullPointerException e) {
        						ViewUtils.showMessage(matrixTransposeFragment.context, matrixTransposeFragment.getResources().getString(R.string.error_clipboard_copy_fail_empty));
        						// The first empty or unparsable cell aborts the whole copy with a
        						// message, so nothing partial reaches the clipboard; true still
        						// marks the item as handled.
        						return true;
        					}
        				}
        			}
        			
        			// build a Matrix object
        			Matrix matrixObject = new Matrix(matrixData);
        			
        			// copying
        			ViewUtils.copyToClipboard(matrixTransposeFragment.context, matrixObject.serialize());
        			result = true;
                    break;
                } else if (id == R.id.action_popup_paste) {
        			MatrixTransposeFragment matrixTransposeFragment = (MatrixTransposeFragment) ((ClickDispatcher) ((app.listener.ClickAnimationListener) target).target).target;
        			// initializing resources
        			android.content.res.Resources res = matrixTransposeFragment.context.getResources();
        			
        			// pasting data
        			// getting data from clipboard
        			String clipboardValue = ViewUtils.readClipboard(matrixTransposeFragment.context);
        			// A null clipboard and text that Matrix.parse rejects with null both fall
        			// through to the paste-failure message below.
        			if (clipboardValue != null) {
        				Matrix matrixObject = Matrix.parse(matrixTransposeFragment.context, clipboardValue);
        				if (matrixObject != null) {
        					  // sets the number of rows and columns
        	                matrixTransposeFragment.rowCount = matrixObject.rows;
        	                matrixTransposeFragment.columnCount = matrixObject.columns;
        	
        	                // updates the rows & columns spinner
        	                matrixTransposeFragment.rowsSpinner.setSelection(matrixTransposeFragment.rowCount-1);
        	                matrixTransposeFragment.columnsSpinner.setSelection(matrixTransposeFragment.columnCount-1);
        	                
        	                // update the views
        	                try {
        	                	// These loops have no braces, so only setText repeats; an
        	                	// exception from a short data array or a missing input view is
        	                	// swallowed, and control drops to the error message.
        	                	for (int r = 0 ; r < matrixTransposeFragment.rowCount ; r++)
        	                		for (int c = 0 ; c < matrixTransposeFragment.columnCount ; c++)			                	
    	                				matrixTransposeFragment.matrixInputs[r][c].setText(ViewUtils.formatNumber(matrixObject.data[r][c]));
    	                	// This break leaves the switch and skips the error message that
    	                	// follows the if blocks.
    	                	result = true;
                    		break;
        	                } catch (Exception e) {}
        				}
        			}
        			
        			// error occurred
        			ViewUtils.showMessage(matrixTransposeFragment.context, res.getString(R.string.error_clipboard_past_fail));
        			result = true;
                    break;
                }
                // Reached only when the item is none of the three actions, which leaves result
                // false so the menu treats the click as unhandled.
                break;
            }
            case 1: {
                result = false;
                int id;
                id = item.getItemId();
                if (id == R.id.action_popup_clean) {
            // Kind 1 expects a FormulaMenuAnimationListener whose owner's target is the fragment.
            VectorFormulaFragment owner = (VectorFormulaFragment) ((FormulaMenuAnimationListener) target).owner.target;
            owner.bxValue = 0.0;
            owner.byValue = 0.0;
            // Clean resets the cached component values, result text and steps as well as the
            // visible inputs.
            owner.resultValue = "-";
            owner.stepsText = "";

            owner.bxInput.setText("");
            owner.byInput.setText("");
            owner.showResult(null);
            owner.clearErrors();
            owner.bxInput.requestFocus();
                    result = true;
                    break;
                } else if (id == R.id.action_popup_copy) {
            VectorFormulaFragment owner = (VectorFormulaFragment) ((FormulaMenuAnimationListener) target).owner.target;
            // get vector data
			try {
				// Parsed values go straight into the fragment fields, so if x parses and y fails,
				// bxValue keeps the new x while the copy is abandoned.
				owner.bxValue = NumberParser.parse(owner.bxInput);
				owner.byValue = NumberParser.parse(owner.byInput);
			} catch (NumberFormatException | NullPointerException e) {
				ViewUtils.showMessage(owner.context, owner.getResources().getString(R.string.error_clipboard_copy_fail_empty));
        		return true;
			}
					
			// create the vector
			app.vector.Vector2D vector = new app.vector.Vector2D(owner.context);
			vector.x = owner.bxValue;
			vector.y = owner.byValue;
			
			// copy vector
			ViewUtils.copyToClipboard(owner.context, vector.serialize());
        			result = true;
                    break;
                } else if (id == R.id.action_popup_paste) {
			VectorFormulaFragment owner = (VectorFormulaFragment) ((FormulaMenuAnimationListener) target).owner.target;
			// initializing resources
			android.content.res.Resources res = owner.context.getResources();
			
			// pasting data
			// getting data from clipboard
			String clipboardData = ViewUtils.readClipboard(owner.context);
			// Paste only refills the input views; bxValue and byValue keep their old values until
			// the next parse.
			if (clipboardData != null) {
				// create a vector from string
				app.vector.Vector2D vector = app.vector.Vector2D.parse(owner.context, clipboardData);					
				if (vector != null) {
					// update the views
					owner.bxInput.setText(ViewUtils.formatNumber(vector.getX()));
					owner.byInput.setText(ViewUtils.formatNumber(vector.getY()));
					result = true;
                    break;
				}
			}
			
			// error occurred
			ViewUtils.showMessage(owner.context, res.getString(R.string.error_clipboard_past_fail));
        			result = true;
                    break;
                }
                break;
            }
            default: {
                result = false;
                int id;

                id = item.getItemId();
                if (id ==R.id.action_popup_clean) {
                    // The default branch expects a FormulaPopupListener whose host's target is a
                    // FormulaVector3dFragment, and every kind other than 0 and 1 lands here.
                    FormulaVector3dFragment owner = (FormulaVector3dFragment) ((FormulaPopupListener) target).host.target;
                    owner.bx = 0.0;
                    owner.by = 0.0;
                    owner.bz = 0.0;
                    owner.resultValue = "-";
                    owner.resultSteps = "";

                    owner.bxInput.setText("");
                    owner.byInput.setText("");
                    owner.bzInput.setText("");
                    owner.showResult(null);
                    owner.clearErrors();
                    owner.bxInput.requestFocus();
                    result = true;
                    break;
                } else if (id == R.id.action_popup_copy) {
            FormulaVector3dFragment owner = (FormulaVector3dFragment) ((FormulaPopupListener) target).host.target;
            // get vector data
            try {
                // Follows the same partial-update rule as the two-component copy: components
                // parsed before a failing one stay stored in bx, by or bz.
                owner.bx = NumberParser.parse(owner.bxInput);
                owner.by = NumberParser.parse(owner.byInput);
                owner.bz = NumberParser.parse(owner.bzInput);
            } catch (NumberFormatException | NullPointerException e) {
                ViewUtils.showMessage(owner.context, owner.getResources().getString(R.string.error_clipboard_copy_fail_empty));
                return true;
            }

            // create the vector
            app.vector.Vector3 vector = new app.vector.Vector3(owner.context);
            // Copied through toDataString(), not serialize() as in the two-component branch.
            vector.x = owner.bx;
            vector.y = owner.by;
            vector.z = owner.bz;

            // copy vector
            ViewUtils.copyToClipboard(owner.context, vector.toDataString());
                    result = true;
                    break;
                } else if (id == R.id.action_popup_paste) {
            FormulaVector3dFragment owner = (FormulaVector3dFragment) ((FormulaPopupListener) target).host.target;
            // initializing resources
            android.content.res.Resources res = owner.context.getResources();

            // pasting data
            // getting data from clipboard
            String clipboardData = ViewUtils.readClipboard(owner.context);
            if (clipboardData != null) {
                // create a vector from string
                Vector3 vector = Vector3.fromString(owner.context, clipboardData);
                // A null clipboard and a null from Vector3.fromString both lead to the
                // paste-failure message.
                if(vector != null) {
                    // update the views
                    owner.bxInput.setText(ViewUtils.formatNumber(vector.getX()));
                    owner.byInput.setText(ViewUtils.formatNumber(vector.getY()));
                    owner.bzInput.setText(ViewUtils.formatNumber(vector.getZ()));
                    result = true;
                    break;
                }
            }

            // error occurred
            ViewUtils.showMessage(owner.context, res.getString(R.string.error_clipboard_past_fail));
                    result = true;
                    break;
                }
            }
        }
        // False only for unknown menu items; every clean, copy and paste path returns true,
        // whether it succeeded or not.
        return result;
    }
}
