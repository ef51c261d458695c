/*
 * Runs a deferred action when a click animation finishes, picked by the action code given at
 * construction: 0 recalculates, 1 offers the formula choice dialog, 2 opens the chalkboard with
 * the solution HTML, and any other value copies the result. All data is read from the fragment at
 * animation end, not when the listener is built.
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

public final class FormulaAnimationListener extends AnimatorListenerAdapter {

    public final MeanFormulaFragment fragment;
    public final int action;

    public FormulaAnimationListener(MeanFormulaFragment fragment, int action) {

        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        switch (action) {

            case 0:
                fragment.calculate();
                break;
            case 1:
                Resources resources = fragment.context.getResources();
                ArrayList<FormulaItem> items = new ArrayList<>();

                // drawableIds and nameIds are paired by index, so nameIds must be at least as long
                // as drawableIds or this loop throws ArrayIndexOutOfBoundsException.
                for (int i = 0; i < fragment.drawableIds.length; i++) {

                    int drawableId = fragment.drawableIds[i];
                    String label = resources.getString(fragment.nameIds[i]);

                    FormulaItem item = new FormulaItem(label, drawableId);
                    items.add(item);
                }
                ((FormulaActivity) fragment.listener).showChoiceDialog(items);
                break;
            case 2:
                ((FormulaActivity) fragment.context).openChalkboard(fragment.solutionHtml);
                break;
            // Code 3 and any unknown code both reach this branch.
            default:
                // Copy only when a result is shown
                if (fragment.resultView != null && !fragment.resultView.getText().equals("-")) {
                    ViewUtils.copyToClipboard(fragment.context, ViewUtils.formatNumber(fragment.resultValue));
                } else {
                    final Context context = fragment.context;
                    CommonUtils.showResourceString(context, R.string.error_clipboard_copy_fail, context);
                }
                break;
        }
    }
}
