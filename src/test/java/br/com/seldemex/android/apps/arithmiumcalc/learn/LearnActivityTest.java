/*
 * Opens each of the nine lessons the way a user does, from the main screen's lessons list, by
 * building a LearnActivity from the intent each tap starts. Each lesson's toolbar title, row
 * count, first and last rows are checked, and then Up must finish it. Lessons 0 and 1 build their
 * rows and are checked against fixed texts. The others are compared with the string and typed
 * arrays listed for them in `ARRAYS`. A second test opens the derivative and integral lessons
 * directly and checks that tapping a row shows a toast.
 */
package br.com.seldemex.android.apps.arithmiumcalc.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;
import br.com.seldemex.android.apps.arithmiumcalc.activities.LearnActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The nine lessons, opened from the main screen's lessons list. */
@RunWith(RobolectricTestRunner.class)
public class LearnActivityTest {

    /** Per lesson: image array, title array, info array (0: none; lessons 0 and 1 build their rows). */
    private static final int[][] ARRAYS = {
            {0, 0, 0},
            {0, 0, 0},
            {0, R.array.learn_notable_products_title, R.array.learn_notable_products_info},
            {R.array.learn_img_logarithm_list, R.array.learn_logarithm_title, 0},
            {R.array.learn_img_power_list, R.array.learn_power_list, 0},
            {R.array.learn_img_root_list, R.array.learn_root_list, 0},
            {R.array.learn_img_root_rational_list, R.array.learn_root_rational_list, 0},
            {R.array.learn_img_derivative_list, R.array.learn_derivative_title, 0},
            {R.array.learn_img_integral_list, R.array.learn_integral_title, 0},
    };

    @Test
    public void eachLessonOpensFromMainListWithTitleRowsAndUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.layout(main);
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_learn, 0);
        // Robolectric draws no frames to slide the drawer shut: close it at once.
        main.drawerLayout.closeDrawer(GravityCompat.START, false);
        Screens.idle();
        Resources res = main.getResources();
        // Lesson titles are indexed by list position, matching `p` below.
        String[] lessonTitles = res.getStringArray(R.array.list_formula_learn_title);

        for (int p = 0; p < 9; p++) {
            // Layout runs on each pass so all nine rows have view holders to click. Without it,
            // `findViewHolderForAdapterPosition` returns null.
            Screens.layout(main);
            RecyclerView menu = main.findViewById(R.id.recycler);
            assertEquals(9, menu.getAdapter().getItemCount());
            menu.findViewHolderForAdapterPosition(p).itemView.performClick();
            Screens.idle();
            // Each tap records one started intent, which is consumed here so the next pass reads
            // its own.
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(LearnActivity.class.getName(), sent.getComponent().getClassName());
            LearnActivity learn = Robolectric.buildActivity(LearnActivity.class, sent).setup().get();
            Screens.layout(learn);

            Toolbar toolbar = learn.findViewById(R.id.toolbar);
            assertEquals("lesson " + p, lessonTitles[p], String.valueOf(toolbar.getTitle()));

            RecyclerView rows = learn.findViewById(R.id.recycler);
            int count = rows.getAdapter().getItemCount();
            // The first row's view is taken while position 0 is laid out. The list then scrolls so
            // the last position gets a view holder too.
            View first = rows.findViewHolderForAdapterPosition(0).itemView;
            rows.scrollToPosition(count - 1);
            Screens.layout(learn);
            View last = rows.findViewHolderForAdapterPosition(count - 1).itemView;

            if (p == 0) {
                // Lesson 0 has 39 rows, from "I = 1" to "MMM = 3000", spaced with two spaces
                // around "=".
                assertEquals(39, count);
                assertEquals("I  =  1\n", Screens.texts(first));
                assertEquals("MMM  =  3000\n", Screens.texts(last));
            } else if (p == 1) {
                // 256 rows, 0 to 255, each in four bases: 255 is 11111111 in binary, 377 in octal
                // and FF in hexadecimal.
                assertEquals(256, count);
                assertEquals("0 0 0 0", baseForms(first));
                assertEquals("255 11111111 377 FF", baseForms(last));
            } else {
                checkRow(res, ARRAYS[p], count, 0, first);
                checkRow(res, ARRAYS[p], count, count - 1, last);
            }

            // `android.R.id.home` is the Up arrow's menu item.
            shadowOf(learn).clickMenuItem(android.R.id.home);
            assertTrue("Up closes lesson " + p, learn.isFinishing());
        }
    }

    @Test
    public void derivativeAndIntegralRowTapShowsHint() {
        for (int lesson = 7; lesson <= 8; lesson++) {
            // Starts the lesson directly, with the lesson's position as the extra.
            LearnActivity learn = Screens.start(LearnActivity.class, "arg_learn_option", lesson);
            RecyclerView rows = learn.findViewById(R.id.recycler);
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();
            Screens.idle();
            // Both lessons show the same derivative string as their toast.
            assertEquals(learn.getString(R.string.learn_derivative_toast), Screens.toast());
        }
    }

    /** The decimal, binary, octal and hexadecimal texts of a numbering-systems row. */
    private static String baseForms(View row) {
        // Joins the four base texts with single spaces, in decimal, binary, octal, hexadecimal
        // order.
        return ((TextView) row.findViewById(R.id.txv_decimal)).getText() + " "
                + ((TextView) row.findViewById(R.id.txv_binary)).getText() + " "
                + ((TextView) row.findViewById(R.id.txv_octal)).getText() + " "
                + ((TextView) row.findViewById(R.id.txv_hexadecimal)).getText();
    }

    /** A row shows entry i of the lesson's title array, and its image or info entry i. */
    private static void checkRow(Resources res, int[] arrays, int count, int i, View row) {
        // The title array must hold exactly as many entries as the list has rows.
        String[] titles = res.getStringArray(arrays[1]);
        assertEquals(titles.length, count);
        assertEquals(titles[i], String.valueOf(((TextView) row.findViewById(R.id.txv_item_title)).getText()));
        // Lessons with an image array are checked by the drawable's source resource. Only lesson
        // 2, which has none, is checked by its info text.
        if (arrays[0] != 0) {
            TypedArray images = res.obtainTypedArray(arrays[0]);
            assertEquals(titles.length, images.length());
            ImageView image = row.findViewById(R.id.imv_item_image);
            assertEquals(images.getResourceId(i, 0), shadowOf(image.getDrawable()).getCreatedFromResId());
            // TypedArrays must be recycled after use.
            images.recycle();
        } else {
            String[] infos = res.getStringArray(arrays[2]);
            assertEquals(titles.length, infos.length);
            assertEquals(infos[i], String.valueOf(((TextView) row.findViewById(R.id.txv_item_info)).getText()));
        }
    }
}
