/*
 * Runs one deferred action once a click animation on a GeneralTermFragment ends, chosen by the
 * action id: calculate, offer a formula choice dialog, open the chalkboard with the worked
 * solution, or copy the formatted result.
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

public final class ClickActionAnimationListener extends AnimatorListenerAdapter {

	//Click dispatcher
	public final int actionId;
	/**
	 * Read only when the animation ends, so each action sees the fragment's state at that moment,
	 * not at click time.
	 */
	public final GeneralTermFragment target;

	public ClickActionAnimationListener(final GeneralTermFragment target, final int actionId){
		super();

		this.actionId = actionId;
		this.target = target;
	}

	@Override
	public void onAnimationEnd(final Animator animation){

		switch(actionId){
			case 0:
                target.calculate();
                break;

			case 1:
                final Resources res = target.context.getResources();
                final ArrayList<FormulaItem> formulas = new ArrayList<>();

                // drawableIds and variableNames are parallel arrays: index i pairs an icon with
                // its name resource, so variableNames must be at least as long as drawableIds.
                for(int i = 0; i < target.drawableIds.length; i ++){
                    final int drawableId = target.drawableIds[i];
                    final String name = res.getString(target.variableNames[i]);

                    final FormulaItem item = new FormulaItem(name, drawableId);
                    formulas.add(item);
                }

                ((FormulaActivity)target.listener).showChoiceDialog(formulas);
                break;

			case 2:
                ((FormulaActivity)target.context).openChalkboard(target.formulaSolution);
                break;

			default:
				// Every id other than 0, 1 or 2 lands here; a dash in the result text means
				// nothing has been calculated, so an error message is shown instead of copying.
				if(target.resultText != null && !target.resultText.getText().equals("-"))
					ViewUtils.copyToClipboard(target.context, ViewUtils.formatNumber(target.finalResult));
				else
					CommonUtils.showResourceString(target.context, R.string.error_clipboard_copy_fail, target.context);
		}
	}
}
