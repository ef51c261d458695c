/*
 * Resolves the package's launch intent, checks that it names MainActivity, lays out the formula
 * list and checks its rows against the title array, then taps one row and checks the started
 * intent.
 */
package br.com.seldemex.android.apps.arithmiumcalc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the launcher intent opens MainActivity on the formula list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsFormulaListAndOpensTappedFormula() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler);
        // The list is measured by hand, 4000 pixels tall, so that the first rows are bound as
        // children. getChildAt counts laid-out children only, so child 3 is position 3 only while
        // nothing has scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(35, list.getAdapter().getItemCount());
        String[] titles = activity.getResources().getStringArray(R.array.list_main_formula_title);
        assertTrue(Screens.texts(list.getChildAt(0)).contains(titles[0]));
        assertTrue(Screens.texts(list.getChildAt(3)).contains(titles[3]));

        // findViewHolderForAdapterPosition returns null for a row that is not bound, which the
        // layout above prevents for position 3.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Screens.idle();

        // Robolectric records started activities instead of running them. The tapped position
        // travels in arg_formula_type, and -1 there would mean the extra is absent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FormulaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("arg_formula_type", -1));
    }
}
