/*
 * Runs one follow-up action when a button's click animation finishes, chosen by mode, and reaches
 * the calculator through the owning CalculatorResetClickListener. Mode 0 recalculates, mode 1
 * opens a CalcSelectDialog and closes the calculator, and mode 2 or any unlisted value copies the
 * result.
 */
package app.calc.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import app.html.CommonUtils;

import app.util.ViewUtils;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final CalculatorResetClickListener owner;

    public AnimationEndListener(CalculatorResetClickListener owner, int mode) {
        super();

        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            default:
            case 2:
                TextView result_bar = owner.calculator.resultBar;
                // Copies only when the result bar exists and its text is not "-"; in every other
                // case the clipboard error string is shown instead.
                if (result_bar != null && !result_bar.getText().equals("-")) ViewUtils.copyToClipboard(owner.calculator.context, ViewUtils.formatNumber(owner.calculator.result));
                else CommonUtils.showResourceString(owner.calculator.context, R.string.error_clipboard_copy_fail, owner.calculator.context);
                break;
            case 1:
                // The calculator's listener must be a FormulaActivity, or this cast throws.
                FormulaActivity activity = (FormulaActivity) owner.calculator.listener;
                new CalcSelectDialog().show(activity.getSupportFragmentManager(), null);
                // The selection dialog is shown first, and the calculator is dismissed after it.
                owner.calculator.dismiss();
                break;
            case 0:
                owner.calculator.calculate();
                break;
        }
    }
}
