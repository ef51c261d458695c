/*
 * Reacts to the building-app dialog's buttons. Mode 0 opens the store page through the fragment's
 * host and then dismisses, while mode 1 or any other value only dismisses.
 */
package app.calc.dialogs;

import android.content.DialogInterface;

import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BuildingAppDialogFragment owner;

    public DialogButtonClickListener(BuildingAppDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            default:
            case 1:
                dialog.dismiss();
                break;

            case 0:
                // The host stored in onAttach must be a FormulaActivity.
                FormulaActivity activity = (FormulaActivity) owner.listener;
                activity.openStorePage();
                dialog.dismiss();
                break;
        }
    }
}
