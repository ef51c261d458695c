// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.LoadAdError), which is not served
// here. Only the members the app calls. See README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * The error of a failed ad load.
 */
public final class LoadAdError extends AdError {

    /** Domain of the errors the stand-in reports. */
    public static final String DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * The failure every load of the stand-in reports: there is no ad server, so nothing is filled.
     */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show: this build has no ad server (stand-in).", DOMAIN);
    }
}
