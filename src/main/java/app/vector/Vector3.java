package app.vector;

import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.gms.internal.ads.qa;

import app.html.CommonUtils;

import app.text.HtmlBuilder;

import app.util.ViewUtils;

/**
 * Representation of a three-dimensional vector.
 */

public final class Vector3 extends qa {

    /**
     * Context of the application.
     */

    public final Context context;

    /**
     * The x-component of the vector (parallel to the x-axis).
     */

    public double x;

    /**
     * The y-component of the vector (parallel to the y-axis).
     */

    public double y;

    /**
     * The z-component of the vector (parallel to the z-axis).
     */

    public double z;

    /**
     * Constructs a new three-dimensional vector that is set to 0, 0, 0.
     *
     * @param context The context of the application.
     */

    public Vector3(Context context) {
        // Every vector keeps the context because the describe methods read string resources from
        // it. Results of operations are also built with this same context.
        super(context);

        this.context = context;

        x = y = z = 0;
    }

    /**
     * Constructs and returns a new three-dimensional vector from a string formatted as: {@code 'a;b;c'}
     * (where *a* represents the x-value, *b* the y-value, and *c* the z-value of the Vector).
     *
     * @param context The context of the application.
     * @param data    The string to read the vector from.
     * @return The constructed three-dimensional vector.
     */

    public static Vector3 fromString(Context context, String data) {
        // The vector is built before parsing so that each parsed component can be stored straight
        // into it. On any failure it is dropped and null is returned.
        final Vector3 vector = new Vector3(context);

        // String.split drops trailing empty strings. So "1;2;3;" still gives three parts and
        // parses, while "1;2;" gives two parts and returns null.
        String[] split = data.split(";");

        // Assure it's properly formatted
        if (split.length != 3) {
            return null;
        }

        // Double.parseDouble ignores surrounding whitespace, so " 1; 2 ;3" parses as (1, 2, 3). A
        // part such as "a" or an empty part from ";;" makes the method return null.
        try {
            vector.x = Double.parseDouble(split[0]);
            vector.y = Double.parseDouble(split[1]);
            vector.z = Double.parseDouble(split[2]);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }

        return vector;
    }

    /**
     * Returns the length/magnitude of this vector.
     *
     * @return The length/magnitude of this vector.
     */

    public double length() {
        // The squares come from the getters, so components of magnitude up to 1e-12 count as 0.
        // Squares overflow to Infinity once a component passes about 1.34e154.
        return Math.sqrt(getX() * getX() + getY() * getY() + getZ() * getZ());
    }

    /**
     * Returns a new vector that is the result of adding {@code b} to {@code a}.
     *
     * @param b The vector to add.
     * @return The resulting vector after {@code b} is added.
     */

    public Vector3 add(Vector3 b) {
        // Like the other operations, this returns a new vector and leaves both operands unchanged.
        final Vector3 result = new Vector3(context);
        result.x = getX() + b.getX();
        result.y = getY() + b.getY();
        result.z = getZ() + b.getZ();

        return result;
    }

    /**
     * Returns a new vector that is the result of subtracting {@code b} from {@code a}.
     *
     * @param b The vector to subtract.
     * @return The resulting vector after {@code b} is subtracted.
     */

    public Vector3 subtract(Vector3 b) {
        final Vector3 result = new Vector3(context);
        result.x = getX() - b.getX();
        result.y = getY() - b.getY();
        result.z = getZ() - b.getZ();

        return result;
    }

    /**
     * Returns the angle in degrees between vectors {@code a} and {@code b}.
     *
     * @param b The vector to get the angle with.
     * @return The angle in degrees between {@code a} and {@code b}.
     * @throws ArithmeticException To avoid the division by zero of the dot product.
     */

