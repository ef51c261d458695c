// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.AdRequest), which is not served here.
// Only the members the app calls. See README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * An ad request. The stand-in carries no targeting: there is no ad server to send it to.
 */
public class AdRequest {

    /** A request succeeded but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    /**
     * Builds an AdRequest.
     */
    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
