/*
 * Drives MainActivity from the launch intent as a user would: drawer items, the toolbar settings
 * item, dialogs and the ad banner. The tests check the list shown, values stored in
 * prefs_arithmium_calc, intents started and recreation. Most tests call launch(), then drawer() to
 * pick an item, then alert() and press() on the dialog fragment that opened. Each step idles the
 * main looper, so posted work and animations end before the next assertion.
 */
package br.com.seldemex.android.apps.arithmiumcalc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.dialogs.CreditsDialog;
import app.calc.dialogs.LanguageDialogFragment;
import app.calc.dialogs.SettingsDialogFragment;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's jobs as a user runs them from the launcher: drawer, lists, dialogs, banner. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * Starts the activity through the same launch intent the system uses. It runs posted tasks,
     * then lays the window out so the list binds rows. Tests that need the recreated activity keep
     * the controller and read the new instance from get().
     */
    private static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        Screens.idle();
        Screens.layout(controller.get());
        return controller;
    }

    /** Opens the drawer, taps one of its items and lets the drawer close. */
    private static void drawer(MainActivity activity, int itemId) {
        // Opened without animation, so the drawer is fully open at once and no frames are needed
        // before the tap.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        Screens.idle();
        // performIdentifierAction runs the menu's item callback as a tap would, here with flags 0.
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        // The drawer slides shut in computeScroll, which runs on each drawn frame; Robolectric
        // draws no frames, so the test steps them.
        for (int frame = 0; frame < 100 && activity.drawerLayout.isDrawerVisible(GravityCompat.START); frame++) {
            // Each pass advances the clock one 16 ms frame and then steps the scroller. The cap of
            // 100 frames, 1.6 s in all, ends the loop if the drawer never closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        Screens.idle();
        // Lays out again because the item may have swapped the list's content, and new rows are
        // only bound after layout.
        Screens.layout(activity);
    }

    /** The list shown now, laid out so that it binds its rows. */
    private static RecyclerView list(MainActivity activity) {
        // Layout comes first so that rows of a freshly swapped adapter are bound before the caller
        // reads them.
        Screens.layout(activity);
        return activity.findViewById(R.id.recycler);
    }

    /**
     * Checks the count and that row i shows title i, in order. An unbound row has no view holder,
     * and that would fail here with NullPointerException.
     */
    private static void assertRows(RecyclerView list, String[] titles) {
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertTrue(titles[i], Screens.texts(list.findViewHolderForAdapterPosition(i).itemView)
                    .contains(titles[i]));
        }
    }

    /**
     * Opens the same named file that the app stores settings in, so tests can both seed and check
     * stored values.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefs_arithmium_calc", Context.MODE_PRIVATE);
    }

    /**
     * When no dialog is showing, Screens.dialog returns null and this throws NullPointerException,
     * so callers use it only where a dialog is expected.
     */
    private static AlertDialog alert(MainActivity activity) {
        DialogFragment shown = Screens.dialog(activity);
        return (AlertDialog) shown.getDialog();
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE, NEGATIVE or NEUTRAL. Idling afterwards lets the
     * dismissal and any work it posts, such as a recreate, finish.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Screens.idle();
    }

    /**
     * One activity serves all three lists. Each drawer item swaps the content, and returning to
     * formulas brings back the 35 rows.
     */
    @Test
    public void drawerSwapsLists() {
        MainActivity activity = launch().get();

        drawer(activity, R.id.nav_learn);
        RecyclerView lessons = list(activity);
        assertRows(lessons, activity.getResources().getStringArray(R.array.list_formula_learn_title));

        drawer(activity, R.id.nav_games);
        assertRows(list(activity), activity.getResources().getStringArray(R.array.list_formula_game_title));

        drawer(activity, R.id.nav_formulas);
        assertEquals(35, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void languageOkStoresChoiceAndRecreatesInThatLanguage() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();

        drawer(activity, R.id.nav_language);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tag_dialog_locale")
                instanceof LanguageDialogFragment);
        ListView languages = alert(activity).getListView();
        // The dialog offers 17 languages, and position 3 is the one this test expects to store pt.
        assertEquals(17, languages.getAdapter().getCount());
        // The click passes a fresh row view from the adapter with position and id 3, as a tap on
        // that row would.
        languages.performItemClick(languages.getAdapter().getView(3, null, languages), 3, 3);
        press(alert(activity), DialogInterface.BUTTON_POSITIVE);

        // OK stores the chosen code under settings_locale and recreates the activity. The
        // controller then returns a new instance whose configuration uses that language.
        assertEquals("pt", prefs().getString("settings_locale", null));
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals("pt", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Reopened, the dialog checks the stored language.
        Screens.layout(recreated);
        drawer(recreated, R.id.nav_language);
        // The reopened dialog starts with the stored choice checked.
        assertEquals(3, alert(recreated).getListView().getCheckedItemPosition());
    }

    @Test
    public void languageCancelOrOkWithoutChoiceStoresNothing() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();

        drawer(activity, R.id.nav_language);
        ListView languages = alert(activity).getListView();
        // Choosing a row and then cancelling must leave nothing stored and close the dialog.
        languages.performItemClick(languages.getAdapter().getView(5, null, languages), 5, 5);
        press(alert(activity), DialogInterface.BUTTON_NEGATIVE);
        assertNull(Screens.dialog(activity));

        drawer(activity, R.id.nav_language);
        // OK in a freshly opened dialog with no row chosen must store nothing and must not
        // recreate, so the controller still returns the first instance.
        press(alert(activity), DialogInterface.BUTTON_POSITIVE);

        assertFalse(prefs().contains("settings_locale"));
        assertSame(activity, controller.get());
    }

    @Test
    public void rateOpensStorePage() {
        MainActivity activity = launch().get();

        drawer(activity, R.id.nav_rate);
        press(alert(activity), DialogInterface.BUTTON_POSITIVE);
        // Robolectric does not check by default whether any activity resolves a started intent, so
        // the market intent is recorded as it is.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.app_link_market_arithmium), store.getDataString());
        assertNull(Screens.dialog(activity));
    }

    @Test
    public void shareSendsChooserWithLinkAndMessage() {
        MainActivity activity = launch().get();

        drawer(activity, R.id.nav_share);
        press(alert(activity), DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its text is the web link, a blank
        // line, then the share message.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_link_web_arithmium) + "\n\n"
                        + activity.getString(R.string.app_share_message_send),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storePageFallsBackToWebLinkWithoutMarketApp() {
        MainActivity activity = launch().get();
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. Only the web intent gets a resolving activity below, so the
        // market intent fails and the web link must be started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.app_link_web_arithmium)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // The browser entry is registered for this exact web intent, so resolution only succeeds
        // for the web link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        drawer(activity, R.id.nav_rate);
        press(alert(activity), DialogInterface.BUTTON_POSITIVE);

        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void creditsShowAndClose() {
        MainActivity activity = launch().get();

        drawer(activity, R.id.nav_credits);
        assertTrue(Screens.dialog(activity) instanceof CreditsDialog);
        assertTrue(Screens.texts(alert(activity).getWindow().getDecorView())
                .contains(activity.getString(R.string.dialog_credits_message)));
        press(alert(activity), DialogInterface.BUTTON_POSITIVE);
        assertNull(Screens.dialog(activity));
        // Closing the credits dismisses the dialog only, and the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitFinishesMainActivity() {
        MainActivity activity = launch().get();

        drawer(activity, R.id.nav_exit);
        // Exit finishes the activity straight from the drawer item, with no dialog in between.
        assertTrue(activity.isFinishing());
    }

    /**
     * Casting null succeeds, so if no settings dialog appears, the failure shows up later as
     * NullPointerException at the first use.
     */
    private static SettingsDialogFragment openSettings(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Screens.idle();
        return (SettingsDialogFragment) Screens.dialog(activity);
    }

    private static int checked(SettingsDialogFragment settings, int groupId) {
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        return ((RadioGroup) settings.getDialog().findViewById(groupId)).getCheckedRadioButtonId();
    }

    private static boolean on(SettingsDialogFragment settings, int switchId) {
        return ((CompoundButton) settings.getDialog().findViewById(switchId)).isChecked();
    }

    @Test
    public void gameSettingsStoreEachChoiceAtOnceAndReopenWithThem() {
        MainActivity activity = launch().get();
        drawer(activity, R.id.nav_games);

        SettingsDialogFragment settings = openSettings(activity);
        settings.getDialog().findViewById(R.id.rdb_level_genius).performClick();
        // Each tap is stored at once, before the dialog closes. What is stored is a value, not the
        // button id: genius is 30, the 20 button is 20, the 120 duration button is 120000, a
        // thousand times 120, and the numeric keyboard is 2.
        assertEquals(30, prefs().getInt("settings_level", 0));
        settings.getDialog().findViewById(R.id.rdb_questions_20).performClick();
        assertEquals(20, prefs().getInt("settings_questions", 0));
        settings.getDialog().findViewById(R.id.rdb_duration_120).performClick();
        assertEquals(120000, prefs().getInt("settings_duration", 0));
        settings.getDialog().findViewById(R.id.rdb_keyboard_numeric).performClick();
        assertEquals(2, prefs().getInt("settings_keyboard", 0));
        settings.getDialog().findViewById(R.id.swt_sound).performClick();
        // The switches start on, so one tap turns each one off. The default of true makes a
        // missing key fail the check.
        assertFalse(prefs().getBoolean("settings_sound", true));
        settings.getDialog().findViewById(R.id.swt_vibrator).performClick();
        assertFalse(prefs().getBoolean("settings_vibrator", true));
        // Closing with the negative button keeps every stored choice, as the reopened dialog
        // shows.
        press((AlertDialog) settings.getDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(Screens.dialog(activity));

        SettingsDialogFragment reopened = openSettings(activity);
        assertEquals(R.id.rdb_level_genius, checked(reopened, R.id.rdg_level));
        assertEquals(R.id.rdb_questions_20, checked(reopened, R.id.rdg_questions));
        assertEquals(R.id.rdb_duration_120, checked(reopened, R.id.rdg_duration));
        assertEquals(R.id.rdb_keyboard_numeric, checked(reopened, R.id.rdg_keyboard));
        assertFalse(on(reopened, R.id.swt_sound));
        assertFalse(on(reopened, R.id.swt_vibrator));
    }

    @Test
    public void gameSettingsShowDefaultsForStoredValuesOutsideTheirSet() {
        // Seeds values that match no button: level 25, 0 questions, duration 90 and keyboard 3.
        // commit writes synchronously, so the activity reads them at launch.
        prefs().edit().putInt("settings_level", 25).putInt("settings_questions", 0)
                .putInt("settings_duration", 90).putInt("settings_keyboard", 3).commit();
        MainActivity activity = launch().get();
        drawer(activity, R.id.nav_games);

        SettingsDialogFragment settings = openSettings(activity);
        // Each group falls back to its default button: classic, 10, 60 and objective. The switches
        // have no seeded value, so they show on.
        assertEquals(R.id.rdb_level_classic, checked(settings, R.id.rdg_level));
        assertEquals(R.id.rdb_questions_10, checked(settings, R.id.rdg_questions));
        assertEquals(R.id.rdb_duration_60, checked(settings, R.id.rdg_duration));
        assertEquals(R.id.rdb_keyboard_objective, checked(settings, R.id.rdg_keyboard));
        assertTrue(on(settings, R.id.swt_sound));
        assertTrue(on(settings, R.id.swt_vibrator));
        // Showing the defaults stores nothing.
        assertEquals(25, prefs().getInt("settings_level", 0));
    }

    @Test
    public void gameSettingsItemHiddenWhileDrawerIsOpen() {
        MainActivity activity = launch().get();
        drawer(activity, R.id.nav_games);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // After the games list is picked, the settings item is visible. It hides while the drawer
        // is open and shows again once the drawer closes.
        assertTrue(toolbar.getMenu().findItem(R.id.action_settings).isVisible());

        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // Idling runs the drawer callbacks that update the toolbar menu.
        Screens.idle();
        assertFalse(toolbar.getMenu().findItem(R.id.action_settings).isVisible());

        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        Screens.idle();
        assertTrue(toolbar.getMenu().findItem(R.id.action_settings).isVisible());
    }

    @Test
    public void bannerFailsShowsHouseTextThatOpensStoreAndRetriesAfterRefreshRate() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only one idle follows setup and there is no layout, so the first failed load and the
        // retry it posts are checked as they stand.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View house = activity.findViewById(R.id.txv_ad_inner);
        // The test expects the ad load to fail here, so the house text shows and the banner is
        // gone.
        assertEquals(View.VISIBLE, house.getVisibility());
        assertEquals(View.GONE, activity.adBanner.getVisibility());
        long rate = activity.getResources().getInteger(R.integer.InnerAdsRefreshRate);
        assertTrue(activity.handler.hasCallbacks(activity.loadAdTask));
        // Robolectric's clock stands still until something idles for a time, so the retry is due
        // exactly InnerAdsRefreshRate from now. For example, with the clock at 100 and a rate of
        // 30000, it is due at 30100.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + rate),
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // The retry loads again: the load fails again and the retry is posted anew.
        house.setVisibility(View.GONE);
        // The house text was hidden first, so seeing it visible again proves the retry ran. Idling
        // exactly the rate runs the task that is due at that moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(rate));
        assertEquals(View.VISIBLE, house.getVisibility());
        assertTrue(activity.handler.hasCallbacks(activity.loadAdTask));

        // Tapping the house text opens the same market link as the rate dialog.
        house.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.app_link_market_arithmium), store.getDataString());
    }
}
