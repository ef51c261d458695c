package app.ads;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.seldemex.android.apps.arithmiumcalc.activities.BaseActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.GameActivity;
import br.com.seldemex.android.apps.arithmiumcalc.activities.MainActivity;

import textfield.InputPanel;
import textfield.OptionsPanel;
import textfield.PasswordToggle;

import app.calc.dialogs.CalcSelectDialog;
import app.base.GameResultFragment;

/**
 * Dispatches on the action code, and the target's type must match it: 0 BaseActivity, 1
 * BannerAdListener, 2 FormulaActivity, 3 MainActivity, 4 GameResultFragment, 5 InputPanel, 6
 * OptionsPanel. A mismatch throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;

    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                ((BaseActivity) target).openStorePage();
                break;
            }
            case 1: {
                ((BannerAdListener) target).activity.openStorePage();
                break;
            }
            case 2: {
                final FormulaActivity activity = (FormulaActivity) target;
                new CalcSelectDialog().i0(activity.j(), null);
                break;
            }
            case 3: {
                ((MainActivity) target).finish();
                break;
            }
            case 4: {
                ((GameActivity) ((GameResultFragment) target).resultListener).onBackPressed();
                break;
            }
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
    }
}
