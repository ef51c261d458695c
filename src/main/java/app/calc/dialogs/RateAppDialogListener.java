package app.calc.dialogs;

/**
 * Host of RateAppDialogFragment ("OnRateAppDialogListener"): the main screen, which opens the
 * store page.
 */
public interface RateAppDialogListener {
}
