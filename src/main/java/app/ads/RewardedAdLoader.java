package app.ads;

import br.com.seldemex.android.apps.arithmiumcalc.activities.BaseActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback of the interstitial ads (the name says rewarded, but the app has no rewarded ad):
 * keeps the loaded ad in the activity with a content callback that clears it once used.
 */
public final class RewardedAdLoader extends InterstitialAdLoadCallback {
    public final BaseActivity activity;

    public RewardedAdLoader(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        ad.setFullScreenContentCallback(new InterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.interstitialAd = null;
    }
}
