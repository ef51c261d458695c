package app.calc.dialogs;

/**
 * Host of TrainingConfigDialogFragment ("OnTrainingConfigDialogListener"): the main screen, from
 * which the chosen times table starts GameActivity.
 */
public interface TrainingConfigDialogListener {
}
