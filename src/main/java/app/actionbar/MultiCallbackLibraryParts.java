/*
 * Acts as many different callbacks on one object: kind records which role the constructor chose
 * and fixes what target holds. Depending on the constructor, target is a main-looper Handler, a
 * map, a list, a deque, a ContentInfo or a big-endian ByteBuffer. Each later method casts target
 * to the class its role expects, so it only works on an instance of the matching kind. The menu
 * methods forward events to a presenter's callback or schedule delayed work on a popup's handler.
 * The typeface methods pick the closest font, copy it to a temporary file and load it, and they
 * record the family under the typeface's native handle.
 */
package app.actionbar;

import android.content.ClipData;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import androidx.appcompat.widget.f1_2;
import androidx.appcompat.widget.g4_2;
import androidx.appcompat.widget.n_2;
import androidx.appcompat.widget.o2_2;
import androidx.appcompat.widget.u2_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;
import app.actionbar.y0_2;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import l0.a2_2;
import l0.h2_2;
import l0.k2_2;
import l0.y1_2;
import l0.z1_2;

// Left out of the build (pom.xml excludes it; README): the parts of MultiCallback that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class MultiCallbackLibraryParts {

	// Picks the backing object that the given kind works on.
	public MultiCallback(int kind) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		this.kind = kind;
		// Any kind not listed here, including unknown values, gets an ArrayDeque.
		switch (kind) {
			case 20:
				Looper mainLooper = Looper.getMainLooper();
				Handler handler;
				// From API 28 on, createAsync is used. Before that, the three-argument constructor
				// is reached by reflection with async set to true, so that messages are not held
				// back by synchronization barriers.
				if (Build.VERSION.SDK_INT >= 28) {
					handler = Handler.createAsync(mainLooper);
				} else {
					try {
						handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, Boolean.TRUE);
					} catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
						Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
						handler = new Handler(mainLooper);
					} catch (InvocationTargetException e2) {
						Throwable cause = e2.getCause();
						if (cause instanceof RuntimeException) {
							throw ((RuntimeException) cause);
						}
						if (cause instanceof Error) {
							throw ((Error) cause);
						}
						throw new RuntimeException(cause);
					}
				}
				this.target = handler;
				return;
			case 15:
				this.target = new HashMap();
				return;
			case 16:
				this.target = new ArrayList();
				return;
			case 9:
				this.target = new ConcurrentHashMap();
				return;
			case 11:
				// The class is chosen by API level: 30 and up, exactly 29, or below 29.
				this.target = Build.VERSION.SDK_INT >= 30 ? new a2_2() : Build.VERSION.SDK_INT >= 29 ? new z1_2() : new y1_2();
				return;
			default:
				this.target = new ArrayDeque();
				return;
		}
	}

	public MultiCallback(ContentInfo contentInfo) {
		this.kind = 10;
		// getClass() throws a NullPointerException for a null argument before anything is stored.
		contentInfo.getClass();
		this.target = (ContentInfo) contentInfo;
	}
	public MultiCallback(ByteBuffer byteBuffer) {
		this.kind = 14;
		this.target = byteBuffer;
		// Big-endian order is set so that readUnsignedInt reads the most significant byte first,
		// whatever order the buffer had before.
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
	}
	@Override
	public final ClipData a() {
		return ((ContentInfo) this.target).getClip();
	}
	@Override
	public final void b(k.o_2 menuBuilder, boolean allMenusAreClosing) {
		if (menuBuilder instanceof k.i0_2) {
			menuBuilder.k().c(false);
		}
		// The close is forwarded only when a callback is set.
		k.b0_2 callback = ((n_2) this.target).m;
		if (callback != null) {
			callback.b(menuBuilder, allMenusAreClosing);
		}
	}
	@Override
	public final void c(k.o_2 menuBuilder, k.q_2 item) {
		k.i_2 popup = (k.i_2) this.target;
		// Every pending task on the popup's handler is cancelled before a new one is scheduled.
		popup.o.removeCallbacksAndMessages(null);
		int size = popup.q.size();
		int i = 0;
		while (true) {
			if (i >= size) {
				i = -1;
				break;
			}
			// Menus are compared by identity. When nothing matches, i becomes -1 and nothing is
			// scheduled.
			if (menuBuilder == ((k.h_2) popup.q.get(i)).b) {
				break;
			}
			i++;
		}
		if (i == -1) {
			return;
		}
		int next = i + 1;
		// When the match is the last of three entries, nextInfo is null; when it is the first,
		// nextInfo is the second entry.
		k.h_2 nextInfo = next < popup.q.size() ? (k.h_2) popup.q.get(next) : null;
		k.g_2 hoverTask = new k.g_2(this, nextInfo, item, menuBuilder, 0);
		long uptimeMillis = SystemClock.uptimeMillis() + 200;
		// The task runs 200 ms later, and menuBuilder serves as its token so that h can cancel
		// only this menu's tasks.
		popup.o.postAtTime(hoverTask, menuBuilder, uptimeMillis);
	}
	@Override
	public final int d() {
		return ((ContentInfo) this.target).getFlags();
	}
	@Override
	public final boolean e(k.o_2 menuBuilder) {
		n_2 presenter = (n_2) this.target;
		// The presenter's own menu returns false without reaching the callback. Every other menu
		// is cast to k.i0_2.
		if (menuBuilder == presenter.k) {
			return false;
		}
		presenter.G = ((k.i0_2) menuBuilder).A.a;
		k.b0_2 callback = presenter.m;
		if (callback != null) {
			return callback.e(menuBuilder);
		}
		return false;
	}
	@Override
	public final boolean f(View view) {
		switch (this.kind) {
			case 12:
				DrawerLayout drawerLayout = (DrawerLayout) this.target;
				if (!DrawerLayout.o(view) || drawerLayout.i(view) == 2) {
					return false;
				}
				drawerLayout.b(view);
				return true;
			default:
				ViewPager2 viewPager2 = (ViewPager2) view;
				s1.k_2 accessibilityProvider = (s1.k_2) this.target;
				// The target is the page before the current one; for example, page 3 gives 2. The
				// move happens only while pager.z is set, yet true is returned either way.
				int currentItem = viewPager2.getCurrentItem() - 1;
				ViewPager2 pager = accessibilityProvider.f;
				if (pager.z) {
					pager.b(currentItem, true);
				}
				return true;
		}
	}
	@Override
	public final boolean g(k.o_2 menuBuilder, MenuItem menuItem) {
		// This role never handles the item and always returns false.
		return false;
	}
	@Override
	public final void h(k.o_2 menuBuilder, MenuItem menuItem) {
		((k.i_2) this.target).o.removeCallbacksAndMessages(menuBuilder);
	}
	@Override
	public final ContentInfo i() {
		return (ContentInfo) this.target;
	}
	@Override
	public void j(int i) {
	}
	@Override
	public void l(int i) {
	}
	@Override
	public final int m() {
		return ((ContentInfo) this.target).getSource();
	}
	@Override
	public final void n(k.o_2 menuBuilder) {
		y0_2 actionBar = (y0_2) this.target;
		ActionMenuView actionMenuView = actionBar.Q.a.i;
		// menuShowing becomes true only when the menu view and its presenter both exist and m()
		// returns true.
		boolean menuShowing = false;
		if (actionMenuView != null) {
			n_2 presenter = actionMenuView.B;
			if (presenter != null && presenter.m()) {
				menuShowing = true;
			}
		}
		if (menuShowing) {
			actionBar.R.onPanelClosed(108, menuBuilder);
		} else if (actionBar.R.onPreparePanel(0, null, menuBuilder)) {
			actionBar.R.onMenuOpened(108, menuBuilder);
		}
	}
	@Override
	public final k2_2 o(View view, k2_2 insets) {
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
		// Nothing is recalculated when the insets equal the stored ones; the same insets are then
		// returned.
		if (!k0.b_2.a(coordinatorLayout.v, insets)) {
			coordinatorLayout.v = insets;
			boolean found = false;
			boolean hasTopInset = insets.e() > 0;
			coordinatorLayout.w = hasTopInset;
			// The layout skips drawing only when there is no top inset and no background. For
			// example, e() == 24 keeps drawing on.
			coordinatorLayout.setWillNotDraw((hasTopInset || coordinatorLayout.getBackground() != null) ? false : true);
			h2_2 impl = insets.a;
			if (!impl.m()) {
				int childCount = coordinatorLayout.getChildCount();
				int i = 0;
				while (true) {
					if (i >= childCount) {
						break;
					}
					View childAt = coordinatorLayout.getChildAt(i);
					WeakHashMap weakHashMap = l0.y0_2.a;
					if (!l0.d0_2.b(childAt) || ((y.e_2) childAt.getLayoutParams()).a == null || !impl.m()) {
						i++;
					} else {
						found = true;
						break;
					}
				}
			}
			// A new layout is requested whenever the insets changed.
			coordinatorLayout.requestLayout();
		}
		return insets;
	}
	@Override

			case 6:
				Iterator it = ((CopyOnWriteArrayList) ((Toolbar) this.target).O.k).iterator();
				if (it.hasNext()) {
					a0.s.y(it.next());
					throw null;
				}
				/**
				 * Without any entries, the result comes from Q's onMenuItemClick, or is false when
				 * Q is null.
				 */
				g4_2 listener = ((Toolbar) this.target).Q;
				return listener != null ? listener.onMenuItemClick(menuItem) : false;

	@Override
	public final int p(Object obj) {
		// findBestMatch reads this as a candidate's weight.
		return ((i0.h_2) obj).c;
	}
	@Override
	public final boolean q(Object obj) {
		// findBestMatch reads this as whether a candidate is italic.
		return ((i0.h_2) obj).d;
	}
	// Scores each candidate by weight distance and italic mismatch; the lowest score wins.
	public static Object findBestMatch(Object[] candidates, int style, d0.o_2 extractor) {
		// Bit 0 of style selects a weight of 700 instead of 400, and bit 1 selects italic.
		int targetWeight = (style & 1) == 0 ? 400 : 700;
		boolean italic = (style & 2) != 0;
		Object best = null;
		int bestScore = Integer.MAX_VALUE;
		for (Object candidate : candidates) {
			// Doubling the weight distance means a difference of even 1 outweighs an italic
			// mismatch, so italic only breaks ties. For a target of 400 upright, weight 700 italic
			// scores 300*2+1=601 and weight 500 upright scores 200.
			int score = (Math.abs(extractor.p(candidate) - targetWeight) * 2) + (extractor.q(candidate) == italic ? 0 : 1);
			// The strict comparison keeps the earliest candidate on a tie. An empty array gives
			// null.
			if (best == null || bestScore > score) {
				best = candidate;
				bestScore = score;
			}
		}
		return best;
	}
	public Typeface createFromInputStream(Context context, InputStream inputStream) {
		File file = a6.n_2.F(context);
		// Without a temporary file, no typeface is made and null is returned.
		if (file == null) {
			return null;
		}
		try {
			// A failed copy gives null. The finally block deletes the file on every path,
			// including a RuntimeException from createFromFile, which also gives null.
			if (!a6.n_2.r(file, inputStream)) {
				return null;
			}
			Typeface typeface = Typeface.createFromFile(file.getPath());
			file.delete();
			return typeface;
		} catch (RuntimeException e) {
			return null;
		} finally {
			file.delete();
		}
	}
	public Typeface createFromResources(Context context, Resources resources, int id, String path, int typefaceStyle) {
		File file = a6.n_2.F(context);
		if (file == null) {
			return null;
		}
		try {
			// This copies the resource into the temporary file, with the same null results and
			// deletion as createFromInputStream.
			if (!a6.n_2.p(file, resources, id)) {
				return null;
			}
			Typeface typeface = Typeface.createFromFile(file.getPath());
			file.delete();
			return typeface;
		} catch (RuntimeException e) {
			return null;
		} finally {
			file.delete();
		}
	}
	public i0.h_2 findBestInfo(int style, i0.h_2[] fonts) {
		return (i0.h_2) findBestMatch(fonts, style, new MultiCallback(8, this));
	}
	// Reads a 32-bit value and returns it as unsigned.
	public final long readUnsignedInt() {
		// The mask keeps the low 32 bits, so an int of -1 is returned as 4294967295.
		return ((ByteBuffer) this.target).getInt() & 4294967295L;
	}
	/**
	 * A negative count moves back. Moving past the limit makes position throw
	 * IllegalArgumentException.
	 */
	public final void skipBytes(int count) {
		ByteBuffer byteBuffer = (ByteBuffer) this.target;
		((Buffer) byteBuffer).position(byteBuffer.position() + count);
	}
	@Override
	public final String toString() {
		switch (this.kind) {
			case 10:
				// Only kind 10, which wraps a ContentInfo, gets its own text.
				return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
			default:
				return super.toString();
		}
	}
	public Typeface createFromFontFamily(Context context, c0.f_2 family, Resources resources, int style) {
		d.a_2 extractor = new d.a_2(6, this);
		// An empty family gives no best font and therefore null.
		c0.g_2 bestFont = (c0.g_2) findBestMatch(family.a, style, extractor);
		if (bestFont == null) {
			return null;
		}
		int resourceId = bestFont.f;
		String fileName = bestFont.a;
		Typeface typeface = d0.h_2.a.createFromResources(context, resources, resourceId, fileName, style);
		if (typeface != null) {
			// The typeface is cached under a key built from the resource, the file name, 0 and
			// style.
			String cacheKey = d0.h_2.b(resources, resourceId, fileName, 0, style);
			d0.h_2.b.b(cacheKey, typeface);
		}
		// The native handle is read from a private field by reflection. When that fails, it is
		// logged and the value stays 0, so the family is not recorded.
		long nativeInstance = 0;
		if (typeface != null) {
			try {
				Field declaredField = Typeface.class.getDeclaredField("native_instance");
				declaredField.setAccessible(true);
				nativeInstance = ((Number) declaredField.get(typeface)).longValue();
			} catch (NoSuchFieldException | IllegalAccessException e) {
				Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
			}
		}
		// Remembers the family under the typeface's native handle.
		if (nativeInstance != 0) {
			((ConcurrentHashMap) this.target).put(Long.valueOf(nativeInstance), family);
		}
		return typeface;
	}
	public Typeface createFromFontInfo(Context context, i0.h_2[] fonts, int style) {
		InputStream inputStream = null;
		// An empty array returns null before any font is chosen.
		if (fonts.length < 1) {
			return null;
		}
		i0.h_2 bestInfo = findBestInfo(style, fonts);
		try {
			// The chosen font's content is opened through the content resolver. An IOException
			// gives null, and the finally block closes the stream on every path.
			inputStream = context.getContentResolver().openInputStream(bestInfo.a);
			return createFromInputStream(context, inputStream);
		} catch (IOException e) {
			return null;
		} finally {
			a6.n_2.l(inputStream);
		}
	}
}
