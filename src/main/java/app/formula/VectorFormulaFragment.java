/*
 * Drives a two-dimensional vector calculator screen that reads vector a, vector b and a scalar k
 * from text fields, then runs one of nine operations chosen by the operation index. onAttach keeps
 * the host context, and onCreateView looks up the widgets. onViewCreated wires the listeners,
 * creates the MemoryStore, applies the operation's layout and then resets. Keyboard Done and
 * selection events call calculate, while button clicks are handed to
 * HarmonicFormulaActionListener. calculate parses the inputs into the Double fields, builds
 * Vector2D objects, fills resultValue, stepsText and copyText, saves a history entry and calls
 * showResult; onModeChanged must set the operation before it refreshes the layout and resets.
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
import android.widget.TextView;

import app.history.MemoryStore;

import app.actionbar.ClickDispatcher;
import app.base.BaseFragment;
import androidx.core.content.ContextCompat;
import app.history.HistoryItem;
import app.html.CommonUtils;
import app.util.NumberParser;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.text.HtmlBuilder;
import app.util.ViewUtils;
import app.vector.Vector2D;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One instance listens to mode changes, clicks, editor actions, selections and text changes. Each
 * callback therefore tells its sources apart by view id or by comparing Editable instances.
 * Widgets and parsed values live in public fields shared by every method.
 */
