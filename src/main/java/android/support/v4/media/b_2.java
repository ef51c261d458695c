package android.support.v4.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App code that the shrinker placed in this package: the app's settings, kept in the
 * SharedPreferences file "prefs_arithmium_calc" (kind 1, the only one the app builds).
 */
public final class b_2 {

    /**
     * The "prefs_arithmium_calc" preferences; the settings dialog reads and writes the game
     * settings through it.
     */
    public final SharedPreferences h;

    public b_2(Context context, int kind) {
        this.h = context.getSharedPreferences("prefs_arithmium_calc", Context.MODE_PRIVATE);
    }

    /**
     * The stored language: "" when none was chosen (the locale is left alone), "sys" for the
     * device's language, otherwise a language code.
     */
    public String a() {
        return h.getString("settings_locale", "");
    }
}
