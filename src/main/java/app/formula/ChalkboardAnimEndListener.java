/*
 * Runs one of four actions for a MatrixAddSubFragment2 once a click animation finishes, chosen by
 * the mode fixed at construction. Mode 0 asks the fragment to solve. Mode 1 builds FormulaItem
 * entries from the fragment's icon and title arrays and hands them to the activity's choice
 * dialog. Mode 2 opens the activity's info dialog, and any other mode copies the formula text or
 * reports a copy failure.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

import app.model.FormulaItem;
import app.util.ViewUtils;
import app.html.CommonUtils;

public final class ChalkboardAnimEndListener extends AnimatorListenerAdapter
{
    public final MatrixAddSubFragment2 owner;
    /**
     * Only 0, 1 and 2 have their own branch; any other value, negative ones included, takes the
     * copy branch.
     */
    public final int mode;

    public ChalkboardAnimEndListener(MatrixAddSubFragment2 owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        switch (mode)
        {
            // Calculates result.
            case 0:
                owner.solveSubtraction();
                break;
            // Lists the formulas to choose from
            case 1:
                Resources res = owner.context.getResources();
                ArrayList<FormulaItem> items = new ArrayList<>();
                // matrixIcon and matrixTitle are read by the same index, so matrixTitle must be at
                // least as long as matrixIcon.
                for (int i = 0; i < owner.matrixIcon.length; i++)
                {
                    int icon = owner.matrixIcon[i];
                    String title = res.getString(owner.matrixTitle[i]);
                    items.add(new FormulaItem(title, icon));
                }
                ((FormulaActivity) owner.formulaListener).showChoiceDialog(items);
                break;
            case 2:
                ((FormulaActivity) owner.context).showInfoDialog();
                break;
            // Copies result to clipboard
            default:
                // A missing result view, or one still showing the "-" placeholder, counts as no
                // result, so the failure message is shown instead of copying.
                if (owner.resultText != null && !owner.resultText.getText().equals("-"))
                {
                    ViewUtils.copyToClipboard(owner.context, owner.formulaText);
                }
                else
                {
                    Context c = owner.context;
                    CommonUtils.showResourceString(c, R.string.error_clipboard_copy_fail, c);
                }
                break;
        }
    }
};
