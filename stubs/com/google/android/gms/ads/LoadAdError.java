// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.LoadAdError), which is not served
// here. Only the members the app calls. See README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * The error of a failed ad load.
 */
public final class LoadAdError extends AdError {

    public LoadAdError(int code) {
        super(code);
    }

    /**
     * The failure every load of the stand-in reports: there is no ad server, so nothing is filled.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL);
    }
}
