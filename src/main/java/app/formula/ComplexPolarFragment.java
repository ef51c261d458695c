/*
 * Runs a calculator for ten operations on complex numbers typed in polar form, each as a modulus
 * and an angle in degrees. formulaIndex, set through onModeChanged, decides which inputs
 * updateInputs shows and which compute method calculate runs. The Done key and onItemSelected call
 * calculate directly. Each compute method parses the fields, rejects unreadable values and angles
 * beyond ±360° through showError, converts degrees to radians, and fills resultValue, resultHtml
 * and resultDetail; most also store a history entry before handing the value to showResult. The
 * host must be a FormulaActivity, and the views must exist before onStart, which updates and
 * clears them.
 */
package app.formula;

import static android.text.Html.fromHtml;
import static java.lang.Math.abs;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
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

import app.util.ViewUtils;
import app.base.BaseFragment;
import app.vector.ComplexNumber;
import app.vector.PolarComplex;
import app.calc.dialogs.CopyLongClickListener;
import app.actionbar.ClickDispatcher;
import androidx.core.content.ContextCompat;
import app.history.HistoryItem;
import app.listener.FormulaChoiceListener;
import app.listener.FormulaModeListener;
import app.text.HtmlBuilder;
import app.util.NumberParser;
import app.html.CommonUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One instance is the click, editor-action, item-selection and text listener for every field and
 * button, so the listener methods tell the sources apart by view id or by comparing Editable
 * objects rather than by having separate handlers.
 */
