package app.base;

import android.os.CountDownTimer;

/**
 * GameFragment's countdown, ticking once a second: each tick shows the whole seconds left and
 * keeps the time left for a restart after a pause; at the end the time is over.
 */
public final class GameCountDownTimer extends CountDownTimer {
    public final GameFragment fragment;

    public GameCountDownTimer(GameFragment fragment, long duration) {
        super(duration, 1000);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.remainingTime = millisUntilFinished;
        fragment.timeText.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        fragment.remainingTime = 0;
        fragment.timeText.setText("0");
        fragment.setKeysEnabled(false);
        // A negative time is the time-over path: sound, then the end of the game.
        fragment.startTimer(-1);
    }
}
