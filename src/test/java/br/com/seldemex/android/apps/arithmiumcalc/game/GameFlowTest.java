/*
 * Plays the game screens end to end under Robolectric. Each test reaches the mode picker from the
 * main screen's drawer, then takes the intent the picker started and builds the GameActivity from
 * it, because Robolectric records started activities without launching them. `expected` works out
 * each answer from the question text, so a test can answer right or wrong at will. The main
 * looper's clock only moves when `run` advances it, which is how animations, countdowns and the
 * end banner pass. Settings are written to the shared preferences before the activity that reads
 * them is built.
 */
package br.com.seldemex.android.apps.arithmiumcalc.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GameFragment;
import app.base.GameResultFragment;
import app.calc.dialogs.GameModeDialog;
import app.calc.dialogs.QuitGameDialogFragment;
import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.Screens;
import br.com.seldemex.android.apps.arithmiumcalc.activities.GameActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The game as a user plays it: games list, mode picker (and the training table), the game with
 * either keyboard, its end in each mode, the result screen and its filter, the quit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /**
     * Indexed by digit value, so `DIGITS[c - '0']` turns the character '7' into the 7 button. The
     * order must stay 0 to 9.
     */
    private static final int[] DIGITS = {R.id.btn_numeric_0, R.id.btn_numeric_1, R.id.btn_numeric_2,
            R.id.btn_numeric_3, R.id.btn_numeric_4, R.id.btn_numeric_5, R.id.btn_numeric_6,
            R.id.btn_numeric_7, R.id.btn_numeric_8, R.id.btn_numeric_9};

    /** Lets the main looper's clock run (animations, countdowns). */
    private static void run(long ms) {
        // Advances the paused main looper's clock and runs every task due by then. Without it,
        // delayed work such as countdowns and animation ends would never run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void prefs(String key, int value) {
        // `commit()` writes synchronously, so the value is stored before the next activity is
        // built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs_arithmium_calc", Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    /** Main screen, drawer, games, tap on the operation's row: the mode picker shows. */
    private static MainActivity modePicker(int row) {
        // `setup()` takes the activity through create, start and resume. The drawer is opened and
        // closed with animation off because no frames are drawn to move it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.layout(main);
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_games, 0);
        main.drawerLayout.closeDrawer(GravityCompat.START, false);
        Screens.idle();
        Screens.layout(main);
        RecyclerView list = main.findViewById(R.id.recycler);
        // The row is the operation's list position. The started intent later carries position + 1
        // as its operation: row 1 gives operation 2 (subtraction) and row 3 gives operation 4
        // (division).
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Screens.idle();
        assertTrue(Screens.dialog(main) instanceof GameModeDialog);
        return main;
    }

    /** Taps a mode's image of the picker; challenge and endless start the game. */
    private static GameActivity pickMode(MainActivity main, int imageId, int mode, int operation) {
        Screens.tap(Screens.dialog(main).getDialog().findViewById(imageId));
        // Challenge and endless carry no number. -1 matches `game`'s default for an absent extra.
        return game(main, mode, operation, -1);
    }

    private static GameActivity game(Activity from, int mode, int operation, int number) {
        // `getNextStartedActivity` removes the recorded intent, so each intent can be consumed
        // only once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(mode, started.getIntExtra("arg_game_mode", -1));
        assertEquals(operation, started.getIntExtra("arg_game_operation", -1));
        assertEquals(number, started.getIntExtra("arg_game_number", -1));
        // Built from the captured intent, so the game gets the mode, operation and number extras
        // checked above.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        Screens.layout(game);
        return game;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The right answer of the question on the screen, worked out from its text. */
    private static int expected(GameActivity game) {
        // Splits on whitespace, and the token count decides the case. Four tokens are worked as
        // `p[0]*p[3] - p[1]*p[2]`, so "3 1 2 4" gives 12 - 2 = 10.
        String q = text(game, R.id.txv_game_result_question).trim();
        String[] p = q.split("\\s+");
        if (p.length == 4) return Integer.parseInt(p[0]) * Integer.parseInt(p[3]) - Integer.parseInt(p[1]) * Integer.parseInt(p[2]);
        // The √ and ² checks come before the one-token branch, because "√49" and "7²" are single
        // tokens too.
        if (q.startsWith("√")) return (int) Math.round(Math.sqrt(Integer.parseInt(q.substring(1))));
        if (q.endsWith("²")) return Integer.parseInt(q.substring(0, q.length() - 1)) * Integer.parseInt(q.substring(0, q.length() - 1));
        // One token is read as a Roman numeral. A letter worth less than the next one is
        // subtracted, so "XIV" gives 10 - 1 + 5 = 14.
        if (p.length == 1) {
            int value = 0;
            String romans = "IVXLCDM";
            int[] values = {1, 5, 10, 50, 100, 500, 1000};
            for (int i = 0; i < q.length(); i++) {
                int v = values[romans.indexOf(q.charAt(i))];
                boolean smaller = i + 1 < q.length() && v < values[romans.indexOf(q.charAt(i + 1))];
                value += smaller ? -v : v;
            }
            return value;
        }
        // Any other question is "a op b". The default case takes division and first asserts that
        // it is exact, so "12 ÷ 4" gives 3.
        int a = Integer.parseInt(p[0]);
        int b = Integer.parseInt(p[2]);
        switch (p[1]) {
            case "+": return a + b;
            case "-": return a - b;
            case "×": return a * b;
            default: assertEquals(0, a % b); return a / b;
        }
    }

    /** Taps the right choice of the objective keyboard, or a wrong one, and lets its animation end. */
    private static void choose(GameActivity game, boolean right) {
        // With `right` true, the first button showing the answer is tapped. With `right` false,
        // the first button not showing it is tapped. The 500 ms let the feedback animation finish
        // before the next question is read.
        String answer = String.valueOf(expected(game));
        for (int id : new int[]{R.id.btn_objective_a, R.id.btn_objective_b, R.id.btn_objective_c, R.id.btn_objective_d}) {
            Button b = game.findViewById(id);
            if (b.getText().toString().equals(answer) == right) {
                b.performClick();
                run(500);
                return;
            }
        }
        // Reached when no button fits, for example when wrong is asked for and all four choices
        // show the answer.
        throw new AssertionError("no such choice for " + answer);
    }

    /** Types a number (not negative) on the numeric keypad and taps OK. */
    private static void type(GameActivity game, int number) {
        // A '-' would index `DIGITS` at '-' - '0' = -3, so numbers must not be negative.
        for (char c : String.valueOf(number).toCharArray()) {
            game.findViewById(DIGITS[c - '0']).performClick();
        }
        game.findViewById(R.id.btn_numeric_answer).performClick();
        run(500);
    }

    /** Lets the game's end banner pass; the result screen is shown then. */
    private static GameResultFragment result(GameActivity game) {
        // 5000 ms covers the end banner. Passing the fragment's text as the assertion message
        // shows what replaced the game if the check fails.
        run(5000);
        Fragment f = game.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertTrue(String.valueOf(f), f instanceof GameResultFragment);
        Screens.layout(game);
        return (GameResultFragment) f;
    }

    private static int rows(GameActivity game) {
        Screens.layout(game);
        // `getChildCount` counts laid-out row views, not adapter items, so layout must run first.
        return ((RecyclerView) game.findViewById(R.id.recycler)).getChildCount();
    }

    private static void filter(GameActivity game, int itemId) {
        Toolbar toolbar = game.findViewById(R.id.toolbar);
        // Returns true only when the menu has the item and it performs an action. The layout that
        // follows rebinds the rows to the filtered list.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        Screens.layout(game);
    }

    private static GameFragment playing(GameActivity game) {
        return (GameFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    @Test
    public void trainingTableFromThePickerToTheResultAndItsFilter() {
        // Level 20 gives the training table 20 entries, and 20 questions give the "i of 20"
        // status.
        prefs("settings_level", 20);
        prefs("settings_questions", 20);
        MainActivity main = modePicker(0);
        Screens.tap(Screens.dialog(main).getDialog().findViewById(R.id.imv_training));

        DialogFragment table = Screens.dialog(main);
        RecyclerView grid = table.getDialog().findViewById(R.id.recycler);
        // The dialog's grid is measured and laid out by hand so that its view holders exist before
        // being read and tapped.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 3000);
        assertEquals(20, grid.getAdapter().getItemCount());
        // Position 6 reads "+7", and tapping it starts training (mode 1) for addition (operation
        // 1) with number 7.
        assertEquals("+7", Screens.texts(grid.getChildAt(6)).trim());
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        Screens.idle();
        assertNull(Screens.dialog(main));

        GameActivity game = game(main, 1, 1, 7);
        assertEquals(View.VISIBLE, game.findViewById(R.id.lnl_keyboard_objective).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.txv_game_result_time).getVisibility());
        GameFragment playing = playing(game);
        // Two seconds pass before the first answer, which is the "2.0 s" on the first result row
        // and the "0:02" total.
        run(2000);
        for (int i = 1; i <= 20; i++) {
            assertEquals(i + " of 20", text(game, R.id.txv_game_result_status));
            assertTrue(text(game, R.id.txv_game_result_question).endsWith(" + 7"));
            // Questions 1 to 5 get a wrong choice and 6 to 20 a right one: 15 of 20 = 75%.
            choose(game, i > 5);
        }
        assertTrue(shadowOf(playing.soundPlayer.soundPool).wasResourcePlayed(R.raw.game_sound_correct));
        assertTrue(shadowOf(playing.soundPlayer.soundPool).wasResourcePlayed(R.raw.game_sound_wrong));
        // A non-null pattern shows the vibrator ran after the wrong answers.
        assertNotNull(shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        result(game);
        assertEquals("Training: Addition", text(game, R.id.txv_game_result_mode));
        assertEquals("Score: 75%", text(game, R.id.txv_game_result_score));
        assertEquals("Hits: 15", text(game, R.id.txv_game_result_hits));
        assertEquals("Errors: 5", text(game, R.id.txv_game_result_error));
        assertEquals("Time: 0:02", text(game, R.id.txv_game_result_time));
        assertEquals(20, ((RecyclerView) game.findViewById(R.id.recycler)).getAdapter().getItemCount());
        RecyclerView list = game.findViewById(R.id.recycler);
        assertTrue(Screens.texts(list.getChildAt(0)).contains("2.0 s"));

        filter(game, R.id.action_filter_errors);
        assertEquals(5, list.getAdapter().getItemCount());
        // The errors filter keeps questions 1 to 5, and the hits filter starts at question 6, the
        // first right one.
        assertTrue(Screens.texts(list.getChildAt(0)).startsWith("1) "));
        filter(game, R.id.action_filter_hits);
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list.getChildAt(0)).startsWith("6) "));
        assertEquals(View.GONE, game.findViewById(R.id.lnl_empty_list).getVisibility());
    }

    @Test
    public void challengeOnTheNumericKeypadEndsWhenTheClockRunsOut() {
        // Keyboard setting 2 shows the numeric keypad, and the duration is in milliseconds: 90000
        // is the "1:30" on the result.
        prefs("settings_keyboard", 2);
        prefs("settings_duration", 90000);
        MainActivity main = modePicker(1);
        GameActivity game = pickMode(main, R.id.imv_challenge, 2, 2);
        assertNull(Screens.dialog(main));
        GameFragment playing = playing(game);
        assertEquals(View.GONE, game.findViewById(R.id.lnl_keyboard_objective).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.lnl_keyboard_numeric).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.txv_game_result_time).getVisibility());
        // In challenge the status shows only the question number, with no "of" total.
        assertEquals("1", text(game, R.id.txv_game_result_status));

        // The minus key appends after the digits ("9-"), and clear empties the answer.
        game.findViewById(R.id.btn_numeric_9).performClick();
        game.findViewById(R.id.btn_numeric_m).performClick();
        assertEquals("9-", text(game, R.id.txv_game_result_answer));
        game.findViewById(R.id.btn_numeric_clear).performClick();
        assertEquals("", text(game, R.id.txv_game_result_answer));
        type(game, expected(game));
        assertEquals("2", text(game, R.id.txv_game_result_status));
        type(game, expected(game) + 1);
        assertEquals("3", text(game, R.id.txv_game_result_status));

        // 80 s plus the 1 s spent answering is still under 90 s, so the same fragment plays on and
        // the status stays at question 3.
        run(80000);
        assertTrue(playing(game) == playing);
        assertEquals("3", text(game, R.id.txv_game_result_status));
        // 11 s more passes 90 s. The result's time is the configured 1:30, not the 92 s that
        // actually elapsed.
        run(11000);
        assertTrue(shadowOf(playing.soundPlayer.soundPool).wasResourcePlayed(R.raw.game_sound_time_over));
        result(game);
        assertEquals("Challenge: Subtraction", text(game, R.id.txv_game_result_mode));
        assertEquals("Score: 50%", text(game, R.id.txv_game_result_score));
        assertEquals("Hits: 1", text(game, R.id.txv_game_result_hits));
        assertEquals("Errors: 1", text(game, R.id.txv_game_result_error));
        assertEquals("Time: 1:30", text(game, R.id.txv_game_result_time));
    }

    @Test
    public void endlessEndsAtTheFirstWrongAnswerOrWhenAQuestionsTimeRunsOut() {
        // Both switches are written in one commit before the main activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs_arithmium_calc", Context.MODE_PRIVATE)
                .edit().putBoolean("settings_sound", false).putBoolean("settings_vibrator", false).commit();
        MainActivity main = modePicker(2);
        GameActivity game = pickMode(main, R.id.imv_endless, 3, 3);
        GameFragment playing = playing(game);
        // Kept so a second, fresh game can be built from the same extras.
        Intent started = game.getIntent();
        choose(game, true);
        // After 10 s with no answer the game is still at question 2. The later 11.5 s wait is the
        // one that ends a game on a question's clock.
        run(10000);
        assertEquals("2", text(game, R.id.txv_game_result_status));
        // The interstitial asked for at the start does not load; the game goes on without it.
        assertNull(game.interstitialAd);
        choose(game, true);
        // The ad is held before the wrong answer that ends the game, and `shown[0]` proves the end
        // showed it.
        boolean[] shown = holdAnInterstitial(game);
        choose(game, false);
        // Sound and vibration are off in the settings.
        assertFalse(shadowOf(playing.soundPlayer.soundPool).wasResourcePlayed(R.raw.game_sound_wrong));
        assertNull(shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        result(game);
        assertTrue(shown[0]);
        assertEquals("Endless: Multiplication", text(game, R.id.txv_game_result_mode));
        // 2 right of 3 answered is 66.7%, shown rounded as 67%.
        assertEquals("Score: 67%", text(game, R.id.txv_game_result_score));
        assertEquals("Hits: 2", text(game, R.id.txv_game_result_hits));
        assertEquals("Errors: 1", text(game, R.id.txv_game_result_error));

        game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        Screens.layout(game);
        choose(game, true);
        // The question left unanswered until its time ran out is not counted as an error: 1 hit, 0
        // errors, 100%.
        run(11500);
        result(game);
        assertEquals("Score: 100%", text(game, R.id.txv_game_result_score));
        assertEquals("Errors: 0", text(game, R.id.txv_game_result_error));
        filter(game, R.id.action_filter_errors);
        // With no error rows the list lays out no children and the empty view shows. The "all"
        // filter brings the single row back.
        assertEquals(0, rows(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.lnl_empty_list).getVisibility());
        filter(game, R.id.action_filter_all);
        assertEquals(1, rows(game));
        assertEquals(View.GONE, game.findViewById(R.id.lnl_empty_list).getVisibility());
    }

    private static QuitGameDialogFragment quitDialog(GameActivity game) {
        // 100 ms lets the dialog fragment's transaction run. The dialog is found by the tag it was
        // shown with.
        run(100);
        Fragment f = game.getSupportFragmentManager().findFragmentByTag("dialog_game_quit_opened");
        assertTrue(f instanceof QuitGameDialogFragment);
        assertTrue(((DialogFragment) f).getDialog().isShowing());
        return (QuitGameDialogFragment) f;
    }

    /** Gives the activity an interstitial as if one had loaded; the array tells whether it showed. */
    private static boolean[] holdAnInterstitial(GameActivity game) {
        final boolean[] shown = {false};
        // Stands in for a loaded interstitial. The callback is ignored, so nothing reacts to a
        // dismissal, and `show` only records that it was called.
        game.interstitialAd = new InterstitialAd() {
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { }
            @Override public void show(Activity activity) { shown[0] = true; }
        };
        return shown;
    }

    @Test
    public void backAsksToQuitContinueGoesOnQuitShowsTheHeldAdAndLeaves() {
        // Row 3 starts division as operation 4.
        MainActivity main = modePicker(3);
        GameActivity game = pickMode(main, R.id.imv_challenge, 2, 4);
        game.onBackPressed();
        QuitGameDialogFragment quit = quitDialog(game);
        assertTrue(Screens.texts(quit.getDialog().getWindow().getDecorView()).contains("Quit the game?"));
        ((androidx.appcompat.app.AlertDialog) quit.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertNull(Screens.dialog(game));
        assertFalse(game.isFinishing());
        choose(game, true);
        assertEquals("2", text(game, R.id.txv_game_result_status));

        // The clock runs out under the open dialog: the result replaces the game and the dialog goes.
        game.onBackPressed();
        quitDialog(game);
        // No duration is written in this test, and 62 s is long enough for the challenge clock to
        // end the game behind the open dialog.
        run(62000);
        result(game);
        assertNull(Screens.dialog(game));
        assertEquals("Challenge: Division", text(game, R.id.txv_game_result_mode));

        // The result's arrow asks again; quit shows the interstitial the activity holds and leaves.
        Toolbar toolbar = game.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is an ImageButton child, so each ImageButton among the
        // children is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        quit = quitDialog(game);
        boolean[] shown = holdAnInterstitial(game);
        ((androidx.appcompat.app.AlertDialog) quit.getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(shown[0]);
        assertTrue(game.isFinishing());
    }

    @Test
    public void everyOperationAsksQuestionsWhoseAnswerIsOneOfTheChoices() {
        // Every pair of mode 1 to 3 and operation 1 to 9 is built straight from an intent with
        // number 4, skipping the picker.
        for (int mode = 1; mode <= 3; mode++) {
            for (int operation = 1; operation <= 9; operation++) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                        .putExtra("arg_game_mode", mode).putExtra("arg_game_operation", operation)
                        .putExtra("arg_game_number", 4);
                ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class, intent).setup();
                GameActivity game = c.get();
                GameFragment playing = playing(game);
                for (int i = 1; i <= 3; i++) {
                    String status = text(game, R.id.txv_game_result_status);
                    choose(game, true);
                    // Each right answer must change the status, so the game has moved to another
                    // question or state.
                    assertTrue(mode + "/" + operation, !status.equals(text(game, R.id.txv_game_result_status)));
                }
                assertFalse(shadowOf(playing.soundPlayer.soundPool).wasResourcePlayed(R.raw.game_sound_wrong));
                // For training on operations 1 to 4, the last question's right operand is the
                // chosen number 4.
                if (operation <= 4 && mode == 1) {
                    assertTrue(text(game, R.id.txv_game_result_question).endsWith(" 4"));
                }
                // Each activity is taken down before the next one is built, so the 27 games do not
                // pile up.
                c.pause().stop().destroy();
            }
        }
    }
}
