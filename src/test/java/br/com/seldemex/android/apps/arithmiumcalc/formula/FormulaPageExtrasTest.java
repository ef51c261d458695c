/*
 * Tests what the formula pages offer around a result. These are the variant picker behind the
 * equation button, the chalkboard screen with the steps of the last calculation, and the info
 * dialog that page 17 shows instead. They also cover copying and erasing a result and the error
 * shown under a rejected field. The pages are opened and filled with open, pickVariant, type and
 * result from SequenceRuleGcdPagesTest, so each step goes through the same taps as in those tests.
 * error() reads a field's message from its TextInputLayout, not from the EditText inside it.
 */
package br.com.seldemex.android.apps.arithmiumcalc.formula;

import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.G1;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.G2;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.N1;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.RS1;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.RS2;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.RS3;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.B;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.C;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.D;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.E;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.F;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.open;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.pickVariant;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.result;
import static br.com.seldemex.android.apps.arithmiumcalc.formula.SequenceRuleGcdPagesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.dialogs.BuildingAppDialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;
import br.com.seldemex.android.apps.arithmiumcalc.activities.ChalkboardActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What pages 6-18 offer around a result: variant picker, chalkboard, info dialog, copy, erase, errors. */
@RunWith(RobolectricTestRunner.class)
public class FormulaPageExtrasTest {

