/*
 * Tests the calculator that the formula screen's floating button opens. The button shows a picker
 * whose grid lists the calculators, and tapping an entry opens that calculator as a dialog with
 * two or three inputs, Calculate, copy and clear buttons, a result bar and a result field. Each
 * test starts a formula screen. It then goes through open(), which taps the button and the grid
 * entry, fills the inputs with type(), taps Calculate and reads the dialog's views. Because open()
 * takes whatever dialog is current, the table test dismisses each calculator and waits for idle
 * before opening the next.
 */
package br.com.seldemex.android.apps.arithmiumcalc.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calc.dialogs.CalcSelectDialog;
import app.calc.dialogs.GameSettingsListener;

/** The formula screen's button: the calculator picker and the calculator dialog it opens. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorPickerTest {

    /**
     * Started afresh before each test, so no dialog from an earlier test is left showing.
     */
    private FormulaActivity activity;

    @Before
    public void startFormulaScreen() {
        // Formula type 0 is enough here, since only the floating button matters to these tests.
        activity = Screens.start(FormulaActivity.class, "arg_formula_type", 0);
    }

    @Test
    public void calculationWithTwoInputsShowsResultAndCopiesIt() {
        // Entry 4 takes two inputs, so its third row stays GONE and type() leaves it alone.
        GameSettingsListener calc = open(4);
        assertEquals(View.GONE, calc.getDialog().findViewById(R.id.lnl_calc_third).getVisibility());
        type(calc, "3", "4", null);
        Screens.tap(calc.calcButton);
        // The bar shows the whole expression, while the result field gets only the number that the
        // copy button uses.
        assertEquals("√(32 + 42) = 5", calc.resultBar.getText().toString());
        assertEquals("5", calc.resultInput.getText().toString());

        Screens.tap(calc.copyButton);
        assertEquals("5", Screens.clipboard());
    }

    @Test
    public void calculationWithThreeInputsShowsMean() {
        // Entry 5 takes a third input, so its third row is VISIBLE and filled: (1 + 2 + 6) / 3 =
        // 3.
        GameSettingsListener calc = open(5);
        assertEquals(View.VISIBLE, calc.getDialog().findViewById(R.id.lnl_calc_third).getVisibility());
        type(calc, "1", "2", "6");
        Screens.tap(calc.calcButton);
        assertEquals("(1 + 2 + 6) / 3 = 3", calc.resultBar.getText().toString());
        assertEquals("3", calc.resultInput.getText().toString());
    }

    /** What the README says each entry computes. */
    @Test
    public void eachEntryComputesWhatTheReadmeSays() {
        // Each row holds the picker position, the first and second inputs and the expected result
        // field, for example position 0 with 20 and 50 giving 10.
        String[][] cases = {
                {"0", "20", "50", "10"},     // p % of x
                {"1", "2", "10", "1024"},    // a^n
                {"2", "-8", "3", "-2"},      // odd index: real root of a negative number
                {"2", "16", "4", "2"},       // n-th root
                {"3", "8", "2", "3"},        // log_b a
        };
        for (String[] c : cases) {
            GameSettingsListener calc = open(Integer.parseInt(c[0]));
            type(calc, c[1], c[2], null);
            Screens.tap(calc.calcButton);
            assertEquals("entry " + c[0], c[3], calc.resultInput.getText().toString());
            // Closing the calculator and idling lets the next open() find the picker, not the old
            // calculator, as the current dialog.
            calc.dismiss();
            Screens.idle();
        }
    }

    @Test
    public void clearEmptiesOneInputAndTheResult() {
        GameSettingsListener calc = open(4);
        type(calc, "3", "4", null);
        Screens.tap(calc.calcButton);
        // Clearing one input also resets the bar to "-" and empties the result field, so no result
        // stays on screen for inputs that changed.
        Screens.tap(calc.getDialog().findViewById(R.id.imb_calc_clear_second));
        assertEquals("3", calc.firstInput.getText().toString());
        assertEquals("", calc.secondInput.getText().toString());
        assertEquals("-", calc.resultBar.getText().toString());
        assertEquals("", calc.resultInput.getText().toString());
    }

    @Test
    public void copyWithoutResultShowsError() {
        // No Calculate tap here, so copy finds no result, shows the copy-fail toast and leaves the
        // clipboard empty.
        GameSettingsListener calc = open(0);
        Screens.tap(calc.copyButton);
        assertEquals(activity.getString(R.string.error_clipboard_copy_fail), Screens.toast());
        assertNull(Screens.clipboard());
    }

    @Test
    public void undefinedOrInvalidInputGivesNoResult() {
        GameSettingsListener calc = open(3);
        // Entry 3 is log_b a, so a = -8 is undefined: a toast is shown and the bar keeps "-".
        type(calc, "-8", "2", null);
        Screens.tap(calc.calcButton);
        assertEquals(activity.getString(R.string.calc_error_undefined), Screens.toast());
        assertEquals("-", calc.resultBar.getText().toString());

        // Text that is not a number is flagged on the field itself instead of by a toast.
        type(calc, "x", "2", null);
        Screens.tap(calc.calcButton);
        assertNotNull(calc.firstInput.getError());
        assertEquals("-", calc.resultBar.getText().toString());
    }

    @Test
    public void equationButtonGoesBackToPicker() {
        GameSettingsListener calc = open(1);
        // The equation button swaps the calculator for the picker, so the calculator's dialog is
        // null afterwards.
        Screens.tap(calc.equationButton);
        assertTrue(Screens.dialog(activity) instanceof CalcSelectDialog);
        assertNull(calc.getDialog());
    }

    /** Opens the calculator at the picker position as a user does: button, then the entry. */
    private GameSettingsListener open(int position) {
        // The picker's grid has no view holders until it is measured and laid out, so layout()
        // runs before the entry is looked up.
        Screens.tap(activity.findViewById(R.id.fab));
        RecyclerView grid = layout(Screens.dialog(activity)).findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a position not laid out, which would
        // fail here with a NullPointerException.
        Screens.tap(grid.findViewHolderForAdapterPosition(position).itemView);
        return (GameSettingsListener) Screens.dialog(activity);
    }

    private static View layout(DialogFragment dialog) {
        View root = dialog.getDialog().getWindow().getDecorView();
        // The width is exactly 1080 and the height at most 2000, so the layout gets a phone-like
        // size and the grid lays out its rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    private static void type(GameSettingsListener calc, String a, String b, String c) {
        calc.firstInput.setText(a);
        calc.secondInput.setText(b);
        // A null third value leaves the third input untouched, as two-input entries hide it.
        if (c != null) calc.thirdInput.setText(c);
    }
}
