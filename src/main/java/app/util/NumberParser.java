package app.util;

import android.widget.EditText;

/**
 * Reads the number typed into an input field.
 */
public final class NumberParser {

    private NumberParser() {
    }

    /**
     * The field's text as a double. Empty or malformed text throws NumberFormatException, which the
     * screens catch to show their input error.
     */
    public static double parse(EditText input) {
        return Double.parseDouble(input.getText().toString().trim());
    }
}
