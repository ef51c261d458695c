/*
 * A fragment that lets the user pick one of thirteen complex-number operations on numbers in
 * rectangular form, reads the operands from text fields, and shows the answer together with an
 * HTML step-by-step solution. The int field operation selects the work. onModeChanged stores it,
 * updateForOperation shows the matching input rows and sets the icon, header, hints and keyboard
 * actions, and calculate dispatches on it, either inline or to one of the solve methods. Every
 * calculation parses its fields in order, stops at the first bad one through showInputError, fills
 * resultText and solutionText, and ends in showResult; most of them also write a history item
 * through memory. Operands, texts and formulaTitle live in shared fields, and reset clears them
 * after every mode change and on the erase menu item.
 */
package app.formula;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import app.history.MemoryStore;
import androidx.core.content.ContextCompat;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import app.calc.dialogs.CopyLongClickListener;
import app.vector.ComplexNumber;
import app.vector.PolarComplex;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.history.HistoryItem;
import app.util.ViewUtils;
import app.util.NumberParser;

import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Acts as its own listener for clicks, editor actions, spinner selection, text changes and mode
 * changes. Each handler ends in calculate, reset, updateForOperation or an error update, and all
 * of them work on the same shared fields below.
 */
public class ComplexAlgebraicFragment
        extends BaseFragment
        implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener,
        AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * Index 0 is the addition case in both calculate and updateForOperation, so a fresh fragment
     * starts with the two-operand add layout.
     */
    public static final int DEFAULT_OPERATION = 0;

    /**
     * The host activity, stored by onAttach. It supplies resources, is handed to every
     * ComplexNumber and PolarComplex built here, and is cast to FormulaActivity in showResult and
     * onViewCreated.
     */
    public Context context;

    /**
     * A activity that handles the callback
     * when a formula is chosen
     */
    public FormulaChoiceListener formulaChoiceListener;

    /* The main components */
    public ImageButton equationButton;
    /**
     * Made visible only by calculations that also build a resultExpression and save history. Every
     * showResult(null) hides it again, so after an input error or a reset it is gone.
     */
    public ImageButton copyButton;
    /**
     * Both info buttons share infoClickListener for taps and longClickListener for long presses,
     * which are wired in onViewCreated.
     */
    public ImageButton z1InfoButton;
    public ImageButton z2InfoButton;
    /**
     * Case number for calculate and updateForOperation and the index into the three resource
     * arrays; meaningful values run from 0 to 12. Any other value makes calculate do nothing and
     * makes updateForOperation only animate the equation button.
     */
    public int operation = DEFAULT_OPERATION;

    /**
     * First operand, overwritten by each calculation as soon as its field parses. reset sets both
     * parts back to 0.0.
     */
    public double real1, imag1;
    /**
     * Real part of the second operand, read only by the binary cases 0 to 3. Its imaginary partner
     * is a local variable inside each of those cases.
     */
    public double real2; // ONLY FOR 2
    /**
     * Parsed from naturalInput as a double by solvePower and solvePowerOfI; reset sets it to 0.0.
     */
    public double exponent; // POWER, POWER_OF_I
    /**
     * Degree of the roots. It is the spinner position plus 2, so the first spinner entry means
     * square roots.
     */
    public int rootsIndex; // ROOTS
    /**
     * Plain answer text passed to showResult, which wraps it with formulaTitle unless the
     * operation is 8. reset puts "-" here.
     */
    public String resultText; // ALL
    /**
     * HTML step-by-step text written by every calculation, either built inline or taken from a
     * ComplexNumber steps method. reset empties it.
     */
    public String solutionText; // !HISTORY
    /**
     * Serialized answer that goes into the HistoryItem. Only the calculations that save history or
     * show the copy button assign it.
     */
    public String resultExpression;
    /**
     * Symbol string taken from operationSymbols by updateForOperation. showResult and the history
     * items combine it with the answer through formatResult, so it must be set before any
     * calculation runs.
     */
    public String formulaTitle;

    public TextView z1Label; // Z1
    public TextView z2Label; // Z2
    public TextView powerIndexLabel; // POWER_OF_I, POWER
    public TextView rootsIndexLabel; // ROOTS
    public TextView headerText; // ALL
    public TextView answerView; // ALL

    /**
     * These four rows are the only views whose visibility changes per operation.
     * updateForOperation shows exactly the rows that the chosen calculation reads.
     */
    public LinearLayout z1Row; // Z1
    public LinearLayout z2Row; // Z2
    public LinearLayout naturalRow; // POWER_OF_I, POWER
    public LinearLayout spinnerRow; // ROOTS
    public LinearLayout chalkboardLayout; // ALL

    /**
     * Each input is read through NumberParser.parse. A NumberFormatException or a
     * NullPointerException from it becomes getErrorMessage(1) on the matching TextInputLayout
     * below.
     */
    public TextInputEditText z1RealInput; // Z1
    public TextInputEditText z1ImagInput; // Z1
    public TextInputEditText z2RealInput; // Z2
    public TextInputEditText z2ImagInput; // Z2
    public TextInputEditText naturalInput; // POWER_OF_I, POWER

    /**
     * Position 0 stands for degree 2. It is read only by solveRoots, which adds 2 to the selected
     * position.
     */
    public Spinner rootsSpinner; // ROOTS

    /**
     * Error messages go on these layouts rather than on the inputs. clearErrors empties all five
     * and turns their error state off.
     */
    public TextInputLayout z1RealLayout; // Z1
    public TextInputLayout z1ImagLayout; // Z1
    public TextInputLayout z2RealLayout; // Z2
    public TextInputLayout z2ImagLayout; // Z2
    public TextInputLayout naturalLayout; // POWER_OF_I, POWER

    /**
     * Handled in onClick, which passes it to ViewUtils.animateClick with a FormulaAnimEndListener
     * built with code 0.
     */
    public Button calcButton; // ALL
    public Button chalkboardButton; // ALL

    /**
     * Created in onViewCreated. Calculations that write history rely on it being set by then.
     */
    public MemoryStore memory;

    /**
     * An array of icons
     * in order of operations.
     */
    public final int[] operationIcons = {
            R.drawable.img_calc_complex_rectangular_add,
            R.drawable.img_calc_complex_rectangular_sub,
            R.drawable.img_calc_complex_rectangular_mul,
            R.drawable.img_calc_complex_rectangular_div,
            R.drawable.img_calc_complex_rectangular_mod,
            R.drawable.img_calc_complex_rectangular_arg,
            R.drawable.img_calc_complex_rectangular_rec,
            R.drawable.img_calc_complex_rectangular_coj,
            R.drawable.img_calc_complex_rectangular_roots,
            R.drawable.img_calc_complex_rectangular_power,
            R.drawable.img_calc_complex_rectangular_power_of_i,
            R.drawable.img_calc_complex_rectangular_to_phasor,
            R.drawable.img_calc_complex_rectangular_to_trigonometric
    };

    /**
     * Header string per operation, in the same order as operationIcons and the cases of calculate.
     * updateForOperation reads the entry at the current operation index.
     */
    public final int[] operationTitles = {
            R.string.formula_complex_add,
            R.string.formula_complex_sub,
            R.string.formula_complex_mul,
            R.string.formula_complex_div,
            R.string.formula_complex_mod,
            R.string.formula_complex_arg,
            R.string.formula_complex_rec,
            R.string.formula_complex_coj,
            R.string.formula_complex_roots,
            R.string.formula_complex_power,
            R.string.formula_complex_power_of_i,
            R.string.formula_complex_rect_to_polar,
            R.string.formula_complex_rect_to_trigonometric
    };

    /**
     * Symbol strings that become formulaTitle. Operations 0 to 3, 8, 11 and 12 all use the plain Z
     * symbol, so their results are labelled the same way; the others each have their own symbol.
     */
    public final int[] operationSymbols = {
            R.string.formula_var_z_symbol,
            R.string.formula_var_z_symbol,
            R.string.formula_var_z_symbol,
            R.string.formula_var_z_symbol,
            R.string.formula_var_z_modulus_symbol,
            R.string.formula_var_theta_symbol,
            R.string.formula_var_z_reciprocal_symbol,
            R.string.formula_var_z_conjugate_symbol,
            R.string.formula_var_z_symbol,
            R.string.formula_var_z_power_symbol,
            R.string.formula_var_z_power_of_i_symbol,
            R.string.formula_var_z_symbol,
            R.string.formula_var_z_symbol
    };

    /**
     * One shared instance built with code 5 and this fragment, attached to both info buttons in
     * onViewCreated.
     */
    public final ClickDispatcher infoClickListener = new ClickDispatcher(5, this);
    /**
     * One shared instance built with code 3, attached for long presses to the copy button and to
     * both info buttons.
     */
    public final CopyLongClickListener longClickListener = new CopyLongClickListener(3, this);

    /**
     * Performs the attaching of
     * a hosting activity to this fragment.
     *
     * @param context The context of the activity.
     */
    @Override
    public final void onAttach(Context context) {
        // The host must implement FormulaChoiceListener or attaching fails at once. showResult and
        // onViewCreated also cast the stored context to FormulaActivity, so the host has to be that
        // activity as well.
        super.onAttach(context);

        // The check comes before any assignment, so when it throws, both formulaChoiceListener and
        // context stay null.
        if (!(context instanceof FormulaChoiceListener)) {
            throw new RuntimeException(context + " Must implements OnFormulaChoiceListener()!");
        }
        formulaChoiceListener = (FormulaChoiceListener) context;

        this.context = context;
    }

    /**
     * Solves for the conversion of rectangular
     * to polar coordinate.
     */
    public final void solveToPolar() {
        // Real part first, then imaginary. The first field that fails gets the message and the
        // method returns before anything is computed, shown or saved.
        try {
            real1 = NumberParser.parse(z1RealInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1RealLayout, getErrorMessage(1));
            return;
        }
        try {
            imag1 = NumberParser.parse(z1ImagInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1ImagLayout, getErrorMessage(1));
            return;
        }

        // Creating the object
        ComplexNumber z1 = new ComplexNumber(context);
        // ComplexNumber is filled through its public fields. The step lines below read the same
        // values back through getReal and getImaginary.
        z1.real = real1;
        z1.imaginary = imag1;

        // The answer comes from the polar object's own toString. The step lines that follow
        // rebuild the modulus and the angle by hand only for display.
        resultText = z1.toPolar().toString();

        // HTML text builder for the solution
        StringBuilder solution = new StringBuilder();
        Resources resources = context.getResources();
        // Each solution starts with the localized operation name in bold upper case, then an input
        // heading, the substituted input, and a solution heading.
        solution.append("<b>" + resources.getString(R.string.formula_complex_rect_to_polar).toUpperCase() + "</b><br /><br />");
        solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

        // INPUT
        solution.append("Z = a + bi<br />");
        solution.append("Z = " + z1 + "<br /><br />");

        // SOLUTION
        solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

        // 1 - z = a + bi where Z
        // 2 - z = |Z| ∠ θ°
        // 3 - |Z| = √(a² + b²) where Z and θ
        // 4 - θ = Tg-1(b / a)
        // 5 - |z| ∠ θ°
        solution.append("Z = a + bi = |Z| ∠ θ°<br /><br />");
        solution.append("|Z| = √(a² + b²)<br />");
        // The modulus is shown in four stages: substitution, the squares, their sum, and the root.
        // For 3 + 4i the numbers are 3 and 4, then 9 and 16, then 25, then 5.
        solution.append("|Z| = √[(" + qa.b(z1.getReal()) + ")² + (" + qa.b(z1.getImaginary()) + ")²]<br />");
        solution.append("|Z| = √(" + qa.b(z1.getReal() * z1.getReal()) + " + " + qa.b(z1.getImaginary() * z1.getImaginary()) + ")<br />");
        solution.append("|Z| = √" + qa.b(z1.getReal() * z1.getReal() + z1.getImaginary() * z1.getImaginary()) + "<br />");
        solution.append("|Z| = " + qa.b(z1.modulus()) + "<br /><br />");

        solution.append("θ = Tg<sup><small>-1</small></sup>(b / a)<br />");
        // Shows b over a before dividing. When a is 0 the next step prints ±∞ in place of the
        // quotient, because b / 0.0 in double arithmetic would give Infinity, or NaN when b is 0
        // too.
        solution.append("θ = Tg<sup><small>-1</small></sup>[" + qa.b(z1.getImaginary()) + " / (" + qa.b(z1.getReal()) + ")]<br />");

        // Dsiplays infinity sign in the case the real is 0.
        if (z1.getReal() != 0.0)
            solution.append("θ = Tg<sup><small>-1</small></sup>(" + qa.b(z1.getImaginary() / z1.getReal()) + ")<br />");
        else
            solution.append("θ = Tg<sup><small>-1</small></sup>(±∞)<br />");

        // The angle here is rawArgument converted with Math.toDegrees, so it can be negative. In
        // that case the branch below appends the argumentDegreesText form in parentheses as a
        // second reading of the same angle.
        solution.append("θ = " + qa.b(Math.toDegrees(z1.rawArgument())));

        // Complimenting for angles < 0
        if (z1.rawArgument() < 0) {
            solution.append("° (");
            solution.append(z1.argumentDegreesText());
            solution.append(")<br /><br />");
        } else
            solution.append("°<br /><br />");

        // The closing polar line repeats the modulus and the raw degree angle, not the
        // parenthesized form from the line above.
        solution.append("Z = " + qa.b(z1.modulus()) + " ∠ " + qa.b(Math.toDegrees(z1.rawArgument())) + "°<br />");

        solutionText = solution.toString();

        // toPolar is called again to get the serialized value. Polar results are saved with type 3
        // through saveComplexPolar, while the algebraic results elsewhere use type 2 and
        // saveComplexAlgebraic.
        resultExpression = z1.toPolar().serialize();

        memory.saveComplexPolar(new HistoryItem(
                3,
                formatResult(formulaTitle, resultText),
                resultExpression
        ));

        // Copy is offered because this answer has a resultExpression and a history entry.
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultText);
    }

    /**
     * Solves for the conversion of rectangular
     * to trigonometric coordinate.
     */
    public final void solveToTrigonometric() {
        // Only the Z1 fields are read. The same parse-and-return pattern as solveToPolar marks the
        // first bad field and stops.
        try {
            real1 = NumberParser.parse(z1RealInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1RealLayout, getErrorMessage(1));
            return;
        }
        try {
            imag1 = NumberParser.parse(z1ImagInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1ImagLayout, getErrorMessage(1));
            return;
        }

        // Creating the object
        ComplexNumber z1 = new ComplexNumber(context);
        z1.real = real1;
        z1.imaginary = imag1;
        // The trigonometric form is a PolarComplex built from z1's modulus and argument. This uses
        // argument(), while solveToPolar's step lines use rawArgument().
        PolarComplex z2 = new PolarComplex(context);
        z2.modulus = z1.modulus();
        z2.angle = z1.argument();

        // The answer text comes from toTrigString on the PolarComplex, not from z1.
        resultText = z2.toTrigString();

        // HTML text builder for the solution
        StringBuilder solution = new StringBuilder();
        Resources resources = context.getResources();
        solution.append("<b>" + resources.getString(R.string.formula_complex_rect_to_trigonometric).toUpperCase() + "</b><br /><br />");
        solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

        // INPUT
        solution.append("Z = a + bi<br />");
        solution.append("Z = " + z1 + "<br /><br />");

        // SOLUTION
        solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

        // 1 - z = a + bi where Z
        // 2 - z = |Z|•[Cs(θ°) + i•Sn(θ°)]
        // 3 - |Z| = √(a² + b²) where Z and θ
        // 4 - θ = Tg-1(b / a)
        // 5 - |z|•[Cs(θ°) + i•Sn(θ°)]
        solution.append("Z = a + bi = |Z|•[Cs(θ°) + i•Sn(θ°)]<br /><br />");
        solution.append("|Z| = √(a² + b²)<br />");
        // Same modulus stages as in solveToPolar: for 3 + 4i they show 3 and 4, then 9 and 16,
        // then 25, then 5.
        solution.append("|Z| = √[(" + qa.b(z1.getReal()) + ")² + (" + qa.b(z1.getImaginary()) + ")²]<br />");
        solution.append("|Z| = √(" + qa.b(z1.getReal() * z1.getReal()) + " + " + qa.b(z1.getImaginary() * z1.getImaginary()) + ")<br />");
        solution.append("|Z| = √" + qa.b(z1.getReal() * z1.getReal() + z1.getImaginary() * z1.getImaginary()) + "<br />");
        solution.append("|Z| = " + qa.b(z1.modulus()) + "<br /><br />");

        solution.append("θ = Tg<sup><small>-1</small></sup>(b / a)<br />");
        solution.append("θ = Tg<sup><small>-1</small></sup>[" + qa.b(z1.getImaginary()) + " / (" + qa.b(z1.getReal()) + ")]<br />");

        // Dsiplays infinity sign in the case the real is 0.
        if (z1.getReal() != 0.0)
            solution.append("θ = Tg<sup><small>-1</small></sup>(" + qa.b(z1.getImaginary() / z1.getReal()) + ")<br />");
        else
            solution.append("θ = Tg<sup><small>-1</small></sup>(±∞)<br />");

        // θ is printed as argumentDegreesText in this line and in both places of the final line,
        // so all three show the same angle text.
        solution.append("θ = " + z1.argumentDegreesText() + "<br /><br />");
        solution.append("Z = " + qa.b(z1.modulus()) + "•[Cs(" + z1.argumentDegreesText() + ") + i•Sn(" + z1.argumentDegreesText() + ")]<br />");

        solutionText = solution.toString();

        // This operation writes no history item and no resultExpression, so the copy button is
        // hidden rather than shown.
        copyButton.setVisibility(View.GONE);
        showResult(resultText);
    }

    /**
     * Solves for the conjugate of
     * a complex number
     */
    public final void solveConjugate() {
        // Only Z1 is read. A failing field gets getErrorMessage(1) and the method returns before
        // any result is built.
        try {
            real1 = NumberParser.parse(z1RealInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1RealLayout, getErrorMessage(1));
            return;
        }
        try {
            imag1 = NumberParser.parse(z1ImagInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1ImagLayout, getErrorMessage(1));
            return;
        }

        // Creating the object
        ComplexNumber z1 = new ComplexNumber(context);
        z1.real = real1;
        z1.imaginary = imag1;

        // The conjugate flips the sign of the imaginary part only; for 2 + 3i it has parts 2 and
        // -3.
        resultText = z1.conjugate().toString();

        // HTML text builder for the solution
        StringBuilder solution = new StringBuilder();
        Resources resources = context.getResources();
        solution.append("<b>" + resources.getString(R.string.formula_complex_coj).toUpperCase() + "</b><br /><br />");
        solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

        // INPUT
        solution.append("Z = a + bi<br />");
        solution.append("Z = " + z1 + "<br /><br />");

        // SOLUTION
        solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

        // 1 - Z* = a - bi where Z
        // 2 - Z* = |a - bi|
        solution.append("Z<sup><small>*</small></sup> = a - bi<br />");
        // The steps state the rule a - bi and then print the conjugate again. Each call to
        // conjugate() builds the value anew from z1.
        solution.append("Z<sup><small>*</small></sup> = " + z1.conjugate().toString() + "<br />");

        solutionText = solution.toString();
        // The serialized conjugate goes into a type 2 history item together with the formatted
        // answer text.
        resultExpression = z1.conjugate().serialize();

        memory.saveComplexAlgebraic(new HistoryItem(
                2,
                formatResult(formulaTitle, resultText),
                resultExpression
        ));

        // The answer has a resultExpression and is saved, so copy is made available.
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultText);
    }

    /**
     * Solves for the power
     * of a complex number
     */
    public final void solvePower() {
        // Three fields are parsed in order: Z1 real, Z1 imaginary, then the exponent from
        // naturalInput. Each failure gets getErrorMessage(1) on its own layout.
        try {
            real1 = NumberParser.parse(z1RealInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1RealLayout, getErrorMessage(1));
            return;
        }
        try {
            imag1 = NumberParser.parse(z1ImagInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1ImagLayout, getErrorMessage(1));
            return;
        }
        try {
            // The exponent goes through the same NumberParser as the operands and is kept as a
            // double in the shared field.
            exponent = NumberParser.parse(naturalInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, naturalLayout, getErrorMessage(1));
            return;
        }

        ComplexNumber z1 = new ComplexNumber(context);
        z1.real = real1;
        z1.imaginary = imag1;

        try {
            // The power is taken in polar form and converted back to rectangular form, both for
            // the answer text and for the serialized history value. powerSteps builds the HTML
            // steps from z1 and the same exponent.
            PolarComplex polarComplex = z1.toPolar();

            resultText = polarComplex.power(exponent).toRectangular().toString();
            solutionText = z1.powerSteps(exponent);

            // The chain toPolar, power, toRectangular is run a second time here for the serialized
            // form that goes into history.
            resultExpression = z1.toPolar().power(exponent).toRectangular().serialize();

            // Saved as a type 2 algebraic item, like the other results that come back in
            // rectangular form.
            memory.saveComplexAlgebraic(new HistoryItem(
                    2,
                    formatResult(formulaTitle, resultText),
                    resultExpression
            ));

            // Reached only when the power, the steps and the save all complete without a
            // NumberFormatException.
            copyButton.setVisibility(View.VISIBLE);
            showResult(resultText);
        } catch (NumberFormatException e) {
            // An unparsable exponent gets getErrorMessage(1). A NumberFormatException raised while
            // computing the power gets getErrorMessage(2) on the same field, so the user sees
            // different texts for the two cases.
            showInputError(context, naturalLayout, getErrorMessage(2));
        }
    }

    /**
     * Solves for the power of
     * imaginary unit i
     */
    public final void solvePowerOfI() {

        // Only the exponent field is read. The Z1 fields are hidden for this operation by
        // updateForOperation and are ignored here.
        try {
            exponent = NumberParser.parse(naturalInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, naturalLayout, getErrorMessage(1));
            return;
        }

        // iPower is static and needs only the exponent; no ComplexNumber object is created for
        // this operation.
        resultText = ComplexNumber.iPower(exponent);

        // HTML text builder for the solution
        StringBuilder solution = new StringBuilder();
        Resources resources = context.getResources();
        solution.append("<b>" + resources.getString(R.string.formula_complex_power_of_i).toUpperCase() + "</b><br /><br />");
        solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

        // Here the exponent is concatenated directly, so a parsed 7 appears as 7.0, while the
        // later lines pass it through qa.b.
        solution.append("i<sup>p</sup> = i<sup>" + exponent + "</sup><br /><br />");

        solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

        // Header of a long-division layout: p over r on the left, the divisor 4 and the quotient d
        // on the right, spaced with &nbsp; entities.
        solution.append("p&nbsp;&nbsp;&nbsp;&nbsp;|___4___<br />").append("r&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;d<br />");

        StringBuilder whiteSpace = new StringBuilder();
        // The pad width is the character count of the double's text, so 7.0 gives three &nbsp;
        // entities and 12.0 gives four. This keeps the quotient under the divisor column.
        int size = String.valueOf(exponent).length();

        // Calculating whitespace needed for the result to line up
        for (int i = 0; i < size; ++i)
            whiteSpace.append("&nbsp;");

        // The dividend row: the exponent, three spaces, then the divisor bar with 4.
        solution.append(qa.b(exponent)).append("&nbsp;&nbsp;&nbsp;").append("|___4___<br />");
        // Remainder row. For exponent 7 it shows 7 % 4 = 3 on the left and (int)(7 / 4) = 1 under
        // the divisor; the int cast truncates the quotient toward zero.
        solution.append(qa.b(exponent % 4d)).append(whiteSpace).append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").append(qa.b((int) (exponent / 4d)));
        solution.append("<br /><br />");

        // The four base powers of i that the remainder selects from, listed before the final
        // reduction.
        solution.append("i<sup>0</sup> = 1<br />");
        solution.append("i<sup>1</sup> = i<br />");
        solution.append("i<sup>2</sup> = -1<br />");
        solution.append("i<sup>3</sup> = -i<br /><br />");
        solution.append("i<sup>").append(qa.b(exponent)).append("</sup> = ");
        // The final line reduces i^p to i^(p % 4) and calls iPower again for the printed value,
        // which gives the same text as resultText.
        solution.append("i<sup>").append(qa.b(exponent % 4)).append("</sup> = ").append(ComplexNumber.iPower(exponent)).append("<br />");

        solutionText = solution.toString();

        // No history item or resultExpression is written for this operation, so copy stays hidden.
        copyButton.setVisibility(View.GONE);
        showResult(resultText);
    }

    /**
     * Solves for the roots of a complex number.
     */
    public final void solveRoots() {
        // Z1 is parsed with the same first-failure-returns pattern as the other solve methods.
        try {
            real1 = NumberParser.parse(z1RealInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1RealLayout, getErrorMessage(1));
            return;
        }
        try {
            imag1 = NumberParser.parse(z1ImagInput);
        } catch (NumberFormatException | NullPointerException e) {
            showInputError(context, z1ImagLayout, getErrorMessage(1));
            return;
        }

        // The degree, the number building and both root computations sit inside one try, so an
        // ArithmeticException from any of them lands in the same handler.
        try {
            // Adds +2 since index 0 of the spinner == 2
            rootsIndex = rootsSpinner.getSelectedItemPosition() + 2;

            // The ComplexNumber is built inside the try, so nothing about z1 is used after a
            // failure.
            ComplexNumber z1 = new ComplexNumber(context);
            z1.real = real1;
            z1.imaginary = imag1;

            // rootsValues gives the text of all roots and rootsSteps the HTML steps, both for the
            // same degree. showResult shows this text as it is, without formatResult, because
            // operation is 8.
            resultText = z1.rootsValues(rootsIndex);
            solutionText = z1.rootsSteps(rootsIndex);

            // No history item and no resultExpression are written for roots, so the copy button is
            // hidden.
            copyButton.setVisibility(View.GONE);
            showResult(resultText);

        } catch (ArithmeticException e) {
            // The exception's own message goes on the Z1 real field, and showInputError then
            // blanks the result.
            showInputError(context, z1RealLayout, e.getMessage());
        }
    }

    /**
     * Calculates the result of the
     * selected operation.
     */
    public final void calculate() {
        // Cases 0 to 6 compute inline and cases 7 to 12 hand off to the solve methods. A value
        // outside 0 to 12 matches no case, so nothing is parsed or shown.
        switch (operation) {
            case 0: {
                // The binary cases parse Z1 real, Z1 imaginary, Z2 real and Z2 imaginary in that
                // order. Only the first failing field is marked, and the case returns.
                try {
                    real1 = NumberParser.parse(z1RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1RealLayout, getErrorMessage(1));
                    return;
                }
                try {
                    imag1 = NumberParser.parse(z1ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1ImagLayout, getErrorMessage(1));
                    return;
                }
                try {
                    real2 = NumberParser.parse(z2RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z2RealLayout, getErrorMessage(1));
                    return;
                }
                // imag2 is local, unlike the other operands, so it is neither kept between
                // calculations nor cleared by reset.
                double imag2;
                try {
                    imag2 = NumberParser.parse(z2ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z2ImagLayout, getErrorMessage(1));
                    return;
                }

                // Creating the elements
                ComplexNumber z1 = new ComplexNumber(context);
                z1.real = real1;
                z1.imaginary = imag1;

                ComplexNumber z2 = new ComplexNumber(context);
                z2.real = real2;
                z2.imaginary = imag2;

                // The parts add separately; for 1 + 2i and 3 + 4i the answer has real part 4 and
                // imaginary part 6.
                resultText = z1.add(z2).toString();

                // HTML text builder for the solution
                StringBuilder solution = new StringBuilder();
                Resources resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_complex_add).toUpperCase() + "</b><br /><br />");
                solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

                solution.append("Z<sub><small>1</small></sub> = a + bi<br />");
                solution.append("Z<sub><small>1</small></sub> = " + z1 + "<br /><br />");
                // 2
                solution.append("Z<sub><small>2</small></sub> = c + di<br />");
                solution.append("Z<sub><small>2</small></sub> = " + z2.toString() + "<br /><br />");

                // APPEND
                solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

                //                  Z = Z1 + Z2
                //                  Z = (a + bi) + (c + di)
                // ADD real and imag number
                // Z = (a + c) + (b + d)i
                solution.append("Z = Z<sub><small>1</small></sub> + Z<sub><small>2</small></sub><br />");
                solution.append("Z = (a + bi) + (c + di)<br />");
                // The steps substitute the numbers, regroup real with real and imaginary with
                // imaginary, then add: for the example above [1 + (3)] + [2 + (4)]i becomes 4 +
                // (6)i.
                solution.append("Z = [" + qa.b(z1.getReal()) + " + (" + qa.b(z1.getImaginary()) + ")i] + [" + qa.b(z2.getReal()) + " + (" + qa.b(z2.getImaginary()) + ")i]<br />");
                solution.append("Z = [" + qa.b(z1.getReal()) + " + (" + qa.b(z2.getReal()) + ")] + [" + qa.b(z1.getImaginary()) + " + (" + qa.b(z2.getImaginary()) + ")]i<br />");
                solution.append("Z = " + qa.b(z1.getReal() + z2.getReal()) + " + (" + qa.b(z1.getImaginary() + z2.getImaginary()) + ")i<br />");
                solution.append("Z = " + z1.add(z2).toString() + "<br />");

                solutionText = solution.toString();

                // add is called a third time for the serialized value that goes into history.
                resultExpression = z1.add(z2).serialize();

                // Binary results are saved as type 2 items through saveComplexAlgebraic, with the
                // formatted answer text as their label.
                memory.saveComplexAlgebraic(new HistoryItem(
                        2,
                        formatResult(formulaTitle, resultText),
                        resultExpression
                ));

                copyButton.setVisibility(View.VISIBLE);
                showResult(resultText);
                break;
            }
            case 1: {
                try {
                    real1 = NumberParser.parse(z1RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1RealLayout, getErrorMessage(1));
                    return;
                }
                try {
                    imag1 = NumberParser.parse(z1ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1ImagLayout, getErrorMessage(1));
                    return;
                }
                try {
                    real2 = NumberParser.parse(z2RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z2RealLayout, getErrorMessage(1));
                    return;
                }
                double imag2;
                try {
                    imag2 = NumberParser.parse(z2ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z2ImagLayout, getErrorMessage(1));
                    return;
                }

                ComplexNumber z1 = new ComplexNumber(context);
                z1.real = real1;
                z1.imaginary = imag1;

                ComplexNumber z2 = new ComplexNumber(context);
                z2.real = real2;
                z2.imaginary = imag2;

                // The second operand is taken away part by part; for 1 + 2i minus 3 + 4i both
                // parts come out as -2.
                resultText = z1.subtract(z2).toString();

                // HTML text builder for the solution
                StringBuilder solution = new StringBuilder();
                Resources resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_complex_sub).toUpperCase() + "</b><br /><br />");
                solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

                solution.append("Z<sub><small>1</small></sub> = a + bi<br />");
                solution.append("Z<sub><small>1</small></sub> = " + z1 + "<br /><br />");

                // 2
                solution.append("Z<sub><small>2</small></sub> = c + di<br />");
                solution.append("Z<sub><small>2</small></sub> = " + z2.toString() + "<br /><br />");

                // APPEND
                solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

                //                  Z = Z1 - Z2
                //                  Z = (a + bi) - (c + di)
                // SUB real and imag number
                // Z = (a - c) + (b - d)i
                solution.append("Z = Z<sub><small>1</small></sub> - Z<sub><small>2</small></sub><br />");
                solution.append("Z = (a + bi) - (c + di)<br />");
                solution.append("Z = [" + qa.b(z1.getReal()) + " + (" + qa.b(z1.getImaginary()) + ")i] - [" + qa.b(z2.getReal()) + " + (" + qa.b(z2.getImaginary()) + ")i]<br />");
                // Regrouped form [a - (c)] + [b - (d)]i; for the example above it reads [1 - (3)]
                // + [2 - (4)]i.
                solution.append("Z = [" + qa.b(z1.getReal()) + " - (" + qa.b(z2.getReal()) + ")] + [" + qa.b(z1.getImaginary()) + " - (" + qa.b(z2.getImaginary()) + ")]i<br />");
                solution.append("Z = " + qa.b(z1.getReal() - z2.getReal()) + " + (" + qa.b(z1.getImaginary() - z2.getImaginary()) + ")i<br />");
                solution.append("Z = " + z1.subtract(z2).toString() + "<br />");

                solutionText = solution.toString();

                resultExpression = z1.subtract(z2).serialize();

                // Push to history
                memory.saveComplexAlgebraic(new HistoryItem(
                        2,
                        formatResult(formulaTitle, resultText),
                        resultExpression
                ));

                copyButton.setVisibility(View.VISIBLE);
                showResult(resultText);
                break;
            }
            case 2: {
                try {
                    real1 = NumberParser.parse(z1RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1RealLayout, getErrorMessage(1));
                    return;
                }
                try {
                    imag1 = NumberParser.parse(z1ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1ImagLayout, getErrorMessage(1));
                    return;
                }
                try {
                    real2 = NumberParser.parse(z2RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z2RealLayout, getErrorMessage(1));
                    return;
                }
                double imag2;
                try {
                    imag2 = NumberParser.parse(z2ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z2ImagLayout, getErrorMessage(1));
                    return;
                }

                ComplexNumber z1 = new ComplexNumber(context);
                z1.real = real1;
                z1.imaginary = imag1;

                ComplexNumber z2 = new ComplexNumber(context);
                z2.real = real2;
                z2.imaginary = imag2;

                // The product text comes from multiply; the lines below rebuild it by hand only
                // for the explanation.
                resultText = z1.multiply(z2).toString();

                // HTML text builder for the solution
                StringBuilder solution = new StringBuilder();
                Resources resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_complex_mul).toUpperCase() + "</b><br /><br />");
                solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

                solution.append("Z<sub><small>1</small></sub> = a + bi<br />");
                solution.append("Z<sub><small>1</small></sub> = " + z1 + "<br /><br />");

                // 2
                solution.append("Z<sub><small>2</small></sub> = c + di<br />");
                solution.append("Z<sub><small>2</small></sub> = " + z2.toString() + "<br /><br />");

                // APPEND
                solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

                // The steps expand (a + bi)(c + di) into four products, replace i² with -1, then
                // collect the real and imaginary parts.
                solution.append("Z = Z<sub><small>1</small></sub> • Z<sub><small>2</small></sub><br />");
                solution.append("Z = (a + bi) • (c + di)<br />");
                solution.append("Z = [" + qa.b(z1.getReal()) + " + (" + qa.b(z1.getImaginary()) + ")i] • [" + qa.b(z2.getReal()) + " + (" + qa.b(z2.getImaginary()) + ")i]<br />");
                // The four products ac, adi, bci and bdi², shown with the substituted numbers.
                solution.append("Z = [" + qa.b(z1.getReal()) + " • (" + qa.b(z2.getReal()) + ")] + [" + qa.b(z1.getReal()) + " • (" + qa.b(z2.getImaginary()) + ")i] + [" + qa.b(z1.getImaginary()) + "i • (" + qa.b(z2.getReal()) + ")] + [" + qa.b(z1.getImaginary()) + " • (" + qa.b(z2.getImaginary()) + ")]i²<br />");
                solution.append("i² = -1 <br />");
                // After i² = -1 the last product becomes a subtraction; the lines that follow
                // evaluate each product numerically.
                solution.append(
                        "Z = [" + qa.b(z1.getReal()) + " • (" + qa.b(z2.getReal()) + ")] + [" +
                                qa.b(z1.getReal()) + " • (" + qa.b(z2.getImaginary()) + ")i] + [" +
                                qa.b(z1.getImaginary()) + "i • (" + qa.b(z2.getReal()) + ")] -" +
                                " [" + qa.b(z1.getImaginary()) + " • (" + qa.b(z2.getImaginary()) + ")]<br />"
                );
                solution.append(
                        "Z = (" + qa.b(z1.getReal() * z2.getReal()) + ") + (" +
                                qa.b(z1.getReal() * z2.getImaginary()) + ")i + (" +
                                qa.b(z1.getImaginary() * z2.getReal()) + ")i - (" +
                                qa.b(z1.getImaginary() * z2.getImaginary()) + ")<br />"
                );
                solution.append(
                        "Z = [" + qa.b(z1.getReal() * z2.getReal()) + " - (" +
                                qa.b(z1.getImaginary() * z2.getImaginary()) + ")] + [" +
                                qa.b(z1.getReal() * z2.getImaginary()) + " + (" +
                                qa.b(z1.getImaginary() * z2.getReal()) + ")]i<br />"
                );
                // Final form (ac - bd) + (ad + bc)i; for 1 + 2i and 3 + 4i that is (3 - 8) + (4 +
                // 6)i, which gives -5 + 10i.
                solution.append("Z = " + qa.b((z1.getReal() * z2.getReal()) - (z1.getImaginary() * z2.getImaginary())) + " + (" + qa.b((z1.getReal() * z2.getImaginary()) + (z1.getImaginary() * z2.getReal())) + ")i<br />");
                solution.append("Z = " + z1.multiply(z2).toString() + "<br />");

                solutionText = solution.toString();

                // multiply is called again for the serialized value that goes into history.
                resultExpression = z1.multiply(z2).serialize();

                // Push to history
                memory.saveComplexAlgebraic(new HistoryItem(
                        2,
                        formatResult(formulaTitle, resultText),
                        resultExpression
                ));

                copyButton.setVisibility(View.VISIBLE);
                showResult(resultText);
                break;
            }
            case 3: {
                try {
                    real1 = NumberParser.parse(z1RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1RealLayout, getErrorMessage(1));
                    return;
                }
                try {
                    imag1 = NumberParser.parse(z1ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1ImagLayout, getErrorMessage(1));
                    return;
                }
                try {
                    real2 = NumberParser.parse(z2RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z2RealLayout, getErrorMessage(1));
                    return;
                }
                double imag2;
                try {
                    imag2 = NumberParser.parse(z2ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z2ImagLayout, getErrorMessage(1));
                    return;
                }

                // An ArithmeticException from divide or divideSteps ends the case with its message
                // on both Z2 fields. The division steps come from divideSteps rather than being
                // built here.
                try {
                    ComplexNumber z1 = new ComplexNumber(context);
                    z1.real = real1;
                    z1.imaginary = imag1;

                    ComplexNumber z2 = new ComplexNumber(context);
                    z2.real = real2;
                    z2.imaginary = imag2;

                    resultText = z1.divide(z2).toString();
                    solutionText = z1.divideSteps(z2);

                    // divide runs a second time here, after the answer and the steps, to get the
                    // serialized value for history.
                    resultExpression = z1.divide(z2).serialize();

                    memory.saveComplexAlgebraic(new HistoryItem(
                            2,
                            formatResult(formulaTitle, resultText),
                            resultExpression
                    ));

                    copyButton.setVisibility(View.VISIBLE);
                    showResult(resultText);
                } catch (ArithmeticException e) {
                    // Both Z2 layouts get the same message, so each of the two fields shows the
                    // error.
                    showInputError(context, z2RealLayout, e.getMessage());
                    showInputError(context, z2ImagLayout, e.getMessage());
                }
                break;
            }
            case 4: { // 4 - modulus
                try {
                    real1 = NumberParser.parse(z1RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1RealLayout, getErrorMessage(1));
                    return;
                }
                try {
                    imag1 = NumberParser.parse(z1ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1ImagLayout, getErrorMessage(1));
                    return;
                }

                // The modulus needs only Z1; this case parses just two fields.
                ComplexNumber z1 = new ComplexNumber(context);
                z1.real = real1;
                z1.imaginary = imag1;

                // The modulus is a plain number, so it goes through qa.b. It is stored
                // with storeValue under formulaTitle rather than as a history item.
                resultText = qa.b(z1.modulus());

                // HTML text builder for the solution
                StringBuilder solution = new StringBuilder();
                Resources resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_complex_mod).toUpperCase() + "</b><br /><br />");
                solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

                solution.append("Z = a + bi<br />");
                solution.append("Z = " + z1 + "<br /><br />");

                // APPEND
                solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

                // 1 - |z| = √(a² + b²) where Z
                // 2 - |z| = √[(a)² + (b)²]
                // 3 - |z| = √(a • a + b • b)
                // 4 - |z| = √(a² + b²)
                solution.append("|Z| = √(a² + b²)<br />");
                // The numbers go through the same four stages as in the conversions: for 3 + 4i
                // they show 3 and 4, then 9 and 16, then 25, then 5.
                solution.append("|Z| = √[(" + qa.b(z1.getReal()) + ")² + (" + qa.b(z1.getImaginary()) + ")²]<br />");
                solution.append("|Z| = √(" + qa.b(z1.getReal() * z1.getReal()) + " + " + qa.b(z1.getImaginary() * z1.getImaginary()) + ")<br />");
                // This sum adds the imaginary square before the real one. The order makes no
                // difference to the value shown.
                solution.append("|Z| = √" + qa.b(z1.getImaginary() * z1.getImaginary() + z1.getReal() * z1.getReal()) + "<br />");
                solution.append("|Z| = " + qa.b(z1.modulus())).append("<br />");

                solutionText = solution.toString();

                // The serialized value here is the number itself through ViewUtils.formatNumber,
                // not a complex serialize() string.
                resultExpression = ViewUtils.formatNumber(z1.modulus());

                // History for the modulus goes through addHistoryEntry with the raw double and
                // formulaTitle, not through a HistoryItem.
                addHistoryEntry(formulaTitle, z1.modulus());

                copyButton.setVisibility(View.VISIBLE);
                showResult(resultText);
                break;
            }
            case 5: {
                try {
                    real1 = NumberParser.parse(z1RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1RealLayout, getErrorMessage(1));
                    return;
                }
                try {
                    imag1 = NumberParser.parse(z1ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1ImagLayout, getErrorMessage(1));
                    return;
                }

                ComplexNumber z1 = new ComplexNumber(context);
                z1.real = real1;
                z1.imaginary = imag1;

                // The argument is shown as argumentDegreesText, and no formatting of a raw double
                // happens for the answer.
                resultText = z1.argumentDegreesText();

                // HTML text builder for the solution
                StringBuilder solution = new StringBuilder();
                Resources resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_complex_arg).toUpperCase() + "</b><br /><br />");
                solution.append("<b>" + resources.getString(R.string.formula_input) + "</b><br /><br />");

                solution.append("Z = a + bi<br />");
                solution.append("Z = " + z1 + "<br /><br />");

                // SOLUTION
                solution.append("<b>" + resources.getString(R.string.formula_solution) + "</b><br /><br />");

                solution.append("θ = Tg<sup><small>-1</small></sup>(b / a)<br />");
                solution.append("θ = Tg<sup><small>-1</small></sup>[" + qa.b(z1.getImaginary()) + " / (" + qa.b(z1.getReal()) + ")]<br />");

                // Dsiplays infinity sign in the case the real is 0.
                if (z1.getReal() != 0.0)
                    solution.append("θ = Tg<sup><small>-1</small></sup>(" + qa.b(z1.getImaginary() / z1.getReal()) + ")<br />");
                else
                    solution.append("θ = Tg<sup><small>-1</small></sup>(±∞)<br />");

                solution.append("θ = " + z1.argumentDegreesText() + "<br />");

                solutionText = solution.toString();

                // The history value is the numeric angle from argumentDegrees, while the label
                // uses the argumentDegreesText answer. It is saved as a type 1 number item through
                // saveNumber.
                resultExpression = ViewUtils.formatNumber(z1.argumentDegrees());

                memory.saveNumber(new HistoryItem(
                        1,
                        formatResult(formulaTitle, resultText),
                        resultExpression
                ));

                copyButton.setVisibility(View.VISIBLE);
                showResult(resultText);
                break;
            }
            case 6: {
                try {
                    real1 = NumberParser.parse(z1RealInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1RealLayout, getErrorMessage(1));
                    return;
                }
                try {
                    imag1 = NumberParser.parse(z1ImagInput);
                } catch (NumberFormatException | NullPointerException e) {
                    showInputError(context, z1ImagLayout, getErrorMessage(1));
                    return;
                }

                // The reciprocal, its steps and the save share one try. An ArithmeticException
                // from any of them marks both Z1 fields with its message.
                try {
                    ComplexNumber z1 = new ComplexNumber(context);
                    z1.real = real1;
                    z1.imaginary = imag1;

                    resultText = z1.reciprocal().toString();
                    // The reciprocal steps come from reciprocalSteps rather than being built
                    // inline.
                    solutionText = z1.reciprocalSteps();

                    // reciprocal() is called again for the serialized value saved as a type 2
                    // item.
                    resultExpression = z1.reciprocal().serialize();

                    memory.saveComplexAlgebraic(new HistoryItem(
                            2,
                            formatResult(formulaTitle, resultText),
                            resultExpression
                    ));

                    copyButton.setVisibility(View.VISIBLE);
                    showResult(resultText);
                } catch (ArithmeticException e) {
                    showInputError(context, z1RealLayout, e.getMessage());
                    showInputError(context, z1ImagLayout, e.getMessage());
                }
                break;
            }
            case 7: {
                // Cases 7 to 12 hand off completely; each solve method parses its own inputs and
                // chooses whether to save history.
                solveConjugate();
                break;
            }
            case 8: {
                solveRoots();
                break;
            }
            case 9: {
                solvePower();
                break;
            }
            case 10: {
                solvePowerOfI();
                break;
            }
            case 11: {
                solveToPolar();
                break;
            }
            case 12: {
                solveToTrigonometric();
                break;
            }
        }
    }

    /**
     * Updates the layout according
     * to the selected operation.
     */
    public final void updateForOperation() {
        // Every case sets the icon, header and formulaTitle from the three arrays at the same
        // index, then decides which rows are visible.
        Resources res = context.getResources();

        switch (operation) {
            // Cases 0 to 3 show both operand rows and hide the exponent and spinner rows; the
            // shared block after the switch then chains their keyboard actions.
            case 0: // 0 - add
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[0]));
                headerText.setText(res.getString(operationTitles[0]));
                formulaTitle = res.getString(operationSymbols[0]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.VISIBLE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            case 1: // 1 - subtract
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[1]));
                headerText.setText(res.getString(operationTitles[1]));
                formulaTitle = res.getString(operationSymbols[1]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.VISIBLE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            case 2: // 2 - multiply
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[2]));
                headerText.setText(res.getString(operationTitles[2]));
                formulaTitle = res.getString(operationSymbols[2]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.VISIBLE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            case 3: // 3 - divide
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[3]));
                headerText.setText(res.getString(operationTitles[3]));
                formulaTitle = res.getString(operationSymbols[3]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.VISIBLE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            // The unary cases 4 to 7, 11 and 12 show only the Z1 row and get their hints from the
            // else branch after the switch.
            case 4: // 4 - mod
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[4]));
                headerText.setText(res.getString(operationTitles[4]));
                formulaTitle = res.getString(operationSymbols[4]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            case 5: // 5 - arg
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[5]));
                headerText.setText(res.getString(operationTitles[5]));
                formulaTitle = res.getString(operationSymbols[5]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            case 6: // 6 - rec
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[6]));
                headerText.setText(res.getString(operationTitles[6]));
                formulaTitle = res.getString(operationSymbols[6]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            case 7: // 7 - cj
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[7]));
                headerText.setText(res.getString(operationTitles[7]));
                formulaTitle = res.getString(operationSymbols[7]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            // Roots is the only case that shows the spinner row, from which solveRoots reads the
            // degree.
            case 8: // 8 - roots
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[8]));
                headerText.setText(res.getString(operationTitles[8]));
                formulaTitle = res.getString(operationSymbols[8]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.VISIBLE);
                break;
            // Case 9 returns early and sets its own keyboard actions and hints. Falling through
            // would let the shared else branch put Done on Z1 imaginary and None on the exponent
            // field.
            case 9: // 9 - exp
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[9]));
                headerText.setText(res.getString(operationTitles[9]));
                formulaTitle = res.getString(operationSymbols[9]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.VISIBLE);
                spinnerRow.setVisibility(View.GONE);
                // IME
                z1RealInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1ImagInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                naturalInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Hints
                z1Label.setText(Html.fromHtml(getResources().getString(R.string.formula_var_complex_z)));
                z1RealLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z_r_hint)));
                z1ImagLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z_i_hint)));
                // The exponent hint switches to the power text; case 10 sets it back to the
                // power-of-i text.
                naturalLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_complex_power)));

                z1RealInput.requestFocus();
                animateView(equationButton);
                return;
            // Case 10 hides the Z1 row too, because only the exponent is read; it also returns
            // early to keep its own settings.
            case 10: // 10 - i exponent
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[10]));
                headerText.setText(res.getString(operationTitles[10]));
                formulaTitle = res.getString(operationSymbols[10]);
                // Visibility
                z1Row.setVisibility(View.GONE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.VISIBLE);
                spinnerRow.setVisibility(View.GONE);
                // IME
                z1RealInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1ImagInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
                naturalInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                naturalLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_complex_power_of_i)));
                naturalInput.requestFocus();

                animateView(equationButton);
                return;
            case 11: // 11 - rect to polar
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[11]));
                headerText.setText(res.getString(operationTitles[11]));
                formulaTitle = res.getString(operationSymbols[11]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            case 12: // 12 - rect to trig
                equationButton.setImageDrawable(ContextCompat.getDrawable(context, operationIcons[12]));
                headerText.setText(res.getString(operationTitles[12]));
                formulaTitle = res.getString(operationSymbols[12]);
                // Visibility
                z1Row.setVisibility(View.VISIBLE);
                z2Row.setVisibility(View.GONE);
                naturalRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                break;
            // Any other operation value changes nothing in the layout and only plays the
            // equation-button animation.
            default:
                animateView(equationButton);
                return;
        }

        // The switch only falls through to here for cases 0 to 8, 11 and 12, so operation <= 3
        // picks exactly the binary cases.
        if (operation <= 3) {
            // Setting two complex numbers for the binary operations
            // IME
            z1RealInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            z1ImagInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            z2RealInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // Done sits on the last Z2 field, so pressing it there calls calculate through
            // onEditorAction, while the exponent field gets no action.
            z2ImagInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            naturalInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            // Hints
            z1Label.setText(Html.fromHtml(getResources().getString(R.string.formula_var_complex_z_1)));
            z2Label.setText(Html.fromHtml(getResources().getString(R.string.formula_var_complex_z_2)));
            z1RealLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z1_r_hint)));
            z1ImagLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z1_i_hint)));
            z2RealLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z2_r_hint)));
            z2ImagLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z2_i_hint)));
        } else {
            // Setting one complex number for the unary operations
            // IME
            z1RealInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // For one operand, Done moves to Z1 imaginary, which is the last field read by these
            // operations.
            z1ImagInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            naturalInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            // Hints
            z1Label.setText(Html.fromHtml(getResources().getString(R.string.formula_var_complex_z)));
            z1RealLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z_r_hint)));
            z1ImagLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z_i_hint)));
        }

        // Focus returns to the first operand and the equation icon is animated after every layout
        // change that reaches this point.
        z1RealInput.requestFocus();
        animateView(equationButton);
    }

    /**
     * Shows an error message on the given input layout
     * and clears the result.
     *
     * @param context Context of the host activity.
     * @param layout  The TextInputLayout object to display the error on.
     * @param error   The error message to display in the UI.
     */
    public final void showInputError(Context context, TextInputLayout layout, String error) {
        // The message is shown on the given layout and that layout gets focus. The keyboard is
        // hidden, and showResult(null) blanks the answer, hides the chalkboard and hides copy.
        layout.setError(error);
        layout.requestFocus();
        hideKeyboard(context, layout);
        showResult(null);
    }

    /**
     * Shows the result.
     *
     * @param result The result to display.
     */
    public final void showResult(@Nullable String result) {
        // A null result resets the display, which is how showInputError and reset clear it; any
        // other value is shown.
        if (result != null) {
            // Roots text is shown as HTML as it is. Every other result is wrapped by formatResult
            // with formulaTitle first.
            if (operation == 8)
                answerView.setText(Html.fromHtml(result));
            else
                answerView.setText(Html.fromHtml(formatResult(formulaTitle, result)));

            ((FormulaActivity) context).collapseAppBar();
            // The keyboard is hidden through z2ImagInput for every operation, whichever field was
            // in use.
            hideKeyboard(context, z2ImagInput);
            // A successful result clears all errors, including ones left on fields from earlier
            // failures.
            clearErrors();

            chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard button gets its click listener only while a result is shown; the else
            // branch removes it again.
            chalkboardButton.setOnClickListener(this);
        } else { // Reverting the values
            // The dash matches the "-" that reset stores in resultText.
            answerView.setText("-");

            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);

            // Copy is hidden on every reset; the calculations that save history turn it back on
            // after showing their result.
            copyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The options menu (erase) is turned on once the host activity has been created.
        setHasOptionsMenu(true);
    }

    /**
     * Adds the formula menu, whose erase item is handled in onOptionsItemSelected.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only looked up here. Every listener is attached in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_formula_complex_algebraic, container, false);
        // Image buttons
        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);
        z1InfoButton = view.findViewById(R.id.imb_var_complex_algebraic_z1);
        z2InfoButton = view.findViewById(R.id.imb_var_complex_algebraic_z2);
        // Text views
        z1Label = view.findViewById(R.id.txv_var_complex_algebraic_z1);
        z2Label = view.findViewById(R.id.txv_var_complex_algebraic_z2);
        // These two labels are set only once, in onViewCreated; updateForOperation never changes
        // them.
        powerIndexLabel = view.findViewById(R.id.txv_var_natural_unsigned_1);
        rootsIndexLabel = view.findViewById(R.id.txv_var_spinner_n);
        headerText = view.findViewById(R.id.txv_header_unknown);
        answerView = view.findViewById(R.id.txv_game_result_answer);
        // Rows
        z1Row = view.findViewById(R.id.lnl_var_complex_algebraic_z1);
        z2Row = view.findViewById(R.id.lnl_var_complex_algebraic_z2);
        naturalRow = view.findViewById(R.id.lnl_var_natural_unsigned_1);
        spinnerRow = view.findViewById(R.id.lnl_var_spinner_n);
        chalkboardLayout = view.findViewById(R.id.lnl_chalkboard);
        // Inputs
        z1RealInput = view.findViewById(R.id.tie_var_complex_algebraic_z1_r);
        z1ImagInput = view.findViewById(R.id.tie_var_complex_algebraic_z1_i);
        z2RealInput = view.findViewById(R.id.tie_var_complex_algebraic_z2_r);
        z2ImagInput = view.findViewById(R.id.tie_var_complex_algebraic_z2_i);
        naturalInput = view.findViewById(R.id.tie_var_natural_unsigned_1);
        // Layouts
        z1RealLayout = view.findViewById(R.id.til_var_complex_algebraic_z1_r);
        z1ImagLayout = view.findViewById(R.id.til_var_complex_algebraic_z1_i);
        z2RealLayout = view.findViewById(R.id.til_var_complex_algebraic_z2_r);
        z2ImagLayout = view.findViewById(R.id.til_var_complex_algebraic_z2_i);
        naturalLayout = view.findViewById(R.id.til_var_natural_unsigned_1);
        // Spinners
        rootsSpinner = view.findViewById(R.id.spn_var_spinner_n);
        // Buttons
        calcButton = view.findViewById(R.id.btn_calc);
        // Views are cached in fields here, so every method that touches them relies on
        // onCreateView having run.
        chalkboardButton = view.findViewById(R.id.btn_chalkboard);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Erase runs reset and consumes the item. Any other item returns false, so it is left for
        // other handlers.
        if (item.getItemId() == R.id.action_erase) {
            reset();
            return true;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.formula_complex));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_complex_algebraic);

        // Labels and hints start with the two-operand Z1 and Z2 texts and the power-of-i exponent
        // hint. updateForOperation overwrites whatever the current operation needs.
        z1Label.setText(Html.fromHtml(getResources().getString(R.string.formula_var_complex_z_1)));
        z2Label.setText(Html.fromHtml(getResources().getString(R.string.formula_var_complex_z_2)));
        powerIndexLabel.setText(Html.fromHtml(getResources().getString(R.string.formula_var_power_index_symbol)));
        rootsIndexLabel.setText(Html.fromHtml(getResources().getString(R.string.formula_var_roots_index_symbol)));

        z1RealLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z1_r_hint)));
        z1ImagLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z1_i_hint)));
        z2RealLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z2_r_hint)));
        z2ImagLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_z2_i_hint)));
        naturalLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_complex_power_of_i)));

        // Listeners
        equationButton.setOnClickListener(this);
        // Equation, copy and calc taps go to onClick; the chalkboard button is wired only later,
        // in showResult.
        copyButton.setOnClickListener(this);
        z1InfoButton.setOnClickListener(infoClickListener);
        z2InfoButton.setOnClickListener(infoClickListener);
        // Long click tool tip
        copyButton.setOnLongClickListener(longClickListener);
        z1InfoButton.setOnLongClickListener(longClickListener);
        z2InfoButton.setOnLongClickListener(longClickListener);
        // Key listeners
        z1RealInput.setOnEditorActionListener(this);
        // Every input sends its editor actions to onEditorAction and its text edits to
        // afterTextChanged on this fragment.
        z1RealInput.addTextChangedListener(this);
        z1ImagInput.setOnEditorActionListener(this);
        z1ImagInput.addTextChangedListener(this);
        z2RealInput.setOnEditorActionListener(this);
        z2RealInput.addTextChangedListener(this);
        z2ImagInput.setOnEditorActionListener(this);
        z2ImagInput.addTextChangedListener(this);
        naturalInput.setOnEditorActionListener(this);
        naturalInput.addTextChangedListener(this);
        // memory is created after the listeners and before updateForOperation and reset, so it
        // exists before any calculation can run.
        calcButton.setOnClickListener(this);

        // Initializing history handler
        memory = new MemoryStore(context);

        // updateForOperation must run after the binary defaults set above, because it replaces
        // them for the other operations. reset then empties the inputs and the result, so each
        // new view starts with blank fields.
        updateForOperation();
        reset();
    }

    /**
     * The field is found by comparing the Editable with each input's getEditableText. The four
     * operand fields get message 6 once they reach the LIMIT_REAL length. The exponent field is
     * excluded from that branch and gets message 5 at LIMIT_SHORT.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // Showing character error when invalid value is entered
        if (editable.length() >= getLengthLimit(LIMIT_REAL) && editable != naturalInput.getEditableText()) {
            // Only the field that reached the limit is marked; errors already on the other fields
            // stay as they are.
            if (editable == z1RealInput.getEditableText()) { // Check for Z1 real
                z1RealLayout.setError(getErrorMessage(6));
            } else if (editable == z1ImagInput.getEditableText()) { // Check for Z1 imag
                z1ImagLayout.setError(getErrorMessage(6));
            } else if (editable == z2RealInput.getEditableText()) { // Check for Z2 real
                z2RealLayout.setError(getErrorMessage(6));
            } else if (editable == z2ImagInput.getEditableText()) { // Check for Z2 imag
                z2ImagLayout.setError(getErrorMessage(6));
            }
        } else if (editable.length() >= getLengthLimit(LIMIT_SHORT)) {
            // The length check here applies to any field, but only the exponent field is marked.
            if (editable == naturalInput.getEditableText()) { // Check for N natural
                naturalLayout.setError(getErrorMessage(5));
            }
        } else {
            // Text shorter than both limits clears the errors of all five layouts, not just the
            // one being edited.
            clearErrors();
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {/*Nothing here*/}

    /**
     * The host passes the chosen position, which becomes the operation index directly.
     * updateForOperation runs first so formulaTitle and the rows match the new mode, and reset
     * then empties the inputs and the answer.
     */
    @Override
    public final void onModeChanged(int position) {
        operation = position;
        updateForOperation();
        reset();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_calc) {
            // Each button gets its own code, 0 for calc, 1 for equation, 2 for chalkboard and 3
            // for copy, in a FormulaAnimEndListener that is passed with the button to
            // ViewUtils.animateClick.
            ViewUtils.animateClick(calcButton, new FormulaAnimEndListener(this, 0));
        } else if (id == R.id.imb_equation) {
            ViewUtils.animateClick(equationButton, new FormulaAnimEndListener(this, 1));
        } else if (id == R.id.btn_chalkboard) { // Chalkboard
            ViewUtils.animateClick(chalkboardButton, new FormulaAnimEndListener(this, 2));
        } else if (id == R.id.imb_copy) {
            ViewUtils.animateClick(copyButton, new FormulaAnimEndListener(this, 3));
        }
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only Done calculates; the fields that carry Done are chosen per operation in
        // updateForOperation.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            calculate();
            return true;
        }
        // Returning false for Next and None leaves those actions to the framework's default
        // handling, such as moving focus.
        return false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // All five inputs are passed to allFilled, whatever the operation. If it accepts them the
        // current operation is calculated; otherwise the result is cleared.
        if (allFilled(new TextInputEditText[]{z1RealInput, z1ImagInput, z2RealInput, z2ImagInput, naturalInput}))
            calculate();
        else
            showResult(null);
    }

    /**
     * Required by OnItemSelectedListener; there is nothing to do when the selection is cleared.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {/*Nothing here*/}

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {/*Nothing here*/}

    /**
     * Resets the values on the calculator
     */
    public final void reset() {
        // Value of the parameters
        real1 = 0.0;
        // The shared operands and the exponent go back to 0.0; imag2 needs no reset because it
        // only exists inside the binary cases.
        imag1 = 0.0;
        real2 = 0.0;
        exponent = 0.0;
        // Zero is below the smallest degree, 2, that solveRoots ever sets.
        rootsIndex = 0;
        // The texts return to their starting values, matching what showResult(null) puts in
        // answerView.
        resultText = "-";
        solutionText = "";
        resultExpression = "";

        // UI
        z1RealInput.setText("");
        // Each setText here also runs afterTextChanged through the watcher registered in
        // onViewCreated.
        z1ImagInput.setText("");
        z2RealInput.setText("");
        z2ImagInput.setText("");
        naturalInput.setText("");

        // Blanks the answer, hides the chalkboard and copy, and removes the chalkboard listener.
        showResult(null);
        clearErrors();
        // Focus goes to Z1 real even for the power-of-i mode, which hides that row.
        z1RealInput.requestFocus();
    }

    /**
     * Clears the error messages
     * from all text input layouts.
     */
    public final void clearErrors() {
        // Clearing the messages alone leaves each layout in its error state; the calls below turn
        // that state off too.
        z1RealLayout.setError(null);
        z1ImagLayout.setError(null);
        z2RealLayout.setError(null);
        z2ImagLayout.setError(null);
        naturalLayout.setError(null);
        // Error state is turned off for all five layouts, whichever operation is active.
        z1RealLayout.setErrorEnabled(false);
        z1ImagLayout.setErrorEnabled(false);
        z2RealLayout.setErrorEnabled(false);
        z2ImagLayout.setErrorEnabled(false);
        naturalLayout.setErrorEnabled(false);
    }
}
