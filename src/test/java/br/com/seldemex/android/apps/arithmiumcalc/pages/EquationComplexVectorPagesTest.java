/*
 * Robolectric tests that start FormulaActivity with an "arg_formula_type" extra from 0 to 5, fill
 * a page's operand fields, tap calculate and assert the result text, the clipboard text, the
 * intent sent to ChalkboardActivity, field errors and toasts. Every field lookup goes through
 * root, the view of the fragment in fragment_container_view, and most tests open a page with page,
 * which also checks its title and image. pickVariant, popup and openMemory drive the variant
 * picker, the operand popup menus and the toolbar memory items. The clipboard, and memory written
 * by one activity, are read later in the same test, so calls within a test depend on their order.
 */
package br.com.seldemex.android.apps.arithmiumcalc.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.dialogs.MemoryDialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;
import br.com.seldemex.android.apps.arithmiumcalc.activities.ChalkboardActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Formula pages 0-5 as MainActivity opens them (FormulaActivity, "arg_formula_type"), their
 * operand popups (clean / copy / paste) and the memory that their results go to.
 */
@RunWith(RobolectricTestRunner.class)
public class EquationComplexVectorPagesTest {

    @Test
    public void firstDegreeEquationSolvesCopiesAndOpensTheChalkboard() {
        // Type 0 is a first-degree equation, so the coefficients 2 and -6 must give -(-6) / 2 = 3,
        // the root asserted below.
        FormulaActivity a = page(0, R.string.list_main_formula_equ1degree, R.drawable.img_formula_equ1degree);
        View p = root(a);
        type(p, R.id.tie_var_real_signed_1, "2");
        type(p, R.id.tie_var_real_signed_2, "-6");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertEquals("x = 3", text(p, R.id.txv_game_result_answer));

        // Copy puts only the value "3" on the clipboard, without the "x = " prefix shown on
        // screen.
        Screens.tap(p.findViewById(R.id.imb_copy));
        assertEquals("3", Screens.clipboard());
        Screens.tap(p.findViewById(R.id.btn_chalkboard));
        // Robolectric records started intents, and getNextStartedActivity removes and returns the
        // oldest one, which the chalkboard button sent.
        Intent chalkboard = shadowOf(a).getNextStartedActivity();
        assertEquals(ChalkboardActivity.class.getName(), chalkboard.getComponent().getClassName());
        assertTrue(chalkboard.getStringExtra("arg_formula_calc").contains("S = {3}"));
    }

