package br.com.seldemex.android.apps.arithmiumcalc.activities;

import app.interstitial.InterstitialAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.ChalkboardHostFragment;

import app.formula.MultiListener;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.adview.AdLoadCallback;

/**
 * Shows the chalkboard for the formula text passed in "arg_formula_calc".
 */
public class ChalkboardActivity extends BaseActivity {

    @Override
    public final void onBackPressed() {
        // The interstitial, if one is held, is shown before the normal back handling closes the
        // activity.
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
        setActionBarToolbar(toolbar);
        if (getAppActionBar() != null) {
            getAppActionBar().setHomeAsUpEnabled(true);
        }

        String formulaCalc = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so formulaCalc can be null
            // despite the empty default.
            formulaCalc = intent.getStringExtra("arg_formula_calc");
        }

        /*
        Add the fragment only on the first run of the Activity
        */
        FragmentManager fm = getActivityFragmentManager();
        Fragment frg = fm.C(R.id.fragment_container_view);

        // After recreation the fragment manager restores the fragment itself, and adding another
        // here would stack a second one.
        if (frg == null) {
            BackStackRecord ft = new BackStackRecord(fm);
            Fragment ChalkboardHostFragment = new ChalkboardHostFragment();
            Bundle bundle = new Bundle();
            bundle.putString("arg_chalkboard_data", formulaCalc);
            ChalkboardHostFragment.d0(bundle);
            ft.f(R.id.fragment_container_view, ChalkboardHostFragment, null, 2);
            ft.d(false);
        }

        setupAds(this, findViewById(R.id.ad_container_view), this.getResources().getString(R.string.admob_banner_id_chalkboard));

        String interstitialId = this.getResources().getString(R.string.admob_interstitial_id_chalkboard);
        if (interstitialAd == null) {
            MultiListener c = new MultiListener(7);
            InterstitialAd.load(this, interstitialId,
                    new AdLoadCallback(c), interstitialCallback);
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the same path as Back, so the interstitial is offered for both.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
