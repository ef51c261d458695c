/*
 * Clears the activity's stored interstitial once it is dismissed or fails to show, so the same ad
 * object is not shown twice.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final RewardedAdLoader owner;

    public InterstitialCallback(RewardedAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A new ad must be loaded through RewardedAdLoader before another can be shown.
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdShowedFullScreenContent() {

    }
}
