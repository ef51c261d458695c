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
 * Runs a GpProductFormulaFragment button's action once its click animation ends. Code 0
 * calculates, 1 opens the formula choice dialog, 2 opens the chalkboard with the steps of the last
 * calculation, and any other code copies the result.
 */
public final class GpProductActionListener extends AnimatorListenerAdapter {
    public final int action;
    public final GpProductFormulaFragment fragment;

    public GpProductActionListener(final GpProductFormulaFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.action) {
            case 0:
                fragment.calculate();
                break;
            case 1:
                final Resources r = fragment.hostContext.getResources();
                final ArrayList<FormulaItem> items = new ArrayList<>();
                // One choice item per image, so nameIds must be at least as long as imageIds.
                for (int i = 0; i < fragment.imageIds.length; i++) {
                    items.add(new FormulaItem(r.getString(fragment.nameIds[i]), fragment.imageIds[i]));
                }
                ((FormulaActivity) fragment.choiceListener).showChoiceDialog(items);
                break;
            case 2:
                // formulaDescription holds the HTML steps of the last calculation.
                ((FormulaActivity) fragment.hostContext).openChalkboard(fragment.formulaDescription);
                break;
            default:
                // "-" is the placeholder shown while there is no result; copying then fails with a
                // message.
                if (fragment.answerText != null && !fragment.answerText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(fragment.hostContext, ViewUtils.formatNumber(fragment.resultValue));
                } else {
                    CommonUtils.showResourceString(fragment.hostContext, R.string.error_clipboard_copy_fail, fragment.hostContext);
                }
                break;
        }
    }
}
