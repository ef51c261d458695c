package app.formula;

import android.view.View;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.base.BaseFragment;
import app.util.ViewUtils;

/**
 * OnLongClickListener that shows a tooltip for the copy and vector buttons of the
 * {@link RuleOfThreeCompoundFragment}, {@link RuleOfThreeSimpleFragment},
 * {@link VectorFormulaFragment} and {@link FormulaVector3dFragment} classes.<br>
 * <br>
 */
public final class LongClickCopyListener implements View.OnLongClickListener {
    public final BaseFragment owner;
    /**
     * mode fixes the owner's type: 0 is RuleOfThreeCompoundFragment, 1 is
     * RuleOfThreeSimpleFragment, 2 is VectorFormulaFragment and any other value is
     * FormulaVector3dFragment. A mismatched owner makes the cast throw ClassCastException.
     */
    public final int mode;

    /**
     * Constructor for the Internal Dispatcher class.
     *
     * @param owner            the "parent" fragment
     * @param mode              the case code as an int for switching the correct code
     */
    public LongClickCopyListener(final BaseFragment owner, final int mode) {
        this.mode = mode;
        this.owner  = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        // false leaves long clicks on views this mode does not handle unconsumed.
        boolean result = false;
        return switch (this.mode) {
            case 0 -> {
                if (v.getId() == R.id.imb_copy) {
                    RuleOfThreeCompoundFragment that = (RuleOfThreeCompoundFragment) this.owner;
                    ViewUtils.showMessage(that.context, that.getResources().getString(R.string.system_copy));
                    // After the tooltip, true consumes the long click.
                    result = true;
                }
                yield result;
            }
            case 1 -> {
                if (v.getId() == R.id.imb_copy) {
                    RuleOfThreeSimpleFragment that = (RuleOfThreeSimpleFragment) this.owner;
                    ViewUtils.showMessage(that.context, that.getResources().getString(R.string.system_copy));
                    result = true;
                }
                yield result;
            }
            case 2 -> {
                int id = v.getId();
                if (id == R.id.imb_copy) {
                    VectorFormulaFragment that = (VectorFormulaFragment) this.owner;
                    ViewUtils.showMessage(that.context, that.getResources().getString(R.string.system_copy));
                    yield true;
                } else if (id == R.id.imb_var_vector_2d_a || id == R.id.imb_var_vector_2d_b) {
                    VectorFormulaFragment that = (VectorFormulaFragment) this.owner;
                    ViewUtils.showMessage(that.context, that.getResources().getString(R.string.system_more));
                    yield true;
                }
                yield result;
            }
            default -> {
                int id = v.getId();
                if (id == R.id.imb_copy) {
                    FormulaVector3dFragment that = (FormulaVector3dFragment) this.owner;
                    ViewUtils.showMessage(that.context, that.getResources().getString(R.string.system_copy));
                    yield true;
                } else if (id == R.id.imb_var_vector_3d_a || id == R.id.imb_var_vector_3d_b) {
                    FormulaVector3dFragment that = (FormulaVector3dFragment) this.owner;
                    ViewUtils.showMessage(that.context, that.getResources().getString(R.string.system_more));
                    yield true;
                }
                yield result;
            }
        };
    }
}
