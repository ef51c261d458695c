/*
 * Cancels the dialog on any button press, whatever mode it was built with.
 */
package app.calc.dialogs;

import android.content.DialogInterface;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Callers in these dialogs pass 8, 9 and 10; every branch of onClick does the same thing, so
     * the value does not change the outcome.
     */
    public final int mode;

    public DialogCancelClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            default:
            case 10:
                // Unlike dismiss, cancel also runs any cancel listener set on the dialog before it
                // closes.
                dialog.cancel();
                break;
            case 0:
                dialog.cancel();
                break;
            case 1:
                dialog.cancel();
                break;
            case 2:
                dialog.cancel();
                break;
            case 3:
                dialog.cancel();
                break;
            case 4:
                dialog.cancel();
                break;
            case 5:
                dialog.cancel();
                break;
            case 6:
                dialog.cancel();
                break;
            case 7:
                dialog.cancel();
                break;
            case 8:
                dialog.cancel();
                break;
            case 9:
                dialog.cancel();
                break;
        }
    }
}
