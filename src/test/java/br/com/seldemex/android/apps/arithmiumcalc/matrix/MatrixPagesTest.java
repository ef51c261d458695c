/*
 * Runs the matrix formula pages by starting FormulaActivity with a page type, choosing sizes on
 * the spinners, typing into cells and tapping Calculate. A result is read in two ways: as shown
 * text, normalized by `normal`, and through the copy button as clipboard text of the form
 * "rows;cols@cells row by row". Cells are found by resource name, "tie_var_" + matrix + row +
 * column, with a 5 x 5 grid per operand. Operand popups are reached through the window list
 * Robolectric's window manager keeps.
 */
package br.com.seldemex.android.apps.arithmiumcalc.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.calc.dialogs.BuildingAppDialogFragment;
import app.calc.dialogs.MemoryDialogFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Matrix pages 19-34 as MainActivity opens them: sizes, Calculate, copy, errors, memory, popups. */
@RunWith(RobolectricTestRunner.class)
public class MatrixPagesTest {

    /**
     * With B = [1 0 2; 0 1 0], page 19 copies A + B = [2 2 5; 4 6 6] as "2;3@2;2;5;4;6;6", and
     * page 20 copies A - B.
     */
    @Test
    public void elementwisePagesShowTheChosenBlockAndItsSumDifferenceOppositeAndMultiple() {
        // page, k, the copied result of A = [1 2 3; 4 5 6] (and B = [1 0 2; 0 1 0]) at 2 x 3
        Object[][] pages = {
                {19, null, "2;3@2;2;5;4;6;6"},
                {20, null, "2;3@0;2;1;4;4;6"},
                {21, null, "2;3@-1;-2;-3;-4;-5;-6"},
                {22, "-0.5", "2;3@-0.5;-1;-1.5;-2;-2.5;-3"}};
        FormulaActivity a = null;
        for (Object[] p : pages) {
            a = page((Integer) p[0]);
            // On this page spinner position p gives p + 1, so rows at 1 and columns at 2 give 2 x
            // 3.
            size(a, "spn_am", 1);
            size(a, "spn_an", 2);
            // Pages with one operand have no B button, and their B cells stay hidden.
            boolean twoOperands = a.findViewById(R.id.imb_var_matrix_b) != null;
            assertEquals("11 12 13 21 22 23", visible(a, 'a'));
            assertEquals(twoOperands ? "11 12 13 21 22 23" : "", visible(a, 'b'));
            fill(a, 'a', "1,2,3/4,5,6");
            if (twoOperands) fill(a, 'b', "1,0,2/0,1,0");
            // Only page 22 takes k, and it gives -0.5 × A.
            if (p[1] != null) ((EditText) a.findViewById(R.id.tie_var_k)).setText((String) p[1]);
            assertEquals(p[2], calculateAndCopy(a));
        }
        // After the loop the activity is page 22, whose result shows one line per row.
        assertEquals("-0.5 -1 -1.5\n-2 -2.5 -3", result(a));
        // The chalkboard button of a result opens the info dialog.
        Screens.tap(a.findViewById(R.id.btn_chalkboard));
        assertTrue(Screens.dialog(a) instanceof BuildingAppDialogFragment);
    }

    @Test
    public void productAndTransposeChangeTheShape() {
        FormulaActivity a = page(23);
        size(a, "spn_am", 1);
        size(a, "spn_an", 2);
        // B's rows follow A's three columns, and its column spinner at 1 gives 2 columns, so B is
        // 3 x 2.
        size(a, "spn_bo", 1);
        assertEquals("11 12 13 21 22 23", visible(a, 'a'));
        assertEquals("11 12 21 22 31 32", visible(a, 'b'));
        fill(a, 'a', "1,2,3/4,5,6");
        fill(a, 'b', "7,8/9,10/11,12");
        // Row 1 by column 1 is 1·7 + 2·9 + 3·11 = 58, and the product is 2 x 2.
        assertEquals("2;2@58;64;139;154", calculateAndCopy(a));
        assertEquals("58 64\n139 154", result(a));

        a = page(24);
        size(a, "spn_am", 1);
        size(a, "spn_an", 2);
        fill(a, 'a', "1,2,3/4,5,6");
        // The transpose turns 2 x 3 into 3 x 2, copied row by row as 1 4 / 2 5 / 3 6.
        assertEquals("3;2@1;4;2;5;3;6", calculateAndCopy(a));
        assertEquals("1 4\n2 5\n3 6", result(a));
    }

