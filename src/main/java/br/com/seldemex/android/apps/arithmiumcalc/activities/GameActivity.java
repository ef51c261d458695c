/*
 * Runs an arithmetic game and then shows its result. GameFragment is created with the mode,
 * operation and number read from the intent, each defaulting to 1. When the game reports back
 * through setResult, the activity swaps in GameResultFragment with the played entries. Back and Up
 * never leave directly. They open a quit confirmation dialog whose tag lets setResult find and
 * dismiss it if the game ends while the dialog is open. An interstitial ad is shown at the result
 * if one has been loaded.
 */
package br.com.seldemex.android.apps.arithmiumcalc.activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.GameEventListener;
import app.base.GameFragment;
import app.base.GameResultFragment;
import app.base.GameResultListener;

import app.calc.dialogs.OnQuitGameDialogListener;
import app.calc.dialogs.QuitGameDialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import java.util.ArrayList;

import app.listener.AdInterstitialLoadListener;

public class GameActivity extends BaseActivity implements GameEventListener, GameResultListener, AdInterstitialLoadListener, OnQuitGameDialogListener {

    @Override
    public final void onBackPressed() {
        QuitGameDialogFragment dialogFragment = new QuitGameDialogFragment();
        // setResult looks the dialog up by this tag, so both places must use the same string.
        dialogFragment.show(getSupportFragmentManager(), "dialog_game_quit_opened");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        int gameMode = 1;
        int gameOperation = 1;
        int gameNumber = 1;
        Intent intent = getIntent();
        if (intent != null) {
            gameMode = intent.getIntExtra("arg_game_mode", 1);
            gameOperation = intent.getIntExtra("arg_game_operation", 1);
            gameNumber = intent.getIntExtra("arg_game_number", 1);
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        fragment = fm.findFragmentById(R.id.fragment_container_view);

        // The game fragment and its arguments are applied only on first creation. After recreation
        // the restored fragment, either the game or the result screen, is kept.
        if (fragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            fragment = new GameFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("param_game_mode", gameMode);
            bundle.putInt("param_game_operation", gameOperation);
            bundle.putInt("param_game_number", gameNumber);
            fragment.setArguments(bundle);
            ft.replace(R.id.fragment_container_view, fragment);
            ft.commit();
        }

        // This makes the volume keys adjust the media stream while this screen is shown.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setupAds(this, findViewById(R.id.ad_container_view), this.getResources().getString(R.string.admob_banner_id_game));
    }

    @Override
    public final void setResult(ArrayList mathEntries, int gameMode, int gameOperation) {
        // The quit dialog may still be open when the game finishes, for example if a timer runs
        // out while it is showing. It is dismissed so it does not sit on top of the result screen.
        DialogFragment quitDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog_game_quit_opened");
        if (quitDialog != null) {
            Dialog dialog = quitDialog.getDialog();
            if (dialog != null) {
                if (dialog.isShowing()) {
                    quitDialog.dismiss();
                }
            }
        }

        if (interstitialAd != null) {
            interstitialAd.show(GameActivity.this);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = new GameResultFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("param_game_result_mode", gameMode);
        bundle.putInt("param_game_result_operation", gameOperation);
        // The entries are stored with putParcelableArrayList, so each one must be Parcelable.
        bundle.putParcelableArrayList("param_game_result_historic_list", mathEntries);
        fragment.setArguments(bundle);

        // The result replaces the game fragment without being added to the back stack.
        ft.replace(R.id.fragment_container_view, fragment);
        ft.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so it also asks for confirmation instead of leaving.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
