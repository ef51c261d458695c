/*
 * Defers a MatrixAdjugateFragment action until a button's click animation finishes. The listener
 * holds the fragment and an integer code, and onAnimationEnd reads the fragment's public fields to
 * calculate, to build and show a formula choice dialog, to open the info dialog, or to copy the
 * last result. Cases 1 and 2 cast the fragment's formulaListener and context to FormulaActivity,
 * so the host must be that activity.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

// Runs the action selected by `action` once the button animation has ended.
public final class ActionAnimationListener extends AnimatorListenerAdapter {

    public final int action;
    public final MatrixAdjugateFragment chalkboardFragment;

    public ActionAnimationListener(final MatrixAdjugateFragment chalkboardFragment, int action) {
        super();
        this.action = action;
        this.chalkboardFragment = chalkboardFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Codes: 0 calculates, 1 opens the choice dialog, 2 opens the info dialog, and any other
        // value, such as 3, copies the last result.
        switch (this.action) {
            case 0: {
                int calculateAction = MatrixAdjugateFragment.ACTION_CALCULATE;
                this.chalkboardFragment.calculate();
                return;
            }
            case 1: {
                Resources res = this.chalkboardFragment.context.getResources();
                // Each FormulaItem pairs the string resolved from titleResIds[j] with the raw
                // drawable id from iconResIds[j], so the list keeps the arrays' order.
                ArrayList<FormulaItem> formulaItems = new ArrayList<>();
                // iconResIds and titleResIds are parallel arrays. titleResIds must be at least as
                // long as iconResIds.
                for (int j = 0; j < this.chalkboardFragment.iconResIds.length; j++) {
                    int icon = this.chalkboardFragment.iconResIds[j];
                    String title = res.getString(this.chalkboardFragment.titleResIds[j]);
                    formulaItems.add(new FormulaItem(title, icon));
                }
                ((FormulaActivity) this.chalkboardFragment.formulaListener).showChoiceDialog(formulaItems);
                return;
            }
            case 2:
                ((FormulaActivity) this.chalkboardFragment.context).showInfoDialog();
                return;
            default:
                // When there is no result view, or it still holds the placeholder dash, the
                // clipboard error string is shown instead of copying lastResult.
                if (this.chalkboardFragment.resultView != null && !this.chalkboardFragment.resultView.getText().equals("-")) {
                    ViewUtils.copyToClipboard(
                            this.chalkboardFragment.context, this.chalkboardFragment.lastResult);
                } else {
                    CommonUtils.showResourceString(this.chalkboardFragment.context,
                            R.string.error_clipboard_copy_fail, this.chalkboardFragment.context);
                }
                return;
        }
    }
}
