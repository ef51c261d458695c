/*
 * Saves radio-group changes from SettingsDialogFragment, with one class serving four groups.
 * settingKind picks the group: 0 is level, 1 is question count, 2 is duration in milliseconds, and
 * any other value is the keyboard. The checked button id maps to the same values the dialog
 * accepts when reading them back. Writes use apply, so they finish in the background.
 */
package app.calc.dialogs;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import br.com.seldemex.android.apps.arithmiumcalc.R;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsDialogFragment settings;
    /**
     * 3 is passed for the keyboard group, but any value other than 0, 1 or 2 takes the keyboard
     * branch.
     */
    public final int settingKind;

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        switch (settingKind) {
            case 0: {
                int level;
                if (checkedId == R.id.rdb_level_classic) {
                    level = 10;
                } else if (checkedId == R.id.rdb_level_advanced) {
                    level = 20;
                } else if (checkedId == R.id.rdb_level_genius) {
                    level = 30;
                } else {
                    // Ids outside this group's buttons return without writing; for example,
                    // RadioGroup reports -1 when the selection is cleared.
                    return;
                }

                if (level == 10 || level == 20 || level == 30) {
                    // settings.prefs is set in onCreateDialog before the listeners are attached,
                    // so it is non-null here.
                    SharedPreferences.Editor editor = settings.prefs.preferences.edit();
                    editor.putInt("settings_level", level);
                    editor.apply();
                }

                break;
            }

            case 1: {
                int questions;
                if (checkedId == R.id.rdb_questions_10) {
                    questions = 10;
                } else if (checkedId == R.id.rdb_questions_20) {
                    questions = 20;
                } else if (checkedId == R.id.rdb_questions_30) {
                    questions = 30;
                } else {
                    return;
                }

                if (questions == 10 || questions == 20 || questions == 30) {
                    SharedPreferences.Editor editor = settings.prefs.preferences.edit();
                    editor.putInt("settings_questions", questions);
                    editor.apply();
                }

                break;
            }

            case 2: {
                int duration;
                if (checkedId == R.id.rdb_duration_60) {
                    // The 60, 90 and 120 buttons store 60000, 90000 and 120000.
                    duration = 60000;
                } else if (checkedId == R.id.rdb_duration_90) {
                    duration = 90000;
                } else if (checkedId == R.id.rdb_duration_120) {
                    duration = 120000;
                } else {
                    return;
                }

                if (duration == 60000 || duration == 90000 || duration == 120000) {
                    SharedPreferences.Editor editor = settings.prefs.preferences.edit();
                    editor.putInt("settings_duration", duration);
                    editor.apply();
                }

                break;
            }

            // Keyboard: objective stores 1 and numeric stores 2, matching the defaults read in
            // SettingsDialogFragment.
            default: {
                int keyboard;
                if (checkedId == R.id.rdb_keyboard_objective) {
                    keyboard = 1;
                } else if (checkedId == R.id.rdb_keyboard_numeric) {
                    keyboard = 2;
                } else {
                    return;
                }

                if (keyboard == 1 || keyboard == 2) {
                    SharedPreferences.Editor editor = settings.prefs.preferences.edit();
                    editor.putInt("settings_keyboard", keyboard);
                    editor.apply();
                }

                break;
            }
        }
    }

    public SettingsRadioListener(final SettingsDialogFragment settings, final int settingKind) {
        this.settingKind = settingKind;
        this.settings = settings;
    }
}
