/*
 * Runs one deferred action once a click animation on a FormulaVector3dFragment ends, chosen by the
 * action id: calculate for the current mode, offer a formula choice dialog, open the chalkboard
 * with the result steps, or copy the shareable result.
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

public final class MatrixActionAnimationListener extends AnimatorListenerAdapter {

	//Click dispatcher
	public final int actionId;
	/**
	 * Read only when the animation ends, so each action uses the fragment's state at that moment.
	 */
	public final FormulaVector3dFragment target;

	public MatrixActionAnimationListener(final FormulaVector3dFragment target, final int actionId){
		super();

		this.actionId = actionId;
		this.target = target;
	}

	@Override
	public void onAnimationEnd(final Animator animation){

		switch(actionId){
			case 0:
                target.calculateForMode();
                break;

			case 1:
                final Resources res = target.context.getResources();
                final ArrayList<FormulaItem> formulas = new ArrayList<>();

                // iconIds and titleIds are parallel arrays: entry i of each describes the same
                // formula, so titleIds must be at least as long as iconIds.
                for(int i = 0; i < target.iconIds.length; i ++){
                    final int drawable = target.iconIds[i];
                    final String name = res.getString(target.titleIds[i]);

                    final FormulaItem item = new FormulaItem(name, drawable);
                    formulas.add(item);
                }

                ((FormulaActivity)target.listener).showChoiceDialog(formulas);
                break;

			case 2:
                ((FormulaActivity)target.context).openChalkboard(target.resultSteps);
                break;

			default:
				// Every id other than 0, 1 or 2 copies; resultShare is copied as it is, with no
				// number formatting, and a dash in the result text means no result yet, so an
				// error message is shown instead.
				if(target.resultText != null && !target.resultText.getText().equals("-"))
					ViewUtils.copyToClipboard(target.context, target.resultShare);
				else
					CommonUtils.showResourceString(target.context, R.string.error_clipboard_copy_fail, target.context);
		}
	}
}