    /**
     * Gives the error text of the TextInputLayout with this id, or null when it has no error.
     */
    static String error(FormulaActivity activity, int layoutId) {
        CharSequence e = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void variantPickerSwitchesInputsAndFormula() {
        // Page 11 is the GP sum, which has three variants to choose from.
        FormulaActivity activity = open(11);
        Screens.tap(activity.findViewById(R.id.imb_equation));
        DialogFragment dialog = Screens.dialog(activity);
        RecyclerView rows = dialog.getDialog().findViewById(R.id.recycler);
        assertEquals(3, rows.getAdapter().getItemCount());
        // This dialog was opened only to count its rows, and it is closed so that pickVariant
        // opens a fresh one.
        dialog.dismiss();
        Screens.idle();

        // Variant 1 makes a1 the unknown, so the header, the equation image and the visible inputs
        // all change with it.
        pickVariant(activity, 1);
        String a1 = activity.getString(R.string.formula_var_a1);
        assertEquals(a1, String.valueOf(((TextView) activity.findViewById(R.id.txv_header_unknown)).getText()));
        assertEquals(R.drawable.img_calc_gp_sum_a1, shadowOf(
                ((ImageButton) activity.findViewById(R.id.imb_equation)).getDrawable()).getCreatedFromResId());
        // The a1 field is hidden in the default variant and shown now, while the RS2 field, a1 in
        // the default, is hidden.
        assertTrue(activity.findViewById(RS1).isShown());
        assertFalse(activity.findViewById(RS2).isShown());
    }

    @Test
    public void chalkboardShowsStepsOfLastCalculation() {
        FormulaActivity activity = open(12);
        // Variant 2 of page 12 solves q from S∞ in RS1 and a1 in RS2.
        pickVariant(activity, 2);
        type(activity, RS1, "10", RS2, "5");
        Screens.tap(activity.findViewById(R.id.btn_calc));
        // The second calculation, with a1 = 2, replaces the first, and q = 1 - 2 / 10 = 0.8. The
        // chalkboard must show this one, not the earlier one with a1 = 5.
        type(activity, RS2, "2");
        Screens.tap(activity.findViewById(R.id.btn_calc));
        assertEquals("q = 0.8", result(activity));

        Screens.tap(activity.findViewById(R.id.btn_chalkboard));
        // The chalkboard is another activity, so the test takes the started intent and builds that
        // activity from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChalkboardActivity.class.getName(), started.getComponent().getClassName());
        ChalkboardActivity board = Robolectric.buildActivity(ChalkboardActivity.class, started).setup().get();
        String steps = String.valueOf(((TextView) board.findViewById(R.id.txv_chalkboard)).getText());
        assertTrue(steps, steps.contains("q = 1 - (a1 / S∞)"));
        assertTrue(steps, steps.contains("q = 1 - [2 / (10)]"));
        // The steps end with the same line the result field shows.
        assertTrue(steps, steps.trim().endsWith("q = 0.8"));
    }

    @Test
    public void gcdChalkboardShowsInfoDialogWhoseRateOpensStorePage() {
        FormulaActivity activity = open(17);
        type(activity, G1, "12", G2, "18");
        Screens.tap(activity.findViewById(R.id.btn_calc));
        Screens.tap(activity.findViewById(R.id.btn_chalkboard));
        // The GCD page starts no chalkboard; it shows BuildingAppDialogFragment instead.
        assertNull(shadowOf(activity).getNextStartedActivity());

        DialogFragment dialog = Screens.dialog(activity);
        assertTrue(dialog instanceof BuildingAppDialogFragment);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.app_link_market_arithmium), store.getDataString());
        assertNull(Screens.dialog(activity));
    }

    @Test
    public void copyPutsResultOnClipboardAndEraseClearsPage() {
        FormulaActivity activity = open(6);
        // The copy button stays hidden until a result exists.
        assertFalse(activity.findViewById(R.id.imb_copy).isShown());
        // Page 6 gives an = a1 + (n - 1)·r = 2.5 + 4·3 = 14.5, which copy puts on the clipboard as
        // shown.
        type(activity, RS2, "2.5", N1, "5", RS3, "3");
        Screens.tap(activity.findViewById(R.id.btn_calc));
        Screens.tap(activity.findViewById(R.id.imb_copy));
        assertEquals("14.5", Screens.clipboard());

        // Erase is a menu action. It resets the result to "-", empties the fields and hides copy
        // and the chalkboard again.
        shadowOf(activity).clickMenuItem(R.id.action_erase);
        Screens.idle();
        assertEquals("-", result(activity));
        assertEquals("", ((EditText) activity.findViewById(RS2)).getText().toString());
        assertFalse(activity.findViewById(R.id.imb_copy).isShown());
        assertFalse(activity.findViewById(R.id.btn_chalkboard).isShown());
    }

    @Test
    public void rejectedInputsShowTheFieldError() {
        FormulaActivity activity = open(12);
        // The solver's rule: |q| >= 1 diverges.
        type(activity, RS2, "5", RS3, "2");
        Screens.tap(activity.findViewById(R.id.btn_calc));
        // The message goes to the q field's layout, so the user sees which input was refused.
        assertEquals(activity.getString(R.string.error_pg_q_divergent), error(activity, R.id.til_var_real_signed_3));

        // An empty field is no number.
        type(activity, RS2, "");
        Screens.tap(activity.findViewById(R.id.btn_calc));
        // The number error lands on the RS2 layout, the field left empty.
        assertEquals(activity.getString(R.string.formula_error_number), error(activity, R.id.til_var_real_signed_2));

        // A natural field longer than its limit is flagged while typing.
        FormulaActivity gcd = open(17);
        type(gcd, G1, "12345678901");
        // Eleven digits exceed the field's limit of 10. The error appears without Calculate being
        // tapped, and its text carries that limit.
        assertEquals(gcd.getString(R.string.formula_error_length, 10), error(gcd, R.id.til_var_natural_7_unsigned_1));
    }

    @Test
    public void ruleOfThreeArrowMakesColumnInverse() {
        FormulaActivity simple = open(15);
        type(simple, B, "10", C, "2", D, "4");
        // Without the arrow this page gives 10·2 / 4 = 5. With column 2 inverse it gives 10·4 / 2
        // = 20.
        Screens.tap(simple.findViewById(R.id.imb_arrow_col_2));
        Screens.tap(simple.findViewById(R.id.btn_calc));
        assertEquals("Value A = 20", result(simple));

        FormulaActivity compound = open(16);
        // With no arrow tapped these inputs give 10·(2 / 4)·(3 / 6) = 2.5, the compoundRuleOfThree
        // result.
        type(compound, B, "10", C, "2", D, "4", E, "3", F, "6");
        // The unknown's column turned against both others: x = b·(d / c)·(f / e).
        Screens.tap(compound.findViewById(R.id.imb_arrow_col_1));
        Screens.tap(compound.findViewById(R.id.btn_calc));
        assertEquals("Value A = 40", result(compound));
        // Now only the c/d column differs from it: x = b·(d / c)·(e / f).
        Screens.tap(compound.findViewById(R.id.imb_arrow_col_3));
        Screens.tap(compound.findViewById(R.id.btn_calc));
        // 10·(4 / 2)·(3 / 6) = 10: after both taps, columns 1 and 3 are inverse, so only column 2
        // keeps the unknown's direction.
        assertEquals("Value A = 10", result(compound));
    }
}
