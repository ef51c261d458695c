/*
 * Runs a follow-up action for an LcmFormulaFragment once a click animation ends. The action code
 * given to the constructor picks the branch: 0 recomputes the LCM, 1 opens a choice dialog built
 * from the owner's images and titles, 2 opens the info dialog, and any other code copies the
 * owner's result to the clipboard. The owner's fields are read when the animation finishes, not
 * when the listener is built.
 */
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

public final class AnimationEndListener extends AnimatorListenerAdapter {

    /**
     * Picks the branch in onAnimationEnd; every value other than 0, 1 and 2 falls through to the
     * clipboard branch.
     */
    public final int action;
    public final LcmFormulaFragment owner;

    public AnimationEndListener(final LcmFormulaFragment owner, final int id) {
        this.action = id;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        switch (this.action) {
            case 0:
                int i = LcmFormulaFragment.INITIAL;
                this.owner.computeLcm();
                return;

            case 1:
                final Resources res = this.owner.context.getResources();
                final ArrayList<FormulaItem> items = new ArrayList<>();
                int size = 0;
                while (true) {
                    LcmFormulaFragment fragment = this.owner;
                    // images and titles are read as parallel arrays by the same index, so titles
                    // must be at least as long as images; an empty images array opens the dialog
                    // with an empty list.
                    if (size < (fragment.images).length) {
                        int image = fragment.images[size];
                        String title = res.getString(fragment.titles[size]);
                        items.add(new FormulaItem(title, image));
                        size++;
                    } else {
                        ((FormulaActivity) this.owner.formulaChoiceListener).showChoiceDialog(items);
                        return;
                    }
                }
            case 2:
                ((FormulaActivity) this.owner.context).showInfoDialog();
                return;
            default:
                if(owner.answerView != null && !owner.answerView.getText().equals("-")) {
                    ViewUtils.copyToClipboard(owner.context, ViewUtils.formatNumber(owner.result));
                } else {
                    CommonUtils.showResourceString(owner.context, R.string.error_clipboard_copy_fail, owner.context);
                }
        }
    }
}
