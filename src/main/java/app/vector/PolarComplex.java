/*
 * Holds a complex number in polar form, with the modulus and an angle kept in radians, and does
 * conjugate, square root, power, reciprocal, multiplication and division by returning new
 * instances; none of these methods changes the receiver. Every calculation reads the fields
 * through the accessors, which snap values within 1e-12 of zero to exactly zero. The step builders
 * return HTML text: localized headings from the context's resources, the general formula, the
 * substituted values in degrees, and a last line produced by the matching arithmetic method.
 * Conversion to rectangular form goes through cosine and sine.
 */
package app.vector;

import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.gms.internal.ads.qa;

import app.util.ViewUtils;

public final class PolarComplex extends qa {

    /**
     * Passed on to every instance this class creates and used to look up resource strings for the
     * step headings.
     */
    public final Context context;
    public double modulus;
    /**
     * Other code reads this through getAngle, where 0 gives radians and any other value gives
     * degrees.
     */
    public double angle;   // in radians

    // constructor

    public PolarComplex(Context context) {
        // Starts at the origin, 0 ∠ 0.
        super(context);
        this.context = context;
        this.modulus = 0;
        this.angle = 0;
    }

    // basic funcs

    @Override
    public final boolean equals(Object obj) {
        // Exact class match, so a subclass instance never counts as equal, and null gives false.
        if (obj == null || PolarComplex.class != obj.getClass()) {
            return false;
        }
        PolarComplex other = (PolarComplex) obj;
        // Compares the snapped values in radians with no tolerance, so a modulus of 1e-13 equals
        // 0, but two angles that differ only by rounding error do not.
        return this.getModulus() == other.getModulus() && this.getAngle(0) == other.getAngle(0);
    }

    public final String serialize() {
        // The angle is written in degrees, not in the radians stored in the field.
        return ViewUtils.formatNumber(this.getModulus()) + ";" + ViewUtils.formatNumber(this.getAngle(1));
    }

    // math funcs

    /**
     * Z = |Z| ∠ θ°
     */
    public final double getAngle(int type) {
        double value = this.angle;
        // For type 1, an angle of π radians gives 180.
        value = type == 0 ? value : Math.toDegrees(value);

        // The check runs after any conversion, so for degrees the 1e-12 limit applies to the
        // degree value.
        return (Math.abs(value) > 1e-12) ? value : 0; // if almost 0 truncate value to 0
    }

    /**
     * Z = |Z| ∠ θ°
     */
    public final double getModulus() {
        // A negative modulus is returned as it is, not as its absolute value.
        return (Math.abs(this.modulus) > 1e-12) ? this.modulus : 0; // if almost 0 truncate value to 0
    }

    @Override
    public final String toString() {
        // Shown in degrees, for example a stored angle of π/2 shows with 90°.
        return b(this.getModulus()) + " ∠ " + b(this.getAngle(1)) + "°";
    }

    public final String toTrigString() {
        return b(this.getModulus()) + "•[Cs(" + b(this.getAngle(1)) + "°) + i•Sn(" + b(this.getAngle(1)) + "°)]";
    }

    public final ComplexNumber toRectangular() {
        ComplexNumber rect = new ComplexNumber(this.context);

        // Z = |Z|(cos θ + i sin θ); cosine and sine are snapped so residues such as cos(π/2) ≈
        // 6e-17 become 0, making 2 ∠ 90° give exactly 0 + 2i.
        double a = Math.cos(this.getAngle(0));
        a = (!(Math.abs(a) > 1e-12)) ? 0 : a; // if almost 0 truncate value to 0

        double b = Math.sin(this.getAngle(0));
        b = (!(Math.abs(b) > 1e-12)) ? 0 : b; // if almost 0 truncate value to 0

        rect.real = this.getModulus() * a;
        rect.imaginary = this.getModulus() * b;

        return rect;
    }

