package com.google.android.gms.internal.ads;

import android.content.Context;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The app's base class for its calculators (SequenceSolver, ComplexNumber, PolarComplex, Vector2D,
 * Vector3, MathUtils). R8 moved it into this package; it is app code, not part of Google Mobile
 * Ads. It gives every calculator the text of its error messages and one number formatter for the
 * HTML steps and results.
 */
public abstract class qa {

    /**
     * Significant digits kept by b. Fewer than a double holds, so residue such as
     * 2.0000000000000004 prints as 2.
     */
    public static final int DIGITS = 10;

    private final Context context;

    public qa(Context context) {
        this.context = context;
    }

    /**
     * The localized text of a string resource, used as the message of the exceptions the
     * calculators throw for inputs they reject.
     */
    public String c(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Formats a number for display: rounded to DIGITS significant digits, trailing zeros dropped,
     * a leading "-" for negative values and no sign otherwise, "." as decimal separator. Whole
     * values have no fraction part (10.0 gives "10"); values of 1e15 or more, or below 1e-9, are
     * written as mantissa•10^exponent. NaN and infinities give "NaN" and "∞" / "-∞".
     */
    public static String b(double value) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "\u221e" : "-\u221e";
        }
        if (value == 0.0) {
            // Also turns -0.0 into "0".
            return "0";
        }
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(DIGITS)).stripTrailingZeros();
        double magnitude = Math.abs(rounded.doubleValue());
        if (magnitude >= 1e15 || magnitude < 1e-9) {
            // unscaledValue·10^-scale = mantissa·10^exponent, with one digit before the point
            int exponent = rounded.precision() - rounded.scale() - 1;
            BigDecimal mantissa = rounded.movePointLeft(exponent).stripTrailingZeros();
            return mantissa.toPlainString() + "\u202210^" + exponent;
        }
        return rounded.toPlainString();
    }
}
