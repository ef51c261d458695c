/*
 * Models a complex number as two public double parts, and each arithmetic method returns a new
 * instance that shares the same Android Context, leaving both operands unchanged. Reads go through
 * getReal and getImaginary, which snap parts within 1e-12 of zero to zero, so comparison,
 * arithmetic, angles and printing all see the snapped values. serialize and parse turn a number
 * into text of the form real;imaginary and back. The methods ending in Steps build HTML
 * walkthroughs for division, reciprocal, real powers by de Moivre's formula and n-th roots, taking
 * headings from string resources through the Context. Division, reciprocal and both root methods
 * throw ArithmeticException on a zero divisor or zero root index.
 */
package app.vector;

import app.text.HtmlBuilder;

import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.html.CommonUtils;

import com.google.android.gms.internal.ads.qa;

import app.util.ViewUtils;

public final class ComplexNumber extends qa {

	/**
	 * Kept so each result built here can be created with the same Context, and so the Steps
	 * methods can read string resources.
	 */
	public final Context context;

	/**
	 * Raw values, not snapped; parse and the arithmetic methods write these fields directly, and
	 * readers should go through the getters.
	 */
	public double real;
	public double imaginary;
	
	/**
	 * Starts at 0 + 0i; callers fill the public fields afterwards.
	 */
	public ComplexNumber(Context context) {
		super(context);
		this.context = context;
		
		this.real = 0;
		this.imaginary = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		 
		// The class is final, so an exact class check is the same as an instanceof check, and it
		// rejects other types before the cast.
		if (ComplexNumber.class != o.getClass()) {
			return false;
		} 
		
		final ComplexNumber other = (ComplexNumber) o;
		// Compares snapped parts with ==, so 1e-13 + 2i equals 0 + 2i, but two values that differ
		// by rounding noise larger than 1e-12 do not match.
		return this.getReal() == other.getReal() && this.getImaginary() == other.getImaginary();
	}
	
	// Text of i raised to the given power
	public static String iPower(double n) {
		// Java's % keeps the sign of n. For example, 6 gives 2 and "-1", and -4 gives -0.0, which
		// equals 0 and gives "1". Negative remainders are shifted by 4. Any remainder other than
		// 0, 1 or 2, including fractional ones, falls through to "-i".
		n = n % 4.0;
		if (n < 0) {
			n += 4.0;
		}
		
		if (n == 0D) {
			return "1";
		}
		
		if (n == 1D) {
			return "i";
		}
		
		if (n == 2D) {
			return "-1";
		}
		
		return "-i";
	}
	
	// Stored as "real;imaginary"
	public String serialize() {
		// parse reads this text back only if formatNumber writes each part in a form
		// Double.parseDouble accepts and with no semicolon inside.
		return ViewUtils.formatNumber(getReal()) + ";" + ViewUtils.formatNumber(getImaginary());
	}
	
