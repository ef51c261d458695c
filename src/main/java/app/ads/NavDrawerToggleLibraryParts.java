package app.ads;

import android.util.Log;
import navigation.ActivityDelegate;
import navigation.ToolbarDelegate;
import drawables.ArrowDrawable;
import drawer.DrawerListener;
import app.actionbar.ActionBarAdapter;
import app.actionbar.ActionBarHost;
import app.actionbar.ActionBarImpl;
import app.actionbar.ActionBarProvider;
import app.actionbar.ToggleDelegate;

// Left out of the build (pom.xml excludes it; README): the parts of NavDrawerToggle that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class NavDrawerToggleLibraryParts {

    public final ArrowDrawable drawable;

    /**
     * {@code true} once the warning about the hidden navigation icon has been logged.
     */
    public boolean warned;

        this.warned = false;

            delegate = new ToolbarDelegate(toolbar);

        } else {
            if (hostActivity instanceof ActionBarHost) {
                final ActionBarProvider singleton = (ActionBarProvider) (ActionBarHost) hostActivity;
                final ActionBarImpl actionBar = ((ActionBarImpl) ((ActionBarProvider) singleton).getDelegate());
                delegate = new ActionBarAdapter(actionBar);
            } else {
                delegate = new ActivityDelegate(hostActivity);
            }

        // Both description resources are 0, so the up indicator gets 0 either way.

        this.drawable = new ArrowDrawable(delegate.getThemeUpIndicator());
        delegate.prepare();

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
