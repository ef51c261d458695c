package app.ads;

import br.com.seldemex.android.apps.arithmiumcalc.activities.BaseActivity;

import com.google.android.gms.ads.AdRequest;

/**
 * One Runnable for several tasks: kind picks the task and fixes the class of target.
 * <ul>
 * <li>7: loads the banner again (target BaseActivity); BannerAdListener posts it after a failed
 * load and BaseActivity.onStart while no ad has been shown.</li>
 * </ul>
 */
public final class BannerReloadTask implements Runnable {

    public final int kind;
    public final Object target;

    public BannerReloadTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                BaseActivity activity = (BaseActivity) target;
                activity.adBanner.loadAd(new AdRequest.Builder().build());
                break;
            }
        }
    }
}
