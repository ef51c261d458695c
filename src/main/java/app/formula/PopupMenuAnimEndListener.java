/*
 * Opens a popup menu next to one of a MatrixAddSubFragment's matrix buttons once that button's
 * click animation ends. Mode 0 anchors the menu to matrix A's button and handles clicks with a
 * MultiCallback. Any other mode anchors it to matrix B's button and uses a PopupMenuHandler. Both
 * menus inflate the same menu_formula_popup resource.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.PopupMenu;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;
import app.actionbar.MultiCallback;
import popup.PopupMenuHandler;

public final class PopupMenuAnimEndListener extends AnimatorListenerAdapter
{
    public final ClickDispatcher dispatcher;
    /**
     * Chooses the anchor and click handler in onAnimationEnd; only 0 selects matrix A.
     */
    public final int mode;

    public PopupMenuAnimEndListener(ClickDispatcher dispatcher, int mode)
    {
        this.mode = mode;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        // The dispatcher target must be a MatrixAddSubFragment, otherwise this cast throws.
        MatrixAddSubFragment owner = (MatrixAddSubFragment) dispatcher.target;
        switch (mode)
        {
            case 0:
                PopupMenu menuA = new PopupMenu(owner.context, owner.matrixAButton);
                menuA.getMenuInflater().inflate(R.menu.menu_formula_popup, menuA.getMenu());
                // The listener itself goes to the callback, so item handling can get back to the
                // dispatcher and the fragment.
                menuA.setOnMenuItemClickListener(new MultiCallback(25, this));
                menuA.show();
                break;
            default:
                PopupMenu menuB = new PopupMenu(owner.context, owner.matrixBButton);
                menuB.getMenuInflater().inflate(R.menu.menu_formula_popup, menuB.getMenu());
                menuB.setOnMenuItemClickListener(new PopupMenuHandler(21, this));
                menuB.show();
        }
    }
}
