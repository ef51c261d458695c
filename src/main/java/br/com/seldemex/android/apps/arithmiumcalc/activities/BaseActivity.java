/*
 * Base class for the app's screens. It applies the saved language before the activity is created,
 * and ties a banner AdView to the pause, resume and destroy lifecycle. On start it posts a banner
 * reload task and on stop it removes it. Subclasses call setupAds from onCreate after
 * setContentView, and the lifecycle overrides are final so subclasses cannot bypass them.
 * openStorePage tries three store links in turn.
 */
package br.com.seldemex.android.apps.arithmiumcalc.activities;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.BannerReloadTask;

import app.ads.AdLayoutListener;
import app.ads.BannerAdListener;
import app.ads.RewardedAdLoader;

import androidx.appcompat.app.AppCompatActivity;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;

    public BannerReloadTask loadAdTask;

    public Handler handler;

    /*
    BANNER AD
     */
    public AdView adBanner;

    public TextView adTextView;

    public InterstitialAd interstitialAd;

    public boolean adShown = false;

    public boolean adReady = false;

    public final BannerAdListener bannerCallback = new BannerAdListener(this);

    //Callback passed when loading the interstitial ad

    public final RewardedAdLoader interstitialCallback = new RewardedAdLoader(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An empty setting leaves the configuration untouched. "sys" is replaced by the device's
        // default language.
        String lang = new app.util.AppSettings(this).getLocale();
        if (!lang.isEmpty()) {
            if (lang.equals("sys")) lang = Locale.getDefault().getLanguage();
            Resources res = this.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale(lang));
            this.createConfigurationContext(conf);
            // This runs before super.onCreate so that resources loaded while the activity is
            // created already use the chosen locale.
            res.updateConfiguration(conf, dm);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        if (adBanner != null) {
            adBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (adBanner != null) {
            adBanner.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adBanner != null) {
            adBanner.resume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The reload task is posted only if no ad has been shown yet and a handler has been
        // assigned. Otherwise starting does nothing ad-related.
        if (!adShown && handler != null) {
            handler.post(loadAdTask);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removing the pending task on stop keeps the reload from running while the activity is
        // not visible.
        if (handler != null) {
            handler.removeCallbacks(loadAdTask);
        }
    }

    public final void setupAds(Context context, FrameLayout frameLayout, String bannerId) {
        adBanner = new AdView(context);
        // The view is looked up in the activity's own layout, so setContentView must have run
        // before this call.
        adTextView = findViewById(R.id.txv_ad_inner);
        // The rest of the banner setup is handed to a global layout listener, which gets this
        // activity, the banner id, the container and the context.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(this, bannerId, frameLayout, context));
    }

    /**
     * Tries the market link first and falls back to the web link on any exception, then to the
     * Google Play link. An exception from the last attempt propagates to the caller.
     */
    public final void openStorePage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.app_link_market_arithmium)));
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.app_link_web_arithmium)));
                startActivity(intent);
            } catch (Exception e1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.app_link_google_play)));
                startActivity(intent);
            }
        }
    }

}
