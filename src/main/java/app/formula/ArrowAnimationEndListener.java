/*
 * Runs one action of a RuleOfThreeCompoundFragment after a click animation ends, picked by the
 * integer code fixed at construction. Code 0 solves. Code 1 pairs images with hint strings into a
 * choice dialog on the host activity. Code 2 opens the chalkboard with the formula text. Codes 3
 * to 5 each flip one of three owner flags and swap the matching column arrow image. Any other code
 * copies the formatted result. The listener reads and writes the owner's public fields directly,
 * so the owner must be fully set up before the animation ends.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

/**
 * Runs the action of a clicked view of {@link RuleOfThreeCompoundFragment} once its click
 * animation ends, including the toggling of the column arrows.<br>
 * <br>
 */
public final class ArrowAnimationEndListener extends AnimatorListenerAdapter {
    // Owner
    public final RuleOfThreeCompoundFragment owner;
    /**
     * Codes 0 to 5 select a specific branch, and every other value falls through to the copy
     * branch.
     */
    public final int action;

    /**
     * Constructor for the Internal Dispatcher class.
     *
     * @param owner     the "parent" Fragment
     * @param action    the case code as an int for switching the correct code
     */
    public ArrowAnimationEndListener(final RuleOfThreeCompoundFragment owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Dispatching only here means the action runs after the click animation has completed, not
        // when the click happens.
        switch (this.action) {
            // Solve
            case 0 -> this.owner.calculate();
            // Equation
            case 1 -> {
                Resources r = this.owner.context.getResources();
                ArrayList<FormulaItem> data = new ArrayList<>();
                // The same index reads hintResIds, so hintResIds must be at least as long as
                // calcRuleImages; each pair becomes one dialog entry.
                for (int i = 0; i < this.owner.calcRuleImages.length; i++) {
                    final int img = this.owner.calcRuleImages[i];
                    final String title = r.getString(this.owner.hintResIds[i]);
                    data.add(new FormulaItem(title, img));
                }
                ((FormulaActivity) this.owner.choiceListener).showChoiceDialog(data);
            }
            // Chalkboard
            case 2 -> ((FormulaActivity) this.owner.context).openChalkboard(owner.formulaText);
            // Toggle arrow 1
            case 3 -> {
                Context c = this.owner.context;
                int img = R.drawable.img_arrow_down;
                // The flag is flipped before the image is chosen: false becomes true and shows
                // img_arrow_up, while true becomes false and keeps img_arrow_down.
                this.owner.enabledB = !this.owner.enabledB;
                if (this.owner.enabledB) {
                    img = R.drawable.img_arrow_up;
                }
                this.owner.arrowButtonCol1.setImageDrawable(ContextCompat.getDrawable(c, img));
            }
            // Toggle arrow 2
            case 4 -> {
                Context c = this.owner.context;
                int img = R.drawable.img_arrow_down;
                this.owner.enabledD = !this.owner.enabledD;
                if (this.owner.enabledD) {
                    img = R.drawable.img_arrow_up;
                }
                this.owner.arrowButtonCol2.setImageDrawable(ContextCompat.getDrawable(c, img));
            }
            // Toggle arrow 3
            case 5 -> {
                Context c = this.owner.context;
                int img = R.drawable.img_arrow_down;
                this.owner.enabledF = !this.owner.enabledF;
                if (this.owner.enabledF) {
                    img = R.drawable.img_arrow_up;
                }
                this.owner.arrowButtonCol3.setImageDrawable(ContextCompat.getDrawable(c, img));
            }
            // Copy
            default -> {
                // "-" is the text shown when there is no result, so a missing view or that
                // placeholder reports a copy failure instead of copying.
                if (this.owner.resultAnswer != null && !this.owner.resultAnswer.getText().equals("-")) {
                    ViewUtils.copyToClipboard(this.owner.context, ViewUtils.formatNumber(this.owner.result));
                } else {
                    CommonUtils.showResourceString(this.owner.context, R.string.error_clipboard_copy_fail, this.owner.context);
                }
            }
        }
    }
}
