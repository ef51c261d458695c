/*
 * Runs one action of a FormulaGeneralTermFragment after a click animation ends, picked by the
 * integer code given at construction. Code 0 calculates. Code 1 builds a choice list from the
 * owner's icon and name arrays and passes it to the host activity's dialog. Code 2 opens the
 * chalkboard with the formula text. Any other code copies the formatted result. It works only
 * through the owner's public fields, which must be set before the animation ends.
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

/**
 * Runs the action of a clicked view of {@link FormulaGeneralTermFragment} once its click
 * animation ends.<br>
 * <br>
 */
public final class FormulaAnimationEndListener2 extends AnimatorListenerAdapter {
    public final FormulaGeneralTermFragment owner;
    /**
     * Codes 0 to 2 select specific actions; every other value runs the copy branch.
     */
    public final int action;

    /**
     * Constructor for the Internal Dispatcher class.
     *
     * @param owner     the "parent" fragment
     * @param action    the switch code for the action.
     */
    public FormulaAnimationEndListener2(final FormulaGeneralTermFragment owner, final int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.action) {
            // Solve
            case 0 -> this.owner.calculate();
            // Equation
            case 1 -> {
                Resources r = this.owner.context.getResources();
                ArrayList<FormulaItem> data = new ArrayList<>();
                // nameIds is read with the same index, so it must be at least as long as iconIds.
                for(int i = 0; i < owner.iconIds.length; i++) {
                    final int img = owner.iconIds[i];
                    final String title = r.getString(owner.nameIds[i]);
                    data.add(new FormulaItem(title, img));
                }
                ((FormulaActivity) owner.listener).showChoiceDialog(data);
            }
            // Chalkboard
            case 2 -> ((FormulaActivity) owner.context).openChalkboard(owner.formulaText);
            // Copy
            default -> {
                // Copying happens only when a result view exists and shows something other than
                // the "-" placeholder; otherwise an error string is shown.
                if (owner.resultView != null && !owner.resultView.getText().equals("-")) {
                    ViewUtils.copyToClipboard(owner.context, ViewUtils.formatNumber(owner.result));
                } else {
                    CommonUtils.showResourceString(owner.context, R.string.error_clipboard_copy_fail, owner.context);
                }
            }
        }
    }
}
