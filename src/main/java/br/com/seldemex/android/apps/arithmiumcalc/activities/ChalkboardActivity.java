/*
 * Hosts a chalkboard fragment seeded with formula text that the caller passes in
 * "arg_formula_calc", plus a banner ad. It also starts loading an interstitial ad whose result
 * goes to the inherited interstitialCallback. Both the system Back key and the toolbar Up button
 * go through onBackPressed, which shows the interstitial if one is loaded and then leaves.
 */
package br.com.seldemex.android.apps.arithmiumcalc.activities;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.ChalkboardHostFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;

public class ChalkboardActivity extends BaseActivity {

    @Override
    public final void onBackPressed() {
        // The ad is shown only if one has been stored by then. The back navigation below proceeds
        // either way.
        if (interstitialAd != null) {
            interstitialAd.show(ChalkboardActivity.this);
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chalkboard);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String formulaCalc = "";
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, getStringExtra returns null and replaces the initial value.
            // That null is then passed to the fragment.
            formulaCalc = intent.getStringExtra("arg_formula_calc");
        }

        /*
        Add the fragment only on the first run of the Activity
        */
        FragmentManager fm = getSupportFragmentManager();
        Fragment frg = fm.findFragmentById(R.id.fragment_container_view);

        // On recreation the FragmentManager restores the existing fragment, so adding a new one
        // here would stack a second copy. The formula text is therefore only applied on the first
        // creation.
        if (frg == null) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment ChalkboardHostFragment = new ChalkboardHostFragment();
            Bundle bundle = new Bundle();
            bundle.putString("arg_chalkboard_data", formulaCalc);
            ChalkboardHostFragment.setArguments(bundle);
            ft.replace(R.id.fragment_container_view, ChalkboardHostFragment);
            ft.commit();
        }

        setupAds(this, findViewById(R.id.ad_container_view), this.getResources().getString(R.string.admob_banner_id_chalkboard));

        String interstitialId = this.getResources().getString(R.string.admob_interstitial_id_chalkboard);
        // The load is asynchronous, and its outcome is delivered to interstitialCallback rather
        // than returned here.
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, interstitialId,
                    adRequest, interstitialCallback);
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so the interstitial is shown for it as well.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
