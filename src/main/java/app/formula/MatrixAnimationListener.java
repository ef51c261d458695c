/*
 * Runs GpLimitSumFragment's button actions after a click animation ends, choosing the branch by
 * the action code passed to the constructor. Code 0 recalculates, 1 offers a choice dialog built
 * from the fragment's mode icons and variable names, 2 opens the chalkboard with resultExpression,
 * and any other code copies the formatted resultValue. When no result is shown, a copy-failure
 * message appears instead of the copy.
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

public final class MatrixAnimationListener extends AnimatorListenerAdapter {

    public final int action;
    public final GpLimitSumFragment owner;

    public MatrixAnimationListener(GpLimitSumFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        GpLimitSumFragment fragment;
        int mode;
        // The code is fixed per listener instance, so each button needs its own listener.
        switch (this.action) {
            case 0:
                fragment = this.owner;
                mode = GpLimitSumFragment.INITIAL_MODE;
                fragment.calculate();
                break;
            case 1:
                Resources res = owner.context.getResources();
                ArrayList formulaList = new ArrayList();

                // modeIcons and variableNames are read by the same index, so variableNames needs
                // at least as many entries as modeIcons.
                for (int formulaItem = 0; formulaItem < owner.modeIcons.length; ++formulaItem) {
                    int id = owner.modeIcons[formulaItem];
                    String title = res.getString(owner.variableNames[formulaItem]);
                    formulaList.add(new FormulaItem(title, id));
                }

                ((FormulaActivity) owner.choiceListener).showChoiceDialog(formulaList);
                break;
            case 2:
                fragment = this.owner;
                ((FormulaActivity) fragment.context).openChalkboard(fragment.resultExpression);
                break;
            default:
                // The "-" placeholder, or a missing resultText, blocks the copy and shows the
                // copy-failure string.
                if (owner.resultText != null && !owner.resultText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(owner.context, ViewUtils.formatNumber(owner.resultValue));
                } else {
                    CommonUtils.showResourceString(owner.context,
                            R.string.error_clipboard_copy_fail, owner.context);
                }
        }

    }
}
