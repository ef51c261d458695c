/*
 * Builds a dialog with a rate button that opens the store page and a maybe-later button that
 * closes it. onAttach stores the host as both listener and context, and it rejects hosts that do
 * not implement BuildingAppDialogListener. onCreateView inflates the layout only to keep its
 * nsv_dialog view and returns null, so the AlertDialog from onCreateDialog supplies the content.
 * Button clicks go to two DialogButtonClickListener instances that hold this fragment.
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

public class BuildingAppDialogFragment extends DialogFragment {
    public final DialogButtonClickListener positiveListener;
    public final DialogButtonClickListener negativeListener;
    public BuildingAppDialogListener listener;
    public Context context;
    public ViewGroup container;

    /**
     * The positive listener uses mode 0, which opens the store page through the host, and the
     * negative listener uses mode 1, which only dismisses.
     */
    public BuildingAppDialogFragment() { this.positiveListener = new DialogButtonClickListener(this, 0); this.negativeListener = new DialogButtonClickListener(this, 1); }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof BuildingAppDialogListener) {
            this.listener = (BuildingAppDialogListener) context;
            this.context = context;
        }
        //if there's no interface implemented, throws an exception.
        else {
            // Attaching to any other host fails at once with a RuntimeException prefixed by the
            // context's class name.
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnRateAppDialogListener()!"));
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View dialog = inflater.inflate(R.layout.dialog_building_app, container, false);
        this.container = dialog.findViewById(R.id.nsv_dialog);

        return null;
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.DialogStyle);
        // The host must be an Activity for this cast; with a non-null container, the inflater
        // attaches the layout to it and returns the container.
        final View view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.dialog_building_app, this.container);

        builder.setView(view);
        builder.setPositiveButton(this.getResources().getString(R.string.system_rate), this.positiveListener);
        builder.setNegativeButton(this.getResources().getString(R.string.system_maybe_after), this.negativeListener);

        return builder.create();
    }
}
