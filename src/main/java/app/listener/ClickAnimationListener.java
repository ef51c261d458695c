package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.actionbar.ClickDispatcher;
import app.actionbar.MultiCallback;
import app.base.FormulaFragment;
import app.base.GameSettingsFragment;
import app.base.LearnListFragment;
import app.calc.dialogs.CalcSelectDialog;
import app.calc.dialogs.FormulaSelectDialog;
import app.calc.dialogs.GameModeDialog;
import app.calc.dialogs.MemoryDialogFragment;
import app.calc.dialogs.TrainingConfigDialogFragment;
import app.formula.DeterminantFragment;
import app.formula.LuDecompositionFragment;
import app.formula.MatrixAdjugateFragment;
import app.formula.MatrixCofactorFragment;
import app.formula.MatrixInverseFragment;
import app.formula.MatrixMinorFragment;
import app.formula.MatrixMultiplyByKFragment;
import app.formula.MatrixOppositeFragment;
import app.formula.MatrixPowerFragment;
import app.formula.MatrixRankFragment;
import app.formula.MatrixTraceFragment;
import app.formula.MatrixTransposeFragment;
import app.formula.MultiListener;
import app.formula.MultiSwitchListener;
import app.history.HistoryItem;
import app.util.ViewUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;
import br.com.seldemex.android.apps.arithmiumcalc.activities.GameActivity;

import popup.PopupMenuHandler;

/**
 * Runs an action when a click animation ends. It holds the actions of several screens; kind
 * picks the action and fixes the class that target must have.
 * <p>
 * Kinds 3 to 9 finish a tap on a dialog or list item: target is the dialog or list fragment, which
 * stored the tapped index before the animation started. Kinds 10 to 21 open the clean / copy /
 * paste popup of a single-matrix formula page: target is the page's ClickDispatcher, and the popup's
 * item listener gets this object as its target.
 */
public final class ClickAnimationListener extends AnimatorListenerAdapter {

    public final int kind;
    /**
     * The object the action works on: a dialog, a list fragment or a ClickDispatcher (see kind).
     */
    public final Object target;

