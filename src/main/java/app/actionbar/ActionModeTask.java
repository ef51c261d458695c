/*
 * Runs the end step of a host action-bar animation, with mode choosing which. Mode 0 resets
 * translations, hides the container with visibility 8 (View.GONE), clears the running animation,
 * and then calls c on any callback that ActionModeImpl.a() deferred. Every other mode only clears
 * the animation and requests a new layout.
 */
package app.actionbar;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

import l0.m1;

public final class ActionModeTask extends m1 {

    public final int mode;

    public final ActionBarHost host;

    public ActionModeTask(ActionBarHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void a() {
        switch (mode) {
            case 0: {
                if (host.hasOverlay) {
                    View v = host.overlayView;
                    // Both translations reset only when hasOverlay is set and overlayView is
                    // non-null.
                    if (v != null) {
                        v.setTranslationY(0.0f);
                        host.actionBarContainer.setTranslationY(0.0f);
                    }
                }

                host.actionBarContainer.setVisibility(8);
                host.actionBarContainer.setTransitioning(false);
                host.currentAnimation = null;

                // Both pending fields are cleared after the call, so a deferred callback runs
                // once.
                j.b_2 callback = host.pendingCallback;
                if (callback != null) {
                    callback.c(host.pendingActionMode);
                    host.pendingActionMode = null;
                    host.pendingCallback = null;
                }

                ActionBarOverlayLayout layout = host.overlayLayout;
                if (layout != null) {
                    WeakHashMap weakHashMap = l0.y0_2.a;
                    l0.h0_2.c(layout);
                }
                break;
            }
            default: {
                host.currentAnimation = null;
                host.actionBarContainer.requestLayout();
                break;
            }
        }
    }
}