    @Test
    public void squarePagesGiveMinorsCofactorsAdjugateInverseAndPower() {
        // page, the copied result of A = [4 7; 2 6] (det 10)
        Object[][] pages = {
                {27, "2;2@6;2;7;4"},
                {28, "2;2@6;-2;-7;4"},
                {29, "2;2@6;-7;-2;4"},
                {30, "2;2@0.6;-0.7;-0.2;0.4"},
                {32, "2;2@30;70;20;50"}};
        for (Object[] p : pages) {
            FormulaActivity a = page((Integer) p[0]);
            assertEquals("11 12 21 22", visible(a, 'a'));
            fill(a, 'a', "4,7/2,6");
            assertEquals(p[1], calculateAndCopy(a));
        }
        // 3 x 3 to the third power
        FormulaActivity a = page(32);
        size(a, "spn_an", 1);
        size(a, "spn_p", 1);
        assertEquals("11 12 13 21 22 23 31 32 33", visible(a, 'a'));
        fill(a, 'a', "1,1,0/0,1,1/0,0,1");
        assertEquals("3;3@1;3;3;0;1;3;0;0;1", calculateAndCopy(a));
        // Another size drops the result with its copy button.
        size(a, "spn_an", 0);
        assertEquals("-", result(a));
        assertFalse(a.findViewById(R.id.imb_copy).isShown());
    }

    @Test
    public void determinantTraceRankSystemAndLuDecomposition() {
        FormulaActivity a = page(25);
        fill(a, 'a', "4,7/2,5");
        // The determinant is 4·5 - 7·2 = 6, and the trace is 4 + 5 = 9.
        assertEquals("6", calculateAndCopy(a));
        assertEquals("det(A) = 6", result(a));

        a = page(26);
        fill(a, 'a', "4,7/2,5");
        assertEquals("9", calculateAndCopy(a));
        assertEquals("tr(A) = 9", result(a));

        a = page(33);
        size(a, "spn_am", 2);
        size(a, "spn_an", 2);
        // Row 2 is twice row 1, so this 3 x 3 matrix has rank 2.
        fill(a, 'a', "1,2,3/2,4,6/1,0,1");
        assertEquals("2", calculateAndCopy(a));
        assertEquals("rank(A) = 2", result(a));
        // Rank 2 (row 4 = 2 row 1, row 3 = 3 row 2 - 3 row 1): rounding leaves no third pivot.
        size(a, "spn_am", 3);
        size(a, "spn_an", 3);
        fill(a, 'a', "8,5,-9,3/1,-4,-1,6/-21,-27,24,9/16,10,-18,6");
        assertEquals("2", calculateAndCopy(a));

        a = page(31);
        assertEquals("11 21", visible(a, 'b'));
        fill(a, 'a', "2,1/1,3");
        fill(a, 'b', "5/10");
        // 2x + y = 5 and x + 3y = 10 give x = 1, y = 3, copied as a 2 x 1 column.
        assertEquals("2;1@1;3", calculateAndCopy(a));
        assertEquals("X1 = 1\nX2 = 3", result(a));

        a = page(34);
        fill(a, 'a', "4,3/6,3");
        Screens.tap(a.findViewById(R.id.btn_calc));
        // Pivoting swaps the rows to put 6 first. Then L21 = 4/6 ≈ 0.667, and U22 = 3 - 0.667·3 =
        // 1.
        assertEquals("1 0\n0.667 1", normal(((TextView) a.findViewById(R.id.txv_answer_l)).getText()));
        assertEquals("6 3\n0 1", normal(((TextView) a.findViewById(R.id.txv_answer_u)).getText()));
        assertEquals("0 1\n1 0", normal(((TextView) a.findViewById(R.id.txv_answer_p)).getText()));
    }

