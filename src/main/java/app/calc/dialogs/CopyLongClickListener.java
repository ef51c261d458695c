/*
 * Shows a short message, system_copy or system_more, when a formula screen's copy button or
 * operand buttons are long-pressed, and tells Android whether the press was consumed. onLongClick
 * switches on the type fixed at construction, then tests the view id and casts the stored
 * fragment. It passes that fragment's context, hostContext or activity field, with the string from
 * its resources, to ViewUtils.showMessage. A press that shows a message returns false, and a press
 * on any other view returns true with nothing shown.
 */
package app.calc.dialogs;

import android.view.View;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import app.formula.ComplexAlgebraicFragment;
import app.formula.ComplexPolarFragment;
import app.formula.DeterminantFragment;
import app.formula.Equ1DegreeFormulaFragment;
import app.formula.FormulaGeneralTermFragment;
import app.formula.GcdFragment;
import app.formula.GeneralTermFragment;
import app.formula.GeometricSumFragment;
import app.formula.GpLimitSumFragment;
import app.formula.GpMeanFormulaFragment;
import app.formula.GpProductFormulaFragment;
import app.formula.GpProductFormulaFragment2;
import app.formula.LcmFormulaFragment;
import app.formula.LuDecompositionFragment;
import app.formula.MatrixAddSubFragment;
import app.formula.MatrixAddSubFragment2;
import app.formula.MatrixAdjugateFragment;
import app.formula.MatrixCofactorFragment;
import app.formula.MatrixInverseFragment;
import app.formula.MatrixMinorFragment;
import app.formula.MatrixMultiplyByKFragment;
import app.formula.MatrixMultiplyFragment;
import app.formula.MatrixOppositeFragment;
import app.formula.MatrixPowerFragment;
import app.formula.MatrixRankFragment;
import app.formula.MatrixSystemFragment;
import app.formula.MatrixTraceFragment;
import app.formula.MatrixTransposeFragment;
import app.formula.MeanFormulaFragment;
import app.util.ViewUtils;

/**
 * Long-click handler shared by many screens: it shows a short hint naming the pressed button. type
 * picks the fragment class that the stored fragment is cast to, and the pressed view id picks the
 * hint ("copy" for the copy button, "more" for the operand buttons). type and fragment must
 * match, or the cast throws ClassCastException on the first long click.
 */
public final class CopyLongClickListener implements View.OnLongClickListener {

    /**
     * Selects the switch case. Values 1 to 28 have their own case, and any other value, such as 0
     * or 29, falls to default, which expects a MatrixTransposeFragment.
     */
    public final int               type;
    /**
     * Held as a plain Fragment and cast inside each matching branch. Its getResources call needs
     * the fragment to be attached when the long press arrives.
     */
    public final androidx.fragment.app.Fragment fragment;

