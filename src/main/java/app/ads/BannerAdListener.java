/*
 * Switches between the banner and a fallback text view as ad loads succeed or fail, and schedules
 * retries through the activity's handler and loadAdTask.
 */
package app.ads;

import android.view.View;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.BaseActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    public final BaseActivity activity;

    public BannerAdListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError viewLoadAdError) {
        final BaseActivity activity = this.activity;

        // adShown is true only if an ad loaded since the last failure. In that case the first
        // failure keeps the current banner on screen and only clears the flag, and a second
        // failure in a row falls back to the text.
        if (!activity.adShown) {
            activity.adBanner.setVisibility(View.GONE);
            activity.adTextView.setVisibility(View.VISIBLE);
            activity.adTextView.setOnClickListener(new ActionClickListener(1, this));

            // Any pending retry is removed before posting, so at most one retry is queued.
            activity.handler.removeCallbacks(activity.loadAdTask);

            // For error code 2 no retry is posted, and the text stays until another load succeeds.
            if (viewLoadAdError.getCode() != 2) {
                activity.handler.postDelayed(activity.loadAdTask, activity.getResources().getInteger(R.integer.InnerAdsRefreshRate));
            }
        }
        activity.adShown = false;
    }

    @Override
    public void onAdLoaded() {
        final BaseActivity activity = this.activity;

        activity.adShown = true;

        activity.handler.removeCallbacks(activity.loadAdTask);

        activity.adBanner.setVisibility(View.VISIBLE);
        activity.adTextView.setVisibility(View.GONE);
        // The text view loses its click action while the banner is visible.
        activity.adTextView.setOnClickListener(null);
    }
}