    @Test
    public void rejectedInputsShowTheErrorsAndEraseClearsThem() {
        FormulaActivity a = page(19);
        fill(a, 'a', "1,2/3,4");
        // The "x" in B at row 1, column 2 is rejected. That cell gets the error, and no result or
        // copy button shows.
        fill(a, 'b', "1,x/3,4");
        Screens.tap(a.findViewById(R.id.btn_calc));
        assertEquals(a.getString(R.string.formula_error_number), String.valueOf(cell(a, 'b', 1, 2).getError()));
        assertEquals("-", result(a));
        assertFalse(a.findViewById(R.id.imb_copy).isShown());

        // Erase empties the cells and clears their errors.
        shadowOf(a).clickMenuItem(R.id.action_erase);
        assertEquals("", cell(a, 'a', 1, 1).getText().toString());
        assertNull(cell(a, 'b', 1, 2).getError());

        a = page(30);
        // [1 2; 2 4] has determinant 0, so the inverse page marks the first cell as singular.
        fill(a, 'a', "1,2/2,4");
        Screens.tap(a.findViewById(R.id.btn_calc));
        assertEquals(a.getString(R.string.formula_error_singular), String.valueOf(cell(a, 'a', 1, 1).getError()));
        assertEquals("-", result(a));

        // A matrix that is not square does not fit the inverse page's operand.
        clip("2;3@1;2;3;4;5;6");
        // A failed paste shows a toast and leaves the cells as they were.
        popup(a, R.id.imb_var_matrix_a, R.string.action_popup_paste);
        assertEquals(a.getString(R.string.error_clipboard_past_fail), Screens.toast());
        assertEquals("1", cell(a, 'a', 1, 1).getText().toString());
        // Nor does a 1 x 1 matrix, as its sizes start at 2 x 2.
        clip("1;1@5");
        popup(a, R.id.imb_var_matrix_a, R.string.action_popup_paste);
        assertEquals("11 12 21 22", visible(a, 'a'));
    }

    @Test
    public void resultKeptInMemoryPastesIntoAnOperandAndCopiesBack() {
        FormulaActivity a = page(24);
        size(a, "spn_am", 1);
        size(a, "spn_an", 2);
        fill(a, 'a', "1,2,3/4,5,6");
        // The transpose result of this calculation is what the memory dialog's first row shows.
        Screens.tap(a.findViewById(R.id.btn_calc));

        shadowOf(a).clickMenuItem(R.id.action_group_memory_matrix);
        Screens.idle();
        DialogFragment memory = Screens.dialog(a);
        assertTrue(memory instanceof MemoryDialogFragment);
        View row = memory.getDialog().findViewById(R.id.lnl_memory_00);
        assertEquals("1 4\n2 5\n3 6", normal(Screens.texts(row)));
        // Tapping a memory row copies it in clipboard form.
        Screens.tap(row);
        assertEquals("3;2@1;4;2;5;3;6", Screens.clipboard());

        a = page(19);
        popup(a, R.id.imb_var_matrix_b, R.string.action_popup_paste);
        // Pasting a 3 x 2 matrix moves the spinners to positions 2 and 1, which size B to match.
        assertEquals(2, ((Spinner) a.findViewById(R.id.spn_am)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) a.findViewById(R.id.spn_an)).getSelectedItemPosition());
        assertEquals("11 12 21 22 31 32", visible(a, 'b'));
        assertEquals("6", cell(a, 'b', 3, 2).getText().toString());

        // The clipboard is set to "-" first so the copy is seen to replace it.
        clip("-");
        popup(a, R.id.imb_var_matrix_b, R.string.action_popup_copy);
        assertEquals("3;2@1;4;2;5;3;6", Screens.clipboard());

