package app.listener;

import java.util.ArrayList;

/**
 * The host of the formula pages (FormulaActivity): its app bar, the variant picker, the
 * chalkboard and the info dialog.
 */
public interface FormulaChoiceListener {

    void collapseAppBar();

    void setImageResource(int drawable);

    void setToolbarTitle(String text);

    /**
     * Shows the HTML steps of the last calculation.
     */
    void openChalkboard(String text);

    /**
     * Lets the user pick one of the page's variants; list holds FormulaItem entries.
     */
    void showChoiceDialog(ArrayList list);

    /**
     * Tells the user that this part is still being built.
     */
    void showInfoDialog();
}
