/*
 * Runs one of four actions on a ComplexPolarFragment once an animation ends, chosen by the id
 * given at construction: 0 recalculates, 1 builds a formula list for the activity's choice dialog,
 * 2 opens the chalkboard with the result HTML, and any other id copies the result detail to the
 * clipboard.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import app.html.CommonUtils;
import app.util.ViewUtils;
import app.model.FormulaItem;

import java.util.ArrayList;

public final class AnimationEndAction extends AnimatorListenerAdapter {
    public final int actionId;
    public final ComplexPolarFragment owner;

    public AnimationEndAction(ComplexPolarFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (actionId) {
            case 0:
                owner.calculate();
                break;

            case 1:
                final Resources res = owner.context.getResources();
                final ArrayList<FormulaItem> formulas = new ArrayList<>();
                // Titles are read at the same index as icons, so formulaTitles must be at least as
                // long as formulaIcons; each title resource id is resolved to text here.
                for (int i = 0; i < owner.formulaIcons.length; i++) {
                    final int icon = owner.formulaIcons[i];
                    final String name = res.getString(owner.formulaTitles[i]);
                    formulas.add(new FormulaItem(name, icon));
                }
                ((FormulaActivity) owner.formulaListener).showChoiceDialog(formulas);
                break;

            case 2:
                ((FormulaActivity) owner.context).openChalkboard(owner.resultHtml);
                break;

            default:
                // Copying is refused when there is no result view or it shows only "-".
                if (owner.resultText == null || owner.resultText.getText().equals("-")) {
                    CommonUtils.showResourceString(owner.context, R.string.error_clipboard_copy_fail, owner.context);
                } else {
                    ViewUtils.copyToClipboard(owner.context, owner.resultDetail);
                }
                break;
        }
    }
}