        // Header 3 x 2 with only five cells does not fit its shape, so the paste fails.
        clip("3;2@1;4;2;5;3");
        popup(a, R.id.imb_var_matrix_b, R.string.action_popup_paste);
        assertEquals(a.getString(R.string.error_clipboard_past_fail), Screens.toast());

        popup(a, R.id.imb_var_matrix_b, R.string.action_popup_clean);
        assertEquals("", cell(a, 'b', 3, 2).getText().toString());
    }

    // The page MainActivity opens for a list position.
    private static FormulaActivity page(int type) {
        // `Screens.idle` lets the page finish setting up its views before the test reads them.
        FormulaActivity a = Screens.start(FormulaActivity.class, "arg_formula_type", type);
        Screens.idle();
        return a;
    }

    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Looks up an id by its name, so the cells' names can be built from matrix, row and
        // column.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static EditText cell(Activity a, char matrix, int row, int col) {
        return a.findViewById(id("tie_var_" + matrix + row + col));
    }

    /**
     * What a position means differs by page. On page 19 position p gives p + 1, and on square page
     * 32 position 1 gives 3 x 3.
     */
    private static void size(Activity a, String spinner, int position) {
        ((Spinner) a.findViewById(id(spinner))).setSelection(position);
        Screens.idle();
    }

    // Rows split by "/", cells by ",".
    private static void fill(Activity a, char matrix, String rows) {
        // Cells are typed from row 1, column 1, as in "1,2,3/4,5,6" for a 2 x 3 matrix.
        String[] r = rows.split("/");
        for (int i = 0; i < r.length; i++) {
            String[] c = r[i].split(",");
            for (int j = 0; j < c.length; j++) cell(a, matrix, i + 1, j + 1).setText(c[j]);
        }
    }

    // The cells of the 5 x 5 grid shown now, as "rowcol" names.
    private static String visible(Activity a, char matrix) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            for (int j = 1; j <= 5; j++) {
                EditText e = cell(a, matrix, i, j);
                // Only cells on screen are named, so "11 12 21 22" means a 2 x 2 operand.
                if (e != null && e.isShown()) b.append(b.length() > 0 ? " " : "").append(i).append(j);
            }
        }
        return b.toString();
    }

    private static String calculateAndCopy(Activity a) {
        // Setting "-" first keeps a clipboard left over from before from passing as this result's
        // copy.
        clip("-");
        Screens.tap(a.findViewById(R.id.btn_calc));
        Screens.tap(a.findViewById(R.id.imb_copy));
        return Screens.clipboard();
    }

    private static String result(Activity a) {
        return normal(((TextView) a.findViewById(R.id.txv_game_result_answer)).getText());
    }

    // The shown grid with its padding collapsed: one line per row, one space between cells.
    private static String normal(CharSequence text) {
        StringBuilder b = new StringBuilder();
        // Non-breaking spaces become plain spaces, each line is trimmed and its runs of spaces
        // collapse to one.
        for (String line : text.toString().replace('\u00a0', ' ').trim().split("\n")) {
            b.append(b.length() > 0 ? "\n" : "").append(line.trim().replaceAll(" +", " "));
        }
        return b.toString();
    }

    private static void clip(String text) {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("test", text));
    }

    // Taps an operand button and the popup item with this title.
    private static void popup(Activity a, int button, int title) {
        Screens.tap(a.findViewById(button));
        // The popup is the last window added to the window manager. It is laid out by hand so its
        // ListView has item views to click.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        View window = windows.get(windows.size() - 1);
        window.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 600, window.getMeasuredHeight());
        ListView list = list(window);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their text against the string resource.
            if (String.valueOf(list.getAdapter().getItem(i)).equals(a.getString(title))) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + a.getString(title));
    }

    private static ListView list(View v) {
        // Searches depth-first and returns the first ListView found, or null.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
