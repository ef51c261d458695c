/*
 * An animator listener that runs one of four actions once a button's click animation ends on a
 * first-degree equation fragment. The action code given at construction picks the path: 0 asks the
 * fragment to solve, 1 builds formula items from the fragment's image and title ids for the
 * activity's choice dialog, 2 writes an HTML step-by-step solution of ax + b = 0 and opens it in
 * the chalkboard, and any other code copies the solution to the clipboard. It reads the fragment's
 * fields directly, so these must be set before the animation finishes.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.gms.internal.ads.qa;

import java.util.ArrayList;

import app.text.HtmlBuilder;
import app.model.FormulaItem;
import app.vector.SequenceSolver;
import app.html.CommonUtils;
import app.util.ViewUtils;

/**
 * Executa a ação do botão escolhido ao fim da animação do clique.
 */
public final class FormulaAnimationListener4 extends AnimatorListenerAdapter {
    public final Equ1DegreeFormulaFragment fragment;
    public final int action;

    public FormulaAnimationListener4(Equ1DegreeFormulaFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Codes 0, 1 and 2 have their own cases; every other value, 3 included, falls to the
        // clipboard branch.
        switch (action) {
            case 0:
                fragment.solve();
                break;
            case 1:
                Resources resources = fragment.context.getResources();
                ArrayList<FormulaItem> formulaList = new ArrayList<>();
                // imageIds and titleIds are read by the same index, so titleIds must be at least
                // as long as imageIds or the loop throws ArrayIndexOutOfBoundsException.
                for (int position = 0; position < fragment.imageIds.length; position++) {
                    int imageId = fragment.imageIds[position];
                    String formulaName = resources.getString(fragment.titleIds[position]);
                    FormulaItem formula = new FormulaItem(formulaName, imageId);
                    formulaList.add(formula);
                }
                ((FormulaActivity) fragment.formulaListener).showChoiceDialog(formulaList);
                break;
            case 2:
                SequenceSolver solver = fragment.solver;
                double a = fragment.coefficientA;
                double b = fragment.coefficientB;
                // A zero coefficient is rejected before any text is built, and the exception
                // leaves onAnimationEnd uncaught; this also keeps the division below and the slope
                // test further down off a == 0.
                if (a == 0) {
                    String message = solver.c(R.string.error_equ1degree_a0);
                    throw new IllegalArgumentException(message);
                }
                StringBuilder explanation = new StringBuilder();
                // Root of ax + b = 0; for example a = 2 and b = -6 give x = -(-6) / 2 = 3.
                double x = -b / a;
                Resources system = solver.context.getResources();
                CharSequence title = system.getString(R.string.list_main_formula_equ1degree).toUpperCase();
                explanation.append("<b>").append(title).append("</b><br /><br />");
                explanation.append("<b>").append(system.getString(R.string.formula_input)).append("</b><br /><br />");
                explanation.append(CommonUtils.appendDoubleAndCreate(a, new StringBuilder("a = "), "<br />", explanation, "b = ")
                        .append(qa.b(b)).append("<br /><br />").toString());
                // Equação 1º grau
                explanation.append("f(x) = ax + b<br />");
                // Como tratar números negativos
                String bValue;
                StringBuilder bValueString = new StringBuilder("f(x) = ");
                bValueString.append(qa.b(a));
                // A negative b is written as a minus sign followed by its absolute value, so a = 2
                // and b = -6 produce the text for 2x - 6 rather than 2x + -6.
                if (b < 0) {
                    bValueString.append("x - ");
                    bValue = qa.b(Math.abs(b));
                } else {
                    bValueString.append("x + ");
                    bValue = qa.b(b);
                }
                explanation.append(bValueString.append(bValue).append("<br /><br />").toString());
                // Solução
                CommonUtils.appendUpperResource(system, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", explanation);
                // Equação igualada a zero
                explanation.append("ax + b = 0<br />");
                String bValueSignString = "";
                if (b < 0) {
                    bValueSignString += qa.b(a);
                    bValueSignString += "x - ";
                    bValueSignString += qa.b(Math.abs(b));
                    bValueSignString += " = 0<br />";
                } else {
                    bValueSignString += qa.b(a);
                    bValueSignString += "x + ";
                    bValueSignString += qa.b(b);
                    bValueSignString += " = 0<br />";
                }
                explanation.append(bValueSignString);
                // Adds the isolation step built from -b and a, then a line with b * -1.0 over a in
                // parentheses; for a = 2 and b = -6 that is 6 / (2).
                explanation.append(CommonUtils.appendDoublePairAndCreate(a, new StringBuilder(), "x = ", -b, "<br />", explanation, "x = ")
                        .append(qa.b(b * -1.0)).append(" / (").append(qa.b(a)).append(")<br />").toString());
                // Sintetizando a solução
                CommonUtils.appendResource(system, R.string.formula_equ1degree_chalkboard_fx0,
                        CommonUtils.appendDoubleAndCreate(x,
                                CommonUtils.appendDoubleAndCreate(x, new StringBuilder("x = "), "<br /><br />", explanation, "S = {"),
                                "}<br /><br />", explanation, "<b>"),
                        "</b><br /><br />", explanation);
                // Ponto em que a reta corta o eixo y
                CommonUtils.appendResource(system, R.string.formula_equ1degree_chalkboard_slope,
                        CommonUtils.appendDoubleAndCreate(b,
                                CommonUtils.appendDoubleAndCreate(b,
                                        HtmlBuilder.appendAndCreate(explanation,
                                                "f(x) = ax + b<br />f(0) = a(0) + b<br />f(0) = b<br />", "f(0) = "),
                                        "<br /><br />", explanation, "P(0 ; "),
                                ")<br /><br />", explanation, "<b>"),
                        "</b><br /><br />", explanation);
                // Interpretação
                String dependent;
                // a is non-zero at this point, so a positive a takes the increasing text and a
                // negative a the decreasing one.
                if (a > 0) {
                    dependent = system.getString(R.string.formula_equ1degree_chalkboard_slope_increasing);
                } else {
                    dependent = system.getString(R.string.formula_equ1degree_chalkboard_slope_decreasing);
                }
                explanation.append(dependent);
                // The final break closes the text before it is handed over; fragment.context must
                // be a FormulaActivity, or the cast on the next line throws ClassCastException.
                String chalkboard = explanation.append("<br />").toString();
                ((FormulaActivity) fragment.context).openChalkboard(chalkboard);
                break;
            default:
                // The copy happens only when the result view exists and its text is not "-", the
                // placeholder for having no result; otherwise a failure message is shown.
                if ((fragment.resultText != null) && !fragment.resultText.getText().equals("-")) {
                    ViewUtils.copyToClipboard(fragment.context, ViewUtils.formatNumber(fragment.solution));
                } else {
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_copy_fail, fragment.context);
                }
        }
    }
}
