package app.device;

import android.os.Build;
import android.os.VibrationEffect;

import androidx.annotation.RequiresApi;

/**
 * Vibration used for a wrong answer: two short pulses, 300 ms of vibration in all, the same
 * length older devices get as one plain vibration.
 */
public final class VibrationUtils {

    private VibrationUtils() {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static VibrationEffect getPattern() {
        // Off/on timings in milliseconds; -1 plays the pattern once.
        return VibrationEffect.createWaveform(new long[]{0, 150, 100, 150}, -1);
    }
}
