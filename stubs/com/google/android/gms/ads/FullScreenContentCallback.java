// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.FullScreenContentCallback), which is
// not served here. Only the members the app calls. See README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad that is shown. With the stand-in no ad is ever loaded, so none comes.
 */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
