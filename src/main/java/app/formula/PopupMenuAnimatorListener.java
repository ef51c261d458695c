package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.appcompat.widget.PopupMenu;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;
import app.actionbar.MultiCallback;
import popup.PopupMenuHandler;

/**
 * Shows the formula popup menu once the animation ends. menuType 0 anchors it to z1Button and any
 * other value to z2Button. owner.target must be a ComplexPolarFragment, or the cast throws.
 */
public final class PopupMenuAnimatorListener extends AnimatorListenerAdapter {
	public final ClickDispatcher owner;

	public final int menuType;

	public PopupMenuAnimatorListener(ClickDispatcher owner, int menuId) {
		this.menuType = menuId;
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (menuType){
			/* Shows the popup menu of the pushed variable button. */
			case 0:
				/* Creates the 'popup menu'. */
				ComplexPolarFragment context = (ComplexPolarFragment) owner.target;
				PopupMenu popupMenu = new PopupMenu(context.context, context.z1Button);

				/* Inflates the popup menu. */
				popupMenu.getMenuInflater().inflate(R.menu.menu_formula_popup, popupMenu.getMenu());

				/* Adds the menu's listeners. */
				popupMenu.setOnMenuItemClickListener(new MultiCallback(24, this));
				popupMenu.show();

				break;
			default:
				/* Creates the 'popup menu'. */
				ComplexPolarFragment context2 = (ComplexPolarFragment) owner.target;
				// Same as case 0 but anchored to z2Button, with a different menu listener.
				PopupMenu popupMenu2 = new PopupMenu(context2.context, context2.z2Button);

				/* Inflates the popup menu. */
				popupMenu2.getMenuInflater().inflate(R.menu.menu_formula_popup, popupMenu2.getMenu());

				/* Adds the menu's listeners. */
				popupMenu2.setOnMenuItemClickListener(new PopupMenuHandler(20, this));
				popupMenu2.show();
				break;
		}
	}
}
