package app.calc.dialogs;

/**
 * Host of ShareAppDialogFragment ("OnShareAppDialogListener"): the main screen, which sends the
 * share intent.
 */
public interface ShareAppDialogListener {
}
