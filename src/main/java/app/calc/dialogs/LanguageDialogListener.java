package app.calc.dialogs;

/**
 * Host of LanguageDialogFragment ("OnLanguageDialogListener"): the main screen, which the OK
 * button recreates in the chosen language.
 */
public interface LanguageDialogListener {
}
