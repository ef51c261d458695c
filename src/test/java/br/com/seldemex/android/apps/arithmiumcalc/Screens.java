package br.com.seldemex.android.apps.arithmiumcalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: start a screen as the app starts it, tap, type, wait and read. */
public final class Screens {

    private Screens() { }

    /** Starts an activity with the int extra the app's caller sends. */
    public static <T extends Activity> T start(Class<T> cls, String key, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (key != null) intent.putExtra(key, value);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        layout(activity);
        return activity;
    }

    /** Measures and lays out the window, so that lists bind their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** Runs what the main looper holds, delayed tasks and animations included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets its click animation end. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Every text shown under a view, one per line. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    /** The texts of the activity's window. */
    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The dialog fragment shown now, or null. */
    public static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The clipboard's text, or null. */
    public static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()) : null;
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
