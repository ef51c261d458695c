/*
 * Runs an action on a LuDecompositionFragment after an animation ends, with the action chosen by
 * the kind given to the constructor. Kind 0 calls calculate, and kind 1 opens the formula choice
 * dialog. Any other kind opens the info dialog.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import app.model.FormulaItem;

import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

/**
 * Executa, ao fim da animação, a ação indicada por {@code kind}:
 * 0 resolve, 1 exibe a lista de fórmulas, demais exibe as informações.
 */
public final class FormulaAnimationEndListener extends AnimatorListenerAdapter {

	public final LuDecompositionFragment fragment;
	public final int kind;

	@Override
	public final void onAnimationEnd(final Animator animation) {
		switch (kind) {
			case 0:
				fragment.calculate();
				break;

			case 1:
				Resources res = fragment.context.getResources();
				ArrayList<FormulaItem> formulaItems = new ArrayList<>();
				// Reads titleResIds at the same index as imageResIds, so titleResIds must be at
				// least as long as imageResIds. Each pair becomes one FormulaItem, in array order.
				for (int i = 0; i < fragment.imageResIds.length; i++) {
					int imageResId = fragment.imageResIds[i];
					String title = res.getString(fragment.titleResIds[i]);
					formulaItems.add(new FormulaItem(title, imageResId));
				}
				((FormulaActivity) fragment.formulaListener).showChoiceDialog(formulaItems);
				break;

			// Every kind other than 0 and 1 ends up here, including negative values.
			default:
				((FormulaActivity) fragment.context).showInfoDialog();
				break;
		}
	}


	/**
	 * The kind is stored once and read again at each onAnimationEnd call.
	 */
	public FormulaAnimationEndListener(final LuDecompositionFragment fragment, final int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
	}

}
