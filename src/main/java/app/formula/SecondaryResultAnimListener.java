/*
 * Runs one of four actions when an animation on a MatrixTransposeFragment ends, picked by the
 * fixed action code: 0 computes the transpose, 1 shows a choice dialog built from the fragment's
 * icon and title resource arrays, 2 shows the info dialog, and any other code copies the last
 * result to the clipboard or shows an error.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

import java.util.ArrayList;

public final class SecondaryResultAnimListener extends AnimatorListenerAdapter {

    // selects which action runs when the animation ends
    public final int action;
    public final MatrixTransposeFragment owner;

    public SecondaryResultAnimListener(MatrixTransposeFragment owner, int sourceMethod) {
        this.action = sourceMethod;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.action) {
            case 0:
                owner.computeTranspose();
                break;

            case 1:
                Resources resources = owner.context.getResources();
                ArrayList<FormulaItem> items = new ArrayList<>();
                // The loop reads titleResIds at the same index as iconResIds, so titleResIds must
                // be at least as long.
                for (int i = 0; i < owner.iconResIds.length; i++) {
                    int imageId = owner.iconResIds[i];
                    String name = resources.getString(owner.titleResIds[i]);
                    FormulaItem item = new FormulaItem(name, imageId);
                    items.add(item);
                }
                ((FormulaActivity) owner.listener).showChoiceDialog(items);
                break;

            case 2:
                ((FormulaActivity) owner.context).showInfoDialog();
                break;

            default:
                // A missing result view, or one still showing "-", leads to the copy-failure
                // message instead of a copy.
                if (owner.resultText != null && !owner.resultText.getText().equals("-")) {
                    // The clipboard receives the stored lastResult string, not the view's
                    // displayed text.
                    ViewUtils.copyToClipboard(owner.context, owner.lastResult);
                } else {
                    Context context = owner.context;
                    CommonUtils.showResourceString(context, R.string.error_clipboard_copy_fail, context);
                }
                break;
        }
    }

}
