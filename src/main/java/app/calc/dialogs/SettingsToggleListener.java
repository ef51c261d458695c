/*
 * Saves the sound and vibration switches of SettingsDialogFragment through a single listener. The
 * view id picks the boolean key, and changes from any other view are ignored. Writes go through
 * the dialog's prefs field with apply.
 */
package app.calc.dialogs;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import br.com.seldemex.android.apps.arithmiumcalc.R;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Dialog whose prefs field must be set before either switch changes.
     */
    public final SettingsDialogFragment settings;

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (buttonView.getId() == R.id.swt_sound) {
            SharedPreferences.Editor editor = settings.prefs.preferences.edit();
            editor.putBoolean("settings_sound", isChecked);
            editor.apply();
        } else if (buttonView.getId() == R.id.swt_vibrator) {
            SharedPreferences.Editor editor = settings.prefs.preferences.edit();
            editor.putBoolean("settings_vibrator", isChecked);
            editor.apply();
        }
    }

    public SettingsToggleListener(final SettingsDialogFragment settings) {
        this.settings = settings;
    }
}
