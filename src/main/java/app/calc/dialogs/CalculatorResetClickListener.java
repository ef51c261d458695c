/*
 * Handles calculator button clicks, and the mode picks the job. Mode 0 plays the click animation
 * on the calc, equation or copy button and passes the real work to an AnimationEndListener of mode
 * 0, 1 or 2. Modes 1 to 3 clear the first, second or third input, and mode 4 or any unlisted value
 * clears the result input. Each clearing mode zeroes the stored value and the result, empties the
 * field, calls showResult(null) and refresh, and then returns focus to that field.
 */
package app.calc.dialogs;

import android.view.View;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.util.ViewUtils;

public final class CalculatorResetClickListener implements View.OnClickListener {
    public final int mode;
    public final GameSettingsListener calculator;

    public CalculatorResetClickListener(GameSettingsListener calculator, int mode) {
        this.mode = mode;
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default:
            case 4:
                // The values are zeroed before showResult and refresh, so both run against the
                // cleared state.
                calculator.result = 0.0;
                calculator.resultInput.setText("");
                calculator.showResult(null);
                calculator.refresh();
                calculator.resultInput.requestFocus();
                break;

            case 0:
                int id = v.getId();
                // The view id picks the button; a view with any other id gets no animation, and
                // nothing happens.
                if(id == R.id.btn_calc) ViewUtils.animateClick(calculator.calcButton, new AnimationEndListener(this, 0));
                else if(id == R.id.imb_equation) ViewUtils.animateClick(calculator.equationButton, new AnimationEndListener(this, 1));
                else if(id == R.id.imb_copy) ViewUtils.animateClick(calculator.copyButton, new AnimationEndListener(this, 2));
                break;

            case 1:
                calculator.firstValue = 0.0;
                calculator.result = 0.0;
                calculator.firstInput.setText("");
                calculator.showResult(null);
                calculator.refresh();
                calculator.firstInput.requestFocus();
                break;
            case 2:
                calculator.secondValue = 0.0;
                calculator.result = 0.0;
                calculator.secondInput.setText("");
                calculator.showResult(null);
                calculator.refresh();
                calculator.secondInput.requestFocus();
                break;
            case 3:
                calculator.thirdValue = 0.0;
                calculator.result = 0.0;
                calculator.thirdInput.setText("");
                calculator.showResult(null);
                calculator.refresh();
                calculator.thirdInput.requestFocus();
                break;
        }
    }
}
