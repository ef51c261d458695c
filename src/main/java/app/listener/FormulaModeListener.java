package app.listener;

/**
 * A formula page that has variants (what to solve for): FormulaActivity passes it the position
 * chosen in FormulaSelectDialog.
 */
public interface FormulaModeListener {

    void onModeChanged(int mode);
}
