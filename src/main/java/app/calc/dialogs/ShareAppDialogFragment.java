/*
 * Builds a share prompt for a host that implements ShareAppDialogListener, with a share button and
 * a maybe-later button. onAttach records the host as listener and context or throws. onCreateView
 * only keeps the nsv_dialog view and returns null, which leaves onCreateDialog to supply the
 * dialog. The share button goes to ActionClickListener mode 3, which holds this fragment, and the
 * maybe-later button cancels the dialog.
 */
package app.calc.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.html.CommonUtils;

public class ShareAppDialogFragment extends DialogFragment {
    public final ActionClickListener positiveListener;
    public ShareAppDialogListener listener;
    public Context context;
    public ViewGroup container;

    /**
     * The positive listener is ActionClickListener with mode 3. The negative listener is made
     * fresh in each onCreateDialog call.
     */
    public ShareAppDialogFragment() { this.positiveListener = new ActionClickListener(3, this); }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof ShareAppDialogListener) {
            this.listener = (ShareAppDialogListener) context;
            this.context = context;
        }
        //if there's no interface implemented, throws an exception.
        else {
            // When the host lacks the interface, this throws a RuntimeException whose message is
            // prefixed with the context's class name.
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnShareAppDialogListener()!"));
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View dialog = inflater.inflate(R.layout.dialog_share_app, container, false);
        // Keeps nsv_dialog so the layout in onCreateDialog can be inflated into it.
        this.container = dialog.findViewById(R.id.nsv_dialog);

        return null;
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.DialogStyle);
        // The host must be an Activity for this cast; when the container is set, the inflater
        // attaches the layout to it and returns the container.
        final View view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.dialog_share_app, this.container);

        builder.setView(view);
        builder.setPositiveButton(this.getResources().getString(R.string.system_share), this.positiveListener);
        // DialogCancelClickListener mode 9 cancels the dialog when pressed.
        builder.setNegativeButton(this.getResources().getString(R.string.system_maybe_after), new DialogCancelClickListener(9));

        return builder.create();
    }
}
