/*
 * Builds a rating dialog for a host that implements RateAppDialogListener. It has a rate button
 * handled by ActionClickListener mode 2 and a maybe-later button that cancels through
 * DialogCancelClickListener mode 8. onAttach stores the host as listener and context, and it
 * throws if the interface is missing. onCreateView returns null, so only the AlertDialog from
 * onCreateDialog is shown. Both listeners are built once in the constructor and reused each time a
 * dialog is created.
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

public class RateAppDialogFragment extends DialogFragment {
    public final ActionClickListener positiveListener;
    public final DialogCancelClickListener negativeListener;
    public RateAppDialogListener listener;
    public Context context;
    public ViewGroup container;

    public RateAppDialogFragment() { this.positiveListener = new ActionClickListener(2, this); this.negativeListener = new DialogCancelClickListener(8); }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof RateAppDialogListener) {
            this.listener = (RateAppDialogListener) context;
            this.context = context;
        }
        //if there's no interface implemented, throws an exception.
        else {
            // A host without the interface stops the attach with a RuntimeException prefixed by
            // the context's class name.
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnRateAppDialogListener()!"));
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View dialog = inflater.inflate(R.layout.dialog_rate_app, container, false);
        // Keeps the nsv_dialog view from this layout so that onCreateDialog can inflate into it later.
        this.container = dialog.findViewById(R.id.nsv_dialog);

        return null;
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.DialogStyle);
        // The host must be an Activity for this cast; when a container is set, the layout inflates
        // into it and the container is returned.
        final View view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.dialog_rate_app, this.container);

        builder.setView(view);
        builder.setPositiveButton(this.getResources().getString(R.string.system_rate), this.positiveListener);
        builder.setNegativeButton(this.getResources().getString(R.string.system_maybe_after), this.negativeListener);

        return builder.create();
    }
}
