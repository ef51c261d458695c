/*
 * Shows the credits layout in an AlertDialog with one back button, built on the context stored in
 * onAttach. Unlike the other dialogs in this package, it requires no listener interface from the
 * host.
 */
package app.calc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

public class CreditsDialog extends DialogFragment {
	
	public Context 		context;
	public ViewGroup 	container;	
	
	public static final int DEFAULT_REQUEST_CODE = 0;
	
	@Override
	public final void onAttach(Context context){
		super.onAttach(context);
		this.context    = context;
	}
	
	@Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		// Returns null, so the credits are shown only through the dialog built in onCreateDialog.
		this.container = (ViewGroup) inflater.inflate(R.layout.dialog_credits, container, false).findViewById(R.id.dialog);
        return null;
	}

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState){
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
		// The cast requires the host context to be MainActivity. Any other host throws
		// ClassCastException when the dialog is built.
		View view = ((MainActivity)context).getLayoutInflater().inflate(R.layout.dialog_credits, container);
		builder.setView(view);
		// Back is wired as the positive button and handled by a DialogCancelClickListener.
		builder.setPositiveButton(getResources().getString(R.string.system_back), new DialogCancelClickListener(2));
		return builder.create();
	}
	
}
