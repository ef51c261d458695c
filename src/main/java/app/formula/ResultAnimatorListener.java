/*
 * Runs one of four MatrixCofactorFragment actions when a click animation ends, picked by the
 * action code given at construction: 0 solves the matrix, 1 opens the formula choice dialog, 2 the
 * info dialog, and any other code copies the solution. It reads the owner's public fields
 * directly.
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
 * Defines a listener for {@code Animations} within the {@link MatrixCofactorFragment}.
 */
public final class ResultAnimatorListener extends AnimatorListenerAdapter {
	public final MatrixCofactorFragment owner;

	public final int actionId;

	public ResultAnimatorListener(MatrixCofactorFragment owner, int actionId) {
		this.actionId = actionId;
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (actionId) {
			case 0:
				owner.solveMatrix();
				break;
			case 1:
				Resources resources = owner.activity.getResources();
				ArrayList<FormulaItem> formulaItems = new ArrayList<>();

				/* Populates the application icons/labels. */
				for (int i = 0; i < owner.iconResIds.length; i++) {
					// iconResIds and titleResIds are paired by index, so titleResIds must be at
					// least as long as iconResIds.
					int imageId = owner.iconResIds[i];
					String label = resources.getString(owner.titleResIds[i]);

					formulaItems.add(new FormulaItem(label, imageId));
				}

				((FormulaActivity) owner.formulaListener).showChoiceDialog(formulaItems);
				break;
			// The owner's activity must be a FormulaActivity, or this cast throws.
			case 2:
				((FormulaActivity) owner.activity).showInfoDialog();
				break;
			default:
				// Copies only when a result view exists and does not show the "-" placeholder;
				// otherwise a copy-failure message is shown.
				if (owner.resultText != null && !owner.resultText.getText().equals("-")) {
					ViewUtils.copyToClipboard(owner.activity, owner.solutionText);
				}
				else {
					CommonUtils.showResourceString(owner.activity, R.string.error_clipboard_copy_fail, owner.activity);
				}

				break;
		}
	}
}