    public double angle(Vector3 b) {
        // The angle is acos(a·b / (|a||b|)), converted to degrees. For example, (1,0,0) and
        // (0,1,0) give dot 0, so acos(0) = 90°.
        final double dot = dot(b);
        final double lengths = length() * b.length();

        // Avoid division by zero
        if (lengths == 0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        double result = dot / lengths;

        // Avoid precision errors
        if (Math.abs(result) > 1) {
            result = Math.signum(result);
        }

        return Math.toDegrees(Math.acos(result));
    }

    /**
     * Returns a new vector that is the normalized form (unit vector) of vector {@code a}.
     *
     * @return The normalized form (unit vector) of vector {@code a}.
     * @throws ArithmeticException If vector {@code a} has a length of zero.
     */

    public Vector3 normalize() {
        // The length is computed once and reused for all three divisions. For example, (3,0,4) has
        // length 5 and normalizes to (0.6, 0, 0.8).
        final double length = length();

        if (length == 0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        final Vector3 result = new Vector3(context);
        result.x = getX() / length;
        result.y = getY() / length;
        result.z = getZ() / length;

        return result;
    }

    /**
     * Returns a new vector that is the result of vector {@code a} scaled by {@code d}.
     *
     * @param d The amount to scale {@code a} by
     * @return The resulting scaled vector.
     */

    public Vector3 scale(double d) {
        Vector3 result = new Vector3(context);
        result.x = getX() * d;
        result.y = getY() * d;
        result.z = getZ() * d;

        return result;
    }

    /**
     * Returns the dot product between vectors {@code a} and {@code b}.
     *
     * @param b The vector to get the dot product from.
     * @return The dot product resulting from {@code a * b}.
     */

    public double dot(Vector3 b) {
        return getX() * b.getX() + getY() * b.getY() + getZ() * b.getZ();
    }

    /**
     * Returns a new vector that is the result of the cross product between vectors {@code a} and {@code b}.
     *
     * @param b The vector to get the cross product from.
     * @return The resulting vector from {@code a * b}.
     */

    public Vector3 cross(Vector3 b) {
        // Right-handed cross product, so i × j = k. For example, (1,0,0) × (0,1,0) gives (0,0,1).
        final Vector3 result = new Vector3(context);
        result.x = getY() * b.getZ() - getZ() * b.getY();
        result.y = getZ() * b.getX() - getX() * b.getZ();
        result.z = getX() * b.getY() - getY() * b.getX();

        return result;
    }

    /**
     * Returns a new vector that represents the result of the orthogonal projection of vector {@code b} onto
     * {@code a}.
     *
     * @param b The vector to project onto {@code a}.
     * @return The resulting vector from the projection of {@code b} onto {@code a}.
     * @throws ArithmeticException To avoid division by zero.
     */

    public Vector3 project(Vector3 b) {
        // Projection of b onto this vector is ((a·b)/(a·a))·a. For example, a=(2,0,0) and
        // b=(3,4,0) give dot 6 and dot2 4, so scalar 1.5 and the result (3,0,0).
        final double dot = dot(b);
        final double dot2 = dot(this);

        // Avoid division by zero

        if (dot2 == 0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        final double scalar = dot / dot2;

        // The scale is applied to this vector, not to b, so the result always lies along this
        // vector.
        return scale(scalar);
    }

    /**
     * Returns the x-component of the vector.
     *
     * @return The x-component of the vector.
     */

    public double getX() {
        // Magnitudes up to 1e-12 read as 0 so that floating-point residue, such as 1e-17 left
        // after a subtraction, is neither computed with nor displayed. Every operation reads
        // components through these getters rather than the raw fields.
        return (Math.abs(x) > 1e-12) ? x : 0d;
    }

    /**
     * Returns the y-component of the vector.
     *
     * @return The y-component of the vector.
     */

    public double getY() {
        return (Math.abs(y) > 1e-12) ? y : 0d;
    }

    /**
     * Returns the z-component of the vector.
     *
     * @return The z-component of the vector.
     */

    public double getZ() {
        return (Math.abs(z) > 1e-12) ? z : 0d;
    }

    /**
     * Returns this vector represented as an HTML string formatted as: {@code 'ai + bj + ck'}; {@code a} represents
     * the x-value, {@code b} represents the y-value, and {@code c} represents the z-value of this vector.
     *
     * @return The vector represented in string.
     */

    @Override
    public String toString() {
        StringBuilder result;

        // Negative y and z are written with " - " and their absolute value, so the output never
        // contains "+ -". The x term comes first and is printed as is, keeping its own sign.
        if (getY() < 0 && getZ() < 0) {
            result = new StringBuilder();
            result.append(b(getX())).append("<b>i</b> - ").append(b(Math.abs(getY()))).append("<b>j</b> - ").
                    append(b(Math.abs(getZ()))).append("<b>k</b>");

            return result.toString();
        }

        if (getY() < 0) {
            result = new StringBuilder();
            result.append(b(getX())).append("<b>i</b> - ").append(b(Math.abs(getY()))).append("<b>j</b> + ").
                    append(b(getZ())).append("<b>k</b>");

            return result.toString();
        }

        result = new StringBuilder();
        result.append(b(getX())).append("<b>i</b> + ");

        // Only the z sign is left to decide here, because a negative y was handled by the two
        // branches above.
        if (getZ() < 0) {
            result.append(b(getY())).append("<b>j</b> - ").append(b(Math.abs(getZ()))).append("<b>k</b>");
        } else {
            result.append(b(getY())).append("<b>j</b> + ").append(b(getZ())).append("<b>k</b>");
        }

        return result.toString();
    }

    /**
     * Returns this vector as a data string; to be used when saving items.
     *
     * @return The data string representing this vector.
     */

    public String toDataString() {
        // The ";" separator and the x;y;z order match what fromString splits on.
        return ViewUtils.formatNumber(getX()) + ";" + ViewUtils.formatNumber(getY()) + ";" + ViewUtils.formatNumber(getZ());
    }

    /**
     * Returns the formula for the normalization of vector {@code a}.
     *
     * @return The formula for the normalization of vector {@code a}.
     * @throws ArithmeticException If vector {@code a} has a length of zero.
     */

    public String describeNormalize() {
        double length = length();

        // Avoid division by zero
        if (length == 0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        StringBuilder result = new StringBuilder();
        Resources resources = context.getResources();
        result.append("<b>").append(resources.getString(R.string.formula_vector_2d_direction_vector).toUpperCase()).
                append("</b><br /><br />");

        // Input
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />",
                result);
        result.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + ").
                append("a<sub><small>z</small></sub><b>k</b><br />");
        result.append("<b>a</b> = ").append(this).append("<br /><br />");

        // Solution
        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", result);

        // This prints the unit-vector formula, then the components substituted into the length,
        // then their squares. The steps are appended in the same order as the calculation.
        result.append(HtmlBuilder.appendAndCreate(result, HtmlBuilder.appendAndCreate(result,
                "<b>u</b> = <b>a</b> / ||<b>a</b>||<br /><br />||<b>a</b>|| = " +
                "\u221a(a<sub><small>x</small></sub>\u00B2 + a<sub><small>y</small></sub>\u00B2 + " +
                "a<sub><small>z</small></sub>\u00B2)<br />", "||<b>a</b>|| = \u221a[(").append(b(getX())).
                append(")\u00B2 + (").append(b(getY())).append(")\u00B2 + (").append(b(getZ())).
                append(")\u00B2]<br />").toString(), "||<b>a</b>|| = \u221a(").append(b(getX() * getX())).
                append(" + ").append(b(getY() * getY())).append(" + ").append(b(getZ() * getZ())).
                append(")<br />").toString());

        result.append("||<b>a</b>|| = \u221a").append(b(getX() * getX() + getY() * getY() + getZ() * getZ())).
                append("<br />");
        // The stored length is printed here, so the shown value matches the divisor used in every
        // later step.
        result.append("||<b>a</b>|| = ").append(b(length)).append("<br /><br />");

        result.append("<b>u</b> = <b>a</b> / ||<b>a</b>||<br />");
        result.append("<b>u</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + " +
                "a<sub><small>z</small></sub><b>k</b>) / ||<b>a</b>||<br />");
        result.append("<b>u</b> = (").append(this).append(") / ").append(b(length())).append("<br />");

        // The last step appends normalize(), which is safe here because the zero-length case was
        // rejected at the top.
        result.append(CommonUtils.appendDoubleAndCreate(length, new StringBuilder("<b>u</b> = (").append(b(getX())).
                append(" / ").append(b(length)).append(")<b>i</b> + (").append(b(getY())).append(" / ").
                append(b(length)).append(")<b>j</b> + (").append(b(getZ())).append(" / "), ")<b>k</b><br />",
                result, "<b>u</b> = ").append(normalize()).append("<br />").toString());

        return result.toString();
    }

    /**
     * Returns a string with the description and result of the angle in degrees between this vector and vector
     * {@code b}.
     *
     * @param b The vector to get the angle with.
     * @return A string with the description and result of the angle between this vector and {@code b}.
     * @throws ArithmeticException If either vector has a length of zero.
     */

    public String describeAngle(Vector3 b) {
        double dot = dot(b);
        double lengths = length() * b.length();

        // Avoid division by zero

        if (lengths == 0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        StringBuilder result = new StringBuilder();
        Resources resources = context.getResources();
        result.append("<b>").append(resources.getString(R.string.formula_vector_2d_angle).toUpperCase()).
                append("</b><br /><br />");

        // Input

        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />",
                result);
        result.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + ").
                append("a<sub><small>z</small></sub><b>k</b><br />");
        result.append("<b>a</b> = ").append(this).append("<br /><br />");
        result.append("<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + ").
                append("b<sub><small>z</small></sub><b>k</b><br />");
        result.append("<b>b</b> = ").append(b).append("<br /><br />");

        // Solution

        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", result);

        // The dot product is shown first as the formula, then with the components substituted,
        // then as pairwise products, and finally as the sum.
        result.append(HtmlBuilder.appendAndCreate(result, HtmlBuilder.appendAndCreate(result,
                "\u03B8 = Cs<sup><small>-1</small></sup>[(<b>a</b>\u2022<b>b</b>) / (||<b>a</b>||\u2022||<b>b</b>||)]" +
                        "<br /><br /><b>a</b>\u2022<b>b</b> = (a<sub><small>x</small></sub><b>i</b> + " +
                        "a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub>" +
                        "<b>k</b>) \u2022 (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b>" +
                        " + b<sub><small>z</small></sub><b>k</b>)<br />",
                "<b>a</b>\u2022<b>b</b> = [").append(b(getX())).append("<b>i</b> + (").append(b(getY())).
                append(")<b>j</b> + (").append(b(getZ())).append(")<b>k</b>] \u2022 [").append(b(b.getX())).
                append("<b>i</b> + (").append(b(b.getY())).append(")<b>j</b> + (").append(b(b.getZ())).
                append(")<b>k</b>]<br />").toString(), "<b>a</b>\u2022<b>b</b> = [").append(b(getX())).
                append(" \u2022 (").append(b(b.getX())).append(")] + [").append(b(getY())).append(" \u2022 (").
                append(b(b.getY())).append(")] + [").append(b(getZ())).append(" \u2022 (").append(b(b.getZ())).
                append(")]<br />").toString());

        result.append("<b>a</b>\u2022<b>b</b> = ").append(b(this.getX() * b.getX())).append(" + (").
                append(b(this.getY() * b.getY())).append(") + (").append(b(this.getZ() * b.getZ())).
                append(")<br />");

        result.append("<b>a</b>\u2022<b>b</b> = ").append(b(dot)).append("<br /><br />");

        result.append("||<b>a</b>|| = \u221a(a<sub><small>x</small></sub>\u00B2 + " +
                "a<sub><small>y</small></sub>\u00B2 + " +
                "a<sub><small>z</small></sub>\u00B2)<br />");
        result.append(HtmlBuilder.appendAndCreate(result, "||<b>a</b>|| = \u221a[(" + b(this.getX()) + ")\u00B2 + (" +
                b(getY()) + ")\u00B2 + (" + b(getZ()) + ")\u00B2]<br />", "||<b>a</b>|| = \u221a(").
                append(b(this.getX() * this.getX())).append(" + ").append(b(getY() * getY())).append(" + ").
                append(b(getZ() * getZ())).append(")<br />").toString());
        result.append("||<b>a</b>|| = \u221a").append(b((this.getX() * this.getX()) +
                (getY() * getY()) + (getZ() * getZ()))).append("<br />");
        // Each length step shows the formula, then the substituted squares, then their sum, then
        // the root.
        result.append("||<b>a</b>|| = ").append(b(length())).append("<br /><br />");

        result.append("||<b>b</b>|| = \u221a(b<sub><small>x</small></sub>\u00B2 + " +
                "b<sub><small>y</small></sub>\u00B2 + " +
                "b<sub><small>z</small></sub>\u00B2)<br />");
        result.append(HtmlBuilder.appendAndCreate(result, "||<b>b</b>|| = \u221a[(" +
                b(b.getX()) + ")\u00B2 + (" + b(b.getY()) + ")\u00B2 + (" +
                b(b.getZ()) + ")\u00B2]<br />", "||<b>b</b>|| = \u221a(").append(b(b.getX() * b.getX())).
                append(" + ").append(b(b.getY() * b.getY())).append(" + ").append(b(b.getZ() * b.getZ())).
                append(")<br />").toString());
        result.append("||<b>b</b>|| = \u221a").append(b((b.getX() * b.getX()) +
                (b.getY() * b.getY()) + (b.getZ() * b.getZ()))).append("<br />");
        result.append("||<b>b</b>|| = ").append(b(b.length())).append("<br /><br />");

        result.append("||<b>a</b>||\u2022||<b>b</b>|| = (\u221a").
                append(b((getX() * getX()) + (getY() * getY()) + (getZ() * getZ()))).append(") \u2022 (\u221a").
                append(b((b.getX() * b.getX()) + (b.getY() * b.getY()) + (b.getZ() * b.getZ()))).
                append(")<br />");
        result.append(HtmlBuilder.appendAndCreate(result, "||<b>a</b>||\u2022||<b>b</b>|| = " + b(length()) +
                        " \u2022 " + b(b.length()) + "<br />",
                "||<b>a</b>||\u2022||<b>b</b>|| = ")).append(b(lengths)).append("<br /><br />");

        result.append("\u03B8 = Cs<sup><small>-1</small></sup>[(<b>a</b>\u2022<b>b</b>) / " +
                "(||<b>a</b>||\u2022||<b>b</b>||)]<br />");
        result.append("\u03B8 = Cs<sup><small>-1</small></sup>(").append(b(dot)).append(" / ").append(b(lengths)).
                append(")<br />");

        // The final degrees come from angle(b), so they include its clamping to ±1. The displayed
        // ratio dot / lengths is not clamped.
        result.append(HtmlBuilder.appendAndCreate(result, length() * b.length() != 0 ?
                        "\u03B8 = Cs<sup><small>-1</small></sup>(" + b(dot / lengths) + ")<br />" :
                        "\u03B8 = Cs<sup><small>-1</small></sup>(\u00B1\u221E)<br />",
                "\u03B8 = ")).append(b(angle(b))).append("\u00B0").append("<br />");

        return result.toString();
    }

    /**
     * Returns a string with the description and result of vector {@code b} projected onto this vector.
     *
     * @param b The vector to project onto this vector.
     * @return A string with the description and result of {@code b} projected onto this vector.
     */

    public String describeProjection(Vector3 b) {
        double dot = dot(b);
        double dot2 = dot(this);

        // Avoid division by zero
        if (dot2 == 0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        StringBuilder result = new StringBuilder();
        Resources resources = context.getResources();
        result.append("<b>").append(resources.getString(R.string.formula_vector_2d_projection).toUpperCase()).
                append("</b><br /><br />");

        // Input

        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />",
                result);
        result.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + ").
                append("a<sub><small>z</small></sub><b>k</b><br />");
        result.append("<b>a</b> = ").append(this).append("<br /><br />");
        result.append("<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + ").
                append("b<sub><small>z</small></sub><b>k</b><br />");
        result.append("<b>b</b> = ").append(b).append("<br /><br />");

        // Solution

        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", result);

        result.append(HtmlBuilder.appendAndCreate(result, HtmlBuilder.appendAndCreate(result,
                "<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = [(<b>a</b>\u2022<b>b</b>) / " +
                        "(<b>a</b>\u2022<b>a</b>)]\u2022<b>a</b><br /><br /><b>a</b>\u2022<b>b</b> = (a<sub>" +
                        "<small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub>" +
                        "<small>z</small></sub><b>k</b>) \u2022 (b<sub><small>x</small></sub><b>i</b> + " +
                        "b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b>)<br />",
                "<b>a</b>\u2022<b>b</b> = [").append(b(getX())).append("<b>i</b> + (").append(b(getY())).
                append(")<b>j</b> + (").append(b(getZ())).append(")<b>k</b>] \u2022 [").append(b(b.getX())).
                append("<b>i</b> + (").append(b(b.getY())).append(")<b>j</b> + (").append(b(b.getZ())).
                append(")<b>k</b>]<br />").toString(), "<b>a</b>\u2022<b>b</b> = [").append(b(getX())).
                append(" \u2022 (").append(b(b.getX())).append(")] + [").append(b(getY())).append(" \u2022 (").
                append(b(b.getY())).append(")] + [").append(b(getZ())).append(" \u2022 (").append(b(b.getZ())).
                append(")]<br />").toString());

        result.append("<b>a</b>\u2022<b>b</b> = ").append(b(this.getX() * b.getX())).append(" + (").
                append(b(this.getY() * b.getY())).append(") + (").append(b(this.getZ() * b.getZ())).
                append(")<br />");
        result.append("<b>a</b>\u2022<b>b</b> = ").append(b(dot)).append("<br /><br />");

        result.append("<b>a</b>\u2022<b>a</b> = (a<sub><small>x</small></sub><b>i</b> + " +
                "a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b>) \u2022 " +
                "(a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + " +
                "a<sub><small>z</small></sub><b>k</b>)<br />");
        result.append(HtmlBuilder.appendAndCreate(result, HtmlBuilder.appendAndCreate(result,
                        "<b>a</b>\u2022<b>a</b> = [" + b(this.getX()) + "<b>i</b> + (" + b(getY()) +
                                ")<b>j</b> + (" + b(getZ()) + ")<b>k</b>] \u2022 [" + b(this.getX()) +
                                "<b>i</b> + (" + b(getY()) + ")<b>j</b> + (" + b(getZ()) + ")" +
                                "<b>k</b>]<br />",
                        "<b>a</b>\u2022<b>a</b> = [").append(b(getX())).append(" \u2022 (").append(b(getX())).
                        append(")] + [").append(b(getY())).append(" \u2022 (").append(b(getY())).
                        append(")] + [").append(b(getZ())).append(" \u2022 (").append(b(getZ())).
                        append(")]<br />").toString(),
                "<b>a</b>\u2022<b>a</b> = ").append(b(getX() * getX())).append(" + (").
                append(b(getY() * getY())).append(") + (").append(b(getZ() * getZ())).append(")<br />").
                toString());
        // dot2 equals a·a, which is the squared length of this vector.
        result.append("<b>a</b>\u2022<b>a</b> = ").append(b(dot2)).append("<br /><br />");

        result.append("<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = [(<b>a</b>\u2022<b>b</b>) / " +
                "(<b>a</b>\u2022<b>a</b>)]\u2022<b>a</b><br />");
        // The scalar dot / dot2 is shown first as a fraction and then as a single value, before it
        // is distributed over the components.
        result.append(HtmlBuilder.appendAndCreate(result, "<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = [" +
                        b(dot) + " / (" + b(dot2) + ")]\u2022(" + this + ")<br />",
                "<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = ")).
                append(b(dot / dot2)).append("\u2022(").append(this).append(")<br />");
        result.append("<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = [" + b(dot / dot2) +
                "\u2022(" + b(this.getX()) + ")]<b>i</b> + [" + b(dot / dot2) +
                "\u2022(" + b(getY()) + ")]<b>j</b> + [" + b(dot / dot2) + "\u2022(" +
                b(getZ()) + ")]<b>k</b><br />");
        // The final line uses scale(), the same arithmetic as project(), so the shown result
        // matches what project(b) returns.
        result.append("<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = ").append(scale(dot / dot2).
                toString()).append("<br />");

        return result.toString();
    }
}
