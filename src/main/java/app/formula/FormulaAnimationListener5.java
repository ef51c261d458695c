/*
 * Does the same four-way dispatch on animation end for a MatrixInverseFragment owner: 0 computes
 * the inverse, 1 and 2 open the choice and info dialogs through the owner's listener and context
 * cast to FormulaActivity, and any other kind copies the result.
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

public final class FormulaAnimationListener5 extends AnimatorListenerAdapter {
    public final int kind;
    public final MatrixInverseFragment owner;

    public FormulaAnimationListener5(MatrixInverseFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 0: {
                this.owner.computeInverse();
                break;
            }
            case 1: {
                android.content.res.Resources res;
                res = this.owner.context.getResources();
                ArrayList<FormulaItem> arr = new ArrayList<>();
                // imageIds and titleIds are parallel arrays walked by the length of imageIds; each
                // pair becomes one FormulaItem with its title resolved to text.
                for (int i = 0; i < this.owner.imageIds.length; i++) {
                    int icon = this.owner.imageIds[i];
                    int title = this.owner.titleIds[i];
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
                TextView resultView = this.owner.resultView;
                if (resultView != null && !resultView.getText().equals("-")) {
                    // Copies the owner's stored resultText string as it is rather than formatting
                    // a number, and only when the view is present and not showing "-".
                    ViewUtils.copyToClipboard(this.owner.context, this.owner.resultText);
                } else {
                    CommonUtils.showResourceString(this.owner.context, R.string.error_clipboard_copy_fail, this.owner.context);
                }
            }
        }
    }
}
