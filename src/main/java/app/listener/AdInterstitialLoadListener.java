package app.listener;

/**
 * Host of GameFragment that loads and holds the game's interstitial ad
 * ("OnAdInterstitialLoadListener"); GameFragment asks it to load one (GameActivity).
 */
public interface AdInterstitialLoadListener {
}
