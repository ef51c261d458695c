/*
 * Once the animation ends, this listener runs one deferred action on a VectorFormulaFragment,
 * chosen by the action code. Code 0 calculates. Code 1 pairs operationIcons with operationTitles
 * into the choice list for the host's dialog. Code 2 opens the chalkboard with stepsText. Any
 * other code copies copyText while an answer is shown, and otherwise shows a copy-failure message.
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

public final class HarmonicFormulaActionListener extends AnimatorListenerAdapter {

  public final VectorFormulaFragment fragment;
  public final int action;

  public HarmonicFormulaActionListener(VectorFormulaFragment fragment, int action) {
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
        // operationIcons bounds the loop, so operationTitles must be at least as long; entry i
        // pairs the i-th icon and title.
        for (int i = 0; i < fragment.operationIcons.length; i++) {
          int id = fragment.operationIcons[i];
          String str = res.getString(fragment.operationTitles[i]);
          formulaList.add(new FormulaItem(str, id));
        }
        ((FormulaActivity) fragment.listener).showChoiceDialog(formulaList);
        break;
      }
      case 2: {
        ((FormulaActivity) fragment.context).openChalkboard(fragment.stepsText);
        break;
      }
      default: {
        // A null answerText, or an answer reading exactly "-", means no result, so the failure
        // message is shown instead of copying copyText.
        if (fragment.answerText != null &&
            !fragment.answerText.getText().equals("-")) {
          ViewUtils.copyToClipboard(fragment.context, fragment.copyText);
        } else {
          Context ctx = fragment.context;
          CommonUtils.showResourceString(ctx, R.string.error_clipboard_copy_fail, ctx);
        }
        break;
      }
    }
  }

}
