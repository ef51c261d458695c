package app.calc.dialogs;

/**
 * Host of CalcSelectDialog and of the calculator dialog (GameSettingsListener): takes the position
 * of the calculator chosen in R.array.list_image_calc_select.
 */
public interface OnCalcSelectDialogListener {
    void onCalcSelected(int position);
}
