/*
 * Runs one deferred action on a GeometricSumFragment when an animation ends: recalculating,
 * offering a dialog of formula choices, opening a chalkboard with the result text, or copying the
 * result. The action code is fixed at construction, but the fragment's fields are read only when
 * the animation ends, so the current state is used.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

public final class FormulaAnimationListener7 extends AnimatorListenerAdapter {

    public final int type;
    public final GeometricSumFragment target;

    public FormulaAnimationListener7(GeometricSumFragment presenter, int type) {
        this.type = type;
        this.target = presenter;
    }

    // type selects the action run once the animation has finished
    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            case 0:
                target.calculate();
                break;
            case 1:
                Resources res = target.context.getResources();
                ArrayList<FormulaItem> formulaItems = new ArrayList<>();
                // The loop length comes from formulaImages, so variableNames needs at least as
                // many entries; with two images, items pair variableNames[0] with formulaImages[0]
                // and variableNames[1] with formulaImages[1].
                for (int i = 0; i < target.formulaImages.length; i++) {
                    formulaItems.add(new FormulaItem(res.getString(target.variableNames[i]), target.formulaImages[i]));
                }
                ((FormulaActivity) target.listener).showChoiceDialog(formulaItems);
                break;
            // target.context must be a FormulaActivity here, or the cast throws
            // ClassCastException.
            case 2:
                ((FormulaActivity) target.context).openChalkboard(target.resultText);
                break;
            // Any code other than 0, 1 or 2, such as 3 or -1, ends up here.
            default:
                // copy the result only when an answer is shown
                if (target.answerText != null && !target.answerText.getText().equals("-"))
                    ViewUtils.copyToClipboard(target.context, ViewUtils.formatNumber(target.result));
                else {
                    Context context = target.context;
                    CommonUtils.showResourceString(context, R.string.error_clipboard_copy_fail, context);
                }
        }

    }


}