    @Test
    public void secondDegreeEquationGivesRealRootsAndComplexRoots() {
        // With a = 1, b = -3 and c = 2 the discriminant is 9 - 8 = 1, so the roots are (3 ± 1) /
        // 2, that is 2 and 1, with the larger root listed first.
        FormulaActivity a = page(1, R.string.list_main_formula_equ2degree, R.drawable.img_formula_equ2degree);
        View p = root(a);
        typeAll(p, new int[]{R.id.tie_var_real_signed_1, R.id.tie_var_real_signed_2, R.id.tie_var_real_signed_3},
                "1", "-3", "2");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertEquals("x1 = 2\nx2 = 1", text(p, R.id.txv_game_result_answer));

        // Only b and c are retyped, so a is still 1: the discriminant is 4 - 20 = -16 and the
        // roots are (-2 ± 4i) / 2 = -1 ± 2i.
        typeAll(p, new int[]{R.id.tie_var_real_signed_2, R.id.tie_var_real_signed_3}, "2", "5");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertEquals("x1 = -1 + 2i\nx2 = -1 - 2i", text(p, R.id.txv_game_result_answer));
        // The axis of symmetry is worked from the same complex roots.
        Screens.tap(p.findViewById(R.id.btn_chalkboard));
        // The chalkboard text averages the two complex roots, and both are written out inside the
        // expression.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("arg_formula_calc")
                .contains("[-1 + 2i + (-1 - 2i)] / 2"));
    }

    @Test
    public void complexAlgebraicPageAddsThenMultipliesAfterTheVariantPicker() {
        FormulaActivity a = page(2, R.string.formula_complex, R.drawable.img_formula_complex_algebraic);
        View p = root(a);
        // The order is z1 real, z1 imaginary, z2 real, z2 imaginary, the same order typeAll fills
        // them in.
        int[] fields = {R.id.tie_var_complex_algebraic_z1_r, R.id.tie_var_complex_algebraic_z1_i,
                R.id.tie_var_complex_algebraic_z2_r, R.id.tie_var_complex_algebraic_z2_i};
        // Without a chosen variant the page adds: (1 + 2i) + (3 + 4i) = 4 + 6i.
        typeAll(p, fields, "1", "2", "3", "4");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertEquals("Z = 4 + 6i", text(p, R.id.txv_game_result_answer));

        // Picker row 2 switches the page to multiplication, which the header below confirms.
        pickVariant(a, 2);
        assertEquals(a.getString(R.string.formula_complex_mul), text(p, R.id.txv_header_unknown));
        // The operands are typed again before calculating with the new variant: (1 + 2i)(3 + 4i) =
        // 3 + 4i + 6i + 8i² = -5 + 10i.
        typeAll(p, fields, "1", "2", "3", "4");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertEquals("Z = -5 + 10i", text(p, R.id.txv_game_result_answer));
        Screens.tap(p.findViewById(R.id.imb_copy));
        // A complex number is copied as "real;imaginary".
        assertEquals("-5;10", Screens.clipboard());
    }

    @Test
    public void complexPolarPageMultipliesModuliAndAddsAngles() {
        FormulaActivity a = page(3, R.string.formula_complex, R.drawable.img_formula_complex_polar);
        View p = root(a);
        // The variant is picked before typing. On this page the _r and _i fields take a modulus
        // and an angle in degrees, so 2∠30° times 3∠45° is 6∠75°.
        pickVariant(a, 2);
        typeAll(p, new int[]{R.id.tie_var_complex_polar_z1_r, R.id.tie_var_complex_polar_z1_i,
                R.id.tie_var_complex_polar_z2_r, R.id.tie_var_complex_polar_z2_i}, "2", "30", "3", "45");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertEquals("Z = 6 ∠ 75°", text(p, R.id.txv_game_result_answer));
        Screens.tap(p.findViewById(R.id.imb_copy));
        assertEquals("6;75", Screens.clipboard());
    }

    @Test
    public void vector2dPageAddsTheVectorsAndErases() {
        FormulaActivity a = page(4, R.string.formula_vector_2d, R.drawable.img_formula_vector_2d);
        View p = root(a);
        typeAll(p, new int[]{R.id.tie_var_vector_2d_ax, R.id.tie_var_vector_2d_ay,
                R.id.tie_var_vector_2d_bx, R.id.tie_var_vector_2d_by}, "1", "2", "3", "-4");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertEquals("v = 4i - 2j", text(p, R.id.txv_game_result_answer));
        Screens.tap(p.findViewById(R.id.imb_copy));
        assertEquals("4;-2", Screens.clipboard());

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // performIdentifierAction runs the erase item as a menu tap would; afterwards the fields
        // are empty and the result is back to "-".
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_erase, 0));
        assertEquals("", text(p, R.id.tie_var_vector_2d_ax));
        assertEquals("-", text(p, R.id.txv_game_result_answer));
    }

    @Test
    public void vector3dPageGivesTheCrossProduct() {
        FormulaActivity a = page(5, R.string.formula_vector_3d, R.drawable.img_formula_vector_3d);
        View p = root(a);
        // Row 9 is the cross product: (1, 2, 3) × (4, 5, 6) = (2·6 − 3·5, 3·4 − 1·6, 1·5 − 2·4) =
        // (-3, 6, -3).
        pickVariant(a, 9);
        assertEquals(a.getString(R.string.formula_vector_3d_cross_product), text(p, R.id.txv_header_unknown));
        typeAll(p, new int[]{R.id.tie_var_vector_3d_ax, R.id.tie_var_vector_3d_ay, R.id.tie_var_vector_3d_az,
                R.id.tie_var_vector_3d_bx, R.id.tie_var_vector_3d_by, R.id.tie_var_vector_3d_bz},
                "1", "2", "3", "4", "5", "6");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertEquals("v = -3i + 6j - 3k", text(p, R.id.txv_game_result_answer));
    }

    @Test
    public void pagesShowTheErrorOfWhatTheirRulesForbid() {
        // These pages are opened directly, without page, so their title and image are not checked.
        FormulaActivity a = Screens.start(FormulaActivity.class, "arg_formula_type", 0);
        View p = root(a);
        // A zero leading coefficient is refused, and the error is set on a's own input layout.
        typeAll(p, new int[]{R.id.tie_var_real_signed_1, R.id.tie_var_real_signed_2}, "0", "5");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertError(p, R.id.til_var_real_signed_1, a.getString(R.string.error_equ1degree_a0));

        a = Screens.start(FormulaActivity.class, "arg_formula_type", 1);
        p = root(a);
        typeAll(p, new int[]{R.id.tie_var_real_signed_1, R.id.tie_var_real_signed_2, R.id.tie_var_real_signed_3},
                "0", "1", "1");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertError(p, R.id.til_var_real_signed_1, a.getString(R.string.error_equ2degree_a0));

        a = Screens.start(FormulaActivity.class, "arg_formula_type", 2);
        p = root(a);
        // With picker row 3, an all-zero z2 gives the division-by-zero error on z2's real-part
        // layout.
        pickVariant(a, 3);
        typeAll(p, new int[]{R.id.tie_var_complex_algebraic_z1_r, R.id.tie_var_complex_algebraic_z1_i,
                R.id.tie_var_complex_algebraic_z2_r, R.id.tie_var_complex_algebraic_z2_i}, "1", "2", "0", "0");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertError(p, R.id.til_var_complex_algebraic_z2_r, a.getString(R.string.error_div_0));

        a = Screens.start(FormulaActivity.class, "arg_formula_type", 3);
        p = root(a);
        typeAll(p, new int[]{R.id.tie_var_complex_polar_z1_r, R.id.tie_var_complex_polar_z1_i,
                R.id.tie_var_complex_polar_z2_r, R.id.tie_var_complex_polar_z2_i}, "2", "400", "3", "45");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertError(p, R.id.til_var_complex_polar_z1_i, a.getString(R.string.formula_error_angle));

        a = Screens.start(FormulaActivity.class, "arg_formula_type", 4);
        p = root(a);
        pickVariant(a, 5);
        typeAll(p, new int[]{R.id.tie_var_vector_2d_ax, R.id.tie_var_vector_2d_ay}, "0", "0");
        Screens.tap(p.findViewById(R.id.btn_calc));
        assertError(p, R.id.til_var_vector_2d_ax, a.getString(R.string.error_div_0));
    }

    /** Copy from the first operand's popup, clean the second, paste into it: on every operand page. */
    @Test
    public void operandPopupsCopyCleanAndPasteAcrossOperands() {
        // Columns: page type, first operand icon, second operand icon, first operand's fields,
        // second operand's fields, values typed into both, expected clipboard text after copy.
        Object[][] pages = {
                {2, R.id.imb_var_complex_algebraic_z1, R.id.imb_var_complex_algebraic_z2,
                        new int[]{R.id.tie_var_complex_algebraic_z1_r, R.id.tie_var_complex_algebraic_z1_i},
                        new int[]{R.id.tie_var_complex_algebraic_z2_r, R.id.tie_var_complex_algebraic_z2_i},
                        new String[]{"1.5", "-2"}, "1.5;-2"},
                {3, R.id.imb_var_complex_polar_z1, R.id.imb_var_complex_polar_z2,
                        new int[]{R.id.tie_var_complex_polar_z1_r, R.id.tie_var_complex_polar_z1_i},
                        new int[]{R.id.tie_var_complex_polar_z2_r, R.id.tie_var_complex_polar_z2_i},
                        new String[]{"2", "30"}, "2;30"},
                {4, R.id.imb_var_vector_2d_a, R.id.imb_var_vector_2d_b,
                        new int[]{R.id.tie_var_vector_2d_ax, R.id.tie_var_vector_2d_ay},
                        new int[]{R.id.tie_var_vector_2d_bx, R.id.tie_var_vector_2d_by},
                        new String[]{"3", "-4"}, "3;-4"},
                {5, R.id.imb_var_vector_3d_a, R.id.imb_var_vector_3d_b,
                        new int[]{R.id.tie_var_vector_3d_ax, R.id.tie_var_vector_3d_ay, R.id.tie_var_vector_3d_az},
                        new int[]{R.id.tie_var_vector_3d_bx, R.id.tie_var_vector_3d_by, R.id.tie_var_vector_3d_bz},
                        new String[]{"1", "0.5", "-7"}, "1;0.5;-7"},
        };
        for (Object[] row : pages) {
            FormulaActivity a = Screens.start(FormulaActivity.class, "arg_formula_type", (int) row[0]);
            View p = root(a);
            int[] first = (int[]) row[3];
            int[] second = (int[]) row[4];
            String[] values = (String[]) row[5];
            // Both operands get the same values, so after clean and paste the second operand must
            // end up holding exactly what it held before.
            typeAll(p, first, values);
            typeAll(p, second, values);

            // Copy from the first operand joins its fields with ';', for example "1;0.5;-7" on the
            // 3D vector page.
            popup(p, (int) row[1], R.id.action_popup_copy);
            assertEquals("page " + row[0], row[6], Screens.clipboard());
            popup(p, (int) row[2], R.id.action_popup_clean);
            for (int id : second) assertEquals("page " + row[0], "", text(p, id));
            popup(p, (int) row[2], R.id.action_popup_paste);
            for (int i = 0; i < second.length; i++) assertEquals("page " + row[0], values[i], text(p, second[i]));
            // The clean and paste on the second operand leave the first operand's fields
            // unchanged.
            for (int i = 0; i < first.length; i++) assertEquals("page " + row[0], values[i], text(p, first[i]));
        }
    }

    @Test
    public void operandPopupRejectsAPasteThatIsNoValueOfItsKindAndACopyOfEmptyFields() {
        FormulaActivity a = Screens.start(FormulaActivity.class, "arg_formula_type", 5);
        View p = root(a);
        int[] fields = {R.id.tie_var_vector_3d_ax, R.id.tie_var_vector_3d_ay, R.id.tie_var_vector_3d_az};
        typeAll(p, fields, "1", "2", "3");
        // "1;2" has two parts for a three-component vector and "a;b;c" has no numbers; both bring
        // the paste-failure toast, and field ax keeps "1".
        for (String bad : new String[]{"1;2", "a;b;c"}) {
            // The bad text is put straight on the clipboard with the app's own utility, not
            // through a popup copy.
            app.util.ViewUtils.copyToClipboard(a, bad);
            popup(p, R.id.imb_var_vector_3d_a, R.id.action_popup_paste);
            assertEquals(a.getString(R.string.error_clipboard_past_fail), Screens.toast());
            assertEquals("1", text(p, fields[0]));
        }

        // Operand b was never typed, so its copy fails with the empty-fields toast and the
        // clipboard keeps the last bad text.
        popup(p, R.id.imb_var_vector_3d_b, R.id.action_popup_copy);
        assertEquals(a.getString(R.string.error_clipboard_copy_fail_empty), Screens.toast());
        assertEquals("a;b;c", Screens.clipboard());
    }

    /**
     * Roots stored by page 1 survive leaving it: page 2's memory items list them by kind (numbers,
     * complex numbers), and a chosen entry goes to the clipboard, from where an operand pastes it.
     */
    @Test
    public void memoryDialogListsStoredResultsByKindAndRecallsTheChosenOne() {
        FormulaActivity equation = Screens.start(FormulaActivity.class, "arg_formula_type", 1);
        View p = root(equation);
        int[] fields = {R.id.tie_var_real_signed_1, R.id.tie_var_real_signed_2, R.id.tie_var_real_signed_3};
        typeAll(p, fields, "1", "-3", "2");
        // The first calculation stores the real roots 2 and 1, and the second below stores the
        // complex roots -1 ± 2i.
        Screens.tap(p.findViewById(R.id.btn_calc));
        typeAll(p, fields, "1", "2", "5");
        Screens.tap(p.findViewById(R.id.btn_calc));
        // Finishing the equation page means the values read below must outlast the activity that
        // produced them.
        equation.finish();

        FormulaActivity complex = Screens.start(FormulaActivity.class, "arg_formula_type", 2);
        p = root(complex);
        DialogFragment numbers = openMemory(complex, R.id.action_group_memory_number);
        assertEquals("x1 = 2", slotText(numbers, R.id.txv_memory_00));
        assertEquals("x2 = 1", slotText(numbers, R.id.txv_memory_01));
        // The third slot shows "-" because only two real roots were stored.
        assertEquals("-", slotText(numbers, R.id.txv_memory_02));
        numbers.dismiss();
        // Idling lets the dismissal finish before the next dialog is looked up.
        Screens.idle();

        DialogFragment complexNumbers = openMemory(complex, R.id.action_group_memory_complex_algebraic);
        assertEquals("x1 = -1 + 2i", slotText(complexNumbers, R.id.txv_memory_00));
        assertEquals("x2 = -1 - 2i", slotText(complexNumbers, R.id.txv_memory_01));
        // Choosing the second entry closes the dialog and copies x2 = -1 - 2i as "-1;-2".
        Screens.tap(complexNumbers.getDialog().findViewById(R.id.lnl_memory_01));
        assertNull(Screens.dialog(complex));
        assertEquals("-1;-2", Screens.clipboard());

        // The paste splits "-1;-2" into z1's real and imaginary fields.
        popup(p, R.id.imb_var_complex_algebraic_z1, R.id.action_popup_paste);
        assertEquals("-1", text(p, R.id.tie_var_complex_algebraic_z1_r));
        assertEquals("-2", text(p, R.id.tie_var_complex_algebraic_z1_i));
    }

    // --- helpers ---

    /** Opens a page as MainActivity does and checks the title and image the page sets. */
    private static FormulaActivity page(int type, int titleId, int imageId) {
        FormulaActivity a = Screens.start(FormulaActivity.class, "arg_formula_type", type);
        CollapsingToolbarLayout bar = a.findViewById(R.id.collapsing);
        assertEquals(a.getString(titleId), String.valueOf(bar.getTitle()));
        android.widget.ImageView image = a.findViewById(R.id.imv_image);
        // getCreatedFromResId reports which drawable resource the image was loaded from, so the
        // check compares resource ids, not pixels.
        assertEquals(imageId, shadowOf(image.getDrawable()).getCreatedFromResId());
        return a;
    }

    private static View root(FormulaActivity a) {
        // Page fields live in this fragment's view, so lookups go through it rather than through
        // the activity.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view).getView();
    }

    private static void typeAll(View page, int[] ids, String... texts) {
        // texts needs at least as many entries as ids, or this throws
        // ArrayIndexOutOfBoundsException; extra texts are ignored.
        for (int i = 0; i < ids.length; i++) ((EditText) page.findViewById(ids[i])).setText(texts[i]);
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String text(View page, int id) {
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }

    /**
     * The result must still read "-", which shows that a refused input produced no answer.
     */
    private static void assertError(View page, int layoutId, String error) {
        assertEquals(error, String.valueOf(((TextInputLayout) page.findViewById(layoutId)).getError()));
        assertEquals("-", text(page, R.id.txv_game_result_answer));
    }

    /** Taps the equation image and chooses a row of the variant picker. */
    private static void pickVariant(FormulaActivity a, int position) {
        Screens.tap(root(a).findViewById(R.id.imb_equation));
        DialogFragment picker = Screens.dialog(a);
        RecyclerView list = picker.getDialog().findViewById(R.id.recycler);
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition returns null; the 8000-pixel height keeps row 9 inside
        // the laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        Screens.tap(list.findViewHolderForAdapterPosition(position).itemView);
        // Choosing a row must close the picker.
        assertNull(Screens.dialog(a));
    }

    /** Taps an operand's icon and then the item of the popup menu it opens. */
    private static void popup(View page, int iconId, int itemId) {
        Screens.tap(page.findViewById(iconId));
        // ShadowApplication keeps the most recently shown PopupWindow, and the icon tap above is
        // what opened it.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ListView list = listIn(window.getContentView());
        // Items are matched by menu id, not by position, so reordering the menu does not break the
        // search.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick is given the row view built by the adapter, so the popup's item
                // listener runs as it would for a real tap.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                Screens.idle();
                return;
            }
        }
        // Reaching here means the opened popup has no item with the requested id.
        throw new AssertionError("no popup item " + itemId);
    }

    private static ListView listIn(View v) {
        // Depth-first search of the popup content; it returns the first ListView found, or null if
        // there is none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Chooses a memory item of the toolbar's options menu. */
    private static DialogFragment openMemory(FormulaActivity a, int itemId) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // A false result means the toolbar menu has no item with this id; idling afterwards lets
        // the dialog appear.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        Screens.idle();
        DialogFragment dialog = Screens.dialog(a);
        // The memory items must open a MemoryDialogFragment, not some other dialog.
        assertTrue(dialog instanceof MemoryDialogFragment);
        return dialog;
    }

    private static String slotText(DialogFragment memory, int textId) {
        // Slots are looked up in the dialog's window, because the dialog's content is not part of
        // the page view.
        return String.valueOf(((TextView) memory.getDialog().findViewById(textId)).getText());
    }
}
