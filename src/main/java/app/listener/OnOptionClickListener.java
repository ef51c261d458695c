package app.listener;

/**
 * Host of FormulaFragment ("OnClickOptionListener"): opens the formula page at the tapped position
 * of the formula list.
 */
public interface OnOptionClickListener {

    void onOptionClick(int position);
}
