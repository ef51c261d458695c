// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.AdError), which is not served here.
// Only the members the app calls. See README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * An error reported by the ads SDK: its code.
 */
public class AdError {

    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
