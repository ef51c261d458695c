package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.appcompat.widget.PopupMenu;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;
import popup.PopupMenuHandler;

/**
 * Shows the formula popup menu once the animation ends. menuType 0 anchors it to matrixAButton and
 * any other value to matrixBButton. owner.target must be a MatrixSystemFragment, or the cast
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
				MatrixSystemFragment context = (MatrixSystemFragment) owner.target;
				PopupMenu popupMenu = new PopupMenu(context.context, context.matrixAButton);

				/* Inflates the popup menu. */
				popupMenu.getMenuInflater().inflate(R.menu.menu_formula_popup, popupMenu.getMenu());

				/* Adds the menu's listeners. */
				popupMenu.setOnMenuItemClickListener(new MultiListener(3, this));
				popupMenu.show();

				break;
			default:
				/* Creates the 'popup menu'. */
				MatrixSystemFragment context2 = (MatrixSystemFragment) owner.target;
				// Same as case 0 but anchored to matrixBButton, with a different menu listener.
				PopupMenu popupMenu2 = new PopupMenu(context2.context, context2.matrixBButton);

				/* Inflates the popup menu. */
				popupMenu2.getMenuInflater().inflate(R.menu.menu_formula_popup, popupMenu2.getMenu());

				/* Adds the menu's listeners. */
				popupMenu2.setOnMenuItemClickListener(new PopupMenuHandler(29, this));
				popupMenu2.show();
				break;
		}
	}
}
