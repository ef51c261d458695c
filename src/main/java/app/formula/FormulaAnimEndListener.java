/*
 * Runs one of four actions for a ComplexAlgebraicFragment when a click animation ends. Mode 0
 * triggers calculate. Mode 1 pairs operationIcons with operationTitles into FormulaItem entries
 * for the choice dialog. Mode 2 opens the chalkboard with the fragment's solutionText, and any
 * other mode copies resultExpression. The casts require both formulaChoiceListener and context to
 * be a FormulaActivity.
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

/**
 * Runs the action chosen by mode for a ComplexAlgebraicFragment when a click animation ends.
 */
public final class FormulaAnimEndListener extends AnimatorListenerAdapter
{
    public final ComplexAlgebraicFragment owner;
    /**
     * Chooses the branch in onAnimationEnd; every value other than 0, 1 and 2 means copy.
     */
    public final int mode;

    public FormulaAnimEndListener(ComplexAlgebraicFragment owner, int mode)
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
                owner.calculate();
                break;
            // Lists the formulas to choose from
            case 1:
                Resources res = owner.context.getResources();
                ArrayList<FormulaItem> items = new ArrayList<>();
                // The two arrays are indexed together, one FormulaItem per icon, so
                // operationTitles needs at least as many entries as operationIcons.
                for (int i = 0; i < owner.operationIcons.length; i++)
                {
                    int icon = owner.operationIcons[i];
                    String title = res.getString(owner.operationTitles[i]);
                    items.add(new FormulaItem(title, icon));
                }
                ((FormulaActivity) owner.formulaChoiceListener).showChoiceDialog(items);
                break;
            case 2:
                ((FormulaActivity) owner.context).openChalkboard(owner.solutionText);
                break;
            // Copies result to clipboard
            default:
                // Copying is allowed only while answerView exists and shows something other than
                // the "-" placeholder. Otherwise a resource error string is shown.
                if (owner.answerView != null && !owner.answerView.getText().equals("-"))
                {
                    ViewUtils.copyToClipboard(owner.context, owner.resultExpression);
                }
                else
                {
                    Context c = owner.context;
                    CommonUtils.showResourceString(c, R.string.error_clipboard_copy_fail, c);
                }
                break;
        }
    }
}
