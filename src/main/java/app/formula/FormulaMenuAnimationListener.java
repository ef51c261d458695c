package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.PopupMenu;

import app.actionbar.ClickDispatcher;

import br.com.seldemex.android.apps.arithmiumcalc.R;

/**
 * Opens the formula popup when an animation ends. type is final, so each instance always opens the
 * same variant.
 */
public final class FormulaMenuAnimationListener extends AnimatorListenerAdapter {

    public final int type;
    public final ClickDispatcher owner;

    public FormulaMenuAnimationListener(ClickDispatcher owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    // type 0 anchors the formula popup on the first variable button, any other type on the second
    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            case 0: {
                // owner.target must be a VectorFormulaFragment, or this cast throws ClassCastException.
                VectorFormulaFragment view = (VectorFormulaFragment) owner.target;
                PopupMenu popup = new PopupMenu(view.context, view.varAButton);
                popup.getMenuInflater().inflate(R.menu.menu_formula_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new MultiListener(5, this));
                popup.show();
                return;
            }
            default: {
                VectorFormulaFragment view = (VectorFormulaFragment) owner.target;
                PopupMenu popup = new PopupMenu(view.context, view.varBButton);
                popup.getMenuInflater().inflate(R.menu.menu_formula_popup, popup.getMenu());
                // Uses the same menu resource as type 0; only the anchor button and the item
                // listener differ.
                popup.setOnMenuItemClickListener(new MultiSwitchListener(1, this));
                popup.show();
            }
        }
    }

}
