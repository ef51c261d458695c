/*
 * Runs the deferred work for GpMeanFormulaFragment's buttons once their click animation ends,
 * chosen by the action code: 0 calculate, 1 formula choice, 2 chalkboard, any other copy. Action 1
 * pairs drawableIds with labelIds to build the choice list for the host activity. Action 2 opens
 * the chalkboard with the HTML steps from the last calculation. The copy action copies the numeric
 * result only while an answer is shown.
 */
package app.formula;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

import java.util.ArrayList;

import app.html.CommonUtils;

import app.util.ViewUtils;

import app.model.FormulaItem;

public final class GpMeanActionListener extends AnimatorListenerAdapter {

  public final GpMeanFormulaFragment fragment;
  public final int action;

  public GpMeanActionListener(GpMeanFormulaFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    switch (action) {
      case 0: {
        fragment.calculate();
        break;
      }
      case 1: {
        Resources res = fragment.context.getResources();
        ArrayList<FormulaItem> formulaList = new ArrayList<>();
        // drawableIds and labelIds are parallel arrays, so item i pairs the mode-i image with the
        // mode-i label.
        for (int i = 0; i < fragment.drawableIds.length; i++) {
          int id = fragment.drawableIds[i];
          String str = res.getString(fragment.labelIds[i]);
          formulaList.add(new FormulaItem(str, id));
        }
        ((FormulaActivity) fragment.listener).showChoiceDialog(formulaList);
        break;
      }
      case 2: {
        ((FormulaActivity) fragment.context).openChalkboard(fragment.resultFormula);
        break;
      }
      default: {
        // showResult(null) writes "-", so this test copies only when a result is on screen.
        if (fragment.answerText != null &&
            !fragment.answerText.getText().equals("-")) {
          // The copied text is formatNumber(result), without the "±" that mode 0 puts in front of
          // the shown answer.
          ViewUtils.copyToClipboard(fragment.context, ViewUtils.formatNumber(fragment.result));
        } else {
          Context ctx = fragment.context;
          CommonUtils.showResourceString(ctx, R.string.error_clipboard_copy_fail, ctx);
        }
        break;
      }
    }
  }

}
