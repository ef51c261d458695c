/*
 * Drives a screen that reads two 3D vectors A and B and a scalar k from seven text fields and, by
 * an integer mode, runs one of ten vector operations whose formulas the step text lays out, from
 * sum and difference through modulus, angle and projection to the cross product. onViewCreated and
 * onModeChanged both call updateModeView, which picks the icon, header, title and visible rows,
 * and then clearInputs, which resets all state. The DONE key and an AdapterView selection reach
 * calculateForMode directly, while button presses are handed to MatrixActionAnimationListener.
 * Each calculate method parses fields into the shared Double fields, builds Vector3 objects, fills
 * resultValue, resultSteps and resultShare, records history and calls showResult. Parse and
 * arithmetic failures go through showInputError, which marks one layout and hides the result
 * panel.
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
import app.vector.Vector3;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;
import com.google.android.gms.internal.ads.qa;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The class registers itself as click, editor-action, AdapterView-selection and text-change
 * listener for its own views, and as the FormulaModeListener the host notifies of mode changes, so
 * one instance handles every event and all state lives in its public fields.
 */
public class FormulaVector3dFragment extends BaseFragment
        implements FormulaModeListener, View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * Set in onAttach only when the host implements FormulaChoiceListener; the later casts to
     * FormulaActivity in onViewCreated and showResult also need the host to be that activity, or a
     * ClassCastException is thrown.
     */
    public Context context;
    /**
     * Holds the same host object as context, typed as the choice listener; it is assigned in
     * onAttach together with context.
     */
    public FormulaChoiceListener listener;

    /**
     * These view fields stay null until onCreateView fills them from the inflated layout, so every
     * method that touches them, clearInputs and updateModeView included, must run after that.
     */
    public ImageButton equationButton, copyButton, varAButton, varBButton;
    public TextView varAText, varBText, kText, headerText, resultText;
    public TextInputEditText axInput, ayInput, azInput, bxInput, byInput, bzInput, scalarInput;
    public Button calcButton;
    public Button chalkboardButton;

    /**
     * vectorBLayout and scalarRowLayout are shown or hidden per mode by updateModeView;
     * chalkboardLayout is visible only while showResult last got a non-null argument.
     */
    public LinearLayout vectorBLayout;
    public LinearLayout scalarRowLayout;
    public LinearLayout chalkboardLayout;
    public TextInputLayout axLayout, ayLayout, azLayout;
    public TextInputLayout bxLayout, byLayout, bzLayout;
    public TextInputLayout scalarLayout;

    /**
     * Receives vector results through saveVector3d and the angle through saveNumber; the modulus,
     * dot product and distance paths record through addHistoryEntry instead.
     */
    public MemoryStore memory;

    /**
     * Boxed components of vectors A and B. clearInputs sets them to 0.0 and each calculate method
     * overwrites them one at a time as it parses, so after a parse failure the fields before the
     * failing one hold new values and the rest keep old ones; calculateAngle reads ax, ay and az
     * again in its error branch.
     */
    public Double ax, ay, az, bx, by, bz;
    /**
     * Only calculateMulByK parses into scalarK; the other modes leave it at 0.0 from clearInputs
     * or at its last parsed value.
     */
    public Double scalarK;

    /**
     * Taken from symbolIds[mode] in updateModeView and passed to formatResult both for the text
     * showResult displays and for the history text; an unknown mode leaves the previous title in
     * place.
     */
    public String title;
    /**
     * resultValue starts as "-" and is what showResult receives; resultSteps holds the step HTML;
     * resultShare holds toDataString output for vector results or ViewUtils.formatNumber output
     * for numeric ones.
     */
    public String resultValue, resultSteps, resultShare;

    /**
     * Index into iconIds, titleIds and symbolIds and the switch key in calculateForMode; only
     * onModeChanged changes it after construction, and nothing limits it to 0 through 9.
     */
    public int mode = DEFAULT_MODE;
    public static final int DEFAULT_MODE = 0;

    // Mode 0 = Vector 3D Add
    // Mode 1 = Vector 3D Sub
    // Mode 2 = Vector 3D Mul by k
    // Mode 3 = Vector 3D Modulus
    // Mode 4 = Vector 3D Dot Product
    // Mode 5 = Vector 3D Direction (Normalize)
    // Mode 6 = Vector 3D Distance
    // Mode 7 = Vector 3D Angle (degrees)
    // Mode 8 = Vector 3D Projection
    // Mode 9 = Vector 3D Cross Product

    public final int[] iconIds = new int[] {
            R.drawable.img_calc_vector_2d_add,
            R.drawable.img_calc_vector_2d_sub,
            R.drawable.img_calc_vector_2d_multiply_by_k,
            R.drawable.img_calc_vector_3d_modulus,
            R.drawable.img_calc_vector_2d_dot_product,
            R.drawable.img_calc_vector_2d_direction_vector,
            R.drawable.img_calc_vector_2d_distance,
            R.drawable.img_calc_vector_2d_angle,
            R.drawable.img_calc_vector_2d_projection,
            R.drawable.img_calc_vector_3d_cross_product };
    /**
     * titleIds, symbolIds and the iconIds array above are all indexed by mode, so entry n of each
     * must describe the same operation as case n in calculateForMode; reordering one array without
     * the others mislabels results and history.
     */
    public final int[] titleIds = new int[] {
            R.string.formula_vector_2d_add,
            R.string.formula_vector_2d_sub,
            R.string.formula_vector_2d_mul_k,
            R.string.formula_vector_2d_modulus,
            R.string.formula_vector_2d_dot_product,
            R.string.formula_vector_2d_direction_vector,
            R.string.formula_vector_2d_distance,
            R.string.formula_vector_2d_angle,
            R.string.formula_vector_2d_projection,
            R.string.formula_vector_3d_cross_product };
    /**
     * The chosen entry becomes title, so mode 3 labels with the modulus symbol, mode 7 with the
     * theta symbol, and modes 0, 1, 2 and 9 all share the v symbol.
     */
    public final int[] symbolIds = new int[] {
            R.string.formula_var_v_symbol,
            R.string.formula_var_v_symbol,
            R.string.formula_var_v_symbol,
            R.string.formula_var_a_mod_symbol,
            R.string.formula_var_k_symbol,
            R.string.formula_var_u_symbol,
            R.string.formula_var_distance_ab_symbol,
            R.string.formula_var_theta_symbol,
            R.string.formula_var_proj_ab_symbol,
            R.string.formula_var_v_symbol };

    /**
     * Shared by varAButton and varBButton; built once at construction from this fragment and a
     * fixed argument that this class does not read.
     */
    public final ClickDispatcher playClickListener = new ClickDispatcher(24, this);
    /**
     * A single long-click listener instance serves copyButton, varAButton and varBButton alike.
     */
    public final LongClickCopyListener longClickListener = new LongClickCopyListener(this, 3);

    /**
     * Only hosts that implement FormulaChoiceListener are accepted; any other host makes attach
     * throw a RuntimeException whose message CommonUtils.prefixWithClassName builds, before any
     * view exists, so the fragment never runs with a null listener.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FormulaChoiceListener) {
            listener = (FormulaChoiceListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnFormulaChoiceListener()!"));
        }
    }

    /**
     * setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu and
     * onOptionsItemSelected below; without it the erase action never appears.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Adds the menu_formula items; of these, only the erase action is handled, in
     * onOptionsItemSelected.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_formula, menu);
    }

    /**
     * Inflates with attachToRoot false, leaving attachment to the caller, and caches every view
     * lookup in fields; onViewCreated wires them afterwards, so no listener or text is set here.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_formula_vector_3d, container, false);

        equationButton = (ImageButton) rootView.findViewById(R.id.imb_equation);
        copyButton = (ImageButton) rootView.findViewById(R.id.imb_copy);
        varAButton = (ImageButton) rootView.findViewById(R.id.imb_var_vector_3d_a);
        varBButton = (ImageButton) rootView.findViewById(R.id.imb_var_vector_3d_b);
        varAText = (TextView) rootView.findViewById(R.id.txv_var_vector_3d_a);
        varBText = (TextView) rootView.findViewById(R.id.txv_var_vector_3d_b);
        kText = (TextView) rootView.findViewById(R.id.txv_var_real_10_signed_1);
        headerText = (TextView) rootView.findViewById(R.id.txv_header_unknown);
        resultText = (TextView) rootView.findViewById(R.id.txv_game_result_answer);

        vectorBLayout = (LinearLayout) rootView.findViewById(R.id.lnl_var_vector_3d_b);
        scalarRowLayout = (LinearLayout) rootView.findViewById(R.id.lnl_var_real_10_signed_1);
        chalkboardLayout = (LinearLayout) rootView.findViewById(R.id.lnl_chalkboard);

        axInput = (TextInputEditText) rootView.findViewById(R.id.tie_var_vector_3d_ax);
        ayInput = (TextInputEditText) rootView.findViewById(R.id.tie_var_vector_3d_ay);
        azInput = (TextInputEditText) rootView.findViewById(R.id.tie_var_vector_3d_az);
        bxInput = (TextInputEditText) rootView.findViewById(R.id.tie_var_vector_3d_bx);
        byInput = (TextInputEditText) rootView.findViewById(R.id.tie_var_vector_3d_by);
        bzInput = (TextInputEditText) rootView.findViewById(R.id.tie_var_vector_3d_bz);
        scalarInput = (TextInputEditText) rootView.findViewById(R.id.tie_var_real_10_signed_1);

        axLayout = (TextInputLayout) rootView.findViewById(R.id.til_var_vector_3d_ax);
        ayLayout = (TextInputLayout) rootView.findViewById(R.id.til_var_vector_3d_ay);
        azLayout = (TextInputLayout) rootView.findViewById(R.id.til_var_vector_3d_az);
        bxLayout = (TextInputLayout) rootView.findViewById(R.id.til_var_vector_3d_bx);
        byLayout = (TextInputLayout) rootView.findViewById(R.id.til_var_vector_3d_by);
        bzLayout = (TextInputLayout) rootView.findViewById(R.id.til_var_vector_3d_bz);
        scalarLayout = (TextInputLayout) rootView.findViewById(R.id.til_var_real_10_signed_1);

        calcButton = (Button) rootView.findViewById(R.id.btn_calc);
        chalkboardButton = (Button) rootView.findViewById(R.id.btn_chalkboard);

        return rootView;
    }

    /**
     * Only the erase action is handled, by resetting inputs and results through clearInputs;
     * returning false for any other id leaves it to other handlers.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_erase) {
            clearInputs();
            return true;
        }
        return false;
    }

    /**
     * The order matters. Labels and hints come first, then the listeners, then memory, and
     * last updateModeView and clearInputs. Because the TextWatcher is attached before clearInputs,
     * clearing the fields already fires afterTextChanged.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FormulaActivity) context).setToolbarTitle(getResources()
                .getString(R.string.formula_vector_3d));
        ((FormulaActivity) context).setImageResource(R.drawable.img_formula_vector_3d);

        // Labels and hints pass through Html.fromHtml, so markup in these resource strings is
        // rendered.
        varAText.setText(Html.fromHtml(getResources()
                .getString(R.string.formula_var_vector_a)));
        varBText.setText(Html.fromHtml(getResources()
                .getString(R.string.formula_var_vector_b)));
        kText.setText(Html.fromHtml(getResources()
                .getString(R.string.formula_var_k_symbol)));

        axLayout.setHint(Html.fromHtml(getResources()
                .getString(R.string.formula_var_ax_hint)));
        ayLayout.setHint(Html.fromHtml(getResources()
                .getString(R.string.formula_var_ay_hint)));
        azLayout.setHint(Html.fromHtml(getResources()
                .getString(R.string.formula_var_az_hint)));

        bxLayout.setHint(Html.fromHtml(getResources()
                .getString(R.string.formula_var_bx_hint)));
        byLayout.setHint(Html.fromHtml(getResources()
                .getString(R.string.formula_var_by_hint)));
        bzLayout.setHint(Html.fromHtml(getResources()
                .getString(R.string.formula_var_bz_hint)));

        scalarLayout.setHint(Html.fromHtml(getResources()
                .getString(R.string.formula_var_k_hint)));

        // equationButton and copyButton route to onClick while the two var buttons go to
        // playClickListener; calcButton is wired further down.
        equationButton.setOnClickListener(this);

        copyButton.setOnClickListener(this);

        varAButton.setOnClickListener(playClickListener);
        varBButton.setOnClickListener(playClickListener);

        copyButton.setOnLongClickListener(longClickListener);
        varAButton.setOnLongClickListener(longClickListener);
        varBButton.setOnLongClickListener(longClickListener);

        // Each of the seven fields gets this fragment both as editor-action listener, so DONE
        // reaches calculateForMode, and as text watcher, so afterTextChanged checks its length
        // after every edit.
        axInput.setOnEditorActionListener(this);
        axInput.addTextChangedListener(this);

        ayInput.setOnEditorActionListener(this);
        ayInput.addTextChangedListener(this);

        azInput.setOnEditorActionListener(this);
        azInput.addTextChangedListener(this);

        bxInput.setOnEditorActionListener(this);
        bxInput.addTextChangedListener(this);

        byInput.setOnEditorActionListener(this);
        byInput.addTextChangedListener(this);

        bzInput.setOnEditorActionListener(this);
        bzInput.addTextChangedListener(this);

        scalarInput.setOnEditorActionListener(this);
        scalarInput.addTextChangedListener(this);

        // chalkboardButton is not wired here; showResult attaches and removes its listener as the
        // chalkboard panel is shown or hidden.
        calcButton.setOnClickListener(this);

        // memory is created only here. Every calculation that records history therefore
        // depends on onViewCreated having run first.
        memory = new MemoryStore(context);

        // updateModeView runs before clearInputs so IME options and visible rows fit the mode
        // before the reset; clearInputs then ends by focusing axInput again.
        updateModeView();
        clearInputs();
    }

    /**
     * Brings the fragment to its empty state: Double fields to 0.0, resultValue to "-", steps and
     * share text to empty, every field blank, result panel hidden and errors cleared. It runs on
     * view creation, on every mode change and on the erase action.
     */
    public final void clearInputs() {
        ax = ay = az = bx = by = bz = scalarK = 0.0;

        resultValue = "-";
        resultSteps = "";
        resultShare = "";

        // Each setText("") fires afterTextChanged with an empty Editable, so the watcher's length
        // checks run seven times during one reset.
        axInput.setText("");
        ayInput.setText("");
        azInput.setText("");
        bxInput.setText("");
        byInput.setText("");
        bzInput.setText("");
        scalarInput.setText("");

        // showResult(null) hides the chalkboard panel and the copy button, so no result from an
        // earlier mode stays on screen.
        showResult(null);
        // clearErrors comes after the field resets, so anything the watcher set while the fields
        // were emptied is removed as well.
        clearErrors();

        // Focus returns to axInput, the first component field, which is visible in every mode.
        axInput.requestFocus();
    }

    /**
     * Clears the error text and then disables the error area on all seven layouts, hidden ones
     * included; because afterTextChanged calls it for any field, a short edit in one field also
     * removes errors shown on the others.
     */
    public final void clearErrors() {
        axLayout.setError(null);
        ayLayout.setError(null);
        azLayout.setError(null);
        bxLayout.setError(null);
        byLayout.setError(null);
        bzLayout.setError(null);
        scalarLayout.setError(null);

        // Disabling the error area after clearing the text removes the error line from each
        // layout; a later setError with a message turns it on again.
        axLayout.setErrorEnabled(false);
        ayLayout.setErrorEnabled(false);
        azLayout.setErrorEnabled(false);
        bxLayout.setErrorEnabled(false);
        byLayout.setErrorEnabled(false);
        bzLayout.setErrorEnabled(false);
        scalarLayout.setErrorEnabled(false);
    }

    /**
     * Marks one layout with errorMessage, moves focus to it and hides the keyboard, then hides the
     * result panel. Every caller passes the context field as the first argument. When it is called
     * several times in a row, as the arithmetic-error handlers do, focus ends on the last layout
     * passed.
     */
    public final void showInputError(Context context, TextInputLayout layout, String errorMessage) {
        layout.setError(errorMessage);
        layout.requestFocus();
        BaseFragment.hideKeyboard(context, layout);
        // Comes after setError and does not clear errors on the null path, so the message just set
        // survives while the old result and the copy button are hidden.
        showResult(null);
    }

    /**
     * A non-null argument is wrapped by formatResult with the current title and shown as HTML; the
     * app bar collapses, the keyboard hides, errors clear and the chalkboard panel appears with
     * its button active. null resets the text to "-" and hides the panel and the copy button.
     * Callers pass resultValue, so the visible text is the short result, not resultSteps.
     */
    public final void showResult(final String chalkboardSteps) {
        if (chalkboardSteps != null) {
            resultText.setText(Html.fromHtml(formatResult(title, chalkboardSteps)));
            ((FormulaActivity) context).collapseAppBar();

            // byLayout only serves as the view handed to hideKeyboard; it is used even in modes
            // where row B is hidden.
            BaseFragment.hideKeyboard(context, byLayout);
            clearErrors();
            chalkboardLayout.setVisibility(View.VISIBLE);
            // The chalkboard listener is attached only while a result is shown and removed on the
            // null path, so a press with no result does nothing.
            chalkboardButton.setOnClickListener(this);
        } else {
            // The null path shows "-", the same placeholder that clearInputs stores in
            // resultValue.
            resultText.setText("-");
            chalkboardLayout.setVisibility(View.GONE);
            chalkboardButton.setOnClickListener(null);
            // Only the null path touches copyButton; the calculate methods make it visible just
            // before calling showResult with a value, and the non-null path leaves that visibility
            // alone.
            copyButton.setVisibility(View.GONE);
        }
    }

    /**
     * All seven inputs share this watcher, so the Editable is matched by identity against each
     * field's getEditableText() to find the layout. Vector component fields get message 6 once
     * their length reaches getLengthLimit(LIMIT_REAL). The scalar field gets message 5 once its length reaches
     * getLengthLimit(LIMIT_SHORT).
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // The scalar field is excluded from this test even when long, so it always goes on to the
        // next branch. Example: a component field whose length reaches both limits gets message 6,
        // while the scalar field at the same length gets message 5.
        if (editable.length() >= getLengthLimit(LIMIT_REAL) && editable != scalarInput.getEditableText()) {
            if (editable == axInput.getEditableText()) {
                axLayout.setError(getErrorMessage(6));
            } else if (editable == ayInput.getEditableText()) {
                ayLayout.setError(getErrorMessage(6));
            } else if (editable == azInput.getEditableText()) {
                azLayout.setError(getErrorMessage(6));
            } else if (editable == bxInput.getEditableText()) {
                bxLayout.setError(getErrorMessage(6));
            } else if (editable == byInput.getEditableText()) {
                byLayout.setError(getErrorMessage(6));
            } else if (editable == bzInput.getEditableText()) {
                bzLayout.setError(getErrorMessage(6));
            } else {
                // An Editable from none of the six component fields returns here and leaves all
                // errors in place.
                return;
            }
        } else if (editable.length() >= getLengthLimit(LIMIT_SHORT)) {
            // A component field whose length reaches LIMIT_SHORT but not LIMIT_REAL also comes
            // here and returns without clearing, so errors already shown stay.
            if (editable == scalarInput.getEditableText()) {
                scalarLayout.setError(getErrorMessage(5));
            } else {
                return;
            }
        } else {
            // Below both limits the errors on every layout are cleared, including parse errors
            // that showInputError set on other fields.
            clearErrors();
        }
    }

    /**
     * Required by TextWatcher; all checks happen after the change, in afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Stores the new mode, sets up the screen for it, then wipes inputs and results, so values
     * typed for one operation never carry into another. Any int is stored; values outside 0 to 9
     * make updateModeView only animate and calculateForMode do nothing.
     */
    @Override
    public final void onModeChanged(int position) {
        mode = position;
        updateModeView();
        clearInputs();
    }

    /**
     * Each known button is animated through ViewUtils.animateClick with a
     * MatrixActionAnimationListener built from this fragment and a per-button argument; the action
     * behind the button is left to that listener and not run here. Other ids are ignored.
     */
    @Override
    public final void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_calc) {
            ViewUtils.animateClick(calcButton, new MatrixActionAnimationListener(this, 0));
        } else if (id == R.id.imb_equation) {
            ViewUtils.animateClick(equationButton, new MatrixActionAnimationListener(this, 1));
        } else if (id == R.id.btn_chalkboard) {
            ViewUtils.animateClick(chalkboardButton, new MatrixActionAnimationListener(this, 2));
        } else if (id == R.id.imb_copy) {
            ViewUtils.animateClick(copyButton, new MatrixActionAnimationListener(this, 3));
        }
    }

    /**
     * Only the DONE action runs a calculation, and it returns true to consume the event; NEXT and
     * other actions return false so default handling moves focus. updateModeView decides which
     * field carries DONE, so it is always the last field the mode reads.
     */
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            calculateForMode();
            return true;
        }
        return false;
    }

    /**
     * Recalculates on a selection only when BaseFragment.allFilled accepts all seven fields,
     * including the B and scalar fields some modes hide; otherwise it resets the result panel with
     * showResult(null).
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (BaseFragment.allFilled(new TextInputEditText[] { axInput, ayInput, azInput, bxInput, byInput, bzInput, scalarInput})) {
            calculateForMode();
        } else {
            showResult(null);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}

    /**
     * Dispatches on mode to one calculate method; each one parses the fields it needs, fills the
     * three result strings, records history and shows the result, or stops at the first error.
     */
    public final void calculateForMode() {
        switch (mode) {
            case 0:
                calculateAdd();
                break;
            case 1:
                calculateSub();
                break;
            case 2:
                calculateMulByK();
                break;
            case 3:
                calculateModulus();
                break;
            case 4:
                calculateDotProduct();
                break;
            case 5:
                calculateDirectionVector();
                break;
            case 6:
                calculateDistance();
                break;
            case 7:
                calculateAngle();
                break;
            case 8:
                calculateProjection();
                break;
            case 9:
                calculateCrossProduct();
                break;
            // Modes outside 0 to 9 land here and produce no result, no error and no change on
            // screen.
            default:
        }
    }

    /**
     * For modes 0 to 9 it loads icon, header and title from the three arrays at the same index,
     * shows only the rows that mode reads, and sets IME options so the last needed field offers
     * DONE, earlier ones NEXT and unused ones NONE; it then focuses axInput and animates the
     * equation button.
     */
    public final void updateModeView() {
        Resources res = context.getResources();

        // Modes 0, 1, 4, 6, 7, 8 and 9 all take this layout: both vectors read, row B visible,
        // scalar row hidden, DONE on bzInput.
        if (mode == 0) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[0]));
            headerText.setText(res.getString(titleIds[0]));
            title = res.getString(symbolIds[0]);

            vectorBLayout.setVisibility(View.VISIBLE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // DONE on the last B field is what lets onEditorAction start the calculation from the
            // keyboard.
            bzInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // NONE on fields the mode does not read keeps them from offering a next or done
            // action.
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else if (mode == 1) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[1]));
            headerText.setText(res.getString(titleIds[1]));
            title = res.getString(symbolIds[1]);

            vectorBLayout.setVisibility(View.VISIBLE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else if (mode == 2) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[2]));
            headerText.setText(res.getString(titleIds[2]));
            title = res.getString(symbolIds[2]);

            // Mode 2 reads A and k only, so row B is hidden and the DONE action moves to
            // scalarInput.
            vectorBLayout.setVisibility(View.GONE);
            scalarRowLayout.setVisibility(View.VISIBLE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        } else if (mode == 3) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[3]));
            headerText.setText(res.getString(titleIds[3]));
            title = res.getString(symbolIds[3]);

            // Modes 3 and 5 read vector A only, so both optional rows are hidden and azInput ends
            // input with DONE.
            vectorBLayout.setVisibility(View.GONE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else if (mode == 4) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[4]));
            headerText.setText(res.getString(titleIds[4]));
            title = res.getString(symbolIds[4]);

            vectorBLayout.setVisibility(View.VISIBLE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else if (mode == 5) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[5]));
            headerText.setText(res.getString(titleIds[5]));
            title = res.getString(symbolIds[5]);

            vectorBLayout.setVisibility(View.GONE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else if (mode == 6) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[6]));
            headerText.setText(res.getString(titleIds[6]));
            title = res.getString(symbolIds[6]);

            vectorBLayout.setVisibility(View.VISIBLE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else if (mode == 7) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[7]));
            headerText.setText(res.getString(titleIds[7]));
            title = res.getString(symbolIds[7]);

            vectorBLayout.setVisibility(View.VISIBLE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else if (mode == 8) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[8]));
            headerText.setText(res.getString(titleIds[8]));
            title = res.getString(symbolIds[8]);

            vectorBLayout.setVisibility(View.VISIBLE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else if (mode == 9) {
            equationButton.setImageDrawable(ContextCompat.getDrawable(context, iconIds[9]));
            headerText.setText(res.getString(titleIds[9]));
            title = res.getString(symbolIds[9]);

            vectorBLayout.setVisibility(View.VISIBLE);
            scalarRowLayout.setVisibility(View.GONE);

            axInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            ayInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            azInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bxInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            byInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            bzInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            scalarInput.setImeOptions(EditorInfo.IME_ACTION_NONE);

        } else {
            // Unknown mode: only animate, keep the current focus
            BaseFragment.animateView(equationButton);
            return;
        }

        // Every known mode ends by focusing axInput, so typing starts at the first component.
        axInput.requestFocus();
        BaseFragment.animateView(equationButton);
    }

    // Mode methods

    private void calculateAdd() {
        // The six fields are parsed in the fixed order ax, ay, az, bx, by, bz. The first
        // NumberFormatException or NullPointerException flags that field with error message 1 and
        // returns, so nothing is computed or saved and later fields are not read. The same block
        // opens every two-vector mode below.
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        try {
            bx = NumberParser.parse(bxInput);
        } catch (NumberFormatException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        }

        try {
            by = NumberParser.parse(byInput);
        } catch (NumberFormatException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        }

        try {
            bz = NumberParser.parse(bzInput);
        } catch (NumberFormatException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        }

        // Vector3 is built with the context and filled by assigning its public components directly
        // from the parsed fields.
        Vector3 a = new Vector3(context);
        a.x = ax;
        a.y = ay;
        a.z = az;

        Vector3 b = new Vector3(context);
        b.x = bx;
        b.y = by;
        b.z = bz;

        // resultValue holds a.add(b).toString(); the sum is recomputed for the last step line and
        // for resultShare rather than kept in a local.
        resultValue = a.add(b).toString();

        // steps collects HTML: the upper-cased operation name, the input heading, both vectors in
        // symbolic and numeric form, the solution heading and the worked lines;
        // CommonUtils.appendResource and appendUpperResource add the headings into steps
        // themselves.
        StringBuilder steps = new StringBuilder();
        Resources res = context.getResources();

        steps.append("<b>" + res.getString(R.string.formula_vector_2d_add)
                .toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(res, R.string.formula_input, new StringBuilder("<b>"),
                "</b><br /><br />", steps);
        steps.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b><br />");
        steps.append("<b>a</b> = " + a + "<br /><br />");

        // HtmlBuilder.appendAndCreate is given steps, the symbolic line for b and a prefix; the
        // builder it returns gets b's text and two breaks, and its string is appended to steps.
        steps.append(HtmlBuilder.appendAndCreate(steps,
                "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b><br />",
                "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());

        CommonUtils.appendUpperResource(res, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", steps);

        // The nested appendAndCreate calls lay out v = a + b symbolically, then with each
        // component passed through qa.b, then grouped by unit vector. Example: a = (1, 2, 3) and b
        // = (4, 5, 6) give the sums 5, 7 and 9 in the next-to-last line before a.add(b) is
        // printed.
        steps.append(HtmlBuilder.appendAndCreate(steps,
                HtmlBuilder.appendAndCreate(steps,
                        "<b>v</b> = <b>a</b> + <b>b</b><br />"
                                + "<b>v</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b>)"
                                + " + (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b>)<br />",
                        "<b>v</b> = [")
                        .append(qa.b(a.getX()))
                        .append("<b>i</b> + (")
                        .append(qa.b(a.getY()))
                        .append(")<b>j</b> + (")
                        .append(qa.b(a.getZ()))
                        .append(")<b>k</b>] + [")
                        .append(qa.b(b.getX()))
                        .append("<b>i</b> + (")
                        .append(qa.b(b.getY()))
                        .append(")<b>j</b> + (")
                        .append(qa.b(b.getZ()))
                        .append(")<b>k</b>]<br />").toString(),
                "<b>v</b> = [")
                .append(qa.b(a.getX()))
                .append(" + (")
                .append(qa.b(b.getX()))
                .append(")]<b>i</b> + [")
                .append(qa.b(a.getY()))
                .append(" + (")
                .append(qa.b(b.getY()))
                .append(")]<b>j</b> + [")
                .append(qa.b(a.getZ()))
                .append(" + (")
                .append(qa.b(b.getZ()))
                .append(")]<b>k</b><br />").toString())
        .append("<b>v</b> = " + qa.b(a.getX() + b.getX()) + "<b>i</b> + (" + qa.b(a.getY() + b.getY())
                + ")<b>j</b> + (" + qa.b(a.getZ() + b.getZ()) + ")<b>k</b><br />")
        .append("<b>v</b> = " + a.add(b).toString() + "<br />");

        // resultSteps is kept in the field; showResult below receives resultValue, not this text.
        resultSteps = steps.toString();
        // The share text uses toDataString rather than toString, and it is what the history item
        // stores alongside the titled result.
        resultShare = a.add(b).toDataString();

        // The history entry pairs formatResult of title and resultValue with the data string;
        // memory exists only once onViewCreated has run.
        memory.saveVector3d(new HistoryItem(MemoryStore.TYPE_VECTOR_3D, formatResult(title, resultValue), resultShare));

        // copyButton is made visible before showResult because the non-null path of showResult
        // leaves its visibility unchanged.
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);
    }

    /**
     * Same flow as calculateAdd, with a.subtract(b) in place of the sum and minus signs in the
     * steps; all six fields must parse.
     */
    private void calculateSub() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        try {
            bx = NumberParser.parse(bxInput);
        } catch (NumberFormatException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        }

        try {
            by = NumberParser.parse(byInput);
        } catch (NumberFormatException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        }

        try {
            bz = NumberParser.parse(bzInput);
        } catch (NumberFormatException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        }

        Vector3 a = new Vector3(context);
        a.x = ax;
        a.y = ay;
        a.z = az;

        Vector3 b = new Vector3(context);
        b.x = bx;
        b.y = by;
        b.z = bz;

        resultValue = a.subtract(b).toString();

        StringBuilder steps = new StringBuilder();
        Resources res = context.getResources();

        steps.append("<b>" + res.getString(R.string.formula_vector_2d_sub)
                .toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(res, R.string.formula_input, new StringBuilder("<b>"),
                "</b><br /><br />", steps);
        steps.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b><br />");
        steps.append("<b>a</b> = " + a + "<br /><br />");

        steps.append(HtmlBuilder.appendAndCreate(steps,
                "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b><br />",
                "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());

        CommonUtils.appendUpperResource(res, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", steps);

        // Example: a = (5, 1, 0) and b = (2, 4, -1) give the differences 3, -3 and 1 in the
        // grouped line before a.subtract(b) is printed.
        steps.append(HtmlBuilder.appendAndCreate(steps,
                HtmlBuilder.appendAndCreate(steps,
                        "<b>v</b> = <b>a</b> - <b>b</b><br />"
                                + "<b>v</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b>)"
                                + " - (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b>)<br />",
                        "<b>v</b> = [")
                        .append(qa.b(a.getX()))
                        .append("<b>i</b> + (")
                        .append(qa.b(a.getY()))
                        .append(")<b>j</b> + (")
                        .append(qa.b(a.getZ()))
                        .append(")<b>k</b>] - [")
                        .append(qa.b(b.getX()))
                        .append("<b>i</b> + (")
                        .append(qa.b(b.getY()))
                        .append(")<b>j</b> + (")
                        .append(qa.b(b.getZ()))
                        .append(")<b>k</b>]<br />").toString(),
                "<b>v</b> = [")
                .append(qa.b(a.getX()))
                .append(" - (")
                .append(qa.b(b.getX()))
                .append(")]<b>i</b> + [")
                .append(qa.b(a.getY()))
                .append(" - (")
                .append(qa.b(b.getY()))
                .append(")]<b>j</b> + [")
                .append(qa.b(a.getZ()))
                .append(" - (")
                .append(qa.b(b.getZ()))
                .append(")]<b>k</b><br />").toString())
        .append("<b>v</b> = " + qa.b(a.getX() - b.getX()) + "<b>i</b> + (" + qa.b(a.getY() - b.getY())
                + ")<b>j</b> + (" + qa.b(a.getZ() - b.getZ()) + ")<b>k</b><br />")
        .append("<b>v</b> = " + a.subtract(b).toString() + "<br />");

        resultSteps = steps.toString();
        resultShare = a.subtract(b).toDataString();

        memory.saveVector3d(new HistoryItem(MemoryStore.TYPE_VECTOR_3D, formatResult(title, resultValue), resultShare));

        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);
    }

    /**
     * Parses only A and k, in that order, so the hidden B fields are never read; a blank or
     * unreadable k is reported on scalarLayout with error message 1.
     */
    private void calculateMulByK() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        try {
            scalarK = NumberParser.parse(scalarInput);
        } catch (NumberFormatException e) {
            showInputError(context, scalarLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, scalarLayout, getErrorMessage(1));
            return;
        }

        Vector3 a = new Vector3(context);
        a.x = ax;
        a.y = ay;
        a.z = az;

        // a.scale(scalarK) is evaluated three times, for resultValue, the final step line and
        // resultShare.
        resultValue = a.scale(scalarK).toString();

        StringBuilder steps = new StringBuilder();
        Resources res = context.getResources();

        steps.append("<b>" + res.getString(R.string.formula_vector_2d_mul_k)
                .toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(res, R.string.formula_input, new StringBuilder("<b>"),
                "</b><br /><br />", steps);
        steps.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b><br />");
        steps.append("<b>a</b> = " + a + "<br /><br />");

        // CommonUtils.appendDoubleAndCreate is nested as the builder argument of
        // appendUpperResource, so the k line is produced in the same call that adds the solution
        // heading.
        CommonUtils.appendUpperResource(res, R.string.formula_solution,
                CommonUtils.appendDoubleAndCreate(scalarK, new StringBuilder("k = "), "<br /><br />", steps, "<b>"),
                "</b><br /><br />", steps);

        // Example: with k = 2 and a = (1, -3, 0.5) the factor line pairs 2 with each of 1, -3 and
        // 0.5, whose products 2, -6 and 1 make up the scaled vector on the last line.
        steps.append(HtmlBuilder.appendAndCreate(steps,
                "<b>v</b> = k\u2022<b>a</b><br />"
                        + "<b>v</b> = k\u2022(a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b>)<br />",
                "<b>v</b> = ")
                .append(qa.b(scalarK))
                .append("\u2022[").append(qa.b(a.getX()))
                .append("<b>i</b> + (").append(qa.b(a.getY()))
                .append(")<b>j</b> + (").append(qa.b(a.getZ()))
                .append(")<b>k</b>]<br />").toString())
        .append("<b>v</b> = [" + qa.b(scalarK) + "\u2022(" + qa.b(a.getX()) + ")]<b>i</b> + ["
                + qa.b(scalarK) + "\u2022(" + qa.b(a.getY()) + ")]<b>j</b> + [" + qa.b(scalarK)
                + "\u2022(" + qa.b(a.getZ()) + ")]<b>k</b><br />")
        .append("<b>v</b> = " + a.scale(scalarK).toString() + "<br />");

        resultSteps = steps.toString();
        resultShare = a.scale(scalarK).toDataString();

        memory.saveVector3d(new HistoryItem(MemoryStore.TYPE_VECTOR_3D,
                formatResult(title, resultValue), resultShare));

        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);
    }

    /**
     * Reads only vector A; the result is the number a.length(), not a vector, so it is recorded
     * through addHistoryEntry instead of memory.saveVector3d.
     */
    private void calculateModulus() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        Vector3 a = new Vector3(context);
        a.x = ax;
        a.y = ay;
        a.z = az;

        // resultValue holds qa.b of the length rather than a vector string, so showResult displays
        // a single number.
        resultValue = qa.b(a.length());

        StringBuilder steps = new StringBuilder();
        Resources res = context.getResources();

        steps.append("<b>" + res.getString(R.string.formula_vector_2d_modulus)
                .toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(res, R.string.formula_input, new StringBuilder("<b>"),
                "</b><br /><br />", steps);
        steps.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b><br />");
        steps.append("<b>a</b> = " + a + "<br /><br />");

        CommonUtils.appendUpperResource(res, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", steps);

        // Example: a = (2, 3, 6) gives squares 4, 9 and 36 in the middle line, 49 under the root
        // on the next, and a.length() on the last.
        steps.append(HtmlBuilder.appendAndCreate(steps,
                HtmlBuilder.appendAndCreate(steps,
                        "||<b>a</b>|| = \u221a(a<sub><small>x</small></sub>\u00b2 + a<sub><small>y</small></sub>\u00b2 + a<sub><small>z</small></sub>\u00b2)<br />",
                        "||<b>a</b>|| = \u221a[(").append(qa.b(a.getX()))
                        .append(")\u00b2 + (").append(qa.b(a.getY()))
                        .append(")\u00b2 + (").append(qa.b(a.getZ()))
                        .append(")\u00b2]<br />")
                        .toString(),
                "||<b>a</b>|| = \u221a(")
                .append(qa.b(a.getX() * a.getX()))
                .append(" + ").append(qa.b(a.getY() * a.getY()))
                .append(" + ").append(qa.b(a.getZ() * a.getZ()))
                .append(")<br />")
                .toString())
        .append("||<b>a</b>|| = \u221a" + qa.b(a.getX() * a.getX() + a.getY() * a.getY() + a.getZ() * a.getZ()) + "<br />")
        .append("||<b>a</b>|| = " + qa.b(a.length()) + "<br />");

        resultSteps = steps.toString();
        // resultShare comes from ViewUtils.formatNumber on the raw length, while the displayed
        // resultValue went through qa.b.
        resultShare = ViewUtils.formatNumber(a.length());

        // Scalar results go through showScalarResult rather than a memory item.
        // resultShare here is formatValue of the raw double, not a vector data string.
        addHistoryEntry(title, a.length());
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);
    }

    /**
     * Two-vector mode whose result is the number a.dot(b); like the modulus it records through
     * addHistoryEntry and shares a ViewUtils.formatNumber string.
     */
    private void calculateDotProduct() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        try {
            bx = NumberParser.parse(bxInput);
        } catch (NumberFormatException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        }

        try {
            by = NumberParser.parse(byInput);
        } catch (NumberFormatException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        }

        try {
            bz = NumberParser.parse(bzInput);
        } catch (NumberFormatException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        }

        Vector3 a = new Vector3(context);
        a.x = ax;
        a.y = ay;
        a.z = az;

        Vector3 b = new Vector3(context);
        b.x = bx;
        b.y = by;
        b.z = bz;

        // resultValue holds qa.b of the dot product, so the panel shows a single number.
        resultValue = qa.b(a.dot(b));

        StringBuilder steps = new StringBuilder();
        Resources res = context.getResources();

        steps.append("<b>" + res.getString(R.string.formula_vector_2d_dot_product)
                .toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(res, R.string.formula_input, new StringBuilder("<b>"),
                "</b><br /><br />", steps);
        steps.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b><br />");
        steps.append("<b>a</b> = " + a + "<br /><br />");

        steps.append(HtmlBuilder.appendAndCreate(steps,
                "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b><br />",
                "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());

        CommonUtils.appendUpperResource(res, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", steps);

        // Example: a = (1, 2, 3) and b = (4, 5, 6) give the products 4, 10 and 18 in the sum line,
        // then a.dot(b) on the last line.
        steps.append(HtmlBuilder.appendAndCreate(steps,
                HtmlBuilder.appendAndCreate(steps,
                        "<b>v</b> = <b>a</b> \u2022 <b>b</b><br />"
                                + "<b>v</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b>)"
                                + " \u2022 (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b>)<br />",
                        "<b>v</b> = [")
                        .append(qa.b(a.getX()))
                        .append("<b>i</b> + (")
                        .append(qa.b(a.getY()))
                        .append(")<b>j</b> + (")
                        .append(qa.b(a.getZ()))
                        .append(")<b>k</b>] \u2022 [")
                        .append(qa.b(b.getX()))
                        .append("<b>i</b> + (")
                        .append(qa.b(b.getY()))
                        .append(")<b>j</b> + (")
                        .append(qa.b(b.getZ()))
                        .append(")<b>k</b>]<br />").toString(),
                "<b>v</b> = [")
                .append(qa.b(a.getX()))
                .append(" \u2022 (")
                .append(qa.b(b.getX()))
                .append(")] + [")
                .append(qa.b(a.getY()))
                .append(" \u2022 (")
                .append(qa.b(b.getY()))
                .append(")] + [")
                .append(qa.b(a.getZ()))
                .append(" \u2022 (")
                .append(qa.b(b.getZ()))
                .append(")]<br />").toString())
        .append("<b>v</b> = " + qa.b(a.getX() * b.getX()) + " + (" + qa.b(a.getY() * b.getY()) + ") + ("
                + qa.b(a.getZ() * b.getZ()) + ")<br />")
        .append("<b>v</b> = " + qa.b(a.dot(b)) + "<br />");

        resultSteps = steps.toString();
        resultShare = ViewUtils.formatNumber(a.dot(b));

        addHistoryEntry(title, a.dot(b));
        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);
    }

    /**
     * Reads vector A only; the unit vector comes from normalize and its step text from
     * describeNormalize, so no HTML is built here.
     */
    private void calculateDirectionVector() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        // Everything after parsing sits in one try, so an ArithmeticException from any Vector3
        // call skips the history save and the display; result fields assigned before the throw
        // keep their new values.
        try {
            Vector3 a = new Vector3(context);
            a.x = ax;
            a.y = ay;
            a.z = az;

            // normalize is evaluated twice, once for the displayed text and once for the share
            // string.
            resultValue = a.normalize().toString();
            resultSteps = a.describeNormalize();
            resultShare = a.normalize().toDataString();

            memory.saveVector3d(new HistoryItem(MemoryStore.TYPE_VECTOR_3D, formatResult(title, resultValue), resultShare));

            copyButton.setVisibility(View.VISIBLE);
            showResult(resultValue);
        } catch (ArithmeticException e) {
            // Each call sets the same message and moves focus, so all three A fields end up marked
            // with focus on azLayout.
            showInputError(context, axLayout, e.getMessage());
            showInputError(context, ayLayout, e.getMessage());
            showInputError(context, azLayout, e.getMessage());
        }
    }

    /**
     * Computes the length of a - b and shows it as a number; like the modulus and dot product it
     * records through addHistoryEntry, and a.subtract(b) is recomputed for each use.
     */
    public final void calculateDistance() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        try {
            bx = NumberParser.parse(bxInput);
        } catch (NumberFormatException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        }

        try {
            by = NumberParser.parse(byInput);
        } catch (NumberFormatException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        }

        try {
            bz = NumberParser.parse(bzInput);
        } catch (NumberFormatException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        }

        Vector3 a = new Vector3(context);
        a.x = ax;
        a.y = ay;
        a.z = az;

        Vector3 b = new Vector3(context);
        b.x = bx;
        b.y = by;
        b.z = bz;

        // resultValue holds qa.b of that length, so the panel shows one number rather than a
        // vector.
        resultValue = qa.b(a.subtract(b).length());

        StringBuilder steps = new StringBuilder();
        Resources res = context.getResources();

        steps.append("<b>" + res.getString(R.string.formula_vector_2d_distance)
                .toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(res, R.string.formula_input, new StringBuilder("<b>"),
                "</b><br /><br />", steps);
        steps.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b><br />");
        steps.append("<b>a</b> = " + a + "<br /><br />");

        steps.append(HtmlBuilder.appendAndCreate(steps,
                "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b><br />",
                "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());

        CommonUtils.appendUpperResource(res, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", steps);

        steps.append(HtmlBuilder.appendAndCreate(steps,
                HtmlBuilder.appendAndCreate(steps,
                        "d(<b>a</b>,<b>b</b>) = || <b>a</b> - <b>b</b> ||<br />"
                                + "d(<b>a</b>,<b>b</b>) = || (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b>)"
                                + " - (b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b>) ||<br />",
                        "d(<b>a</b>,<b>b</b>) = || [")
                        .append(qa.b(a.getX()))
                        .append("<b>i</b> + (")
                        .append(qa.b(a.getY()))
                        .append(")<b>j</b> + (")
                        .append(qa.b(a.getZ()))
                        .append(")<b>k</b>] - [")
                        .append(qa.b(b.getX()))
                        .append("<b>i</b> + (")
                        .append(qa.b(b.getY()))
                        .append(")<b>j</b> + (")
                        .append(qa.b(b.getZ()))
                        .append(")<b>k</b>] ||<br />")
                        .toString(),
                "d(<b>a</b>,<b>b</b>) = || [")
                .append(qa.b(a.getX()))
                .append(" - (")
                .append(qa.b(b.getX()))
                .append(")]<b>i</b> + [")
                .append(qa.b(a.getY()))
                .append(" - (")
                .append(qa.b(b.getY()))
                .append(")]<b>j</b> + [")
                .append(qa.b(a.getZ()))
                .append(" - (")
                .append(qa.b(b.getZ()))
                .append(")]<b>k</b> ||<br />")
                .toString());
        // Lists each difference component, and the next line the whole difference vector, before
        // the lines under the root.
        steps.append("d(<b>a</b>,<b>b</b>) = || " + qa.b(a.getX() - b.getX()) + "<b>i</b> + ("
                + qa.b(a.getY() - b.getY()) + ")<b>j</b> + (" + qa.b(a.getZ() - b.getZ()) + ")<b>k</b> ||<br />");
        steps.append("d(<b>a</b>,<b>b</b>) = || " + a.subtract(b) + " ||<br />");

        // difference feeds the squared terms. Example: a = (4, 6, 8) and b = (1, 2, 8) give
        // difference (3, 4, 0), squares 9, 16 and 0, and 25 under the root.
        Vector3 difference = a.subtract(b);
        steps.append(HtmlBuilder.appendAndCreate(steps,
                        "d(<b>a</b>,<b>b</b>) = \u221a[(" + qa.b(difference.getX()) + ")\u00b2 + (" + qa.b(difference.getY())
                                + ")\u00b2 + (" + qa.b(difference.getZ()) + ")\u00b2]<br />",
                        "d(<b>a</b>,<b>b</b>) = \u221a(")
                .append(qa.b(difference.getX() * difference.getX()))
                .append(" + ")
                .append(qa.b(difference.getY() * difference.getY()))
                .append(" + ")
                .append(qa.b(difference.getZ() * difference.getZ()))
                .append(")<br />")
                .toString())
        .append("d(<b>a</b>,<b>b</b>) = \u221a" + qa.b(difference.getX() * difference.getX()
                + difference.getY() * difference.getY() + difference.getZ() * difference.getZ()) + "<br />")
        .append("d(<b>a</b>,<b>b</b>) = " + qa.b(a.subtract(b).length()) + "<br /><br />");

        resultSteps = steps.toString();
        resultShare = ViewUtils.formatNumber(a.subtract(b).length());

        // Distance reports through showScalarResult, like the other scalar modes, and records no
        // memory item.
        addHistoryEntry(title, a.subtract(b).length());

        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);
    }

    /**
     * The result is a.angle(b) through qa.b with a degree sign appended, the steps come from
     * a.describeAngle(b), and the number is stored with memory.saveNumber as a TYPE_NUMBER item.
     */
    public final void calculateAngle() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        try {
            bx = NumberParser.parse(bxInput);
        } catch (NumberFormatException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        }

        try {
            by = NumberParser.parse(byInput);
        } catch (NumberFormatException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        }

        try {
            bz = NumberParser.parse(bzInput);
        } catch (NumberFormatException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        }

        try {
            Vector3 a = new Vector3(context);
            a.x = ax;
            a.y = ay;
            a.z = az;

            Vector3 b = new Vector3(context);
            b.x = bx;
            b.y = by;
            b.z = bz;

            // Only this mode appends a unit to resultValue; resultShare keeps the bare number from
            // ViewUtils.formatNumber.
            resultValue = qa.b(a.angle(b)) + "\u00b0";
            resultSteps = a.describeAngle(b);
            resultShare = ViewUtils.formatNumber(a.angle(b));

            // Unlike the other numeric modes, this one saves directly through memory.saveNumber
            // rather than addHistoryEntry.
            memory.saveNumber(new HistoryItem(MemoryStore.TYPE_NUMBER,
                    formatResult(title, resultValue), resultShare));

            copyButton.setVisibility(View.VISIBLE);
            showResult(resultValue);
        } catch (ArithmeticException e) {
            // The branch depends only on whether A parsed as all zeros, not on where the exception
            // arose. Example: a = (0, 0, 0) marks ax, ay and az; a = (1, 0, 0) with the same
            // exception type marks bx, by and bz instead.
            if (ax == 0.0 && ay == 0.0 && az == 0.0) {
                showInputError(context, axLayout, e.getMessage());
                showInputError(context, ayLayout, e.getMessage());
                showInputError(context, azLayout, e.getMessage());
            } else {
                showInputError(context, bxLayout, e.getMessage());
                showInputError(context, byLayout, e.getMessage());
                showInputError(context, bzLayout, e.getMessage());
            }
        } catch (Exception e) {
            // Any other exception from the block is reported on bxLayout alone, with that
            // exception's own message.
            showInputError(context, bxLayout, e.getMessage());
        }
    }

    /**
     * The result vector and its step text come from a.project(b) and a.describeProjection(b); the
     * vector is saved as a 3D vector item with its data string.
     */
    public final void calculateProjection() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        try {
            bx = NumberParser.parse(bxInput);
        } catch (NumberFormatException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        }

        try {
            by = NumberParser.parse(byInput);
        } catch (NumberFormatException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        }

        try {
            bz = NumberParser.parse(bzInput);
        } catch (NumberFormatException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        }

        try {
            Vector3 a = new Vector3(context);
            a.x = ax;
            a.y = ay;
            a.z = az;

            Vector3 b = new Vector3(context);
            b.x = bx;
            b.y = by;
            b.z = bz;

            resultValue = a.project(b).toString();
            resultSteps = a.describeProjection(b);
            resultShare = a.project(b).toDataString();

            memory.saveVector3d(new HistoryItem(MemoryStore.TYPE_VECTOR_3D,
                    formatResult(title, resultValue), resultShare));

            copyButton.setVisibility(View.VISIBLE);
            showResult(resultValue);
        } catch (ArithmeticException e) {
            // Any ArithmeticException here marks the three A fields, whichever vector led to it,
            // leaving focus on azLayout.
            showInputError(context, axLayout, e.getMessage());
            showInputError(context, ayLayout, e.getMessage());
            showInputError(context, azLayout, e.getMessage());
        }
    }

    /**
     * Builds the cross-product steps: a determinant layout, six products in the order they are
     * read off it, the products regrouped by i, j and k, then the three differences and
     * a.cross(b).
     */
    public final void calculateCrossProduct() {
        try {
            ax = NumberParser.parse(axInput);
        } catch (NumberFormatException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, axLayout, getErrorMessage(1));
            return;
        }

        try {
            ay = NumberParser.parse(ayInput);
        } catch (NumberFormatException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, ayLayout, getErrorMessage(1));
            return;
        }

        try {
            az = NumberParser.parse(azInput);
        } catch (NumberFormatException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, azLayout, getErrorMessage(1));
            return;
        }

        try {
            bx = NumberParser.parse(bxInput);
        } catch (NumberFormatException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bxLayout, getErrorMessage(1));
            return;
        }

        try {
            by = NumberParser.parse(byInput);
        } catch (NumberFormatException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, byLayout, getErrorMessage(1));
            return;
        }

        try {
            bz = NumberParser.parse(bzInput);
        } catch (NumberFormatException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        } catch (NullPointerException e) {
            showInputError(context, bzLayout, getErrorMessage(1));
            return;
        }

        Vector3 a = new Vector3(context);
        a.x = ax;
        a.y = ay;
        a.z = az;

        Vector3 b = new Vector3(context);
        b.x = bx;
        b.y = by;
        b.z = bz;

        // This mode has no try around the Vector3 calls, so an exception from cross propagates out
        // of the calculation.
        resultValue = a.cross(b).toString();

        StringBuilder steps = new StringBuilder();
        Resources res = context.getResources();

        steps.append("<b>" + res.getString(R.string.formula_vector_3d_cross_product)
                .toUpperCase() + "</b><br /><br />");
        CommonUtils.appendResource(res, R.string.formula_input, new StringBuilder("<b>"),
                "</b><br /><br />", steps);
        steps.append("<b>a</b> = a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b><br />");
        steps.append("<b>a</b> = " + a + "<br /><br />");

        steps.append(HtmlBuilder.appendAndCreate(steps,
                "<b>b</b> = b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b><br />",
                "<b>b</b> = ").append(b.toString()).append("<br /><br />").toString());

        CommonUtils.appendUpperResource(res, R.string.formula_solution, new StringBuilder("<b>"),
                "</b><br /><br />", steps);

        // The six products appear first in diagonal order (k, i, j added; j, k, i subtracted) and
        // are regrouped by unit vector only in later lines. Example: a = (1, 0, 0) and b = (0, 1,
        // 0) give i = 0·0 - 0·1 = 0, j = 0·0 - 1·0 = 0 and k = 1·1 - 0·0 = 1.
        steps.append(HtmlBuilder.appendAndCreate(steps,
                        "<b>v</b> = <b>a</b> x <b>b</b><br />"
                                + "<b>v</b> = (a<sub><small>x</small></sub><b>i</b> + a<sub><small>y</small></sub><b>j</b> + a<sub><small>z</small></sub><b>k</b>) x "
                                + "(b<sub><small>x</small></sub><b>i</b> + b<sub><small>y</small></sub><b>j</b> + b<sub><small>z</small></sub><b>k</b>)"
                                + "<br /><br />"
                                + "| &nbsp;<b>i</b> &nbsp;&nbsp;&nbsp;&nbsp;<b>j</b> &nbsp;&nbsp;&nbsp;&nbsp;<b>k</b>&nbsp;&nbsp; |<br />"
                                + "| a<sub>x</sub> &nbsp;a<sub>y</sub> &nbsp;a<sub>z</sub> |<br />"
                                + "| b<sub>x</sub> &nbsp;b<sub>y</sub> &nbsp;b<sub>z</sub> |<br />"
                                + "<br />"
                                + "<b>v</b> = (a<sub><small>x</small></sub>\u2022b<sub><small>y</small></sub>)<b>k</b>"
                                + " + (a<sub><small>y</small></sub>\u2022b<sub><small>z</small></sub>)<b>i</b>"
                                + " + (a<sub><small>z</small></sub>\u2022b<sub><small>x</small></sub>)<b>j</b><br />"
                                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-(a<sub><small>x</small></sub>\u2022b<sub><small>z</small></sub>)<b>j</b>"
                                + " - (a<sub><small>y</small></sub>\u2022b<sub><small>x</small></sub>)<b>k</b>"
                                + " - (a<sub><small>z</small></sub>\u2022b<sub><small>y</small></sub>)<b>i</b><br /><br />",
                        "<b>v</b> = [")
                .append(qa.b(a.getX()))
                .append("\u2022(")
                .append(qa.b(b.getY()))
                .append(")]<b>k</b> + [")
                .append(qa.b(a.getY()))
                .append("\u2022(")
                .append(qa.b(b.getZ()))
                .append(")]<b>i</b> + [")
                .append(qa.b(a.getZ()))
                .append("\u2022(")
                .append(qa.b(b.getX()))
                .append(")]<b>j</b><br />").toString())
        .append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-[" + qa.b(a.getX()) + "\u2022(" + qa.b(b.getZ()) + ")]<b>j</b> - ["
                + qa.b(a.getY()) + "\u2022(" + qa.b(b.getX()) + ")]<b>k</b> - [" + qa.b(a.getZ()) + "\u2022("
                + qa.b(b.getY()) + ")]<b>i</b><br /><br />")
        .append("<b>v</b> = (" + qa.b(a.getX() * b.getY()) + ")<b>k</b> + (" + qa.b(a.getY() * b.getZ())
                + ")<b>i</b> + (" + qa.b(a.getZ() * b.getX()) + ")<b>j</b><br />")
        .append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-(" + qa.b(a.getX() * b.getZ()) + ")<b>j</b> - ("
                + qa.b(a.getY() * b.getX()) + ")<b>k</b> - (" + qa.b(a.getZ() * b.getY()) + ")<b>i</b><br /><br />")
        .append("<b>v</b> = (" + qa.b(a.getY() * b.getZ()) + ")<b>i</b> + (" + qa.b(a.getZ() * b.getX())
                + ")<b>j</b> + (" + qa.b(a.getX() * b.getY()) + ")<b>k</b><br />")
        .append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-(" + qa.b(a.getZ() * b.getY()) + ")<b>i</b> - ("
                + qa.b(a.getX() * b.getZ()) + ")<b>j</b> - (" + qa.b(a.getY() * b.getX()) + ")<b>k</b><br /><br />")
        .append("<b>v</b> = [" + qa.b(a.getY() * b.getZ()) + " - (" + qa.b(a.getZ() * b.getY()) + ")]<b>i</b> + ["
                + qa.b(a.getZ() * b.getX()) + " - (" + qa.b(a.getX() * b.getZ()) + ")]<b>j</b> + ["
                + qa.b(a.getX() * b.getY()) + " - (" + qa.b(a.getY() * b.getX()) + ")]<b>k</b><br />")
        .append("<b>v</b> = " + qa.b((a.getY() * b.getZ()) - (a.getZ() * b.getY())) + "<b>i</b> + ("
                + qa.b((a.getZ() * b.getX()) - (a.getX() * b.getZ())) + ")<b>j</b> + ("
                + qa.b((a.getX() * b.getY()) - (a.getY() * b.getX())) + ")<b>k</b><br />")
        .append("<b>v</b> = " + a.cross(b) + "<br />");

        // Like the other vector results, the share text is toDataString of a freshly computed
        // a.cross(b).
        resultSteps = steps.toString();
        resultShare = a.cross(b).toDataString();

        // Saved as a 3D vector item, as the sum, difference, scalar multiple, direction and
        // projection are.
        memory.saveVector3d(new HistoryItem(MemoryStore.TYPE_VECTOR_3D,
                formatResult(title, resultValue), resultShare));

        copyButton.setVisibility(View.VISIBLE);
        showResult(resultValue);
    }
}
