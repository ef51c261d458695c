/*
 * Runs one of four MatrixSystemFragment actions when a click animation ends, picked by the action
 * code given at construction: 0 solves the system, 1 opens the formula choice dialog, 2 the info
 * dialog, and any other code copies the solution. It reads the owner's public fields directly.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

import java.util.ArrayList;

/**
 * Defines a listener for {@code Animations} within the {@link MatrixSystemFragment}.
 */
public final class ActionAnimatorListener extends AnimatorListenerAdapter {
	public final MatrixSystemFragment owner;

	public final int actionId;

	public ActionAnimatorListener(MatrixSystemFragment owner, int actionId) {
		this.actionId = actionId;
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (actionId) {
			case 0:
				owner.solveSystem();
				break;
			case 1:
				Resources resources = owner.context.getResources();
				ArrayList<FormulaItem> formulaItems = new ArrayList<>();

				/* Populates the application icons/labels. */
				for (int i = 0; i < owner.imageIds.length; i++) {
					// imageIds and titleIds are paired by index, so titleIds must be at least as
					// long as imageIds.
					int imageId = owner.imageIds[i];
					String label = resources.getString(owner.titleIds[i]);

					formulaItems.add(new FormulaItem(label, imageId));
				}

				((FormulaActivity) owner.formulaListener).showChoiceDialog(formulaItems);
				break;
			// The owner's context must be a FormulaActivity, or this cast throws.
			case 2:
				((FormulaActivity) owner.context).showInfoDialog();
				break;
			default:
				// Copies only when a result view exists and does not show the "-" placeholder;
				// otherwise a copy-failure message is shown.
				if (owner.resultText != null && !owner.resultText.getText().equals("-")) {
					ViewUtils.copyToClipboard(owner.context, owner.solutionText);
				}
				else {
					CommonUtils.showResourceString(owner.context, R.string.error_clipboard_copy_fail, owner.context);
				}

				break;
		}
	}
}
