/*
 * Lets ad and navigation views share one click-listener class: the action code and target are
 * fixed at construction, and each click picks a case by the code, casts the target and makes one
 * call on it.
 */
package app.ads;

import android.view.View;

import br.com.seldemex.android.apps.arithmiumcalc.activities.BaseActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.GameActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import app.calc.dialogs.CalcSelectDialog;
import app.base.GameResultFragment;

/**
 * Dispatches on the action code, and the target's type must match it: 0 BaseActivity, 1
 * BannerAdListener, 2 FormulaActivity, 3 MainActivity, 4 GameResultFragment. A mismatch throws
 * ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;

    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Codes outside 0 to 4 match no case, so the click does nothing.
        switch (action) {
            case 0: {
                ((BaseActivity) target).openStorePage();
                break;
            }
            case 1: {
                ((BannerAdListener) target).activity.openStorePage();
                break;
            }
            case 2: {
                final FormulaActivity activity = (FormulaActivity) target;
                // Each click builds and shows a new dialog, with a null tag.
                new CalcSelectDialog().show(activity.getSupportFragmentManager(), null);
                break;
            }
            case 3: {
                ((MainActivity) target).finish();
                break;
            }
            case 4: {
                ((GameActivity) ((GameResultFragment) target).resultListener).onBackPressed();
                break;
            }
        }
    }
}
