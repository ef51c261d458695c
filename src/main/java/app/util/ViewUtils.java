package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

/**
 * View helpers shared by the app's screens: the click animation that runs an action when it ends,
 * the game's answer animations, the clipboard, short messages and the plain text of numbers.
 */
public final class ViewUtils {

    /**
     * Length of each half of the click animation, in milliseconds.
     */
    public static final long CLICK_DURATION = 75L;

    /**
     * Significant digits kept by formatNumber: enough for any value typed by hand, few enough to
     * drop the residue of double arithmetic (0.1 + 0.2 gives "0.3").
     */
    public static final int COPY_DIGITS = 15;

    private ViewUtils() {
    }

    /**
     * Shrinks the view a little and brings it back, then lets listener act at the animation's end.
     * The set is started here and returned so the caller can remove its listeners.
     */
    public static AnimatorSet animateClick(View view, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(
                scale(view, 1f, 0.9f, CLICK_DURATION),
                scale(view, 0.9f, 1f, CLICK_DURATION));
        animatorSet.addListener(listener);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * A correct answer: the question text grows and shrinks back, then listener goes on with the
     * game.
     */
    public static AnimatorSet animateCorrectAnswer(TextView view, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(
                scale(view, 1f, 1.25f, 200L),
                scale(view, 1.25f, 1f, 200L));
        animatorSet.addListener(listener);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * A wrong answer: the question text shakes sideways, then listener goes on with the game.
     */
    public static AnimatorSet animateWrongAnswer(TextView view, Animator.AnimatorListener listener) {
        float step = 12f * view.getResources().getDisplayMetrics().density;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0f, -step, step, -step, step, -step / 2, step / 2, 0f).setDuration(400L));
        animatorSet.addListener(listener);
        animatorSet.start();
        return animatorSet;
    }

    private static AnimatorSet scale(View view, float from, float to, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Puts text on the clipboard as a plain-text clip.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The text of the clipboard's first item, or null when the clipboard holds nothing.
     */
    public static String readClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /**
     * Shows message in a short toast.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The plain text of a number, as typed into the input fields and read back by NumberParser:
     * COPY_DIGITS significant digits, no trailing zeros, no fraction part on whole values ("2"),
     * "." as decimal separator and no grouping. NaN and infinities give Java's own text.
     */
    public static String formatNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        if (value == 0.0) {
            // Also turns -0.0 into "0".
            return "0";
        }
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(COPY_DIGITS)).stripTrailingZeros();
        double magnitude = Math.abs(value);
        // Very large or small values keep Java's exponent form ("1.0E-20"), which parses back.
        if (magnitude >= 1e15 || magnitude < 1e-9) {
            return String.valueOf(rounded.doubleValue());
        }
        return rounded.toPlainString();
    }

    /**
     * A duration in milliseconds as minutes and seconds, "m:ss".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000L;
        return String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
    }
}
