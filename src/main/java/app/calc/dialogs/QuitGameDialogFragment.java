package app.calc.dialogs;

import android.app.Dialog;
import android.content.Context;

import actionbar.DialogParams;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.gms.internal.ads.zl0;

import app.html.CommonUtils;

/**
 * Confirmation dialog with a continue button and a quit button. Quit goes to quitClickListener.
 */
public class QuitGameDialogFragment
extends androidx.fragment.app.n_2 {

    public OnQuitGameDialogListener quitListener;
    public Context context;
    public final DialogCancelClickListener continueClickListener = new DialogCancelClickListener(7);
    public final ActionClickListener quitClickListener = new ActionClickListener(1, this);


    @Override
    public void H(Context context)
    {
        super.H(context);

        // The host must implement OnQuitGameDialogListener. Otherwise attaching throws, so
        // quitListener is never null once attached.
        if((context instanceof OnQuitGameDialogListener)) {
            this.quitListener = (OnQuitGameDialogListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnQuitGameDialogListener()!"));
        }
    }


    @Override
    public Dialog g0()
    {
        zl0 dialogBuilder = new zl0(context, R.style.DialogStyle);
        ((DialogParams) dialogBuilder.k).message = z().getString(R.string.message_quit_game_dialog);
        dialogBuilder.p(z().getString(R.string.system_continue), continueClickListener);
        dialogBuilder.n(z().getString(R.string.system_quit), quitClickListener);

        return dialogBuilder.i();
    }
}
