package app.ads;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import app.actionbar.ClickDispatcher;

/**
 * The main screen's drawer toggle (the toolbar's menu icon). The options menu is rebuilt when the
 * drawer opens or closes, and once it has closed, the drawer item tapped last runs.
 */
public final class NavDrawerToggle extends ActionBarDrawerToggle {

    public final DrawerLayout drawerLayout;

    public final int openDescRes;
    public final int closeDescRes;

    public final MainActivity activity;

    /**
     * With a toolbar, navigation clicks go to ClickDispatcher action 0.
     */
    public NavDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Both description resources are 0, so the up indicator gets 0 either way.
        super(hostActivity, drawerLayout, toolbar, 0, 0);
        this.activity = activity;
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new ClickDispatcher(0, this));
        }
        this.drawerLayout = drawerLayout;
        this.openDescRes = 0;
        this.closeDescRes = 0;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The games list hides its settings item while the drawer is open.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu();
        activity.runSelectedItem();
    }

    /**
     * Closes the start drawer when the check on its view passes and the lock mode is not 2.
     * Otherwise it opens it, unless the lock mode is 1.
     */
    public void toggleDrawer() {
        final DrawerLayout drawerLayout = this.drawerLayout;

        final int lockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
        // A missing start drawer falls through to the open branch, which throws
        // IllegalArgumentException unless the lock mode is 1.
        if (drawerLayout.isDrawerVisible(GravityCompat.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
