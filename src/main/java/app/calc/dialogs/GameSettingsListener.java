package app.calc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.html.CommonUtils;
import app.util.NumberParser;
import app.util.ViewUtils;

/**
 * Calculator dialog opened with the position chosen in CalcSelectDialog ("arg_calc_type", the index
 * in list_image_calc_select): 0 percentage, 1 power, 2 root, 3 logarithm, 4 hypotenuse, 5 mean of
 * three numbers. Only the mean uses the third input. The buttons go through
 * CalculatorResetClickListener: mode 0 for calc, equation (back to the picker) and copy, modes 1 to
 * 4 for the clear buttons of the first, second, third and result fields.
 */
public class GameSettingsListener extends DialogFragment {

    public static final int TYPE_PERCENTAGE = 0;
    public static final int TYPE_POWER = 1;
    public static final int TYPE_ROOT = 2;
    public static final int TYPE_LOGARITHM = 3;
    public static final int TYPE_HYPOTENUSE = 4;
    public static final int TYPE_MEAN = 5;

    public Context context;
    public OnCalcSelectDialogListener listener;
    public int type;

    public double result, firstValue, secondValue, thirdValue;
    public EditText firstInput, secondInput, thirdInput, resultInput;
    public Button calcButton;
    public ImageButton equationButton, copyButton;
    public TextView resultBar;

    /**
     * Indexed by type, in the order of list_image_calc_select: input labels and the HTML line that
     * the result bar shows (format args: the inputs, then the result).
     */
    public final int[] firstLabelResIds = {R.string.calc_var_percentage, R.string.calc_var_base, R.string.calc_var_radicand,
            R.string.calc_var_logarithmand, R.string.calc_var_leg_b, R.string.calc_var_a};
    public final int[] secondLabelResIds = {R.string.calc_var_value, R.string.calc_var_exponent, R.string.calc_var_index,
            R.string.calc_var_base, R.string.calc_var_leg_c, R.string.calc_var_b};
    public final int[] resultLineResIds = {R.string.calc_result_percentage, R.string.calc_result_power, R.string.calc_result_root,
            R.string.calc_result_logarithm, R.string.calc_result_hypotenuse, R.string.calc_result_mean};

    public final CalculatorResetClickListener buttonListener = new CalculatorResetClickListener(this, 0);

    // Creates the calculator dialog for the given picker position
    public static GameSettingsListener newInstance(int type)
    {
        GameSettingsListener fragment = new GameSettingsListener();
        Bundle args = new Bundle();
        args.putInt("arg_calc_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        if(!(context instanceof OnCalcSelectDialogListener))
            throw new RuntimeException(CommonUtils.prefixWithClassName(context, " Must implements OnCalcSelectDialogListener()!"));

        listener = (OnCalcSelectDialogListener) context;
        this.context = context;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        type = getArguments() != null ? getArguments().getInt("arg_calc_type", TYPE_PERCENTAGE) : TYPE_PERCENTAGE;

        TypedArray titles = context.getResources().obtainTypedArray(R.array.list_title_calc_select);
        TypedArray images = context.getResources().obtainTypedArray(R.array.list_image_calc_select);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setTitle(titles.getString(type));

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calc, null);
        resultBar = view.findViewById(R.id.txv_calc_result);
        firstInput = view.findViewById(R.id.edt_calc_first);
        secondInput = view.findViewById(R.id.edt_calc_second);
        thirdInput = view.findViewById(R.id.edt_calc_third);
        resultInput = view.findViewById(R.id.edt_calc_result);
        calcButton = view.findViewById(R.id.btn_calc);
        equationButton = view.findViewById(R.id.imb_equation);
        copyButton = view.findViewById(R.id.imb_copy);

        equationButton.setImageResource(images.getResourceId(type, 0));
        titles.recycle();
        images.recycle();

        firstInput.setHint(Html.fromHtml(getString(firstLabelResIds[type])));
        secondInput.setHint(Html.fromHtml(getString(secondLabelResIds[type])));
        thirdInput.setHint(Html.fromHtml(getString(R.string.calc_var_c)));
        view.findViewById(R.id.lnl_calc_third).setVisibility(type == TYPE_MEAN ? View.VISIBLE : View.GONE);
        // The result field only shows the result; it is not typed into.
        resultInput.setKeyListener(null);

        calcButton.setOnClickListener(buttonListener);
        equationButton.setOnClickListener(buttonListener);
        copyButton.setOnClickListener(buttonListener);
        view.findViewById(R.id.imb_calc_clear_first).setOnClickListener(new CalculatorResetClickListener(this, 1));
        view.findViewById(R.id.imb_calc_clear_second).setOnClickListener(new CalculatorResetClickListener(this, 2));
        view.findViewById(R.id.imb_calc_clear_third).setOnClickListener(new CalculatorResetClickListener(this, 3));
        view.findViewById(R.id.imb_calc_clear_result).setOnClickListener(new CalculatorResetClickListener(this, 4));

        showResult(null);
        refresh();

        builder.setView(view);
        builder.setNegativeButton(getString(R.string.system_back), null);
        return builder.create();
    }

