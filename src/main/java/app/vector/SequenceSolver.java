/*
 * Solves arithmetic-progression, geometric-progression, rule-of-three and quadratic problems, and
 * turns each solution into an HTML step list. Most problems come as a pair of methods: a *Value
 * method validates its doubles and returns the number, or throws IllegalArgumentException or
 * ArithmeticException built from an R.string error id passed to c. A *Steps method builds a fresh
 * StringBuilder with a bold uppercased title, the inputs, the formula and the substituted lines,
 * and usually ends with the number from the matching *Value method, sometimes followed by a
 * classification block. The final kind field picks the formula branch in the switch-based
 * three-argument methods. The rule-of-three methods read values and direction flags from
 * CompoundRuleInput or SimpleRuleInput. Apart from the two final fields no state is kept between
 * calls.
 */
package app.vector;

import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.gms.internal.ads.qa;

import app.html.CommonUtils;

import java.util.Locale;

import app.text.HtmlBuilder;

/**
 * Passes the context to qa's constructor, and routes every number placed in the HTML through the
 * static qa.b before concatenation.
 */
public final class SequenceSolver extends qa {
    /**
     * Set once in the constructor and read by every switch in the class; the switches test cases
     * 0, 1, 5 and 7, and any other value takes the default branch of the method being called.
     */
    public final int kind;
    /**
     * Supplies the Resources used for every heading and label, is passed to qa's constructor, and
     * is handed to each ComplexNumber created for complex quadratic roots.
     */
    public final Context context;

