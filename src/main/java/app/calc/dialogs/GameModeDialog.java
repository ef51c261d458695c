/*
 * Shows a frameless game-mode picker with three image options whose clicks all go to a single
 * ClickDispatcher. onAttach requires the host to implement LearnListListener. onCreate applies the
 * style and reads the simulated operation from the arguments. onCreateView inflates the layout and
 * finds the three views, and onViewCreated then attaches the shared click listener to them.
 */
package app.calc.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.actionbar.ClickDispatcher;
import app.html.CommonUtils;

public class GameModeDialog extends DialogFragment {
	
	public AppCompatImageView					trainingView;
	public AppCompatImageView					challengeView;
	public AppCompatImageView					endlessView;
    public LearnListListener 					listener;
	/**
	 * A single dispatcher instance, given this dialog, serves all three option views.
	 */
	public final ClickDispatcher 				clickListener = new ClickDispatcher(3, this);
	public final app.listener.ClickAnimationListener clickAction = new app.listener.ClickAnimationListener(5, this);

	public int selectedViewId;
	/**
	 * Read from param_simulated_operation in onCreate. It is 1 when that key is absent or no
	 * arguments were given.
	 */
	public int simulatedOperation;

    @Override
    public final void onAttach(Context context){
    	super.onAttach(context);
    	if(!(context instanceof LearnListListener))
    		throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implement OnModeSimulatedDialogListener()!"));
        listener = (LearnListListener) context;
    }
        
    @Override
    public final void onCreate(Bundle savedInstanceState){
        // setStyle has to run here, before the dialog is created, for the frameless style and
        // theme to take effect.
        super.onCreate(savedInstanceState);
        // dialog style 2 with the game mode theme
        setStyle(STYLE_NO_FRAME, R.style.DialogModeGame);
        Bundle bundle = getArguments();
        if(bundle != null){
        	simulatedOperation = bundle.getInt("param_simulated_operation", 1);
        }else{
        	simulatedOperation = 1;
        }
    }
	
	@Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.dialog_game_mode, container);
		trainingView = view.findViewById(R.id.imv_training);
		challengeView= view.findViewById(R.id.imv_challenge);
		endlessView  = view.findViewById(R.id.imv_endless);
		
		return view;
	}

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    	// The three image views share one dispatcher, which has to tell them apart by view. These
    	// fields are set only in onCreateView, so this must run after it or they are null.
    	trainingView.setOnClickListener(clickListener);
    	challengeView.setOnClickListener(clickListener);
    	endlessView.setOnClickListener(clickListener);    	
    }
    
}
