/*
 * Backs a context-bar mode whose title, subtitle and custom view live in host.contextView. The
 * constructor builds the k.o_2 kept in menu, sets its l to 1 and registers this instance as its e.
 * a() and h() act only while host.activeActionMode is this instance. a() nulls callback, after
 * which n() does nothing and g() returns false. With animations allowed, a() instead parks this
 * and the callback in the host's pending fields, where ActionModeTask mode 0 later calls the
 * callback's c and clears them.
 */
package app.actionbar;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeImpl extends j.c_2 implements k.m_2 {

    public final k.o_2 menu;

    /**
     * Weak, so holding the mode does not keep the custom view alive; b() returns null if j() was
     * never called or the view was collected.
     */
    public WeakReference<View> viewRef;

    public j.b_2 callback;

    public final Context context;

    public final ActionBarHost host;

    public ActionModeImpl(ActionBarHost host, Context context, ActionModeCallbackWrapper callback) {
        this.host = host;
        this.context = context;
        this.callback = callback;

        k.o_2 menu = new k.o_2(context);
        menu.l = 1;
        this.menu = menu;
        menu.e = this;
    }

    @Override
    public void a() {
        // Makes a repeated call a no-op, since the end of this method sets activeActionMode to
        // null.
        if (this.host.activeActionMode != this) {
            return;
        }

        if (!this.host.animationsAllowed) {
            this.callback.c(this);
            this.callback = null;
        } else {
            this.host.pendingActionMode = this;
            this.host.pendingCallback = this.callback;
            this.callback = null;
        }

        this.host.setActionModeHidden(false);
        ActionBarContextView view = this.host.contextView;
        if (view.s == null) {
            view.e();
        }

        this.host.overlayLayout.setHideOnContentScrollEnabled(this.host.hideOnContentScroll);
        this.host.activeActionMode = null;
    }

    @Override
    public View b() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public k.o_2 c() {
        return menu;
    }

    @Override
    public MenuInflater d() {
        return new j.k_2(context);
    }

    @Override
    public CharSequence e() {
        return this.host.contextView.getSubtitle();
    }

    @Override
    public CharSequence f() {
        return this.host.contextView.getTitle();
    }

    @Override
    public void h() {
        if (this.host.activeActionMode != this) {
            return;
        }

        // v runs in finally, so it always follows w even when the callback's d throws.
        this.menu.w();
        try {
            this.callback.d(this, this.menu);
        } finally {
            this.menu.v();
        }
    }

    @Override
    public boolean i() {
        return this.host.contextView.A;
    }

    @Override
    public void j(View view) {
        this.host.contextView.setCustomView(view);
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void k(int resId) {
        // Resolved through host.windowContext, then handled as a plain subtitle by l().
        l(this.host.windowContext.getResources().getString(resId));
    }

    @Override
    public void l(CharSequence subtitle) {
        this.host.contextView.setSubtitle(subtitle);
    }

    @Override
    public void m(int resId) {
        o(this.host.windowContext.getResources().getString(resId));
    }

    @Override
    public void o(CharSequence title) {
        this.host.contextView.setTitle(title);
    }

    @Override
    public void p(boolean z) {
        this.j = z;
        this.host.contextView.setTitleOptional(z);
    }

    @Override
    public void n(k.o_2 menu) {
        // Returns early once a() has nulled callback, so h() never calls into a finished callback.
        if (this.callback == null) {
            return;
        }

        h();

        androidx.appcompat.widget.n_2 popup = this.host.contextView.l;
        if (popup != null) {
            popup.o();
        }
    }

    @Override
    public boolean g(k.o_2 menu, MenuItem item) {
        j.b_2 callback = this.callback;
        return callback != null ? callback.a(this, item) : false;
    }
}
