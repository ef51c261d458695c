package app.calc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.n_2;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import com.google.android.gms.internal.ads.zl0;

public class CreditsDialog extends n_2 {
	
	public Context 		context;
	public ViewGroup 	container;	
	
	public static final int DEFAULT_REQUEST_CODE = 0;
	
	@Override
	public final void H(Context context){
		super.H(context);
		this.context    = context;
	}
	
	@Override
    public final View K(final LayoutInflater inflater, final ViewGroup container){
		// Returns null, so the credits are shown only through the dialog built in g0.
		this.container = (ViewGroup) inflater.inflate(R.layout.dialog_credits, container, false).findViewById(R.id.dialog);
        return null;
	}

    @Override
    public final Dialog g0(){
		zl0 builder = new zl0(context, R.style.DialogStyle);
		// context is cast to MainActivity here. Shown from any other host, this fails with
		// ClassCastException.
		View view = ((MainActivity)context).getLayoutInflater().inflate(R.layout.dialog_credits, container);
		builder.q(view);
		builder.p(z().getString(R.string.system_back), new DialogCancelClickListener(2));
		return builder.i();
	}
	
}
