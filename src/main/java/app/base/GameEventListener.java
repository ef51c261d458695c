package app.base;

import java.util.ArrayList;

/**
 * Host of GameFragment ("OnResultListener"): receives the answers when the game ends, with the
 * game mode and operation, and shows the result.
 */
public interface GameEventListener {
    void setResult(ArrayList answers, int gameMode, int gameOperation);
}
