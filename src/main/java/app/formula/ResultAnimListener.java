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

/**
 * Runs one of four actions for a DeterminantFragment once its animation ends. Action 0 computes,
 * action 1 opens the choice dialog, action 2 opens the info dialog, and any other value copies the
 * result.
 */
public final class ResultAnimListener extends AnimatorListenerAdapter {

    // selects which action runs when the animation ends
    public final int action;
    public final DeterminantFragment owner;

    public ResultAnimListener(DeterminantFragment owner, int sourceMethod) {
        this.action = sourceMethod;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.action) {
            case 0:
                owner.computeDeterminant();
                break;

            case 1:
                Resources resources = owner.context.getResources();
                ArrayList<FormulaItem> items = new ArrayList<>();
                // ICON_RES_IDS and TITLE_RES_IDS are paired by index, so TITLE_RES_IDS must be at
                // least as long as ICON_RES_IDS.
                for (int i = 0; i < owner.ICON_RES_IDS.length; i++) {
                    int imageId = owner.ICON_RES_IDS[i];
                    String name = resources.getString(owner.TITLE_RES_IDS[i]);
                    FormulaItem item = new FormulaItem(name, imageId);
                    items.add(item);
                }
                ((FormulaActivity) owner.choiceListener).showChoiceDialog(items);
                break;

            case 2:
                ((FormulaActivity) owner.context).showInfoDialog();
                break;

            default:
                // The text is copied only when the result view exists and is not showing the "-"
                // placeholder. The copied text is owner.rdkText, not the view's text.
                if (owner.resultText != null && !owner.resultText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(owner.context, owner.rdkText);
                } else {
                    Context context = owner.context;
                    CommonUtils.showResourceString(context, R.string.error_clipboard_copy_fail, context);
                }
                break;
        }
    }

}
