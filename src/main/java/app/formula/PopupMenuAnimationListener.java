/*
 * Opens a popup menu when a button animation ends, anchored on one of the matrix buttons of the
 * MatrixAddSubFragment2 reached through the ClickDispatcher's target. Mode 0 anchors on
 * matrixAButton and sends item clicks to a MultiListener; any other mode anchors on matrixBButton
 * and sends them to a PopupMenuHandler. Both menus inflate menu_formula_popup, and the target must
 * be a MatrixAddSubFragment2 for the cast to succeed.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.PopupMenu;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;
import popup.PopupMenuHandler;

public final class PopupMenuAnimationListener extends AnimatorListenerAdapter {

    public final int mode;
    public final ClickDispatcher fragment;

    public PopupMenuAnimationListener(final ClickDispatcher fragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                MatrixAddSubFragment2 targetFragment = (MatrixAddSubFragment2) this.fragment.target;
                PopupMenu matrixAMenu = new PopupMenu(targetFragment.context, targetFragment.matrixAButton);
                matrixAMenu.getMenuInflater().inflate(R.menu.menu_formula_popup, matrixAMenu.getMenu());
                // The item listener gets this instance, which gives it both the dispatcher and the
                // mode.
                matrixAMenu.setOnMenuItemClickListener(new MultiListener(2, this));
                matrixAMenu.show();
                break;
            default:
                targetFragment = (MatrixAddSubFragment2) this.fragment.target;
                PopupMenu matrixBMenu = new PopupMenu(targetFragment.context, targetFragment.matrixBButton);
                matrixBMenu.getMenuInflater().inflate(R.menu.menu_formula_popup, matrixBMenu.getMenu());
                matrixBMenu.setOnMenuItemClickListener(new PopupMenuHandler(28, this));
                matrixBMenu.show();
        }
    }
}
