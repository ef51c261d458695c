/*
 * Runs one of several dialog button actions, chosen by the integer kind fixed at construction,
 * with target cast to the owner type that kind expects. Kind 0 saves the language picked in a
 * language dialog, closes that dialog and rebuilds the main activity. Kinds 1 to 3 quit the game
 * after offering an ad, open the store page, or send a share chooser. Kind 4 records the clicked
 * position in an AtomicInteger. Any other kind does nothing.
 */
package app.calc.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.text.HtmlBuilder;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.GameActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Its runtime type must match kind: LanguageDialogFragment for 0, QuitGameDialogFragment for
     * 1, RateAppDialogFragment for 2, ShareAppDialogFragment for 3 and AtomicInteger for 4;
     * otherwise the cast in onClick throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    @Override
    public void onClick(final DialogInterface dialogs, final int which) {
        switch (kind) {
            case 0: {
                LanguageDialogFragment owner = ((LanguageDialogFragment) target);
                // selectedLocale stays empty until a list item is tapped, so pressing OK with no
                // new pick only dismisses the dialog.
                if (!owner.selectedLocale.isEmpty()) {
                    SharedPreferences sharedPreferences = owner.context.getSharedPreferences
                            ("prefs_arithmium_calc", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("settings_locale", owner.selectedLocale);
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so the recreated activity already sees the new value.
                    editor.apply();

                    // The dialog's listener must be a MainActivity for this cast to succeed.
                    MainActivity mainActivity = (MainActivity) owner.listener;
                    Fragment languageFragment = mainActivity.getSupportFragmentManager().findFragmentByTag("tag_dialog_locale");
                    // findFragmentByTag returns null when no fragment with this tag is attached,
                    // and then this step is skipped.
                    if (languageFragment != null) {
                        ((DialogFragment) languageFragment).dismiss();
                    }

                    // Recreating runs last, after the preference is saved and the dialog is
                    // closed, so the rebuilt activity starts from the stored locale.
                    mainActivity.recreate();
                }

                dialogs.dismiss();

                break;
            }

            case 1:
                // The quit dialog's listener must be a GameActivity.
                GameActivity gameActivity = (GameActivity) ((QuitGameDialogFragment) target).quitListener;
                InterstitialAd interstitialAd = gameActivity.interstitialAd;
                // With no interstitialAd, the game finishes without showing an ad.
                if (interstitialAd != null) {
                    interstitialAd.show(gameActivity);
                }

                // finish is called straight after show, whether or not an ad was displayed.
                gameActivity.finish();
                dialogs.cancel();

                break;

            case 2:
                ((MainActivity) ((RateAppDialogFragment) target).listener).openStorePage();
                dialogs.cancel();

                break;

            case 3: {
                MainActivity mainActivity = (MainActivity) ((ShareAppDialogFragment) target).listener;

                // Builds the shared text from the web link, a blank line, then the share message.
                String linkShareSettings = HtmlBuilder.join(mainActivity.getResources().getString(R
                                .string.app_link_web_arithmium), "\n\n",
                        mainActivity.getResources().getString(R.string.app_share_message_send));

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, linkShareSettings);
                mainActivity.startActivity(Intent.createChooser(shareIntent,
                        mainActivity.getResources().getString(R.string
                                .navigation_share_app)));

                dialogs.cancel();

                break;
            }

            case 4:
                ((AtomicInteger) target).set(which);

                break;
        }
    }

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
