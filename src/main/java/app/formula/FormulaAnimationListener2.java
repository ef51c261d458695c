/*
 * Runs a deferred action once an animation ends, chosen by the action code given at construction:
 * calculating, opening a choice dialog built from the owner's title and icon arrays, opening an
 * info dialog, or copying the last result. All state is read from the owning MatrixPowerFragment
 * when the animation finishes, not when the listener is created.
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

public final class FormulaAnimationListener2 extends AnimatorListenerAdapter {
    /**
     * Fixed at construction; 0, 1 and 2 pick their own branches and every other value falls
     * through to the copy branch.
     */
    public final int action;
    public final MatrixPowerFragment owner;

    public FormulaAnimationListener2(MatrixPowerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (action) {
            case 0:
                owner.calculate();
                break;
            case 1:
                Resources res = owner.context.getResources();
                // titleIds and iconIds are paired by index, so titleIds must be at least as long
                // as iconIds; the owner's listener must also be a FormulaActivity at runtime or
                // the cast below throws ClassCastException.
                ArrayList<FormulaItem> formulaItemList = new ArrayList<>();
                // Generate formula item list
                for (int i = 0; i < owner.iconIds.length; i++) {
                    formulaItemList.add(new FormulaItem(res.getString(owner.titleIds[i]),
                            owner.iconIds[i]));
                }

                ((FormulaActivity) owner.listener).showChoiceDialog(formulaItemList);
                break;
            case 2:
                ((FormulaActivity) owner.context).showInfoDialog();
                break;
            default:
                // A null resultText or one showing the "-" placeholder counts as no result, so the
                // failure string is reported instead of copying lastResult.
                if (owner.resultText != null && !owner.resultText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(owner.context, owner.lastResult);
                } else {
                    CommonUtils.showResourceString(owner.context, R.string.error_clipboard_copy_fail, owner.context);
                }
                break;
        }
    }
}
