/*
 * Runs one of four actions for a GcdFragment once an animation ends, picked by the kind fixed at
 * construction: 0 runs the GCD computation, 1 opens a choice dialog, 2 opens the info dialog, and
 * any other value copies the result. The listener keeps no state of its own and reads everything
 * from the owner at the moment the animation ends.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

import java.util.ArrayList;

public final class CalcAnimationListener extends AnimatorListenerAdapter {
    public final int kind;
    public final GcdFragment owner;

    public CalcAnimationListener(GcdFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0: {
                this.owner.computeGcd();
                break;
            }
            case 1: {
                android.content.res.Resources res;
                res = this.owner.context.getResources();
                ArrayList<FormulaItem> arr = new ArrayList<>();
                // The two resource arrays are paired by index, and the loop length comes from
                // iconResIds, so titleResIds must hold at least as many entries; each title id is
                // turned into text here.
                for (int i = 0; i < this.owner.iconResIds.length; i++) {
                    int icon = this.owner.iconResIds[i];
                    int title = this.owner.titleResIds[i];
                    arr.add(new FormulaItem(res.getString(title), icon));
                }

                ((FormulaActivity) this.owner.listener).showChoiceDialog(arr);
                break;
            }
            case 2: {
                ((FormulaActivity) this.owner.context).showInfoDialog();
                break;
            }
            default: {
                TextView resultText = this.owner.resultText;
                // Copies only when a result view exists and shows something other than the "-"
                // placeholder; the copied text is formatted from the stored numeric result, not
                // read back from the view.
                if (resultText != null && !resultText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(this.owner.context, ViewUtils.formatNumber(this.owner.result));
                } else {
                    CommonUtils.showResourceString(this.owner.context, R.string.error_clipboard_copy_fail, this.owner.context);
                }
            }
        }
    }
}
