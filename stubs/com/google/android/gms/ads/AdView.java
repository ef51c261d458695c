// STAND-IN for Google Mobile Ads (com.google.android.gms.ads.AdView), which is not served here.
// Only the members the app calls. There is no ad server: every load reports a failure to the
// listener, posted to the main looper. See README, "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view. It never shows an ad: loadAd reports "no fill" to the listener.
 */
public final class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    /** The failure report waiting on the main looper, or null. */
    private Runnable pendingReport;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The failure reaches the listener asynchronously, never inside this call.
     */
    public void loadAd(AdRequest adRequest) {
        mainHandler.removeCallbacks(pendingReport);
        pendingReport = new Runnable() {
            @Override
            public void run() {
                pendingReport = null;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        };
        if (!paused) {
            mainHandler.post(pendingReport);
        }
    }

    /** Holds back a pending report until resume. */
    public void pause() {
        paused = true;
        mainHandler.removeCallbacks(pendingReport);
    }

    public void resume() {
        paused = false;
        if (pendingReport != null) {
            mainHandler.post(pendingReport);
        }
    }

    /** Drops a pending report and the listener: nothing is reported after destroy. */
    public void destroy() {
        mainHandler.removeCallbacks(pendingReport);
        pendingReport = null;
        adListener = null;
    }
}
