/*
 * Models a two-component vector whose arithmetic methods (add, subtract, scale, normalize,
 * project) each return a new Vector2D sharing this vector's Context, while length, dot and angleTo
 * return plain doubles. Every calculation reads components through getX and getY, which snap
 * magnitudes at or below 1e-12 to zero, so the public fields hold raw values but results never see
 * those tiny residues. The three Solution methods validate their divisor first and then build an
 * HTML walkthrough of the same computation, reusing toString for vector display and the numeric
 * methods for final values. parse and serialize convert to and from a "x;y" text form.
 */
package app.vector;

import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.gms.internal.ads.qa;

import app.html.CommonUtils;

import app.text.HtmlBuilder;

import app.util.ViewUtils;

/**
 * This class represents a 2D vector object.
 * It can performs some mathematical operations both in numeric and analytical space.
 */
public final class Vector2D extends qa {
    /**
     * Kept so every derived vector can be built with the same Context and so the Solution methods
     * can read string resources from it.
     */
    public final Context context;
    /**
     * Raw component, publicly writable; readers should go through getX, which applies the
     * near-zero snap.
     */
    public double x;
    public double y;

    /**
     * Retrieve a {@link Vector2D} instance from a String.
     * @param from the String to parse the Vector2D object
     * @return the initialized {@link Vector2D}, null if an error occur during parse
     */
    public static Vector2D parse(Context context, String from){
        // The instance is created before validation, and null is returned on any failure instead
        // of a partially filled vector.
        Vector2D vector2D = new Vector2D(context);

        // Example: "3;-4" splits into two parts and gives x=3, y=-4, while "3" or "1;2;3" fail the
        // length check below and return null.
        String[] coordinates = from.split(";");
        if(coordinates.length != 2)
            return null;

        // Double.parseDouble rejects non-numeric text with NumberFormatException, which is turned
        // into a null result rather than propagated.
        try {
            vector2D.x = Double.parseDouble(coordinates[0]);
            vector2D.y = Double.parseDouble(coordinates[1]);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }

        return vector2D;
    }

    /**
     * The Main constructor
     * @param context the application context
     */
    public Vector2D(Context context){
        // The Context goes both to the superclass constructor and to the local field; both
        // components start at zero.
        super(context);
        this.context = context;
        this.x = 0.0;
        this.y = 0.0;
    }

    /**
     * Add 2 vectors together and return the result.
     * This add lik: (a, b) + (c, d) = (a+c, b+d)
     * @param other the vector to add to this vector.
     * @return a new vector holding the sum.
     */
    public final Vector2D add(Vector2D other){
        // Component-wise sum using the snapped getters, so a component of 1e-13 contributes 0.
        Vector2D result = new Vector2D(this.context);
        result.x = this.getX() + other.getX();
        result.y = this.getY() + other.getY();
        return result;
    }

    /**
     * Subtract another Vector2D to this vector.
     * This subtract like: (a, b) - (c, d) = (a-c, b-d)
     * @param other the vector to subtract to this vector.
     * @return a new vector holding the difference.
     */
    public final Vector2D subtract(Vector2D other){
        // Component-wise difference; neither operand is modified.
        Vector2D result = new Vector2D(this.context);
        result.x = this.getX() - other.getX();
        result.y = this.getY() - other.getY();
        return result;
    }

    /**
     * The vector lenght.
     * It's also the vector magnitude.
     * @return the vector lenght as Euclidian distance function.
     */
    public final double length(){
        // Euclidean norm; for (3, 4) this gives sqrt(9 + 16) = 5.
        return Math.sqrt(this.getX() * this.getX() + this.getY() * this.getY());
    }

    /**
     * Scale the vector by a constant value.
     * @param constant the value to multiply both x and y components.
     * @return a new scaled vector.
     */
    public final Vector2D scale(double constant){
        // Multiplies both snapped components; a constant of 0 yields the zero vector, and a
        // negative one reverses direction.
        Vector2D result = new Vector2D(this.context);
        result.x = this.getX() * constant;
        result.y = this.getY() * constant;
        return result;
    }

