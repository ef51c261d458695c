/*
 * Sets up the activity's banner ad the first time the container is laid out. It puts the shared
 * AdView into the container, works out an adaptive size from the container width and screen
 * height, and wires click and load listeners. It then starts the first load and creates the
 * handler and reload task that BannerAdListener later posts and removes.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.BaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseActivity activity;
    public final String adUnitId;
    public final FrameLayout container;
    public final Context context;

    public AdLayoutListener(BaseActivity activity, String adUnitId, FrameLayout container, Context context) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.container = container;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        final BaseActivity activity = this.activity;
        final FrameLayout container = this.container;

        // Global layout fires many times, so adReady makes this setup run once per activity.
        if (!activity.adReady) {
            activity.adReady = true;

            activity.adBanner.setAdUnitId(adUnitId);

            container.removeAllViews();
            container.addView(activity.adBanner);

            final AdView adView = activity.adBanner;

            // The width is 0 if the container has not been measured yet, so the branches below
            // fall back to the full window or display width.
            float adWidthPixels = container.getWidth();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
                if (adWidthPixels == 0) {
                    adWidthPixels = bounds.width();
                }
            } else {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
            }

            // Pixels are turned into dp, for example 1080 px at density 2.625 gives 411 dp.
            final int adWidth = (int) (adWidthPixels / activity.getResources().getDisplayMetrics().density);

            AdSize adSize = AdSize.BANNER;

            Context context = this.context;
            // -1 marks that no screen height could be read, which forces AdSize.INVALID below.
            int maxHeight = -1;
            if (context != null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    context = applicationContext;
                }
                Resources resources = context.getResources();

                if (resources != null) {
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    if (displayMetrics != null && resources.getConfiguration() != null) {
                        // Screen height in dp, for example 2340 px / 2.625 = 891.
                        maxHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                    }
                }
            }
            if (maxHeight == -1) {
                adSize = AdSize.INVALID;
            } else {
                // Height grows with width, capped at 15% of the screen height (at most 90) and never below 50.
                int heightFromRect;
                if (adWidth > 655) {
                    heightFromRect = Math.round((float) adWidth / 728.0f * 90.0f);
                } else if (adWidth > 632) {
                    heightFromRect = 81;
                } else if (adWidth > 526) {
                    heightFromRect = Math.round((float) adWidth / 468.0f * 60.0f);
                } else if (adWidth > 432) {
                    heightFromRect = 68;
                } else {
                    heightFromRect = Math.round((float) adWidth / 320.0f * 50.0f);
                }

                // For 411 dp wide on an 891 dp screen: 411 / 320 * 50 = 64.2, rounded to 64. The
                // cap is min(90, round(891 * 0.15) = 134) = 90, so the height is max(min(64, 90),
                // 50) = 64.
                adSize = new AdSize(adWidth, Math.max(Math.min(heightFromRect, Math.min(90, Math.round((float) maxHeight * 0.15f))), 50));
            }

            adView.setAdSize(adSize);

            // Until an ad loads, tapping the fallback text opens the store page through action 0.
            activity.adTextView.setOnClickListener(new ActionClickListener(0, activity));
            // bannerCallback receives load results; on failure it uses activity.handler and
            // loadAdTask, which are assigned just below.
            activity.adBanner.setAdListener(activity.bannerCallback);

            container.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_primary));

            activity.adBanner.loadAd(new AdRequest.Builder().build());

            // Handler on the main looper, later used by BannerAdListener to post and cancel
            // loadAdTask.
            activity.handler = new Handler(Looper.getMainLooper());
            activity.loadAdTask = new BannerReloadTask(7, activity);
        }
    }
}
