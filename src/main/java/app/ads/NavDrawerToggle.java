package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import navigation.ActivityDelegate;
import navigation.ToolbarDelegate;

import drawables.ArrowDrawable;

import drawer.DrawerListener;

import app.actionbar.ActionBarAdapter;
import app.actionbar.ActionBarHost;
import app.actionbar.ActionBarImpl;
import app.actionbar.ActionBarProvider;
import app.actionbar.ClickDispatcher;
import app.actionbar.ToggleDelegate;

public final class NavDrawerToggle implements DrawerListener {

    public final ToggleDelegate delegate;

    public final DrawerLayout drawerLayout;

    public final int openDescRes;
    public final int closeDescRes;
    public final ArrowDrawable drawable;

    /**
     * {@code true} once the warning about the hidden navigation icon has been logged.
     */
    public boolean warned;

    public final MainActivity activity;

    /**
     * With a toolbar, navigation clicks go to ClickDispatcher action 0. Otherwise an ActionBarHost
     * activity supplies its action bar, and any other activity gets an ActivityDelegate.
     */
    public NavDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.activity = activity;
        this.warned = false;
        if (toolbar != null) {
            delegate = new ToolbarDelegate(toolbar);
            toolbar.setNavigationOnClickListener(new ClickDispatcher(0, this));
        } else {
            if (hostActivity instanceof ActionBarHost) {
                final ActionBarProvider singleton = (ActionBarProvider) (ActionBarHost) hostActivity;
                final ActionBarImpl actionBar = ((ActionBarImpl) ((ActionBarProvider) singleton).getDelegate());
                delegate = new ActionBarAdapter(actionBar);
            } else {
                delegate = new ActivityDelegate(hostActivity);
            }
        }
        this.drawerLayout = drawerLayout;
        // Both description resources are 0, so the up indicator gets 0 either way.
        this.openDescRes = 0;
        this.closeDescRes = 0;
        this.drawable = new ArrowDrawable(delegate.getThemeUpIndicator());
        delegate.prepare();
    }

    /**
     * 0 is closed and 1 is open. The flip state changes only at those two ends, while in-between
     * values update progress alone. The drawable is redrawn only when something changed.
     */
    public void setPosition(float position) {
        final ArrowDrawable arrowDrawable = this.drawable;
        // The arrow only flips at the fully open or fully closed position.
        if (position == 1f || position == 0f) {
            final boolean flipped = position == 1f;
            if (arrowDrawable.flipped != flipped) {
                arrowDrawable.flipped = flipped;
                arrowDrawable.invalidateSelf();
            }
        }

        if (arrowDrawable.progress != position) {
            arrowDrawable.progress = position;
            arrowDrawable.invalidateSelf();
        }
    }

    public void syncState() {
        final DrawerLayout drawerLayout = this.drawerLayout;

        // The same drawer-layout check picks both the arrow position and the description resource.
        final float position = drawerLayout.n() ? 1f : 0f;
        this.setPosition(position);

        final int contentDescRes = drawerLayout.n() ? closeDescRes : openDescRes;

        final boolean warned = this.warned;
        final ToggleDelegate delegate = this.delegate;
        // The warning is logged at most once per toggle instance, even though syncState can run
        // many times.
        if (!warned && !delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon" + " is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            this.warned = true;
        }
        delegate.setActionBarUpIndicator(drawable, contentDescRes);
    }

    /**
     * Closes the start drawer when the check on its view passes and the lock mode is not 2.
     * Otherwise it opens it, unless the lock mode is 1.
     */
    public void toggleDrawer() {
        final DrawerLayout drawerLayout = this.drawerLayout;

        final int lockMode = drawerLayout.h(GravityCompat.START);
        final View drawerView = drawerLayout.e(GravityCompat.START);
        // A missing start drawer falls through to the open branch, which throws
        // IllegalArgumentException unless the lock mode is 1.
        if ((drawerView != null ? DrawerLayout.q(drawerView) : false) && lockMode != 2) {
            drawerLayout.c();
        } else if (lockMode != 1) {
            final View drawer = drawerLayout.e(GravityCompat.START);
            if (drawer != null) {
                drawerLayout.r(drawer);
            } else {
                throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.k(GravityCompat.START));
            }
        }
    }
}
