// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.AdListener), which is not served here.
// Only the members the app calls. See README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * Receives the result of a banner load. Both callbacks come on the main thread.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
