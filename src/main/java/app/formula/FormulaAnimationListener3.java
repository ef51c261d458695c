/*
 * Runs the delayed work for an ArithmeticSumFragment control once its click animation ends. The
 * action code fixed at construction picks the branch. The listener only reads the fragment's
 * public fields and calls back into the fragment or its hosting FormulaActivity, so those fields
 * must be set up before the animation finishes.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

import app.model.FormulaItem;
import app.util.ViewUtils;
import app.html.CommonUtils;

public final class FormulaAnimationListener3 extends AnimatorListenerAdapter {

    public final ArithmeticSumFragment fragment;
    public final int action;

    public FormulaAnimationListener3(ArithmeticSumFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Code 0 recalculates, 1 opens the formula choice dialog, and 2 opens the chalkboard with
        // the formula text. Any other value copies the result.
        switch (action) {
            case 0:
                fragment.calculate();
                break;
            case 1:
                Resources r = fragment.context.getResources();
                ArrayList<FormulaItem> formulaItemList = new ArrayList<>();
                // Pairs each drawable id with the name string at the same index, so nameIds must
                // be at least as long as drawableIds.
                for (int i = 0; i < fragment.drawableIds.length; i++) {
                    int id = fragment.drawableIds[i];
                    int textId = fragment.nameIds[i];
                    String s = r.getString(textId);
                    formulaItemList.add(new FormulaItem(s, id));
                }
                ((FormulaActivity) fragment.listener).showChoiceDialog(formulaItemList);
                break;
            case 2:
                ((FormulaActivity) fragment.context).openChalkboard(fragment.formulaText);
                break;
            default:
                // Copies the formatted result only when a result view exists and its text is not
                // "-". Otherwise an error string is shown instead.
                if (fragment.resultView != null && !fragment.resultView.getText().equals("-")) {
                    ViewUtils.copyToClipboard(fragment.context, ViewUtils.formatNumber(fragment.resultValue));
                } else {
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_copy_fail, fragment.context);
                }
        }
    }

}
