package app.calc.dialogs;

/**
 * Host of GameModeDialog ("OnModeSimulatedDialogListener"): the main screen, whose games list opens
 * the dialog. The chosen mode starts from the dialog itself.
 */
public interface LearnListListener {
}
