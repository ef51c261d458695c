/*
 * Computes a greatest common divisor of two doubles by Euclid's recursion, passing the remainder
 * down until the second argument is zero.
 */
package app.vector;

import android.content.Context;

import com.google.android.gms.internal.ads.qa;

public final class MathUtils extends qa {
    public MathUtils(Context context) {
        super(context);
    }

    public static double gcd(double a, double b) {
        if (b == 0) {
            return a;
        } else {
            return gcd(b, a % b);
        }
    }
}
