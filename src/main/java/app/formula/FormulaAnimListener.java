/*
 * Runs one of three actions when an animation tied to an Equation2DegreeFragment finishes, picked
 * by the action code fixed at construction. Code 0 hands control back to the fragment's solve
 * method. Code 1 builds a list of FormulaItem entries from the fragment's paired image and title
 * resource arrays and passes it to the FormulaActivity choice dialog. Any other code builds a
 * step-by-step HTML walkthrough of the quadratic equation and opens it on the activity's
 * chalkboard. The walkthrough reads either coefficients or roots from the fragment, depending on
 * its mode, and throws before building any text when a is zero.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.gms.internal.ads.qa;

import app.vector.ComplexNumber;
import app.vector.SequenceSolver;
import app.model.FormulaItem;

import java.util.ArrayList;

/**
 * Both fields are final and set once, so one instance performs the same action on every animation
 * end.
 */
public final class FormulaAnimListener extends AnimatorListenerAdapter {

    // selects which action runs when the animation ends
    public final int action;
    /**
     * Supplies the input fields, the context and the listener; it must be non-null by the time the
     * animation ends, since every branch dereferences it.
     */
    public final Equation2DegreeFragment owner;

    /**
     * sourceMethod is stored as given; any value other than 0 or 1, negatives included, selects
     * the chalkboard walkthrough.
     */
    public FormulaAnimListener(Equation2DegreeFragment owner, int sourceMethod) {
        this.action = sourceMethod;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.action) {
            case 0:
                owner.solve();
                break;

            case 1:
                Resources resources = owner.context.getResources();
                ArrayList<FormulaItem> items = new ArrayList<>();
                // The loop runs over the length of imageIds and reads titleIds at the same index,
                // so titleIds must be at least as long; items keep the array order.
                for (int i = 0; i < owner.imageIds.length; i++) {
                    int imageId = owner.imageIds[i];
                    String name = resources.getString(owner.titleIds[i]);
                    FormulaItem item = new FormulaItem(name, imageId);
                    items.add(item);
                }
                ((FormulaActivity) owner.formulaListener).showChoiceDialog(items);
                break;

            default:
                double a;
                double b;
                double c;

                // Mode 0 uses the coefficients as entered, and any other mode derives them from
                // the two roots.
                if (owner.mode == 0) {
                    a = owner.coefficientA;
                    b = owner.coefficientB;
                    c = owner.coefficientC;
                } else {
                    // coefficients of (x - r1)(x - r2) built from the given roots
                    double r1 = owner.root1;
                    double r2 = owner.root2;
                    // For roots 2 and 3 this gives a = 1, b = -5 and c = 6.
                    a = 1.0;
                    b = -(r1 + r2) / 1.0;
                    c = r1 * r2 / 1.0;
                }

                SequenceSolver solver = owner.solver;
                // In root mode a is always 1, so this check only fails in mode 0; every later
                // formula divides by 2a or 4a.
                if (a == 0) {
                    String error = solver.c(R.string.error_equ2degree_a0);
                    throw new IllegalArgumentException(error);
                }

                // HTML fragments are appended in display order, and the finished string is handed
                // to openChalkboard once, at the end.
                StringBuilder sb = new StringBuilder();
                Context context = solver.context;
                Resources res = context.getResources();
                // The discriminant is computed once and reused for the branch choice, the vertex
                // height and the image section.
                final double delta = solver.discriminant(a, b, c);

                String formulaLabel = res.getString(R.string.list_main_formula_equ2degree).toUpperCase();
                sb.append("<b>" + formulaLabel + "</b><br /><br />");

                String data_entry_label = res.getString(R.string.formula_input);
                sb.append("<b>" + data_entry_label + "</b><br /><br />");

                sb.append("a = " + qa.b(a) + "<br />");
                sb.append("b = " + qa.b(b) + "<br />");
                sb.append("c = " + qa.b(c) + "<br /><br />");

                String polynomial = SequenceSolver.quadraticPolynomialText(a, b, c);
                sb.append("f(x) = ax\u00b2 + bx + c<br />");
                sb.append("f(x) = " + polynomial + "<br /><br />");

                String solution_label = res.getString(R.string.formula_solution).toUpperCase();
                sb.append("<b>" + solution_label + "</b><br /><br />");

                String label_discriminant = res.getString(R.string.formula_equ2degree_chalkboard_delta);
                sb.append("<b>" + label_discriminant + "</b><br /><br />");

                sb.append("\u0394 = b\u00b2 - 4\u2022a\u2022c<br />");
                sb.append("\u0394 = (" + qa.b(b) + ")\u00b2 - 4\u2022(" + qa.b(a) + ")\u2022(" + qa.b(c) + ")<br />");
                // The displayed intermediate values b*b and 4*a*c are computed inline here; for a
                // = 1, b = -5, c = 6 they are 25 and 24.
                double delta_step_1 = b*b;
                sb.append("\u0394 = " + qa.b(delta_step_1));
                sb.append(" - (" + qa.b(4*a*c) + ")<br />");
                sb.append("\u0394 = " + qa.b(delta) + "<br /><br />");

                // Each branch of the if chain assigns x1 and x2 exactly once, which lets the
                // symmetry section read them afterwards.
                final double x1;
                final double x2;
                // a quadratic equation can have up to 2 real roots
                if (delta > 0) {
                    double sqrt_1 = -b + Math.sqrt(delta);
                    double sqrt_2 = -b - Math.sqrt(delta);
                    double twoTimesA = 2 * a;
                    x1 = sqrt_1 / twoTimesA;
                    x2 = sqrt_2 / twoTimesA;
                    String formula_delta_plus = res.getString(R.string.formula_equ2degree_chalkboard_delta_plus);
                    sb.append(formula_delta_plus + "<br /><br />");
                    String roots_label = res.getString(R.string.formula_equ2degree_chalkboard_roots_bhaskara);
                    sb.append("<b>" + roots_label + "</b><br /><br />");
                    sb.append("x = (-b \u00b1 \u221a\u0394) / (2 \u2022 a)<br />");

                    sb.append("x = [-(" + qa.b(b) + ") \u00b1 \u221a" + qa.b(delta) + "] / [2\u2022(" + qa.b(a) + ")]<br />");
                    sb.append("x = (" + qa.b(-b) + " \u00b1 \u221a" + qa.b(delta) + ") / (" + qa.b(2*a) + ")<br /><br />");

                    sb.append("x<sub><small>1</small></sub> = (" + qa.b(-b) + " + " + qa.b(Math.sqrt(delta)) + ") / (" + qa.b(2*a) + ")<br />");
                    sb.append("x<sub><small>1</small></sub> = " + qa.b(-b + Math.sqrt(delta)) + " / (" + qa.b(2*a) + ")<br />");
                    sb.append("x<sub><small>1</small></sub> = " + qa.b(x1) + "<br /><br />");

                    sb.append("x<sub><small>2</small></sub> = (" + qa.b(-b) + " - " + qa.b(Math.sqrt(delta)) + ") / (" + qa.b(2*a) + ")<br />");
                    sb.append("x<sub><small>2</small></sub> = " + qa.b(-b - Math.sqrt(delta)) + " / (" + qa.b(2*a) + ")<br />");
                    sb.append("x<sub><small>2</small></sub> = " + qa.b(x2) + "<br /><br />");

                    sb.append("S = {" + qa.b(x1) + " ; " + qa.b(x2) + "}<br />");
                } else if (delta == 0) {
                    double twoTimesA = 2 * a;
                    x1 = -b / twoTimesA;
                    x2 = x1;

                    String formula_delta_0 = res.getString(R.string.formula_equ2degree_chalkboard_delta_0);
                    sb.append(formula_delta_0 + "<br /><br />");

                    String roots_label = res.getString(R.string.formula_equ2degree_chalkboard_roots_bhaskara);
                    sb.append("<b>" + roots_label + "</b><br /><br />");

                    sb.append("x = -b / (2\u2022a)<br />");

                    sb.append("x = -(" + qa.b(b) + ") / [2\u2022(" + qa.b(a) + ")]<br />");
                    sb.append("x = " + qa.b((-1) * b) + " / (" + qa.b(twoTimesA) + ")<br />");
                    sb.append("x = " + qa.b(x1) + "<br /><br />");

                    sb.append("x<sub><small>1</small></sub> = x<sub><small>2</small></sub> = x = " + qa.b(x1) + "<br /><br />");

                    sb.append("S = {" + qa.b(x1) + " ; " + qa.b(x1) + "}<br />");
                } else {
                    // With no real roots, x1 and x2 both hold only the real part -b / 2a. The
                    // symmetry section later adds the imaginary parts back. For example, a =
                    // 1, b = 2, c = 5 gives delta = -16, real part -1, imaginary part 4 / 2 = 2,
                    // so the roots are -1 ± 2i.
                    double twoTimesA = 2 * a;
                    x1 = -b / twoTimesA;
                    x2 = x1;

                    // Dividing by 2a makes this value negative when a is negative, so cplx_1 then
                    // carries the negative imaginary part.
                    double root_imaginary_base = Math.sqrt(Math.abs(delta)) / twoTimesA;

                    String formula_neg_delta = res.getString(R.string.formula_equ2degree_chalkboard_delta_minus);
                    sb.append(formula_neg_delta + "<br /><br />");
                    String roots_label = res.getString(R.string.formula_equ2degree_chalkboard_roots_bhaskara);
                    sb.append("<b>" + roots_label + "</b><br /><br />");

                    sb.append("x = (-b \u00b1 \u221a\u0394) / (2\u2022a)<br />");

                    sb.append("x = [-(" + qa.b(b) + ") \u00b1 \u221a(" + qa.b(delta) + ")] / [2\u2022(" + qa.b(a) + ")]<br />");
                    sb.append("x = [" + qa.b(-b) + " \u00b1 \u221a(" + qa.b(delta) + ")] / (" + qa.b(twoTimesA) + ")<br /><br />");

                    // String concatenation below prints these through ComplexNumber's toString.
                    ComplexNumber cplx_1 = new ComplexNumber(context);
                    cplx_1.real = x1;
                    cplx_1.imaginary = root_imaginary_base;

                    ComplexNumber cplx_2 = new ComplexNumber(context);
                    cplx_2.real = x1;
                    cplx_2.imaginary = -root_imaginary_base;

                    sb.append("x<sub><small>1</small></sub> = (" + qa.b(-b) + " + " + qa.b(Math.sqrt(Math.abs(delta))) + "i) / (" + qa.b(2*a) + ")<br />");
                    sb.append("x<sub><small>1</small></sub> = [" + qa.b(-b) + " / (" + qa.b(2*a) + ")] + [" + qa.b(Math.sqrt(Math.abs(delta))) + "i / (" + qa.b(2*a) + ")]<br />");
                    sb.append("x<sub><small>1</small></sub> = " + cplx_1 + "<br /><br />");

                    sb.append("x<sub><small>2</small></sub> = (" + qa.b(-b) + " - " + qa.b(Math.sqrt(Math.abs(delta))) + "i) / (" + qa.b(2*a) + ")<br />");
                    sb.append("x<sub><small>2</small></sub> = [" + qa.b(-b) + " / (" + qa.b(2*a) + ")] - [" + qa.b(Math.sqrt(Math.abs(delta))) + "i / (" + qa.b(2*a) + ")]<br />");
                    sb.append("x<sub><small>2</small></sub> = " + cplx_2 + "<br /><br />");

                    sb.append("S = {" + cplx_1 + " ; " + cplx_2 + "}<br />");
                }

                // From here on, all three cases share the same sections: y-intercept, concavity,
                // vertex, extreme value, symmetry axis and image.
                String label_behavior = res.getString(R.string.formula_equ2degree_chalkboard_fx0);
                sb.append("<br /><b>" + label_behavior + "</b><br /><br />");
                sb.append("f(x) = ax\u00b2 + bx + c<br />");
                sb.append("f(0) = a(0)\u00b2 + b(0) + c<br />");
                sb.append(" f(0) = c<br />");
                sb.append("f(0) = " + qa.b(c) + "<br /><br />");
                sb.append("P(0 ; " + qa.b(c) + ")<br /><br />");

                String concavity_label = res.getString(R.string.formula_equ2degree_chalkboard_concavity);
                sb.append("<b>" + concavity_label + "</b><br /><br />");

                String concavity = "";
                // a is nonzero here, so the else branch covers exactly a < 0.
                if (a > 0) {
                    concavity = res.getString(R.string.formula_equ2degree_chalkboard_concavity_upward);
                } else {
                    concavity = res.getString(R.string.formula_equ2degree_chalkboard_concavity_downward);
                }

                sb.append(concavity + "<br /><br />");

                // Example: a = 1, b = -5 and delta = 1 give xv = 5 / 2 = 2.5 and yv = -1 / 4 =
                // -0.25.
                double vertex_x = -b / (2*a);
                double vertex_y = -delta / (4*a);
                // A new twoTimesA is declared because the ones in the root branches are out of
                // scope here.
                double twoTimesA = 2 * a;

                String label_vertex = res.getString(R.string.formula_equ2degree_chalkboard_vertex);
                sb.append("<b>" + label_vertex + "</b><br /><br />");

                sb.append("x<sub><small>v</small></sub> = -(b) / (2\u2022a)<br />");
                sb.append("x<sub><small>v</small></sub> = -(" + qa.b(b) + ") / [2\u2022(" + qa.b(a) + ")]<br />");
                sb.append("x<sub><small>v</small></sub> = " + qa.b((-1) * b) + " / (" + qa.b(twoTimesA) + ")<br />");
                sb.append("x<sub><small>v</small></sub> = " + qa.b(vertex_x) + "<br /><br />");

                sb.append("y<sub><small>v</small></sub> = -(\u0394) / (4\u2022a)<br />");
                sb.append("y<sub><small>v</small></sub> = -(" + qa.b(delta) + ") / [4\u2022(" + qa.b(a) + ")]<br />");
                sb.append("y<sub><small>v</small></sub> = " + qa.b((-1) * delta) + " / (" + qa.b(4*a) + ")<br />");
                sb.append("y<sub><small>v</small></sub> = " + qa.b(vertex_y) + "<br /><br />");

                sb.append("V(" + qa.b(vertex_x) + " ; " + qa.b(vertex_y) + ")<br /><br />");

                String label_value = res.getString(R.string.formula_equ2degree_chalkboard_value);
                sb.append("<b>" + label_value + "</b><br /><br />");

                sb.append("y<sub><small>v</small></sub> = -(\u0394) / (4\u2022a)<br />");
                sb.append("y<sub><small>v</small></sub> = -(" + qa.b(delta) + ") / [4\u2022(" + qa.b(a) + ")]<br />");
                sb.append("y<sub><small>v</small></sub> = " + qa.b((-1) * delta) + " / (" + qa.b(4*a) + ")<br />");
                sb.append("y<sub><small>v</small></sub> = " + qa.b(vertex_y) + "<br /><br />");

                String concavity_value = "";
                if (a > 0) {
                    concavity_value = res.getString(R.string.formula_equ2degree_chalkboard_value_min);
                } else {
                    concavity_value = res.getString(R.string.formula_equ2degree_chalkboard_value_max);
                }

                sb.append(concavity_value);

                String label_symmetry = res.getString(R.string.formula_equ2degree_chalkboard_symmetry);
                sb.append("<br /><br /><b>" + label_symmetry + "</b><br /><br />");

                sb.append("x<sub><small>v</small></sub> = (x<sub><small>1</small></sub> + x<sub><small>2</small></sub>) / 2<br />");
                // When delta < 0, x1 and x2 hold only the real part, so the imaginary part is
                // rebuilt to print the conjugate pair, and the pair sums to 2*vertex_x. Otherwise
                // it is 0 and plain numbers print: roots 3 and 2 give 5 / 2 = 2.5.
                double imaginary_part = delta < 0 ? Math.sqrt(Math.abs(delta)) / twoTimesA : 0;
                sb.append("x<sub><small>v</small></sub> = [" + rootText(context, x1, imaginary_part) + " + (" + rootText(context, x2, -imaginary_part) + ")] / 2<br />");
                sb.append("x<sub><small>v</small></sub> = " + qa.b(2*vertex_x) +  " / 2<br />");
                sb.append("x<sub><small>v</small></sub> = " + qa.b(vertex_x) + "<br /><br />");

                sb.append("P(" + qa.b(vertex_x) + " ; 0)<br /><br />");

                String label_image = res.getString(R.string.formula_equ2degree_chalkboard_image);
                sb.append("<b>" + label_image + "</b><br /><br />");

                String image_definition;
                String image_prefix;
                // Because a == 0 was rejected earlier, a >= 0 behaves like a > 0, and the image is
                // bounded below by yv.
                if (a >= 0) {
                    image_definition = "Im(f) = {y \u2208 R | y \u2265 y<sub><small>v</small></sub>}<br />";
                    image_prefix = "Im(f) = {y \u2208 R | y \u2265 ";
                } else {
                    image_definition = "Im(f) = {y \u2208 R | y \u2264 y<sub><small>v</small></sub>}<br />";
                    image_prefix = "Im(f) = {y \u2208 R | y \u2264 ";
                }

                sb.append(image_definition);
                sb.append(image_prefix + qa.b((-1) * delta) + " / (" + qa.b(4*a) + ")}<br />");
                sb.append(image_prefix + qa.b(vertex_y) + "}<br />");

                ((FormulaActivity) owner.context).openChalkboard(sb.toString());
                break;
        }
    }

    /**
     * Returns a plain number when the imaginary part is zero. Since -0.0 == 0 in Java, the negated
     * zero passed for x2 also takes this path. Otherwise it builds a ComplexNumber and returns its
     * toString.
     */
    private static String rootText(Context context, double real, double imaginary) {
        if (imaginary == 0) {
            return qa.b(real);
        }
        ComplexNumber number = new ComplexNumber(context);
        number.real = real;
        number.imaginary = imaginary;
        return number.toString();
    }

}
