/*
 * Gathers listener and callback bodies that each cast a shared target field to the class they act
 * on, with kind choosing among the window-inset handlers. A banner ad loads on a background
 * executor when two flags are both on, and otherwise loads directly. Load times are reported as
 * elapsed milliseconds. Window insets are applied to an app bar, or to a navigation view and its
 * menu. A swiped view is slid off screen and its dismiss listener is told, and failed app set ID
 * tasks become either a retry or an error task.
 */
package app.formula;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import com.google.android.gms.internal.ads.f01;
import com.google.android.gms.internal.ads.ge;
import com.google.android.gms.internal.ads.it0;
import com.google.android.gms.internal.ads.js;
import com.google.android.gms.internal.ads.ke;
import com.google.android.gms.internal.ads.kf;
import com.google.android.gms.internal.ads.oz0;
import com.google.android.gms.internal.ads.r5_2;
import com.google.android.gms.internal.ads.t5_2;
import com.google.android.gms.internal.ads.ur;
import com.google.android.gms.internal.ads.xn;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigation.NavigationView;
import l0.h2_2;
import l0.k2_2;

// Left out of the build (pom.xml excludes it; README): the parts of MultiSwitchListener that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class MultiSwitchListenerLibraryParts {

	/**
	 * The executor path runs only when both flags are true. If either is false, the ad loads on
	 * the calling thread using adRequest.a and the same callback.
	 */
	public static void loadBannerAd(final android.content.Context context, final q2.f_2 adRequest, final c2.l_2 adLoadCallback) {
		final q2.b_2 adSize = q2.b_2.BANNER;
		ke.a(context);
		if (((Boolean) kf.j.m()).booleanValue()) {
			ge flag = ke.K8;
			if (((Boolean) x2.q_2.d.c.a(flag)).booleanValue()) {
				// After handing the load off, the method returns, so the direct load below does
				// not also run.
				ur.b.execute(new k.g_2(context, adSize, adRequest, adLoadCallback, 8, 0));
				return;
			}
		}
		new xn(context, adSize, adRequest.a, 0).k(adLoadCallback);
	}
	@Override
	public final f01 a_5() {
		final f3.b_2 adLoader = (f3.b_2) target;
		return (f01) adLoader.t3(adLoader.k, null, "BANNER", null, null).c.c();
	}
	@Override
	public final void c(int field, long startTime) {
		((w2.f_2) target).p.d(field, System.currentTimeMillis() - startTime);
	}
	@Override
	public final void e(int field, long startTime, String failureReason) {
		((w2.f_2) target).p.e(field, System.currentTimeMillis() - startTime, null, null, failureReason);
	}
    @Override
    public final k2_2 o(View view, k2_2 windowInsets) {
        // Kinds other than 11 and 15 fall to the default case. It stores the bottom, left and
        // right insets in m, n and o, the order that Rect.set in case 15 shows for b, c and d.
        switch (this.kind) {
            case 11: {
                AppBarLayout appBarLayout;
                appBarLayout = (AppBarLayout) target;
                k2_2 newInsets;
                // The insets are kept only when d0_2.b holds for the app bar; otherwise null is
                // stored.
                if (l0.d0_2.b(appBarLayout)) {
                    newInsets = windowInsets;
                } else {
                    newInsets = null;
                }
                // Layout is requested only when the stored insets change. Drawing stays on only
                // while D is set and the top inset is positive.
                if (!k0.b_2.a(appBarLayout.o, newInsets)) {
                    appBarLayout.o = newInsets;
                    appBarLayout.setWillNotDraw(!(appBarLayout.D != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }
                break;
            }
            case 15: {
                s4.t_2 insetsLayout = (s4.t_2) target;
                // The Rect is created once and reused by later calls.
                if (insetsLayout.j == null) {
                    insetsLayout.j = new Rect();
                }
                ((s4.t_2) target).j.set(windowInsets.c(), windowInsets.e(), windowInsets.d(), windowInsets.b());
                s4.q_2 presenter = ((NavigationView) (s4.t_2) target).q;
                int topInset = windowInsets.e();
                if (presenter.G != topInset) {
                    presenter.G = topInset;
                    // The menu's top padding equals the inset only when container j has no
                    // children and E is true. For example, an inset of 24 gives padding 24, but
                    // with one child in j it gives 0.
                    int paddingTop = presenter.j.getChildCount() == 0 && presenter.E ? presenter.G : 0;
                    View menuView = presenter.i;
                    menuView.setPadding(0, paddingTop, 0, menuView.getPaddingBottom());
                }
                View menuView = presenter.i;
                // The bottom padding always follows the bottom inset, while the top padding set
                // above is kept.
                menuView.setPadding(0, menuView.getPaddingTop(), 0, windowInsets.b());
                l0.y0_2.b(presenter.j, windowInsets);
                h2_2 insetsImpl = windowInsets.a;
                ((s4.t_2) target).setWillNotDraw(insetsImpl.j().equals(d0.c_2.e) || ((s4.t_2) target).i == null);
                l0.d0_2.k((s4.t_2) target);
                // Case 15 returns insetsImpl.c(); the other cases return the incoming insets
                // unchanged.
                return insetsImpl.c();
            }
            default: {
                ((b5.k_2) target).m = windowInsets.b();
                ((b5.k_2) target).n = windowInsets.c();
                ((b5.k_2) target).o = windowInsets.d();
                ((b5.k_2) target).e();
            }
        }
        return windowInsets;
    }
    public MultiSwitchListener(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 18;
        // Clamping to the range 0..1 leaves 0.1 and 0.6 as they are. Swipe direction e starts at
        // 0.
        swipeDismissBehavior.g = Math.min(Math.max(0f, 0.1f), 1f);
        swipeDismissBehavior.h = Math.min(Math.max(0f, 0.6f), 1f);
        swipeDismissBehavior.e = 0;
    }
    @Override
    public final boolean f(View child) {
        if (((SwipeDismissBehavior) target).s(child)) {
            // The view moves left when e is 0 in RTL or 1 in LTR. For example, e = 1 in LTR
            // translates it by minus its width.
            boolean isRtl = l0.e0_2.d(child) == 1;
            int swipeDirection = ((SwipeDismissBehavior) target).e;
            // moves the view off the screen in the direction of the swipe
            boolean moveLeft = swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl;
            int offset = child.getWidth();
            l0.y0_2.k(child, moveLeft ? -offset : offset);
            child.setAlpha(0.0f);
            DismissListener listener = ((SwipeDismissBehavior) target).b;
            if (listener != null) {
                listener.onDismiss(child);
            }
            return true;
        }
        return false;
    }
	@Override
	public void b0(int code) {
		((m3.c_2) target).b0(code);
	}
	@Override
	public void b(t5_2 event) {
		((js) target).d(event);
	}
	@Override
	public void d0() {
		((m3.c_2) target).d0();
	}
	@Override
	public final void h(Typeface typeface) {
		// The i(false) call runs only when m accepts the typeface.
		if (((s4.b_2) target).m(typeface)) {
			((s4.b_2) target).i(false);
		}
	}
	@Override
	public final Object j(c4.n_2 task) {
		w3.i_2 client = (w3.i_2) target;
		// Unless both task.d() and field d are false, the task is returned unchanged, as it is for
		// exceptions other than l3.d_2.
		if (!task.d() && !task.d) {
			Exception e = task.a();
			if (e instanceof l3.d_2) {
				int statusCode = ((l3.d_2) e).i.j;
				// Statuses 43001, 43002, 43003 and 17 retry through client.b.a(). Status 43000 and
				// status 15 become failed tasks with their messages, so 15 yields the timed-out
				// one. Any other status returns the original task.
				if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
					Exception failure;
					if (statusCode == 43000) {
						failure = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
					} else {
						if (statusCode != 15) {
							return task;
						}
						failure = new Exception("The operation to get app set ID timed out. Please try again later.");
					}
					task = a6.n_2.w(failure);
				} else {
					task = client.b.a();
				}
			}
		}
		return task;
	}
}
