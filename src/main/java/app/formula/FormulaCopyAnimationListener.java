/*
 * Runs one action of a MatrixMinorFragment after a click animation ends, chosen by the integer
 * code given at construction. Code 0 solves. Code 1 lists the owner's matrix icons with their
 * titles in the host activity's choice dialog. Code 2 shows the activity's info dialog. Any other
 * code copies the result. All data comes from the owner's public fields, read when the animation
 * finishes.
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
 * Runs the action of a clicked view of {@link MatrixMinorFragment} once its click
 * animation ends.<br>
 * <br>
 */
public final class FormulaCopyAnimationListener extends AnimatorListenerAdapter {
    public final MatrixMinorFragment owner;
    /**
     * Codes 0 to 2 pick specific branches; any other value copies.
     */
    public final int action;

    /**
     * Constructor for the Internal Dispatcher class.
     *
     * @param owner     the "parent" fragment
     * @param action    the switch code for the action.
     */
    public FormulaCopyAnimationListener(final MatrixMinorFragment owner, final int action) {
        this.action = action;
        this.owner  = owner;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.action) {
            // Solve
            case 0 -> this.owner.solve();
            // Equation
            case 1 -> {
                Resources r = this.owner.context.getResources();
                ArrayList<FormulaItem> data = new ArrayList<>();
                // matrixTitleIds is indexed alongside matrixIconIds, so it needs at least as many
                // entries.
                for (int i = 0; i < this.owner.matrixIconIds.length; i++) {
                    final int img = this.owner.matrixIconIds[i];
                    final String title = r.getString(this.owner.matrixTitleIds[i]);
                    data.add(new FormulaItem(title, img));
                }
                ((FormulaActivity) this.owner.listener).showChoiceDialog(data);
            }
            // Chalkboard
            case 2 -> ((FormulaActivity) owner.context).showInfoDialog();
            // Copy
            default -> {
                // Unlike a numeric result, resultFormula is copied as it stands, with no number
                // formatting, and only when the result text isn't the "-" placeholder.
                if(this.owner.resultText != null && !this.owner.resultText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(this.owner.context, this.owner.resultFormula);
                } else {
                    CommonUtils.showResourceString(this.owner.context, R.string.error_clipboard_copy_fail, this.owner.context);
                }
            }
        }
    }
}
