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
}