    public final PolarComplex conjugate() {
        PolarComplex polar = new PolarComplex(context);
        polar.modulus = this.getModulus();
        // The conjugate keeps the modulus and negates the angle.
        polar.angle = this.getAngle(0) * -1;

        return polar;
    }

    public final PolarComplex sqrt() {
        // Only a negative modulus is rejected. The result is the single root with half the angle,
        // for example 4 ∠ 90° gives 2 ∠ 45°.
        if (this.getModulus() < 0) throw new IllegalArgumentException(c(R.string.error_negative_modulo));

        PolarComplex polar = new PolarComplex(context);
        polar.modulus = Math.sqrt(Math.abs(this.getModulus()));
        polar.angle = this.getAngle(0) / 2;

        return polar;
    }

    public final PolarComplex power(double power) {
        PolarComplex polar = new PolarComplex(context);
        // De Moivre: the modulus is raised to the power and the angle is multiplied by it, without
        // wrapping, so 1 ∠ 120° cubed keeps an angle of 2π.
        polar.modulus = Math.pow(this.getModulus(), power);
        polar.angle = this.getAngle(0) * power;

        return polar;
    }

    public final PolarComplex powerWrapped(double power) {
        PolarComplex polar = new PolarComplex(context);
        polar.modulus = Math.pow(this.getModulus(), power);
        polar.angle = this.getAngle(0) * power;
        // Wraps only angles strictly above 2π. For example 1 ∠ 150° cubed is 450°, which becomes
        // 90°. Negative angles and exactly 2π are left unchanged.
        if (polar.angle > 2 * Math.PI) polar.angle = polar.angle % (2 * Math.PI);

        return polar;
    }

    public final PolarComplex reciprocal() {
        // 1 / Z = (1 / modulus) ∠ (-angle)°
        if (this.getModulus() == 0) throw new ArithmeticException(c(R.string.error_div_0));

        // The zero check reads the snapped modulus, so a modulus below 1e-12 also throws instead
        // of giving a huge result.
        PolarComplex polar = new PolarComplex(context);
        polar.modulus = 1.0 / this.getModulus();
        polar.angle = this.getAngle(0) * -1;

        return polar;
    }

    public final PolarComplex multiply(PolarComplex other) {
        // (modA ∠ θ°) . (modB ∠ ϕ°) = (modA . modB) ∠ (θ + ϕ)°
        PolarComplex polar = new PolarComplex(context);
        // Moduli multiply and angles add, with no reduction of the angle sum.
        polar.modulus = this.getModulus() * other.getModulus();
        polar.angle = this.getAngle(0) + other.getAngle(0);

        return polar;
    }

    public final PolarComplex divide(PolarComplex other) {
        // (modA ∠ θ°) / (modB ∠ ϕ°) = (modA / modB) ∠ (θ - ϕ)°

        if (other.getModulus() == 0) throw new ArithmeticException(c(R.string.error_div_0));

        PolarComplex polar = new PolarComplex(context);
        // For example 6 ∠ 90° divided by 3 ∠ 30° gives 2 ∠ 60°.
        polar.modulus = this.getModulus() / other.getModulus();
        polar.angle = this.getAngle(0) - other.getAngle(0);

        return polar;
    }

    // steps builders

