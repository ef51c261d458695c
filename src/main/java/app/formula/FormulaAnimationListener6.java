/*
 * Runs MatrixMultiplyByKFragment's button actions once a click animation ends, choosing the branch
 * by the action code given at construction. Code 0 recalculates, 1 offers a choice dialog built
 * from the fragment's drawable and title ids, 2 shows the info dialog, and any other code copies
 * the stored formulaText. Copying is allowed only when a result is on screen.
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

public final class FormulaAnimationListener6 extends AnimatorListenerAdapter {

    public final int action;
    public final MatrixMultiplyByKFragment owner;

    public FormulaAnimationListener6(MatrixMultiplyByKFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (action) {
            case 0:
                MatrixMultiplyByKFragment fragment = owner;
                int mode = MatrixMultiplyByKFragment.ZERO;
                fragment.calculate();
                break;
            case 1:
                Resources res = owner.activity.getResources();
                ArrayList formulaList = new ArrayList();

                // drawableIds and titleIds are paired by index, so titleIds must be at least as
                // long as drawableIds.
                for (int formulaItem = 0; formulaItem < owner.drawableIds.length; ++formulaItem) {
                    int id = owner.drawableIds[formulaItem];
                    String title = res.getString(owner.titleIds[formulaItem]);
                    formulaList.add(new FormulaItem(title, id));
                }

                ((FormulaActivity) owner.listener).showChoiceDialog(formulaList);
                break;
            case 2:
                ((FormulaActivity) owner.activity).showInfoDialog();
                break;
            default:
                // A result text of "-" means nothing has been computed, so formulaText is not
                // copied and the copy-failure string is shown instead.
                if (owner.resultText != null && !owner.resultText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(owner.activity, owner.formulaText);
                } else {
                    CommonUtils.showResourceString(owner.activity,
                            R.string.error_clipboard_copy_fail,
                            owner.activity);
                }
        }

    }
}