    public ClickAnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 3: {
                // Calculator picker: the host opens the chosen calculator.
                CalcSelectDialog dialog = (CalcSelectDialog) target;
                dialog.listener.onCalcSelected(dialog.selectedIndex);
                dialog.dismiss();
                break;
            }
            case 4: {
                // Formula variant picker: the host switches its page to the chosen variant.
                FormulaSelectDialog dialog = (FormulaSelectDialog) target;
                dialog.listener.onFormulaSelected(dialog.selectedIndex);
                dialog.dismiss();
                break;
            }
            case 5: {
                // Game mode picker: mode holds the id of the tapped image.
                GameModeDialog dialog = (GameModeDialog) target;
                if (dialog.selectedViewId == R.id.imv_training) {
                    // Training first asks for the table to practise.
                    TrainingConfigDialogFragment training = new TrainingConfigDialogFragment();
                    Bundle args = new Bundle();
                    args.putInt("arg_operation", dialog.simulatedOperation);
                    training.setArguments(args);
                    training.show(dialog.getParentFragmentManager(), null);
                } else if (dialog.selectedViewId == R.id.imv_challenge || dialog.selectedViewId == R.id.imv_endless) {
                    Intent intent = new Intent(dialog.requireContext(), GameActivity.class);
                    // 2 is the timed challenge, 3 the endless game.
                    intent.putExtra("arg_game_mode", dialog.selectedViewId == R.id.imv_challenge ? 2 : 3);
                    intent.putExtra("arg_game_operation", dialog.simulatedOperation);
                    dialog.startActivity(intent);
                }
                dialog.dismiss();
                break;
            }
            case 6: {
                // Memory: the chosen slot's value goes to the clipboard, in the text form that
                // the operand popups paste (an empty slot holds its kind's zero value).
                MemoryDialogFragment dialog = (MemoryDialogFragment) target;
                HistoryItem item = (HistoryItem) dialog.memoryList.get(dialog.selectedIndex);
                ViewUtils.copyToClipboard(dialog.context, item.value);
                dialog.dismiss();
                break;
            }
            case 7: {
                // Games list: the host opens the game mode picker for the tapped operation.
                GameSettingsFragment fragment = (GameSettingsFragment) target;
                fragment.optionListener.onGameOptionClick(fragment.position);
                break;
            }
            case 8: {
                // Lessons list: the host opens the tapped lesson.
                LearnListFragment fragment = (LearnListFragment) target;
                fragment.listener.onLearnOptionClick(fragment.position);
                break;
            }
            case 9: {
                // Formulas list: the host opens the tapped formula page.
                FormulaFragment fragment = (FormulaFragment) target;
                fragment.listener.onOptionClick(fragment.selectedPosition);
                break;
            }
            case 10: {
                MatrixAdjugateFragment fragment = (MatrixAdjugateFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.matrixButton);
                popup.setOnMenuItemClickListener(new MultiCallback(26, this));
                popup.show();
                break;
            }
            case 11: {
                MatrixCofactorFragment fragment = (MatrixCofactorFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.activity, fragment.varMatrixButton);
                popup.setOnMenuItemClickListener(new PopupMenuHandler(22, this));
                popup.show();
                break;
            }
            case 12: {
                LuDecompositionFragment fragment = (LuDecompositionFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.matrixAButton);
                popup.setOnMenuItemClickListener(new MultiCallback(27, this));
                popup.show();
                break;
            }
            case 13: {
                DeterminantFragment fragment = (DeterminantFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.varMatrixButton);
                popup.setOnMenuItemClickListener(new PopupMenuHandler(23, this));
                popup.show();
                break;
            }
            case 14: {
                MatrixInverseFragment fragment = (MatrixInverseFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.matrixVarButton);
                popup.setOnMenuItemClickListener(new MultiCallback(28, this));
                popup.show();
                break;
            }
            case 15: {
                MatrixMinorFragment fragment = (MatrixMinorFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.varMatrixButton);
                popup.setOnMenuItemClickListener(new PopupMenuHandler(24, this));
                popup.show();
                break;
            }
            case 16: {
                MatrixMultiplyByKFragment fragment = (MatrixMultiplyByKFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.activity, fragment.matrixAButton);
                // MultiCallback's default kind is the k times A page.
                popup.setOnMenuItemClickListener(new MultiCallback(29, this));
                popup.show();
                break;
            }
            case 17: {
                MatrixOppositeFragment fragment = (MatrixOppositeFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.varMatrixButton);
                popup.setOnMenuItemClickListener(new PopupMenuHandler(26, this));
                popup.show();
                break;
            }
            case 18: {
                MatrixPowerFragment fragment = (MatrixPowerFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.matrixAButton);
                popup.setOnMenuItemClickListener(new MultiListener(1, this));
                popup.show();
                break;
            }
            case 19: {
                MatrixRankFragment fragment = (MatrixRankFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.matrixAButton);
                popup.setOnMenuItemClickListener(new PopupMenuHandler(27, this));
                popup.show();
                break;
            }
            case 20: {
                MatrixTraceFragment fragment = (MatrixTraceFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.matrixButton);
                popup.setOnMenuItemClickListener(new MultiListener(4, this));
                popup.show();
                break;
            }
            case 21: {
                MatrixTransposeFragment fragment = (MatrixTransposeFragment) ((ClickDispatcher) target).target;
                PopupMenu popup = createPopup(fragment.context, fragment.matrixButton);
                popup.setOnMenuItemClickListener(new MultiSwitchListener(0, this));
                popup.show();
                break;
            }
        }
    }

    /**
     * The clean / copy / paste popup of a matrix operand, anchored at its button.
     */
    private static PopupMenu createPopup(Context context, View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenuInflater().inflate(R.menu.menu_formula_popup, popup.getMenu());
        return popup;
    }
}