    public final String divideSteps(PolarComplex other) {
        // (modA ∠ θ°) / (modB ∠ ϕ°) = (modA / modB) ∠ (θ - ϕ)°

        if (other.getModulus() == 0) throw new ArithmeticException(c(R.string.error_div_0));

        // The zero-divisor check above runs before any text is built, so a zero divisor throws the
        // same exception as divide.
        final Resources res = this.context.getResources();

        StringBuilder steps = new StringBuilder();
        // Headings are uppercased localized strings in HTML bold, followed by line breaks.
        steps.append("<b>" + res.getString(R.string.formula_complex_div).toUpperCase() + "</b><br /><br />");
        steps.append('<')
                .append("b>")
                .append(res.getString(R.string.formula_input).toUpperCase())
                .append("</b><br /><br />");

        // input
        steps.append("Z<sub><small>1</small></sub> = |Z<sub><small>1</small></sub>| ∠ θ<sub><small>1</small></sub>°<br />");
        // The concatenation uses toString, so the input is shown in degrees.
        steps.append("Z<sub><small>1</small></sub> = " + this + "<br /><br />");
        steps.append("Z<sub><small>2</small></sub> = |Z<sub><small>2</small></sub>| ∠ θ<sub><small>2</small></sub>°<br />");
        steps.append("Z<sub><small>2</small></sub> = " + other + "<br /><br />");

        steps.append('<')
                .append("b>")
                .append(res.getString(R.string.formula_solution).toUpperCase())
                .append("</b><br /><br />");

        // fraction
        steps.append("Z = Z<sub><small>1</small></sub> / Z<sub><small>2</small></sub><br />");

        // fraction replace
        steps.append("Z = (|Z<sub><small>1</small></sub>| ∠ θ<sub><small>1</small></sub>°) / (|Z<sub><small>2</small></sub>| ∠ θ<sub><small>2</small></sub>°)<br />");
        steps.append("Z = (" + b(this.getModulus()) + " ∠ " + b(this.getAngle(1)) + "°) / (" + b(other.getModulus()) + " ∠ " + b(other.getAngle(1)) + "°)<br />");

        // Rewrites the quotient as the ratio of moduli and the difference of angles, both taken
        // from the snapped values.
        steps.append("Z = [" + b(this.getModulus()) + " / (" + b(other.getModulus()) + ")] ∠ [" + b(this.getAngle(1)) + "° - (" + b(other.getAngle(1)) + "°)]<br />");

        // The last line is computed by divide, so it always matches the arithmetic result.
        steps.append("Z = " + this.divide(other).toString() + "<br />");

        return steps.toString();
    }

