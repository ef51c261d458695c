package app.calc.dialogs;

/**
 * Host of QuitGameDialogFragment: the game that the quit button finishes (GameActivity).
 */
public interface OnQuitGameDialogListener {
}
