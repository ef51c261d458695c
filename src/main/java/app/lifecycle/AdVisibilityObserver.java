/*
 * Writes the host's foreground flag from lifecycle events: true on ON_START and false on ON_STOP.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AdVisibilityObserver implements LifecycleEventObserver {

    public final AdController host;

    public AdVisibilityObserver(AdController host) {
        this.host = host;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        final boolean inForeground;
        if (event == Lifecycle.Event.ON_START) {
            inForeground = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            inForeground = false;
        } else {
            // Any other event, such as ON_RESUME or ON_PAUSE, leaves the flag unchanged.
            return;
        }
        host.foreground = inForeground;
    }
}