    /**
     * Normalize the current vector such result will be a unit-vector.
     * @return the normalize vector.
     */
    public final Vector2D normalize(){
        // The zero check must come first, since dividing by a length of 0 would produce NaN or
        // infinite components instead of an error.
        double len = this.length();
        if(len == 0){
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        // Example: (3, 4) has length 5, so the result is (0.6, 0.8), whose length is 1.
        Vector2D result = new Vector2D(this.context);
        result.x = this.getX() / len;
        result.y = this.getY() / len;
        return result;
    }

    /**
     * Compute the dot product between this and other vector.
     */
    public final double dot(Vector2D other){
        // Sum of component products; for (1, 2) and (3, 4) this is 3 + 8 = 11.
        return this.getX() * other.getX() + this.getY() * other.getY();
    }

    /**
     * Compute the angle between this vector and another vector.
     * @return the resulting angle in degree.
     * @throws ArithmeticException if one vector has a length of 0.
     */
    public final double angleTo(Vector2D other){
        // A product of zero means at least one vector has length zero, for which the angle is
        // undefined, so an ArithmeticException is thrown.
        double quadNetLength = this.length() * other.length();
        if(quadNetLength == 0){
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        double dotOfQuadNet = this.dot(other) / quadNetLength;
        // Rounding can push the cosine slightly past 1 or -1, where Math.acos returns NaN; such
        // values are clamped to exactly 1 or -1.
        dotOfQuadNet = Math.abs(dotOfQuadNet) > 1 ? Math.signum(dotOfQuadNet) : dotOfQuadNet;
        // Result is in [0, 180] degrees; (1, 0) with (0, 1) gives acos(0) = 90, and (1, 0) with
        // (2, 0) gives 0.
        return Math.toDegrees(Math.acos(dotOfQuadNet));
    }

    /**
     * Compute the projection of another vector onto the current vector.
     * @param other the vector to project onto this vector
     * @return the projected vector
     * @throws ArithmeticException if this vector has a length of 0.
     */
    public final Vector2D project(Vector2D other){
        double dotProduct = this.dot(other);
        // The squared length a·a is used instead of length() squared, which avoids a square root;
        // it is zero only when this vector is zero.
        double dotProductSelf = this.dot(this);
        if(dotProductSelf == 0)
            throw new ArithmeticException(c(R.string.error_div_0));

        // Scales this vector, not other, by (a·b)/(a·a): for a=(2, 0) and b=(3, 4) the factor is
        // 6/4 = 1.5, giving (3, 0).
        return this.scale(dotProduct / dotProductSelf);
    }

    /**
     * @return the string representation of this object.
     */
    @Override
    public final String toString(){
        // Reads y once through getY, so a tiny negative residue is already zero and takes the "+"
        // branch below.
        double y = this.getY();
        StringBuilder builder = new StringBuilder();
        builder.append(qa.b(getX()));

        // A negative y is printed as " - " followed by its absolute value, so (3, -4) reads as 3 i
        // - 4 j rather than with a "+ -4".
        if(y < 0)
            builder.append("<b>i</b> - ").append(qa.b(Math.abs(getY())));
        else
            builder.append("<b>i</b> + ").append(qa.b(getY()));

        // The output is HTML markup with bold i and j unit labels, meant for display rather than
        // for parse; serialize gives the parseable form.
        return builder.append("<b>j</b>").toString();
    }

    /**
     * @return this result as String of the normalize operation.
     */
    public final String normalizeSolution(){
        // Validated before any text is built, so a zero vector throws rather than returning a
        // partial walkthrough; normalize() at the end would otherwise throw midway.
        if(this.length() == 0)
            throw new ArithmeticException(c(R.string.error_div_0));

        StringBuilder builder = new StringBuilder();
        Resources resources = context.getResources();

        // Section title comes from a string resource, upper-cased, followed by the input block and
        // the solution header.
        builder.append("<b>").append(resources.getString(R.string.formula_vector_2d_direction_vector).toUpperCase()).append("</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", builder);
        builder.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
        builder.append("<b>a</b> = ").append(this).append("<br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", builder);
        builder.append(HtmlBuilder.appendAndCreate(
                builder,
                "<b>u</b> = <b>a</b> / ||<b>a</b>||<br /><br />||<b>a</b>|| = \u221A(a<sub><small>x</small></sub>\u00B2 + a<sub><small>y</small></sub>\u00B2)<br />",
                "||<b>a</b>|| = \u221A[(").append(qa.b(this.getX())).append(")\u00B2 + (").append(qa.b(this.getY()))
                .append(")\u00B2]<br />").toString());

        // These lines expand the norm step by step (squares, their sum, the root), each recomputed
        // from the snapped getters so they agree with length().
        builder.append("||<b>a</b>|| = \u221A(").append(qa.b(this.getX() * this.getX())).append(" + ").append(qa.b(this.getY() * this.getY())).append(")<br />");
        builder.append("||<b>a</b>|| = \u221A").append(qa.b(this.getX() * this.getX() + this.getY() * this.getY())).append("<br />");
        builder.append("||<b>a</b>|| = ").append(qa.b(this.length())).append("<br /><br />");

        builder.append("<b>u</b> = <b>a</b> / ||<b>a</b>||<br />");
        builder.append("<b>u</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>) / ||<b>a</b>||<br />");
        builder.append("<b>u</b> = (").append(this).append(") / ").append(qa.b(this.length())).append("<br />");
        builder.append("<b>u</b> = (").append(qa.b(this.getX())).append(" / ").append(qa.b(this.length())).append(")<b>i</b> + (");
        builder.append(qa.b(this.getY())).append(" / ").append(qa.b(this.length())).append(")<b>j</b><br />");
        // The final line appends normalize() through its toString, so the displayed unit vector is
        // the same one the numeric method returns.
        builder.append("<b>u</b> = ").append(normalize()).append("<br />");

        return builder.toString();
    }

    /**
     * @return this result as a String of the projection operation of another vector onto this one.
     */
    public final String projectionSolution(Vector2D other){
        // Both dot products are computed up front so the zero check and every later displayed step
        // use the same values.
        double dotProduct = this.dot(other);
        double dotProductSelf = this.dot(this);
        // Same guard as project: projecting onto a zero vector would divide by zero.
        if(dotProductSelf == 0)
            throw new ArithmeticException(c(R.string.error_div_0));

        StringBuilder builder = new StringBuilder();
        Resources resources = context.getResources();

        // The output layout is title, input vectors a (this) and b (other), the solution header,
        // then the expansion of a·b, then a·a, then the scaling.
        builder.append("<b>").append(resources.getString(R.string.formula_vector_2d_projection).toUpperCase()).append("</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", builder);
        builder.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
        builder.append("<b>a</b> = ").append(this).append("<br /><br />");
        builder.append("<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b><br />");
        builder.append("<b>b</b> = ").append(other).append("<br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", builder);
        builder.append(HtmlBuilder.appendAndCreate(builder,
                "<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = [(<b>a</b>\u2022<b>b</b>) / (<b>a</b>\u2022<b>a</b>)]\u2022<b>a</b><br /><br />" +
                        "<b>a</b>\u2022<b>b</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>) \u2022 (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b>)<br />",
                "<b>a</b>\u2022<b>b</b> = [").append(qa.b(this.getX())).append("<b>i</b> + (").append(qa.b(this.getY()))
                .append(")<b>j</b>] \u2022 [").append(qa.b(other.getX())).append("<b>i</b> + (").append(qa.b(other.getY()))
                .append(")<b>j</b>]<br />").toString());
        builder.append("<b>a</b>\u2022<b>b</b> = [").append(qa.b(this.getX())).append(" \u2022 (").append(qa.b(other.getX())).append(")] + [");
        builder.append(qa.b(this.getY())).append(" \u2022 (").append(qa.b(other.getY())).append(")]<br />");
        builder.append("<b>a</b>\u2022<b>b</b> = ").append(qa.b(this.getX() * other.getX())).append(" + (").append(qa.b(this.getY() * other.getY())).append(")<br />");
        builder.append("<b>a</b>\u2022<b>b</b> = ").append(qa.b(dotProduct)).append("<br /><br />");
        builder.append("<b>a</b>\u2022<b>a</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>) \u2022 (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>)<br />");
        // The y component is wrapped in parentheses with string concatenation while x is appended
        // directly, so negative values appear as "+ (-4)".
        builder.append("<b>a</b>\u2022<b>a</b> = [").append(qa.b(this.getX())).append("<b>i</b> + ("+ qa.b(this.getY())).append(")<b>j</b>] \u2022 [").append(qa.b(this.getX())).append("<b>i</b> + (");
        builder.append(qa.b(this.getY())).append(")<b>j</b>]<br />");
        builder.append("<b>a</b>\u2022<b>a</b> = [").append(qa.b(this.getX())).append(" \u2022 (").append(qa.b(this.getX())).append(")] + [").append(qa.b(this.getY())).append(" \u2022 (");
        builder.append(qa.b(this.getY())).append(")]<br />");
        builder.append("<b>a</b>\u2022<b>a</b> = ").append(qa.b(this.getX() * this.getX())).append(" + (").append(qa.b(this.getY() * this.getY())).append(")<br />");
        builder.append("<b>a</b>\u2022<b>a</b> = ").append(qa.b(dotProductSelf)).append("<br /><br />");

        // The projection factor (a·b)/(a·a) is shown first as a fraction, then as a single number
        // multiplying a, then distributed over each component.
        builder.append("<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = [(<b>a</b>\u2022<b>b</b>) / (<b>a</b>\u2022<b>a</b>)]\u2022<b>a</b><br />");
        builder.append(HtmlBuilder.appendAndCreate(
                builder,
                "<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = [" + qa.b(dotProduct) + " / (" + qa.b(dotProductSelf) + ")]\u2022(" + this + ")<br />",
                "<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = "
        ).append(qa.b(dotProduct / dotProductSelf)).append("\u2022(").append(this).append(")<br />").toString());
        builder.append("<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = [").append(qa.b((dotProduct / dotProductSelf))).append("\u2022(").append(qa.b(this.getX()));
        builder.append(")] + [").append(qa.b((dotProduct / dotProductSelf))).append("\u2022(").append(qa.b(this.getY())).append(")]<br />");
        // The final line uses scale with the same factor, so the shown result matches what
        // project(other) returns.
        builder.append("<i>proj</i><sub><small><b>a</b></small></sub>(<b>b</b>) = ").append(this.scale(dotProduct / dotProductSelf).toString()).append("<br />");
        return builder.toString();
    }

    /**
     * @return this result as a String of the angle computation between this vector and another one.
     */
    public final String dotProductSolution(Vector2D other){
        // qNorm is the product of both lengths, the denominator of the cosine; it is checked
        // before any output is built.
        double dotProduct = this.dot(other);
        double qNorm =  this.length() * other.length(); //abbreviation for "quadNetLength"

        if(qNorm == 0){
            throw new ArithmeticException(c(R.string.error_div_0));
        }

        StringBuilder builder = new StringBuilder();
        Resources resources = context.getResources();

        builder.append("<b>").append(resources.getString(R.string.formula_vector_2d_angle).toUpperCase()).append("</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", builder);
        builder.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
        builder.append("<b>a</b> = ").append(this).append("<br /><br />");
        builder.append("<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b><br />");
        builder.append("<b>b</b> = ").append(other).append("<br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", builder);
        // The walkthrough first expands a·b, then the norms of a and b from their squared
        // components, then their product, and finally the inverse cosine.
        builder.append(HtmlBuilder.appendAndCreate(
                builder,
                        "\u03B8 = Cs<sup><small>-1</small></sup>[(<b>a</b>\u2022<b>b</b>) / (||<b>a</b>||\u2022||<b>b</b>||)]<br /><br />" +
                        "<b>a</b>\u2022<b>b</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>) \u2022 (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b>)<br />",
                        "<b>a</b>\u2022<b>b</b> = [").append(qa.b(this.getX())).append("<b>i</b> + (").append(qa.b(this.getY()))
                .append(")<b>j</b>] \u2022 [").append(qa.b(other.getX())).append("<b>i</b> + (").append(qa.b(other.getY()))
                .append(")<b>j</b>]<br />").toString());

        builder.append("<b>a</b>\u2022<b>b</b> = [").append(qa.b(this.getX())).append(" \u2022 (").append(qa.b(other.getX())).append(")] + [");
        builder.append(qa.b(this.getY())).append(" \u2022 (").append(qa.b(other.getY())).append(")]<br />");
        builder.append("<b>a</b>\u2022<b>b</b> = ").append(qa.b(this.getX() * other.getX())).append(" + (").append(qa.b(this.getY() * other.getY())).append(")<br />");
        builder.append("<b>a</b>\u2022<b>b</b> = ").append(qa.b(dotProduct)).append("<br /><br />");
        builder.append("||<b>a</b>|| = \u221A(a<sub><small>x</small></sub>\u00B2 + a<sub><small>y</small></sub>\u00B2)<br />");
        builder.append("||<b>a</b>|| = \u221A[(").append(qa.b(this.getX())).append(")\u00B2 + (").append(qa.b(this.getY())).append(")\u00B2]<br />");
        builder.append("||<b>a</b>|| = \u221A(").append(qa.b(this.getX() * this.getX())).append(" + ").append(qa.b(this.getY() * this.getY())).append(")<br />");
        builder.append("||<b>a</b>|| = \u221A").append(qa.b(this.getX() * this.getX() + this.getY() * this.getY())).append("<br />");
        builder.append("||<b>a</b>|| = ").append(qa.b(this.length())).append("<br /><br />");
        builder.append("||<b>b</b>|| = \u221A(b<sub><small>x</small></sub>\u00B2 + b<sub><small>y</small></sub>\u00B2)<br />");
        builder.append("||<b>b</b>|| = \u221A[(").append(qa.b(other.getX())).append(")\u00B2 + (").append(qa.b(other.getY())).append(")\u00B2]<br />");
        builder.append("||<b>b</b>|| = \u221A(").append(qa.b(other.getX() * other.getX())).append(" + ").append(qa.b(other.getY() * other.getY())).append(")<br />");
        builder.append("||<b>b</b>|| = \u221A").append(qa.b(other.getX() * other.getX() + other.getY() * other.getY())).append("<br />");
        builder.append("||<b>b</b>|| = ").append(qa.b(other.length())).append("<br /><br />");
        // The product of norms is first shown as two square roots of the squared sums, then as
        // numeric lengths, then as qNorm itself.
        builder.append("||<b>a</b>||\u2022||<b>b</b>|| = (\u221A").append(qa.b(this.getX() * this.getX() + this.getY() * this.getY())).append(") \u2022 ");
        builder.append("(\u221A").append(qa.b(other.getX() * other.getX() + other.getY() * other.getY())).append(")<br />");

        builder.append(HtmlBuilder.appendAndCreate(
                builder,
                "||<b>a</b>||\u2022||<b>b</b>|| = " + qa.b(this.length()) + " \u2022 " + qa.b(other.length()) + "<br />",
                "||<b>a</b>||\u2022||<b>b</b>|| = "
        ).append(qa.b(qNorm)).append("<br /><br />").toString());

        // The ratio shown in these lines is a·b/qNorm without clamping, whereas the final angle
        // comes from angleTo, which clamps the ratio into [-1, 1] first.
        builder.append("\u03B8 = Cs<sup><small>-1</small></sup>[(<b>a</b>\u2022<b>b</b>) / (||<b>a</b>||\u2022||<b>b</b>||)]<br />");
        builder.append("\u03B8 = Cs<sup><small>-1</small></sup>(").append(qa.b(dotProduct)).append(" / ").append(qa.b(qNorm)).append(")<br />");
        // Ends with the angle in degrees from angleTo(other); for (1, 0) and (0, 1) the ratio
        // shown is 0 and the angle is 90.
        return builder.append(HtmlBuilder.appendAndCreate(
                builder,
                qNorm != 0 ? "\u03B8 = Cs<sup><small>-1</small></sup>(" + qa.b(dotProduct / qNorm) + ")<br />" : "\u03B8 = Cs<sup><small>-1</small></sup>(\u00B1\u221E)<br />",
                "\u03B8 = "
        ).append(qa.b(this.angleTo(other)) + "\u00B0").append("<br />").toString()).toString();
    }

    /**
     * @return a valid String that can be used to create another instance of this object.
     * @see #parse(Context, String)
     */
    public final String serialize() {
        // Writes the snapped components joined by ";", the form parse splits; parse reads it back
        // only if ViewUtils.formatNumber yields text Double.parseDouble accepts and contains no
        // ";".
        return ViewUtils.formatNumber(getX()) + ";" + ViewUtils.formatNumber(getY());
    }

    /**
     * Getters
     */
    public final double getX() { return Math.abs(x) > 1e-12 ? x : 0; }
    /**
     * Like getX above, returns the stored value only when its magnitude exceeds 1e-12 and 0
     * otherwise, so 5e-13 reads as 0 while 2e-12 is kept; this keeps rounding residue out of every
     * result and display.
     */
    public final double getY() { return Math.abs(y) > 1e-12 ? y : 0; }
}
