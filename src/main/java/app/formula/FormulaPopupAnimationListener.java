/*
 * Once the animation ends, this listener opens the formula popup menu on a MatrixMultiplyFragment,
 * anchored to matrixAButton for action 0 and matrixBButton for any other action. Both menus
 * inflate the same layout but send item clicks to different handlers.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.PopupMenu;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;
import popup.PopupMenuHandler;

public final class FormulaPopupAnimationListener extends AnimatorListenerAdapter {

  public final int action;
  public final ClickDispatcher fragment;

  public FormulaPopupAnimationListener(ClickDispatcher fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    switch (action) {
      case 0: {
        // fragment.target must hold a MatrixMultiplyFragment, or this cast throws
        // ClassCastException; the default branch casts the same way.
        MatrixMultiplyFragment activity = (MatrixMultiplyFragment) fragment.target;
        PopupMenu menu = new PopupMenu(activity.activity, activity.matrixAButton);
        menu.getMenuInflater().inflate(R.menu.menu_formula_popup, menu.getMenu());
        // The A menu routes clicks to PopupMenuHandler, while the B menu below uses MultiListener;
        // each receives this listener so it can reach the fragment.
        menu.setOnMenuItemClickListener(new PopupMenuHandler(25, this));
        menu.show();
        break;
      }
      default: {
        MatrixMultiplyFragment activity = (MatrixMultiplyFragment) fragment.target;
        PopupMenu menu = new PopupMenu(activity.activity, activity.matrixBButton);
        menu.getMenuInflater().inflate(R.menu.menu_formula_popup, menu.getMenu());
        menu.setOnMenuItemClickListener(new MultiListener(0, this));
        menu.show();
        break;
      }
    }
  }

}
