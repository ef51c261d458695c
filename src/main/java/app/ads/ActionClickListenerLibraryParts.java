package app.ads;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import textfield.InputPanel;
import textfield.OptionsPanel;
import textfield.PasswordToggle;

// Left out of the build (pom.xml excludes it; README): the parts of ActionClickListener that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class ActionClickListenerLibraryParts {

            case 5: {
                // Clears the text and refreshes the panel. Nothing happens when there is no input
                // field.
                final InputPanel self = (InputPanel) target;
                final EditText input = self.input;
                if (input != null) {
                    final Editable text = input.getText();
                    if (text != null) {
                        text.clear();
                    }
                    self.refresh();
                }
                break;
            }
            case 6: {
                ((OptionsPanel) target).toggle();
                break;
            }
            // Every other action code is treated as a PasswordToggle target.
            default: {
                final PasswordToggle self = (PasswordToggle) target;
                final TextView input = self.textView;
                if (input != null) {
                    // Saved so the cursor can be put back after the transformation method is
                    // swapped.
                    final int selection = input.getSelectionEnd();
                    final boolean visible;
                    {
                        final TextView textView = self.textView;
                        // True while the text is masked. Masked text becomes plain, and plain text
                        // becomes masked.
                        visible = textView != null && textView.getTransformationMethod() instanceof PasswordTransformationMethod;
                    }
                    final TransformationMethod method;
                    if (visible) {
                        method = null;
                    } else {
                        method = PasswordTransformationMethod.getInstance();
                    }
                    self.textView.setTransformationMethod(method);
                    // A negative selection end means there is no cursor to restore.
                    if (selection >= 0) {
                        self.textView.setSelection(selection);
                    }
                    self.refresh();
                }
                break;
            }
}
