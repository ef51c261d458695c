package app.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import app.history.MemoryStore;
import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.history.HistoryItem;
import app.util.ViewUtils;

/**
 * Base of the formula pages: the two-argument view hook they override, their input error texts
 * and length limits, the keyboard, the equation image, and the text and memory of a result.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Length limit kinds, see getLengthLimit.
     */
    public static final int LIMIT_INTEGER = 1;
    public static final int LIMIT_SHORT = 2;
    public static final int LIMIT_REAL = 3;

    /**
     * Builds the page's view. The pages override this hook; by default it builds what Fragment
     * builds.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return super.onCreateView(inflater, container, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /**
     * The text of an input error: 1 not a number, 2 value out of range, 3 angle outside -360° to
     * 360°, 4 to 6 text too long for the limit of kind 1 to 3 (see getLengthLimit), 7 matrix
     * dimensions that do not fit, 8 no single solution.
     */
    public String getErrorMessage(int code) {
        switch (code) {
            case 2:
                return getString(R.string.formula_error_out_of_range);
            case 3:
                return getString(R.string.formula_error_angle);
            case 4:
            case 5:
            case 6:
                return getString(R.string.formula_error_length, getLengthLimit(code - 3));
            case 7:
                return getString(R.string.formula_error_dimension);
            case 8:
                return getString(R.string.formula_error_singular);
            default:
                return getString(R.string.formula_error_number);
        }
    }

    /**
     * The length at which a field's text is too long: kind 1 whole-number fields, kind 2 short
     * fields (an exponent, a term index), kind 3 real-number fields.
     */
    public int getLengthLimit(int kind) {
        switch (kind) {
            case LIMIT_INTEGER:
                return 10;
            case LIMIT_SHORT:
                return 4;
            default:
                return 15;
        }
    }

    /**
     * Shows the soft keyboard for view, the field (or the TextInputLayout of the field) that has
     * just been given an error.
     */
    public static void showKeyboard(Context context, View view) {
        View editor = view instanceof TextInputLayout && ((TextInputLayout) view).getEditText() != null
                ? ((TextInputLayout) view).getEditText() : view;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the soft keyboard from the window that holds view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Draws the eye to the equation image, which changes with the page's variant: it grows a
     * little and shrinks back.
     */
    public static void animateView(ImageButton button) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(button, View.SCALE_X, 1f, 1.15f, 1f),
                ObjectAnimator.ofFloat(button, View.SCALE_Y, 1f, 1.15f, 1f));
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    /**
     * True when every field holds some text.
     */
    public static boolean allFilled(TextInputEditText[] inputs) {
        for (TextInputEditText input : inputs) {
            if (input.getText() == null || input.getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The HTML line "symbol = value" for a result view or a memory entry.
     */
    public String formatResult(String symbol, String value) {
        return symbol + " = " + value;
    }

    public String formatResult(String symbol, Double value) {
        return formatResult(symbol, qa.b(value));
    }

    /**
     * Keeps a number result in memory (kind 1), labelled "title = value".
     */
    public void addHistoryEntry(String title, double value) {
        new MemoryStore(requireContext()).saveNumber(new HistoryItem(MemoryStore.TYPE_NUMBER, formatResult(title, value),
                ViewUtils.formatNumber(value)));
    }
}
