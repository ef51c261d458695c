package app.actionbar;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.d_2;
import androidx.appcompat.widget.f1_2;
import androidx.appcompat.widget.g4_2;
import androidx.appcompat.widget.n_2;
import androidx.appcompat.widget.o2_2;
import androidx.appcompat.widget.u2_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.base.LearnDerivativeFragment;
import app.formula.ComplexAlgebraicFragment;
import app.formula.ComplexPolarFragment;
import app.formula.LuDecompositionFragment;
import app.formula.MatrixAddSubFragment;
import app.formula.MatrixAdjugateFragment;
import app.formula.MatrixInverseFragment;
import app.formula.MatrixMultiplyByKFragment;
import app.formula.MenuPopupAnimEndListener;
import app.formula.PopupMenuAnimEndListener;
import app.formula.PopupMenuAnimatorListener;
import app.util.NumberParser;
import app.util.ViewUtils;
import app.vector.ComplexNumber;
import app.widget.Matrix;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import com.google.android.material.textfield.TextInputEditText;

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

/**
 * One object serves many callback roles. kind selects the role and fixes the type that target is
 * cast to, so each method only works for the kinds whose target has the type it casts to.
 */
public class MultiCallback implements k.m_2, o2_2, k.b0_2, f1_2, androidx.appcompat.widget.q_2, l0.t_2, d0.o_2, l0.g_2, m0.w_2, n2.e_2, u2_2 {
	public final int kind;
	public Object target;
	// Picks the backing object that the given kind works on.
	public MultiCallback(int kind) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		this.kind = kind;
		switch (kind) {
			case 20:
				Looper mainLooper = Looper.getMainLooper();
				Handler handler;
				// From API 28 the main-looper handler comes from createAsync. Below that, the
				// three-argument constructor is reached by reflection with async set to true.
				if (Build.VERSION.SDK_INT >= 28) {
					handler = Handler.createAsync(mainLooper);
				} else {
					try {
						handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, Boolean.TRUE);
					} catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
						Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
						handler = new Handler(mainLooper);
					} catch (InvocationTargetException e2) {
						// Unchecked causes from the constructor are rethrown unchanged. A checked
						// cause is wrapped in RuntimeException.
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
				// The implementation is chosen by API level: 30 and up, 29, then anything older.
				this.target = Build.VERSION.SDK_INT >= 30 ? new a2_2() : Build.VERSION.SDK_INT >= 29 ? new z1_2() : new y1_2();
				return;
			default:
				// Any kind not listed above, including 8, gets an ArrayDeque.
				this.target = new ArrayDeque();
				return;
		}
	}
	public MultiCallback(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}
	public MultiCallback(ContentInfo contentInfo) {
		this.kind = 10;
		// getClass() throws on null, so a null ContentInfo is rejected here rather than at a later
		// cast.
		contentInfo.getClass();
		this.target = (ContentInfo) contentInfo;
	}
	public MultiCallback(ByteBuffer byteBuffer) {
		this.kind = 14;
		this.target = byteBuffer;
		// This changes the order of the caller's buffer, so every later read through it, including
		// readUnsignedInt, takes the most significant byte first.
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
		k.b0_2 callback = ((n_2) this.target).m;
		// Closing is forwarded only when the presenter has a callback m.
		if (callback != null) {
			callback.b(menuBuilder, allMenusAreClosing);
		}
	}
	@Override
	public final void c(k.o_2 menuBuilder, k.q_2 item) {
		k.i_2 popup = (k.i_2) this.target;
		// Every pending hover task is dropped before the new one is scheduled, so at most one
		// delayed task is queued.
		popup.o.removeCallbacksAndMessages(null);
		int size = popup.q.size();
		int i = 0;
		while (true) {
			if (i >= size) {
				i = -1;
				break;
			}
			if (menuBuilder == ((k.h_2) popup.q.get(i)).b) {
				break;
			}
			i++;
		}
		// A menu that is not in popup.q schedules nothing.
		if (i == -1) {
			return;
		}
		int next = i + 1;
		// nextInfo is null when the menu is the last entry in popup.q.
		k.h_2 nextInfo = next < popup.q.size() ? (k.h_2) popup.q.get(next) : null;
		k.g_2 hoverTask = new k.g_2(this, nextInfo, item, menuBuilder, 0);
		// The task runs 200 ms later on the uptime clock. It is posted with menuBuilder as its
		// token, so h() can cancel it with removeCallbacksAndMessages(menuBuilder).
		long uptimeMillis = SystemClock.uptimeMillis() + 200;
		popup.o.postAtTime(hoverTask, menuBuilder, uptimeMillis);
	}
	@Override
	public final int d() {
		return ((ContentInfo) this.target).getFlags();
	}
	@Override
	public final boolean e(k.o_2 menuBuilder) {
		n_2 presenter = (n_2) this.target;
		// The presenter's own menu k is never forwarded. Any other menu must be a k.i0_2 for the
		// cast below.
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
				// For kind 12 this returns false when DrawerLayout.o rejects the view or i(view)
				// is 2. Otherwise b(view) runs and true is returned.
				if (!DrawerLayout.o(view) || drawerLayout.i(view) == 2) {
					return false;
				}
				drawerLayout.b(view);
				return true;
			default:
				ViewPager2 viewPager2 = (ViewPager2) view;
				s1.k_2 accessibilityProvider = (s1.k_2) this.target;
				int currentItem = viewPager2.getCurrentItem() - 1;
				ViewPager2 pager = accessibilityProvider.f;
				// The pager moves one item back with smooth scrolling only when pager.z is set.
				// True is returned whether or not it moved.
				if (pager.z) {
					pager.b(currentItem, true);
				}
				return true;
		}
	}
	@Override
	public final boolean g(k.o_2 menuBuilder, MenuItem menuItem) {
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
	public final void k(View view, int i) {
		Context context = ((LearnDerivativeFragment) this.target).context;
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(context, context.getResources().getString(R.string.learn_derivative_toast), 0).show();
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
		boolean menuShowing = false;
		if (actionMenuView != null) {
			n_2 presenter = actionMenuView.B;
			if (presenter != null && presenter.m()) {
				menuShowing = true;
			}
		}
		// While the overflow menu is showing, panel 108 is reported closed. Otherwise it is
		// reported opened only if onPreparePanel(0, ...) accepts the menu.
		if (menuShowing) {
			actionBar.R.onPanelClosed(108, menuBuilder);
		} else if (actionBar.R.onPreparePanel(0, null, menuBuilder)) {
			actionBar.R.onMenuOpened(108, menuBuilder);
		}
	}
	@Override
	public final k2_2 o(View view, k2_2 insets) {
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
		// Work happens only when the insets differ from the stored v. The insets are returned
		// unchanged in every case.
		if (!k0.b_2.a(coordinatorLayout.v, insets)) {
			coordinatorLayout.v = insets;
			boolean found = false;
			boolean hasTopInset = insets.e() > 0;
			coordinatorLayout.w = hasTopInset;
			// Drawing stays enabled when w is set or a background exists. Only with neither does
			// the layout skip onDraw.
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
			coordinatorLayout.requestLayout();
		}
		return insets;
	}
	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		switch (this.kind) {
			case 6:
				Iterator it = ((CopyOnWriteArrayList) ((Toolbar) this.target).O.k).iterator();
				if (it.hasNext()) {
					a0.s.y(it.next());
					throw null;
				}
				// Clicks are delegated to the Toolbar's listener Q. Without one the click is
				// reported unhandled.
				g4_2 listener = ((Toolbar) this.target).Q;
				return listener != null ? listener.onMenuItemClick(menuItem) : false;
			case 23:
				int itemId = menuItem.getItemId();
				if (itemId == R.id.action_popup_clean) {
					ComplexAlgebraicFragment complexAlgebraicFragment = (ComplexAlgebraicFragment) ((MenuPopupAnimEndListener) this.target).owner.target;
					complexAlgebraicFragment.real1 = 0.0;
					complexAlgebraicFragment.imag1 = 0.0;
					complexAlgebraicFragment.resultText = "-";
					complexAlgebraicFragment.solutionText = "";
					complexAlgebraicFragment.z1RealInput.setText("");
					complexAlgebraicFragment.z1ImagInput.setText("");
					complexAlgebraicFragment.showResult(null);
					complexAlgebraicFragment.clearErrors();
					complexAlgebraicFragment.z1RealInput.requestFocus();
				} else if (itemId == R.id.action_popup_copy) {
					ComplexAlgebraicFragment complexAlgebraicFragment2 = (ComplexAlgebraicFragment) ((MenuPopupAnimEndListener) this.target).owner.target;
					double imaginary;
					try {
						// real1 is stored before the imaginary field is parsed, so a failure on
						// the second field leaves real1 updated. Either failure shows a toast and
						// still returns true, which consumes the click.
						complexAlgebraicFragment2.real1 = NumberParser.parse(complexAlgebraicFragment2.z1RealInput);
						imaginary = NumberParser.parse(complexAlgebraicFragment2.z1ImagInput);
						complexAlgebraicFragment2.imag1 = imaginary;
					} catch (NumberFormatException | NullPointerException e) {
						ViewUtils.showToast(complexAlgebraicFragment2.context, complexAlgebraicFragment2.z().getString(R.string.error_clipboard_copy_fail_empty));
						return true;
					}
					Context context = complexAlgebraicFragment2.context;
					ComplexNumber complexNumber = new ComplexNumber(context);
					complexNumber.real = complexAlgebraicFragment2.real1;
					complexNumber.imaginary = imaginary;
					ViewUtils.copyToClipboard(context, complexNumber.serialize());
				} else if (itemId == R.id.action_popup_paste) {
					ComplexAlgebraicFragment complexAlgebraicFragment3 = (ComplexAlgebraicFragment) ((MenuPopupAnimEndListener) this.target).owner.target;
					Resources resources = complexAlgebraicFragment3.context.getResources();
					String clipText = ViewUtils.readClipboard(complexAlgebraicFragment3.context);
					if (clipText != null) {
						ComplexNumber pasted = ComplexNumber.parse(complexAlgebraicFragment3.context, clipText);
						if (pasted != null) {
							complexAlgebraicFragment3.z1RealInput.setText(ViewUtils.formatNumber(pasted.getReal()));
							complexAlgebraicFragment3.z1ImagInput.setText(ViewUtils.formatNumber(pasted.getImaginary()));
							return true;
						}
					}
					ViewUtils.showToast(complexAlgebraicFragment3.context, resources.getString(R.string.error_clipboard_past_fail));
				} else {
					// Ids other than clean, copy and paste return false so the menu can pass them
					// on. Every handled id returns true, even after a failure toast.
					return false;
				}
				return true;
			case 24:
				int itemId2 = menuItem.getItemId();
				if (itemId2 == R.id.action_popup_clean) {
					ComplexPolarFragment complexPolarFragment = (ComplexPolarFragment) ((PopupMenuAnimatorListener) this.target).owner.target;
					complexPolarFragment.modulus1 = 0.0;
					complexPolarFragment.angle1 = 0.0;
					complexPolarFragment.resultValue = "-";
					complexPolarFragment.resultHtml = "";
					complexPolarFragment.z1ModulusField.setText("");
					complexPolarFragment.z1AngleField.setText("");
					complexPolarFragment.showResult(null);
					complexPolarFragment.clearErrors();
					complexPolarFragment.z1ModulusField.requestFocus();
				} else if (itemId2 == R.id.action_popup_copy) {
					ComplexPolarFragment complexPolarFragment2 = (ComplexPolarFragment) ((PopupMenuAnimatorListener) this.target).owner.target;
					double angle;
					try {
						complexPolarFragment2.modulus1 = NumberParser.parse(complexPolarFragment2.z1ModulusField);
						angle = NumberParser.parse(complexPolarFragment2.z1AngleField);
						complexPolarFragment2.angle1 = angle;
					} catch (NumberFormatException | NullPointerException e) {
						ViewUtils.showToast(complexPolarFragment2.context, complexPolarFragment2.z().getString(R.string.error_clipboard_copy_fail_empty));
						return true;
					}
					Context context2 = complexPolarFragment2.context;
					ComplexNumber complexNumber2 = new ComplexNumber(context2);
					// Modulus and angle travel in the real and imaginary slots of ComplexNumber.
					// They share one clipboard format with the algebraic form, so a polar copy
					// pasted there reads as real and imaginary parts.
					complexNumber2.real = complexPolarFragment2.modulus1;
					complexNumber2.imaginary = angle;
					ViewUtils.copyToClipboard(context2, complexNumber2.serialize());
				} else if (itemId2 == R.id.action_popup_paste) {
					ComplexPolarFragment complexPolarFragment3 = (ComplexPolarFragment) ((PopupMenuAnimatorListener) this.target).owner.target;
					Resources resources2 = complexPolarFragment3.context.getResources();
					String clipText2 = ViewUtils.readClipboard(complexPolarFragment3.context);
					if (clipText2 != null) {
						ComplexNumber pasted2 = ComplexNumber.parse(complexPolarFragment3.context, clipText2);
						if (pasted2 != null) {
							complexPolarFragment3.z1ModulusField.setText(ViewUtils.formatNumber(pasted2.getReal()));
							complexPolarFragment3.z1AngleField.setText(ViewUtils.formatNumber(pasted2.getImaginary()));
							return true;
						}
					}
					ViewUtils.showToast(complexPolarFragment3.context, resources2.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			case 25:
				int itemId3 = menuItem.getItemId();
				if (itemId3 == R.id.action_popup_clean) {
					MatrixAddSubFragment matrixAddSubFragment = (MatrixAddSubFragment) ((PopupMenuAnimEndListener) this.target).owner.target;
					// Clean clears the whole input grid (every row, inputs[0].length columns), not
					// only the rowCount by columnCount cells in use.
					for (int row = 0; row < matrixAddSubFragment.matrixAInputs.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = matrixAddSubFragment.matrixAInputs;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					matrixAddSubFragment.showResult(null);
					matrixAddSubFragment.lastResult = "";
					matrixAddSubFragment.clearErrors();
					matrixAddSubFragment.matrixAInputs[0][0].requestFocus();
				} else if (itemId3 == R.id.action_popup_copy) {
					MatrixAddSubFragment matrixAddSubFragment2 = (MatrixAddSubFragment) ((PopupMenuAnimEndListener) this.target).owner.target;
					// Copy reads only the rowCount by columnCount cells that are in use. Any empty
					// or unparsable cell aborts the copy with a toast.
					double[][] values = new double[matrixAddSubFragment2.rowCount][matrixAddSubFragment2.columnCount];
					for (int row = 0; row < matrixAddSubFragment2.rowCount; row++) {
						for (int col = 0; col < matrixAddSubFragment2.columnCount; col++) {
							try {
								values[row][col] = NumberParser.parse(matrixAddSubFragment2.matrixAInputs[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showToast(matrixAddSubFragment2.context, matrixAddSubFragment2.z().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(matrixAddSubFragment2.context, new Matrix(values).serialize());
				} else if (itemId3 == R.id.action_popup_paste) {
					MatrixAddSubFragment matrixAddSubFragment3 = (MatrixAddSubFragment) ((PopupMenuAnimEndListener) this.target).owner.target;
					Resources resources3 = matrixAddSubFragment3.context.getResources();
					String clipText3 = ViewUtils.readClipboard(matrixAddSubFragment3.context);
					if (clipText3 != null) {
						Matrix pastedMatrix = Matrix.parse(matrixAddSubFragment3.context, clipText3);
						if (pastedMatrix != null) {
							int rows = pastedMatrix.rows;
							matrixAddSubFragment3.rowCount = rows;
							int columns = pastedMatrix.columns;
							matrixAddSubFragment3.columnCount = columns;
							// Spinner positions are zero-based counts starting at 1, so a 3x2
							// paste selects row position 2 and column position 1.
							matrixAddSubFragment3.rowsSpinner.setSelection(rows - 1);
							matrixAddSubFragment3.colsSpinner.setSelection(matrixAddSubFragment3.columnCount - 1);
							// If filling throws, for example when the pasted size exceeds the
							// input grid, control falls through to the failure toast. Sizes
							// already set and cells already written keep their new values.
							try {
								for (int row = 0; row < matrixAddSubFragment3.rowCount; row++) {
									for (int col = 0; col < matrixAddSubFragment3.columnCount; col++) {
										matrixAddSubFragment3.matrixAInputs[row][col].setText(ViewUtils.formatCell(((double[][]) pastedMatrix.data)[row][col]));
									}
								}
								return true;
							} catch (Exception e) {
							}
						}
					}
					ViewUtils.showToast(matrixAddSubFragment3.context, resources3.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			case 26:
				int itemId4 = menuItem.getItemId();
				if (itemId4 == R.id.action_popup_clean) {
					MatrixAdjugateFragment matrixAdjugateFragment = (MatrixAdjugateFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					for (int row = 0; row < matrixAdjugateFragment.inputCells.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = matrixAdjugateFragment.inputCells;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					matrixAdjugateFragment.showResult(null);
					matrixAdjugateFragment.lastResult = "";
					matrixAdjugateFragment.clearErrors();
					matrixAdjugateFragment.inputCells[0][0].requestFocus();
				} else if (itemId4 == R.id.action_popup_copy) {
					MatrixAdjugateFragment matrixAdjugateFragment2 = (MatrixAdjugateFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					double[][] values = new double[matrixAdjugateFragment2.matrixSize][matrixAdjugateFragment2.matrixSize];
					for (int row = 0; row < matrixAdjugateFragment2.matrixSize; row++) {
						for (int col = 0; col < matrixAdjugateFragment2.matrixSize; col++) {
							try {
								values[row][col] = NumberParser.parse(matrixAdjugateFragment2.inputCells[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showToast(matrixAdjugateFragment2.context, matrixAdjugateFragment2.z().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(matrixAdjugateFragment2.context, new Matrix(values).serialize());
				} else if (itemId4 == R.id.action_popup_paste) {
					MatrixAdjugateFragment matrixAdjugateFragment3 = (MatrixAdjugateFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					Resources resources4 = matrixAdjugateFragment3.context.getResources();
					String clipText4 = ViewUtils.readClipboard(matrixAdjugateFragment3.context);
					if (clipText4 != null) {
						Matrix pastedMatrix = Matrix.parse(matrixAdjugateFragment3.context, clipText4);
						if (pastedMatrix != null) {
							int size = pastedMatrix.rows;
							// This form takes only square matrices. A non-square paste goes
							// straight to the failure toast.
							if (size == pastedMatrix.columns) {
								matrixAdjugateFragment3.matrixSize = size;
								// Size spinner positions start at 2x2, so a 4x4 paste selects
								// position 2.
								matrixAdjugateFragment3.sizeSpinner.setSelection(size - 2);
								try {
									for (int row = 0; row < matrixAdjugateFragment3.matrixSize; row++) {
										for (int col = 0; col < matrixAdjugateFragment3.matrixSize; col++) {
											matrixAdjugateFragment3.inputCells[row][col].setText(ViewUtils.formatCell(((double[][]) pastedMatrix.data)[row][col]));
										}
									}
									return true;
								} catch (Exception e) {
								}
							}
						}
					}
					ViewUtils.showToast(matrixAdjugateFragment3.context, resources4.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			case 27:
				int itemId5 = menuItem.getItemId();
				if (itemId5 == R.id.action_popup_clean) {
					LuDecompositionFragment luDecompositionFragment = (LuDecompositionFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					for (int row = 0; row < luDecompositionFragment.variableInputs.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = luDecompositionFragment.variableInputs;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					luDecompositionFragment.showResults(null);
					luDecompositionFragment.firstResult = "";
					luDecompositionFragment.clearErrors();
					luDecompositionFragment.variableInputs[0][0].requestFocus();
				} else if (itemId5 == R.id.action_popup_copy) {
					LuDecompositionFragment luDecompositionFragment2 = (LuDecompositionFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					double[][] values = new double[luDecompositionFragment2.dimension][luDecompositionFragment2.dimension];
					for (int row = 0; row < luDecompositionFragment2.dimension; row++) {
						for (int col = 0; col < luDecompositionFragment2.dimension; col++) {
							try {
								values[row][col] = NumberParser.parse(luDecompositionFragment2.variableInputs[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showToast(luDecompositionFragment2.context, luDecompositionFragment2.z().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(luDecompositionFragment2.context, new Matrix(values).serialize());
				} else if (itemId5 == R.id.action_popup_paste) {
					LuDecompositionFragment luDecompositionFragment3 = (LuDecompositionFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					Resources resources5 = luDecompositionFragment3.context.getResources();
					String clipText5 = ViewUtils.readClipboard(luDecompositionFragment3.context);
					if (clipText5 != null) {
						Matrix pastedMatrix = Matrix.parse(luDecompositionFragment3.context, clipText5);
						if (pastedMatrix != null) {
							int size = pastedMatrix.rows;
							// Only square matrices are accepted here as well. The spinner position
							// is size minus 2.
							if (size == pastedMatrix.columns) {
								luDecompositionFragment3.dimension = size;
								luDecompositionFragment3.sizeSpinner.setSelection(size - 2);
								try {
									for (int row = 0; row < luDecompositionFragment3.dimension; row++) {
										for (int col = 0; col < luDecompositionFragment3.dimension; col++) {
											luDecompositionFragment3.variableInputs[row][col].setText(ViewUtils.formatCell(((double[][]) pastedMatrix.data)[row][col]));
										}
									}
									return true;
								} catch (Exception e) {
								}
							}
						}
					}
					ViewUtils.showToast(luDecompositionFragment3.context, resources5.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			case 28:
				int itemId6 = menuItem.getItemId();
				if (itemId6 == R.id.action_popup_clean) {
					MatrixInverseFragment matrixInverseFragment = (MatrixInverseFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					for (int row = 0; row < matrixInverseFragment.matrixInputs.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = matrixInverseFragment.matrixInputs;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					matrixInverseFragment.showResult(null);
					matrixInverseFragment.resultText = "";
					matrixInverseFragment.clearErrors();
					matrixInverseFragment.matrixInputs[0][0].requestFocus();
				} else if (itemId6 == R.id.action_popup_copy) {
					MatrixInverseFragment matrixInverseFragment2 = (MatrixInverseFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					double[][] values = new double[matrixInverseFragment2.size][matrixInverseFragment2.size];
					for (int row = 0; row < matrixInverseFragment2.size; row++) {
						for (int col = 0; col < matrixInverseFragment2.size; col++) {
							try {
								values[row][col] = NumberParser.parse(matrixInverseFragment2.matrixInputs[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showToast(matrixInverseFragment2.context, matrixInverseFragment2.z().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(matrixInverseFragment2.context, new Matrix(values).serialize());
				} else if (itemId6 == R.id.action_popup_paste) {
					MatrixInverseFragment matrixInverseFragment3 = (MatrixInverseFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					Resources resources6 = matrixInverseFragment3.context.getResources();
					String clipText6 = ViewUtils.readClipboard(matrixInverseFragment3.context);
					if (clipText6 != null) {
						Matrix pastedMatrix = Matrix.parse(matrixInverseFragment3.context, clipText6);
						if (pastedMatrix != null) {
							int size = pastedMatrix.rows;
							// Non-square pastes are refused. Position 0 of dimensionSpinner
							// corresponds to size 2.
							if (size == pastedMatrix.columns) {
								matrixInverseFragment3.size = size;
								matrixInverseFragment3.dimensionSpinner.setSelection(size - 2);
								try {
									for (int row = 0; row < matrixInverseFragment3.size; row++) {
										for (int col = 0; col < matrixInverseFragment3.size; col++) {
											matrixInverseFragment3.matrixInputs[row][col].setText(ViewUtils.formatCell(((double[][]) pastedMatrix.data)[row][col]));
										}
									}
									return true;
								} catch (Exception e) {
								}
							}
						}
					}
					ViewUtils.showToast(matrixInverseFragment3.context, resources6.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
			default:
				int itemId7 = menuItem.getItemId();
				if (itemId7 == R.id.action_popup_clean) {
					MatrixMultiplyByKFragment matrixMultiplyByKFragment = (MatrixMultiplyByKFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					for (int row = 0; row < matrixMultiplyByKFragment.inputMatrix.length; row++) {
						int col = 0;
						while (true) {
							TextInputEditText[][] inputs = matrixMultiplyByKFragment.inputMatrix;
							if (col >= inputs[0].length) {
								break;
							}
							inputs[row][col].setText("");
							col++;
						}
					}
					matrixMultiplyByKFragment.showResult(null);
					matrixMultiplyByKFragment.formulaText = "";
					matrixMultiplyByKFragment.clearErrors();
					matrixMultiplyByKFragment.inputMatrix[0][0].requestFocus();
				} else if (itemId7 == R.id.action_popup_copy) {
					MatrixMultiplyByKFragment matrixMultiplyByKFragment2 = (MatrixMultiplyByKFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					double[][] values = new double[matrixMultiplyByKFragment2.rows][matrixMultiplyByKFragment2.columns];
					for (int row = 0; row < matrixMultiplyByKFragment2.rows; row++) {
						for (int col = 0; col < matrixMultiplyByKFragment2.columns; col++) {
							try {
								values[row][col] = NumberParser.parse(matrixMultiplyByKFragment2.inputMatrix[row][col]);
							} catch (NumberFormatException | NullPointerException e) {
								ViewUtils.showToast(matrixMultiplyByKFragment2.context, matrixMultiplyByKFragment2.z().getString(R.string.error_clipboard_copy_fail_empty));
								return true;
							}
						}
					}
					ViewUtils.copyToClipboard(matrixMultiplyByKFragment2.context, new Matrix(values).serialize());
				} else if (itemId7 == R.id.action_popup_paste) {
					MatrixMultiplyByKFragment matrixMultiplyByKFragment3 = (MatrixMultiplyByKFragment) ((ClickDispatcher) ((d_2) this.target).b).target;
					Resources resources7 = matrixMultiplyByKFragment3.context.getResources();
					String clipText7 = ViewUtils.readClipboard(matrixMultiplyByKFragment3.context);
					if (clipText7 != null) {
						Matrix pastedMatrix = Matrix.parse(matrixMultiplyByKFragment3.context, clipText7);
						if (pastedMatrix != null) {
							int rows = pastedMatrix.rows;
							matrixMultiplyByKFragment3.rows = rows;
							int columns = pastedMatrix.columns;
							matrixMultiplyByKFragment3.columns = columns;
							// Row and column spinners are offset by one, so position 0 means a
							// single row or column.
							matrixMultiplyByKFragment3.rowsSpinner.setSelection(rows - 1);
							matrixMultiplyByKFragment3.columnsSpinner.setSelection(matrixMultiplyByKFragment3.columns - 1);
							try {
								for (int row = 0; row < matrixMultiplyByKFragment3.rows; row++) {
									for (int col = 0; col < matrixMultiplyByKFragment3.columns; col++) {
										matrixMultiplyByKFragment3.inputMatrix[row][col].setText(ViewUtils.formatCell(((double[][]) pastedMatrix.data)[row][col]));
									}
								}
								return true;
							} catch (Exception e) {
							}
						}
					}
					ViewUtils.showToast(matrixMultiplyByKFragment3.context, resources7.getString(R.string.error_clipboard_past_fail));
				} else {
					return false;
				}
				return true;
		}
	}
	@Override
	public final int p(Object obj) {
		// findBestMatch uses this value as the font weight.
		return ((i0.h_2) obj).c;
	}
	@Override
	public final boolean q(Object obj) {
		// findBestMatch uses this flag as italic.
		return ((i0.h_2) obj).d;
	}
	// Scores each candidate by weight distance and italic mismatch; the lowest score wins.
	public static Object findBestMatch(Object[] candidates, int style, d0.o_2 extractor) {
		int targetWeight = (style & 1) == 0 ? 400 : 700;
		boolean italic = (style & 2) != 0;
		Object best = null;
		int bestScore = Integer.MAX_VALUE;
		for (Object candidate : candidates) {
			// Weight distance is doubled so an italic mismatch (+1) only breaks ties between equal
			// weights. For style 1 the target is 700: weight 600 italic scores 100*2+1 = 201,
			// weight 700 upright scores 0. Ties keep the earlier candidate, and an empty array
			// returns null.
			int score = (Math.abs(extractor.p(candidate) - targetWeight) * 2) + (extractor.q(candidate) == italic ? 0 : 1);
			if (best == null || bestScore > score) {
				best = candidate;
				bestScore = score;
			}
		}
		return best;
	}
	/**
	 * The font is written to a temporary file from a6.n_2.F. No file, a failed copy, or a
	 * RuntimeException from createFromFile all yield null, and the finally block deletes the file
	 * on every path.
	 */
	public Typeface createFromInputStream(Context context, InputStream inputStream) {
		File file = a6.n_2.F(context);
		if (file == null) {
			return null;
		}
		try {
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
	/**
	 * This follows the same temporary-file steps as createFromInputStream, with the data copied
	 * from resource id instead of a stream.
	 */
	public Typeface createFromResources(Context context, Resources resources, int id, String path, int typefaceStyle) {
		File file = a6.n_2.F(context);
		if (file == null) {
			return null;
		}
		try {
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
		// A kind 8 wrapper supplies the extractor, so p() returns field c as the weight and q()
		// returns field d as the italic flag.
		return (i0.h_2) findBestMatch(fonts, style, new MultiCallback(8, this));
	}
	// Reads a 32-bit value and returns it as unsigned.
	public final long readUnsignedInt() {
		// The mask keeps the low 32 bits, so a stored 0xFFFFFFFF that getInt reads as -1 comes
		// back as 4294967295.
		return ((ByteBuffer) this.target).getInt() & 4294967295L;
	}
	/**
	 * Calling through Buffer keeps the call resolvable on runtimes whose ByteBuffer lacks the
	 * covariant position(int) override. A negative count, or one past the limit, throws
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
				// Only kind 10 has its own text form. Every other kind uses Object.toString.
				return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
			default:
				return super.toString();
		}
	}
	public Typeface createFromFontFamily(Context context, c0.f_2 family, Resources resources, int style) {
		d.a_2 extractor = new d.a_2(6, this);
		// An empty family.a gives no match, and then null is returned.
		c0.g_2 bestFont = (c0.g_2) findBestMatch(family.a, style, extractor);
		if (bestFont == null) {
			return null;
		}
		int resourceId = bestFont.f;
		String fileName = bestFont.a;
		Typeface typeface = d0.h_2.a.createFromResources(context, resources, resourceId, fileName, style);
		if (typeface != null) {
			// The typeface is cached only when it was created, under a key built from the resource
			// id, file name and style.
			String cacheKey = d0.h_2.b(resources, resourceId, fileName, 0, style);
			d0.h_2.b.b(cacheKey, typeface);
		}
		long nativeInstance = 0;
		if (typeface != null) {
			try {
				// The native handle is read from a non-public field. If that fails, it is logged,
				// the handle stays 0, and the family is not remembered.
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
	/**
	 * An empty font array returns null before any choice is made. If openInputStream throws
	 * IOException, null is returned and inputStream may still be null in the finally block.
	 */
	public Typeface createFromFontInfo(Context context, i0.h_2[] fonts, int style) {
		InputStream inputStream = null;
		if (fonts.length < 1) {
			return null;
		}
		i0.h_2 bestInfo = findBestInfo(style, fonts);
		try {
			inputStream = context.getContentResolver().openInputStream(bestInfo.a);
			// The stream is not closed here. The caller's finally passes it to a6.n_2.l.
			return createFromInputStream(context, inputStream);
		} catch (IOException e) {
			return null;
		} finally {
			a6.n_2.l(inputStream);
		}
	}
}