    /**
     * Finds the n-th AP term a1 + (n - 1)·r and renders its derivation. It runs the same checks as
     * nthTermValue, then writes the formula, two substituted lines and the result, and appends
     * apClassification(r). Example: a1 = 2, n = 5, r = 3 gives nMinusOne 4, increment 12 and
     * lastTerm 14.
     */
    public final String apTermSteps(double firstTerm, double n, double r) {
        // n = 0 is rejected before any arithmetic, so the later checks never see a zero count.
        if (n == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_zero));
        }
        double nMinusOne = n - 1.0;
        double increment = nMinusOne * r;
        double lastTerm = firstTerm + increment;
        // These three checks require the last term to move in the direction of r's sign. With r =
        // 3 and n = 5 the last term 14 is above 2, so all three pass. With n = 1 the last term
        // equals a1, so any nonzero r fails the positive or the negative check; a count below 1
        // with r > 0 likewise gives a last term below a1 and fails.
        if (r == 0.0 && lastTerm != firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_zero));
        }
        if (r > 0.0 && lastTerm <= firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_positive));
        }
        if (r < 0.0 && lastTerm >= firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_negative));
        }
        // Resources are read only after all checks have passed, so invalid input throws before any
        // text is built.
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_ap).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        // The nested CommonUtils calls are evaluated innermost first, so the argument order
        // firstTerm, n, r fixes the order of the input lines; the outermost call receives the
        // formula_solution resource and the builder that collects everything.
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(r,
                CommonUtils.appendDoubleAndCreate(n,
                CommonUtils.appendDoubleAndCreate(firstTerm, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder, "n = "), "<br />",
                builder, "r = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        // The symbolic formula comes first. The next lines repeat it with the actual numbers, once
        // with n - 1 written out and once with nMinusOne already computed.
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                "a<sub><small>n</small></sub> = a<sub><small>1</small></sub> + (n - 1)\u2022r<br />", "a<sub><small>");
        CommonUtils.appendThreeDoubles(n, builder3, "</small></sub> = ", firstTerm, " + (", n, " - 1)\u2022(");
        StringBuilder builder4 = CommonUtils.appendDoubleAndCreate(r, builder3, ")<br />", builder, "a<sub><small>");
        CommonUtils.appendThreeDoubles(n, builder4, "</small></sub> = ", firstTerm, " + ", nMinusOne, "\u2022(");
        // The last two lines show a1 + increment and then lastTerm. The classification depends
        // only on r's sign, so r = 3 selects the increasing text.
        return builder.append(CommonUtils.appendDoubleAndCreate(r, builder4, ")<br />", builder, "a<sub><small>").append(qa.b(n))
                .append("</small></sub> = ").append(qa.b(firstTerm)).append(" + (").append(qa.b(increment)).append(")<br />")
                .toString()).append("a<sub><small>" + qa.b(n) + "</small></sub> = " + qa.b(lastTerm) + "<br />")
                .append(apClassification(r)).toString();
    }

    /**
     * Solves a/x = (c/d)·(e/f) for x, with pair one's direction as the reference. A pair whose
     * direction differs from pair one is inverted before the product is taken. Example: a = 10, c
     * = 2, d = 4, e = 3, f = 6 with all directions equal gives 6/3·(4/2·10) = 40; if directionTwo
     * alone differs, c and d swap and the result is 6/3·(2/4·10) = 10.
     */
    public final double compoundRuleValueB(CompoundRuleInput input) {
        double a = input.valueA;
        double c = input.valueC;
        double d = input.valueD;
        double e = input.valueE;
        double f = input.valueF;
        boolean directionOne = input.directionOne;
        // Swapping c and d turns the pair's ratio upside down, which models an inverse relation to
        // x's pair.
        if (directionOne != input.directionTwo) {
            double temp = c;
            c = d;
            d = temp;
        }
        if (directionOne != input.directionThree) {
            double temp = e;
            e = f;
            f = temp;
        }
        // The zero test comes after the swaps, so it covers whichever values ended up as divisors;
        // an input d = 0 fails here only when its pair was swapped.
        if (c == 0.0 || e == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return f / e * (d / c * a);
    }

    /**
     * Solves a/x = c/d, giving x = a·d/c, with c and d swapped first when the two directions
     * differ. Example: a = 2, c = 4, d = 6 gives 6/4·2 = 3 with equal directions and 4/6·2 ≈ 1.333
     * with differing ones.
     */
    public final double simpleRuleValueB(SimpleRuleInput input) {
        double a = input.valueA;
        double c = input.valueC;
        double d = input.valueD;
        if (input.directionOne != input.directionTwo) {
            double temp = c;
            c = d;
            d = temp;
        }
        if (c == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return d / c * a;
    }

    /**
     * Renders the derivation for compoundRuleValueB. It shows the proportion with an up or down
     * arrow after each ratio, adds one rewritten line for each pair whose arrow differs from pair
     * one (ratio inverted, arrow flipped), then isolates x and multiplies out. The last line takes
     * its number from compoundRuleValueB, so both code paths must agree on which pairs get
     * inverted.
     */
    public final String compoundRuleStepsB(CompoundRuleInput input) {
        double a = input.valueA;
        double c = input.valueC;
        double d = input.valueD;
        double e = input.valueE;
        double f = input.valueF;
        // Up arrow for true and down arrow for false. arrowTwo is reassigned further down, so it
        // is declared without a ternary.
        String arrowOne = input.directionOne ? "\u2191" : "\u2193";
        String arrowTwo;
        if (input.directionTwo) {
            arrowTwo = "\u2191";
        } else {
            arrowTwo = "\u2193";
        }
        String arrowThree = input.directionThree ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_compound).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(f,
                CommonUtils.appendDoubleAndCreate(e,
                CommonUtils.appendDoubleAndCreate(d,
                CommonUtils.appendDoubleAndCreate(c, CommonUtils.appendDoubleAndCreate(a, new StringBuilder("a = "), "<br />", builder, "c = "), "<br />", builder,
                "d = "), "<br />", builder, "e = "), "<br />", builder, "f = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        // The line after the template shows the given values exactly as entered, before any
        // inversion.
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder, "(a / x) = (c / d) = (e / f)<br /><br />", "[");
        builder3.append(qa.b(a));
        builder3.append(" / x]<b>");
        builder3.append(arrowOne);
        builder3.append("</b> = [");
        CommonUtils.appendDoubleAndStrings(c, builder3, " / (", d, ")]<b>", arrowTwo, "</b> = [");
        builder.append(builder3.append(qa.b(e)).append(" / (").append(qa.b(f)).append(")]<b>").append(arrowThree)
                .append("</b><br /><br />").toString());
        // After this block, secondTop over c is the second ratio as used from here on: d over c
        // when the arrows differ, otherwise the original c over d, with c overwritten by d.
        boolean directionOne = input.directionOne;
        boolean directionTwo = input.directionTwo;
        double secondTop;
        if (directionOne != directionTwo) {
            // The flipped arrow is kept in arrowTwo, so the third-pair line below shows pair two
            // already inverted; this block has to run before that one.
            if (!directionTwo) {
                arrowTwo = "\u2191";
            } else {
                arrowTwo = "\u2193";
            }
            StringBuilder builder9 = new StringBuilder("[");
            builder9.append(qa.b(a));
            builder9.append(" / x]<b>");
            builder9.append(arrowOne);
            builder9.append("</b> = [");
            CommonUtils.appendDoubleAndStrings(d, builder9, " / (", c, ")]<b>", arrowTwo, "</b> = [");
            builder.append(builder9.append(qa.b(e)).append(" / (").append(qa.b(f)).append(")]<b>").append(arrowThree)
                    .append("</b><br /><br />").toString());
            secondTop = d;
        } else {
            secondTop = c;
            c = d;
        }
        boolean directionThree = input.directionThree;
        double thirdBottom;
        // For pair three the displayed ratio is f over thirdBottom: f/e when the arrow differs
        // from pair one, otherwise e/f, with f overwritten by e.
        if (input.directionOne != directionThree) {
            String swappedArrow = !directionThree ? "\u2191" : "\u2193";
            StringBuilder builder9 = new StringBuilder("[");
            builder9.append(qa.b(a));
            builder9.append(" / x]<b>");
            builder9.append(arrowOne);
            builder9.append("</b> = [");
            CommonUtils.appendDoubleAndStrings(secondTop, builder9, " / (", c, ")]<b>", arrowTwo, "</b> = [");
            builder.append(builder9.append(qa.b(f)).append(" / (").append(qa.b(e)).append(")]<b>").append(swappedArrow)
                    .append("</b><br /><br />").toString());
            thirdBottom = e;
        } else {
            thirdBottom = f;
            f = e;
        }
        // secondTop and f are the two factors of the final divisor, so this rejects a zero there
        // before any of the later lines are written.
        if (secondTop == 0.0 || f == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // The remaining lines show [a/x] = second ratio = third ratio, then x/a as the product of
        // the inverted ratios, then x = a·c·thirdBottom / (secondTop·f).
        StringBuilder builder9 = new StringBuilder("[");
        CommonUtils.appendThreeDoubles(a, builder9, " / x] = [", secondTop, " / (", c, ")] = [");
        StringBuilder builder10 = CommonUtils.appendDoublePairAndCreate(f, builder9, " / (", thirdBottom, ")]<br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(a, builder10, ")] = [", c, " / (", secondTop, ")] = [");
        StringBuilder builder12 = CommonUtils.appendDoublePairAndCreate(thirdBottom, builder10, " / (", f, ")]<br />", builder, "x = [");
        CommonUtils.appendThreeDoubles(a, builder12, " \u2022 (", c, ") \u2022 (", thirdBottom, ")] / [");
        StringBuilder builder14 = CommonUtils.appendDoublePairAndCreate(secondTop, builder12, " \u2022 (", f, ")]<br />", builder, "x = [");
        // Example with a = 10, c = 2, d = 4, e = 3, f = 6 and all arrows equal: secondTop 2, c 4,
        // thirdBottom 6, f 3, so the numerator is 40·6 = 240, the divisor is 6, and x = 40, which
        // is what compoundRuleValueB returns.
        double numerator = c * a;
        builder14.append(qa.b(numerator));
        builder14.append(" \u2022 (");
        builder14.append(qa.b(thirdBottom));
        builder14.append(")] / (");
        double divisor = secondTop * f;
        // The final x is computed again by compoundRuleValueB, which repeats its own zero checks
        // on the original input.
        return builder.append(CommonUtils.appendDoubleAndCreate(divisor, builder14, ")<br />", builder, "x = ").append(qa.b(numerator * thirdBottom)).append(" / (")
                .append(qa.b(divisor)).append(")<br />").toString()).append("x = " + qa.b(compoundRuleValueB(input)) + "<br />").toString();
    }

    /**
     * Renders the derivation for simpleRuleValueB: the proportion with arrows, an inverted line
     * when the arrows differ, then x/a = d/c and the products. The last value comes from
     * simpleRuleValueB.
     */
    public final String simpleRuleStepsB(SimpleRuleInput input) {
        double a = input.valueA;
        double c = input.valueC;
        double d = input.valueD;
        String arrowOne = input.directionOne ? "\u2191" : "\u2193";
        String arrowTwo = input.directionTwo ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_simple).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        StringBuilder builder3 = new StringBuilder("a = ");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(d, CommonUtils.appendDoubleAndCreate(c, CommonUtils.appendDoubleAndCreate(a, builder3, "<br />", builder, "c = "), "<br />", builder, "d = "),
                "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        builder.append(HtmlBuilder.appendAndCreate(builder, "(a / x) = (c / d)<br /><br />", "[").append(qa.b(a)).append(" / x]").append(arrowOne)
                .append(" = [").append(qa.b(c)).append(" / (").append(qa.b(d)).append(")]").append(arrowTwo)
                .append("<br /><br />").toString());
        boolean directionOne = input.directionOne;
        boolean directionTwo = input.directionTwo;
        String resultArrowOne;
        String resultArrowTwo;
        // Differing arrows print c and d swapped with arrow two flipped, and then actually swap c
        // and d so that every later line uses the inverted pair.
        if (directionOne != directionTwo) {
            String swappedArrow = !directionTwo ? "\u2191" : "\u2193";
            builder.append("[" + qa.b(a) + " / x]" + arrowOne + " = [" + qa.b(d) + " / (" + qa.b(c) + ")]" + swappedArrow
                    + "<br /><br />");
            // In the x/a line both arrows reverse again relative to the line before it. Arrow one
            // is always the opposite of directionOne. Arrow two is the opposite of the arrow last
            // shown for the c-d pair, which is directionTwo's own arrow in the differing case and
            // its flip otherwise.
            resultArrowOne = !input.directionOne ? "\u2191" : "\u2193";
            resultArrowTwo = !input.directionTwo ? "\u2193" : "\u2191";
            double temp = c;
            c = d;
            d = temp;
        } else {
            resultArrowOne = !directionOne ? "\u2191" : "\u2193";
            resultArrowTwo = !directionTwo ? "\u2191" : "\u2193";
        }
        // c here is the divisor after any swap; a zero d in the input fails only when the arrows
        // differ.
        if (c == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // Example with a = 2, c = 4, d = 6 and equal arrows: x/2 = 6/4, x = 12/4, x = 3.
        return builder.append(HtmlBuilder.appendAndCreate(builder,
                "[x / (" + qa.b(a) + ")]" + resultArrowOne + " = [" + qa.b(d) + " / (" + qa.b(c) + ")]" + resultArrowTwo + "<br /><br />",
                "x / (").append(qa.b(a)).append(") = ").append(qa.b(d)).append(" / (").append(qa.b(c))
                .append(")<br />").toString())
                .append("x = [" + qa.b(a) + " \u2022 (" + qa.b(d) + ")] / (" + qa.b(c) + ")<br />")
                .append("x = " + qa.b(a * d) + " / (" + qa.b(c) + ")<br />").append("x = " + qa.b(simpleRuleValueB(input)) + "<br />")
                .toString();
    }

    /**
     * Solves for x in a/b = (x/d)·(e/f) with pair two's direction as the reference. Here a pair is
     * swapped when its direction equals pair two's, which is the opposite rule from
     * compoundRuleValueD. Example: a = 2, b = 4, d = 6, e = 3, f = 9 with all directions equal
     * swaps both pairs and gives 3/9·(2/4·6) = 1; with both other directions differing it gives
     * 9/3·(4/2·6) = 36.
     */
    public final double compoundRuleValueC(CompoundRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double d = input.valueD;
        double e = input.valueE;
        double f = input.valueF;
        boolean directionTwo = input.directionTwo;
        if (directionTwo == input.directionOne) {
            double temp = a;
            a = b;
            b = temp;
        }
        if (directionTwo == input.directionThree) {
            double temp = e;
            e = f;
            f = temp;
        }
        // The test runs on the swapped values, so it rejects a zero in whichever input became a
        // divisor.
        if (a == 0.0 || e == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return f / e * (b / a * d);
    }

    /**
     * Solves a/b = x/d. Equal directions swap a and b, giving x = a/b·d; differing directions give
     * b/a·d. Example: a = 2, b = 4, d = 6 gives 3 when equal and 12 when differing.
     */
    public final double simpleRuleValueC(SimpleRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double d = input.valueD;
        if (input.directionTwo == input.directionOne) {
            double temp = a;
            a = b;
            b = temp;
        }
        if (a == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return b / a * d;
    }

    /**
     * Renders the derivation for compoundRuleValueC with the same layout as the other compound
     * step builders. Pair one is shown as firstTop over a and pair three as f over thirdBottom,
     * and x = d·firstTop·f / (a·thirdBottom).
     */
    public final String compoundRuleStepsC(CompoundRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double d = input.valueD;
        double e = input.valueE;
        double f = input.valueF;
        String arrowOne;
        if (input.directionOne) {
            arrowOne = "\u2191";
        } else {
            arrowOne = "\u2193";
        }
        String arrowTwo = input.directionTwo ? "\u2191" : "\u2193";
        String arrowThree = input.directionThree ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_compound).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(f,
                CommonUtils.appendDoubleAndCreate(e,
                CommonUtils.appendDoubleAndCreate(d,
                CommonUtils.appendDoubleAndCreate(b, CommonUtils.appendDoubleAndCreate(a, new StringBuilder("a = "), "<br />", builder, "b = "), "<br />", builder,
                "d = "), "<br />", builder, "e = "), "<br />", builder, "f = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder, "(a / b) = (x / d) = (e / f)<br /><br />", "[");
        CommonUtils.appendDoubleAndStrings(a, builder3, " / (", b, ")]<b>", arrowOne, "</b> = [x / (");
        builder.append(builder3.append(qa.b(d)).append(")]<b>").append(arrowTwo).append("</b> = [").append(qa.b(e))
                .append(" / (").append(qa.b(f)).append(")]<b>").append(arrowThree).append("</b><br /><br />").toString());
        // When pair one's arrow differs from pair two's, a line with b over a and arrow one
        // flipped is shown, and firstTop becomes b. Otherwise firstTop keeps a and a takes b, so
        // the ratio stays a/b.
        boolean directionTwo = input.directionTwo;
        boolean directionOne = input.directionOne;
        double firstTop;
        if (directionTwo != directionOne) {
            // arrowOne keeps the flipped value, so the pair-three line below shows pair one
            // already inverted.
            if (!directionOne) {
                arrowOne = "\u2191";
            } else {
                arrowOne = "\u2193";
            }
            StringBuilder builder5 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(b, builder5, " / (", a, ")]<b>", arrowOne, "</b> = [x / (");
            builder.append(builder5.append(qa.b(d)).append(")]<b>").append(arrowTwo).append("</b> = [").append(qa.b(e))
                    .append(" / (").append(qa.b(f)).append(")]<b>").append(arrowThree).append("</b><br /><br />").toString());
            firstTop = b;
        } else {
            firstTop = a;
            a = b;
        }
        boolean directionThree = input.directionThree;
        double thirdBottom;
        // Differing arrows show f over e with a flipped arrow and set thirdBottom to e. Otherwise
        // thirdBottom holds f and f holds e, so the ratio shown later is e/f.
        if (input.directionTwo != directionThree) {
            String swappedArrow = !directionThree ? "\u2191" : "\u2193";
            StringBuilder builder5 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(firstTop, builder5, " / (", a, ")]<b>", arrowOne, "</b> = [x / (");
            builder.append(builder5.append(qa.b(d)).append(")]<b>").append(arrowTwo).append("</b> = [").append(qa.b(f))
                    .append(" / (").append(qa.b(e)).append(")]<b>").append(swappedArrow).append("</b><br /><br />").toString());
            thirdBottom = e;
        } else {
            thirdBottom = f;
            f = e;
        }
        // a and thirdBottom form the final divisor, so zeros there are rejected before the
        // remaining lines are built.
        if (a == 0.0 || thirdBottom == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // Example with a = 2, b = 4, d = 6, e = 3, f = 9 and all arrows equal: firstTop 2, a 4,
        // thirdBottom 9, f 3, so x = 6·2·3 / (4·9) = 36/36 = 1, matching compoundRuleValueC.
        StringBuilder builder5 = new StringBuilder("[");
        CommonUtils.appendThreeDoubles(firstTop, builder5, " / (", a, ")] = [x / (", d, ")] = [");
        StringBuilder builder6 = CommonUtils.appendDoublePairAndCreate(f, builder5, " / (", thirdBottom, ")]<br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(d, builder6, ")] = [", firstTop, " / (", a, ")] = [");
        StringBuilder builder7 = CommonUtils.appendDoublePairAndCreate(f, builder6, " / (", thirdBottom, ")]<br /><br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(d, builder7, ")] = [", firstTop, " / (", a, ")] \u2022 [");
        StringBuilder builder9 = CommonUtils.appendDoublePairAndCreate(f, builder7, " / (", thirdBottom, ")]<br />", builder, "x = [");
        CommonUtils.appendThreeDoubles(d, builder9, " \u2022 (", firstTop, ") \u2022 (", f, ")] / [");
        StringBuilder builder11 = CommonUtils.appendDoublePairAndCreate(a, builder9, " \u2022 (", thirdBottom, ")]<br />", builder, "x = [");
        double numerator = firstTop * d;
        builder11.append(qa.b(numerator));
        builder11.append(" \u2022 (");
        builder11.append(qa.b(f));
        builder11.append(")] / (");
        double divisor = a * thirdBottom;
        // The last line is computed again by compoundRuleValueC from the unmodified input.
        return builder.append(CommonUtils.appendDoubleAndCreate(divisor, builder11, ")<br />", builder, "x = ").append(qa.b(numerator * f)).append(" / (")
                .append(qa.b(divisor)).append(")<br />").toString()).append("x = " + qa.b(compoundRuleValueC(input)) + "<br />").toString();
    }

    /**
     * Renders the derivation for simpleRuleValueC. Differing arrows print b over a with arrow one
     * flipped; equal arrows swap a and b instead. In both cases the lines that follow read b/(a) =
     * x/d and x = d·b/a.
     */
    public final String simpleRuleStepsC(SimpleRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double d = input.valueD;
        String arrowOne = input.directionOne ? "\u2191" : "\u2193";
        String arrowTwo = input.directionTwo ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_simple).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(d,
                CommonUtils.appendDoubleAndCreate(b, CommonUtils.appendDoubleAndCreate(a, new StringBuilder("a = "), "<br />", builder, "b = "), "<br />", builder,
                "d = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder, "(a / b) = (x / d)<br /><br />", "[");
        CommonUtils.appendDoubleAndStrings(a, builder3, " / (", b, ")]", arrowOne, " = [x / (");
        builder.append(builder3.append(qa.b(d)).append(")]").append(arrowTwo).append("<br /><br />").toString());
        boolean directionTwo = input.directionTwo;
        boolean directionOne = input.directionOne;
        if (directionTwo != directionOne) {
            String swappedArrow = !directionOne ? "\u2191" : "\u2193";
            StringBuilder builder5 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(b, builder5, " / (", a, ")]", swappedArrow, " = [x / (");
            builder.append(builder5.append(qa.b(d)).append(")]").append(arrowTwo).append("<br /><br />").toString());
        } else {
            // After this swap b/a is the original a/b, so the later lines show the uninverted
            // ratio while using the same variable names as the differing case.
            double temp = a;
            a = b;
            b = temp;
        }
        // a is the divisor after any swap; an input b = 0 fails here only when the arrows are
        // equal.
        if (a == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // Example with a = 2, b = 4, d = 6 and equal arrows: the swap gives b = 2, a = 4, so x =
        // 6·2 / 4 = 3.
        return builder.append(qa.b(b) + " / (" + qa.b(a) + ") = x / (" + qa.b(d) + ")<br /><br />")
                .append("x / (" + qa.b(d) + ") = " + qa.b(b) + " / (" + qa.b(a) + ")<br />")
                .append("x = [" + qa.b(d) + " \u2022 (" + qa.b(b) + ")] / (" + qa.b(a) + ")<br />")
                .append("x = " + qa.b(d * b) + " / (" + qa.b(a) + ")<br />").append("x = " + qa.b(simpleRuleValueC(input)) + "<br />")
                .toString();
    }

    /**
     * Solves for x in a/b = (c/x)·(e/f) with pair two as the reference, swapping a pair when its
     * direction differs. Example: a = 2, b = 4, c = 6, e = 3, f = 9 with all directions equal
     * makes no swap and returns 9/3·(4/2·6) = 36.
     */
    public final double compoundRuleValueD(CompoundRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double c = input.valueC;
        double e = input.valueE;
        double f = input.valueF;
        boolean directionTwo = input.directionTwo;
        if (directionTwo != input.directionOne) {
            double temp = a;
            a = b;
            b = temp;
        }
        if (directionTwo != input.directionThree) {
            double temp = e;
            e = f;
            f = temp;
        }
        // The test runs after the swaps, so it covers whichever values were moved into the divisor
        // positions.
        if (a == 0.0 || e == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return f / e * (b / a * c);
    }

    /**
     * Solves a/b = c/x. Equal directions give x = b/a·c; differing ones swap a and b first.
     * Example: a = 2, b = 4, c = 6 gives 12 when equal and 2/4·6 = 3 when differing.
     */
    public final double simpleRuleValueD(SimpleRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double c = input.valueC;
        if (input.directionTwo != input.directionOne) {
            double temp = a;
            a = b;
            b = temp;
        }
        if (a == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return b / a * c;
    }

    /**
     * Renders the derivation for compoundRuleValueD. After the optional inversion lines it shows
     * the proportion inverted as [a/firstTop] = [x/c] = [thirdBottom/f], then x/c as a product,
     * then x = c·a·thirdBottom / (firstTop·f).
     */
    public final String compoundRuleStepsD(CompoundRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double c = input.valueC;
        double e = input.valueE;
        double f = input.valueF;
        String arrowOne;
        if (input.directionOne) {
            arrowOne = "\u2191";
        } else {
            arrowOne = "\u2193";
        }
        String arrowTwo = input.directionTwo ? "\u2191" : "\u2193";
        String arrowThree = input.directionThree ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_compound).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(f,
                CommonUtils.appendDoubleAndCreate(e,
                CommonUtils.appendDoubleAndCreate(c,
                CommonUtils.appendDoubleAndCreate(b, CommonUtils.appendDoubleAndCreate(a, new StringBuilder("a = "), "<br />", builder, "b = "), "<br />", builder,
                "c = "), "<br />", builder, "e = "), "<br />", builder, "f = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder, "(a / b) = (c / x) = (e / f)<br /><br />", "[");
        CommonUtils.appendDoubleAndStrings(a, builder3, " / (", b, ")]<b>", arrowOne, "</b> = [");
        builder.append(builder3.append(qa.b(c)).append(" / x]<b>").append(arrowTwo).append("</b> = [").append(qa.b(e))
                .append(" / (").append(qa.b(f)).append(")]<b>").append(arrowThree).append("</b><br /><br />").toString());
        boolean directionTwo = input.directionTwo;
        boolean directionOne = input.directionOne;
        double firstTop;
        // When pair one's arrow differs from pair two's, a line with b over a is shown and
        // firstTop becomes b. Otherwise firstTop keeps a and a takes b, leaving the ratio a/b.
        if (directionTwo != directionOne) {
            if (!directionOne) {
                arrowOne = "\u2191";
            } else {
                arrowOne = "\u2193";
            }
            StringBuilder builder5 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(b, builder5, " / (", a, ")]<b>", arrowOne, "</b> = [");
            builder.append(builder5.append(qa.b(c)).append(" / x]<b>").append(arrowTwo).append("</b> = [").append(qa.b(e))
                    .append(" / (").append(qa.b(f)).append(")]<b>").append(arrowThree).append("</b><br /><br />").toString());
            firstTop = b;
        } else {
            firstTop = a;
            a = b;
        }
        boolean directionThree = input.directionThree;
        double thirdBottom;
        // Differing arrows for pair three show f over e, with thirdBottom set to e. Otherwise
        // thirdBottom holds f and f holds e, giving e/f.
        if (input.directionTwo != directionThree) {
            String swappedArrow = !directionThree ? "\u2191" : "\u2193";
            StringBuilder builder5 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(firstTop, builder5, " / (", a, ")]<b>", arrowOne, "</b> = [");
            builder.append(builder5.append(qa.b(c)).append(" / x]<b>").append(arrowTwo).append("</b> = [").append(qa.b(f))
                    .append(" / (").append(qa.b(e)).append(")]<b>").append(swappedArrow).append("</b><br /><br />").toString());
            thirdBottom = e;
        } else {
            thirdBottom = f;
            f = e;
        }
        // firstTop and f are the divisor factors of the final quotient, so zeros there stop the
        // method before further text is built.
        if (firstTop == 0.0 || f == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // Example with a = 2, b = 4, c = 6, e = 3, f = 9 and all arrows equal: firstTop 2, a 4,
        // thirdBottom 9, f 3, so x = 6·4·9 / (2·3) = 36.
        StringBuilder builder5 = new StringBuilder("[");
        CommonUtils.appendThreeDoubles(firstTop, builder5, " / (", a, ")] = [", c, " / x] = [");
        StringBuilder builder6 = CommonUtils.appendDoublePairAndCreate(f, builder5, " / (", thirdBottom, ")]<br /><br />", builder, "[");
        CommonUtils.appendThreeDoubles(a, builder6, " / (", firstTop, ")] = [x / (", c, ")] = [");
        StringBuilder builder7 = CommonUtils.appendDoublePairAndCreate(thirdBottom, builder6, " / (", f, ")]<br /><br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(c, builder7, ")] = [", a, " / (", firstTop, ")] = [");
        StringBuilder builder9 = CommonUtils.appendDoublePairAndCreate(thirdBottom, builder7, " / (", f, ")]<br /><br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(c, builder9, ")] = [", a, " / (", firstTop, ")] \u2022 [");
        StringBuilder builder11 = CommonUtils.appendDoublePairAndCreate(thirdBottom, builder9, " / (", f, ")]<br />", builder, "x = [");
        CommonUtils.appendThreeDoubles(c, builder11, " \u2022 (", a, ") \u2022 (", thirdBottom, ")] / [");
        StringBuilder builder12 = CommonUtils.appendDoublePairAndCreate(firstTop, builder11, " \u2022 (", f, ")]<br />", builder, "x = [");
        double numerator = a * c;
        builder12.append(qa.b(numerator));
        builder12.append(" \u2022 (");
        builder12.append(qa.b(thirdBottom));
        builder12.append(")] / (");
        double divisor = firstTop * f;
        // The printed result comes from compoundRuleValueD, which re-derives the swaps from the
        // input flags.
        return builder.append(CommonUtils.appendDoubleAndCreate(divisor, builder12, ")<br />", builder, "x = ").append(qa.b(numerator * thirdBottom)).append(" / (")
                .append(qa.b(divisor)).append(")<br />").toString()).append("x = " + qa.b(compoundRuleValueD(input)) + "<br />").toString();
    }

    /**
     * Renders the derivation for simpleRuleValueD. Differing arrows print b over a with arrow one
     * flipped and then swap a and b; the inverted proportion b/(a) = x/(c) follows, and the last
     * line comes from simpleRuleValueD.
     */
    public final String simpleRuleStepsD(SimpleRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double c = input.valueC;
        String arrowOne = input.directionOne ? "\u2191" : "\u2193";
        String arrowTwo = input.directionTwo ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_simple).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(c,
                CommonUtils.appendDoubleAndCreate(b, CommonUtils.appendDoubleAndCreate(a, new StringBuilder("a = "), "<br />", builder, "b = "), "<br />", builder,
                "c = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder, "(a / b) = (c / x)<br /><br />", "[");
        CommonUtils.appendDoubleAndStrings(a, builder3, " / ", b, "]", arrowOne, " = [");
        builder.append(builder3.append(qa.b(c)).append(" / x]").append(arrowTwo).append("<br /><br />").toString());
        boolean directionTwo = input.directionTwo;
        boolean directionOne = input.directionOne;
        String leftArrow;
        if (directionTwo != directionOne) {
            String swappedArrow = !directionOne ? "\u2191" : "\u2193";
            StringBuilder builder5 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(b, builder5, " / ", a, "]", swappedArrow, " = [");
            builder.append(builder5.append(qa.b(c)).append(" / x]").append(arrowTwo).append("<br /><br />").toString());
            // The arrows of the inverted line reverse those last shown. leftArrow is
            // directionOne's own arrow after a flip was printed, or its flip otherwise; rightArrow
            // is always the flip of directionTwo.
            leftArrow = input.directionOne ? "\u2191" : "\u2193";
            double temp = a;
            a = b;
            b = temp;
        } else {
            leftArrow = !directionOne ? "\u2191" : "\u2193";
        }
        String rightArrow = !input.directionTwo ? "\u2191" : "\u2193";
        // a is the divisor after any swap, so an input b = 0 is rejected only when the arrows
        // differ.
        if (a == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        StringBuilder builder5 = new StringBuilder("[");
        CommonUtils.appendDoubleAndStrings(b, builder5, " / (", a, ")]", leftArrow, " = [x / (");
        // Example with a = 2, b = 4, c = 6 and equal arrows: 4/2 = x/6, x = 6·4/2 = 12.
        return builder.append(builder5.append(qa.b(c)).append(")]").append(rightArrow).append("<br /><br />").toString())
                .append(qa.b(b) + " / (" + qa.b(a) + ") = x / (" + qa.b(c) + ")<br /><br />")
                .append("x / (" + qa.b(c) + ") = " + qa.b(b) + " / (" + qa.b(a) + ")<br />")
                .append("x = [" + qa.b(c) + " \u2022 (" + qa.b(b) + ")] / (" + qa.b(a) + ")<br />")
                .append("x = " + qa.b(c * b) + " / (" + qa.b(a) + ")<br />").append("x = " + qa.b(simpleRuleValueD(input)) + "<br />")
                .toString();
    }

    /**
     * Solves for x in x/f = (a/b)·(c/d) with pair three as the reference, swapping a pair when its
     * direction equals pair three's. Example: a = 2, b = 4, c = 3, d = 6, f = 10 with all
     * directions equal swaps both pairs and returns 3/6·(2/4·10) = 2.5.
     */
    public final double compoundRuleValueE(CompoundRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double c = input.valueC;
        double d = input.valueD;
        double f = input.valueF;
        boolean directionThree = input.directionThree;
        if (directionThree == input.directionOne) {
            double temp = a;
            a = b;
            b = temp;
        }
        if (directionThree == input.directionTwo) {
            double temp = c;
            c = d;
            d = temp;
        }
        // Tested after the swaps, so the check follows whichever values became divisors.
        if (a == 0.0 || c == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return d / c * (b / a * f);
    }

    /**
     * Renders the derivation for compoundRuleValueE. The first pair is shown as firstTop over a
     * and the second as d over secondBottom, and x = f·firstTop·d / (a·secondBottom).
     */
    public final String compoundRuleStepsE(CompoundRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double c = input.valueC;
        double d = input.valueD;
        double f = input.valueF;
        String arrowOne;
        if (input.directionOne) {
            arrowOne = "\u2191";
        } else {
            arrowOne = "\u2193";
        }
        String arrowTwo;
        if (input.directionTwo) {
            arrowTwo = "\u2191";
        } else {
            arrowTwo = "\u2193";
        }
        String arrowThree = input.directionThree ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_compound).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(f,
                CommonUtils.appendDoubleAndCreate(d,
                CommonUtils.appendDoubleAndCreate(c,
                CommonUtils.appendDoubleAndCreate(b, CommonUtils.appendDoubleAndCreate(a, new StringBuilder("a = "), "<br />", builder, "b = "), "<br />", builder,
                "c = "), "<br />", builder, "d = "), "<br />", builder, "f = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder, "(a / b) = (c / d) = (x / f)<br /><br />", "[");
        CommonUtils.appendDoubleAndStrings(a, builder3, " / (", b, ")]<b>", arrowOne, "</b> = [");
        CommonUtils.appendDoubleAndStrings(c, builder3, " / (", d, ")]<b>", arrowTwo, "</b> = [x / (");
        builder.append(builder3.append(qa.b(f)).append(")]<b>").append(arrowThree).append("</b><br /><br />").toString());
        boolean directionThree = input.directionThree;
        boolean directionOne = input.directionOne;
        double firstTop;
        // When pair one's arrow differs from pair three's, b over a is shown and firstTop becomes
        // b. Otherwise firstTop keeps a and a takes b.
        if (directionThree != directionOne) {
            if (!directionOne) {
                arrowOne = "\u2191";
            } else {
                arrowOne = "\u2193";
            }
            StringBuilder builder6 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(b, builder6, " / (", a, ")]<b>", arrowOne, "</b> = [");
            CommonUtils.appendDoubleAndStrings(c, builder6, " / (", d, ")]<b>", arrowTwo, "</b> = [x / (");
            builder.append(builder6.append(qa.b(f)).append(")]<b>").append(arrowThree).append("</b><br /><br />").toString());
            firstTop = b;
        } else {
            firstTop = a;
            a = b;
        }
        boolean directionTwo = input.directionTwo;
        double secondBottom;
        // A differing second arrow shows d over c and sets secondBottom to c. Otherwise
        // secondBottom holds d and d holds c, so the ratio printed later is c/d.
        if (input.directionThree != directionTwo) {
            String swappedArrow = !directionTwo ? "\u2191" : "\u2193";
            StringBuilder builder6 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(firstTop, builder6, " / (", a, ")]<b>", arrowOne, "</b> = [");
            CommonUtils.appendDoubleAndStrings(d, builder6, " / (", c, ")]<b>", swappedArrow, "</b> = [x / (");
            builder.append(builder6.append(qa.b(f)).append(")]<b>").append(arrowThree).append("</b><br /><br />").toString());
            secondBottom = c;
        } else {
            secondBottom = d;
            d = c;
        }
        // a and secondBottom multiply into the final divisor, so zeros there are rejected first.
        if (a == 0.0 || secondBottom == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // Example with a = 2, b = 4, c = 3, d = 6, f = 10 and all arrows equal: firstTop 2, a 4,
        // secondBottom 6, d 3, so x = 10·2·3 / (4·6) = 60/24 = 2.5.
        StringBuilder builder6 = new StringBuilder("[");
        CommonUtils.appendThreeDoubles(firstTop, builder6, " / (", a, ")] = [", d, " / (");
        StringBuilder builder7 = CommonUtils.appendDoublePairAndCreate(secondBottom, builder6, ")] = [x / (", f, ")]<br /><br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(f, builder7, ")] = [", firstTop, " / (", a, ")] = [");
        StringBuilder builder9 = CommonUtils.appendDoublePairAndCreate(d, builder7, " / (", secondBottom, ")]<br /><br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(f, builder9, ")] = [", firstTop, " / (", a, ")] \u2022 [");
        StringBuilder builder11 = CommonUtils.appendDoublePairAndCreate(d, builder9, " / (", secondBottom, ")]<br />", builder, "x = [");
        CommonUtils.appendThreeDoubles(f, builder11, " \u2022 (", firstTop, ") \u2022 (", d, ")] / [");
        StringBuilder builder12 = CommonUtils.appendDoublePairAndCreate(a, builder11, " \u2022 (", secondBottom, ")]<br />", builder, "x = [");
        double numerator = firstTop * f;
        builder12.append(qa.b(numerator));
        builder12.append(" \u2022 (");
        builder12.append(qa.b(d));
        builder12.append(")] / (");
        double divisor = a * secondBottom;
        // The result line is recomputed by compoundRuleValueE from the original input.
        return builder.append(CommonUtils.appendDoubleAndCreate(divisor, builder12, ")<br />", builder, "x = ").append(qa.b(numerator * d)).append(" / (")
                .append(qa.b(divisor)).append(")<br />").toString()).append("x = " + qa.b(compoundRuleValueE(input)) + "<br />").toString();
    }

    /**
     * Solves for x in e/x = (a/b)·(c/d) with pair three as the reference, swapping a pair when its
     * direction differs. Example: a = 2, b = 4, c = 3, d = 6, e = 5 with all directions equal
     * makes no swap and gives 6/3·(4/2·5) = 20.
     */
    public final double compoundRuleValueF(CompoundRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double c = input.valueC;
        double d = input.valueD;
        double e = input.valueE;
        boolean directionThree = input.directionThree;
        if (directionThree != input.directionOne) {
            double temp = a;
            a = b;
            b = temp;
        }
        if (directionThree != input.directionTwo) {
            double temp = c;
            c = d;
            d = temp;
        }
        // The zero test follows the swaps, so an input b or d fails only after it was moved into a
        // divisor position.
        if (a == 0.0 || c == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return d / c * (b / a * e);
    }

    /**
     * Renders the derivation for compoundRuleValueF. It inverts the proportion to [a/firstTop] =
     * [secondBottom/d] = [x/e] and reaches x = e·a·secondBottom / (firstTop·d).
     */
    public final String compoundRuleStepsF(CompoundRuleInput input) {
        double a = input.valueA;
        double b = input.valueB;
        double c = input.valueC;
        double d = input.valueD;
        double e = input.valueE;
        String arrowOne;
        if (input.directionOne) {
            arrowOne = "\u2191";
        } else {
            arrowOne = "\u2193";
        }
        String arrowTwo;
        if (input.directionTwo) {
            arrowTwo = "\u2191";
        } else {
            arrowTwo = "\u2193";
        }
        String arrowThree = input.directionThree ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_compound).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(e,
                CommonUtils.appendDoubleAndCreate(d,
                CommonUtils.appendDoubleAndCreate(c,
                CommonUtils.appendDoubleAndCreate(b, CommonUtils.appendDoubleAndCreate(a, new StringBuilder("a = "), "<br />", builder, "b = "), "<br />", builder,
                "c = "), "<br />", builder, "d = "), "<br />", builder, "e = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder, "(a / b) = (c / d) = (e / x)<br /><br />", "[");
        CommonUtils.appendDoubleAndStrings(a, builder3, " / (", b, ")]<b>", arrowOne, "</b> = [");
        CommonUtils.appendDoubleAndStrings(c, builder3, " / (", d, ")]<b>", arrowTwo, "</b> = [");
        builder.append(builder3.append(qa.b(e)).append(" / x]<b>").append(arrowThree).append("</b><br /><br />").toString());
        boolean directionThree = input.directionThree;
        boolean directionOne = input.directionOne;
        double firstTop;
        // When pair one's arrow differs from pair three's, b over a is shown and firstTop becomes
        // b. Otherwise firstTop keeps a and a takes b.
        if (directionThree != directionOne) {
            if (!directionOne) {
                arrowOne = "\u2191";
            } else {
                arrowOne = "\u2193";
            }
            StringBuilder builder6 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(b, builder6, " / (", a, ")]<b>", arrowOne, "</b> = [");
            CommonUtils.appendDoubleAndStrings(c, builder6, " / (", d, ")]<b>", arrowTwo, "</b> = [");
            builder.append(builder6.append(qa.b(e)).append(" / x]<b>").append(arrowThree).append("</b><br /><br />").toString());
            firstTop = b;
        } else {
            firstTop = a;
            a = b;
        }
        boolean directionTwo = input.directionTwo;
        double secondBottom;
        // A differing second arrow prints d over c and sets secondBottom to c. Otherwise
        // secondBottom holds d and d holds c.
        if (input.directionThree != directionTwo) {
            String swappedArrow = !directionTwo ? "\u2191" : "\u2193";
            StringBuilder builder6 = new StringBuilder("[");
            CommonUtils.appendDoubleAndStrings(firstTop, builder6, " / (", a, ")]<b>", arrowOne, "</b> = [");
            CommonUtils.appendDoubleAndStrings(d, builder6, " / (", c, ")]<b>", swappedArrow, "</b> = [");
            builder.append(builder6.append(qa.b(e)).append(" / x]<b>").append(arrowThree).append("</b><br /><br />").toString());
            secondBottom = c;
        } else {
            secondBottom = d;
            d = c;
        }
        // firstTop and d form the final divisor.
        if (firstTop == 0.0 || d == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // Example with a = 2, b = 4, c = 3, d = 6, e = 5 and all arrows equal: firstTop 2, a 4,
        // secondBottom 6, d 3, so x = 5·4·6 / (2·3) = 120/6 = 20.
        StringBuilder builder6 = new StringBuilder("[");
        CommonUtils.appendThreeDoubles(firstTop, builder6, " / (", a, ")] = [", d, " / (");
        StringBuilder builder7 = CommonUtils.appendDoublePairAndCreate(secondBottom, builder6, ")] = [", e, " / x]<br /><br />", builder, "[");
        CommonUtils.appendThreeDoubles(a, builder7, " / (", firstTop, ")] = [", secondBottom, " / (");
        StringBuilder builder8 = CommonUtils.appendDoublePairAndCreate(d, builder7, ")] = [x / (", e, ")]<br /><br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(e, builder8, ")] = [", a, " / (", firstTop, ")] = [");
        StringBuilder builder10 = CommonUtils.appendDoublePairAndCreate(secondBottom, builder8, " / (", d, ")]<br /><br />", builder, "[x / (");
        CommonUtils.appendThreeDoubles(e, builder10, ")] = [", a, " / (", firstTop, ")] \u2022 [");
        StringBuilder builder12 = CommonUtils.appendDoublePairAndCreate(secondBottom, builder10, " / (", d, ")]<br />", builder, "x = [");
        CommonUtils.appendThreeDoubles(e, builder12, " \u2022 (", a, ") \u2022 (", secondBottom, ")] / [");
        StringBuilder builder13 = CommonUtils.appendDoublePairAndCreate(firstTop, builder12, " \u2022 (", d, ")]<br />", builder, "x = [");
        double numerator = e * a;
        builder13.append(qa.b(numerator));
        builder13.append(" \u2022 (");
        builder13.append(qa.b(secondBottom));
        builder13.append(")] / (");
        double divisor = firstTop * d;
        // The printed x comes from compoundRuleValueF.
        return builder.append(CommonUtils.appendDoubleAndCreate(divisor, builder13, ")<br />", builder, "x = ").append(qa.b(numerator * secondBottom)).append(" / (")
                .append(qa.b(divisor)).append(")<br />").toString()).append("x = " + qa.b(compoundRuleValueF(input)) + "<br />").toString();
    }

    /**
     * Returns a term count n. Kind 0 reads the arguments as a1, an and r of an AP; kind 5 as a1,
     * an and q of a GP; any other kind as P_n, a1 and an of a GP product. Each branch rejects an n
     * with a fractional part.
     */
    public final double termCountValue(double first, double second, double third) {
        switch (kind) {
            case 0:
                {
                    // Example: a1 = 2, an = 14, r = 3 gives (14 - 2)/3 + 1 = 5. With an = 13 the
                    // count is 11/3 + 1 ≈ 4.67, which fails the fractional check.
                    if (third == 0.0) {
                        throw new ArithmeticException(c(R.string.error_div_0));
                    }
                    double count = (second - first) / third + 1.0;
                    // An an that does not move in r's direction is rejected even when the count
                    // itself comes out whole.
                    if (third > 0.0 && second <= first) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_positive));
                    }
                    if (third < 0.0 && second >= first) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_negative));
                    }
                    // count > floor(count) holds only when count has a fractional part, for
                    // negative values too: floor(-2.5) is -3, so -2.5 is rejected.
                    if (count > Math.floor(count)) {
                        throw new IllegalArgumentException(c(R.string.error_pa_n_decimal));
                    }
                    return count;
                }
            case 5:
                {
                    // a_1 = 0 would make a_n / a_1 divide by zero. q = 1 or q = -1 makes log|q| zero.
                    if (first == 0.0 || Math.abs(third) == 1.0) {
                        throw new ArithmeticException(c(R.string.error_div_0));
                    }
                    // A zero q or a zero an would make a log argument zero.
                    if (third == 0.0 || second == 0.0) {
                        throw new IllegalArgumentException(c(R.string.error_log_0));
                    }
                    // Example: a1 = 3, an = 48, q = 2 gives log(16)/log(2) + 1, mathematically 4 +
                    // 1 = 5. Absolute values let a negative q or mixed signs still yield a count.
                    double count = Math.log10(Math.abs(second / first)) / Math.log10(Math.abs(third)) + 1.0;
                    if (count > Math.floor(count)) {
                        throw new IllegalArgumentException(c(R.string.error_pg_n_decimal));
                    }
                    return count;
                }
            default:
                {
                    // Example: P_n = 64, a1 = 2, an = 8 gives log(4096)/log(16) = 3, the count of
                    // the terms 2, 4, 8.
                    double product = second * third;
                    if (first == 0.0 || product == 0.0) {
                        throw new IllegalArgumentException(c(R.string.error_log_0));
                    }
                    // A product of 1 or -1 makes the denominator log 1 = 0.
                    if (Math.abs(product) == 1.0) {
                        throw new ArithmeticException(c(R.string.error_div_0));
                    }
                    double count = Math.log10(Math.abs(first * first)) / Math.log10(Math.abs(product));
                    if (count > Math.floor(count)) {
                        throw new IllegalArgumentException(c(R.string.error_pg_n_decimal));
                    }
                    return count;
                }
        }
    }

    /**
     * Renders the derivation for termCountValue under the same kind split. Kind 0 repeats the
     * checks inline so that errors come before any text is built. Kind 5 and the default build
     * their lines and take the final n from termCountValue, which can still throw at the very end.
     */
    public final String termCountSteps(double first, double second, double third) {
        int kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 0:
                {
                    if (third == 0.0) {
                        throw new ArithmeticException(c(R.string.error_div_0));
                    }
                    // difference, quotient and count are kept separately because each appears on
                    // its own line of the derivation.
                    double difference = second - first;
                    double quotient = difference / third;
                    double count = quotient + 1.0;
                    if (third > 0.0 && second <= first) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_positive));
                    }
                    if (third < 0.0 && second >= first) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_negative));
                    }
                    if (count > Math.floor(count)) {
                        throw new IllegalArgumentException(c(R.string.error_pa_n_decimal));
                    }
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_ap).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder,
                            "a<sub><small>n</small></sub> = "), "<br />", builder, "r = "), "<br /><br />", builder,
                            "<b>"), "</b><br /><br />", builder);
                    builder.append(HtmlBuilder.appendAndCreate(builder,
                            "n = [(a<sub><small>n</small></sub> - a<sub><small>1</small></sub>) / r] + 1<br />",
                            "n = {[").append(qa.b(second)).append(" - (").append(qa.b(first)).append(")] / (").append(qa.b(third))
                            .append(")} + 1<br />").toString());
                    // The lines show [difference/r] + 1, then quotient + 1, then count, followed
                    // by apClassification(r).
                    return builder.append(CommonUtils.appendDoubleAndCreate(quotient,
                            CommonUtils.appendDoublePairAndCreate(difference, new StringBuilder("n = ["), " / (", third, ")] + 1<br />", builder, "n = "),
                            " + 1<br />", builder, "n = ").append(qa.b(count)).append("<br />").toString()).append(apClassification(third))
                            .toString();
                }
            case 5:
                {
                    // Only q = 1 is tested at this point; the final line calls termCountValue,
                    // which also rejects q = -1 and repeats the other checks.
                    if (first == 0.0 || third == 1.0) {
                        throw new ArithmeticException(c(R.string.error_div_0));
                    }
                    if (third == 0.0 || second == 0.0) {
                        throw new IllegalArgumentException(c(R.string.error_log_0));
                    }
                    // Example: a1 = 3, an = 48, q = 2 gives quotient 16, logQuotient log 16,
                    // logRatio log 2 and logDivision mathematically 4, so the count is 5.
                    double quotient = second / first;
                    double logQuotient = Math.log10(Math.abs(quotient));
                    double logRatio = Math.log10(Math.abs(third));
                    double logDivision = logQuotient / logRatio;
                    double count = logDivision + 1.0;
                    if (count > Math.floor(count)) {
                        throw new IllegalArgumentException(c(R.string.error_pg_n_decimal));
                    }
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder,
                            "a<sub><small>n</small></sub> = "), "<br />", builder, "q = "), "<br /><br />", builder,
                            "<b>"), "</b><br /><br />", builder);
                    builder.append(HtmlBuilder.appendAndCreate(builder,
                            "n = [ log(|a<sub><small>n</small></sub> / a<sub><small>1</small></sub>|) / log(|q|) ] + 1<br />",
                            "n = { log[|").append(qa.b(second)).append(" / (").append(qa.b(first)).append(")|] / log(|")
                            .append(qa.b(third)).append("|) } + 1<br />").toString());
                    // This line shows the absolute values of the quotient and of q, since the
                    // logarithms are taken of those.
                    builder.append(CommonUtils.appendDoublePairAndCreate(quotient, new StringBuilder("n = [ log(|"), "|) / log(|", third, "|) ] + 1<br />",
                            builder, "n = [ log(").append(qa.b(Math.abs(quotient))).append(") / log(")
                            .append(qa.b(Math.abs(third))).append(") ] + 1<br />").toString());
                    // The classification uses q and a1. The printed n is recomputed through
                    // termCountValue rather than taken from count.
                    return builder.append(CommonUtils.appendDoubleAndCreate(logDivision,
                            CommonUtils.appendDoublePairAndCreate(logQuotient, new StringBuilder("n = ("), " / ", logRatio, ") + 1<br />", builder, "n = "),
                            " + 1<br />", builder, "n = ").append(qa.b(termCountValue(first, second, third))).append("<br />").toString())
                            .append(gpClassification(third, first)).toString();
                }
            default:
                {
                    // Only a zero a1·an product is rejected here; a zero P_n, a product of ±1 and
                    // a fractional n are left to the termCountValue call on the last line.
                    double product = second * third;
                    if (product == 0.0) {
                        throw new IllegalArgumentException(c(R.string.error_invalid));
                    }
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_product_1).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("P<sub><small>n</small></sub> = "), "<br />", builder,
                            "a<sub><small>1</small></sub> = "), "<br />", builder, "a<sub><small>n</small></sub> = "),
                            "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
                    builder.append(HtmlBuilder.appendAndCreate(builder,
                            "n = log( |P<sub><small>n</small></sub>\u00b2| ) / log( |a<sub><small>1</small></sub> \u2022 a<sub><small>n</small></sub>| )<br />",
                            "n = log[ |(").append(qa.b(first)).append(")<sup><small>2</small></sup>| ] / log[ |")
                            .append(qa.b(second)).append(" \u2022 (").append(qa.b(third)).append(")| ]<br />").toString());
                    StringBuilder builder4 = new StringBuilder("n = log( |");
                    // Example: P_n = 64 gives square 4096; with a1 = 2 and an = 8 the product is
                    // 16, and the lines show log 4096 over log 16 before the final 3.
                    double square = first * first;
                    StringBuilder builder5 = builder.append(CommonUtils.appendDoublePairAndCreate(square, builder4, "| ) / log( |", product, "| )<br />",
                            builder, "n = log( ").append(qa.b(square)).append(" ) / log( ").append(qa.b(Math.abs(product)))
                            .append(" )<br />").toString())
                            .append("n = " + qa.b(Math.log10(square)) + " / " + qa.b(Math.log10(Math.abs(product))) + "<br />");
                    StringBuilder builder6 = new StringBuilder("n = ");
                    return CommonUtils.appendDouble(termCountValue(first, second, third), builder6, "<br />", builder5);
                }
        }
    }

    /**
     * Returns the product P_n of a GP's first n terms. Kind 7 reads the arguments as a1, an and n;
     * any other kind reads a1, q and n.
     */
    public final double productValue(double first, double second, double third) {
        switch (kind) {
            case 7:
                // Example: a1 = 2, an = 8, n = 3 gives |16|^(3/2) = 64. n below 2 is rejected.
                // Because of the absolute value the result is never negative.
                if (third < 2.0) {
                    throw new IllegalArgumentException(c(R.string.error_pa_n_2));
                }
                return Math.pow(Math.abs(first * second), third / 2.0);
            default:
                {
                    // Example: a1 = 2, q = 2, n = 3 gives 2³ · 2^(3·2/2) = 8 · 8 = 64. q = 0 or n
                    // = 0 is rejected as unsuited.
                    if (third == 0.0 || second == 0.0) {
                        throw new IllegalArgumentException(c(R.string.error_unsuited_value));
                    }
                    double pow = Math.pow(first, third);
                    return Math.pow(second, (third - 1.0) * third / 2.0) * pow;
                }
        }
    }

    /**
     * Renders the derivation for productValue. Kind 7 builds all its lines first and leaves the n
     * < 2 check to productValue on the final line; the default branch calls productValue before
     * building anything, so bad input fails early.
     */
    public final String productSteps(double first, double second, double third) {
        int kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 7:
                {
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_product_1).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder,
                            "a<sub><small>n</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder,
                            "<b>"), "</b><br /><br />", builder);
                    StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                            "|P<sub><small>n</small></sub>| = \u221a[(a<sub><small>1</small></sub> \u2022 a<sub><small>n</small></sub>)<sup><small>n</small></sup>]<br />",
                            "|P<sub><small>");
                    CommonUtils.appendThreeDoubles(third, builder3, "</small></sub>| = \u221a{[", first, " \u2022 (", second, ")]<sup><small>");
                    StringBuilder builder4 = CommonUtils.appendDoubleAndCreate(third, builder3, "</small></sup>}<br />", builder, "|P<sub><small>")
                            .append(qa.b(third)).append("</small></sub>| = \u221a[(");
                    // The square-root line shows |a1·an| raised to n, the value whose root gives
                    // |P_n|.
                    double product = first * second;
                    StringBuilder builder5 = builder.append(CommonUtils.appendDoublePairAndCreate(product, builder4, ")<sup><small>", third,
                            "</small></sup>]<br />", builder, "|P<sub><small>").append(qa.b(third))
                            .append("</small></sub>| = \u221a(").append(qa.b(Math.pow(Math.abs(product), third)))
                            .append(")<br />").toString());
                    StringBuilder builder6;
                    String separator;
                    // The result is prefixed with a plus-minus sign unless n is even. Example: n =
                    // 3 gives 3 % 2 = 1, so the line reads ±64. A non-integer n such as 2.5 leaves
                    // 0.5 and also takes the ± branch.
                    if (third % 2.0 == 0.0) {
                        builder6 = new StringBuilder("|P<sub><small>");
                        builder6.append(qa.b(third));
                        separator = "</small></sub>| = ";
                    } else {
                        builder6 = new StringBuilder("|P<sub><small>");
                        builder6.append(qa.b(third));
                        separator = "</small></sub>| = \u00b1";
                    }
                    StringBuilder builder7 = builder6.append(separator);
                    return CommonUtils.appendDouble(productValue(first, second, third), builder7, "<br />", builder5);
                }
            default:
                {
                    // The value is computed before any text so that invalid input throws first;
                    // the same number is printed at the end.
                    double product = productValue(first, second, third);
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_product_2).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder, "q = "),
                            "<br />", builder, "n = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
                    StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                            "P<sub><small>n</small></sub> = a<sub><small>1</small></sub><sup><small>n</small></sup> \u2022 q<sup><small>n\u2022(n-1)/2</small></sup><br />",
                            "P<sub><small>");
                    CommonUtils.appendThreeDoubles(third, builder3, "</small></sub> = (", first, ")<sup><small>", third, "</small></sup> \u2022 (");
                    builder.append(builder3.append(qa.b(second)).append(")<sup><small>").append(qa.b(third)).append("\u2022(")
                            .append(qa.b(third)).append("-1)/2</small></sup><br />").toString());
                    StringBuilder builder6 = new StringBuilder("P<sub><small>");
                    CommonUtils.appendThreeDoubles(third, builder6, "</small></sub> = (", first, ")<sup><small>", third, "</small></sup> \u2022 (");
                    builder6.append(qa.b(second));
                    builder6.append(")<sup><small>");
                    builder6.append(qa.b(third));
                    builder6.append("\u2022(");
                    // nMinusOne, exponentProduct and exponent are the successive forms of the q
                    // exponent n·(n-1)/2. For n = 3 they are 2, 6 and 3.
                    double nMinusOne = third - 1.0;
                    StringBuilder builder11 = CommonUtils.appendDoubleAndCreate(nMinusOne, builder6, ")/2</small></sup><br />", builder,
                            "P<sub><small>");
                    CommonUtils.appendThreeDoubles(third, builder11, "</small></sub> = (", first, ")<sup><small>", third, "</small></sup> \u2022 (");
                    builder11.append(qa.b(second));
                    builder11.append(")<sup><small>");
                    double exponentProduct = nMinusOne * third;
                    StringBuilder builder14 = CommonUtils.appendDoubleAndCreate(exponentProduct, builder11, "/2</small></sup><br />", builder,
                            "P<sub><small>");
                    CommonUtils.appendThreeDoubles(third, builder14, "</small></sub> = (", first, ")<sup><small>", third, "</small></sup> \u2022 (");
                    builder14.append(qa.b(second));
                    builder14.append(")<sup><small>");
                    double exponent = exponentProduct / 2.0;
                    return builder.append(CommonUtils.appendDoubleAndCreate(exponent, builder14, "</small></sup><br />", builder, "P<sub><small>")
                            .append(qa.b(third)).append("</small></sub> = ").append(qa.b(Math.pow(first, third)))
                            .append(" \u2022 (").append(qa.b(Math.pow(second, exponent))).append(")<br />").toString())
                            .append("P<sub><small>" + qa.b(third) + "</small></sub> = " + qa.b(product) + "<br />").toString();
                }
        }
    }

    /**
     * Returns the common ratio q of a GP. Kind 5 reads a1, an and n; any other kind reads P_n, a1
     * and n. Both need n ≥ 2, because n - 1 or n·(n - 1) is used as a divisor of the exponent.
     */
    public final double ratioValue(double first, double second, double third) {
        switch (kind) {
            case 5:
                // Example: a1 = 3, an = 48, n = 5 gives |16|^(1/4) = 2. A zero an is rejected
                // because q would be 0.
                if (first == 0.0) {
                    throw new ArithmeticException(c(R.string.error_div_0));
                }
                if (second == 0.0) {
                    throw new IllegalArgumentException(c(R.string.error_unsuited_value));
                }
                if (third < 2.0) {
                    throw new IllegalArgumentException(c(R.string.error_pa_n_2));
                }
                return Math.pow(Math.abs(second / first), 1.0 / (third - 1.0));
            default:
                // Example: P_n = 64, a1 = 2, n = 3 gives |64/8|^(2/6) = 8^(1/3) = 2. Only the
                // magnitude is returned.
                if (second == 0.0) {
                    throw new ArithmeticException(c(R.string.error_div_0));
                }
                if (third < 2.0) {
                    throw new IllegalArgumentException(c(R.string.error_pa_n_2));
                }
                return Math.pow(Math.abs(first / Math.pow(second, third)), 2.0 / ((third - 1.0) * third));
        }
    }

    /**
     * Derives q = 1 - a1/S∞. commonRatioValue runs first, so a zero S∞ or a divergent q throws
     * before any text is built. Example: S∞ = 8, a1 = 4 gives 4/8 = 0.5 and q = 0.5.
     */
    public final String commonRatioSteps(double infiniteSum, double firstTerm) {
        double ratio = commonRatioValue(infiniteSum, firstTerm);
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_limit_sum_infinite).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(firstTerm,
                CommonUtils.appendDoubleAndCreate(infiniteSum, new StringBuilder("S<sub><small>\u221e</small></sub> = "), "<br />", builder,
                "a<sub><small>1</small></sub> = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        StringBuilder builder3 = builder.append(CommonUtils.appendDoublePairAndCreate(firstTerm,
                HtmlBuilder.appendAndCreate(builder, "q = 1 - (a<sub><small>1</small></sub> / S<sub><small>\u221e</small></sub>)<br />",
                "q = 1 - ["), " / (", infiniteSum, ")]<br />", builder, "q = 1 - (").append(qa.b(firstTerm / infiniteSum)).append(")<br />")
                .toString());
        return CommonUtils.appendDouble(ratio, new StringBuilder("q = "), "<br />", builder3);
    }

    /**
     * Renders the derivation for ratioValue under the same kind split. The value is computed first
     * in both branches, so the shown arithmetic is only reached with valid input.
     */
    public final String ratioSteps(double first, double second, double third) {
        int kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 5:
                {
                    double ratio = ratioValue(first, second, third);
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(first,
                            CommonUtils.appendDoubleAndCreate(second, new StringBuilder("a<sub><small>n</small></sub> = "), "<br />", builder,
                            "a<sub><small>1</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder,
                            "<b>"), "</b><br /><br />", builder);
                    // Inputs are listed as an, a1, n, matching the argument order of ratioValue.
                    // The result is printed with a ± prefix, since ratioValue returns a magnitude,
                    // and the classification is given that magnitude together with a1.
                    return builder.append(HtmlBuilder.appendAndCreate(builder,
                            "q = <sup><small>(n-1)</small></sup>\u221a(a<sub><small>n</small></sub> / a<sub><small>1</small></sub>)<br />",
                            "q = <sup><small>(").append(qa.b(third)).append(" - 1)</small></sup>\u221a[").append(qa.b(second))
                            .append(" / (").append(qa.b(first)).append(")]<br />").toString())
                            .append("q = <sup><small>" + qa.b(third - 1.0) + "</small></sup>\u221a(" + qa.b(second / first)
                            + ")<br />").append("q = \u00b1" + qa.b(ratio) + "<br />").append(gpClassification(ratio, first)).toString();
                }
            default:
                {
                    double ratio = ratioValue(first, second, third);
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_product_2).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("P<sub><small>n</small></sub> = "), "<br />", builder,
                            "a<sub><small>1</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder,
                            "<b>"), "</b><br /><br />", builder);
                    // The root index n·(n-1)/2 is built up in three lines. For n = 3 that is
                    // 3·(2), then 6/2, then 3, applied to P_n/a1^n.
                    StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                            "q = <sup><small>n\u2022(n-1)/2</small></sup>\u221a(P<sub><small>n</small></sub> / a<sub><small>1</small></sub><sup><small>n</small></sup>)<br />",
                            "q = <sup><small>");
                    CommonUtils.appendThreeDoubles(third, builder3, "\u2022(", third, "-1)/2</small></sup>\u221a[", first, " / (");
                    StringBuilder builder4 = CommonUtils.appendDoublePairAndCreate(second, builder3, ")<sup><small>", third, "</small></sup>]<br />",
                            builder, "q = <sup><small>");
                    builder4.append(qa.b(third));
                    builder4.append("\u2022(");
                    double nMinusOne = third - 1.0;
                    CommonUtils.appendThreeDoubles(nMinusOne, builder4, ")/2</small></sup>\u221a[", first, " / (", second, ")<sup><small>");
                    StringBuilder builder7 = CommonUtils.appendDoubleAndCreate(third, builder4, "</small></sup>]<br />", builder,
                            "q = <sup><small>");
                    double exponentProduct = nMinusOne * third;
                    CommonUtils.appendThreeDoubles(exponentProduct, builder7, "/2</small></sup>\u221a[", first, " / (", second, ")<sup><small>");
                    StringBuilder builder8 = CommonUtils.appendDoubleAndCreate(third, builder7, "</small></sup>]<br />", builder,
                            "q = <sup><small>");
                    double rootIndex = exponentProduct / 2.0;
                    return builder.append(builder8.append(qa.b(rootIndex)).append("</small></sup>\u221a[").append(qa.b(first))
                            .append(" / (").append(qa.b(Math.pow(second, third))).append(")]<br />").toString())
                            .append("q = <sup><small>" + qa.b(rootIndex) + "</small></sup>\u221a(" + qa.b(first / Math.pow(second, third))
                            + ")<br />").append("q = \u00b1" + qa.b(Math.abs(ratio)) + "<br />").toString();
                }
        }
    }

    /**
     * Derives the AP difference r = (an - a1)/(n - 1) with the same checks as
     * commonDifferenceValue inline. n = 1 fails the zero-divisor test before the n = 0 test.
     * Example: an = 14, a1 = 2, n = 5 gives 12/4 = 3, classified as increasing.
     */
    public final String commonDifferenceSteps(double lastTerm, double firstTerm, double n) {
        double nMinusOne = n - 1.0;
        if (nMinusOne == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (n == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_zero));
        }
        double difference = lastTerm - firstTerm;
        double commonDifference = difference / nMinusOne;
        // The result's sign must agree with the order of an and a1; a zero r with unequal terms is
        // rejected first.
        if (commonDifference == 0.0 && lastTerm != firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_zero));
        }
        if (commonDifference > 0.0 && lastTerm <= firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_positive));
        }
        if (commonDifference < 0.0 && lastTerm >= firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_negative));
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_ap).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(n,
                CommonUtils.appendDoubleAndCreate(lastTerm,
                CommonUtils.appendDoubleAndCreate(firstTerm, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder,
                "a<sub><small>n</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        builder.append(HtmlBuilder.appendAndCreate(builder, "r = (a<sub><small>n</small></sub> - a<sub><small>1</small></sub>) / (n - 1)<br />",
                "r = [").append(qa.b(lastTerm)).append(" - (").append(qa.b(firstTerm)).append(")] / (").append(qa.b(n))
                .append(" - 1)<br />").toString());
        return builder.append(CommonUtils.appendDoublePairAndCreate(difference, new StringBuilder("r = "), " / (", nMinusOne, ")<br />", builder, "r = ")
                .append(qa.b(commonDifference)).append("<br />").toString()).append(apClassification(commonDifference)).toString();
    }

    /**
     * Derives S∞ = a1/(1 - q). infiniteSumValue runs first, so 1 - q is nonzero and |q| < 1 in
     * every printed line. Example: a1 = 4, q = 0.5 gives 4/0.5 = 8.
     */
    public final String infiniteSumSteps(double firstTerm, double ratio) {
        double infiniteSum = infiniteSumValue(firstTerm, ratio);
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_limit_sum_infinite).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(ratio,
                CommonUtils.appendDoubleAndCreate(firstTerm, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder, "q = "),
                "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        StringBuilder builder3 = builder.append(CommonUtils.appendDoublePairAndCreate(firstTerm,
                HtmlBuilder.appendAndCreate(builder, "S<sub><small>\u221e</small></sub> = a<sub><small>1</small></sub> / (1 - q)<br />",
                "S<sub><small>\u221e</small></sub> = "), " / [1 - (", ratio, ")]<br />", builder,
                "S<sub><small>\u221e</small></sub> = ").append(qa.b(firstTerm)).append(" / (").append(qa.b(1.0 - ratio))
                .append(")<br />").toString());
        return CommonUtils.appendDouble(infiniteSum, new StringBuilder("S<sub><small>\u221e</small></sub> = "), "<br />", builder3);
    }

    /**
     * Picks the constant, increasing or decreasing text from the sign of the difference alone; 0
     * maps to constant. The bold heading comes from formula_ap_classification.
     */
    public final String apClassification(double difference) {
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        CommonUtils.appendUpperResource(resources, R.string.formula_ap_classification, new StringBuilder("<br /><b>"), "</b><br /><br />",
                builder);
        return builder.append(new StringBuilder()
                .append(resources.getString(difference == 0.0 ? R.string.formula_ap_classification_constant
                : difference > 0.0 ? R.string.formula_ap_classification_increasing
                : R.string.formula_ap_classification_decreasing)).append("<br />").toString()).toString();
    }

    /**
     * Classifies a GP from q and a1 under the same heading resource that apClassification uses. q
     * = 1 is constant for any a1. q > 1 is increasing with a positive a1 and decreasing with a
     * negative one, and 0 < q < 1 is the reverse. Everything else is alternative, including any q
     * ≤ 0 and a1 = 0 with q ≠ 1.
     */
    public final String gpClassification(double ratio, double firstTerm) {
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        CommonUtils.appendUpperResource(resources, R.string.formula_ap_classification, new StringBuilder("<br /><b>"), "</b><br /><br />",
                builder);
        StringBuilder line;
        int textId;
        if (ratio == 1.0) {
            line = new StringBuilder();
            textId = R.string.formula_gp_classification_constant;
        } else if (ratio > 1.0 && firstTerm > 0.0 || ratio > 0.0 && ratio < 1.0 && firstTerm < 0.0) {
            line = new StringBuilder();
            textId = R.string.formula_gp_classification_increasing;
        } else if (ratio > 1.0 && firstTerm < 0.0 || ratio > 0.0 && ratio < 1.0 && firstTerm > 0.0) {
            line = new StringBuilder();
            textId = R.string.formula_gp_classification_decreasing;
        } else {
            line = new StringBuilder();
            textId = R.string.formula_gp_classification_alternative;
        }
        return builder.append(line.append(resources.getString(textId)).append("<br />").toString()).toString();
    }

    /**
     * Derives a1 = S_n·(q - 1)/(q^n - 1). gpFirstTermValue validates first, so q^n - 1 is nonzero
     * in the printed lines. Example: S = 14, q = 2, n = 3 gives 1·14/(8 - 1) = 2.
     */
    public final String gpFirstTermSteps(double sum, double ratio, double n) {
        double firstTerm = gpFirstTermValue(sum, ratio, n);
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_sum).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(n,
                CommonUtils.appendDoubleAndCreate(ratio,
                CommonUtils.appendDoubleAndCreate(sum, new StringBuilder("S<sub><small>n</small></sub> = "), "<br />", builder, "q = "), "<br />",
                builder, "n = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                "a<sub><small>1</small></sub> = [S<sub><small>n</small></sub> \u2022 (q - 1)] / (q<sup><small>n</small></sup> - 1)<br />",
                "a<sub><small>1</small></sub> = [");
        CommonUtils.appendThreeDoubles(sum, builder3, " \u2022 (", ratio, " - 1)] / (", ratio, "<sup><small>");
        StringBuilder builder5 = CommonUtils.appendDoubleAndCreate(n, builder3, "</small></sup> - 1)<br />", builder,
                "a<sub><small>1</small></sub> = [").append(qa.b(sum)).append(" \u2022 (");
        // ratioMinusOne is printed alone and then multiplied by sum for the following line.
        double ratioMinusOne = ratio - 1.0;
        StringBuilder builder6 = builder.append(builder5.append(qa.b(ratioMinusOne)).append(")] / (")
                .append(qa.b(Math.pow(ratio, n))).append(" - 1)<br />").toString())
                .append("a<sub><small>1</small></sub> = " + qa.b(ratioMinusOne * sum) + " / (" + qa.b(Math.pow(ratio, n) - 1.0)
                + ")<br />");
        return CommonUtils.appendDouble(firstTerm, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder6);
    }

    /**
     * Derives n = log|S_n·(q - 1)/a1 + 1| / log|q|. The log of |q| is zero exactly for q = ±1, so
     * one test rejects both. Example: S = 14, a1 = 2, q = 2 gives product 14, quotient 7, argument
     * 8 and log 8/log 2 = 3.
     */
    public final String gpTermCountSteps(double sum, double firstTerm, double ratio) {
        if (firstTerm == 0.0 || Math.log10(Math.abs(ratio)) == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        double ratioMinusOne = ratio - 1.0;
        double product = sum * ratioMinusOne;
        double quotient = product / firstTerm;
        double logArgument = quotient + 1.0;
        double absArgument = Math.abs(logArgument);
        double absRatio = Math.abs(ratio);
        double count = Math.log10(absArgument) / Math.log10(absRatio);
        // The fractional test runs on this local count; q = 0 and a zero log argument are not
        // tested here but are rejected by gpTermCountValue on the last line.
        if (count > Math.floor(count)) {
            throw new IllegalArgumentException(c(R.string.error_pg_n_decimal));
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_sum).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(ratio,
                CommonUtils.appendDoubleAndCreate(firstTerm,
                CommonUtils.appendDoubleAndCreate(sum, new StringBuilder("S<sub><small>n</small></sub> = "), "<br />", builder,
                "a<sub><small>1</small></sub> = "), "<br />", builder, "q = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                "n = log{| [S<sub><small>n</small></sub>\u2022(q - 1) / a<sub><small>1</small></sub>] + 1 |} / log(| q |)<br />",
                "n = log{| [");
        CommonUtils.appendThreeDoubles(sum, builder3, "\u2022(", ratio, " - 1) / (", firstTerm, ")] + 1 |} / log(| ");
        StringBuilder builder5 = CommonUtils.appendDoubleAndCreate(ratio, builder3, " |)<br />", builder, "n = log{| [");
        CommonUtils.appendThreeDoubles(sum, builder5, "\u2022(", ratioMinusOne, ") / (", firstTerm, ")] + 1 |} / log(| ");
        builder.append(CommonUtils.appendDoubleAndCreate(ratio, builder5, " |)<br />", builder, "n = log{| [").append(qa.b(product)).append(" / (")
                .append(qa.b(firstTerm)).append(")] + 1 |} / log(| ").append(qa.b(ratio)).append(" |)<br />").toString());
        // The nested calls print the quotient plus 1, then the summed argument, then its absolute
        // value, before the two logarithms.
        StringBuilder builder8 = builder.append(CommonUtils.appendDoublePairAndCreate(absArgument,
                CommonUtils.appendDoublePairAndCreate(logArgument,
                CommonUtils.appendDoublePairAndCreate(quotient, new StringBuilder("n = log(| "), " + 1 |) / log(| ", ratio, " |)<br />", builder,
                "n = log(| "), " |) / log(| ", ratio, " |)<br />", builder, "n = log("), ") / log(", absRatio, ")<br />",
                builder, "n = ").append(qa.b(Math.log10(absArgument))).append(" / ").append(qa.b(Math.log10(absRatio)))
                .append("<br />").toString());
        StringBuilder builder9 = new StringBuilder("n = ");
        return CommonUtils.appendDouble(gpTermCountValue(sum, firstTerm, ratio), builder9, "<br />", builder8);
    }

    /**
     * Derives a1 = 2·S_n/n - an with the same n checks as apSumFirstTermValue. Example: S = 40, an
     * = 14, n = 5 gives 80/5 = 16 and 16 - 14 = 2.
     */
    public final String apSumFirstTermSteps(double sum, double lastTerm, double n) {
        if (n == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (n == 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_2));
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_ap_sum).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(n,
                CommonUtils.appendDoubleAndCreate(lastTerm,
                CommonUtils.appendDoubleAndCreate(sum, new StringBuilder("S<sub><small>n</small></sub> = "), "<br />", builder,
                "a<sub><small>n</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = builder.append(HtmlBuilder.appendAndCreate(builder,
                "a<sub><small>1</small></sub> = [(2\u2022S<sub><small>n</small></sub>) / n] - a<sub><small>n</small></sub><br />",
                "a<sub><small>1</small></sub> = {[2\u2022(").append(qa.b(sum)).append(")] / ").append(qa.b(n))
                .append("} - (").append(qa.b(lastTerm)).append(")<br />").toString());
        // doubleSum and doubleSum/n each get their own line before the final subtraction.
        double doubleSum = 2.0 * sum;
        StringBuilder builder4 = builder3.append("a<sub><small>1</small></sub> = (" + qa.b(doubleSum) + " / " + qa.b(n)
                + ") - (" + qa.b(lastTerm) + ")<br />")
                .append("a<sub><small>1</small></sub> = " + qa.b(doubleSum / n) + " - (" + qa.b(lastTerm) + ")<br />");
        StringBuilder builder5 = new StringBuilder("a<sub><small>1</small></sub> = ");
        return CommonUtils.appendDouble(apSumFirstTermValue(sum, lastTerm, n), builder5, "<br />", builder4);
    }

    /**
     * Shows a_(n+1) = a_n²/a_(n-1) for a GP. The printed result is whatever neighbourTermValue
     * returns for the current kind; the quotient shown above matches only its default branch.
     * Example: a_n = 6, a_(n-1) = 4 gives 36/4 = 9.
     */
    public final String nextTermSteps(double term, double previousTerm) {
        if (previousTerm == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_mean).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(previousTerm,
                CommonUtils.appendDoubleAndCreate(term, new StringBuilder("a<sub><small>n</small></sub> = "), "<br />", builder,
                "a<sub><small>n-1</small></sub> = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        StringBuilder builder3 = builder.append(CommonUtils.appendDoublePairAndCreate(term,
                HtmlBuilder.appendAndCreate(builder,
                "a<sub><small>n+1</small></sub> = a<sub><small>n</small></sub><sup><small>2</small></sup> / a<sub><small>n-1</small></sub><br />",
                "a<sub><small>n+1</small></sub> = ("), ")<sup><small>2</small></sup> / (", previousTerm, ")<br />", builder,
                "a<sub><small>n+1</small></sub> = ").append(qa.b(term * term)).append(" / (").append(qa.b(previousTerm))
                .append(")<br />").toString());
        StringBuilder builder4 = new StringBuilder("a<sub><small>n+1</small></sub> = ");
        return CommonUtils.appendDouble(neighbourTermValue(term, previousTerm), builder4, "<br />", builder3);
    }

    /**
     * Derives n = 2·S_n/(a1 + an). The fractional test here runs before any text is built; the
     * final line comes from apTermCountValue, which also rejects a negative count. Example: S =
     * 40, a1 = 2, an = 14 gives 80/16 = 5.
     */
    public final String apTermCountSteps(double sum, double firstTerm, double lastTerm) {
        double termSum = firstTerm + lastTerm;
        if (termSum == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        double doubleSum = sum * 2.0;
        double count = doubleSum / termSum;
        if (count > Math.floor(count)) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_decimal));
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_ap_sum).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(lastTerm,
                CommonUtils.appendDoubleAndCreate(firstTerm,
                CommonUtils.appendDoubleAndCreate(sum, new StringBuilder("S<sub><small>n</small></sub> = "), "<br />", builder,
                "a<sub><small>1</small></sub> = "), "<br />", builder, "a<sub><small>n</small></sub> = "),
                "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        builder.append(HtmlBuilder.appendAndCreate(builder,
                "n = (2\u2022S<sub><small>n</small></sub>) / (a<sub><small>1</small></sub> + a<sub><small>n</small></sub>)<br />",
                "n = [2\u2022(").append(qa.b(sum)).append(")] / [").append(qa.b(firstTerm)).append(" + (").append(qa.b(lastTerm))
                .append(")]<br />").toString());
        StringBuilder builder4 = CommonUtils.appendDoublePairAndCreate(doubleSum, new StringBuilder("n = "), " / (", termSum, ")<br />", builder, "n = ");
        return CommonUtils.appendDouble(apTermCountValue(sum, firstTerm, lastTerm), builder4, "<br />", builder);
    }

    /**
     * Mirror of nextTermSteps going backwards: a_(n-1) = a_n²/a_(n+1). The last line again uses
     * neighbourTermValue with its kind-dependent branch. Example: a_n = 6, a_(n+1) = 9 gives 36/9
     * = 4.
     */
    public final String previousTermSteps(double term, double nextTerm) {
        if (nextTerm == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_mean).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(nextTerm,
                CommonUtils.appendDoubleAndCreate(term, new StringBuilder("a<sub><small>n</small></sub> = "), "<br />", builder,
                "a<sub><small>n+1</small></sub> = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        StringBuilder builder3 = builder.append(CommonUtils.appendDoublePairAndCreate(term,
                HtmlBuilder.appendAndCreate(builder,
                "a<sub><small>n-1</small></sub> = a<sub><small>n</small></sub><sup><small>2</small></sup> / a<sub><small>n+1</small></sub><br />",
                "a<sub><small>n-1</small></sub> = ("), ")<sup><small>2</small></sup> / (", nextTerm, ")<br />", builder,
                "a<sub><small>n-1</small></sub> = ").append(qa.b(term * term)).append(" / (").append(qa.b(nextTerm))
                .append(")<br />").toString());
        StringBuilder builder4 = new StringBuilder("a<sub><small>n-1</small></sub> = ");
        return CommonUtils.appendDouble(neighbourTermValue(term, nextTerm), builder4, "<br />", builder3);
    }

    /**
     * Returns both roots as an HTML fragment. A positive discriminant gives two real roots, zero
     * gives a repeated root, and a negative one gives a conjugate pair as ComplexNumber objects
     * formatted with %s, which uses their toString. Example: a = 1, b = -3, c = 2 gives
     * discriminant 1 and roots 2 and 1; a = 1, b = 2, c = 5 gives -16, real part -1 and imaginary
     * part 4/2 = 2.
     */
    public final String quadraticRootsString(double a, double b, double c) {
        if (a == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_equ2degree_a0));
        }
        double discriminant = discriminant(a, b, c);
        double negativeB = -b;
        if (discriminant > 0.0) {
            double numerator = Math.sqrt(discriminant) + negativeB;
            double divisor = a * 2.0;
            double secondRoot = (negativeB - Math.sqrt(discriminant)) / divisor;
            return "x<sub><small>1</small></sub> = " + qa.b(numerator / divisor) + "<br />x<sub><small>2</small></sub> = "
                    + qa.b(secondRoot);
        }
        // The divisor and real part are shared by the repeated-root and complex branches.
        double divisor = a * 2.0;
        double realPart = negativeB / divisor;
        if (discriminant == 0.0) {
            return "x<sub><small>1</small></sub> = " + qa.b(realPart) + "<br />x<sub><small>2</small></sub> = " + qa.b(realPart);
        }
        double imaginaryPart = Math.sqrt(Math.abs(discriminant)) / divisor;
        Context context = this.context;
        ComplexNumber firstRoot = new ComplexNumber(context);
        firstRoot.real = realPart;
        firstRoot.imaginary = imaginaryPart;
        ComplexNumber secondRoot = new ComplexNumber(context);
        secondRoot.real = realPart;
        // The second root negates only the imaginary part, which yields the complex conjugate.
        secondRoot.imaginary = -1.0 * imaginaryPart;
        return String.format(Locale.getDefault(),
                "x<sub><small>1</small></sub> = %s<br />x<sub><small>2</small></sub> = %s", firstRoot, secondRoot);
    }

    /**
     * Derives an = 2·S_n/n - a1. n = 0 is a division by zero and n = 1 is rejected, matching
     * apSumLastTermValue. Example: S = 40, a1 = 2, n = 5 gives 16 - 2 = 14.
     */
    public final String apSumLastTermSteps(double sum, double firstTerm, double n) {
        if (n == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (n == 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_2));
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_ap_sum).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(n,
                CommonUtils.appendDoubleAndCreate(firstTerm,
                CommonUtils.appendDoubleAndCreate(sum, new StringBuilder("S<sub><small>n</small></sub> = "), "<br />", builder,
                "a<sub><small>1</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                "a<sub><small>n</small></sub> = [(2\u2022S<sub><small>n</small></sub>) / n] - a<sub><small>1</small></sub><br />",
                "a<sub><small>");
        CommonUtils.appendThreeDoubles(n, builder3, "</small></sub> = {[2\u2022(", sum, ")] / ", n, "} - (");
        StringBuilder builder5 = CommonUtils.appendDoubleAndCreate(firstTerm, builder3, ")<br />", builder, "a<sub><small>").append(qa.b(n))
                .append("</small></sub> = (");
        double doubleSum = 2.0 * sum;
        StringBuilder builder6 = builder.append(builder5.append(qa.b(doubleSum)).append(" / ").append(qa.b(n)).append(") - (")
                .append(qa.b(firstTerm)).append(")<br />").toString())
                .append("a<sub><small>" + qa.b(n) + "</small></sub> = " + qa.b(doubleSum / n) + " - (" + qa.b(firstTerm) + ")<br />");
        StringBuilder builder7 = new StringBuilder("a<sub><small>").append(qa.b(n)).append("</small></sub> = ");
        return CommonUtils.appendDouble(apSumLastTermValue(sum, firstTerm, n), builder7, "<br />", builder6);
    }

    /**
     * Kind 1 returns the arithmetic mean (a + b)/2; every other kind returns the geometric mean
     * √|a·b|. Example: 4 and 9 give 6.5 or 6. The absolute value keeps sqrt away from a negative
     * product.
     */
    public final double meanValue(double first, double second) {
        switch (kind) {
            case 1:
                return (first + second) / 2.0;
            default:
                return Math.sqrt(Math.abs(first * second));
        }
    }

    /**
     * Derives S_n = a1·(q^n - 1)/(q - 1). gpSumValue runs first, so q = 1, q = 0 and n = 0 throw
     * before any text. Example: a1 = 2, q = 2, n = 3 gives 2·7/1 = 14.
     */
    public final String gpSumSteps(double firstTerm, double ratio, double n) {
        double sum = gpSumValue(firstTerm, ratio, n);
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_sum).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(n,
                CommonUtils.appendDoubleAndCreate(ratio,
                CommonUtils.appendDoubleAndCreate(firstTerm, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder, "q = "), "<br />",
                builder, "n = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                "S<sub><small>n</small></sub> = [a<sub><small>1</small></sub> \u2022 (q<sup><small>n</small></sup> - 1)] / (q - 1)<br />",
                "S<sub><small>");
        CommonUtils.appendThreeDoubles(n, builder3, "</small></sub> = [", firstTerm, " \u2022 (", ratio, "<sup><small>");
        StringBuilder builder5 = CommonUtils.appendDoublePairAndCreate(n, builder3, "</small></sup> - 1)] / (", ratio, " - 1)<br />", builder,
                "S<sub><small>").append(qa.b(n)).append("</small></sub> = [").append(qa.b(firstTerm)).append(" \u2022 (")
                .append(qa.b(Math.pow(ratio, n))).append(" - 1)] / (");
        double ratioMinusOne = ratio - 1.0;
        return builder.append(CommonUtils.appendDoubleAndCreate(ratioMinusOne, builder5, ")<br />", builder, "S<sub><small>").append(qa.b(n))
                .append("</small></sub> = [").append(qa.b(firstTerm)).append(" \u2022 (").append(qa.b(Math.pow(ratio, n) - 1.0))
                .append(")] / (").append(qa.b(ratioMinusOne)).append(")<br />").toString())
                .append("S<sub><small>" + qa.b(n) + "</small></sub> = " + qa.b((Math.pow(ratio, n) - 1.0) * firstTerm) + " / ("
                + qa.b(ratioMinusOne) + ")<br />").append("S<sub><small>" + qa.b(n) + "</small></sub> = " + qa.b(sum) + "<br />")
                .toString();
    }

    /**
     * Kind 1 returns the AP neighbour 2·term - other; other kinds return the GP neighbour
     * term²/other. Example: term 6 with other 4 gives 8 for kind 1 (4, 6, 8) and 9 otherwise (4,
     * 6, 9).
     */
    public final double neighbourTermValue(double term, double otherTerm) {
        switch (kind) {
            case 1:
                return term * 2.0 - otherTerm;
            default:
                if (otherTerm == 0.0) {
                    throw new ArithmeticException(c(R.string.error_div_0));
                }
                return term * term / otherTerm;
        }
    }

    /**
     * Solves x/b = (c/d)·(e/f) with pair one as the reference, swapping a pair when its direction
     * equals pair one's, the opposite test from compoundRuleValueB. Example: b = 5, c = 2, d = 4,
     * e = 3, f = 6 with all directions equal swaps both pairs and gives 3/6·(2/4·5) = 1.25.
     */
    public final double compoundRuleValueA(CompoundRuleInput input) {
        double b = input.valueB;
        double c = input.valueC;
        double d = input.valueD;
        double e = input.valueE;
        double f = input.valueF;
        boolean directionOne = input.directionOne;
        if (directionOne == input.directionTwo) {
            double temp = c;
            c = d;
            d = temp;
        }
        if (directionOne == input.directionThree) {
            double temp = e;
            e = f;
            f = temp;
        }
        // The test covers whichever values the swaps moved into divisor positions.
        if (c == 0.0 || e == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return f / e * (d / c * b);
    }

    /**
     * Derives S_n = (a1 + an)·n/2 with the n checks of apSumValue. Example: a1 = 2, an = 14, n = 5
     * gives 16·5 = 80 and 80/2 = 40.
     */
    public final String apSumSteps(double firstTerm, double lastTerm, double n) {
        if (n == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_zero));
        }
        if (n == 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_2));
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_ap_sum).toUpperCase() + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(n,
                CommonUtils.appendDoubleAndCreate(lastTerm,
                CommonUtils.appendDoubleAndCreate(firstTerm, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder,
                "a<sub><small>n</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                "S<sub><small>n</small></sub> = [(a<sub><small>1</small></sub> + a<sub><small>n</small></sub>)\u2022n] / 2<br />",
                "S<sub><small>");
        CommonUtils.appendThreeDoubles(n, builder3, "</small></sub> = {[", firstTerm, " + (", lastTerm, ")]\u2022");
        StringBuilder builder4 = CommonUtils.appendDoubleAndCreate(n, builder3, "} / 2<br />", builder, "S<sub><small>").append(qa.b(n))
                .append("</small></sub> = (");
        double termSum = firstTerm + lastTerm;
        StringBuilder builder5 = builder.append(CommonUtils.appendDoublePairAndCreate(termSum, builder4, "\u2022", n, ") / 2<br />", builder,
                "S<sub><small>").append(qa.b(n)).append("</small></sub> = ").append(qa.b(termSum * n)).append(" / 2<br />")
                .toString());
        StringBuilder builder6 = new StringBuilder("S<sub><small>").append(qa.b(n)).append("</small></sub> = ");
        return CommonUtils.appendDouble(apSumValue(firstTerm, lastTerm, n), builder6, "<br />", builder5);
    }

    /**
     * Solves x/b = c/d. Equal directions swap c and d, giving x = c/d·b; differing ones give
     * d/c·b. Example: b = 4, c = 2, d = 6 gives 2/6·4 ≈ 1.333 when equal and 12 when differing.
     */
    public final double simpleRuleValueA(SimpleRuleInput input) {
        double b = input.valueB;
        double c = input.valueC;
        double d = input.valueD;
        if (input.directionOne == input.directionTwo) {
            double temp = c;
            c = d;
            d = temp;
        }
        if (c == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        return d / c * b;
    }

    /**
     * Returns a1. Kind 0 reads an, n and r of an AP. Kind 5 reads an, q and n of a GP. Kind 7
     * reads P_n, an and n, and any other kind reads P_n, q and n.
     */
    public final double firstTermValue(double first, double second, double third) {
        switch (kind) {
            case 0:
                {
                    if (second == 0.0) {
                        throw new IllegalArgumentException(c(R.string.error_pa_n_zero));
                    }
                    // Example: an = 14, n = 5, r = 3 gives 14 - 12 = 2. The sign checks require an
                    // to lie in r's direction from the result, so n = 1 with a nonzero r fails.
                    double firstTerm = first - (second - 1.0) * third;
                    if (third == 0.0 && first != firstTerm) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_zero));
                    }
                    if (third > 0.0 && first <= firstTerm) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_positive));
                    }
                    if (third < 0.0 && first >= firstTerm) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_negative));
                    }
                    return firstTerm;
                }
            case 5:
                if (second == 0.0) {
                    throw new ArithmeticException(c(R.string.error_div_0));
                }
                if (third == 0.0) {
                    throw new IllegalArgumentException(c(R.string.error_pg_n_zero));
                }
                // Example: an = 48, q = 2, n = 5 gives 48/2⁴ = 3.
                return first / Math.pow(second, third - 1.0);
            case 7:
                if (second == 0.0) {
                    throw new ArithmeticException(c(R.string.error_div_0));
                }
                if (third == 0.0) {
                    throw new IllegalArgumentException(c(R.string.error_unsuited_value));
                }
                // Example: P_n = 64, an = 8, n = 3 gives 4096^(1/3)/8 = 16/8 = 2.
                return Math.pow(first * first, 1.0 / third) / second;
            default:
                {
                    // Example: P_n = 64, q = 2, n = 3 gives 64^(1/3)/2^1 = 2. The power is built
                    // from |q|, so a negative q gives the same magnitude; a zero power or q = 0 is
                    // treated as a division by zero.
                    double pow = Math.pow(Math.abs(second), (third - 1.0) / 2.0);
                    if (pow == 0.0 || second == 0.0) {
                        throw new ArithmeticException(c(R.string.error_div_0));
                    }
                    if (third == 0.0) {
                        throw new IllegalArgumentException(c(R.string.error_pg_n_zero));
                    }
                    return Math.pow(Math.abs(first), 1.0 / third) / pow;
                }
        }
    }

    /**
     * Derives a1 = S∞·(1 - q) and rejects |q| ≥ 1 first, since the infinite sum exists only for
     * |q| < 1. Example: S∞ = 8, q = 0.5 gives 8·0.5 = 4.
     */
    public final String infiniteSumFirstTermSteps(double infiniteSum, double ratio) {
        if (Math.abs(ratio) >= 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pg_q_divergent));
        }
        double complement = 1.0 - ratio;
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_limit_sum_infinite).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(ratio,
                CommonUtils.appendDoubleAndCreate(infiniteSum, new StringBuilder("S<sub><small>\u221e</small></sub> = "), "<br />", builder, "q = "),
                "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        // The nested calls print S∞·[1 - q], then S∞·complement, then the product as the result
        // line.
        return CommonUtils.appendDouble(complement * infiniteSum,
                CommonUtils.appendDoublePairAndCreate(infiniteSum,
                CommonUtils.appendDoublePairAndCreate(infiniteSum,
                HtmlBuilder.appendAndCreate(builder, "a<sub><small>1</small></sub> = S<sub><small>\u221e</small></sub> \u2022 (1 - q)<br />",
                "a<sub><small>1</small></sub> = "), " \u2022 [1 - (", ratio, ")]<br />", builder,
                "a<sub><small>1</small></sub> = "), " \u2022 (", complement, ")<br />", builder,
                "a<sub><small>1</small></sub> = "), "<br />", builder);
    }

    /**
     * Renders the derivation for firstTermValue. Kind 0 repeats the AP checks inline; kinds 5 and
     * default call firstTermValue before building text; kind 7 checks only zero n and an up front
     * and computes the last line through firstTermValue.
     */
    public final String firstTermSteps(double first, double second, double third) {
        int kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 0:
                {
                    if (second == 0.0) {
                        throw new IllegalArgumentException(c(R.string.error_pa_n_zero));
                    }
                    // Example: an = 14, n = 5, r = 3 gives nMinusOne 4, decrement 12 and firstTerm
                    // 2; the sign checks then compare an with that result.
                    double nMinusOne = second - 1.0;
                    double decrement = nMinusOne * third;
                    double firstTerm = first - decrement;
                    if (third == 0.0 && first != firstTerm) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_zero));
                    }
                    if (third > 0.0 && first <= firstTerm) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_positive));
                    }
                    if (third < 0.0 && first >= firstTerm) {
                        throw new IllegalArgumentException(c(R.string.error_pa_r_negative));
                    }
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_ap).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>n</small></sub> = "), "<br />", builder, "n = "),
                            "<br />", builder, "r = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
                    builder.append(HtmlBuilder.appendAndCreate(builder,
                            "a<sub><small>1</small></sub> = a<sub><small>n</small></sub> - (n - 1)\u2022r<br />",
                            "a<sub><small>1</small></sub> = ").append(qa.b(first)).append(" - (").append(qa.b(second))
                            .append(" - 1)\u2022(").append(qa.b(third)).append(")<br />").toString());
                    builder.append("a<sub><small>1</small></sub> = " + qa.b(first) + " - " + qa.b(nMinusOne) + "\u2022(" + qa.b(third)
                            + ")<br />");
                    // The AP branch ends with apClassification(r), so the sign of r picks the
                    // classification text.
                    return builder.append(CommonUtils.appendDoublePairAndCreate(first, new StringBuilder("a<sub><small>1</small></sub> = "), " - (", decrement,
                            ")<br />", builder, "a<sub><small>1</small></sub> = ").append(qa.b(firstTerm)).append("<br />")
                            .toString()).append(apClassification(third)).toString();
                }
            case 5:
                {
                    double firstTerm = firstTermValue(first, second, third);
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>n</small></sub> = "), "<br />", builder, "q = "),
                            "<br />", builder, "n = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
                    builder.append(HtmlBuilder.appendAndCreate(builder,
                            "a<sub><small>1</small></sub> = a<sub><small>n</small></sub> / q<sup><small>n-1</small></sup><br />",
                            "a<sub><small>1</small></sub> = ").append(qa.b(first)).append(" / (").append(qa.b(second))
                            .append(")<sup><small>").append(qa.b(third)).append("-1</small></sup><br />").toString());
                    StringBuilder builder4 = new StringBuilder("a<sub><small>1</small></sub> = ").append(qa.b(first))
                            .append(" / (").append(qa.b(second)).append(")<sup><small>");
                    double exponent = third - 1.0;
                    // The GP branch classifies using q (second) and the computed a1.
                    return builder.append(CommonUtils.appendDoubleAndCreate(exponent, builder4, "</small></sup><br />", builder,
                            "a<sub><small>1</small></sub> = ").append(qa.b(first)).append(" / (")
                            .append(qa.b(Math.pow(second, exponent))).append(")<br />").toString())
                            .append("a<sub><small>1</small></sub> = " + qa.b(firstTerm) + "<br />").append(gpClassification(second, firstTerm))
                            .toString();
                }
            case 7:
                {
                    if (third == 0.0 || second == 0.0) {
                        throw new ArithmeticException(c(R.string.error_div_0));
                    }
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_product_1).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("P<sub><small>n</small></sub> = "), "<br />", builder,
                            "a<sub><small>n</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder,
                            "<b>"), "</b><br /><br />", builder);
                    builder.append(HtmlBuilder.appendAndCreate(builder,
                            "a<sub><small>1</small></sub> = [<sup><small>n</small></sup>\u221a(P<sub><small>n</small></sub>\u00b2)] / a<sub><small>n</small></sub><br />",
                            "a<sub><small>1</small></sub> = {<sup><small>").append(qa.b(third))
                            .append("</small></sup>\u221a[(").append(qa.b(first))
                            .append(")<sup><small>2</small></sup>]} / (").append(qa.b(second)).append(")<br />").toString());
                    StringBuilder builder4 = new StringBuilder("a<sub><small>1</small></sub> = [<sup><small>")
                            .append(qa.b(third)).append("</small></sup>\u221a(");
                    // Example: P_n = 64 gives square 4096; with n = 3 the cube root 16 is divided
                    // by an = 8.
                    double square = first * first;
                    StringBuilder builder5 = builder.append(CommonUtils.appendDoublePairAndCreate(square, builder4, ")] / (", second, ")<br />", builder,
                            "a<sub><small>1</small></sub> = ").append(qa.b(Math.pow(square, 1.0 / third))).append(" / (")
                            .append(qa.b(second)).append(")<br />").toString());
                    StringBuilder builder6 = new StringBuilder("a<sub><small>1</small></sub> = ");
                    return CommonUtils.appendDouble(firstTermValue(first, second, third), builder6, "<br />", builder5);
                }
            default:
                {
                    double firstTerm = firstTermValue(first, second, third);
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_product_2).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("P<sub><small>n</small></sub> = "), "<br />", builder, "q = "),
                            "<br />", builder, "n = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
                    StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                            "a<sub><small>1</small></sub> = <sup><small>n</small></sup>\u221a(P<sub><small>n</small></sub>) / q<sup><small>(n-1)/2</small></sup><br />",
                            "a<sub><small>1</small></sub> = <sup><small>");
                    CommonUtils.appendThreeDoubles(third, builder3, "</small></sup>\u221a(", first, ") / (", second, ")<sup><small>(");
                    StringBuilder builder4 = CommonUtils.appendDoubleAndCreate(third, builder3, "-1)/2</small></sup><br />", builder,
                            "a<sub><small>1</small></sub> = <sup><small>");
                    builder4.append(qa.b(third));
                    builder4.append("</small></sup>\u221a(");
                    builder4.append(qa.b(first));
                    builder4.append(") / (");
                    builder4.append(qa.b(second));
                    builder4.append(")<sup><small>");
                    double nMinusOne = third - 1.0;
                    StringBuilder builder11 = CommonUtils.appendDoubleAndCreate(nMinusOne, builder4, "/2</small></sup><br />", builder,
                            "a<sub><small>1</small></sub> = <sup><small>").append(qa.b(third))
                            .append("</small></sup>\u221a(").append(qa.b(first)).append(") / (").append(qa.b(second))
                            .append(")<sup><small>");
                    // exponent is (n - 1)/2, the power of q that divides the n-th root of P_n; for
                    // n = 3 it is 1.
                    double exponent = nMinusOne / 2.0;
                    builder.append(builder11.append(qa.b(exponent)).append("</small></sup><br />").toString());
                    double pow = Math.pow(Math.abs(second), exponent);
                    // The result is printed with a ± prefix because firstTermValue takes both P_n
                    // and q by absolute value and returns a magnitude.
                    return CommonUtils.appendDouble(firstTerm,
                            CommonUtils.appendDoublePairAndCreate(Math.pow(Math.abs(first), 1.0 / third),
                            new StringBuilder("a<sub><small>1</small></sub> = \u00b1["), " / (", pow, ")]<br />",
                            builder, "a<sub><small>1</small></sub> = \u00b1"), "<br />", builder);
                }
        }
    }

    /**
     * Renders the derivation for compoundRuleValueA. After the optional inversion lines it writes
     * x/b as the product of the two settled ratios, secondTop/c and f/thirdBottom, and reaches x =
     * b·secondTop·f / (c·thirdBottom).
     */
    public final String compoundRuleStepsA(CompoundRuleInput input) {
        double b = input.valueB;
        double c = input.valueC;
        double d = input.valueD;
        double e = input.valueE;
        double f = input.valueF;
        String arrowOne = input.directionOne ? "\u2191" : "\u2193";
        String arrowTwo;
        if (input.directionTwo) {
            arrowTwo = "\u2191";
        } else {
            arrowTwo = "\u2193";
        }
        String arrowThree = input.directionThree ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_compound).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(f,
                CommonUtils.appendDoubleAndCreate(e,
                CommonUtils.appendDoubleAndCreate(d,
                CommonUtils.appendDoubleAndCreate(c, CommonUtils.appendDoubleAndCreate(b, new StringBuilder("b = "), "<br />", builder, "c = "), "<br />", builder,
                "d = "), "<br />", builder, "e = "), "<br />", builder, "f = "), "<br /><br />", builder, "<b>"),
                "</b><br /><br />", builder);
        StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder, "(x / b) = (c / d) = (e / f)<br /><br />", "[x / (");
        builder3.append(qa.b(b));
        builder3.append(")]<b>");
        builder3.append(arrowOne);
        builder3.append("</b> = [");
        CommonUtils.appendDoubleAndStrings(c, builder3, " / (", d, ")]<b>", arrowTwo, "</b> = [");
        builder.append(builder3.append(qa.b(e)).append(" / (").append(qa.b(f)).append(")]<b>").append(arrowThree)
                .append("</b><br /><br />").toString());
        boolean directionOne = input.directionOne;
        boolean directionTwo = input.directionTwo;
        double secondTop;
        // When pair two's arrow differs from pair one's, a line with d over c is shown and
        // secondTop becomes d. Otherwise secondTop keeps c and c takes d.
        if (directionOne != directionTwo) {
            // The flipped arrow stays in arrowTwo, so the pair-three line below shows pair two
            // already inverted; the order of the two blocks matters.
            if (!directionTwo) {
                arrowTwo = "\u2191";
            } else {
                arrowTwo = "\u2193";
            }
            StringBuilder builder9 = new StringBuilder("[x / (");
            builder9.append(qa.b(b));
            builder9.append(")]<b>");
            builder9.append(arrowOne);
            builder9.append("</b> = [");
            CommonUtils.appendDoubleAndStrings(d, builder9, " / (", c, ")]<b>", arrowTwo, "</b> = [");
            builder.append(builder9.append(qa.b(e)).append(" / (").append(qa.b(f)).append(")]<b>").append(arrowThree)
                    .append("</b><br /><br />").toString());
            secondTop = d;
        } else {
            secondTop = c;
            c = d;
        }
        boolean directionThree = input.directionThree;
        double thirdBottom;
        // Differing arrows for pair three show f over e and set thirdBottom to e. Otherwise
        // thirdBottom holds f and f holds e.
        if (input.directionOne != directionThree) {
            String swappedArrow = !directionThree ? "\u2191" : "\u2193";
            StringBuilder builder9 = new StringBuilder("[x / (");
            builder9.append(qa.b(b));
            builder9.append(")]<b>");
            builder9.append(arrowOne);
            builder9.append("</b> = [");
            CommonUtils.appendDoubleAndStrings(secondTop, builder9, " / (", c, ")]<b>", arrowTwo, "</b> = [");
            builder.append(builder9.append(qa.b(f)).append(" / (").append(qa.b(e)).append(")]<b>").append(swappedArrow)
                    .append("</b><br /><br />").toString());
            thirdBottom = e;
        } else {
            thirdBottom = f;
            f = e;
        }
        // c and thirdBottom are the divisor factors of the final quotient.
        if (c == 0.0 || thirdBottom == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // Example with b = 5, c = 2, d = 4, e = 3, f = 6 and all arrows equal: secondTop 2, c 4,
        // thirdBottom 6, f 3, so x = 5·2·3 / (4·6) = 30/24 = 1.25, matching compoundRuleValueA.
        StringBuilder builder9 = new StringBuilder("[x / (");
        CommonUtils.appendThreeDoubles(b, builder9, ")] = [", secondTop, " / (", c, ")] \u2022 [");
        StringBuilder builder10 = CommonUtils.appendDoublePairAndCreate(f, builder9, " / (", thirdBottom, ")]<br />", builder, "x = [");
        CommonUtils.appendThreeDoubles(b, builder10, " \u2022 (", secondTop, ") \u2022 (", f, ")] / [");
        StringBuilder builder12 = CommonUtils.appendDoublePairAndCreate(c, builder10, " \u2022 (", thirdBottom, ")]<br />", builder, "x = [");
        double numerator = secondTop * b;
        builder12.append(qa.b(numerator));
        builder12.append(" \u2022 (");
        builder12.append(qa.b(f));
        builder12.append(")] / (");
        double divisor = c * thirdBottom;
        return builder.append(CommonUtils.appendDoubleAndCreate(divisor, builder12, ")<br />", builder, "x = ").append(qa.b(numerator * f)).append(" / (")
                .append(qa.b(divisor)).append(")<br />").toString()).append("x = " + qa.b(compoundRuleValueA(input)) + "<br />").toString();
    }

    /**
     * Renders the derivation for simpleRuleValueA. Differing arrows print d over c with arrow two
     * flipped; equal arrows swap c and d instead. In both cases the later lines read x/b = d/c and
     * x = b·d/c.
     */
    public final String simpleRuleStepsA(SimpleRuleInput input) {
        double b = input.valueB;
        double c = input.valueC;
        double d = input.valueD;
        String arrowOne = input.directionOne ? "\u2191" : "\u2193";
        String arrowTwo = input.directionTwo ? "\u2191" : "\u2193";
        StringBuilder builder = new StringBuilder();
        Resources resources = this.context.getResources();
        builder.append("<b>" + resources.getString(R.string.list_main_formula_rule_of_three_simple).toUpperCase()
                + "</b><br /><br />");
        builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
        StringBuilder builder3 = new StringBuilder("b = ");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(d, CommonUtils.appendDoubleAndCreate(c, CommonUtils.appendDoubleAndCreate(b, builder3, "<br />", builder, "c = "), "<br />", builder, "d = "),
                "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
        builder.append(HtmlBuilder.appendAndCreate(builder, "(x / b) = (c / d)<br /><br />", "[x / (").append(qa.b(b)).append(")]").append(arrowOne)
                .append(" = [").append(qa.b(c)).append(" / (").append(qa.b(d)).append(")]").append(arrowTwo)
                .append("<br /><br />").toString());
        boolean directionOne = input.directionOne;
        boolean directionTwo = input.directionTwo;
        if (directionOne != directionTwo) {
            String swappedArrow = !directionTwo ? "\u2191" : "\u2193";
            builder.append("[x / (" + qa.b(b) + ")]" + arrowOne + " = [" + qa.b(d) + " / (" + qa.b(c) + ")]" + swappedArrow
                    + "<br /><br />");
        } else {
            // After this swap d/c is the original c/d, so the shared lines below show the direct
            // proportion.
            double temp = c;
            c = d;
            d = temp;
        }
        // c is the divisor after any swap; an input d = 0 fails only when the arrows are equal.
        if (c == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        // Example with b = 4, c = 2, d = 6 and equal arrows: the swap gives d = 2, c = 6, so x =
        // 4·2/6 ≈ 1.333.
        return builder.append("x / (" + qa.b(b) + ") = " + qa.b(d) + " / (" + qa.b(c) + ")<br />")
                .append("x = [" + qa.b(b) + " \u2022 (" + qa.b(d) + ")] / (" + qa.b(c) + ")<br />")
                .append("x = " + qa.b(b * d) + " / (" + qa.b(c) + ")<br />").append("x = " + qa.b(simpleRuleValueA(input)) + "<br />")
                .toString();
    }

    /**
     * Returns a GP's last term. Kind 5 reads a1, q and n and computes a1·q^(n-1); other kinds read
     * P_n, a1 and n and compute the n-th root of P_n² divided by a1. Example: a1 = 3, q = 2, n = 5
     * gives 48; P_n = 64, a1 = 2, n = 3 gives 16/2 = 8.
     */
    public final double gpNthTermValue(double first, double second, double third) {
        switch (kind) {
            case 5:
                if (second == 0.0) {
                    throw new IllegalArgumentException(c(R.string.error_unsuited_value));
                }
                if (third == 0.0) {
                    throw new IllegalArgumentException(c(R.string.error_pg_n_zero));
                }
                return Math.pow(second, third - 1.0) * first;
            default:
                if (second == 0.0) {
                    throw new ArithmeticException(c(R.string.error_div_0));
                }
                if (third == 0.0) {
                    throw new IllegalArgumentException(c(R.string.error_unsuited_value));
                }
                return Math.pow(first * first, 1.0 / third) / second;
        }
    }

    /**
     * Renders the derivation for gpNthTermValue. Kind 5 computes the value before any text and
     * ends with the GP classification; the other branch checks zero n and a1 up front and takes
     * its last line from gpNthTermValue.
     */
    public final String gpNthTermSteps(double first, double second, double third) {
        int kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 5:
                {
                    double lastTerm = gpNthTermValue(first, second, third);
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("a<sub><small>1</small></sub> = "), "<br />", builder, "q = "),
                            "<br />", builder, "n = "), "<br /><br />", builder, "<b>"), "</b><br /><br />", builder);
                    StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                            "a<sub><small>n</small></sub> = a<sub><small>1</small></sub> \u2022 q<sup><small>n-1</small></sup><br />",
                            "a<sub><small>");
                    CommonUtils.appendThreeDoubles(third, builder3, "</small></sub> = ", first, " \u2022 (", second, ")<sup><small>");
                    StringBuilder builder4 = CommonUtils.appendDoubleAndCreate(third, builder3, "-1</small></sup><br />", builder, "a<sub><small>")
                            .append(qa.b(third)).append("</small></sub> = ").append(qa.b(first)).append(" \u2022 (")
                            .append(qa.b(second)).append(")<sup><small>");
                    // exponent is n - 1. For a1 = 3, q = 2, n = 5 the lines show 2⁴ = 16 and then
                    // 48.
                    double exponent = third - 1.0;
                    return builder.append(CommonUtils.appendDoubleAndCreate(exponent, builder4, "</small></sup><br />", builder, "a<sub><small>")
                            .append(qa.b(third)).append("</small></sub> = ").append(qa.b(first)).append(" \u2022 (")
                            .append(qa.b(Math.pow(second, exponent))).append(")<br />").toString())
                            .append("a<sub><small>" + qa.b(third) + "</small></sub> = " + qa.b(lastTerm) + "<br />")
                            .append(gpClassification(second, first)).toString();
                }
            default:
                {
                    if (third == 0.0 || second == 0.0) {
                        throw new ArithmeticException(c(R.string.error_div_0));
                    }
                    StringBuilder builder = new StringBuilder();
                    Resources resources = context.getResources();
                    builder.append("<b>" + resources.getString(R.string.list_main_formula_gp_product_1).toUpperCase()
                            + "</b><br /><br />");
                    builder.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");
                    CommonUtils.appendUpperResource(resources, R.string.formula_solution,
                            CommonUtils.appendDoubleAndCreate(third,
                            CommonUtils.appendDoubleAndCreate(second,
                            CommonUtils.appendDoubleAndCreate(first, new StringBuilder("P<sub><small>n</small></sub> = "), "<br />", builder,
                            "a<sub><small>1</small></sub> = "), "<br />", builder, "n = "), "<br /><br />", builder,
                            "<b>"), "</b><br /><br />", builder);
                    StringBuilder builder3 = HtmlBuilder.appendAndCreate(builder,
                            "a<sub><small>n</small></sub> = <sup><small>n</small></sup>\u221a(P<sub><small>n</small></sub>\u00b2) / a<sub><small>1</small></sub><br />",
                            "a<sub><small>");
                    CommonUtils.appendThreeDoubles(third, builder3, "</small></sub> = <sup><small>", third, "</small></sup>\u221a[(", first,
                            ")<sup><small>2</small></sup>] / (");
                    StringBuilder builder4 = CommonUtils.appendDoubleAndCreate(second, builder3, ")<br />", builder, "a<sub><small>")
                            .append(qa.b(third)).append("</small></sub> = <sup><small>").append(qa.b(third))
                            .append("</small></sup>\u221a(");
                    // Example: P_n = 64 gives square 4096; with n = 3 the cube root 16 over a1 = 2
                    // gives 8.
                    double square = first * first;
                    StringBuilder builder5 = builder.append(CommonUtils.appendDoublePairAndCreate(square, builder4, ") / (", second, ")<br />", builder,
                            "a<sub><small>").append(qa.b(third)).append("</small></sub> = ")
                            .append(qa.b(Math.pow(square, 1.0 / third))).append(" / (").append(qa.b(second)).append(")<br />")
                            .toString());
                    StringBuilder builder6 = new StringBuilder("a<sub><small>").append(qa.b(third))
                            .append("</small></sub> = ");
                    return CommonUtils.appendDouble(gpNthTermValue(first, second, third), builder6, "<br />", builder5);
                }
        }
    }

    /**
     * kind and context are both final, so a solver keeps its formula family for its whole life; a
     * different kind needs a new instance.
     */
    public SequenceSolver(Context context, int kind) {
        super(context);
        this.kind = kind;
        this.context = context;
    }

    /**
     * Writes ax² + bx + c as text. The sign of b and of c goes into the operator and only their
     * absolute values are printed; a is printed as given. The four branches cover each sign
     * combination of b and c, and zero counts as non-negative.
     */
    public static String quadraticPolynomialText(double a, double b, double c) {
        if (b < 0.0 && c < 0.0) {
            return qa.b(a) + "x\u00b2 - " + qa.b(Math.abs(b)) + "x - " + qa.b(Math.abs(c));
        }
        if (b < 0.0) {
            return qa.b(a) + "x\u00b2 - " + qa.b(Math.abs(b)) + "x + " + qa.b(c);
        }
        if (c < 0.0) {
            return qa.b(a) + "x\u00b2 + " + qa.b(b) + "x - " + qa.b(Math.abs(c));
        }
        return qa.b(a) + "x\u00b2 + " + qa.b(b) + "x + " + qa.b(c);
    }

    /**
     * Returns q = 1 - a1/S∞ and rejects |q| ≥ 1. Example: S∞ = 8, a1 = 4 gives 0.5; a1 = 0 gives q
     * = 1 and is rejected as divergent.
     */
    public final double commonRatioValue(double infiniteSum, double firstTerm) {
        if (infiniteSum == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        double ratio = 1.0 - firstTerm / infiniteSum;
        if (Math.abs(ratio) >= 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pg_q_divergent));
        }
        return ratio;
    }

    /**
     * Returns the AP difference (an - a1)/(n - 1). n = 1 is rejected as a division by zero before
     * the n = 0 check, and the sign checks require an to lie in r's direction from a1. Example: an
     * = 14, a1 = 2, n = 5 gives 3.
     */
    public final double commonDifferenceValue(double lastTerm, double firstTerm, double n) {
        double nMinusOne = n - 1.0;
        if (nMinusOne == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (n == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_zero));
        }
        double commonDifference = (lastTerm - firstTerm) / nMinusOne;
        if (commonDifference == 0.0 && lastTerm != firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_zero));
        }
        if (commonDifference > 0.0 && lastTerm <= firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_positive));
        }
        if (commonDifference < 0.0 && lastTerm >= firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_negative));
        }
        return commonDifference;
    }

    /**
     * Returns a1/(1 - q). q = 1 fails the zero-divisor check before the divergence check, so it
     * reports division by zero rather than divergence. Example: a1 = 4, q = 0.5 gives 8.
     */
    public final double infiniteSumValue(double firstTerm, double ratio) {
        double complement = 1.0 - ratio;
        if (complement == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (Math.abs(ratio) >= 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pg_q_divergent));
        }
        return firstTerm / complement;
    }

    /**
     * Returns b² - 4ac; a = 0 is rejected because the equation would not be quadratic. Example: a
     * = 1, b = -3, c = 2 gives 9 - 8 = 1.
     */
    public final double discriminant(double a, double b, double c) {
        if (a == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_equ2degree_a0));
        }
        return b * b - a * 4.0 * c;
    }

    /**
     * Returns (q - 1)·S_n/(q^n - 1). The divisor test comes first, so q = 1 reports division by
     * zero; q = 0 with positive n passes it and is then rejected as unsuited. Example: S = 14, q =
     * 2, n = 3 gives 14/7 = 2.
     */
    public final double gpFirstTermValue(double sum, double ratio, double n) {
        if (Math.pow(ratio, n) - 1.0 == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (ratio == 0.0 || ratio == 1.0) {
            throw new IllegalArgumentException(c(R.string.error_unsuited_value));
        }
        if (n == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_unsuited_value));
        }
        return (ratio - 1.0) * sum / (Math.pow(ratio, n) - 1.0);
    }

    /**
     * Returns log|(q - 1)·S/a1 + 1| / log|q| and rejects a fractional result. Example: S = 14, a1
     * = 2, q = 2 gives log 8/log 2 = 3. A zero log argument is rejected explicitly; q = -1 is not
     * tested here and yields a division by log 1 = 0.
     */
    public final double gpTermCountValue(double sum, double firstTerm, double ratio) {
        if (firstTerm == 0.0 || ratio == 1.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (ratio == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_log_0));
        }
        double logArgument = (ratio - 1.0) * sum / firstTerm + 1.0;
        if (logArgument == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_log_0));
        }
        double count = Math.log10(Math.abs(logArgument)) / Math.log10(Math.abs(ratio));
        if (count > Math.floor(count)) {
            throw new IllegalArgumentException(c(R.string.error_pg_n_decimal));
        }
        return count;
    }

    /**
     * Returns 2·S/n - an. n = 0 is a division by zero and n = 1 is rejected. Example: S = 40, an =
     * 14, n = 5 gives 2.
     */
    public final double apSumFirstTermValue(double sum, double lastTerm, double n) {
        if (n == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (n == 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_2));
        }
        return sum * 2.0 / n - lastTerm;
    }

    /**
     * Returns 2·S/(a1 + an). The fractional test runs before the negative test, so -2.5 reports a
     * decimal n and -2 reports a negative one. Example: S = 40, a1 = 2, an = 14 gives 5.
     */
    public final double apTermCountValue(double sum, double firstTerm, double lastTerm) {
        double termSum = firstTerm + lastTerm;
        if (termSum == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        double count = sum * 2.0 / termSum;
        if (count > Math.floor(count)) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_decimal));
        }
        if (count < 0.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_negative));
        }
        return count;
    }

    /**
     * Returns a five-element array: the discriminant, the two real parts, then the two imaginary
     * parts. The imaginary slots are 0 when the discriminant is not negative. Example: a = 1, b =
     * 2, c = 5 gives {-16, -1, -1, 2, -2}.
     */
    public final double[] quadraticRoots(double a, double b, double c) {
        if (a == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_equ2degree_a0));
        }
        double discriminant = discriminant(a, b, c);
        double negativeB = -b;
        if (discriminant > 0.0) {
            double numerator = Math.sqrt(discriminant) + negativeB;
            double divisor = 2.0 * a;
            return new double[]{discriminant, numerator / divisor, (negativeB - Math.sqrt(discriminant)) / divisor, 0.0, 0.0};
        }
        // A zero discriminant puts the same root in both real slots, so callers always read two
        // roots.
        if (discriminant == 0.0) {
            double root = negativeB / (2.0 * a);
            return new double[]{discriminant, root, root, 0.0, 0.0};
        }
        double divisor = a * 2.0;
        double realPart = negativeB / divisor;
        double imaginaryPart = Math.sqrt(Math.abs(discriminant)) / divisor;
        return new double[]{discriminant, realPart, realPart, imaginaryPart, -1.0 * imaginaryPart};
    }

    /**
     * Returns 2·S/n - a1 with the same n checks as apSumFirstTermValue. Example: S = 40, a1 = 2, n
     * = 5 gives 14.
     */
    public final double apSumLastTermValue(double sum, double firstTerm, double n) {
        if (n == 0.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (n == 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_2));
        }
        return sum * 2.0 / n - firstTerm;
    }

    /**
     * Returns a1·(q^n - 1)/(q - 1). q = 1 is a division by zero, and q = 0 or n = 0 is rejected as
     * unsuited. Example: a1 = 2, q = 2, n = 3 gives 2·7/1 = 14.
     */
    public final double gpSumValue(double firstTerm, double ratio, double n) {
        if (ratio == 1.0) {
            throw new ArithmeticException(c(R.string.error_div_0));
        }
        if (ratio == 0.0 || n == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_unsuited_value));
        }
        return (Math.pow(ratio, n) - 1.0) * firstTerm / (ratio - 1.0);
    }

    /**
     * Returns (a1 + an)·n/2 and rejects n = 0 and n = 1. Example: a1 = 2, an = 14, n = 5 gives 40.
     */
    public final double apSumValue(double firstTerm, double lastTerm, double n) {
        if (n == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_zero));
        }
        if (n == 1.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_2));
        }
        return (firstTerm + lastTerm) * n / 2.0;
    }

    /**
     * Returns a1 + (n - 1)·r with the same checks as apTermSteps. n = 0 is rejected, and the last
     * term must lie in r's direction from a1. Example: a1 = 2, n = 5, r = 3 gives 14; n = 1 with r
     * = 3 gives 2, which fails the positive check.
     */
    public final double nthTermValue(double firstTerm, double n, double r) {
        if (n == 0.0) {
            throw new IllegalArgumentException(c(R.string.error_pa_n_zero));
        }
        double lastTerm = (n - 1.0) * r + firstTerm;
        if (r == 0.0 && lastTerm != firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_zero));
        }
        if (r > 0.0 && lastTerm <= firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_positive));
        }
        if (r < 0.0 && lastTerm >= firstTerm) {
            throw new IllegalArgumentException(c(R.string.error_pa_r_negative));
        }
        return lastTerm;
    }
}
