package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "prefs_arithmium_calc".
 */
public final class AppSettings {

    /**
     * The "prefs_arithmium_calc" preferences; the settings dialog reads and writes the game
     * settings through it.
     */
    public final SharedPreferences preferences;

    public AppSettings(Context context) {
        this.preferences = context.getSharedPreferences("prefs_arithmium_calc", Context.MODE_PRIVATE);
    }

    /**
     * The stored language: "" when none was chosen (the locale is left alone), "sys" for the
     * device's language, otherwise a language code.
     */
    public String getLocale() {
        return preferences.getString("settings_locale", "");
    }
}
