/*
 * A one-shot completion gate with one callback. finish runs the current callback once, and any
 * setCallback after completion runs the new callback at once. The lock guards the fields, and
 * callbacks run outside it.
 */
package app.locale;

import androidx.core.os.CancellationSignal.OnCancelListener;

public final class CallbackGate {
    public boolean completed;
    public OnCancelListener callback;
    // Set while finish() runs the callback; setCallback waits until it is cleared.
    public boolean invoking;

    public void setCallback(OnCancelListener cb) {
        synchronized (this) {
            // setCallback blocks while finish is running a callback, so the callback is not
            // swapped mid-call. Interrupts are ignored and the wait continues.
            while (invoking) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (callback == cb) {
                return;
            }
            callback = cb;
            if (!completed || cb == null) {
                return;
            }
        }
        // Runs outside the lock, because completion was already reached before this callback was
        // set.
        cb.onCancel();
    }

    public void finish() {
        OnCancelListener cb;
        synchronized (this) {
            if (completed) {
                return;
            }
            // completed is set before the call, so any later finish returns at once and the
            // callback runs at most once.
            completed = true;
            invoking = true;
            cb = callback;
        }
        try {
            if (cb != null) {
                cb.onCancel();
            }
        } finally {
            synchronized (this) {
                invoking = false;
                notifyAll();
            }
        }
    }
}
