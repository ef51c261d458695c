/*
 * Runs one of four actions on its MatrixRankFragment when a click animation ends, chosen by the
 * index given at construction. Each action reads the owner's public fields directly, so they must
 * be set by then. The casts to FormulaActivity require the owner's formulaListener and context to
 * be that activity.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

public final class ActionEndListener extends AnimatorListenerAdapter {

	public final MatrixRankFragment owner;
	public final int index;

	public ActionEndListener(MatrixRankFragment owner, int index) {
		super();
		this.index = index;
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
        // index selects the action started by the clicked view
        switch (this.index) {
            case 0:
                this.owner.calculateRank();
                break;

            case 1:
                Resources resources = this.owner.context.getResources();

                ArrayList<FormulaItem> entries = new ArrayList<>();

                // Labels and icons are paired by position, so calcLabels needs at least as many
                // entries as calcIcons.
                for (int i = 0; i < this.owner.calcIcons.length; i++) {
                    entries.add(new FormulaItem(resources.getString(
                            this.owner.calcLabels[i]), this.owner.calcIcons[i]));
                }
                ((FormulaActivity) this.owner.formulaListener).showChoiceDialog(entries);
                break;

            case 2:
                ((FormulaActivity) this.owner.context).showInfoDialog();
                break;

            default:
                // Copies only when a result is shown; a missing answer view or the "-" placeholder
                // shows an error message instead.
                if (this.owner.gameResultAnswer != null && !this.owner.gameResultAnswer.getText().equals("-")) {
                    ViewUtils.copyToClipboard(this.owner.context, this.owner.resultText);
                } else {
                    CommonUtils.showResourceString(this.owner.context, R.string.error_clipboard_copy_fail, this.owner.context);
                }
                break;
        }
    }
}
