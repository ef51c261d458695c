/*
 * Wraps another KeyListener so that backspace and forward-delete presses go first to
 * DeleteKeyHandler, while every other call passes to the wrapped listener unchanged. When the
 * handler consumes a delete, the Editable's meta-key state is adjusted as after a keypress, and
 * the wrapped listener's onKeyDown is skipped.
 */
package app.widget;

import keys.DeleteKeyHandler;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.l_2;
import helpers.EmojiKeyHelper;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener keyListener;
    public final EmojiKeyHelper emojiHelper = new EmojiKeyHelper(14);

    public EmojiKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.keyListener.clearMetaKeyState(view, editable, i);
    }

    @Override
    public final int getInputType() {
        return this.keyListener.getInputType();
    }

    @Override 
    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        this.emojiHelper.getClass();
        Object unused = l_2.i;
        boolean handled;
        // KEYCODE_DEL passes false and KEYCODE_FORWARD_DEL passes true, so the flag tells the two
        // keys apart. Any other key code leaves handled false and falls through to the wrapped
        // listener.
        if (i == KeyEvent.KEYCODE_DEL) {
            handled = DeleteKeyHandler.handleDelete(editable, keyEvent, false);
        } else if (i == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = DeleteKeyHandler.handleDelete(editable, keyEvent, true);
        } else {
            handled = false;
        }
        // This runs only for a consumed delete, so a one-shot modifier state is cleared after it
        // just as after a typed key.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        return handled || this.keyListener.onKeyDown(view, editable, i, keyEvent);
    }

    @Override 
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.keyListener.onKeyOther(view, editable, keyEvent);
    }

    @Override 
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.keyListener.onKeyUp(view, editable, i, keyEvent);
    }
}
