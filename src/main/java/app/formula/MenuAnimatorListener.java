package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;
import popup.PopupMenuHandler;

/**
 * Shows the formula popup menu once the animation ends. menuType 0 anchors it to matrixAButton and
 * any other value to matrixBButton. owner.context must be a DeterminantFragment, or the cast
 * throws.
 */
public final class MenuAnimatorListener extends AnimatorListenerAdapter {
	public final ClickDispatcher owner;

	public final int menuType;

	public MenuAnimatorListener(ClickDispatcher owner, int menuId) {
		this.menuType = menuId;
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (menuType){
			/* Shows the popup menu of the pushed matrix button. */
			case 0:
				/* Creates the 'popup menu'. */
				DeterminantFragment context = (DeterminantFragment) owner.context;
				PopupMenu popupMenu = new PopupMenu(context.context, context.matrixAButton);

				/* Inflates the popup menu. */
				popupMenu.c().inflate(R.menu.menu_formula_popup, (MenuBuilder) popupMenu.b);

				/* Adds the menu's listeners. */
				popupMenu.e = new MultiListener(3, this);
				popupMenu.f();

				break;
			default:
				/* Creates the 'popup menu'. */
				DeterminantFragment context2 = (DeterminantFragment) owner.context;
				// Same as case 0 but anchored to matrixBButton, with a different menu listener.
				PopupMenu popupMenu2 = new PopupMenu(context2.context, context2.matrixBButton);

				/* Inflates the popup menu. */
				popupMenu2.c().inflate(R.menu.menu_formula_popup, (MenuBuilder) popupMenu2.b);

				/* Adds the menu's listeners. */
				popupMenu2.e = new PopupMenuHandler(29, this);
				popupMenu2.f();
				break;
		}
	}
}
