package app.ads;

import popup.ContentCallback;

/**
 * Clears the activity's stored ad once it is dismissed or fails to show; other events are ignored.
 */
public final class InterstitialCallback extends ContentCallback {
    public final RewardedAdLoader owner;

    public InterstitialCallback(RewardedAdLoader owner) {
        super(6);
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onFailedToShow() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onImpression() {

    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onShown() {

    }
}
