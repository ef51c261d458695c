/*
 * Asks the user to confirm quitting a game, using two buttons. onAttach requires the host to
 * implement OnQuitGameDialogListener and keeps both the listener and the context. onCreateDialog
 * then builds the AlertDialog from that context.
 */
package app.calc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.html.CommonUtils;

public class QuitGameDialogFragment
extends androidx.fragment.app.DialogFragment {

    public OnQuitGameDialogListener quitListener;
    public Context context;
    public final DialogCancelClickListener continueClickListener = new DialogCancelClickListener(7);
    public final ActionClickListener quitClickListener = new ActionClickListener(1, this);


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Any other host fails at attach time with a RuntimeException whose message comes from
        // CommonUtils.prefixWithClassName, so quitListener and context are never set for it.
        if((context instanceof OnQuitGameDialogListener)) {
            this.quitListener = (OnQuitGameDialogListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnQuitGameDialogListener()!"));
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogStyle);
        dialogBuilder.setMessage(getResources().getString(R.string.message_quit_game_dialog));
        // The positive button reads continue and uses the cancel listener; quitting is on the
        // negative button.
        dialogBuilder.setPositiveButton(getResources().getString(R.string.system_continue), continueClickListener);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.system_quit), quitClickListener);

        return dialogBuilder.create();
    }
}
