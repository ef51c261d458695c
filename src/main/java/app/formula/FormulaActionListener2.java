/*
 * Runs one follow-up action for a formula fragment when a button's click animation ends, with the
 * action fixed by the int given at construction. Code 0 computes the result, 1 builds a
 * FormulaItem list and opens the activity's choice dialog, 2 opens the chalkboard with the result
 * text, and any other value copies the result. Every value is read from the fragment when the
 * animation ends, not when the listener is built, so it reflects the fragment's state at that
 * moment.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import app.html.CommonUtils;
import app.model.FormulaItem;
import app.util.ViewUtils;

import java.util.ArrayList;

public final class FormulaActionListener2 extends AnimatorListenerAdapter {
    public final int action;
    public final GpProductFormulaFragment2 fragment;
    
    public FormulaActionListener2(final GpProductFormulaFragment2 fragment,
                                  final int action){
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void onAnimationEnd(Animator animation) {
        switch(this.action){
            case 0:{
                fragment.computeResult();
            }break;
            case 1:{
                final Resources r = fragment.context.getResources();
                final ArrayList<FormulaItem> items = new ArrayList<>();
                // The loop length comes from drawableIds, and labelIds is read with the same
                // index. labelIds therefore needs at least as many entries, and each label pairs
                // with the drawable at its position.
                for(int i = 0; i < fragment.drawableIds.length; i++){
                    items.add(new FormulaItem(
                            r.getString(fragment.labelIds[i]),
                            fragment.drawableIds[i]));
                }
                ((FormulaActivity)fragment.listener)
                        .showChoiceDialog(items);
            }break;
            case 2:{
                ((FormulaActivity)fragment.context)
                        .openChalkboard(fragment.resultText);
            }break;
            default:{
                // A missing answer view, or one whose text equals "-", shows the copy-failure
                // string, and nothing reaches the clipboard.
                if(fragment.answerView == null
                        || fragment.answerView.getText().equals(
                                "-")){
                    CommonUtils.showResourceString(fragment.context, R.string.error_clipboard_copy_fail,
                            fragment.context);
                }
                else{
                    ViewUtils.copyToClipboard(fragment.context,
                            ViewUtils.formatNumber(fragment.resultValue));
                }
            }
        }
    }
}