public class ComplexPolarFragment extends BaseFragment implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {
    public FormulaChoiceListener formulaListener;
    /**
     * The same host object that onAttach stores as formulaListener; it also feeds resource
     * lookups, the MemoryStore and every PolarComplex built here.
     */
    public Context context;
    /**
     * View references filled in onCreateView; they stay null until then, so onStart, updateInputs,
     * clearInputs and every compute method depend on the view having been created first.
     */
    public Button calcButton, chalkboardButton;
    /**
     * Replaced with a new store on every onStart, so the compute methods can only save history
     * after onStart has run at least once.
     */
    public MemoryStore memory;
    public ImageButton equationButton, copyButton, z1Button, z2Button;
    public LinearLayout z2Row, unsignedRow, spinnerRow, chalkboardRow;
    public TextInputEditText z1ModulusField, z1AngleField, z2ModulusField, z2AngleField, unsignedField;
    public TextInputLayout z1ModulusLayout, z1AngleLayout, z2ModulusLayout, z2AngleLayout, unsignedLayout;
    public TextView z1Label, z2Label, unsignedLabel, spinnerLabel, headerText, resultText;
    /**
     * Last parsed inputs, with the angles still in degrees. Each parse writes its field before the
     * next one can fail, so after a failure the later fields keep the values from an earlier run.
     * clearInputs resets all five to 0.
     */
    public double modulus1, angle1, modulus2, angle2, powerIndex;
    /**
     * formulaTitle holds the symbol string taken from formulaSymbols, not the header text from
     * formulaTitles, and is passed with every result to formatResult. resultValue is the short
     * answer, resultHtml the step-by-step HTML and resultDetail the serialized result kept with
     * history; clearInputs sets them to "-", empty and empty.
     */
    public String formulaTitle, resultValue, resultHtml, resultDetail;
    /**
     * Starts at 0, the addition formula, until onModeChanged picks another.
     */
    public int formulaIndex = DEFAULT_INDEX;
    public static final int DEFAULT_INDEX = 0;
    /**
     * The three int arrays are parallel: position n holds the image, the header text and the
     * result symbol for formula n, and n matches the case numbers in calculate and updateInputs.
     * Adding a formula means extending all three arrays and both switches together, or an index
     * would pick the wrong entry or run past the end of an array.
     */
    public final int[] formulaIcons = new int[]{
        R.drawable.img_calc_complex_rectangular_add,        //0
        R.drawable.img_calc_complex_rectangular_sub,        //1
        R.drawable.img_calc_complex_rectangular_mul,        //2
        R.drawable.img_calc_complex_rectangular_div,        //3
        R.drawable.img_calc_complex_rectangular_rec,        //4
        R.drawable.img_calc_complex_phasor_coj,             //5
        R.drawable.img_calc_complex_phasor_sqrt,            //6
        R.drawable.img_calc_complex_phasor_power,           //7
        R.drawable.img_calc_complex_phasor_to_rectangular,  //8
        R.drawable.img_calc_complex_phasor_to_trigonometric //9
    };
    public final int[] formulaTitles = new int[]{
        R.string.formula_complex_add,                       //0
        R.string.formula_complex_sub,                       //1
        R.string.formula_complex_mul,                       //2
        R.string.formula_complex_div,                       //3
        R.string.formula_complex_rec,                       //4
        R.string.formula_complex_coj,                       //5
        R.string.formula_complex_sqrt,                      //6
        R.string.formula_complex_power,                     //7
        R.string.formula_complex_polar_to_rect,             //8
        R.string.formula_complex_polar_to_trigonometric     //9
    };
    /**
     * Positions 0 to 3, 8 and 9 share the plain Z symbol; positions 4 to 7 carry their own
     * symbols, so the result line for those four names the operation that produced it.
     */
    public final int[] formulaSymbols = new int[]{
        R.string.formula_var_z_symbol,                      //0
        R.string.formula_var_z_symbol,                      //1
        R.string.formula_var_z_symbol,                      //2
        R.string.formula_var_z_symbol,                      //3
        R.string.formula_var_z_reciprocal_symbol,           //4
        R.string.formula_var_z_conjugate_symbol,            //5
        R.string.formula_var_z_sqrt_symbol,                 //6
        R.string.formula_var_z_power_symbol,                //7
        R.string.formula_var_z_symbol,                      //8
        R.string.formula_var_z_symbol                       //9
    };
    /**
     * Created together with the fragment, with the fragment as its target, and attached to both
     * variable buttons in onViewCreated.
     */
    public final ClickDispatcher variablePickListener = new ClickDispatcher(6, this);
    /**
     * A single long-click listener instance serves the copy button and both variable buttons; it
     * exists before onViewCreated attaches it.
     */
    public final CopyLongClickListener copyLongClickListener = new CopyLongClickListener(4, this);
    @Override
    public final void onStart() {
        super.onStart();
        // A fresh store on every start, built from the host context captured in onAttach.
        memory = new MemoryStore(context);          //Creates the history handler
        updateInputs();                                 //Refreshes variables names as well as the formula image
        clearInputs();                                  //Cleans all inputs
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FormulaChoiceListener or attaching fails with a
        // RuntimeException. The same object is later cast to FormulaActivity in showResult and
        // onViewCreated, so it must be one of those too, or those casts throw ClassCastException.
        if (context instanceof FormulaChoiceListener) {
            formulaListener = (FormulaChoiceListener) context;
            // Stored only after the interface check passes, so this method never leaves context
            // pointing at a host without FormulaChoiceListener.
            this.context = context;                             //Provides context for internal class use when needed
        } else {throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));}
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the erase action would never reach clearInputs.
        setHasOptionsMenu(true);                        //Holds options menu realized by this fragment
    }
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_formula; action_erase is the only item onOptionsItemSelected reacts to.
        inflater.inflate(R.menu.menu_formula, menu);
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the view is returned unattached and the fragment
        // framework adds it to the container.
        View view = inflater.inflate(R.layout.fragment_formula_complex_polar, container, false);
        equationButton = (ImageButton) view.findViewById(R.id.imb_equation);
        copyButton = (ImageButton) view.findViewById(R.id.imb_copy);
        z1Button = (ImageButton) view.findViewById(R.id.imb_var_complex_polar_z1);
        z2Button = (ImageButton) view.findViewById(R.id.imb_var_complex_polar_z2);
        z1Label = (TextView) view.findViewById(R.id.txv_var_complex_polar_z1);
        z2Label = (TextView) view.findViewById(R.id.txv_var_complex_polar_z2);
        unsignedLabel = (TextView) view.findViewById(R.id.txv_var_natural_unsigned_1);
        spinnerLabel = (TextView) view.findViewById(R.id.txv_var_spinner_n);
        headerText = (TextView) view.findViewById(R.id.txv_header_unknown);
        resultText = (TextView) view.findViewById(R.id.txv_game_result_answer);
        z2Row = (LinearLayout) view.findViewById(R.id.lnl_var_complex_polar_z2);
        unsignedRow = (LinearLayout) view.findViewById(R.id.lnl_var_natural_unsigned_1);
        spinnerRow = (LinearLayout) view.findViewById(R.id.lnl_var_spinner_n);
        chalkboardRow = (LinearLayout) view.findViewById(R.id.lnl_chalkboard);
        // Modulus fields use ids ending in _r and angle fields ids ending in _i; each id must
        // exist in fragment_formula_complex_polar, or the later calls on these fields fail.
        z1ModulusField = (TextInputEditText) view.findViewById(R.id.tie_var_complex_polar_z1_r);
        z1AngleField = (TextInputEditText) view.findViewById(R.id.tie_var_complex_polar_z1_i);
        z2ModulusField = (TextInputEditText) view.findViewById(R.id.tie_var_complex_polar_z2_r);
        z2AngleField = (TextInputEditText) view.findViewById(R.id.tie_var_complex_polar_z2_i);
        unsignedField = (TextInputEditText) view.findViewById(R.id.tie_var_natural_unsigned_1);
        z1ModulusLayout = (TextInputLayout) view.findViewById(R.id.til_var_complex_polar_z1_r);
        z1AngleLayout = (TextInputLayout) view.findViewById(R.id.til_var_complex_polar_z1_i);
        z2ModulusLayout = (TextInputLayout) view.findViewById(R.id.til_var_complex_polar_z2_r);
        z2AngleLayout = (TextInputLayout) view.findViewById(R.id.til_var_complex_polar_z2_i);
        unsignedLayout = (TextInputLayout) view.findViewById(R.id.til_var_natural_unsigned_1);
        calcButton = (Button) view.findViewById(R.id.btn_calc);
        chalkboardButton = (Button) view.findViewById(R.id.btn_chalkboard);
        return view;
    }
    /**
     * Computes Z raised to powerIndex. It parses the modulus, the angle and then the exponent,
     * stopping at the first failure, and checks the angle range only after all three have parsed.
     * powerWrapped is called twice with the same exponent: once for the display string and once
     * for the serialized detail.
     */
    public final void computePower() {                          //Z^n
        // Either exception counts as unreadable input and gets getErrorMessage(1) on the field that
        // failed.
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            // Returning here leaves the later fields unparsed, so only the first failing field in
            // parse order is flagged on each attempt.
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from z1 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        try {powerIndex = NumberParser.parse(unsignedField);}   //Tries to get value of power n
        catch (NumberFormatException | NullPointerException e) {
            showError(context, unsignedLayout, getErrorMessage(1));
            return;
        }
        // Accepts angles from -360 to 360 inclusive: 360 passes, and 360.5 or -361 is rejected
        // with getErrorMessage(3) on the angle field.
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        try {
            // PolarComplex receives the angle in radians: an input of 90 degrees is stored as
            // about 1.5708 before any operation runs.
            PolarComplex z1Polar = new PolarComplex(context);   //Defines the complex number in its polar form
            z1Polar.modulus = modulus1;                         //Z modulus is set by user
            z1Polar.angle = toRadians(angle1);                  //Z angle is converted to radians
            resultValue = z1Polar.powerWrapped(powerIndex).toString();  //Stores calculation result
            resultHtml = z1Polar.powerSteps(powerIndex);         //Stores detailed calculation result
            resultDetail = z1Polar.powerWrapped(powerIndex).serialize();    //Stores result detail in serialized format
            // The history label is the same formatted string that showResult displays, paired with
            // the serialized detail.
            memory.saveComplexPolar(new HistoryItem(                   //Binds new entry to history
                3, formatResult(formulaTitle, resultValue), resultDetail));
            // Set before showResult, which leaves the copy button alone on success and hides it
            // only on the null path.
            copyButton.setVisibility(View.VISIBLE);
            showResult(resultValue);                            //Shows main result
        } catch (NumberFormatException exception) {
            // A NumberFormatException raised while computing is reported on the exponent field
            // with getErrorMessage(2), not on the modulus or angle field.
            showError(context, unsignedLayout, getErrorMessage(2));
        }
    }
    /**
     * Computes the square root of Z with the same parse order and angle check as computePower,
     * minus the exponent. Its catch takes IllegalArgumentException, which also covers
     * NumberFormatException as a subclass, and puts the exception's own message on the modulus
     * field instead of a getErrorMessage entry.
     */
    public final void computeSqrt() {                           //√Z
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        try {
            PolarComplex z1Polar = new PolarComplex(context);   //Defines the complex number in its polar form
            z1Polar.modulus = modulus1;                         //Z modulus is set by user
            z1Polar.angle = toRadians(angle1);                  //Z angle is converted to radians
            // sqrt runs once for the display string and again for the serialized detail; both
            // calls start from the modulus and angle set just above.
            resultValue = z1Polar.sqrt().toString();            //Stores calculation result
            resultHtml = z1Polar.sqrtSteps();                    //Stores detailed calculation result
            resultDetail = z1Polar.sqrt().serialize();          //Stores result detail in serialized format
            memory.saveComplexPolar(new HistoryItem(                   //Binds new entry to history
                3, formatResult(formulaTitle, resultValue), resultDetail));
            copyButton.setVisibility(View.VISIBLE);
            showResult(resultValue);                            //Shows main result
        } catch (IllegalArgumentException exception) {
            showError(context, z1ModulusLayout, exception.getMessage());
        }
    }
    /**
     * Computes 1 / Z. Only an ArithmeticException thrown while computing is caught, and its own
     * message is shown on the modulus field, so the text the user sees comes from whichever code
     * threw it.
     */
    public final void computeReciprocal() {                     //1/Z
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        try {                                                   //All arithmetic is done into try block to avoid crashes
            PolarComplex z1Polar = new PolarComplex(context);   //Defines the complex number in its polar form
            z1Polar.modulus = modulus1;                         //Z modulus is set by user
            z1Polar.angle = toRadians(angle1);                  //Z angle is converted to radians
            resultValue = z1Polar.reciprocal().toString();      //Stores calculation result
            resultHtml = z1Polar.reciprocalSteps();             //Stores detailed calculation result
            resultDetail = z1Polar.reciprocal().serialize();    //Stores result detail in serialized format
            memory.saveComplexPolar(new HistoryItem(                   //Binds new entry to history
                3, formatResult(formulaTitle, resultValue), resultDetail));
            copyButton.setVisibility(View.VISIBLE);
            showResult(resultValue);                            //Shows main result
        } catch (ArithmeticException exception) {               //Catches possible arithmetic exception
            showError(context, z1ModulusLayout, exception.getMessage());
        }
    }
    /**
     * Computes the conjugate. Unlike the other methods, it builds its step HTML here instead of
     * asking PolarComplex for it, and no try block surrounds the arithmetic, so an exception from
     * conjugate or serialize goes to the caller.
     */
    public final void computeConjugate() {                      //Z*
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        PolarComplex z1Polar = new PolarComplex(context);       //Defines the complex number in its polar form
        z1Polar.modulus = modulus1;                             //Z modulus is set by user
        z1Polar.angle = toRadians(angle1);                      //Z angle is converted to radians for arithmetic logic
        resultValue = z1Polar.conjugate().toString();           //Stores calculation result
        // resultBuilder collects the heading, input and solution sections in that order; each
        // section ends with two line breaks so that fromHtml renders a blank line between them.
        StringBuilder resultBuilder = new StringBuilder();      //Composes detailed result
        Resources resources = context.getResources();
        // Section heading: the formula title from resources, uppercased and wrapped in bold tags.
        resultBuilder.append("<b>" + resources.getString(R.string.formula_complex_coj).toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        resultBuilder.append("Z = |Z| \u2220 \u03b8\u00b0<br />");
        resultBuilder.append("Z = " + z1Polar + "<br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        // The conjugate keeps the modulus and negates the angle, so the middle line prints the
        // input angle wrapped as -( )°, and the last line prints conjugate's own string. The
        // nested appendAndCreate call produces the symbolic and numeric lines before the outer
        // call adds the final one, and the combined text is appended back onto resultBuilder.
        resultHtml = resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                HtmlBuilder.appendAndCreate(resultBuilder, "Z<sup><small>*</small></sup> = |Z| \u2220 -\u03b8\u00b0<br />",
                        "Z<sup><small>*</small></sup> = ").append(qa.b(z1Polar.getModulus())).append(" \u2220 -(")
                        .append(qa.b(z1Polar.getAngle(1))).append("\u00b0)<br />").toString(),
                "Z<sup><small>*</small></sup> = ").append(z1Polar.conjugate().toString()).append("<br />").toString())
                .toString();                                    //Converts detailed calculation result builder data to string
        // conjugate is computed again for the serialized detail; each call starts from the same
        // unchanged z1Polar.
        resultDetail = z1Polar.conjugate().serialize();         //Stores result detail in serialized format
        memory.saveComplexPolar(new HistoryItem(                       //Binds new entry to history
            3, formatResult(formulaTitle, resultValue), resultDetail));
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);                                //Shows main result
    }
    /**
     * Converts Z = |Z|∠θ° to a + bi, printing a = |Z|·Cs(θ°) and b = |Z|·Sn(θ°). For 2∠30° the
     * steps give a ≈ 1.732 and b ≈ 1. It is the only method that saves through
     * saveComplexAlgebraic, with 2 as the first HistoryItem argument where the others pass 3.
     */
    public final void computePolarToRect() {                    //Polar to Rectangular
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        PolarComplex z1Polar = new PolarComplex(context);       //Defines the complex number in its polar form
        z1Polar.modulus = modulus1;                             //Z modulus is set by user
        z1Polar.angle = toRadians(angle1);                      //Z angle is converted to radians for arithmetic logic
        resultValue = z1Polar.toRectangular().toString();       //Stores calculation result
        StringBuilder resultBuilder = new StringBuilder();      //Composes detailed result
        // A separate conversion feeding the a and b values in the steps; resultValue came from its
        // own earlier call with the same input.
        ComplexNumber z1Rect = z1Polar.toRectangular();
        Resources resources = context.getResources();
        resultBuilder.append("<b>" + resources.getString(R.string.formula_complex_polar_to_rect).toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        resultBuilder.append("Z = |Z| \u2220 \u03b8\u00b0<br />");
        resultBuilder.append("Z = " + z1Polar + "<br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        // First solution line: the symbolic expansion, then the same line with the input modulus
        // and angle filled in.
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "Z = |Z| \u2220 \u03b8\u00b0 = |Z|\u2022[Cs(\u03b8\u00b0) + i\u2022Sn(\u03b8\u00b0)] = a + bi<br />",
                "Z = ").append(qa.b(z1Polar.getModulus())).append(" \u2220 ").append(qa.b(z1Polar.getAngle(1))).append("\u00b0 = ")
                .append(qa.b(z1Polar.getModulus())).append("\u2022[Cs(").append(qa.b(z1Polar.getAngle(1))).append("\u00b0) + i\u2022Sn(")
                .append(qa.b(z1Polar.getAngle(1))).append("\u00b0)]<br /><br />").toString());
        // The a line appears three ways: symbolic, with numbers filled in, and finally as the real
        // part taken from z1Rect.
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                HtmlBuilder.appendAndCreate(resultBuilder, "a = |Z|\u2022Cs(\u03b8\u00b0)<br />", "a = ").append(qa.b(z1Polar.getModulus())).append("\u2022Cs(")
                .append(qa.b(z1Polar.getAngle(1))).append("\u00b0)<br />").toString(), "a = ").append(qa.b(z1Rect.getReal()))
                .append("<br /><br />").toString());
        resultBuilder.append("b = |Z|\u2022Sn(\u03b8\u00b0)i<br />");
        // The b lines follow the same pattern with the imaginary part, and a closing line sets the
        // polar input equal to z1Rect.
        resultHtml = resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder, "b = " + qa.b(z1Polar.getModulus()) + "\u2022Sn(" + qa.b(z1Polar.getAngle(1)) + "\u00b0)i<br />",
                "b = ").append(qa.b(z1Rect.getImaginary())).append("i<br /><br />").toString())
                .append("Z = " + qa.b(z1Polar.getModulus()) + " \u2220 " + qa.b(z1Polar.getAngle(1)) + "\u00b0 = " + z1Rect + "<br /><br />")
                .toString();                                    //Converts detailed calculation result builder data to string
        // The history entry holds the rectangular result, matching the algebraic store it is saved
        // to.
        resultDetail = z1Polar.toRectangular().serialize();     //Stores result detail in serialized format
        memory.saveComplexAlgebraic(new HistoryItem(                       //Binds new entry to history
            2, formatResult(formulaTitle, resultValue), resultDetail));
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);                                //Shows main result
    }
    /**
     * Rewrites Z = |Z|∠θ° as |Z|·[Cs(θ°) + i·Sn(θ°)] without evaluating the sine and cosine. It
     * writes resultValue and resultHtml, but it does not assign resultDetail, stores no history
     * entry and hides the copy button.
     */
    public final void computePolarToTrigonometric() {           //Polar to Trigonometric
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        PolarComplex z1Polar = new PolarComplex(context);       //Defines the complex number in its polar form
        z1Polar.modulus = modulus1;                             //Z modulus is set by user
        z1Polar.angle = toRadians(angle1);                      //Z angle is converted to radians for arithmetic logic
        // toTrigString returns the final text directly; no serialized form is produced for this
        // formula.
        resultValue = z1Polar.toTrigString();                   //Stores calculation result
        StringBuilder resultBuilder = new StringBuilder();      //Composes detailed result
        Resources resources = context.getResources();
        resultBuilder.append("<b>" + resources.getString(R.string.formula_complex_polar_to_trigonometric).toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        resultBuilder.append("Z = |Z| \u2220 \u03b8\u00b0<br />");
        resultBuilder.append("Z = " + z1Polar + "<br /><br />");
        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        resultHtml = resultBuilder.append("Z = |Z| \u2220 \u03b8\u00b0 = |Z|\u2022[Cs(\u03b8\u00b0) + i\u2022Sn(\u03b8\u00b0)]<br /><br />")
                .append("Z = " + z1Polar + "<br /><br />")
                .append("Z = " + qa.b(z1Polar.getModulus()) + "\u2022[Cs(" + qa.b(z1Polar.getAngle(1)) + "\u00b0) + i\u2022Sn(" + qa.b(z1Polar.getAngle(1))
                + "\u00b0)]<br /><br />").toString();           //Converts detailed calculation result builder data to string
        // Set to GONE where the other methods use VISIBLE, so this result offers no copy action;
        // showResult does not change the button on success.
        copyButton.setVisibility(View.GONE);
        showResult(resultValue);                                //Shows main result
    }
    /**
     * Computes Z1 / Z2. All four fields are parsed in the order z1 modulus, z1 angle, z2 modulus,
     * z2 angle before either range check, so with angle1 = 400 and an empty z2 modulus the error
     * appears on the z2 modulus field first. Then angle1 is checked before angle2.
     */
    public final void computeDivision() {                       //Z1 / Z2
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from z1 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        try {modulus2 = NumberParser.parse(z2ModulusField);}    //Tries to get value from z2 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z2ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle2 = NumberParser.parse(z2AngleField);}        //Tries to get value from z2 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z2AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        if (abs(angle2) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z2AngleLayout, getErrorMessage(3));
            return;
        }
        try {                                                   //All arithmetic is done into try block to avoid crashes
            PolarComplex z1Polar = new PolarComplex(context);   //Defines first complex number in its polar form
            z1Polar.modulus = modulus1;                         //Z1 modulus is set by user
            z1Polar.angle = toRadians(angle1);                  //Z1 angle is converted to radians
            PolarComplex z2Polar = new PolarComplex(context);   //Defines second complex number in its polar form
            z2Polar.modulus = modulus2;                         //Z2 modulus is set by user
            z2Polar.angle = toRadians(angle2);                  //Z2 angle is converted to radians
            // divide runs once for the string and again for serialization, and divideSteps builds
            // the HTML from the same two operands.
            resultValue = z1Polar.divide(z2Polar).toString();            //Stores calculation result
            resultHtml = z1Polar.divideSteps(z2Polar);                   //Stores detailed calculation result
            resultDetail = z1Polar.divide(z2Polar).serialize();          //Stores result detail in serialized format
            memory.saveComplexPolar(new HistoryItem(                   //Binds new entry to history
                3, formatResult(formulaTitle, resultValue), resultDetail));
            copyButton.setVisibility(View.VISIBLE);
            showResult(resultValue);                            //Shows main result
        } catch (ArithmeticException exception) {               //Catches possible arithmetic exception
            // An ArithmeticException is shown with its own message on the z2 modulus field, the
            // divisor's field.
            showError(context, z2ModulusLayout, exception.getMessage());
        }
    }
    /**
     * Computes Z1 · Z2. As in conjugate, no try block surrounds the arithmetic. The steps show the
     * moduli multiplied and the angles added: for 2∠30° and 3∠45° they print 2 times 3 and 30°
     * plus 45°, which by that formula gives 6∠75°, and the last line is multiply's own string.
     */
    private void computeMultiply() {                            //Z1 * Z2
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from z1 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        try {modulus2 = NumberParser.parse(z2ModulusField);}    //Tries to get value from z2 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z2ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle2 = NumberParser.parse(z2AngleField);}        //Tries to get value from z2 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z2AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        if (abs(angle2) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z2AngleLayout, getErrorMessage(3));
            return;
        }
        PolarComplex z1Polar = new PolarComplex(context);       //Defines first complex number in its polar form
        z1Polar.modulus = modulus1;                             //Z1 modulus is set by user
        z1Polar.angle = toRadians(angle1);                      //Z1 angle is converted to radians
        PolarComplex z2Polar = new PolarComplex(context);       //Defines second complex number in its polar form
        z2Polar.modulus = modulus2;                             //Z2 modulus is set by user
        z2Polar.angle = toRadians(angle2);                      //Z2 angle is converted to radians
        resultValue = z1Polar.multiply(z2Polar).toString();     //Stores calculation result
        StringBuilder resultBuilder = new StringBuilder();      //Composes detailed result
        Resources resources = context.getResources();
        // Bold, uppercased heading made from the multiplication title.
        resultBuilder.append("<b>" + resources.getString(R.string.formula_complex_mul).toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        resultBuilder.append("Z<sub><small>1</small></sub> = |Z<sub><small>1</small></sub>| \u2220 \u03b8<sub><small>1</small></sub>\u00b0<br />");
        resultBuilder.append("Z<sub><small>1</small></sub> = " + z1Polar + "<br /><br />");
        // The Z2 input lines are built through appendAndCreate, while the Z1 lines above are
        // appended directly.
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "Z<sub><small>2</small></sub> = |Z<sub><small>2</small></sub>| \u2220 \u03b8<sub><small>2</small></sub>\u00b0<br />",
                "Z<sub><small>2</small></sub> = ").append(z2Polar.toString()).append("<br /><br />")
                .toString());
        CommonUtils.appendUpperResource(resources, R.string.formula_solution, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        // The inner call writes the product formula and the product with numbers filled in; the
        // outer call rewrites it as one modulus product and one angle sum, and the last append
        // shows the computed product.
        resultHtml = resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                HtmlBuilder.appendAndCreate(resultBuilder,
                "Z = Z<sub><small>1</small></sub> \u2022 Z<sub><small>2</small></sub><br />Z = (|Z<sub><small>1</small></sub>| \u2220 \u03b8<sub><small>1</small></sub>\u00b0) \u2022 (|Z<sub><small>2</small></sub>| \u2220 \u03b8<sub><small>2</small></sub>\u00b0)<br />",
                "Z = (").append(qa.b(z1Polar.getModulus())).append(" \u2220 ").append(qa.b(z1Polar.getAngle(1)))
                .append("\u00b0) \u2022 (").append(qa.b(z2Polar.getModulus())).append(" \u2220 ")
                .append(qa.b(z2Polar.getAngle(1))).append("\u00b0)<br />").toString(), "Z = [")
                .append(qa.b(z1Polar.getModulus())).append(" \u2022 (").append(qa.b(z2Polar.getModulus()))
                .append(")] \u2220 [").append(qa.b(z1Polar.getAngle(1))).append("\u00b0 + (")
                .append(qa.b(z2Polar.getAngle(1))).append("\u00b0)]<br />").toString())
                .append("Z = " + z1Polar.multiply(z2Polar).toString() + "<br />").toString();   //Converts detailed calculation result builder data to string
        // multiply runs a third time here for the serialized detail.
        resultDetail = z1Polar.multiply(z2Polar).serialize();   //Stores result detail in serialized format
        memory.saveComplexPolar(new HistoryItem(                       //Binds new entry to history
            3, formatResult(formulaTitle, resultValue), resultDetail));
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);                                //Shows main result
    }
    /**
     * Computes Z1 + Z2 in rectangular form: each operand is converted to a + bi, the parts are
     * summed and the sum is converted back to polar. Example: 2∠0° and 2∠90° become 2 + 0i and
     * about 0 + 2i, which sum to about 2 + 2i and convert back to about 2.83∠45°.
     */
    private void computeAdd() {                                 //Z1 + Z2
        try {modulus1 = NumberParser.parse(z1ModulusField);}    //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}        //Tries to get value from z1 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        try {modulus2 = NumberParser.parse(z2ModulusField);}    //Tries to get value from z2 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z2ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle2 = NumberParser.parse(z2AngleField);}        //Tries to get value from z2 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z2AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        if (abs(angle2) > 360.0) {                              //Checks if angle is higher than 360°
            showError(context, z2AngleLayout, getErrorMessage(3));
            return;
        }
        PolarComplex z1Polar = new PolarComplex(context);       //Defines first complex number in its polar form
        z1Polar.modulus = modulus1;                             //Z1 modulus is set by user
        z1Polar.angle = toRadians(angle1);                      //Z1 angle is converted to radians
        PolarComplex z2Polar = new PolarComplex(context);       //Defines second complex number in its polar form
        z2Polar.modulus = modulus2;                             //Z2 modulus is set by user
        z2Polar.angle = toRadians(angle2);                      //Z2 angle is converted to radians
        // resultValue runs the conversions inline; z1Rect, z2Rect and resultRect below repeat them
        // for the steps, so the displayed value and the steps come from separate runs of the same
        // calculation.
        resultValue = z1Polar.toRectangular().add(z2Polar.toRectangular()).toPolar().toString();     //Stores calculation result
        StringBuilder resultBuilder = new StringBuilder();      //Composes detailed result
        ComplexNumber z1Rect = z1Polar.toRectangular();
        ComplexNumber z2Rect = z2Polar.toRectangular();
        ComplexNumber resultRect = z1Rect.add(z2Rect);
        Resources resources = context.getResources();
        resultBuilder.append("<b>" + resources.getString(R.string.formula_complex_add).toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        resultBuilder.append("Z<sub><small>1</small></sub> = |Z<sub><small>1</small></sub>| \u2220 \u03b8<sub><small>1</small></sub>\u00b0<br />");
        resultBuilder.append("Z<sub><small>1</small></sub> = " + z1Polar + "<br /><br />");
        resultBuilder.append("Z<sub><small>2</small></sub> = |Z<sub><small>2</small></sub>| \u2220 \u03b8<sub><small>2</small></sub>\u00b0<br />");
        resultBuilder.append("Z<sub><small>2</small></sub> = " + z2Polar + "<br /><br />");
        // The solution heading is built inline here from the formula_solution string, bolded and
        // uppercased.
        resultBuilder.append("<b>" + resources.getString(R.string.formula_solution).toUpperCase() + "</b><br /><br />");
        // Each conversion block opens with the marker "@ Z1: " followed by the
        // polar-to-rectangular title and a line break.
        CommonUtils.appendResource(resources, R.string.formula_complex_polar_to_rect,
                new StringBuilder("@ Z<sub><small>1</small></sub>: "), "<br />", resultBuilder);
        // Expands Z1 as |Z1|·[Cs(θ1°) + i·Sn(θ1°)] = a + bi, symbolically and then with the input
        // numbers.
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "Z<sub><small>1</small></sub> = |Z<sub><small>1</small></sub>| \u2220 \u03b8<sub><small>1</small></sub>\u00b0 = |Z<sub><small>1</small></sub>|\u2022[Cs(\u03b8<sub><small>1</small></sub>\u00b0) + i\u2022Sn(\u03b8<sub><small>1</small></sub>\u00b0)] = a + bi<br />",
                "Z<sub><small>1</small></sub> = ").append(qa.b(z1Polar.getModulus())).append(" \u2220 ")
                .append(qa.b(z1Polar.getAngle(1))).append("\u00b0 = ").append(qa.b(z1Polar.getModulus()))
                .append("\u2022[Cs(").append(qa.b(z1Polar.getAngle(1))).append("\u00b0) + i\u2022Sn(")
                .append(qa.b(z1Polar.getAngle(1))).append("\u00b0)]<br /><br />").toString());
        // The a line appears symbolic, with numbers filled in, and finally as z1Rect's real part;
        // for 2∠0° that is 2.
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                HtmlBuilder.appendAndCreate(resultBuilder,
                "a = |Z<sub><small>1</small></sub>|\u2022Cs(\u03b8<sub><small>1</small></sub>\u00b0)<br />",
                "a = ").append(qa.b(z1Polar.getModulus())).append("\u2022Cs(").append(qa.b(z1Polar.getAngle(1)))
                .append("\u00b0)<br />").toString(), "a = ").append(qa.b(z1Rect.getReal()))
                .append("<br /><br />").toString());
        resultBuilder.append("b = |Z<sub><small>1</small></sub>|\u2022Sn(\u03b8<sub><small>1</small></sub>\u00b0)i<br />");
        // The b line with numbers filled in, ending in z1Rect's imaginary part; for 2∠0° that is
        // 0.
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "b = " + qa.b(z1Polar.getModulus()) + "\u2022Sn(" + qa.b(z1Polar.getAngle(1)) + "\u00b0)i<br />", "b = ")
                .append(qa.b(z1Rect.getImaginary())).append("i<br /><br />").toString());
        // Closes the Z1 block by setting the polar input equal to z1Rect.
        resultBuilder.append("Z<sub><small>1</small></sub> = " + qa.b(z1Polar.getModulus()) + " \u2220 "
                + qa.b(z1Polar.getAngle(1)) + "\u00b0 = " + z1Rect + "<br /><br />");
        // The same block for Z2, with the letters c and d in place of a and b.
        CommonUtils.appendResource(resources, R.string.formula_complex_polar_to_rect,
                new StringBuilder("@ Z<sub><small>2</small></sub>: "), "<br />", resultBuilder);
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "Z<sub><small>2</small></sub> = |Z<sub><small>2</small></sub>| \u2220 \u03b8<sub><small>2</small></sub>\u00b0 = |Z<sub><small>2</small></sub>|\u2022[Cs(\u03b8<sub><small>2</small></sub>\u00b0) + i\u2022Sn(\u03b8<sub><small>2</small></sub>\u00b0)] = c + di<br />",
                "Z<sub><small>2</small></sub> = ").append(qa.b(z2Polar.getModulus())).append(" \u2220 ")
                .append(qa.b(z2Polar.getAngle(1))).append("\u00b0 = ").append(qa.b(z2Polar.getModulus()))
                .append("\u2022[Cs(").append(qa.b(z2Polar.getAngle(1))).append("\u00b0) + i\u2022Sn(")
                .append(qa.b(z2Polar.getAngle(1))).append("\u00b0)]<br /><br />").toString());
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                HtmlBuilder.appendAndCreate(resultBuilder,
                "c = |Z<sub><small>2</small></sub>|\u2022Cs(\u03b8<sub><small>2</small></sub>\u00b0)<br />",
                "c = ").append(qa.b(z2Polar.getModulus())).append("\u2022Cs(").append(qa.b(z2Polar.getAngle(1)))
                .append("\u00b0)<br />").toString(), "c = ").append(qa.b(z2Rect.getReal()))
                .append("<br /><br />").toString());
        resultBuilder.append("d = |Z<sub><small>2</small></sub>|\u2022Sn(\u03b8<sub><small>2</small></sub>\u00b0)i<br />");
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "d = " + qa.b(z2Polar.getModulus()) + "\u2022Sn(" + qa.b(z2Polar.getAngle(1)) + "\u00b0)i<br />",
                "d = ").append(qa.b(z2Rect.getImaginary())).append("i<br /><br />").toString());
        resultBuilder.append("Z<sub><small>2</small></sub> = " + qa.b(z2Polar.getModulus()) + " \u2220 "
                + qa.b(z2Polar.getAngle(1)) + "\u00b0 = " + z2Rect + "<br /><br />");
        // Addition block: Z = (a + bi) + (c + di) is written with the numbers filled in, then
        // regrouped into real and imaginary sums.
        CommonUtils.appendResource(resources, R.string.formula_complex_add, new StringBuilder("@ Z: "), "<br />", resultBuilder);
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "Z = Z<sub><small>1</small></sub> + Z<sub><small>2</small></sub><br />Z = (a + bi) + (c + di)<br />",
                "Z = [").append(qa.b(z1Rect.getReal())).append(" + (").append(qa.b(z1Rect.getImaginary()))
                .append(")i] + [").append(qa.b(z2Rect.getReal())).append(" + (").append(qa.b(z2Rect.getImaginary()))
                .append(")i]<br />").toString());
        resultBuilder.append("Z = [" + qa.b(z1Rect.getReal()) + " + (" + qa.b(z2Rect.getReal()) + ")] + [" + qa.b(z1Rect.getImaginary())
                + " + (" + qa.b(z2Rect.getImaginary()) + ")]i<br />");
        // The sums here come from adding z1Rect and z2Rect parts directly, for example 2 + 0 and 0
        // + 2 giving 2 and 2; the next line prints resultRect, which came from ComplexNumber.add.
        resultBuilder.append("Z = " + qa.b(z1Rect.getReal() + z2Rect.getReal()) + " + (" + qa.b(z1Rect.getImaginary() + z2Rect.getImaginary()) + ")i<br />");
        resultBuilder.append("Z = " + resultRect.toString() + "<br /><br />");
        // Conversion back to polar: the sum is renamed e + fi and its modulus is shown as √(e² +
        // f²); for e = 2 and f = 2 the lines read √[(2)² + (2)²], √(4 + 4), √(8) and about 2.83.
        CommonUtils.appendResource(resources, R.string.formula_complex_rect_to_polar, new StringBuilder("@ Z: "), "<br />", resultBuilder);
        resultBuilder.append("Z = e + fi = |Z| \u2220 \u03b8\u00b0<br />");
        resultBuilder.append("Z = e + fi = " + resultRect + "<br /><br />");
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder, "|Z| = \u221a(e\u00b2 + f\u00b2)<br />",
                "|Z| = \u221a[(").append(qa.b(resultRect.getReal())).append(")\u00b2 + (")
                .append(qa.b(resultRect.getImaginary())).append(")\u00b2]<br />").toString());
        resultBuilder.append("|Z| = \u221a(" + qa.b(resultRect.getReal() * resultRect.getReal()) + " + " + qa.b(resultRect.getImaginary() * resultRect.getImaginary()) + ")<br />");
        // The sum under the root adds f² first and e² second; the value equals that of the
        // previous line.
        resultBuilder.append("|Z| = \u221a(" + qa.b(resultRect.getImaginary() * resultRect.getImaginary() + resultRect.getReal() * resultRect.getReal()) + ")<br />");
        // The printed modulus comes from resultRect.modulus(), not from the root shown above.
        resultBuilder.append("|Z| = " + qa.b(resultRect.modulus()) + "<br /><br />");
        // θ is introduced as the inverse tangent of f / e; with e = 2 and f = 2 the quotient is 1
        // and the angle line reads 45°.
        resultBuilder.append("\u03b8 = Tg<sup><small>-1</small></sup>(f / e)<br />");
        resultBuilder.append("\u03b8 = Tg<sup><small>-1</small></sup>[" + qa.b(resultRect.getImaginary()) + " / ("
                + qa.b(resultRect.getReal()) + ")]<br />");
        // A double divided by 0.0 gives an infinity or NaN, not an exception. So when the real
        // part is 0 the quotient f / e is not printed and Tg⁻¹(±∞) is shown instead. The θ printed
        // after it comes from rawArgument converted to degrees, not from this quotient.
        resultHtml = resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                resultRect.getReal() != 0.0
                ? "\u03b8 = Tg<sup><small>-1</small></sup>(" + qa.b(resultRect.getImaginary() / resultRect.getReal())
                + ")<br />" : "\u03b8 = Tg<sup><small>-1</small></sup>(\u00b1\u221e)<br />",
                "\u03b8 = ").append(qa.b(toDegrees(resultRect.rawArgument()))).append("\u00b0<br /><br />")
                .toString()).append("Z = " + resultRect.toPolar() + "<br />").toString();   //Converts detailed calculation result builder data to string
        // The whole add chain runs a third time for the serialized detail.
        resultDetail = z1Polar.toRectangular().add(z2Polar.toRectangular()).toPolar().serialize();     //Stores result detail in serialized format
        memory.saveComplexPolar(new HistoryItem(                                    //Binds new entry to history
            3, formatResult(formulaTitle, resultValue), resultDetail));
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);                                             //Shows main result
    }
    /**
     * Computes Z1 − Z2 by the same rectangular route and step layout as computeAdd, with the parts
     * subtracted. Example: 3∠0° minus 1∠0° becomes (3 + 0i) − (1 + 0i) = 2 + 0i, which converts
     * back to 2∠0°.
     */
    private void computeSubtract() {                        //Z1 - Z2
        try {modulus1 = NumberParser.parse(z1ModulusField);} //Tries to get value from z1 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle1 = NumberParser.parse(z1AngleField);}    //Tries to get value from z1 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z1AngleLayout, getErrorMessage(1));
            return;
        }
        try {modulus2 = NumberParser.parse(z2ModulusField);} //Tries to get value from z2 modulus input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z2ModulusLayout, getErrorMessage(1));
            return;
        }
        try {angle2 = NumberParser.parse(z2AngleField);}    //Tries to get value from z2 angle input
        catch (NumberFormatException | NullPointerException e) {
            showError(context, z2AngleLayout, getErrorMessage(1));
            return;
        }
        if (abs(angle1) > 360.0) {                          //Checks if angle is higher than 360°
            showError(context, z1AngleLayout, getErrorMessage(3));
            return;
        }
        if (abs(angle2) > 360.0) {                          //Checks if angle is higher than 360°
            showError(context, z2AngleLayout, getErrorMessage(3));
            return;
        }
        PolarComplex z1Polar = new PolarComplex(context);   //Defines first complex number in its polar form
        z1Polar.modulus = modulus1;                         //Z1 modulus is set by user
        z1Polar.angle = toRadians(angle1);                  //Z1 angle is converted to radians
        PolarComplex z2Polar = new PolarComplex(context);   //Defines second complex number in its polar form
        z2Polar.modulus = modulus2;                         //Z2 modulus is set by user
        z2Polar.angle = toRadians(angle2);                  //Z2 angle is converted to radians
        resultValue = z1Polar.toRectangular().subtract(z2Polar.toRectangular()).toPolar().toString(); //Stores calculation result
        StringBuilder resultBuilder = new StringBuilder();  //Composes detailed result
        ComplexNumber z1Rect = z1Polar.toRectangular();
        ComplexNumber z2Rect = z2Polar.toRectangular();
        // result is the difference used throughout the steps; resultValue above came from its own
        // run of the same conversions.
        ComplexNumber result = z1Rect.subtract(z2Rect);
        Resources resources = context.getResources();
        resultBuilder.append("<b>" + resources.getString(R.string.formula_complex_sub).toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(resources, R.string.formula_input, new StringBuilder("<b>"), "</b><br /><br />", resultBuilder);
        resultBuilder.append("Z<sub><small>1</small></sub> = |Z<sub><small>1</small></sub>| \u2220 \u03b8<sub><small>1</small></sub>\u00b0<br />");
        resultBuilder.append("Z<sub><small>1</small></sub> = " + z1Polar + "<br /><br />");
        resultBuilder.append("Z<sub><small>2</small></sub> = |Z<sub><small>2</small></sub>| \u2220 \u03b8<sub><small>2</small></sub>\u00b0<br />");
        resultBuilder.append("Z<sub><small>2</small></sub> = " + z2Polar + "<br /><br />");
        resultBuilder.append("<b>" + resources.getString(R.string.formula_solution).toUpperCase() + "</b><br /><br />");
        // Z1 conversion block, with the same marker and layout as in computeAdd.
        CommonUtils.appendResource(resources, R.string.formula_complex_polar_to_rect,
                new StringBuilder("@ Z<sub><small>1</small></sub>: "), "<br />", resultBuilder);
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "Z<sub><small>1</small></sub> = |Z<sub><small>1</small></sub>| \u2220 \u03b8<sub><small>1</small></sub>\u00b0 = |Z<sub><small>1</small></sub>|\u2022[Cs(\u03b8<sub><small>1</small></sub>\u00b0) + i\u2022Sn(\u03b8<sub><small>1</small></sub>\u00b0)] = a + bi<br />",
                "Z<sub><small>1</small></sub> = ").append(qa.b(z1Polar.getModulus())).append(" \u2220 ")
                .append(qa.b(z1Polar.getAngle(1))).append("\u00b0 = ").append(qa.b(z1Polar.getModulus()))
                .append("\u2022[Cs(").append(qa.b(z1Polar.getAngle(1))).append("\u00b0) + i\u2022Sn(")
                .append(qa.b(z1Polar.getAngle(1))).append("\u00b0)]<br /><br />").toString());
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                HtmlBuilder.appendAndCreate(resultBuilder,
                "a = |Z<sub><small>1</small></sub>|\u2022Cs(\u03b8<sub><small>1</small></sub>\u00b0)<br />",
                "a = ").append(qa.b(z1Polar.getModulus())).append("\u2022Cs(").append(qa.b(z1Polar.getAngle(1)))
                .append("\u00b0)<br />").toString(), "a = ").append(qa.b(z1Rect.getReal()))
                .append("<br /><br />").toString());
        resultBuilder.append("b = |Z<sub><small>1</small></sub>|\u2022Sn(\u03b8<sub><small>1</small></sub>\u00b0)i<br />");
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "b = " + qa.b(z1Polar.getModulus()) + "\u2022Sn(" + qa.b(z1Polar.getAngle(1)) + "\u00b0)i<br />", "b = ")
                .append(qa.b(z1Rect.getImaginary())).append("i<br /><br />").toString());
        resultBuilder.append("Z<sub><small>1</small></sub> = " + qa.b(z1Polar.getModulus()) + " \u2220 "
                + qa.b(z1Polar.getAngle(1)) + "\u00b0 = " + z1Rect + "<br /><br />");
        // Z2 conversion block, naming its parts c and d.
        CommonUtils.appendResource(resources, R.string.formula_complex_polar_to_rect,
                new StringBuilder("@ Z<sub><small>2</small></sub>: "), "<br />", resultBuilder);
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "Z<sub><small>2</small></sub> = |Z<sub><small>2</small></sub>| \u2220 \u03b8<sub><small>2</small></sub>\u00b0 = |Z<sub><small>2</small></sub>|\u2022[Cs(\u03b8<sub><small>2</small></sub>\u00b0) + i\u2022Sn(\u03b8<sub><small>2</small></sub>\u00b0)] = c + di<br />",
                "Z<sub><small>2</small></sub> = ").append(qa.b(z2Polar.getModulus())).append(" \u2220 ")
                .append(qa.b(z2Polar.getAngle(1))).append("\u00b0 = ").append(qa.b(z2Polar.getModulus()))
                .append("\u2022[Cs(").append(qa.b(z2Polar.getAngle(1))).append("\u00b0) + i\u2022Sn(")
                .append(qa.b(z2Polar.getAngle(1))).append("\u00b0)]<br /><br />").toString());
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                HtmlBuilder.appendAndCreate(resultBuilder,
                "c = |Z<sub><small>2</small></sub>|\u2022Cs(\u03b8<sub><small>2</small></sub>\u00b0)<br />",
                "c = ").append(qa.b(z2Polar.getModulus())).append("\u2022Cs(").append(qa.b(z2Polar.getAngle(1)))
                .append("\u00b0)<br />").toString(), "c = ").append(qa.b(z2Rect.getReal()))
                .append("<br /><br />").toString());
        resultBuilder.append("d = |Z<sub><small>2</small></sub>|\u2022Sn(\u03b8<sub><small>2</small></sub>\u00b0)i<br />");
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "d = " + qa.b(z2Polar.getModulus()) + "\u2022Sn(" + qa.b(z2Polar.getAngle(1)) + "\u00b0)i<br />",
                "d = ").append(qa.b(z2Rect.getImaginary())).append("i<br /><br />").toString());
        resultBuilder.append("Z<sub><small>2</small></sub> = " + qa.b(z2Polar.getModulus()) + " \u2220 "
                + qa.b(z2Polar.getAngle(1)) + "\u00b0 = " + z2Rect + "<br /><br />");
        // Subtraction block: Z = (a + bi) − (c + di) with the numbers filled in.
        CommonUtils.appendResource(resources, R.string.formula_complex_sub, new StringBuilder("@ Z: "), "<br />", resultBuilder);
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                "Z = Z<sub><small>1</small></sub> - Z<sub><small>2</small></sub><br />Z = (a + bi) - (c + di)<br />",
                "Z = [").append(qa.b(z1Rect.getReal())).append(" + (").append(qa.b(z1Rect.getImaginary()))
                .append(")i] - [").append(qa.b(z2Rect.getReal())).append(" + (").append(qa.b(z2Rect.getImaginary()))
                .append(")i]<br />").toString());
        // The difference is regrouped as [a − (c)] + [b − (d)]i before being evaluated on the next
        // line; with the example above that is 3 minus 1 and 0 minus 0.
        resultBuilder.append("Z = [" + qa.b(z1Rect.getReal()) + " - (" + qa.b(z2Rect.getReal()) + ")] + [" + qa.b(z1Rect.getImaginary())
                + " - (" + qa.b(z2Rect.getImaginary()) + ")]i<br />");
        resultBuilder.append("Z = " + qa.b(z1Rect.getReal() - z2Rect.getReal()) + " + (" + qa.b(z1Rect.getImaginary() - z2Rect.getImaginary())
                + ")i<br />");
        resultBuilder.append("Z = " + result.toString() + "<br /><br />");
        // Conversion of the difference back to polar, with the same e + fi naming and modulus
        // lines as in computeAdd.
        CommonUtils.appendResource(resources, R.string.formula_complex_rect_to_polar, new StringBuilder("@ Z: "), "<br />", resultBuilder);
        resultBuilder.append("Z = e + fi = |Z| \u2220 \u03b8\u00b0<br />");
        resultBuilder.append("Z = e + fi = " + result + "<br /><br />");
        resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder, "|Z| = \u221a(e\u00b2 + f\u00b2)<br />",
                "|Z| = \u221a[(").append(qa.b(result.getReal())).append(")\u00b2 + (")
                .append(qa.b(result.getImaginary())).append(")\u00b2]<br />").toString());
        resultBuilder.append("|Z| = \u221a(" + qa.b(result.getReal() * result.getReal()) + " + " + qa.b(result.getImaginary() * result.getImaginary()) + ")<br />");
        resultBuilder.append("|Z| = \u221a(" + qa.b(result.getImaginary() * result.getImaginary() + result.getReal() * result.getReal()) + ")<br />");
        resultBuilder.append("|Z| = " + qa.b(result.modulus()) + "<br /><br />");
        resultBuilder.append("\u03b8 = Tg<sup><small>-1</small></sup>(f / e)<br />");
        resultBuilder.append("\u03b8 = Tg<sup><small>-1</small></sup>[" + qa.b(result.getImaginary()) + " / ("
                + qa.b(result.getReal()) + ")]<br />");
        // The same θ branch as in computeAdd: the quotient f / e is printed only when the real
        // part compares unequal to 0.0, and the degrees shown come from rawArgument.
        resultHtml = resultBuilder.append(HtmlBuilder.appendAndCreate(resultBuilder,
                result.getReal() != 0.0
                ? "\u03b8 = Tg<sup><small>-1</small></sup>(" + qa.b(result.getImaginary() / result.getReal())
                + ")<br />" : "\u03b8 = Tg<sup><small>-1</small></sup>(\u00b1\u221e)<br />",
                "\u03b8 = ").append(qa.b(toDegrees(result.rawArgument()))).append("\u00b0<br /><br />")
                .toString()).append("Z = " + result.toPolar() + "<br />").toString();   //Converts detailed calculation result builder data to string
        // The subtraction chain runs a third time for the serialized detail.
        resultDetail = z1Polar.toRectangular().subtract(z2Polar.toRectangular()).toPolar().serialize();   //Stores result detail in serialized format
        memory.saveComplexPolar(new HistoryItem(                       //Binds new entry to history
            3, formatResult(formulaTitle, resultValue), resultDetail));
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);                                //Shows main result
    }
    /**
     * Dispatches on formulaIndex, using the same positions as the icon, title and symbol arrays.
     * An index outside 0 to 9 does nothing, so the previous result and fields stay as they were.
     */
    public final void calculate() {                             //Conditional 'calculate' decision tree by which formula index is selected
        switch (formulaIndex) {                                 //Calls desired procedure according to current formula index
            case 0: computeAdd(); break;                                        //Z1 + Z2
            case 1: computeSubtract(); break;                                   //Z1 - Z2
            case 2: computeMultiply(); break;                                   //Z1 * Z2
            case 3: computeDivision(); break;                                   //Z1 / Z2
            case 4: computeReciprocal(); break;                                 //1 / Z
            case 5: computeConjugate(); break;                                  //Z*
            case 6: computeSqrt(); break;                                       //√Z
            case 7: computePower(); break;                                      //Z^n
            case 8: computePolarToRect(); break;                                //Z=|Z|<θ° to Z=a+bi
            case 9: computePolarToTrigonometric(); break;                       //Z=|Z|<θ° to Z=|Z|[Cos(θ°) + i*Sin(θ°)]
            default:
                break;
        }
    }
    /**
     * Every case sets the same groups: icon, header, result symbol, row visibility, IME actions,
     * labels and hints; it then focuses the z1 modulus field and animates the equation button. The
     * last visible field gets IME_ACTION_DONE so that onEditorAction can calculate from there: z2
     * angle for 0 to 3, the exponent for 7 and z1 angle for the rest. Hidden fields get
     * IME_ACTION_NONE.
     */
    public final void updateInputs() {                          //Updates formula image, header, visible inputs and hints for the chosen formula
        Resources resources = context.getResources();
        switch (formulaIndex) {
            // Cases 0 to 3 show both operands with the Z1 and Z2 labels and hints and differ only
            // in icon, header and symbol.
            case 0: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[0]));
                headerText.setText(resources.getString(formulaTitles[0]));
                formulaTitle = resources.getString(formulaSymbols[0]);
                z2Row.setVisibility(View.VISIBLE);
                unsignedRow.setVisibility(View.GONE);
                // The spinner row is hidden in every case of this switch.
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                // The labels and hints are set again here because cases 4 to 9 replace the first
                // label and hints with single-Z versions; without this, going back to a
                // two-operand formula would keep them.
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_1)));
                z2Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_2)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_a_hint)));
                z2ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_m_hint)));
                z2AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                                                                                            //Z1 + Z2
            case 1: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[1]));
                headerText.setText(resources.getString(formulaTitles[1]));
                formulaTitle = resources.getString(formulaSymbols[1]);
                z2Row.setVisibility(View.VISIBLE);
                unsignedRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_1)));
                z2Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_2)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_a_hint)));
                z2ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_m_hint)));
                z2AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                                                                                            //Z1 - Z2
            case 2: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[2]));
                headerText.setText(resources.getString(formulaTitles[2]));
                formulaTitle = resources.getString(formulaSymbols[2]);
                z2Row.setVisibility(View.VISIBLE);
                unsignedRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_1)));
                z2Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_2)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_a_hint)));
                z2ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_m_hint)));
                z2AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                                                                                            //Z1 * Z2
            case 3: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[3]));
                headerText.setText(resources.getString(formulaTitles[3]));
                formulaTitle = resources.getString(formulaSymbols[3]);
                z2Row.setVisibility(View.VISIBLE);
                unsignedRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_1)));
                z2Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_2)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_a_hint)));
                z2ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_m_hint)));
                z2AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                                                                                            //Z1 / Z2
            // Cases 4 to 9 hide the Z2 row and relabel the first operand as plain Z; the z2 label
            // and hints are left as they were, since the row is hidden, and cases 0 to 3 set them
            // again.
            case 4: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[4]));
                headerText.setText(resources.getString(formulaTitles[4]));
                formulaTitle = resources.getString(formulaSymbols[4]);
                z2Row.setVisibility(View.GONE);
                unsignedRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                                                                                            //1 / Z
            case 5: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[5]));
                headerText.setText(resources.getString(formulaTitles[5]));
                formulaTitle = resources.getString(formulaSymbols[5]);
                z2Row.setVisibility(View.GONE);
                unsignedRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                                                                                            //Z*
            case 6: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[6]));
                headerText.setText(resources.getString(formulaTitles[6]));
                formulaTitle = resources.getString(formulaSymbols[6]);
                z2Row.setVisibility(View.GONE);
                unsignedRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                                                                                            //√Z
            // Only case 7 shows the exponent row; z1 angle gets NEXT so the keyboard moves on to
            // the exponent field, which takes DONE.
            case 7: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[7]));
                headerText.setText(resources.getString(formulaTitles[7]));
                formulaTitle = resources.getString(formulaSymbols[7]);
                z2Row.setVisibility(View.GONE);
                unsignedRow.setVisibility(View.VISIBLE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                                                                                            //Z^n
            case 8: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[8]));
                headerText.setText(resources.getString(formulaTitles[8]));
                formulaTitle = resources.getString(formulaSymbols[8]);
                z2Row.setVisibility(View.GONE);
                unsignedRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                                   //Z=|Z|<θ° to Z=a+bi
            case 9: equationButton.setImageDrawable(ContextCompat.getDrawable(context, formulaIcons[9]));
                headerText.setText(resources.getString(formulaTitles[9]));
                formulaTitle = resources.getString(formulaSymbols[9]);
                z2Row.setVisibility(View.GONE);
                unsignedRow.setVisibility(View.GONE);
                spinnerRow.setVisibility(View.GONE);
                z1ModulusField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                z1AngleField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                z2ModulusField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z2AngleField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                unsignedField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z)));
                z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_m_hint)));
                z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z_a_hint)));
                z1ModulusField.requestFocus();
                animateView(equationButton);
                break;                                                                     //Z=|Z|<θ° to Z=|Z|[Cos(θ°) + i*Sin(θ°)]
            // An unknown index changes nothing but the animation, so the views keep whatever the
            // previous formula set.
            default: animateView(equationButton);
                break;
        }
    }
    /**
     * Resets the numbers and result strings, empties every field, calls showResult(null), which
     * hides the chalkboard row and copy button, then clears all errors. Each setText also reaches
     * afterTextChanged through the watcher that onViewCreated registered. Focus ends on the z1
     * modulus field.
     */
    public final void clearInputs() {                           //Clear inputs and shows starting state in main result
        modulus1 = 0;                                           //Clear z1 modulus
        angle1 = 0;                                             //Clear z1 angle
        modulus2 = 0;                                           //Clear z2 modulus
        angle2 = 0;                                             //Clear z2 angle
        powerIndex = 0;                                         //Clear n
        // The placeholder "-" matches the text showResult(null) writes into resultText.
        resultValue = "-";
        resultHtml = "";
        resultDetail = "";
        z1ModulusField.setText("");
        z1AngleField.setText("");
        z2ModulusField.setText("");
        z2AngleField.setText("");
        unsignedField.setText("");
        showResult(null);
        clearErrors();
        z1ModulusField.requestFocus();
    }
    /**
     * Each layout first gets a null message and then has error display turned off, removing both
     * the text and the error area; all five layouts are cleared, including any hidden for the
     * current formula.
     */
    public final void clearErrors() {                           //All inputs error are set null to avoid display errors
        z1ModulusLayout.setError(null);
        z1AngleLayout.setError(null);
        z2ModulusLayout.setError(null);
        z2AngleLayout.setError(null);
        unsignedLayout.setError(null);
        z1ModulusLayout.setErrorEnabled(false);
        z1AngleLayout.setErrorEnabled(false);
        z2ModulusLayout.setErrorEnabled(false);
        z2AngleLayout.setErrorEnabled(false);
        unsignedLayout.setErrorEnabled(false);
    }
    /**
     * Marks one field and discards the shown result: showResult(null) hides the chalkboard row and
     * copy button even if an earlier calculation succeeded. Only this layout is touched, so other
     * fields keep their errors. Focus and the keyboard go to the flagged field.
     */
    public final void showError(Context activityContext, TextInputLayout inputLayout, String message){   //Shows input error for a certain field received
        inputLayout.setError(message);
        inputLayout.requestFocus();
        showKeyboard(activityContext, inputLayout);
        showResult(null);
    }
    /**
     * The success path formats the value with formulaTitle, collapses the host's app bar, hides
     * the keyboard, clears every field error and shows the chalkboard row with this fragment as
     * its click handler. The null path writes "-" and removes the row, its click handler and the
     * copy button. This method never makes the copy button visible; callers do that before calling
     * it.
     */
    public final void showResult(String mainResult){                     //Shows main result as well as enables chalkboard button when calculation succeeded, otherwise keeps both cleared
        if (mainResult != null) {
            resultText.setText(fromHtml(formatResult(formulaTitle, mainResult)));
            ((FormulaActivity) context).collapseAppBar();
            // z2AngleField is passed here for every formula, including those that hide its row.
            hideKeyboard(context, z2AngleField);
            clearErrors();
            chalkboardRow.setVisibility(View.VISIBLE);              //Makes card result visible
            chalkboardButton.setOnClickListener(this);          //And active
        } else {
            resultText.setText("-");
            chalkboardRow.setVisibility(View.GONE);                 //Makes card result hidden
            chalkboardButton.setOnClickListener(null);          //And unavailable
            copyButton.setVisibility(View.GONE);               //Hides copyButton
        }
    }
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {                        //Set up inputs and result basic content as well as respective listeners
        ((FormulaActivity) context).setToolbarTitle(getResources().getString(R.string.formula_complex));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_complex_polar);
        z1Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_1)));
        z2Label.setText(fromHtml(getResources().getString(R.string.formula_var_complex_z_2)));
        // The exponent label and the spinner label both use the power index symbol.
        unsignedLabel.setText(fromHtml(getResources().getString(R.string.formula_var_power_index_symbol)));
        spinnerLabel.setText(fromHtml(getResources().getString(R.string.formula_var_power_index_symbol)));
        z1ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_m_hint)));
        z1AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z1_a_hint)));
        z2ModulusLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_m_hint)));
        z2AngleLayout.setHint(fromHtml(getResources().getString(R.string.formula_var_z2_a_hint)));
        // The exponent hint reuses the power formula's title string.
        unsignedLayout.setHint(fromHtml(getResources().getString(R.string.formula_complex_power)));
        equationButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        z1Button.setOnClickListener(variablePickListener);
        z2Button.setOnClickListener(variablePickListener);
        copyButton.setOnLongClickListener(copyLongClickListener);
        z1Button.setOnLongClickListener(copyLongClickListener);
        z2Button.setOnLongClickListener(copyLongClickListener);
        z1ModulusField.setOnEditorActionListener(this);
        z1ModulusField.addTextChangedListener(this);
        z1AngleField.setOnEditorActionListener(this);
        z1AngleField.addTextChangedListener(this);
        z2ModulusField.setOnEditorActionListener(this);
        z2ModulusField.addTextChangedListener(this);
        z2AngleField.setOnEditorActionListener(this);
        z2AngleField.addTextChangedListener(this);
        unsignedField.setOnEditorActionListener(this);
        unsignedField.addTextChangedListener(this);
        calcButton.setOnClickListener(this);
    }
    @Override
    public final void onModeChanged(int formulaChoice) {   //Sets new formula index selected as well as its update views and variables
        // updateInputs must run before clearInputs so that the new formula's fields are the ones
        // emptied and focused. A value outside 0 to 9 still clears the inputs but keeps the
        // previous layout.
        formulaIndex = formulaChoice;                           //Sets formula index as per user choice
        updateInputs();                                         //Updates local variables as well as local views
        clearInputs();                                          //Clears fields for inputs
    }
    @Override
    public final void onClick(View view) {                      //All elements that need action during click are handled here
        // Each recognized button plays its click animation with an AnimationEndAction carrying its
        // own code: 0 for calculate, 1 for the equation button, 2 for the chalkboard, 3 for copy.
        // Any other id is ignored here.
        int viewId = view.getId();
        if (viewId == R.id.btn_calc)                            //Selected formula calculation
            ViewUtils.animateClick(calcButton, new AnimationEndAction(this, 0));
        else if (viewId == R.id.imb_equation)                   //Formula selection on AppBar
            ViewUtils.animateClick(equationButton, new AnimationEndAction(this, 1));
        else if (viewId == R.id.btn_chalkboard)                 //Chalkboard card click
            ViewUtils.animateClick(chalkboardButton, new AnimationEndAction(this, 2));
        else if (viewId == R.id.imb_copy)                       //Main result Copy to clipboard
            ViewUtils.animateClick(copyButton, new AnimationEndAction(this, 3));
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {     //Action bar clear button logic listener
        int itemId = item.getItemId();
        // Only action_erase is handled; returning false leaves every other menu item to other
        // handlers.
        if (itemId == R.id.action_erase) {
            clearInputs();
            return true;
        } else return false;
    }
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {    //Reacts to action on keyboard and initiates calculation procedure
        boolean handled = false;
        // Only the Done action calculates and returns true; Next and other actions return false,
        // so the system handles them as usual. Which field offers Done is set in updateInputs.
        if(actionId == EditorInfo.IME_ACTION_DONE){        //Checks if the done action caused the event
            calculate();
            handled = true;
        }
        return handled;
    }
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long idRow) {
        // Recalculates only when allFilled accepts all five fields, the z2 and exponent fields
        // included, even for formulas that hide them; otherwise the shown result is cleared.
        if (allFilled(new TextInputEditText[]{z1ModulusField, z1AngleField, z2ModulusField, z2AngleField, unsignedField})){
            calculate();
        } else {
            showResult(null);
        }
    }
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* Required by TextWatcher implementation */
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        /* Required by TextWatcher implementation */
    }
    /**
     * One watcher serves all five fields, so the edited field is found by comparing the Editable
     * with each field's getEditableText(). The branches run in order: a long value in one of the
     * four number fields, then a long exponent, and otherwise all errors are cleared.
     */
    @Override
    public final void afterTextChanged(Editable editable) {     //Flags inputs that got too long
        // Lengths at or above getLengthLimit(LIMIT_REAL) flag the four modulus and angle fields with
        // getErrorMessage(6). The exponent field is checked only against getLengthLimit(LIMIT_SHORT), with
        // getErrorMessage(5). These flags are messages only and do not stop calculate.
        if (editable.length() >= getLengthLimit(LIMIT_REAL) && editable != unsignedField.getEditableText()) {
            if (editable == z1ModulusField.getEditableText()) {                //First field entry verification
                z1ModulusLayout.setError(getErrorMessage(6));
            } else if (editable == z1AngleField.getEditableText()) {           //Second field entry verification
                z1AngleLayout.setError(getErrorMessage(6));
            } else if (editable == z2ModulusField.getEditableText()) {         //Third field entry verification
                z2ModulusLayout.setError(getErrorMessage(6));
            } else  if (editable == z2AngleField.getEditableText()) {           //Fourth field entry verification
                z2AngleLayout.setError(getErrorMessage(6));
            }
        } else if (editable.length() >= getLengthLimit(LIMIT_SHORT)) {
            // Only the exponent is flagged in this branch; a number field whose length reaches the
            // short limit without meeting the first branch's condition also lands here, matches
            // nothing and leaves every error in place.
            if (editable == unsignedField.getEditableText())                   //Unsigned field entry verification
                unsignedLayout.setError(getErrorMessage(5));
        } else{
            // A short enough edit in any field clears the errors of all five layouts, including
            // parse or range errors on fields that were not edited.
            clearErrors();
        }
    }
}