    /**
     * Uses power, not powerWrapped, and adds a reduction step only when the angle is too large. A
     * zero modulus with a negative power is not checked here.
     */
    public final String powerSteps(double power) {
        final Resources res = this.context.getResources();

        StringBuilder steps = new StringBuilder();
        steps.append("<b>" + res.getString(R.string.formula_complex_power).toUpperCase() + "</b><br /><br />");
        steps.append('<')
                .append("b>")
                .append(res.getString(R.string.formula_input).toUpperCase())
                .append("</b><br /><br />");

        // input
        steps.append("Z = |Z| ∠ θ°<br />");
        steps.append("Z = " + this + "<br /><br />");

        steps.append("p = ")
                .append(b(power))
                .append("<br /><br />");

        steps.append('<')
                .append("b>")
                .append(res.getString(R.string.formula_solution).toUpperCase())
                .append("</b><br /><br />");

        // power
        steps.append("Z<sup><small>p</small></sup> = |Z|</sub><sup><small>p</small></sup> ∠ (p•θ°)<br />");

        // changes
        steps.append("Z<sup><small>p</small></sup> = (" + b(this.getModulus()) + ")</sub><sup><small>" + b(power) + "</small></sup> ∠ [" + b(power) + "•(" + b(this.getAngle(1)) + "°)]<br />");

        // common version
        steps.append("Z<sup><small>p</small></sup> = " + this.power(power).toString() + "<br />");

        // angle in the right range (0° <= α < 360°)
        PolarComplex polar = this.power(power);
        // Only angles strictly above 360° get the reduction block; exactly 360° and negative
        // angles are shown as power returned them.
        if (polar.getAngle(1) > 360) {
            // Draws a long-division layout of the angle by 360°, with r as the remainder and d as
            // the quotient.
            steps.append("<br />p•θ°&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;|___360°___<br />r°&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;d°<br />");
            steps.append(b(polar.getAngle(1)) + "°&nbsp;&nbsp;&nbsp;|__360°__<br />");

            StringBuilder spaces = new StringBuilder();
            // Pads by the length of the formatted part that is removed, for 450° that is 360, so
            // the quotient lines up under the divisor.
            for (int i = 0, len = b(Math.abs(polar.getAngle(1) - (polar.getAngle(1) % 360))).length(); i < len; i++) spaces.append("&nbsp;");

            // For 450° the remainder is 90° and the integer quotient is 1.
            steps.append(b(polar.getAngle(1) % 360) + "°&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + spaces + b((int) (polar.getAngle(1) / 360)) + "°<br /><br />");

            // Changes only the fresh copy returned by power: the angle is reduced in degrees and
            // converted back to radians.
            polar.angle = Math.toRadians(polar.getAngle(1) % 360);

            steps.append("Z<sup><small>p</small></sup> = " + polar + "<br />");
        }

        return steps.toString();
    }

    /**
     * Has no negative-modulus check of its own; that case throws only when sqrt runs for the last
     * line, after the text is built.
     */
    public final String sqrtSteps() {
        final Resources res = this.context.getResources();

        StringBuilder steps = new StringBuilder();
        steps.append("<b>" + res.getString(R.string.formula_complex_sqrt).toUpperCase() + "</b><br /><br />");
        steps.append('<')
                .append("b>")
                .append(res.getString(R.string.formula_input).toUpperCase())
                .append("</b><br /><br />");

        // input
        steps.append("Z = |Z| ∠ θ°<br />");
        steps.append("Z = " + this + "<br /><br />");
        steps.append('<')
                .append("b>")
                .append(res.getString(R.string.formula_solution).toUpperCase())
                .append("</b><br /><br />");

        // √ power
        steps.append("√Z = √|Z| ∠ (θ° / 2)<br />");

        // changes
        steps.append("√Z = √" + b(this.getModulus()) + " ∠ (" + b(this.getAngle(1)) + "° / 2)<br />");

        // common version
        steps.append("√Z = " + this.sqrt().toString() + "<br />");

        return steps.toString();
    }

    /**
     * Like divideSteps, the zero check comes first, so no text is built for a zero modulus.
     */
    public final String reciprocalSteps() {
        // 1 / Z = (1 / modulus) ∠ (-angle)°
        if (this.getModulus() == 0) throw new ArithmeticException(c(R.string.error_div_0));

        final Resources res = this.context.getResources();

        StringBuilder steps = new StringBuilder();
        steps.append("<b>" + res.getString(R.string.formula_complex_rec).toUpperCase() + "</b><br /><br />");
        steps.append('<')
                .append("b>")
                .append(res.getString(R.string.formula_input).toUpperCase())
                .append("</b><br /><br />");

        // input
        steps.append("Z = |Z| ∠ θ°<br />");
        steps.append("Z = " + this + "<br /><br />");
        // The solution shows 1/Z, then the substituted modulus and angle, then the inverted
        // modulus with the negated angle, then the reciprocal result.
        steps.append('<')
                .append("b>")
                .append(res.getString(R.string.formula_solution).toUpperCase())
                .append("</b><br /><br />");

        // power
        steps.append("Z<sup><small>-1</small></sup> = 1 / Z<br />");

        // fraction replace
        steps.append("Z<sup><small>-1</small></sup> = 1 / (|Z| ∠ θ°)<br />");

        // changes
        steps.append("Z<sup><small>-1</small></sup> = 1 / (" + b(this.getModulus()) + " ∠ " + b(this.getAngle(1)) + "°)<br />");

        // result
        steps.append("Z<sup><small>-1</small></sup> = (1 / " + b(this.getModulus()) + ") ∠ - ( " + b(this.getAngle(1)) + "°)<br />");

        // common version
        steps.append("Z<sup><small>-1</small></sup> = " + this.reciprocal().toString() + "<br />");

        return steps.toString();
    }
}