	public static ComplexNumber parse(Context context, String text) {
		final ComplexNumber result = new ComplexNumber(context);
		
		// String.split drops trailing empty pieces, so "5;" gives one piece and returns null, as
		// does "5;2;1" with three pieces.
		final String[] args = text.split(";");
		
		try {
			if (args.length != 2) {
				return null;
			}
			
			// parseDouble ignores surrounding whitespace and accepts exponents, so " 1e3;-2" gives
			// 1000 - 2i; any bad piece makes the whole parse return null.
			result.real = Double.parseDouble(args[0]);
			result.imaginary = Double.parseDouble(args[1]);
			
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
		
		return result;
	}
	
	// Parts within 1e-12 of zero are treated as zero
	public double getImaginary() {
		// The literal 0 is widened to +0.0, so a tiny value or -0.0 always comes back as positive
		// zero. For example, -5 with an imaginary part of -0.0 then gets an argument of π, not -π.
		return Math.abs(imaginary) > 1e-12 ? imaginary : 0;
	}

	public double getReal() {
		return Math.abs(real) > 1e-12 ? real : 0;
	}
	
	public double modulus() {
		// Math.hypot avoids overflow when squaring large parts; 3 and 4 give 5.
		return Math.hypot(getReal(), getImaginary());
	}
	
	public double argumentDegrees() {
		return Math.toDegrees(argument());
	}
	
	public String argumentDegreesText() {
		return b(argumentDegrees()) + "°";
	}
	
	// Argument in radians, mapped to [0, 2π)
	public double argument() {
		// atan2 returns a value in (-π, π], with 0 for 0 + 0i.
		double r = Math.atan2(getImaginary(), getReal());
		if (r < 0) {
			// For negative r this is r + 2π. For example, -1 - i gives atan2 = -3π/4, which
			// becomes 5π/4, shown as 225°.
			r = Math.PI * 2 - Math.abs(r);
		}
		return r;
	}
	
	/**
	 * Stays in (-π, π] with no shift; toPolar uses this form, while the Steps text and the roots
	 * use argument().
	 */
	public double rawArgument() {
		return Math.atan2(getImaginary(), getReal());
	}
	
	public ComplexNumber subtract(ComplexNumber o) {
		final ComplexNumber result = new ComplexNumber(context);
		
		result.real = this.getReal() - o.getReal();
		result.imaginary = this.getImaginary() - o.getImaginary();
		
		return result;
	}
	
	public ComplexNumber add(ComplexNumber o) {
		final ComplexNumber result = new ComplexNumber(context);
		
		result.real = this.getReal() + o.getReal();
		result.imaginary = this.getImaginary() + o.getImaginary();
		
		return result;
	}
	
	public ComplexNumber multiply(ComplexNumber o) {
		final ComplexNumber result = new ComplexNumber(context);
		
		// (a + bi)(c + di) = (ac - bd) + (ad + bc)i. For example, (1 + 2i)(3 + 4i) = (3 - 8) + (4
		// + 6)i = -5 + 10i.
		result.real = (this.getReal() * o.getReal()) - (this.getImaginary() * o.getImaginary());
		result.imaginary = (this.getReal() * o.getImaginary()) + (this.getImaginary() * o.getReal());
		
		return result;
	}
	
	public ComplexNumber divide(ComplexNumber o) {
		// Checked on snapped parts, so a divisor whose parts are both under 1e-12 counts as zero.
		// The check comes before reciprocal, which would throw the same error anyway.
		if (o.getReal() == 0 && o.getImaginary() == 0) {
			throw new ArithmeticException(this.c(R.string.error_div_0));
		}
		
		// Worked through: 1/(3 + 4i) = 0.12 - 0.16i, and (1 + 2i)(0.12 - 0.16i) = 0.44 + 0.08i.
		return this.multiply(o.reciprocal());
	}
	
	/**
	 * Returns HTML for Z1 / Z2 using multiplication by the conjugate. The zero check runs before
	 * any text is built, so a zero divisor produces no partial output.
	 */
	public String divideSteps(ComplexNumber o) {
		if (o.getReal() == 0 && o.getImaginary() == 0) {
			throw new ArithmeticException(this.c(R.string.error_div_0));
		}
		
		final StringBuilder result = new StringBuilder();
		final Resources resources = context.getResources();
		
		result.append("<b>" + resources.getString(R.string.formula_complex_div).toUpperCase() + "</b><br /><br />");
		
		CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", result);
		result.append("Z<sub><small>1</small></sub> = a + bi<br />");
		result.append("Z<sub><small>1</small></sub> = " + this.toString() + "<br /><br />");
		result.append("Z<sub><small>2</small></sub> = c + di<br />");
		result.append("Z<sub><small>2</small></sub> = " + o.toString() + "<br /><br />");
		
		CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", result);
		result.append(HtmlBuilder.appendAndCreate(result,
				"Z = Z<sub><small>1</small></sub> / Z<sub><small>2</small></sub><br />"
				+ "Z = (a + bi) / (c + di)<br />"
				+ "Z = [ (a + bi) • (c - di) ] / [ (c + di) • (c - di) ]<br />"
				+ "Z = [ a•c + a•(-d)i + bi•c - (b•d)i² ] / [ c² - c•di + c•di - d²i² ]<br />"
				+ "Z = [ a•c + a•(-d)i + bi•c - (b•d)i² ] / [ c² - d²i² ]<br />"
				+ "i² = -1 <br />"
				+ "Z = [ a•c + a•(-d)i + bi•c + b•d ] / [ c² + d² ]<br />"
				+ "Z = { (a•c + b•d) + [a•(-d) + b•c]i] } / [ c² + d² ]<br />",
				"Z = { [").append(b(this.getReal())).append(" • (").append(b(o.getReal())).append(") + (").append(b(this.getImaginary()))
				.append(") • (").append(b(o.getImaginary())).append(")] + [").append(b(this.getReal())).append(" • (")
				.append(b(o.getImaginary() * -1)).append(") + (").append(b(this.getImaginary())).append(") • (").append(b(o.getReal()))
				.append(")]i } / [ (").append(b(o.getReal())).append(")² + (").append(b(o.getImaginary()))
				.append(")² ]<br />").toString());
		
		// For (1 + 2i) / (3 + 4i), the real numerator is 1•3 + 2•4 = 11, the imaginary numerator
		// is 2•3 - 1•4 = 2, and the denominator is 9 + 16 = 25, giving 0.44 + 0.08i.
		final double realNumerator = (this.getReal() * o.getReal()) + (this.getImaginary() * o.getImaginary());
		final double imaginaryNumerator = (this.getImaginary() * o.getReal()) + (this.getReal() * -1 * o.getImaginary());
		final double denominator = (o.getReal() * o.getReal()) + (o.getImaginary() * o.getImaginary());
		
		result.append("Z = { [" + b(this.getReal() * o.getReal()) + " + (" + b(this.getImaginary() * o.getImaginary()) + ")] + [" + b(this.getReal() * -1 * o.getImaginary()) + " + (" + b(this.getImaginary() * o.getReal()) + ")]i } / [ " + b(o.getReal() * o.getReal()) + " + (" + b(o.getImaginary() * o.getImaginary()) + ") ]<br />");
		result.append("Z = [ " + b(realNumerator) + " + (" + b(imaginaryNumerator) + ")i ] / ( " + b(denominator) + " )<br />");
		result.append("Z = [ " + b(realNumerator) + " / (" + b(denominator) + ") ] + [ " + b(imaginaryNumerator) + " / (" + b(denominator) + ") ]i<br />");
		result.append("Z = " + b(realNumerator / denominator) + " + (" + b(imaginaryNumerator / denominator) + ")i<br />");
		// The last line comes from divide, which goes through reciprocal and multiply, not from
		// the quotients printed just above.
		result.append("Z = " + this.divide(o).toString() + "<br />");
		
		return result.toString();
	}
	
	public ComplexNumber reciprocal() {
		// Computes 1/(a + bi) = (a - bi)/(a² + b²). For 3 + 4i the denominator is 25, giving 0.12
		// - 0.16i.
		final double denominator = (this.getReal() * this.getReal()) + (this.getImaginary() * this.getImaginary());
		
		// Uses the same snapped parts as divide, so both parts under 1e-12 give exactly zero here.
		if (denominator == 0) {
			throw new ArithmeticException(this.c(R.string.error_div_0));
		}
		
		final ComplexNumber result = new ComplexNumber(context);
		
		result.real = this.getReal() / denominator;
		result.imaginary = (this.getImaginary() * -1) / denominator;
		
		return result;
	}
	
	public ComplexNumber conjugate() {
		final ComplexNumber result = new ComplexNumber(context);
		
		result.real = this.getReal();
		// Negates only the imaginary part; a zero imaginary part stays zero after snapping.
		result.imaginary = this.getImaginary() * -1;
		
		return result;
	}
	
	public PolarComplex toPolar() {
		final PolarComplex result = new PolarComplex(context);
		
		result.modulus = this.modulus();
		// Stores the angle in (-π, π], not the [0, 2π) range that argument() returns.
		result.angle = this.rawArgument();
		
		return result;
	}
	
	public String reciprocalSteps() {
		// Repeats the zero guard from reciprocal so that the error is raised before any HTML is
		// written.
		final double denominator = (this.getReal() * this.getReal()) + (this.getImaginary() * this.getImaginary());
		
		if (denominator == 0) {
			throw new ArithmeticException(this.c(R.string.error_div_0));
		}
		
		final StringBuilder result = new StringBuilder();
		final Resources resources = context.getResources();
		
		result.append("<b>" + resources.getString(R.string.formula_complex_rec).toUpperCase() + "</b><br /><br />");
		
		CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", result);
		result.append("Z = a + bi<br />");
		result.append("Z = " + this.toString() + "<br /><br />");
		
		result.append("Z<sup><small>*</small></sup> = a - bi (" + resources.getString(R.string.formula_complex_coj) + ")<br />");
		result.append("Z<sup><small>*</small></sup> = " + this.conjugate().toString() + "<br /><br />");
		
		CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", result);
		result.append(HtmlBuilder.appendAndCreate(result,
				"Z<sup><small>-1</small></sup> = 1 / Z<br />"
				+ "Z<sup><small>-1</small></sup> = 1 / (a + bi)<br />"
				+ "Z<sup><small>-1</small></sup> = [1 • (a - bi)] / [(a + bi) • (a - bi)]<br />"
				+ "Z<sup><small>-1</small></sup> = (a - bi) / (a² - a•bi + a•bi - b²i²)<br />"
				+ "Z<sup><small>-1</small></sup> = (a - bi) / (a² - b²i²)<br />"
				+ "i² = -1 <br />"
				+ "Z<sup><small>-1</small></sup> = (a - bi) / (a² + b²)<br />",
				"Z<sup><small>-1</small></sup> = [").append(b(this.getReal())).append(" - (").append(b(this.getImaginary()))
				.append(")i] / [(").append(b(this.getReal())).append(")² + (").append(b(this.getImaginary())).append(")²]<br />")
				.toString());
		result.append("Z<sup><small>-1</small></sup> = [" + b(this.getReal()) + " - (" + b(this.getImaginary()) + ")i] / (" + b(this.getReal() * this.getReal()) + " + " + b(this.getImaginary() * this.getImaginary()) + ")<br />");
		result.append("Z<sup><small>-1</small></sup> = [" + b(this.getReal()) + " - (" + b(this.getImaginary()) + ")i] / " + b((this.getReal() * this.getReal()) + (this.getImaginary() * this.getImaginary())) + "<br />");
		result.append("Z<sup><small>-1</small></sup> = (" + b(this.getReal()) + " / " + b((this.getReal() * this.getReal()) + (this.getImaginary() * this.getImaginary())) + ") - (" + b(this.getImaginary()) + " / " + b((this.getReal() * this.getReal()) + (this.getImaginary() * this.getImaginary())) + ")i<br />");
		result.append("Z<sup><small>-1</small></sup> = " + this.reciprocal().toString() + "<br />");
		
		return result.toString();
	}
	
	/**
	 * p may be any double, including fractions and negatives; the result is found from the modulus
	 * raised to p and the angle multiplied by p.
	 */
	public String powerSteps(double p) {
		final StringBuilder result = new StringBuilder();
		final Resources resources = context.getResources();
		
		result.append("<b>" + resources.getString(R.string.formula_complex_power).toUpperCase() + "</b><br /><br />");
		
		CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", result);
		result.append("Z = a + bi<br />");
		result.append("Z = " + this.toString() + "<br /><br />");
		
		CommonUtils.appendUpperResource(resources, R.string.formula_solution,
				CommonUtils.appendDoubleAndCreate(p, new StringBuilder("p = "), "<br /><br />", result, "<b>"), "</b><br /><br />", result);
		result.append(HtmlBuilder.appendAndCreate(result,
				"Z = a + bi = |Z|•[Cs(θ°) + i•Sn(θ°)]<br /><br />"
				+ "|Z| = √(a² + b²)<br />",
				"|Z| = √[(").append(b(this.getReal())).append(")² + (").append(b(this.getImaginary())).append(")²]<br />")
				.toString());
		result.append("|Z| = √(" + b(this.getReal() * this.getReal()) + " + " + b(this.getImaginary() * this.getImaginary()) + ")<br />");
		result.append("|Z| = √" + b((this.getReal() * this.getReal()) + (this.getImaginary() * this.getImaginary())) + "<br />");
		result.append("|Z| = " + b(this.modulus()) + "<br /><br />");
		
		result.append("θ = Tg<sup><small>-1</small></sup>(b / a)<br />");
		result.append("θ = Tg<sup><small>-1</small></sup>[" + b(this.getImaginary()) + " / (" + b(this.getReal()) + ")]<br />");
		
		// When the real part is zero, b / a would divide by zero, so the text shows ±∞; θ itself
		// still comes from atan2 through argumentDegreesText.
		result.append(HtmlBuilder.appendAndCreate(result,
				this.getReal() != 0 ? "θ = Tg<sup><small>-1</small></sup>(" + b(this.getImaginary() / this.getReal()) + ")<br />"
				: "θ = Tg<sup><small>-1</small></sup>(±∞)<br />",
				"θ = ").append(this.argumentDegreesText()).append("<br /><br />").toString());
		
		CommonUtils.appendResource(resources, R.string.formula_complex_moivre,
				HtmlBuilder.appendAndCreate(result, "Z = " + b(this.modulus()) + "•[Cs(" + this.argumentDegreesText() + ") + i•Sn(" + this.argumentDegreesText() + ")]<br /><br />", "@ "),
				"<br />", result);
		
		result.append(HtmlBuilder.appendAndCreate(result,
				"Z<sup><small>p</small></sup> = |Z|<sup><small>p</small></sup>•[Cs(p•θ°) + i•Sn(p•θ°)]<br /><br />",
				"Z<sup><small>p</small></sup> = ").append(b(this.modulus())).append("<sup><small>").append(b(p))
				.append("</small></sup>•[Cs(").append(b(p)).append("•").append(this.argumentDegreesText())
				.append(") + i•Sn(").append(b(p)).append("•").append(this.argumentDegreesText()).append(")]<br />").toString());
		// The angle shown here is θ in degrees times p, before any reduction to one turn.
		result.append("Z<sup><small>p</small></sup> = " + b(Math.pow(this.modulus(), p)) + "•[Cs(" + b(this.argumentDegrees() * p) + "°) + i•Sn(" + b(this.argumentDegrees() * p) + "°)]<br />");
		
		// Reduce the angle to a single turn when it exceeds 360°
		if (this.argumentDegrees() * p > 360) {
			result.append("<br />p•θ°&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;|___360°___<br />r°&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;d°<br />");
			result.append(b(this.argumentDegrees() * p) + "°&nbsp;&nbsp;&nbsp;|__360°__<br />");
			
			final StringBuilder spaces = new StringBuilder();
			// Pads with one &nbsp; per character of the printed multiple of 360, so the quotient
			// lines up after the remainder.
			for (int i = 0; i < b(Math.abs(this.argumentDegrees() * p - (this.argumentDegrees() * p) % 360)).length(); i++) {
				spaces.append("&nbsp;");
			}
			final StringBuilder remainder = new StringBuilder().append(b((this.argumentDegrees() * p) % 360))
					.append("°&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").append(spaces);
			// The quotient is truncated by the int cast. For θ = 90° and p = 5 the product is 450,
			// so 450 / 360 gives 1 and 450 % 360 leaves 90°.
			result.append(CommonUtils.appendDoubleAndCreate((int) (this.argumentDegrees() * p / 360), remainder, "°<br /><br />", result,
					"Z<sup><small>p</small></sup> = ").append(b(Math.pow(this.modulus(), p))).append("•[Cs(")
					.append(b((this.argumentDegrees() * p) % 360)).append("°) + i•Sn(").append(b((this.argumentDegrees() * p) % 360))
					.append("°)]<br />").toString());
		}
		
		// Java's % keeps the sign, so a negative p•θ skips the branch above and is printed here as
		// a negative angle.
		result.append("Z<sup><small>p</small></sup> = " + b(Math.pow(this.modulus(), p)) + "•Cs(" + b((this.argumentDegrees() * p) % 360) + "°) + " + b(Math.pow(this.modulus(), p)) + "•Sn(" + b((this.argumentDegrees() * p) % 360) + "°)i<br />");
		
		final ComplexNumber result2 = new ComplexNumber(context);
		
		// Uses radians converted from the unreduced degree product; cos and sin give the same
		// values as for the reduced angle.
		final double real = Math.cos(Math.toRadians(this.argumentDegrees() * p));
		final double imaginary = Math.sin(Math.toRadians(this.argumentDegrees() * p));
		
		// Snapping happens before scaling so that trig noise is not multiplied by a large modulus.
		// For example, i with p = 2 gives cos 180° = -1 and sin 180° ≈ 1.2e-16, which becomes 0,
		// so the result is exactly -1.
		result2.real = Math.abs(real) > 1e-12 ? real : 0;
		result2.imaginary = Math.abs(imaginary) > 1e-12 ? imaginary : 0;
		
		result2.real = Math.pow(this.modulus(), p) * result2.real;
		result2.imaginary = Math.pow(this.modulus(), p) * result2.imaginary;
		
		result.append("Z<sup><small>p</small></sup> = " + b(result2.getReal()) + " + (" + b(result2.getImaginary()) + ")i<br />");
		result.append("Z<sup><small>p</small></sup> = " + result2.toString() + "<br />");

		return result.toString();
	}
	
	/**
	 * Returns HTML listing each root in trig and rectangular form. For a negative n the loop never
	 * runs and the result is an empty string.
	 */
	public String rootsValues(int n) {
		if (n == 0) {
			throw new ArithmeticException(this.c(R.string.error_div_0));
		}
		
		final PolarComplex polar = this.toPolar();
		final PolarComplex result = new PolarComplex(context);
		
		// This is the n-th root of the modulus; all roots share this one modulus and differ only
		// in angle.
		final double modulus = Math.pow(polar.getModulus(), 1D / n);
		final double angle = polar.getAngle(0);
		
		final StringBuilder result2 = new StringBuilder();
		
		// One PolarComplex is reused for all roots. Each root's text is taken before the next
		// iteration changes its angle.
		result.modulus = modulus;
		
		int i;
		
		for (i = 0; i < n; i++) {
			// The angles are spaced 2π/n apart, starting from the base angle divided by n.
			result.angle = (angle + (2 * Math.PI * i)) / n;
			result2.append("<br />Z<sub><small>k=" + i + "</small></sub> = " + result.toTrigString());
			result2.append("<br />Z<sub><small>k=" + i + "</small></sub> = " + result.toRectangular().toString() + "<br />");
		}
		
		return result2.toString();
	}
	
	/**
	 * Same zero-index guard as rootsValues. For a negative n no per-root lines are written, but
	 * the modulus and angle steps are still written.
	 */
	public String rootsSteps(int n) {
		if (n == 0) {
			throw new ArithmeticException(this.c(R.string.error_div_0));
		}
		
		final StringBuilder result = new StringBuilder();
		final Resources resources = context.getResources();
		
		result.append("<b>" + resources.getString(R.string.formula_complex_roots).toUpperCase() + "</b><br /><br />");
		
		CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", result);
		result.append("Z = a + bi<br />");
		result.append("Z = " + this.toString() + "<br /><br />");
		
		CommonUtils.appendUpperResource(resources, R.string.formula_solution,
				CommonUtils.appendDoubleAndCreate(n, new StringBuilder("n = "), "<br /><br />", result, "<b>"), "</b><br /><br />", result);
		result.append(HtmlBuilder.appendAndCreate(result,
				"Z = a + bi = |Z|•[Cs(θ°) + i•Sn(θ°)]<br /><br />"
				+ "|Z| = √(a² + b²)<br />",
				"|Z| = √[(").append(b(this.getReal())).append(")² + (").append(b(this.getImaginary())).append(")²]<br />")
				.toString());
		result.append("|Z| = √(" + b(this.getReal() * this.getReal()) + " + " + b(this.getImaginary() * this.getImaginary()) + ")<br />");
		result.append("|Z| = √" + b((this.getReal() * this.getReal()) + (this.getImaginary() * this.getImaginary())) + "<br />");
		result.append("|Z| = " + b(this.modulus()) + "<br /><br />");
		
		result.append("θ = Tg<sup><small>-1</small></sup>(b / a)<br />");
		result.append("θ = Tg<sup><small>-1</small></sup>[" + b(this.getImaginary()) + " / (" + b(this.getReal()) + ")]<br />");
		
		result.append(HtmlBuilder.appendAndCreate(result,
				this.getReal() != 0 ? "θ = Tg<sup><small>-1</small></sup>(" + b(this.getImaginary() / this.getReal()) + ")<br />"
				: "θ = Tg<sup><small>-1</small></sup>(±∞)<br />",
				"θ = ").append(this.argumentDegreesText()).append("<br />").toString());
		result.append("θ = " + b(this.argument()) + " rad<br /><br />");
		
		CommonUtils.appendResource(resources, R.string.formula_complex_moivre,
				HtmlBuilder.appendAndCreate(result, "Z = " + b(this.modulus()) + "•[Cs(" + this.argumentDegreesText() + ") + i•Sn(" + this.argumentDegreesText() + ")]<br /><br />", "@ "),
				"<br />", result);
		
		result.append("<sup><small>n</small></sup>√Z = <sup><small>n</small></sup>√|Z|•{Cs[(θ+2•k•π)/n] + i•Sn[(θ+2•k•π)/n]}<br /><br />");
		
		// The printed modulus is snapped below, but result2 receives the unsnapped value.
		final double modulus = (Math.pow(this.modulus(), 1D / n));
		result.append("<sup><small>n</small></sup>√|Z| = <sup><small>" + b(n) + "</small></sup>√" + b(this.modulus()) + " = " + b(Math.abs(modulus) > 1e-12 ? modulus : 0) + "<br /><br />");
		
		result.append("φ<sub><small>k</small></sub> = (θ+2•k•π)/n<br />Z<sub><small>k</small></sub> = <sup><small>n</small></sup>√|Z|•[Cs(φ<sub><small>k</small></sub>) + i•Sn(φ<sub><small>k</small></sub>)]<br />[0 ≤ φ<sub><small>k</small></sub> < 2π (360°)]<br />(0 ≤ k ≤ n-1)<br />");
		
		final PolarComplex result2 = new PolarComplex(context);
		
		result2.modulus = modulus;
		
		int i;
		
		for (i = 0; i < n; i++) {
			// With argument() in [0, 2π) and n > 0, every φ_k stays in [0, 2π), matching the range
			// printed above. For -8 and n = 3, θ = π gives 60°, 180° and 300°, which are roughly 1
			// + 1.732i, -2 and 1 - 1.732i.
			final double angle = (this.argument() + (2 * Math.PI * i)) / n;
			// Only the degree display snaps tiny angles to zero
			final double shownAngle = Math.abs(angle) > 1e-12 ? angle : 0;
			result2.angle = angle;
			
			result.append("<br />@ k = " + i + ":<br />");
			result.append("&nbsp;&nbsp;φ<sub><small>k=" + i + "</small></sub> = (" + b(this.argument()) + "+2•" + i + "•π) / " + b(n) + " [rad]<br />");
			result.append("&nbsp;&nbsp;φ<sub><small>k=" + i + "</small></sub> = (" + b(this.argument()) + "+" + b(2 * Math.PI * i) + ") / " + b(n) + " [rad]<br />");
			result.append("&nbsp;&nbsp;φ<sub><small>k=" + i + "</small></sub> = " + b(this.argument() + (2 * Math.PI * i)) + " / " + b(n) + " [rad]<br />");
			result.append("&nbsp;&nbsp;φ<sub><small>k=" + i + "</small></sub> = " + b((this.argument() + (2 * Math.PI * i)) / n) + " [rad]<br />");
			result.append("&nbsp;&nbsp;φ<sub><small>k=" + i + "</small></sub> = " + b(Math.toDegrees(shownAngle)) + "°<br />");
			
			// result2 is changed in place on each pass, so both lines for root k are written
			// before the next angle is set.
			result.append("&nbsp;&nbsp;Z<sub><small>k=" + i + "</small></sub> = " + result2.toTrigString() + "<br />");
			result.append("&nbsp;&nbsp;Z<sub><small>k=" + i + "</small></sub> = " + result2.toRectangular().toString() + "<br />");
		}
		
		return result.toString();
	}
	
	@Override
	public String toString() {
		// Snapped parts decide the layout: a zero imaginary part prints only the real part, and a
		// zero real part prints only the imaginary term.
		final double imaginaryPart = getImaginary();
		final double realPart = getReal();
		
		if (imaginaryPart == 0) {
			return b(realPart);
		}
		
		final StringBuilder result;
		double shownImaginary;
		
		if (realPart == 0) {
			// A pure imaginary number takes a leading minus sign and prints its magnitude, so 0 -
			// 2i is shown as -2 followed by i.
			if (imaginaryPart < 0) {
				result = new StringBuilder("-");
				shownImaginary = getImaginary() * -1;
			} else {
				result = new StringBuilder();
				shownImaginary = getImaginary();
			}
		} else {
			result = new StringBuilder();
			result.append(b(getReal()));
			// The sign goes into the joiner and the magnitude is printed after it, so 3 - 4i is
			// shown as 3, then " - ", then 4 and i, never as "+ -4".
			if (imaginaryPart < 0) {
				result.append(" - ");
				shownImaginary = getImaginary() * -1;
			} else {
				result.append(" + ");
				shownImaginary = getImaginary();
			}
		}
		
		return result.append(b(shownImaginary)).append("i").toString();
	}
}
