/*
 * Handles a view click according to a case number and the class of target. Case 1 copies and sends
 * the message stored for whichever dialog button was clicked, then sends the host handler a
 * message carrying whichButton. Case 2 collapses a toolbar's item. Case 25 swaps a fragment value
 * between 1 and 2. The default passes a navigation menu item to a presenter.
 */
package app.actionbar;

import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.e4_2;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.NavigationMenuItemView;

// Left out of the build (pom.xml excludes it; README): the parts of ClickDispatcher that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class ClickDispatcherLibraryParts {

            /**
             * The clicked view is matched by identity against each button in turn, and only the
             * first match that has a stored message is used.
             */
            case 1: {
                DialogButtonHost d = (DialogButtonHost) target;
                Message m = null;
                if (v == d.positiveButton && d.positiveMessage != null) {
                    // Message.obtain(Message) sends a fresh copy, so the stored message stays
                    // available for later clicks.
                    m = Message.obtain(d.positiveMessage);
                } else if (v == d.negativeButton && d.negativeMessage != null) {
                    m = Message.obtain(d.negativeMessage);
                } else if (v == d.neutralButton && d.neutralMessage != null) {
                    m = Message.obtain(d.neutralMessage);
                }

                if (m != null) {
                    m.sendToTarget();
                }

                // This message, with what 1 and whichButton, goes out on every click, even when no
                // button matched or no message was stored.
                d.handler.obtainMessage(1, d.whichButton)
                        .sendToTarget();
                break;
            }
            case 2: {
                Toolbar t = (Toolbar) target;
                e4_2 d = t.U;
                // When d is null, item stays null and the click does nothing.
                k.q_2 item = d == null ? null: d.j;

                if (item != null) {
                    item.collapseActionView();
                }
                break;
            }

            case 25: {
                k_2 fragment = (k_2) target;

                // Only the values 1 and 2 are swapped; any other value of f0 is left as it is. For
                // example, f0 == 2 leads to h0(1).
                if (fragment.f0 == 2)
                    fragment.h0(1);
                else if (fragment.f0 == 1)
                    fragment.h0(2);
                break;
            }
            default: {
                NavigationMenuItemView perform = (NavigationMenuItemView) v;
                s4.q_2 presenter = (s4.q_2) target;
                // presenter.m.f is set for the duration of the item handling and cleared once it
                // is done.
                if (presenter.m != null)
                    presenter.m.f = true;

                k.q_2 itemData = perform.getItemData();
                boolean result = presenter.k.q(itemData, presenter, 0);
                // result stays true only for a non-null, checkable item that presenter.k.q
                // accepted.
                if (itemData == null || !itemData.isCheckable() || !result) {
                    result = false;
                } else {
                    presenter.m.l(itemData);
                }

                if (presenter.m != null)
                    presenter.m.f = false;
                // presenter.l() runs only when that accepted, checkable case was taken.
                if (result) {
                    presenter.l();
                }
                break;
            }
}
