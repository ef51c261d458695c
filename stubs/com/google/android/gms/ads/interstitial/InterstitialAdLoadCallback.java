// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback),
// which is not served here. Only the members the app calls. See README, "Stand-ins".
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Receives the result of InterstitialAd.load on the main thread.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
