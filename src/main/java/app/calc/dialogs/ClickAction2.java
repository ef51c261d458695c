package app.calc.dialogs;

/**
 * Host of FormulaSelectDialog ("OnFormulaSelectDialogDoneListener"): takes the position of the
 * formula variant the user chose.
 */
public interface ClickAction2 {

    void onFormulaSelected(int position);
}
