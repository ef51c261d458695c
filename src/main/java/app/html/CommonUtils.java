/*
 * Static helpers that build text in StringBuilders from doubles, ints and resource strings, set
 * HTML-parsed resource text on views, and turn small int codes into names. The builder helpers
 * change the caller's builders in a fixed order: first the value, then its suffix, then, where a
 * target is given, the whole accumulated builder is copied into the target. The name mappers cover
 * codes 1 to 6, or 1 to 8. Codes outside that range give the string "null", except in
 * getWorkStateName, which throws.
 */
package app.html;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.widget.TextView;

import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputLayout;

import app.util.ViewUtils;

public abstract class CommonUtils {
    /**
     * The return is the full content of secondBuilder, including any text it already held. For
     * example, with secondBuilder holding "a", firstBuilder holding "x" and nextPart ";", the
     * result is "a", then "x", then the qa.b text for value, then ";".
     */
    public static String appendDouble(double value, StringBuilder firstBuilder, String nextPart, StringBuilder secondBuilder) {
        firstBuilder.append(qa.b(value));
        firstBuilder.append(nextPart);
        secondBuilder.append(firstBuilder.toString());
        return secondBuilder.toString();
    }

    public static String prefixWithClassName(Context context, String appendedText) {
        return context.getClass().getSimpleName().concat(appendedText);
    }

    public static String concatWithInt(String prefix, int number) {
            return new java.lang.StringBuilder(prefix).append(number).toString();
    }

    public static String joinWithInts(String prefix, int number, String middle, int otherNumber) {
        return new java.lang.StringBuilder(prefix).append(number).append(middle).append(otherNumber).toString();
    }

    /**
     * builder is never cleared, so everything it held before, plus both values, is copied into
     * target. The returned builder is new and starts with prefix, ready for the caller's next
     * segment. Passing the same builder again would copy its earlier text into target a second
     * time.
     */
    public static StringBuilder appendDoublePairAndCreate(double firstValue, StringBuilder builder, String firstSuffix, double secondValue, String secondSuffix, StringBuilder target, String prefix) {
    builder.append(qa.b(firstValue));
        builder.append(firstSuffix);
        builder.append(qa.b(secondValue));
        builder.append(secondSuffix);
        target.append(builder.toString());
        return new StringBuilder(prefix);
    }

    /**
     * This is the one-value form of appendDoublePairAndCreate: value and suffix go into builder,
     * all of builder is copied into target, and a new builder seeded with prefix is returned.
     */
    public static StringBuilder appendDoubleAndCreate(double value, StringBuilder builder, String suffix, StringBuilder target, String prefix) {
        builder.append(qa.b(value));
        builder.append(suffix);
        target.append(builder.toString());
        return new StringBuilder(prefix);
    }

    /**
     * Each value is followed directly by its own suffix, in argument order. Nothing is returned,
     * so the caller reads the result from builder.
     */
    public static void appendThreeDoubles(double firstValue, StringBuilder builder, String firstSuffix, double secondValue, String secondSuffix, double thirdValue, String thirdSuffix) {
        builder.append(qa.b(firstValue));
        builder.append(firstSuffix);
        builder.append(qa.b(secondValue));
        builder.append(secondSuffix);
        builder.append(qa.b(thirdValue));
        builder.append(thirdSuffix);
    }

    /**
     * After the two values with their suffixes, thirdValue and fourthValue are appended as given,
     * with no qa.b conversion.
     */
    public static void appendDoubleAndStrings(double firstValue, StringBuilder builder, String firstSuffix, double secondValue, String secondSuffix, String thirdValue, String fourthValue) {
        builder.append(qa.b(firstValue));
        builder.append(firstSuffix);
        builder.append(qa.b(secondValue));
        builder.append(secondSuffix);
        builder.append(thirdValue);
        builder.append(fourthValue);
    }

    /**
     * The string is looked up through context's resources but shown through target, so the two
     * contexts may differ.
     */
    public static void showResourceString(Context context, int resId, Context target) {
        String resMsg = context.getResources().getString(resId);
        ViewUtils.showMessage(target, resMsg);
    }

    /**
     * Html.fromHtml parses any markup in the resource string into styled text before it is shown.
     */
    public static void setHtmlText(Resources res, int resId, TextView view) {
        String resMsg = res.getString(resId);
        view.setText(Html.fromHtml(resMsg));
    }

    public static void setHtmlHint(Resources res, int resId, TextInputLayout view) {
        String resMsg = res.getString(resId);
        view.setHint(Html.fromHtml(resMsg));
    }

    /**
     * The no-argument toUpperCase follows the default locale's case rules. After that, all of
     * builder, not just the new text, is copied into target.
     */
    public static void appendUpperResource(Resources res, int resId, StringBuilder builder, String suffix, StringBuilder target) {
        String resMsg = res.getString(resId).toUpperCase();
        builder.append(resMsg);
        builder.append(suffix);
        target.append(builder.toString());
    }

    public static void appendResource(Resources res, int resId, StringBuilder builder, String suffix, StringBuilder target) {
        builder.append(res.getString(resId));
        builder.append(suffix);
        target.append(builder.toString());
    }

    /**
     * 3, 4 and 6 are the codes that getWorkStateName maps to SUCCEEDED, FAILED and CANCELLED.
     * Codes 1, 2, 5 and any out-of-range value return false.
     */
    public static final boolean isFinishedState(int state) {
        return state == 3 || state == 4 || state == 6;
    }

    public static void noOp() {
    }

    /**
     * throw null raises a NullPointerException, so any code outside 1 to 6 fails here, while
     * getWorkStateNameOrNull returns "null" for the same input.
     */
    public static String getWorkStateName(int i) {
        switch (i) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case  3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                throw null;
        }
    }

    /**
     * The default returns the four-character text "null", not a null reference, so the result can
     * be concatenated safely.
     */
    public static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                return "null";
        }
    }

    /**
     * It uses the same table as getWorkStateName, but unknown codes return the text "null" instead
     * of throwing.
     */
    public static String getWorkStateNameOrNull(int i) {
        switch (i) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                return "null";
        }
    }

    /**
     * The valid range here is 1 to 8; 0, negative and larger values give "null".
     */
    public static String getSideName(int sideIndex) {
        switch (sideIndex) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                return "null";
        }
    }
}
