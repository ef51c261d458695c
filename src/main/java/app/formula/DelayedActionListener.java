/*
 * Runs an action for MatrixAddSubFragment once a click animation ends, chosen by the code given to
 * the constructor. Code 0 calculates, 1 opens the formula choice dialog, 2 opens the info dialog,
 * and any other code copies the last result to the clipboard.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import app.html.CommonUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

import app.model.FormulaItem;
import app.util.ViewUtils;

public class DelayedActionListener extends AnimatorListenerAdapter {

    /**
     * Fixed at construction; any value outside 0 to 2 falls to the copy branch.
     */
    public final int action;
    public final MatrixAddSubFragment fragment;

    public DelayedActionListener(MatrixAddSubFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        switch (this.action) {
            case 0:
                this.fragment.calculate();
                break;

            case 1:
                Resources res = this.fragment.context.getResources();

                ArrayList<FormulaItem> formulaItems = new ArrayList<>();
                // Icons and titles are paired by index, and the loop length comes from
                // matrixIconIds, so matrixTitleIds must be at least as long.
                for (int i = 0; i < this.fragment.matrixIconIds.length; ++i) {
                    int icon = this.fragment.matrixIconIds[i];
                    String name = res.getString(this.fragment.matrixTitleIds[i]);
                    formulaItems.add(new FormulaItem(name, icon));
                }

                ((FormulaActivity) this.fragment.formulaChoiceListener)
                        .showChoiceDialog(formulaItems);
                break;

            case 2:
                ((FormulaActivity) this.fragment.context).showInfoDialog();
                break;

            default:
                // Nothing is copied while the result view is missing or shows the "-" placeholder;
                // a message is shown instead.
                if ((this.fragment.resultText == null
                        || this.fragment.resultText.getText().equals("-"))) {
                    CommonUtils.showResourceString(this.fragment.context,
                            R.string.error_clipboard_copy_fail, this.fragment.context);
                } else {
                    ViewUtils.copyToClipboard(this.fragment.context, this.fragment.lastResult);
                }
                break;
        }

    }
}
