/*
 * Runs a deferred action on a MatrixOppositeFragment once a click animation ends, chosen by the
 * kind code fixed at construction. Kind 0 recalculates, kind 1 pairs the fragment's icon and title
 * arrays into FormulaItems and opens the host's choice dialog, and kind 2 opens the info dialog.
 * Any other value copies lastResult to the clipboard, or shows a failure message when no result is
 * shown.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

import java.util.ArrayList;

public final class FormulaActionListener
extends AnimatorListenerAdapter {

	public final int kind;
	public final MatrixOppositeFragment owner;

	public FormulaActionListener(
			final MatrixOppositeFragment owner, final int kind) {
		super();
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The fragment's fields are read only when the animation ends, so they must still be set
		// at that point.
		MatrixOppositeFragment owner = this.owner;

		switch (kind) {
		case 0:
			owner.calculateOpposite();
			break;
		case 1:
			final Resources resources = owner.context.getResources();
			final ArrayList<FormulaItem> formulaItems = new ArrayList<>();
			// Icons and titles are paired by index, so nameIds must be at least as long as
			// drawableIds.
			for (int i = 0; i < owner.drawableIds.length; i++) {
				int iconId = owner.drawableIds[i];

				String title = resources.getString(owner.nameIds[i]);

				formulaItems.add(new FormulaItem(title, iconId));
			}

			((FormulaActivity) owner.formulaListener).showChoiceDialog(formulaItems);
			break;
		case 2:
			((FormulaActivity) owner.context).showInfoDialog();
			break;
		// Any code other than 0, 1 or 2 lands here, so an unexpected kind copies rather than doing
		// nothing.
		default:
			final TextView resultView = owner.resultView;

			// Nothing to copy while there is no result.
			if (resultView == null || resultView.getText().equals("-")) {
				final Context context = owner.context;
				CommonUtils.
				showResourceString(
						context, R.string.error_clipboard_copy_fail, context);
			} else {
				ViewUtils.copyToClipboard(owner.context, owner.lastResult);
			}
		}
	}
}
