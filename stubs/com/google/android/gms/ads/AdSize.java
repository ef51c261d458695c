// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.AdSize), which is not served here.
// Only the members the app calls. See README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * The size of a banner, in dp.
 */
public final class AdSize {

    /** Standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    /** A size that could not be computed. */
    public static final AdSize INVALID = new AdSize(0, 0);

    public AdSize(int width, int height) {
    }
}
