package app.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * GameFragment's animation-end actions. kind 0: an answer's animation ended, so the next question
 * of the game's mode is shown, or the game ends if that answer ended it. kind 1: the game's end
 * animation runs. kind 2: the end animation ended, so the host shows the result.
 */
public final class AnimationListener extends AnimatorListenerAdapter {
    public final GameFragment fragment;
    public final int kind;

    public AnimationListener(GameFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                if (fragment.gameOver) {
                    // The time may have run out during this animation; the end then runs already.
                    if (fragment.endGameAnimation == null) {
                        fragment.animateEndGame();
                    }
                    break;
                }
                fragment.questionIndex++;
                fragment.answerText.setText("");
                if (fragment.gameMode == 1) {
                    fragment.nextGameQuestion();
                } else if (fragment.gameMode == 2) {
                    fragment.nextObjectiveQuestion();
                } else {
                    fragment.nextNumericQuestion();
                }
                break;
            case 1:
                fragment.animateEndGame();
                break;
            default:
                fragment.gameHost.setResult(fragment.answers, fragment.gameMode, fragment.operation);
                break;
        }
    }
}
