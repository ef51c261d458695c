package app.base;

/**
 * Host of GameSettingsFragment ("OnGameSettingsListener"): the main screen, on whose fragment
 * manager the settings dialog is shown.
 */
public interface GameSettingsListener {
}
