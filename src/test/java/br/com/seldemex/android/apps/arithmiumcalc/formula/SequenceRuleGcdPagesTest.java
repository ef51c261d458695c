/*
 * Tests formula pages 6 to 18 by opening each as a user would, typing values, tapping Calculate
 * and reading the result line. open() starts FormulaActivity at a page and checks its title and
 * image. pickVariant() chooses another unknown through the equation button's dialog. type() fills
 * id/value pairs and asserts each field is shown, so a field hidden by the current variant fails
 * the test. solve() chains open, type, Calculate and result, and FormulaPageExtrasTest reuses
 * these helpers and the id constants.
 */
package br.com.seldemex.android.apps.arithmiumcalc.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Formula pages 6-18 (progressions, rule of three, GCD, LCM), each opened as MainActivity opens
 * it: the inputs typed, Calculate tapped, the number read from the screen; then every variant of
 * the pages that have them, chosen in the equation button's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SequenceRuleGcdPagesTest {

    /**
     * Short names for the input ids, so the tests can list id/value pairs. The RS fields take
     * signed reals, N1 a natural count, A to F the rule-of-three cells and G1 and G2 the GCD/LCM
     * naturals.
     */
    static final int RS1 = R.id.tie_var_real_signed_1, RS2 = R.id.tie_var_real_signed_2,
            RS3 = R.id.tie_var_real_signed_3, N1 = R.id.tie_var_natural_unsigned_1,
            A = R.id.tie_var_rule_3_a, B = R.id.tie_var_rule_3_b, C = R.id.tie_var_rule_3_c,
            D = R.id.tie_var_rule_3_d, E = R.id.tie_var_rule_3_e, F = R.id.tie_var_rule_3_f,
            G1 = R.id.tie_var_natural_7_unsigned_1, G2 = R.id.tie_var_natural_7_unsigned_2;

    /** Opens the page and checks that the app bar names it as the main list does, with its image. */
    static FormulaActivity open(int page) {
        // The page number goes in as the "arg_formula_type" extra and doubles as the index into
        // the main list's titles.
        FormulaActivity activity = Screens.start(FormulaActivity.class, "arg_formula_type", page);
        String[] titles = activity.getResources().getStringArray(R.array.list_main_formula_title);
        assertEquals(titles[page], String.valueOf(activity.collapsingToolbar.getTitle()));
        assertNotNull(activity.imageView.getDrawable());
        return activity;
    }

    /** Picks a variant as the user does: equation button, then the row in the dialog. */
    static void pickVariant(FormulaActivity activity, int position) {
        Screens.tap(activity.findViewById(R.id.imb_equation));
        DialogFragment dialog = Screens.dialog(activity);
        RecyclerView rows = dialog.getDialog().findViewById(R.id.recycler);
        // The height is exactly 4000 so every row of the variant list gets laid out and has a view
        // holder to tap.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        Screens.tap(rows.findViewHolderForAdapterPosition(position).itemView);
        // Tapping a row closes the dialog, so no dialog is current afterwards.
        assertNull(Screens.dialog(activity));
        // The activity is laid out again so the fields shown by the new variant count as shown in
        // type().
        Screens.layout(activity);
    }

    /** Types id/value pairs into fields that must be on screen. */
    static EditText type(FormulaActivity activity, Object... idsAndValues) {
        EditText field = null;
        // Arguments go in pairs, id then value, so an odd count fails at idsAndValues[i + 1].
        for (int i = 0; i < idsAndValues.length; i += 2) {
            field = activity.findViewById((Integer) idsAndValues[i]);
            assertTrue(activity.getResources().getResourceEntryName(field.getId()) + " is shown",
                    field.isShown());
            field.setText((String) idsAndValues[i + 1]);
        }
        // Returns the last field typed, which a caller can use to send a keyboard action. It is
        // null when no pairs are given.
        return field;
    }

    static String result(FormulaActivity activity) {
        return String.valueOf(((TextView) activity.findViewById(R.id.txv_game_result_answer)).getText());
    }

    static String solve(int page, Object... idsAndValues) {
        FormulaActivity activity = open(page);
        type(activity, idsAndValues);
        Screens.tap(activity.findViewById(R.id.btn_calc));
        return result(activity);
    }

    @Test
    public void apGeneralTerm() {
        // an = a1 + (n - 1)·r = 2 + 4·3 = 14.
        assertEquals("an = 14", solve(6, RS2, "2", N1, "5", RS3, "3"));
    }

    @Test
    public void apMeanCalculatesOnKeyboardDone() {
        FormulaActivity activity = open(7);
        EditText last = type(activity, RS2, "4", RS3, "10");
        // The keyboard's Done action on the last field calculates as Calculate does: (4 + 10) / 2
        // = 7.
        last.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.idle();
        assertEquals("an = 7", result(activity));
    }

    @Test
    public void apSum() {
        // Sn = (a1 + an)·n / 2 = (2 + 14)·5 / 2 = 40.
        assertEquals("Sn = 40", solve(8, RS2, "2", RS3, "14", N1, "5"));
    }

    @Test
    public void gpGeneralTerm() {
        // an = a1·q^(n - 1) = 3·2⁴ = 48.
        assertEquals("an = 48", solve(9, RS2, "3", N1, "5", RS3, "2"));
    }

    @Test
    public void gpMean() {
        // The geometric mean of 4 and 9 is √36, shown with both signs as ±6.
        assertEquals("an = ±6", solve(10, RS2, "4", RS3, "9"));
    }

    @Test
    public void gpSum() {
        // Sn = a1·(qⁿ - 1) / (q - 1) = (16 - 1) / 1 = 15.
        assertEquals("Sn = 15", solve(11, RS2, "1", N1, "4", RS3, "2"));
    }

    @Test
    public void gpInfiniteSum() {
        // S∞ = a1 / (1 - q) = 5 / 0.5 = 10.
        assertEquals("S∞ = 10", solve(12, RS2, "5", RS3, "0.5"));
    }

    @Test
    public void gpProductFromFirstAndLastTerm() {
        // Pn = (a1·an)^(n / 2) = 16^1.5 = 64, shown with both signs.
        assertEquals("Pn = ±64", solve(13, RS2, "2", RS3, "8", N1, "3"));
    }

    @Test
    public void gpProductFromFirstTermAndRatio() {
        // Pn = a1ⁿ·q^(n(n - 1) / 2) = 8·2³ = 64. This form has one sign, unlike page 13.
        assertEquals("Pn = 64", solve(14, RS2, "2", RS3, "2", N1, "3"));
    }

    @Test
    public void simpleRuleOfThree() {
        // x = b·c / d = 10·2 / 4 = 5.
        assertEquals("Value A = 5", solve(15, B, "10", C, "2", D, "4"));
    }

    @Test
    public void compoundRuleOfThree() {
        assertEquals("Value A = 2.5", solve(16, B, "10", C, "2", D, "4", E, "3", F, "6"));
    }

    @Test
    public void gcd() {
        assertEquals("gcd(a, b) = 6", solve(17, G1, "12", G2, "18"));
    }

    @Test
    public void lcm() {
        assertEquals("lcm(a, b) = 12", solve(18, G1, "4", G2, "6"));
        // When both inputs are 0 the page shows 0 and no error.
        assertEquals("lcm(a, b) = 0", solve(18, G1, "0", G2, "0"));
    }

    /** With q = -1, log|q| is 0: the term count is refused on the q field. */
    @Test
    public void gpTermCountRefusesARatioOfMinusOne() {
        FormulaActivity activity = open(9);
        // Variant 2 of page 9 solves n, which divides by log|q|.
        pickVariant(activity, 2);
        type(activity, RS1, "1", RS2, "1", RS3, "-1");
        Screens.tap(activity.findViewById(R.id.btn_calc));
        // The message is the division-by-zero one, placed on the q field's layout.
        assertEquals(activity.getString(R.string.error_div_0), String.valueOf(
                ((TextInputLayout) activity.findViewById(R.id.til_var_real_signed_3)).getError()));
    }

    /** Each variant shows the fields of its knowns and solves its own unknown. */
    @Test
    public void everyVariantSolvesItsUnknown() {
        // Each row holds the page, the variant position and the expected result, then id/value
        // pairs. For instance, page 9 variant 2 solves 10000 = 1·10^(n - 1) for n = 5.
        Object[][] cases = {
                {6, 1, "a1 = 2", RS1, "14", N1, "5", RS3, "3"},
                {6, 2, "n = 5", RS1, "14", RS2, "2", RS3, "3"},
                {6, 3, "r = 3", RS1, "14", RS2, "2", N1, "5"},
                {7, 1, "an-1 = 4", RS1, "7", RS3, "10"},
                {7, 2, "an+1 = 10", RS1, "7", RS2, "4"},
                {8, 1, "a1 = 2", RS1, "40", RS3, "14", N1, "5"},
                {8, 2, "an = 14", RS1, "40", RS2, "2", N1, "5"},
                {8, 3, "n = 5", RS1, "40", RS2, "2", RS3, "14"},
                {9, 1, "a1 = 3", RS1, "48", N1, "5", RS3, "2"},
                {9, 2, "n = 5", RS1, "10000", RS2, "1", RS3, "10"},
                {9, 3, "q = ±2", RS1, "48", RS2, "3", N1, "5"},
                {10, 1, "an-1 = 4", RS1, "6", RS3, "9"},
                {10, 2, "an+1 = 9", RS1, "6", RS2, "4"},
                {11, 1, "a1 = 1", RS1, "15", N1, "4", RS3, "2"},
                {11, 2, "n = 4", RS1, "1111", RS2, "1", RS3, "10"},
                {12, 1, "a1 = 5", RS1, "10", RS3, "0.5"},
                {12, 2, "q = 0.5", RS1, "10", RS2, "5"},
                {13, 1, "a1 = 2", RS1, "64", RS3, "8", N1, "3"},
                {13, 2, "an = 8", RS1, "64", RS2, "2", N1, "3"},
                {13, 3, "n = 3", RS1, "1000", RS2, "1", RS3, "100"},
                {14, 1, "a1 = ±2", RS1, "64", RS3, "2", N1, "3"},
                {14, 2, "q = ±2", RS1, "64", RS2, "2", N1, "3"},
                {15, 1, "Value B = 10", A, "5", C, "2", D, "4"},
                {15, 2, "Value C = 2", A, "5", B, "10", D, "4"},
                {15, 3, "Value D = 4", A, "5", B, "10", C, "2"},
                // The unknown's column is the one that depends on the others: x / d = (a / b)·(e / f).
                {16, 1, "Value B = 10", A, "2.5", C, "2", D, "4", E, "3", F, "6"},
                {16, 2, "Value C = 0.5", A, "2.5", B, "10", D, "4", E, "3", F, "6"},
                {16, 3, "Value D = 16", A, "2.5", B, "10", C, "2", E, "3", F, "6"},
                {16, 4, "Value E = 0.75", A, "2.5", B, "10", C, "2", D, "4", F, "6"},
                {16, 5, "Value F = 24", A, "2.5", B, "10", C, "2", D, "4", E, "3"},
        };
        for (Object[] c : cases) {
            FormulaActivity activity = open((Integer) c[0]);
            pickVariant(activity, (Integer) c[1]);
            // Drops the first three entries so only the id/value pairs go to type().
            Object[] inputs = new Object[c.length - 3];
            System.arraycopy(c, 3, inputs, 0, inputs.length);
            type(activity, inputs);
            Screens.tap(activity.findViewById(R.id.btn_calc));
            // The message names the page and variant, so a failing row can be found in the table.
            assertEquals("page " + c[0] + " variant " + c[1], c[2], result(activity));
        }
    }
}
