/*
 * Once the animation it listens to ends, this listener runs one deferred action on a
 * MatrixMultiplyFragment, chosen by the action code fixed at construction. Code 0 multiplies the
 * matrices. Code 1 builds the formula choice list and hands it to the choice dialog. Code 2 opens
 * the info dialog. Any other code copies the last result.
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

public final class ArithmeticFormulaActionListener extends AnimatorListenerAdapter {

  public final MatrixMultiplyFragment fragment;
  public final int action;

  public ArithmeticFormulaActionListener(MatrixMultiplyFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    switch (action) {
      case 0: {
        fragment.multiplyMatrices();
        break;
      }
      case 1: {
        Resources res = fragment.activity.getResources();
        ArrayList<FormulaItem> formulaList = new ArrayList<>();
        // drawableIds and stringIds are read as parallel arrays. The loop is bounded by
        // drawableIds only, so stringIds must be at least as long.
        for (int i = 0; i < fragment.drawableIds.length; i++) {
          int id = fragment.drawableIds[i];
          String str = res.getString(fragment.stringIds[i]);
          formulaList.add(new FormulaItem(str, id));
        }
        ((FormulaActivity) fragment.formulaListener).showChoiceDialog(formulaList);
        break;
      }
      case 2: {
        ((FormulaActivity) fragment.activity).showInfoDialog();
        break;
      }
      default: {
        // A missing resultText, or an answer reading exactly "-", counts as no result, so the
        // failure message is shown instead of copying.
        if (fragment.resultText != null &&
            !fragment.resultText.getText().equals("-")) {
          ViewUtils.copyToClipboard(fragment.activity, fragment.lastResult);
        } else {
          Context ctx = fragment.activity;
          CommonUtils.showResourceString(ctx, R.string.error_clipboard_copy_fail, ctx);
        }
        break;
      }
    }
  }

}
