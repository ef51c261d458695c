package app.base;

/**
 * Host of GameResultFragment ("OnGameResultListener"). The result screen's Up arrow goes back
 * through this host (GameActivity), which asks before leaving.
 */
public interface GameResultListener {
}
