/*
 * Runs RuleOfThreeSimpleFragment's button actions after a click animation ends, choosing the
 * branch by the action code fixed at construction. Code 0 recalculates, 1 builds a choice dialog,
 * 2 opens the chalkboard with the owner's steps, 3 and 4 toggle a column's arrow, and any other
 * code copies the formatted result. The listener reads and writes the owner's public fields
 * directly, so the owner's views and arrays must already exist when the animation ends.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

import app.model.FormulaItem;
import app.util.ViewUtils;
import app.html.CommonUtils;

public final class ArrowAnimationListener extends AnimatorListenerAdapter {

    /**
     * Codes 0 to 4 have their own branches; every other value, negative ones included, falls to
     * the clipboard copy.
     */
    public final int action;
    public final RuleOfThreeSimpleFragment owner;

    public ArrowAnimationListener(RuleOfThreeSimpleFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (action) {
            case 0:
                RuleOfThreeSimpleFragment fragment = owner;
                int mode = RuleOfThreeSimpleFragment.DEFAULT_RULE_MODE;
                fragment.calculate();
                break;
            case 1:
                Resources res = owner.context.getResources();
                ArrayList formulaList = new ArrayList();

                // imageResIds and titleResIds are read by the same index, so titleResIds needs at
                // least as many entries as imageResIds.
                for (int formulaItem = 0; formulaItem < owner.imageResIds.length; ++formulaItem) {
                    int id = owner.imageResIds[formulaItem];
                    String title = res.getString(owner.titleResIds[formulaItem]);
                    formulaList.add(new FormulaItem(title, id));
                }

                ((FormulaActivity) owner.formulaListener).showChoiceDialog(formulaList);


                break;
            case 2:
                ((FormulaActivity) owner.context)
                        .openChalkboard(owner.formulaSteps);

                break;
            case 3: {
                // The flag flips before the icon is chosen, so false shows the down arrow and true
                // shows the up arrow; starting from false, the first tap shows img_arrow_up.
                owner.aInversed = !owner.aInversed;
                owner.arrowCol1Button.setImageDrawable(ContextCompat.getDrawable(
                        owner.context, !owner.aInversed ? R.drawable.img_arrow_down
                                : R.drawable.img_arrow_up));
                break;
            }
            case 4: {
                owner.bInversed = !owner.bInversed;
                owner.arrowCol2Button.setImageDrawable(ContextCompat.getDrawable(
                        owner.context, !owner.bInversed ? R.drawable.img_arrow_down
                                : R.drawable.img_arrow_up));
                break;
            }
            default:
                // A result text of "-" means no result, and a null resultText takes the same path:
                // the copy-failure string is shown instead.
                if (owner.resultText != null && !owner.resultText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(owner.context, ViewUtils.formatNumber(owner.result));
                } else {
                    CommonUtils.showResourceString(owner.context,
                            R.string.error_clipboard_copy_fail, owner.context);
                }
        }

    }
}
