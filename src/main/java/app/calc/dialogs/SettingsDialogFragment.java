/*
 * Shows the game settings dialog inside a MainActivity. It inflates the settings layout and reads
 * the stored level, question count, duration, keyboard, sound and vibration values. Stored values
 * that are out of range fall back to defaults. It checks the matching radio buttons and switches,
 * and only then attaches listeners that write each later change back to the same preference keys.
 * The listeners reach storage through this fragment's prefs field, so they depend on
 * onCreateDialog having set it.
 */
package app.calc.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import app.util.AppSettings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

public class SettingsDialogFragment extends DialogFragment {

    public static final int DEFAULT_ARG = 0;
    /**
     * Each radio listener gets a kind number: 0 for level, 1 for questions, 2 for duration and 3
     * for keyboard; the number picks the preference key it writes.
     */
    public final SettingsRadioListener levelListener = new SettingsRadioListener(this, 0);
    public final SettingsRadioListener questionsListener = new SettingsRadioListener(this, 1);
    public final SettingsRadioListener durationListener = new SettingsRadioListener(this, 2);
    public final SettingsRadioListener keyboardListener = new SettingsRadioListener(this, 3);
    public final SettingsToggleListener switchListener = new SettingsToggleListener(this);
    public Context context;
    /**
     * Set in onCreateView and used as the inflation root in onCreateDialog.
     */
    public ViewGroup container;
    public RadioGroup levelGroup;
    public RadioGroup questionsGroup;
    public RadioGroup durationGroup;
    public RadioGroup keyboardGroup;
    public SwitchCompat soundSwitch;
    public SwitchCompat vibratorSwitch;
    /**
     * Created in onCreateDialog; the radio and toggle listeners write through this field.
     */
    public AppSettings prefs;

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        LayoutInflater inflater = ((MainActivity) context).getLayoutInflater();
        // With a non-null container, inflate adds the layout to it and returns the container; with
        // null it returns the inflated layout itself. Either way, the findViewById calls below
        // search the returned view.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_game_settings, container);

        levelGroup = view.findViewById(R.id.rdg_level);
        questionsGroup = view.findViewById(R.id.rdg_questions);
        durationGroup = view.findViewById(R.id.rdg_duration);
        keyboardGroup = view.findViewById(R.id.rdg_keyboard);
        soundSwitch = view.findViewById(R.id.swt_sound);
        vibratorSwitch = view.findViewById(R.id.swt_vibrator);
        prefs = new AppSettings(context);

        // Stored values outside the allowed set, or of another type, fall back to the default.
        int level;
        try {
            // getInt throws ClassCastException if the key holds another type. A stored 15, or a
            // stored string, both become 10.
            level = prefs.preferences.getInt("settings_level", 10);
            if (level != 10 && level != 20 && level != 30) {
                level = 10;
            }
        } catch (ClassCastException e) {
            level = 10;
        }

        // level is already limited to 10, 20 or 30, so exactly one button is checked.
        switch (level) {
            case 10:
                levelGroup.check(R.id.rdb_level_classic);

                break;

            case 20:
                levelGroup.check(R.id.rdb_level_advanced);

                break;

            case 30:
                levelGroup.check(R.id.rdb_level_genius);

                break;
        }

        int questions;
        try {
            questions = prefs.preferences.getInt("settings_questions", 10);
            if (questions != 10 && questions != 20 && questions != 30) {
                questions = 10;
            }
        } catch (ClassCastException e) {
            questions = 10;
        }

        switch (questions) {
            case 10:
                questionsGroup.check(R.id.rdb_questions_10);

                break;

            case 20:
                questionsGroup.check(R.id.rdb_questions_20);

                break;

            case 30:
                questionsGroup.check(R.id.rdb_questions_30);

                break;
        }

        int duration;
        try {
            // 60000 pairs with the 60 button, so durations are in milliseconds; a stored 45000,
            // for example, becomes 60000.
            duration = prefs.preferences.getInt("settings_duration", 60000);
            if (duration != 60000 && duration != 90000 && duration != 120000) {
                duration = 60000;
            }
        } catch (ClassCastException e) {
            duration = 60000;
        }

        switch (duration) {
            case 60000:
                durationGroup.check(R.id.rdb_duration_60);

                break;

            case 90000:
                durationGroup.check(R.id.rdb_duration_90);

                break;

            case 120000:
                durationGroup.check(R.id.rdb_duration_120);

                break;
        }

        int keyboard;
        try {
            // 1 selects the objective keyboard and 2 the numeric one; any other stored number
            // becomes 1.
            keyboard = prefs.preferences.getInt("settings_keyboard", 1);
            if (keyboard != 1 && keyboard != 2) {
                keyboard = 1;
            }
        } catch (ClassCastException e) {
            keyboard = 1;
        }

        switch (keyboard) {
            case 1:
                keyboardGroup.check(R.id.rdb_keyboard_objective);

                break;

            case 2:
                keyboardGroup.check(R.id.rdb_keyboard_numeric);

                break;
        }

        // A missing key or a non-boolean value leaves sound on.
        boolean sound = true;
        try {
            sound = prefs.preferences.getBoolean("settings_sound", true);
        } catch (ClassCastException e) {
            // keeps the default
        }
        soundSwitch.setChecked(sound);

        boolean vibrator = true;
        try {
            vibrator = prefs.preferences.getBoolean("settings_vibrator", true);
        } catch (ClassCastException e) {
            // keeps the default
        }
        vibratorSwitch.setChecked(vibrator);

        // Listeners are attached after check and setChecked so restoring the stored state does not
        // fire them and write the values back.
        levelGroup.setOnCheckedChangeListener(levelListener);
        questionsGroup.setOnCheckedChangeListener(questionsListener);
        durationGroup.setOnCheckedChangeListener(durationListener);
        keyboardGroup.setOnCheckedChangeListener(keyboardListener);
        // Both switches share one listener, which tells them apart by view id.
        soundSwitch.setOnCheckedChangeListener(switchListener);
        vibratorSwitch.setOnCheckedChangeListener(switchListener);

        builder.setView(view);
        builder.setNegativeButton(getResources().getString(R.string.system_back),
                new DialogCancelClickListener(4));

        return builder.create();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onCreateDialog reads this field and casts it to MainActivity, so the host must be a
        // MainActivity.
        this.context = context;
    }

    // Only looks up the container for the dialog layout; the dialog itself supplies the view.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_game_settings, parent, false);
        // container is looked up in this separate copy of the layout, which is not attached to
        // parent.
        container = v.findViewById(R.id.dialog);
        return null;
    }
}
