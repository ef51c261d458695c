/*
 * Runs an action on a MatrixTraceFragment after an animation ends, chosen by kind. Kind 0
 * calculates the trace, 1 builds a formula list from iconIds and titleIds for the choice dialog,
 * and 2 shows the info dialog. Any other kind copies the result. The copy branch reads the
 * fragment's resultText and resultString when it runs, so those fields must reflect the latest
 * calculation.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

/**
 * Executa, ao fim da animação, a ação indicada por {@code kind}:
 * 0 resolve, 1 exibe a lista de fórmulas, 2 exibe as informações, demais copia o resultado.
 */
public final class ResultAnimationEndListener extends AnimatorListenerAdapter {

	public final MatrixTraceFragment fragment;
	public final int kind;

	@Override
	public final void onAnimationEnd(final Animator animation) {
		switch (kind) {
			case 0:
				fragment.calculateTrace();
				break;

			case 1:
				Resources res = fragment.context.getResources();
				ArrayList<FormulaItem> formulaItems = new ArrayList<>();
				// Pairs iconIds and titleIds by index, so titleIds must be at least as long as
				// iconIds.
				for (int i = 0; i < fragment.iconIds.length; i++) {
					int iconId = fragment.iconIds[i];
					String title = res.getString(fragment.titleIds[i]);
					formulaItems.add(new FormulaItem(title, iconId));
				}
				((FormulaActivity) fragment.listener).showChoiceDialog(formulaItems);
				break;

			case 2:
				((FormulaActivity) fragment.context).showInfoDialog();
				break;

			// Covers kind 3 and every other value not matched above.
			default:
				TextView resultText = fragment.resultText;
				// Copying goes ahead only when the view exists and its text is not the "-"
				// placeholder. Otherwise the copy-failure string resource is shown.
				if (!((resultText != null) && !resultText.getText().equals("-"))) {
					Context context = fragment.context;
					CommonUtils.showResourceString(context, R.string.error_clipboard_copy_fail, context);
				} else {
					// Copies resultString, not the text shown in resultText.
					ViewUtils.copyToClipboard(fragment.context, fragment.resultString);
				}
				break;
		}
	}


	public ResultAnimationEndListener(final MatrixTraceFragment fragment, final int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
	}

}
