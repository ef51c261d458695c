package app.calc.dialogs;

/**
 * Host of BuildingAppDialogFragment: its rate button opens the app's store page.
 */
public interface BuildingAppDialogListener {
}