    /**
     * Nothing is validated here. A type that does not fit the fragment's class shows up only when
     * onLongClick reaches a cast.
     */
    public CopyLongClickListener(final int type, final androidx.fragment.app.Fragment fragment) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    /**
     * Each case tests imb_copy first and then that screen's operand ids. For example, type 14 with
     * imb_var_matrix_b shows the more string and returns false, while type 15 with the same id
     * matches nothing and returns true.
     */
    @Override
    public final boolean onLongClick(final View view) {
        switch (type) {
            case 1:
                // On the single-button formula screens only imb_copy shows a hint. Any other view
                // is consumed and nothing is shown.
                if (view.getId() == R.id.imb_copy) {
                    // The cast sits inside the imb_copy branch. With a mismatched fragment, type 1
                    // therefore throws only on a copy long-press, and long-presses on other views
                    // return before any cast.
                    GeneralTermFragment generalTermFragment = (GeneralTermFragment) fragment;
                    ViewUtils.showMessage(generalTermFragment.context, generalTermFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                // Reached only after the hint, leaving the long click unconsumed.
                return false;
            // Type 2 expects a MeanFormulaFragment. Only imb_copy gets a message, taken from that
            // fragment's resources and shown on its context field.
            case 2:
                if (view.getId() == R.id.imb_copy) {
                    MeanFormulaFragment meanFormulaFragment = (MeanFormulaFragment) fragment;
                    ViewUtils.showMessage(meanFormulaFragment.context, meanFormulaFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 3 is the first case with operand buttons. imb_copy shows the copy string, and
            // imb_var_complex_algebraic_z1 or z2 shows the more string. Both paths cast to
            // ComplexAlgebraicFragment and return false.
            case 3:
                if (view.getId() == R.id.imb_copy) {
                    ComplexAlgebraicFragment complexAlgebraicFragment = (ComplexAlgebraicFragment) fragment;
                    ViewUtils.showMessage(complexAlgebraicFragment.context, complexAlgebraicFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_complex_algebraic_z1 || view.getId() == R.id.imb_var_complex_algebraic_z2) {
                    ComplexAlgebraicFragment complexAlgebraicFragment = (ComplexAlgebraicFragment) fragment;
                    ViewUtils.showMessage(complexAlgebraicFragment.context, complexAlgebraicFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 4 mirrors type 3 for ComplexPolarFragment, matching the polar z1 and z2 ids in
            // place of the algebraic ones.
            case 4:
                if (view.getId() == R.id.imb_copy) {
                    ComplexPolarFragment complexPolarFragment = (ComplexPolarFragment) fragment;
                    ViewUtils.showMessage(complexPolarFragment.context, complexPolarFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_complex_polar_z1 || view.getId() == R.id.imb_var_complex_polar_z2) {
                    ComplexPolarFragment complexPolarFragment = (ComplexPolarFragment) fragment;
                    ViewUtils.showMessage(complexPolarFragment.context, complexPolarFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Types 5 to 13 are copy-only, like types 1 and 2. With type 5, a long press on
            // imb_copy shows the copy string through Equ1DegreeFormulaFragment.context and returns
            // false.
            case 5:
                if (view.getId() == R.id.imb_copy) {
                    Equ1DegreeFormulaFragment equ1DegreeFormulaFragment = (Equ1DegreeFormulaFragment) fragment;
                    ViewUtils.showMessage(equ1DegreeFormulaFragment.context, equ1DegreeFormulaFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 6 casts to GcdFragment. For any id other than imb_copy the cast is never
            // reached.
            case 6:
                if (view.getId() == R.id.imb_copy) {
                    GcdFragment gcdFragment = (GcdFragment) fragment;
                    ViewUtils.showMessage(gcdFragment.context, gcdFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 7 casts to FormulaGeneralTermFragment, a different class from the
            // GeneralTermFragment used by type 1, so the two type values cannot be swapped.
            case 7:
                if (view.getId() == R.id.imb_copy) {
                    FormulaGeneralTermFragment formulaGeneralTermFragment = (FormulaGeneralTermFragment) fragment;
                    ViewUtils.showMessage(formulaGeneralTermFragment.context, formulaGeneralTermFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 8 casts to GpLimitSumFragment for its copy message.
            case 8:
                if (view.getId() == R.id.imb_copy) {
                    GpLimitSumFragment gpLimitSumFragment = (GpLimitSumFragment) fragment;
                    ViewUtils.showMessage(gpLimitSumFragment.context, gpLimitSumFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 9 casts to GpMeanFormulaFragment for its copy message.
            case 9:
                if (view.getId() == R.id.imb_copy) {
                    GpMeanFormulaFragment gpMeanFormulaFragment = (GpMeanFormulaFragment) fragment;
                    ViewUtils.showMessage(gpMeanFormulaFragment.context, gpMeanFormulaFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 10 casts to GeometricSumFragment for its copy message.
            case 10:
                if (view.getId() == R.id.imb_copy) {
                    GeometricSumFragment geometricSumFragment = (GeometricSumFragment) fragment;
                    ViewUtils.showMessage(geometricSumFragment.context, geometricSumFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 11 is copy-only but differs from the other copy-only cases in the field it
            // hands to showMessage.
            case 11:
                if (view.getId() == R.id.imb_copy) {
                    GpProductFormulaFragment gpProductFormulaFragment = (GpProductFormulaFragment) fragment;
                    // GpProductFormulaFragment is read through hostContext rather than a context
                    // field, so that field must be set when the message is shown.
                    ViewUtils.showMessage(gpProductFormulaFragment.hostContext, gpProductFormulaFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 12 expects GpProductFormulaFragment2 and, unlike type 11, uses its context
            // field.
            case 12:
                if (view.getId() == R.id.imb_copy) {
                    GpProductFormulaFragment2 gpProductFormulaFragment2 = (GpProductFormulaFragment2) fragment;
                    ViewUtils.showMessage(gpProductFormulaFragment2.context, gpProductFormulaFragment2.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Type 13 is the last copy-only case and casts to LcmFormulaFragment.
            case 13:
                if (view.getId() == R.id.imb_copy) {
                    LcmFormulaFragment lcmFormulaFragment = (LcmFormulaFragment) fragment;
                    ViewUtils.showMessage(lcmFormulaFragment.context, lcmFormulaFragment.getResources().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Types 14 onward are matrix screens. Type 14 takes two operands, so both
            // imb_var_matrix_a and imb_var_matrix_b show the more string.
            case 14:
                if (view.getId() == R.id.imb_copy) {
                    MatrixAddSubFragment matrixAddSubFragment = (MatrixAddSubFragment) fragment;
                    ViewUtils.showMessage(matrixAddSubFragment.context, matrixAddSubFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a || view.getId() == R.id.imb_var_matrix_b) {
                    MatrixAddSubFragment matrixAddSubFragment = (MatrixAddSubFragment) fragment;
                    ViewUtils.showMessage(matrixAddSubFragment.context, matrixAddSubFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 15 has one operand. Only imb_var_matrix_a shows the more string, and a long
            // press on imb_var_matrix_b is consumed with nothing shown.
            case 15:
                if (view.getId() == R.id.imb_copy) {
                    MatrixAdjugateFragment matrixAdjugateFragment = (MatrixAdjugateFragment) fragment;
                    ViewUtils.showMessage(matrixAdjugateFragment.context, matrixAdjugateFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixAdjugateFragment matrixAdjugateFragment = (MatrixAdjugateFragment) fragment;
                    ViewUtils.showMessage(matrixAdjugateFragment.context, matrixAdjugateFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 16 follows the one-operand pattern but shows both messages on
            // MatrixCofactorFragment.activity instead of a context field.
            case 16:
                if (view.getId() == R.id.imb_copy) {
                    MatrixCofactorFragment matrixCofactorFragment = (MatrixCofactorFragment) fragment;
                    ViewUtils.showMessage(matrixCofactorFragment.activity, matrixCofactorFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixCofactorFragment matrixCofactorFragment = (MatrixCofactorFragment) fragment;
                    ViewUtils.showMessage(matrixCofactorFragment.activity, matrixCofactorFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 17 has no imb_copy branch. A long click on imb_copy reaches the final else, is
            // consumed and shows nothing. Only the matrix A button shows its hint here.
            case 17:
                if (view.getId() == R.id.imb_var_matrix_a) {
                    // The LuDecompositionFragment cast happens only for imb_var_matrix_a. A
                    // mismatched fragment under type 17 goes unnoticed until that button is
                    // long-pressed.
                    LuDecompositionFragment luDecompositionFragment = (LuDecompositionFragment) fragment;
                    ViewUtils.showMessage(luDecompositionFragment.context, luDecompositionFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 18 handles copy plus a single matrix A operand, both shown through
            // DeterminantFragment.context.
            case 18:
                if (view.getId() == R.id.imb_copy) {
                    DeterminantFragment determinantFragment = (DeterminantFragment) fragment;
                    ViewUtils.showMessage(determinantFragment.context, determinantFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    DeterminantFragment determinantFragment = (DeterminantFragment) fragment;
                    ViewUtils.showMessage(determinantFragment.context, determinantFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 19 repeats the one-operand pattern for MatrixInverseFragment.
            case 19:
                if (view.getId() == R.id.imb_copy) {
                    MatrixInverseFragment matrixInverseFragment = (MatrixInverseFragment) fragment;
                    ViewUtils.showMessage(matrixInverseFragment.context, matrixInverseFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixInverseFragment matrixInverseFragment = (MatrixInverseFragment) fragment;
                    ViewUtils.showMessage(matrixInverseFragment.context, matrixInverseFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 20 repeats the one-operand pattern for MatrixMinorFragment.
            case 20:
                if (view.getId() == R.id.imb_copy) {
                    MatrixMinorFragment matrixMinorFragment = (MatrixMinorFragment) fragment;
                    ViewUtils.showMessage(matrixMinorFragment.context, matrixMinorFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixMinorFragment matrixMinorFragment = (MatrixMinorFragment) fragment;
                    ViewUtils.showMessage(matrixMinorFragment.context, matrixMinorFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 21 is one-operand and, like type 16, shows its messages on the fragment's
            // activity field.
            case 21:
                if (view.getId() == R.id.imb_copy) {
                    MatrixMultiplyByKFragment matrixMultiplyByKFragment = (MatrixMultiplyByKFragment) fragment;
                    ViewUtils.showMessage(matrixMultiplyByKFragment.activity, matrixMultiplyByKFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixMultiplyByKFragment matrixMultiplyByKFragment = (MatrixMultiplyByKFragment) fragment;
                    ViewUtils.showMessage(matrixMultiplyByKFragment.activity, matrixMultiplyByKFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 22 is the only two-operand case that uses the activity field. Both matrix A and
            // matrix B show the more string.
            case 22:
                if (view.getId() == R.id.imb_copy) {
                    MatrixMultiplyFragment matrixMultiplyFragment = (MatrixMultiplyFragment) fragment;
                    ViewUtils.showMessage(matrixMultiplyFragment.activity, matrixMultiplyFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a || view.getId() == R.id.imb_var_matrix_b) {
                    MatrixMultiplyFragment matrixMultiplyFragment = (MatrixMultiplyFragment) fragment;
                    ViewUtils.showMessage(matrixMultiplyFragment.activity, matrixMultiplyFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 23 is one-operand for MatrixOppositeFragment.
            case 23:
                if (view.getId() == R.id.imb_copy) {
                    MatrixOppositeFragment matrixOppositeFragment = (MatrixOppositeFragment) fragment;
                    ViewUtils.showMessage(matrixOppositeFragment.context, matrixOppositeFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixOppositeFragment matrixOppositeFragment = (MatrixOppositeFragment) fragment;
                    ViewUtils.showMessage(matrixOppositeFragment.context, matrixOppositeFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 24 is one-operand for MatrixPowerFragment.
            case 24:
                if (view.getId() == R.id.imb_copy) {
                    MatrixPowerFragment matrixPowerFragment = (MatrixPowerFragment) fragment;
                    ViewUtils.showMessage(matrixPowerFragment.context, matrixPowerFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixPowerFragment matrixPowerFragment = (MatrixPowerFragment) fragment;
                    ViewUtils.showMessage(matrixPowerFragment.context, matrixPowerFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 25 is one-operand for MatrixRankFragment.
            case 25:
                if (view.getId() == R.id.imb_copy) {
                    MatrixRankFragment matrixRankFragment = (MatrixRankFragment) fragment;
                    ViewUtils.showMessage(matrixRankFragment.context, matrixRankFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixRankFragment matrixRankFragment = (MatrixRankFragment) fragment;
                    ViewUtils.showMessage(matrixRankFragment.context, matrixRankFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 26 is two-operand for MatrixAddSubFragment2, matched on the same matrix A and B
            // ids as type 14.
            case 26:
                if (view.getId() == R.id.imb_copy) {
                    MatrixAddSubFragment2 matrixAddSubFragment2 = (MatrixAddSubFragment2) fragment;
                    ViewUtils.showMessage(matrixAddSubFragment2.context, matrixAddSubFragment2.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a || view.getId() == R.id.imb_var_matrix_b) {
                    MatrixAddSubFragment2 matrixAddSubFragment2 = (MatrixAddSubFragment2) fragment;
                    ViewUtils.showMessage(matrixAddSubFragment2.context, matrixAddSubFragment2.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 27 is two-operand for MatrixSystemFragment, where matrix A or matrix B shows
            // the more string.
            case 27:
                if (view.getId() == R.id.imb_copy) {
                    MatrixSystemFragment matrixSystemFragment = (MatrixSystemFragment) fragment;
                    ViewUtils.showMessage(matrixSystemFragment.context, matrixSystemFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a || view.getId() == R.id.imb_var_matrix_b) {
                    MatrixSystemFragment matrixSystemFragment = (MatrixSystemFragment) fragment;
                    ViewUtils.showMessage(matrixSystemFragment.context, matrixSystemFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 28 is one-operand for MatrixTraceFragment.
            case 28:
                if (view.getId() == R.id.imb_copy) {
                    MatrixTraceFragment matrixTraceFragment = (MatrixTraceFragment) fragment;
                    ViewUtils.showMessage(matrixTraceFragment.context, matrixTraceFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixTraceFragment matrixTraceFragment = (MatrixTraceFragment) fragment;
                    ViewUtils.showMessage(matrixTraceFragment.context, matrixTraceFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Catches every type outside 1 to 28, such as 0, and treats the fragment as a
            // MatrixTransposeFragment. Such a type paired with any other fragment throws
            // ClassCastException on a copy or matrix A long press.
            default:
                if (view.getId() == R.id.imb_copy) {
                    MatrixTransposeFragment matrixTransposeFragment = (MatrixTransposeFragment) fragment;
                    ViewUtils.showMessage(matrixTransposeFragment.context, matrixTransposeFragment.getResources().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixTransposeFragment matrixTransposeFragment = (MatrixTransposeFragment) fragment;
                    ViewUtils.showMessage(matrixTransposeFragment.context, matrixTransposeFragment.getResources().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
        }
    }
}
