/*
 * Wraps an editor's InputConnection so that requests to delete text around the cursor go first to
 * EmojiKeyHelper, together with the view's current Editable. A request reaches the wrapped
 * connection only when the helper reports it did not handle it. When l_2.j is set and l_2.a().b()
 * returns 1, the constructor makes sure editorInfo has an extras Bundle and then passes it to that
 * instance's e.A.
 */
package app.widget;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.l_2;
import helpers.EmojiKeyHelper;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView editText;
    public final EmojiKeyHelper emojiHelper = new EmojiKeyHelper(13);

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        super(inputConnection, false);
        this.editText = editText;
        boolean loaded = false;
        boolean configured = l_2.j != null;
        if (configured) {
            l_2 compat = l_2.a();
            if (compat.b() == 1) {
                loaded = true;
            }
            if (loaded && editorInfo != null) {
                // An extras Bundle is created only when none exists, so entries the caller already
                // put there are kept.
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                compat.e.A(editorInfo);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int i, int i2) {
        Editable editableText = this.editText.getEditableText();
        this.emojiHelper.getClass();
        // The call short-circuits, so when the helper returns true the wrapped connection's own
        // deletion does not also run.
        return EmojiKeyHelper.handleDeleteSurroundingText(this, editableText, i, i2, false) || super.deleteSurroundingText(i, i2);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        Editable editableText = this.editText.getEditableText();
        this.emojiHelper.getClass();
        return EmojiKeyHelper.handleDeleteSurroundingText(this, editableText, i, i2, true) || super.deleteSurroundingTextInCodePoints(i, i2);
    }
}
