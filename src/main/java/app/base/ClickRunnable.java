package app.base;

import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

/**
 * GameFragment's key actions. kind 0: a choice of the objective keyboard is the answer. kind 1: a
 * digit or the minus key of the numeric keypad is typed. kind 2: the typed number is the answer.
 * kind 3: the typed number is cleared. An answer stops the stopwatch and locks the keys until the
 * next question.
 */
public final class ClickRunnable implements View.OnClickListener {
    public final GameFragment fragment;
    public final int kind;

    public ClickRunnable(GameFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.stopwatch.answeredAt = SystemClock.elapsedRealtime();
                fragment.setKeysEnabled(false);
                GameFragment.checkAnswer(fragment, ((Button) v).getText().toString());
                break;
            case 1:
                fragment.answerText.append(((Button) v).getText());
                break;
            case 2:
                fragment.stopwatch.answeredAt = SystemClock.elapsedRealtime();
                fragment.setKeysEnabled(false);
                GameFragment.checkAnswer(fragment, fragment.answerText.getText().toString());
                break;
            default:
                fragment.answerText.setText("");
                break;
        }
    }
}