public class VectorFormulaFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * This is index 0 of each operation array, the addition entries, so a new fragment starts on
     * addition until onModeChanged picks another operation.
     */
    public static final int DEFAULT_OPERATION = 0;

    /**
     * Assigned in onAttach only when the host implements FormulaChoiceListener. Otherwise
     * attaching throws, so this field is non-null after a successful attach.
     */
    public FormulaChoiceListener listener;
    /**
     * Replaced by a new MemoryStore in each onViewCreated. Vector results are saved through
     * saveVector2d and angle results through saveNumber, while scalar results go through
     * addHistoryEntry instead.
     */
    public MemoryStore memory;
    /**
     * The host passed to onAttach. It is cast to FormulaActivity in showResult and onViewCreated,
     * so the host must be that activity as well as a FormulaChoiceListener, or those casts throw
     * ClassCastException.
     */
    public Context context;
    /**
     * The parsed inputs are boxed Doubles and stay null until the first reset. A value keeps its
     * last parse across calculations: operations that skip a field, such as 3 and 5 for the b
     * fields, leave its old value in place.
     */
    public Double axValue;
    public Double ayValue;
    public Double bxValue;
    public Double byValue;
    /**
     * Read only by operation 2, which parses it from kInput.
     */
    public Double scalar;
    /**
     * The result symbol for the current operation, set by updateOperationUi. formatResult prefixes
     * it to the result both on screen and in history labels.
     */
    public String title;
    /**
     * The text of the last successful result, or "-" after reset. A failed calculation clears the
     * display but leaves this field unchanged.
     */
    public String resultValue;
    /**
     * HTML steps for the last successful calculation. Most cases build them with a StringBuilder,
     * while operations 5, 7 and 8 take them from Vector2D. The field is empty after reset.
     */
    public String stepsText;
    /**
     * The clipboard form of the result: a serialized vector for vector results, or a
     * ViewUtils.formatNumber string for number results. The field is empty after reset.
     */
    public String copyText;
    /**
     * Widget references, all filled in onCreateView and null before it, so every method that
     * touches them must run after the view exists.
     */
    public TextView headerText;
    public TextView varALabel;
    public TextView varBLabel;
    public TextView kLabel;
    public TextView answerText;
    public ImageButton equationButton;
    public ImageButton copyButton;
    public ImageButton varAButton;
    public ImageButton varBButton;
    /**
     * Toggled by updateOperationUi: vectorBLayout holds the b fields and realLayout holds the k
     * field.
     */
    public LinearLayout vectorBLayout;
    public LinearLayout realLayout;
    /**
     * Visible only while a result is displayed. showResult switches it together with the
     * chalkboard click listener.
     */
    public LinearLayout chalkboardLayout;
    public TextInputEditText axInput;
    public TextInputEditText ayInput;
    public TextInputEditText bxInput;
    public TextInputEditText byInput;
    public TextInputEditText kInput;
    public TextInputLayout axLayout;
    public TextInputLayout ayLayout;
    public TextInputLayout bxLayout;
    public TextInputLayout byLayout;
    public TextInputLayout kLayout;
    public Button calcButton;
    public Button chalkboardButton;
    /**
     * The expected range is 0 to 8, matching the array indexes. Any other value makes calculate do
     * nothing, since its switch has no default. It also makes updateOperationUi only animate the
     * equation button.
     */
    public int operation = DEFAULT_OPERATION;
    /**
     * These three arrays are parallel and indexed by the operation value. All must keep nine
     * entries in the same order as the switch cases in calculate and updateOperationUi.
     */
    public final int[] operationIcons = { R.drawable.img_calc_vector_2d_add, R.drawable.img_calc_vector_2d_sub, R.drawable.img_calc_vector_2d_multiply_by_k, R.drawable.img_calc_vector_2d_modulus, R.drawable.img_calc_vector_2d_dot_product, R.drawable.img_calc_vector_2d_direction_vector, R.drawable.img_calc_vector_2d_distance, R.drawable.img_calc_vector_2d_angle, R.drawable.img_calc_vector_2d_projection };
    public final int[] operationTitles = { R.string.formula_vector_2d_add, R.string.formula_vector_2d_sub, R.string.formula_vector_2d_mul_k, R.string.formula_vector_2d_modulus, R.string.formula_vector_2d_dot_product, R.string.formula_vector_2d_direction_vector, R.string.formula_vector_2d_distance, R.string.formula_vector_2d_angle, R.string.formula_vector_2d_projection };
    /**
     * Operations 0, 1 and 2 share one symbol resource, so their result prefixes look alike and
     * only the header text tells them apart.
     */
    public final int[] operationSymbols = { R.string.formula_var_v_symbol, R.string.formula_var_v_symbol, R.string.formula_var_v_symbol, R.string.formula_var_a_mod_symbol, R.string.formula_var_k_symbol, R.string.formula_var_u_symbol, R.string.formula_var_distance_ab_symbol, R.string.formula_var_theta_symbol, R.string.formula_var_proj_ab_symbol};
    /**
     * One dispatcher instance, built with this fragment, is shared by the a and b variable
     * buttons.
     */
    public final ClickDispatcher varClickListener = new ClickDispatcher(23, this);
    /**
     * A single instance handles long clicks on the copy button and on both variable buttons.
     */
    public final LongClickCopyListener varLongClickListener = new LongClickCopyListener(this, 2);

    /**
     * Runs the operation selected by the operation field, numbered 0 to 8. Inputs are parsed in
     * the order ax, ay, bx, by (or k for operation 2). The first field that fails gets the error
     * and the method returns. Fields parsed before the failure keep their new values, and the
     * shown result is cleared.
     */
    public final void calculate() {
        // Declared once before the switch because all cases share one block scope. Declaring a or
        // b inside two cases would be a duplicate-variable compile error.
        Vector2D a;
        Vector2D b;

        // Each case parses only the inputs it needs, in field order. It then builds the vectors,
        // fills the three result strings, stores history and shows the result. Cases 7 and 8 hand
        // all of that to their own methods.
        switch (operation) {
            case 0:
                // Either caught exception puts the shared error text on ax's layout and returns
                // before any vector exists, so nothing is shown or saved for this attempt.
                try {
                    this.axValue = NumberParser.parse(this.axInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.axLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.ayValue = NumberParser.parse(this.ayInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.bxValue = NumberParser.parse(this.bxInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.bxLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.byValue = NumberParser.parse(this.byInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.byLayout, this.getErrorMessage(1));
                    return;
                }

                // Each Vector2D receives the context, and then its components are assigned
                // directly from the parsed fields.
                a = new Vector2D(this.context);
                a.x = this.axValue;
                a.y = this.ayValue;
                b = new Vector2D(this.context);
                b.x = this.bxValue;
                b.y = this.byValue;

                // The sum is computed again for the last step line and for copyText rather than
                // kept in a variable.
                this.resultValue = a.add(b).toString();

                // The steps are built as HTML, with bold tags, <br /> line breaks and <sub><small>
                // for component indexes.
                StringBuilder solution = new StringBuilder();
                Resources resources = context.getResources();
                // toUpperCase() without arguments uses the device's default locale, so the
                // capitalized title follows that locale's rules.
                solution.append("<b>" + resources.getString(R.string.formula_vector_2d_add).toUpperCase() + "</b><br /><br />");
                // The input heading goes before the vector lines and the solution heading after
                // them; every case built here keeps this order.
                CommonUtils.appendUpperResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", solution);
                solution.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
                solution.append("<b>a</b> = " + a + "<br /><br />");
                // The outer append runs only after the whole inner chain is evaluated. Anything
                // appendAndCreate writes into solution therefore lands before the line that begins
                // with "b = ".
                solution.append(HtmlBuilder.appendAndCreate(solution, "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b><br />", "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());
                CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", solution);
                // Example: a = (1, 2) and b = (3, -4) give v = [1 + (3)]i + [2 + (-4)]j, then v =
                // 4i + (-2)j.
                solution.append(HtmlBuilder.appendAndCreate(solution, "<b>v</b> = <b>a</b> + <b>b</b><br /><b>v</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>) + (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b>)<br />", "<b>v</b> = [").append(qa.b(a.getX())).append("<b>i</b> + (").append(qa.b(a.getY())).append(")<b>j</b>] + [").append(qa.b(b.getX())).append("<b>i</b> + (").append(qa.b(b.getY())).append(")<b>j</b>]<br />").toString());
                // Groups the components by axis, with the b values in parentheses so that a
                // negative value reads as (-4) rather than as a bare minus after the plus.
                solution.append("<b>v</b> = [" + qa.b(a.getX()) + " + (" + qa.b(b.getX()) + ")]<b>i</b> + [" + qa.b(a.getY()) + " + (" + qa.b(b.getY()) + ")]<b>j</b><br />");
                // These sums are done here on raw doubles, separately from a.add(b), and only then
                // formatted for display.
                solution.append("<b>v</b> = " + qa.b(a.getX() + b.getX()) + "<b>i</b> + (" + qa.b(a.getY() + b.getY()) + ")<b>j</b><br />");
                solution.append("<b>v</b> = " + a.add(b).toString() + "<br />");
                // stepsText and copyText are set before saving and displaying, so the saved entry
                // and any later copy use this run's values.
                this.stepsText = solution.toString();
                this.copyText = a.add(b).serialize();
                // Vector results are stored as item type 4, holding the formatted title and result
                // plus the serialized vector as the copy text.
                this.memory.saveVector2d(new HistoryItem(MemoryStore.TYPE_VECTOR_2D, this.formatResult(this.title, this.resultValue), this.copyText));
                // showResult with a non-null result never touches the copy button, so each
                // successful case has to show it itself. showResult(null) hides it again.
                this.copyButton.setVisibility(View.VISIBLE);
                // Renders the title-prefixed result, hides the keyboard, clears all errors and
                // shows the chalkboard.
                this.showResult(this.resultValue);
                break;

            // Subtraction follows the same path as case 0 for parsing, error handling, storage and
            // display; only the operator and the title change.
            case 1:
                try {
                    this.axValue = NumberParser.parse(this.axInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.axLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.ayValue = NumberParser.parse(this.ayInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.bxValue = NumberParser.parse(this.bxInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.bxLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.byValue = NumberParser.parse(this.byInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.byLayout, this.getErrorMessage(1));
                    return;
                }

                a = new Vector2D(this.context);
                a.x = this.axValue;
                a.y = this.ayValue;
                b = new Vector2D(this.context);
                b.x = this.bxValue;
                b.y = this.byValue;

                // The order is a minus b, so swapping the inputs flips the sign of both
                // components.
                this.resultValue = a.subtract(b).toString();

                // The variable is declared in case 0 but must be assigned here, because jumping
                // straight to this case skips the assignment in case 0.
                solution = new StringBuilder();
                resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_vector_2d_sub).toUpperCase() + "</b><br /><br />");
                CommonUtils.appendUpperResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", solution);
                solution.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
                solution.append("<b>a</b> = " + a + "<br /><br />");
                solution.append(HtmlBuilder.appendAndCreate(solution, "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b><br />", "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());
                CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", solution);
                // Example: a = (5, 1) and b = (2, 3) give v = [5 - (2)]i + [1 - (3)]j, then v = 3i
                // + (-2)j.
                solution.append(HtmlBuilder.appendAndCreate(solution, "<b>v</b> = <b>a</b> - <b>b</b><br /><b>v</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>) - (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b>)<br />", "<b>v</b> = [").append(qa.b(a.getX())).append("<b>i</b> + (").append(qa.b(a.getY())).append(")<b>j</b>] - [").append(qa.b(b.getX())).append("<b>i</b> + (").append(qa.b(b.getY())).append(")<b>j</b>]<br />").toString());
                solution.append("<b>v</b> = [" + qa.b(a.getX()) + " - (" + qa.b(b.getX()) + ")]<b>i</b> + [" + qa.b(a.getY()) + " - (" + qa.b(b.getY()) + ")]<b>j</b><br />");
                solution.append("<b>v</b> = " + qa.b(a.getX() - b.getX()) + "<b>i</b> + (" + qa.b(a.getY() - b.getY()) + ")<b>j</b><br />");
                solution.append("<b>v</b> = " + a.subtract(b).toString() + "<br />");
                this.stepsText = solution.toString();
                this.copyText = a.subtract(b).serialize();
                this.memory.saveVector2d(new HistoryItem(MemoryStore.TYPE_VECTOR_2D, this.formatResult(this.title, this.resultValue), this.copyText));
                this.copyButton.setVisibility(View.VISIBLE);
                this.showResult(this.resultValue);
                break;

            // Scales a by k and reads only ax, ay and k.
            case 2:
                try {
                    this.axValue = NumberParser.parse(this.axInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.axLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.ayValue = NumberParser.parse(this.ayInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    // k is parsed last, so a bad ax or ay is reported first even when k is also
                    // invalid.
                    this.scalar = NumberParser.parse(this.kInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.kLayout, this.getErrorMessage(1));
                    return;
                }

                // Operation 2 uses only a and k. The b inputs are neither parsed nor checked.
                a = new Vector2D(this.context);
                a.x = this.axValue;
                a.y = this.ayValue;

                // scale is called again for the last step line and for copyText.
                this.resultValue = a.scale(this.scalar).toString();

                solution = new StringBuilder();
                resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_vector_2d_mul_k).toUpperCase() + "</b><br /><br />");
                CommonUtils.appendUpperResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", solution);
                solution.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
                solution.append("<b>a</b> = " + a + "<br /><br />");
                // Argument evaluation runs appendDoubleAndCreate first, so the "k = " line lands at the
                // end of the input section, before the solution header.
                CommonUtils.appendUpperResource(resources, R.string.formula_solution, CommonUtils.appendDoubleAndCreate(this.scalar, new StringBuilder("k = "), "<br /><br />", solution, "<b>"), "</b><br /><br />", solution);
                // Example: k = 2 and a = (1, -3) gives v = 2•[1i + (-3)j], then v = [2•(1)]i +
                // [2•(-3)]j, and the final line shows the scaled vector 2i + (-6)j.
                solution.append(HtmlBuilder.appendAndCreate(solution, HtmlBuilder.appendAndCreate(solution, "<b>v</b> = k•<b>a</b><br /><b>v</b> = k•(a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>)<br />", "<b>v</b> = ").append(qa.b(this.scalar)).append("•[").append(qa.b(a.getX())).append("<b>i</b> + (").append(qa.b(a.getY())).append(")<b>j</b>]<br />").toString(), "<b>v</b> = [").append(qa.b(this.scalar)).append("•(").append(qa.b(a.getX())).append(")]<b>i</b> + [").append(qa.b(this.scalar)).append("•(").append(qa.b(a.getY())).append(")]<b>j</b><br />").toString());
                // The final line uses Vector2D's own toString, the same form stored in
                // resultValue.
                solution.append("<b>v</b> = " + a.scale(this.scalar).toString() + "<br />");
                this.stepsText = solution.toString();
                this.copyText = a.scale(this.scalar).serialize();
                this.memory.saveVector2d(new HistoryItem(MemoryStore.TYPE_VECTOR_2D, this.formatResult(this.title, this.resultValue), this.copyText));
                this.copyButton.setVisibility(View.VISIBLE);
                this.showResult(this.resultValue);
                break;

            // Operation 3 reads only ax and ay, so whatever text the b and k fields hold does not
            // affect it.
            case 3:
                try {
                    this.axValue = NumberParser.parse(this.axInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.axLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.ayValue = NumberParser.parse(this.ayInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
                    return;
                }

                a = new Vector2D(this.context);
                a.x = this.axValue;
                a.y = this.ayValue;

                // The displayed result uses formatDouble, while the clipboard text uses
                // formatForCopy on the same length.
                this.resultValue = qa.b(a.length());

                solution = new StringBuilder();
                resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_vector_2d_modulus).toUpperCase() + "</b><br /><br />");
                CommonUtils.appendUpperResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", solution);
                solution.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
                solution.append("<b>a</b> = " + a + "<br /><br />");
                CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", solution);
                // Example: a = (3, 4) gives √[(3)² + (4)²], then √(9 + 16), then √25, then 5.
                solution.append(HtmlBuilder.appendAndCreate(solution, "||<b>a</b>|| = √(a<sub><small>x</small></sub>² + a<sub><small>y</small></sub>²)<br />", "||<b>a</b>|| = √[(").append(qa.b(a.getX())).append(")² + (").append(qa.b(a.getY())).append(")²]<br />").toString());
                solution.append("||<b>a</b>|| = √(" + qa.b(a.getX() * a.getX()) + " + " + qa.b(a.getY() * a.getY()) + ")<br />");
                solution.append("||<b>a</b>|| = √" + qa.b((a.getX() * a.getX()) + (a.getY() * a.getY())) + "<br />");
                solution.append("||<b>a</b>|| = " + qa.b(a.length()) + "<br />");
                this.stepsText = solution.toString();
                // The copied text goes through ViewUtils.formatNumber, which is different code
                // from the call that produced resultValue.
                this.copyText = ViewUtils.formatNumber(a.length());
                // Scalar results are stored through addHistoryEntry with the raw double, not as a
                // HistoryItem.
                this.addHistoryEntry(this.title, a.length());
                this.copyButton.setVisibility(View.VISIBLE);
                this.showResult(this.resultValue);
                break;

            // A dot product of a and b. The result is a number, so like case 3 it is stored with
            // addHistoryEntry rather than as a vector item.
            case 4:
                try {
                    this.axValue = NumberParser.parse(this.axInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.axLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.ayValue = NumberParser.parse(this.ayInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.bxValue = NumberParser.parse(this.bxInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.bxLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.byValue = NumberParser.parse(this.byInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.byLayout, this.getErrorMessage(1));
                    return;
                }

                a = new Vector2D(this.context);
                a.x = this.axValue;
                a.y = this.ayValue;
                b = new Vector2D(this.context);
                b.x = this.bxValue;
                b.y = this.byValue;

                // dot is called again for the steps, the copy text and the history entry rather
                // than cached.
                this.resultValue = qa.b(a.dot(b));

                solution = new StringBuilder();
                resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_vector_2d_dot_product).toUpperCase() + "</b><br /><br />");
                CommonUtils.appendUpperResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", solution);
                solution.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
                solution.append("<b>a</b> = " + a + "<br /><br />");
                solution.append(HtmlBuilder.appendAndCreate(solution, "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b><br />", "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());
                CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", solution);
                // Example: a = (1, 2) and b = (3, 4) give [1 • (3)] + [2 • (4)], then 3 + (8),
                // then 11.
                solution.append(HtmlBuilder.appendAndCreate(solution, "<b>v</b> = <b>a</b> • <b>b</b><br /><b>v</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>) • (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b>)<br />", "<b>v</b> = [").append(qa.b(a.getX())).append("<b>i</b> + (").append(qa.b(a.getY())).append(")<b>j</b>] • [").append(qa.b(b.getX())).append("<b>i</b> + (").append(qa.b(b.getY())).append(")<b>j</b>]<br />").toString());
                solution.append("<b>v</b> = [" + qa.b(a.getX()) + " • (" + qa.b(b.getX()) + ")] + [" + qa.b(a.getY()) + " • (" + qa.b(b.getY()) + ")]<br />");
                // The two products are computed as raw doubles. For a = (2, -1) and b = (3, 5)
                // they are 6 and -5, and the final line holds 1.
                solution.append("<b>v</b> = " + qa.b(a.getX() * b.getX()) + " + (" + qa.b(a.getY() * b.getY()) + ")<br />");
                solution.append("<b>v</b> = " + qa.b(a.dot(b)) + "<br />");
                this.stepsText = solution.toString();
                this.copyText = ViewUtils.formatNumber(a.dot(b));
                this.addHistoryEntry(this.title, a.dot(b));
                this.copyButton.setVisibility(View.VISIBLE);
                this.showResult(this.resultValue);
                break;

            // Operation 5 reads only a. Its result, steps and copy text all come from Vector2D's
            // normalize and normalizeSolution.
            case 5:
                try {
                    this.axValue = NumberParser.parse(this.axInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.axLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.ayValue = NumberParser.parse(this.ayInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
                    return;
                }

                // The steps text for this operation comes from the vector itself, not from the
                // builder used in the other cases.
                try {
                    // The vector is built inside the try, so an ArithmeticException from normalize
                    // or normalizeSolution is handled here.
                    a = new Vector2D(this.context);
                    a.x = this.axValue;
                    a.y = this.ayValue;

                    // If normalize throws, resultValue, stepsText and copyText keep their earlier
                    // values and no history is written; showError only clears the display.
                    this.resultValue = a.normalize().toString();
                    this.stepsText = a.normalizeSolution();
                    this.copyText = a.normalize().serialize();
                    // Stored as a vector item, like cases 0 to 2.
                    this.memory.saveVector2d(new HistoryItem(MemoryStore.TYPE_VECTOR_2D, this.formatResult(this.title, this.resultValue), this.copyText));
                    this.copyButton.setVisibility(View.VISIBLE);
                    this.showResult(this.resultValue);
                } catch (ArithmeticException e) {
                    // The exception's message goes on both a fields, since a is the only input
                    // this operation reads.
                    this.showError(this.context, this.axLayout, e.getMessage());
                    this.showError(this.context, this.ayLayout, e.getMessage());
                }
                break;

            // The distance between a and b, which reads all four vector fields.
            case 6:
                try {
                    this.axValue = NumberParser.parse(this.axInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.axLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.ayValue = NumberParser.parse(this.ayInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.bxValue = NumberParser.parse(this.bxInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.bxLayout, this.getErrorMessage(1));
                    return;
                }

                try {
                    this.byValue = NumberParser.parse(this.byInput);
                } catch (NumberFormatException | NullPointerException e) {
                    this.showError(this.context, this.byLayout, this.getErrorMessage(1));
                    return;
                }

                a = new Vector2D(this.context);
                a.x = this.axValue;
                a.y = this.ayValue;
                b = new Vector2D(this.context);
                b.x = this.bxValue;
                b.y = this.byValue;

                // The distance is the length of a - b. Example: a = (4, 6) and b = (1, 2) give a -
                // b = (3, 4), then √(9 + 16) = 5.
                this.resultValue = qa.b(a.subtract(b).length());

                // The steps run through the difference, its components, their squares, the sum and
                // the final square root.
                solution = new StringBuilder();
                resources = context.getResources();
                solution.append("<b>" + resources.getString(R.string.formula_vector_2d_distance).toUpperCase() + "</b><br /><br />");
                CommonUtils.appendUpperResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", solution);
                solution.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b><br />");
                solution.append("<b>a</b> = " + a + "<br /><br />");
                solution.append(HtmlBuilder.appendAndCreate(solution, "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b><br />", "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());
                CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", solution);
                solution.append(HtmlBuilder.appendAndCreate(solution, "d(<b>a</b>,<b>b</b>) = || <b>a</b> - <b>b</b> ||<br />d(<b>a</b>,<b>b</b>) = || (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b>) - (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b>) ||<br />", "d(<b>a</b>,<b>b</b>) = || [").append(qa.b(a.getX())).append("<b>i</b> + (").append(qa.b(a.getY())).append(")<b>j</b>] - [").append(qa.b(b.getX())).append("<b>i</b> + (").append(qa.b(b.getY())).append(")<b>j</b>] ||<br />").toString());
                solution.append("d(<b>a</b>,<b>b</b>) = || [" + qa.b(a.getX()) + " - (" + qa.b(b.getX()) + ")]<b>i</b> + [" + qa.b(a.getY()) + " - (" + qa.b(b.getY()) + ")]<b>j</b> ||<br />");
                solution.append("d(<b>a</b>,<b>b</b>) = || " + qa.b(a.getX() - b.getX()) + "<b>i</b> + (" + qa.b(a.getY() - b.getY()) + ")<b>j</b> ||<br />");
                // The difference vector prints through its toString, the same form used for a and
                // b in the input section.
                solution.append("d(<b>a</b>,<b>b</b>) = || " + a.subtract(b) + " ||<br />");
                // a.subtract(b) is built anew for each component read on this line and the
                // following ones, rather than stored once.
                solution.append("d(<b>a</b>,<b>b</b>) = √[(" + qa.b(a.subtract(b).getX()) + ")² + (" + qa.b(a.subtract(b).getY()) + ")²]<br />");
                solution.append("d(<b>a</b>,<b>b</b>) = √(" + qa.b(a.subtract(b).getX() * a.subtract(b).getX()) + " + " + qa.b(a.subtract(b).getY() * a.subtract(b).getY()) + ")<br />");
                solution.append("d(<b>a</b>,<b>b</b>) = √" + qa.b((a.subtract(b).getX() * a.subtract(b).getX()) + (a.subtract(b).getY() * a.subtract(b).getY())) + "<br />");
                // Only this last line of the distance steps ends with an extra blank line.
                solution.append("d(<b>a</b>,<b>b</b>) = " + qa.b(a.subtract(b).length()) + "<br /><br />");
                this.stepsText = solution.toString();
                // The copied distance uses the same ViewUtils.formatNumber path that case 3 uses
                // for the length.
                this.copyText = ViewUtils.formatNumber(a.subtract(b).length());
                this.addHistoryEntry(this.title, a.subtract(b).length());
                this.copyButton.setVisibility(View.VISIBLE);
                this.showResult(this.resultValue);
                break;

            // calculateAngle parses, validates and displays on its own, so this case only
            // delegates.
            case 7:
                this.calculateAngle();
                break;

            // calculateProjection handles its own parsing, errors and display.
            case 8:
                this.calculateProjection();
                break;
        }
    }

    /**
     * Operation 7. It parses all four fields like calculate. The steps text comes from
     * dotProductSolution, and any exception from the vector code is caught here instead of
     * reaching the caller.
     */
    public final void calculateAngle() {
        // Parsing follows the same four-step pattern as calculate: the first bad field wins and
        // ends the method.
        try {
            this.axValue = NumberParser.parse(this.axInput);
        } catch (NumberFormatException | NullPointerException e) {
            this.showError(this.context, this.axLayout, this.getErrorMessage(1));
            return;
        }

        try {
            this.ayValue = NumberParser.parse(this.ayInput);
        } catch (NumberFormatException | NullPointerException e) {
            this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
            return;
        }

        try {
            this.bxValue = NumberParser.parse(this.bxInput);
        } catch (NumberFormatException | NullPointerException e) {
            this.showError(this.context, this.bxLayout, this.getErrorMessage(1));
            return;
        }

        try {
            this.byValue = NumberParser.parse(this.byInput);
        } catch (NumberFormatException | NullPointerException e) {
            this.showError(this.context, this.byLayout, this.getErrorMessage(1));
            return;
        }

        // The vectors are built inside the try, so an exception from angleTo or dotProductSolution
        // is handled below instead of leaving the method.
        try {
            Vector2D a = new Vector2D(this.context);
            a.x = this.axValue;
            a.y = this.ayValue;
            Vector2D b = new Vector2D(this.context);
            b.x = this.bxValue;
            b.y = this.byValue;

            // The degree sign is added only to the displayed text. copyText holds the angle
            // without it.
            this.resultValue = qa.b(a.angleTo(b)) + "°";
            this.stepsText = a.dotProductSolution(b);
            this.copyText = ViewUtils.formatNumber(a.angleTo(b));
            // Angle results go to history through j with item type 1. The other operations use k
            // with type 4 or addHistoryEntry.
            this.memory.saveNumber(new HistoryItem(MemoryStore.TYPE_NUMBER, this.formatResult(this.title, this.resultValue), this.copyText));
            this.copyButton.setVisibility(View.VISIBLE);
            this.showResult(this.resultValue);
        } catch (ArithmeticException e) {
            // A zero vector a is reported on a's fields, otherwise on b's
            if (this.axValue == 0 && this.ayValue == 0) {
                // Unboxing compares the values numerically. If angleTo throws for a = (0, 0), the
                // error goes on ax and ay; if it throws for a = (3, 4) with b = (0, 0), the error
                // goes on bx and by.
                this.showError(this.context, this.axLayout, e.getMessage());
                this.showError(this.context, this.ayLayout, e.getMessage());
            } else {
                this.showError(this.context, this.bxLayout, e.getMessage());
                this.showError(this.context, this.byLayout, e.getMessage());
            }
        } catch (Exception e) {
            // Any other exception marks only bx. If its message is null, setError(null) shows no
            // text, but showError still moves focus there and clears the result.
            this.showError(this.context, this.bxLayout, e.getMessage());
        }
    }

    /**
     * Operation 8. Only ArithmeticException is caught, so any other exception from project or
     * projectionSolution reaches the caller.
     */
    public final void calculateProjection() {
        // Uses the same four-field parse as calculateAngle, with the same rule that the first
        // failure stops everything.
        try {
            this.axValue = NumberParser.parse(this.axInput);
        } catch (NumberFormatException | NullPointerException e) {
            this.showError(this.context, this.axLayout, this.getErrorMessage(1));
            return;
        }

        try {
            this.ayValue = NumberParser.parse(this.ayInput);
        } catch (NumberFormatException | NullPointerException e) {
            this.showError(this.context, this.ayLayout, this.getErrorMessage(1));
            return;
        }

        try {
            this.bxValue = NumberParser.parse(this.bxInput);
        } catch (NumberFormatException | NullPointerException e) {
            this.showError(this.context, this.bxLayout, this.getErrorMessage(1));
            return;
        }

        try {
            this.byValue = NumberParser.parse(this.byInput);
        } catch (NumberFormatException | NullPointerException e) {
            this.showError(this.context, this.byLayout, this.getErrorMessage(1));
            return;
        }

        try {
            Vector2D a = new Vector2D(this.context);
            a.x = this.axValue;
            a.y = this.ayValue;
            Vector2D b = new Vector2D(this.context);
            b.x = this.bxValue;
            b.y = this.byValue;

            // project is computed twice, once for the displayed text and once for the serialized
            // copy.
            this.resultValue = a.project(b).toString();
            this.stepsText = a.projectionSolution(b);
            this.copyText = a.project(b).serialize();
            // Saved as a vector item, as in cases 0, 1, 2 and 5.
            this.memory.saveVector2d(new HistoryItem(MemoryStore.TYPE_VECTOR_2D, this.formatResult(this.title, this.resultValue), this.copyText));
            this.copyButton.setVisibility(View.VISIBLE);
            this.showResult(this.resultValue);
        } catch (ArithmeticException e) {
            // Every ArithmeticException caught here is put on a's fields, whichever vector was
            // involved.
            this.showError(this.context, this.axLayout, e.getMessage());
            this.showError(this.context, this.ayLayout, e.getMessage());
        }
    }

    /**
     * Returns the screen to its empty state. Clearing the inputs fires afterTextChanged for each
     * field, because the watchers are registered before the first reset. Errors are cleared
     * afterwards, and focus returns to ax.
     */
    public final void reset() {
        // All five values are zeroed, so none is null after a reset.
        this.axValue = this.ayValue = this.bxValue = this.byValue = this.scalar = 0D;
        // "-" matches the placeholder that showResult(null) writes.
        this.resultValue = "-";
        this.stepsText = this.copyText = "";
        // Each empty text has length 0, which is below both limits, so afterTextChanged runs
        // clearErrors once for each field.
        this.axInput.setText("");
        this.ayInput.setText("");
        this.bxInput.setText("");
        this.byInput.setText("");
        this.kInput.setText("");
        // Hides the chalkboard and copy button and detaches the chalkboard listener. resultValue
        // was already set to "-" above.
        showResult(null);
        clearErrors();
        // Focus returns to ax for every operation, since every layout keeps the a row visible.
        this.axInput.requestFocus();
    }

    /**
     * setErrorEnabled(false) follows setError(null) so the layouts also drop the space reserved
     * for the error line.
     */
    public final void clearErrors() {
        this.axLayout.setError(null);
        this.ayLayout.setError(null);
        this.bxLayout.setError(null);
        this.byLayout.setError(null);
        this.kLayout.setError(null);
        this.axLayout.setErrorEnabled(false);
        this.ayLayout.setErrorEnabled(false);
        this.bxLayout.setErrorEnabled(false);
        this.byLayout.setErrorEnabled(false);
        this.kLayout.setErrorEnabled(false);
    }

    /**
     * Applies the icon, header and title for the current operation. The b row is shown for
     * operations 0, 1, 4, 6, 7 and 8, and the k row only for 2. The last visible input gets
     * IME_ACTION_DONE, so the keyboard's done key reaches onEditorAction and calculates. Hidden
     * inputs get IME_ACTION_NONE.
     */
    public final void updateOperationUi() {
        Resources resources = this.context.getResources();
        if (operation == 0) {
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[0]));
            this.headerText.setText(resources.getString(this.operationTitles[0]));
            // title is used as the result prefix in showResult and in history entries, so it must
            // be set before any calculation.
            this.title = resources.getString(this.operationSymbols[0]);
            this.vectorBLayout.setVisibility(View.VISIBLE);
            this.realLayout.setVisibility(View.GONE);
            // In the two-vector layout, ax, ay and bx carry Next, and by, the last visible field,
            // carries Done. k is hidden and gets None.
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            // Every branch sends focus to ax. reset, which follows in both onViewCreated and
            // onModeChanged, requests it again.
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else if (operation == 1) {
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[1]));
            this.headerText.setText(resources.getString(this.operationTitles[1]));
            this.title = resources.getString(this.operationSymbols[1]);
            this.vectorBLayout.setVisibility(View.VISIBLE);
            this.realLayout.setVisibility(View.GONE);
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else if (operation == 2) {
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[2]));
            this.headerText.setText(resources.getString(this.operationTitles[2]));
            this.title = resources.getString(this.operationSymbols[2]);
            // The k row replaces the b row. ax and ay carry Next, and k, the last visible field,
            // carries Done.
            this.vectorBLayout.setVisibility(View.GONE);
            this.realLayout.setVisibility(View.VISIBLE);
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else if (operation == 3) {
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[3]));
            this.headerText.setText(resources.getString(this.operationTitles[3]));
            this.title = resources.getString(this.operationSymbols[3]);
            this.vectorBLayout.setVisibility(View.GONE);
            // Both the b and k rows are hidden because only a is entered, so ay carries Done.
            this.realLayout.setVisibility(View.GONE);
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else if (operation == 4) {
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[4]));
            this.headerText.setText(resources.getString(this.operationTitles[4]));
            this.title = resources.getString(this.operationSymbols[4]);
            this.vectorBLayout.setVisibility(View.VISIBLE);
            this.realLayout.setVisibility(View.GONE);
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else if (operation == 5) {
            // Operation 5 uses the same one-vector layout as operation 3.
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[5]));
            this.headerText.setText(resources.getString(this.operationTitles[5]));
            this.title = resources.getString(this.operationSymbols[5]);
            this.vectorBLayout.setVisibility(View.GONE);
            this.realLayout.setVisibility(View.GONE);
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else if (operation == 6) {
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[6]));
            this.headerText.setText(resources.getString(this.operationTitles[6]));
            this.title = resources.getString(this.operationSymbols[6]);
            this.vectorBLayout.setVisibility(View.VISIBLE);
            this.realLayout.setVisibility(View.GONE);
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else if (operation == 7) {
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[7]));
            this.headerText.setText(resources.getString(this.operationTitles[7]));
            this.title = resources.getString(this.operationSymbols[7]);
            this.vectorBLayout.setVisibility(View.VISIBLE);
            this.realLayout.setVisibility(View.GONE);
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else if (operation == 8) {
            this.equationButton.setImageDrawable(ContextCompat.getDrawable(this.context, this.operationIcons[8]));
            this.headerText.setText(resources.getString(this.operationTitles[8]));
            this.title = resources.getString(this.operationSymbols[8]);
            this.vectorBLayout.setVisibility(View.VISIBLE);
            this.realLayout.setVisibility(View.GONE);
            this.axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.byInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.kInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            this.axInput.requestFocus();
            BaseFragment.animateView(this.equationButton);
        } else {
            // An out-of-range operation only animates, leaving the icon, header, title and rows
            // from the previous operation.
            BaseFragment.animateView(this.equationButton);
        }
    }

    /**
     * Marks one input with an error and moves focus there. It hides the keyboard so the message is
     * visible, and clears the result so an older answer is never shown beside an error.
     */
    public final void showError(Context context, TextInputLayout frame, String message) {
        // A non-null message also turns the layout's error display on; clearErrors later turns it
        // off.
        frame.setError(message);
        frame.requestFocus();
        BaseFragment.hideKeyboard(context, frame);
        // This also hides the copy button and the chalkboard, so showError alone undoes everything
        // a successful run showed.
        showResult(null);
    }

    /**
     * A null result shows "-", hides the chalkboard and the copy button, and detaches the
     * chalkboard click listener. A non-null result is rendered as HTML with the title prefix.
     */
    public final void showResult(String result) {
        if (result != null) {
            // formatResult receives the same title and result text that calculate passes when it
            // builds the history label.
            this.answerText.setText(Html.fromHtml(this.formatResult(this.title, result)));
            ((FormulaActivity)this.context).collapseAppBar();
            // byInput serves only as the view for hideKeyboard, and it is passed even when the b
            // row is hidden.
            BaseFragment.hideKeyboard(this.context, this.byInput);
            // A successful result clears the errors on all five inputs.
            clearErrors();
            this.chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard listener is attached only while a result is shown, and removed again
            // in the null branch.
            this.chalkboardButton.setOnClickListener(this);
        } else {
            this.answerText.setText("-");
            this.chalkboardLayout.setVisibility(View.GONE);
            // With no listener, a tap on the hidden chalkboard button does nothing.
            this.chalkboardButton.setOnClickListener(null);
            this.copyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts only hosts that implement FormulaChoiceListener. Any other host gets a
     * RuntimeException whose message is built by CommonUtils.prefixWithClassName, and neither
     * listener nor context is set.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof FormulaChoiceListener) {
            this.listener = (FormulaChoiceListener)context;
            this.context = context;
            return;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Turns the options menu on right after the base setup.
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, and the erase action could not reach reset.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is not attached here; the fragment framework attaches the returned root.
        View root = inflater.inflate(R.layout.fragment_formula_vector_2d, container, false);

        // Each lookup is cast to the widget type it is expected to be. An id bound to another
        // widget type would throw ClassCastException here, and a missing id would leave the field
        // null.
        this.equationButton = (ImageButton)root.findViewById(R.id.imb_equation);
        this.copyButton = (ImageButton)root.findViewById(R.id.imb_copy);
        this.varAButton = (ImageButton)root.findViewById(R.id.imb_var_vector_2d_a);
        this.varBButton = (ImageButton)root.findViewById(R.id.imb_var_vector_2d_b);
        this.varALabel = (TextView)root.findViewById(R.id.txv_var_vector_2d_a);
        this.varBLabel = (TextView)root.findViewById(R.id.txv_var_vector_2d_b);
        this.kLabel = (TextView)root.findViewById(R.id.txv_var_real_10_signed_1);
        this.headerText = (TextView)root.findViewById(R.id.txv_header_unknown);
        this.answerText = (TextView)root.findViewById(R.id.txv_game_result_answer);
        this.vectorBLayout = (LinearLayout)root.findViewById(R.id.lnl_var_vector_2d_b);
        this.chalkboardLayout = (LinearLayout)root.findViewById(R.id.lnl_chalkboard);
        this.realLayout = (LinearLayout)root.findViewById(R.id.lnl_var_real_10_signed_1);
        this.axInput = (TextInputEditText)root.findViewById(R.id.tie_var_vector_2d_ax);
        this.ayInput = (TextInputEditText)root.findViewById(R.id.tie_var_vector_2d_ay);
        this.bxInput = (TextInputEditText)root.findViewById(R.id.tie_var_vector_2d_bx);
        this.byInput = (TextInputEditText)root.findViewById(R.id.tie_var_vector_2d_by);
        this.kInput = (TextInputEditText)root.findViewById(R.id.tie_var_real_10_signed_1);
        this.axLayout = (TextInputLayout)root.findViewById(R.id.til_var_vector_2d_ax);
        this.ayLayout = (TextInputLayout)root.findViewById(R.id.til_var_vector_2d_ay);
        this.bxLayout = (TextInputLayout)root.findViewById(R.id.til_var_vector_2d_bx);
        this.byLayout = (TextInputLayout)root.findViewById(R.id.til_var_vector_2d_by);
        this.kLayout = (TextInputLayout)root.findViewById(R.id.til_var_real_10_signed_1);
        this.calcButton = (Button)root.findViewById(R.id.btn_calc);
        this.chalkboardButton = (Button)root.findViewById(R.id.btn_chalkboard);

        return root;
    }

    /**
     * Must run after onCreateView, since every widget field used here was set there.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity)this.context).setToolbarTitle(getResources().getString(R.string.formula_vector_2d));
        ((FormulaActivity)this.context).setImageResource(R.drawable.img_formula_vector_2d);
        // The label and hint strings are HTML resources rendered with Html.fromHtml.
        this.varALabel.setText(Html.fromHtml(getResources().getString(R.string.formula_var_vector_a)));
        this.varBLabel.setText(Html.fromHtml(getResources().getString(R.string.formula_var_vector_b)));
        this.kLabel.setText(Html.fromHtml(getResources().getString(R.string.formula_var_k_symbol)));
        this.axLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_ax_hint)));
        this.ayLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_ay_hint)));
        this.bxLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_bx_hint)));
        this.byLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_by_hint)));
        this.kLayout.setHint(Html.fromHtml(getResources().getString(R.string.formula_var_k_hint)));
        // Both buttons go to onClick, which tells them apart by view id.
        this.equationButton.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        this.varAButton.setOnClickListener(this.varClickListener);
        this.varBButton.setOnClickListener(this.varClickListener);
        // The copy button has both a click handler and a long-click handler.
        this.copyButton.setOnLongClickListener(this.varLongClickListener);
        this.varAButton.setOnLongClickListener(this.varLongClickListener);
        this.varBButton.setOnLongClickListener(this.varLongClickListener);
        // Each input gets this fragment as both editor-action listener and text watcher. That is
        // why afterTextChanged must find the field by its Editable.
        this.axInput.setOnEditorActionListener(this);
        this.axInput.addTextChangedListener(this);
        this.ayInput.setOnEditorActionListener(this);
        this.ayInput.addTextChangedListener(this);
        this.bxInput.setOnEditorActionListener(this);
        this.bxInput.addTextChangedListener(this);
        this.byInput.setOnEditorActionListener(this);
        this.byInput.addTextChangedListener(this);
        this.kInput.setOnEditorActionListener(this);
        this.kInput.addTextChangedListener(this);
        this.calcButton.setOnClickListener(this);
        // A new history adapter is created every time this runs.
        this.memory = new MemoryStore(this.context);
        // The operation UI is applied first, so reset leaves focus on ax with the right IME
        // actions.
        this.updateOperationUi();
        // reset clears the five inputs, zeroes the values and shows "-" before the user types
        // anything.
        this.reset();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the erase item is handled here. Returning false for any other item lets other
        // handlers process it.
        if (item.getItemId() == R.id.action_erase) {
            this.reset();
            return true;
        }

        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds menu_formula's items to the options menu; selections arrive in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_formula, menu);
    }

    /**
     * A selection recalculates the current operation when all five inputs hold text; otherwise it
     * clears the result display.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // All five inputs are passed, including b and k when the current operation hides them. A
        // recalculation therefore waits until those hidden fields also hold text.
        if (BaseFragment.allFilled(new TextInputEditText[]{this.axInput, this.ayInput, this.bxInput, this.byInput, this.kInput}))
            this.calculate();
        else
            this.showResult(null);
    }

    /**
     * Losing the selection changes nothing.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Left empty: validation waits until the edit is complete, in afterTextChanged.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done calculates, and it returns true to consume the action. Next and any other
        // action return false, so default handling such as moving focus still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.calculate();
            return true;
        }

        return false;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        View target;
        HarmonicFormulaActionListener action;

        // Each button maps to an action index for HarmonicFormulaActionListener: calc gets 0,
        // equation 1, chalkboard 2 and copy 3.
        if (id == R.id.btn_calc) {
            target = this.calcButton;
            action = new HarmonicFormulaActionListener(this, 0);
        } else if (id == R.id.imb_equation) {
            target = this.equationButton;
            action = new HarmonicFormulaActionListener(this, 1);
        } else if (id == R.id.btn_chalkboard) {
            target = this.chalkboardButton;
            action = new HarmonicFormulaActionListener(this, 2);
        } else {
            // Any other id returns without animation or action.
            if (id != R.id.imb_copy)
                return;
            target = this.copyButton;
            action = new HarmonicFormulaActionListener(this, 3);
        }

        // The chosen action is handed to animateClick together with its button.
        ViewUtils.animateClick(target, action);
    }

    /**
     * Left empty; all checks happen in afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs after every edit of any of the five inputs, including the setText("") calls in reset.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        TextInputLayout frame;
        String error;

        // The longer limit is checked first and applies to every input with message 6. The shorter
        // limit applies only to k, with message 5. Text under both limits clears the errors on all
        // five layouts, including parse errors left on other fields.
        if (s.length() >= this.getLengthLimit(LIMIT_REAL)) {
            // One watcher serves all five inputs, so the field is found by comparing the Editable
            // instance with each input's own Editable.
            if (s == this.axInput.getEditableText())
                frame = this.axLayout;
            else if (s == this.ayInput.getEditableText())
                frame = this.ayLayout;
            else if (s == this.bxInput.getEditableText())
                frame = this.bxLayout;
            else if (s == this.byInput.getEditableText())
                frame = this.byLayout;
            else if (s == this.kInput.getEditableText())
                frame = this.kLayout;
            else
                return;
            // For example, if ax reaches the longer limit it gets message 6 on ax's layout, and
            // errors on other fields stay as they are.
            error = this.getErrorMessage(6);
        } else if (s.length() >= this.getLengthLimit(LIMIT_SHORT)) {
            if (s == this.kInput.getEditableText())
                frame = this.kLayout;
            else
                return;
            // For example, k text at or over the shorter limit but under the longer one gets
            // message 5. The same length in ax returns here without changing any error.
            error = this.getErrorMessage(5);
        } else {
            // This also wipes a parse error shown by calculate on another field once any input is
            // edited below the limits.
            this.clearErrors();
            return;
        }

        // Unlike showError, this neither moves focus nor clears the result.
        frame.setError(error);
    }

    /**
     * Runs when another operation is chosen and rebuilds the screen for it.
     */
    @Override
    public final void onModeChanged(int operation) {
        // Set first, because updateOperationUi reads this field to pick the icon, title and rows.
        this.operation = operation;
        this.updateOperationUi();
        // Clears all inputs and results, so values typed for the old operation never carry over
        // into the new one.
        this.reset();
    }

}
