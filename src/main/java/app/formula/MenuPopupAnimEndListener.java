/*
 * Opens a popup menu for a ComplexAlgebraicFragment once an info button's click animation ends.
 * The fragment is taken from the given ClickDispatcher's target. Mode 0 anchors the menu to the
 * first info button and handles item clicks with a MultiCallback. Every other mode anchors to the
 * second info button and uses a PopupMenuHandler.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.PopupMenu;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;
import app.actionbar.MultiCallback;
import popup.PopupMenuHandler;

public final class MenuPopupAnimEndListener extends AnimatorListenerAdapter
{
    public final ClickDispatcher dispatcher;
    public final int mode;

    public MenuPopupAnimEndListener(ClickDispatcher dispatcher, int mode)
    {
        this.mode = mode;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The dispatcher's target must be a ComplexAlgebraicFragment, or this cast throws.
        ComplexAlgebraicFragment owner = (ComplexAlgebraicFragment) dispatcher.target;
        switch (mode)
        {
            case 0:
                PopupMenu menuA = new PopupMenu(owner.context, owner.z1InfoButton);
                menuA.getMenuInflater().inflate(R.menu.menu_formula_popup, menuA.getMenu());
                // This listener is passed to the callback, which keeps access to the dispatcher
                // and its fragment.
                menuA.setOnMenuItemClickListener(new MultiCallback(23, this));
                menuA.show();
                break;
            // Any mode other than 0, negative values included, opens the menu anchored to
            // z2InfoButton.
            default:
                PopupMenu menuB = new PopupMenu(owner.context, owner.z2InfoButton);
                menuB.getMenuInflater().inflate(R.menu.menu_formula_popup, menuB.getMenu());
                menuB.setOnMenuItemClickListener(new PopupMenuHandler(19, this));
                menuB.show();
                break;
        }
    }
};
