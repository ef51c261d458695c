/*
 * Opens a popup menu on the FormulaVector3dFragment held as the dispatcher's target once a click
 * animation ends. Action 0 anchors it on the A button and sends item clicks to a MultiListener
 * with code 6. Any other action anchors it on the B button and uses a MultiSwitchListener with
 * code 2. Both popups inflate the same menu resource.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.PopupMenu;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;

public final class FormulaPopupListener
extends AnimatorListenerAdapter {

	public final int action;
	public final ClickDispatcher host;

	public FormulaPopupListener(
			final ClickDispatcher host, final int action) {
		super();
		this.action = action;
		this.host = host;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		ClickDispatcher host = this.host;

		switch (action) {
		case 0:
			// host.target must be a FormulaVector3dFragment, or this cast throws
			// ClassCastException.
			FormulaVector3dFragment fragment0 = (FormulaVector3dFragment) host.target;
			final PopupMenu popupA = new PopupMenu(fragment0.context, fragment0.varAButton);
			popupA.getMenuInflater().inflate(R.menu.menu_formula_popup, popupA.getMenu());
			popupA.setOnMenuItemClickListener(new MultiListener(6, this));

			popupA.show();

			break;
		default:
			FormulaVector3dFragment fragment = (FormulaVector3dFragment) host.target;
			final PopupMenu popupB = new PopupMenu(fragment.context, fragment.varBButton);
			popupB.getMenuInflater().inflate(R.menu.menu_formula_popup, popupB.getMenu());
			popupB.setOnMenuItemClickListener(new MultiSwitchListener(2, this));

			popupB.show();
		}
	}
}
