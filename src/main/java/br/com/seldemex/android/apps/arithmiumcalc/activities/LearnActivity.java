/*
 * Shows one lesson fragment, chosen by the integer extra "arg_learn_option" as an index into
 * lessons and defaulting to 0, under a toolbar with Up navigation and a banner ad.
 */
package br.com.seldemex.android.apps.arithmiumcalc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.LearnDerivativeFragment;
import app.base.LearnIntegralFragment;
import app.base.LearnLogarithmFragment;
import app.base.LearnNotableProductsFragment;
import app.base.NumberingSystemsFragment;
import app.base.PowerFragment;
import app.base.RomanNumbersFragment;
import app.base.RootFragment;
import app.base.RootRationalizationFragment;

import br.com.seldemex.android.apps.arithmiumcalc.R;

public class LearnActivity extends BaseActivity {

    /**
     * The array index is the value passed as "arg_learn_option": nine lessons, indexes 0 to 8,
     * with 0 selecting RomanNumbersFragment. All of them are instantiated on each creation, but at
     * most one is attached.
     */
    public final Fragment[] lessons = {
            new RomanNumbersFragment(),
            new NumberingSystemsFragment(),
            new LearnNotableProductsFragment(),
            new LearnLogarithmFragment(),
            new PowerFragment(),
            new RootFragment(),
            new RootRationalizationFragment(),
            new LearnDerivativeFragment(),
            new LearnIntegralFragment()
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        int lessonOption = 0;
        Intent intent = getIntent();
        if (intent != null) {
            lessonOption = intent.getIntExtra("arg_learn_option", 0);
        }

        /*
        Add the fragment only on the first run of the Activity
         */
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        fragment = fm.findFragmentById(R.id.fragment_container_view);

        // On recreation the FragmentManager restores the shown lesson, so a new one is added only
        // on first creation.
        if (fragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            // An option outside 0 to 8 makes lessons[lessonOption] throw
            // ArrayIndexOutOfBoundsException.
            ft.replace(R.id.fragment_container_view, lessons[lessonOption]);
            ft.commit();
        }

        // This must follow setContentView because setupAds looks up the ad text view in this
        // layout.
        this.setupAds(this, findViewById(R.id.ad_container_view),
                this.getResources().getString(R.string.admob_banner_id_learn));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like the system Back key and simply leaves the lesson.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