    /**
     * Reads the inputs this calculator uses and computes the result. A field that does not parse
     * gets an error and the result is cleared; a result that is not a finite number (log of a
     * non-positive number, log base 1, root index 0, even root of a negative number ...) shows
     * calc_error_undefined.
     */
    public final void calculate() {
        EditText input = firstInput;
        try {
            firstValue = NumberParser.parse(firstInput);
            input = secondInput;
            secondValue = NumberParser.parse(secondInput);
            input = thirdInput;
            if (type == TYPE_MEAN) thirdValue = NumberParser.parse(thirdInput);
        } catch (NumberFormatException nfException) {
            input.setError(getString(R.string.calc_error_invalid));
            input.requestFocus();
            result = 0.0;
            showResult(null);
            refresh();
            return;
        }

        switch (type) {
            default:
            case TYPE_PERCENTAGE:
                result = firstValue * secondValue / 100;
                break;
            case TYPE_POWER:
                result = Math.pow(firstValue, secondValue);
                break;
            case TYPE_ROOT:
                // An odd index takes the real root of a negative radicand.
                if (secondValue == 0) result = Double.NaN;
                else if (firstValue < 0 && Math.abs(secondValue % 2) == 1) result = -Math.pow(-firstValue, 1 / secondValue);
                else result = Math.pow(firstValue, 1 / secondValue);
                break;
            case TYPE_LOGARITHM:
                result = Math.log(firstValue) / Math.log(secondValue);
                break;
            case TYPE_HYPOTENUSE:
                result = Math.hypot(firstValue, secondValue);
                break;
            case TYPE_MEAN:
                result = (firstValue + secondValue + thirdValue) / 3;
                break;
        }

        if (Double.isNaN(result) || Double.isInfinite(result)) {
            result = 0.0;
            showResult(null);
            refresh();
            CommonUtils.showResourceString(context, R.string.calc_error_undefined, context);
            return;
        }

        String a = ViewUtils.formatNumber(firstValue);
        String b = ViewUtils.formatNumber(secondValue);
        String r = ViewUtils.formatNumber(result);
        showResult(type == TYPE_MEAN
                ? getString(resultLineResIds[type], a, b, ViewUtils.formatNumber(thirdValue), r)
                : getString(resultLineResIds[type], a, b, r));
        refresh();
    }

    /**
     * Shows the result line (HTML) in the result bar, or "-" when there is no result. AnimationEndListener
     * reads that "-" to tell that there is nothing to copy.
     */
    public final void showResult(String text) {
        if (text == null) resultBar.setText("-");
        else resultBar.setText(Html.fromHtml(text));
    }

    /**
     * Puts the current result in the result field, or empties the field while the bar shows no
     * result.
     */
    public final void refresh() {
        resultInput.setText(resultBar.getText().equals("-") ? "" : ViewUtils.formatNumber(result));
    }
}
