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
 * Long-click handler shared by many screens. type picks the fragment class that the stored
 * fragment is cast to, and the pressed view id picks which string is passed along. type and
 * fragment must match, or the cast throws ClassCastException on the first long click.
 */
public final class CopyLongClickListener implements View.OnLongClickListener {

    /**
     * Cases run from 0 to 28. Any other value, negatives included, falls to the default branch and
     * is treated as a MatrixTransposeFragment.
     */
    public final int               type;
    /**
     * Must be an instance of the class that type selects. It is kept for the listener's whole
     * lifetime.
     */
    public final androidx.fragment.app.s fragment;

    /**
     * Nothing is checked here. A null fragment passes the casts and fails with
     * NullPointerException when its field is read.
     */
    public CopyLongClickListener(final int type, final androidx.fragment.app.s fragment) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(final View view) {
        switch (type) {
            case 0:
                // Type 0 ignores which view was pressed. It always copies resultText and then
                // consumes the click.
                GameResultListener resultListener = (GameResultListener) fragment;
                ViewUtils.copyToClipboard(resultListener.resultText, resultListener.z().getString(R.string.system_copy));
                return true;
            case 1:
                // On the single-button formula screens only imb_copy copies. Any other view is
                // consumed and nothing is copied.
                if (view.getId() == R.id.imb_copy) {
                    GeneralTermFragment generalTermFragment = (GeneralTermFragment) fragment;
                    // The copied data comes from the fragment's context field, not from the
                    // pressed view. Every button on a screen therefore copies the same data, and
                    // only the string argument differs.
                    ViewUtils.copyToClipboard(generalTermFragment.context, generalTermFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                // Reached only after a copy, leaving the long click unconsumed.
                return false;
            case 2:
                if (view.getId() == R.id.imb_copy) {
                    MeanFormulaFragment meanFormulaFragment = (MeanFormulaFragment) fragment;
                    ViewUtils.copyToClipboard(meanFormulaFragment.context, meanFormulaFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // Complex screens also answer the z1 and z2 variable buttons. Those pass the
            // system_more string, while imb_copy passes system_copy.
            case 3:
                if (view.getId() == R.id.imb_copy) {
                    ComplexAlgebraicFragment complexAlgebraicFragment = (ComplexAlgebraicFragment) fragment;
                    ViewUtils.copyToClipboard(complexAlgebraicFragment.context, complexAlgebraicFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_complex_algebraic_z1 || view.getId() == R.id.imb_var_complex_algebraic_z2) {
                    ComplexAlgebraicFragment complexAlgebraicFragment = (ComplexAlgebraicFragment) fragment;
                    ViewUtils.copyToClipboard(complexAlgebraicFragment.context, complexAlgebraicFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Same three-way split as type 3, using the polar variable buttons.
            case 4:
                if (view.getId() == R.id.imb_copy) {
                    ComplexPolarFragment complexPolarFragment = (ComplexPolarFragment) fragment;
                    ViewUtils.copyToClipboard(complexPolarFragment.context, complexPolarFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_complex_polar_z1 || view.getId() == R.id.imb_var_complex_polar_z2) {
                    ComplexPolarFragment complexPolarFragment = (ComplexPolarFragment) fragment;
                    ViewUtils.copyToClipboard(complexPolarFragment.context, complexPolarFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Types 5 to 13 follow the single-button pattern of type 1, each with its own fragment
            // class.
            case 5:
                if (view.getId() == R.id.imb_copy) {
                    Equ1DegreeFormulaFragment equ1DegreeFormulaFragment = (Equ1DegreeFormulaFragment) fragment;
                    ViewUtils.copyToClipboard(equ1DegreeFormulaFragment.context, equ1DegreeFormulaFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            case 6:
                if (view.getId() == R.id.imb_copy) {
                    GcdFragment gcdFragment = (GcdFragment) fragment;
                    ViewUtils.copyToClipboard(gcdFragment.context, gcdFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            case 7:
                if (view.getId() == R.id.imb_copy) {
                    FormulaGeneralTermFragment formulaGeneralTermFragment = (FormulaGeneralTermFragment) fragment;
                    ViewUtils.copyToClipboard(formulaGeneralTermFragment.context, formulaGeneralTermFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            case 8:
                if (view.getId() == R.id.imb_copy) {
                    GpLimitSumFragment gpLimitSumFragment = (GpLimitSumFragment) fragment;
                    ViewUtils.copyToClipboard(gpLimitSumFragment.context, gpLimitSumFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            case 9:
                if (view.getId() == R.id.imb_copy) {
                    GpMeanFormulaFragment gpMeanFormulaFragment = (GpMeanFormulaFragment) fragment;
                    ViewUtils.copyToClipboard(gpMeanFormulaFragment.context, gpMeanFormulaFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            case 10:
                if (view.getId() == R.id.imb_copy) {
                    GeometricSumFragment geometricSumFragment = (GeometricSumFragment) fragment;
                    ViewUtils.copyToClipboard(geometricSumFragment.context, geometricSumFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            case 11:
                if (view.getId() == R.id.imb_copy) {
                    GpProductFormulaFragment gpProductFormulaFragment = (GpProductFormulaFragment) fragment;
                    ViewUtils.copyToClipboard(gpProductFormulaFragment.context, gpProductFormulaFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            case 12:
                if (view.getId() == R.id.imb_copy) {
                    GpProductFormulaFragment2 gpProductFormulaFragment2 = (GpProductFormulaFragment2) fragment;
                    ViewUtils.copyToClipboard(gpProductFormulaFragment2.context, gpProductFormulaFragment2.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            case 13:
                if (view.getId() == R.id.imb_copy) {
                    LcmFormulaFragment lcmFormulaFragment = (LcmFormulaFragment) fragment;
                    ViewUtils.copyToClipboard(lcmFormulaFragment.context, lcmFormulaFragment.z().getString(R.string.system_copy));
                } else {
                    return true;
                }
                return false;
            // The matrix types 14, 22, 26 and 27 accept both imb_var_matrix_a and imb_var_matrix_b
            // as variable buttons. The other matrix types accept only imb_var_matrix_a.
            case 14:
                if (view.getId() == R.id.imb_copy) {
                    MatrixAddSubFragment matrixAddSubFragment = (MatrixAddSubFragment) fragment;
                    ViewUtils.copyToClipboard(matrixAddSubFragment.context, matrixAddSubFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a || view.getId() == R.id.imb_var_matrix_b) {
                    MatrixAddSubFragment matrixAddSubFragment = (MatrixAddSubFragment) fragment;
                    ViewUtils.copyToClipboard(matrixAddSubFragment.context, matrixAddSubFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 15:
                if (view.getId() == R.id.imb_copy) {
                    MatrixAdjugateFragment matrixAdjugateFragment = (MatrixAdjugateFragment) fragment;
                    ViewUtils.copyToClipboard(matrixAdjugateFragment.context, matrixAdjugateFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixAdjugateFragment matrixAdjugateFragment = (MatrixAdjugateFragment) fragment;
                    ViewUtils.copyToClipboard(matrixAdjugateFragment.context, matrixAdjugateFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 16:
                if (view.getId() == R.id.imb_copy) {
                    MatrixCofactorFragment matrixCofactorFragment = (MatrixCofactorFragment) fragment;
                    ViewUtils.copyToClipboard(matrixCofactorFragment.context, matrixCofactorFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixCofactorFragment matrixCofactorFragment = (MatrixCofactorFragment) fragment;
                    ViewUtils.copyToClipboard(matrixCofactorFragment.context, matrixCofactorFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Type 17 has no imb_copy branch. A long click on imb_copy reaches the final else, is
            // consumed and copies nothing. Only the matrix A button copies here.
            case 17:
                if (view.getId() == R.id.imb_var_matrix_a) {
                    LuDecompositionFragment luDecompositionFragment = (LuDecompositionFragment) fragment;
                    ViewUtils.copyToClipboard(luDecompositionFragment.context, luDecompositionFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 18:
                if (view.getId() == R.id.imb_copy) {
                    DeterminantFragment determinantFragment = (DeterminantFragment) fragment;
                    ViewUtils.copyToClipboard(determinantFragment.context, determinantFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    DeterminantFragment determinantFragment = (DeterminantFragment) fragment;
                    ViewUtils.copyToClipboard(determinantFragment.context, determinantFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 19:
                if (view.getId() == R.id.imb_copy) {
                    MatrixInverseFragment matrixInverseFragment = (MatrixInverseFragment) fragment;
                    ViewUtils.copyToClipboard(matrixInverseFragment.context, matrixInverseFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixInverseFragment matrixInverseFragment = (MatrixInverseFragment) fragment;
                    ViewUtils.copyToClipboard(matrixInverseFragment.context, matrixInverseFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 20:
                if (view.getId() == R.id.imb_copy) {
                    MatrixMinorFragment matrixMinorFragment = (MatrixMinorFragment) fragment;
                    ViewUtils.copyToClipboard(matrixMinorFragment.context, matrixMinorFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixMinorFragment matrixMinorFragment = (MatrixMinorFragment) fragment;
                    ViewUtils.copyToClipboard(matrixMinorFragment.context, matrixMinorFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 21:
                if (view.getId() == R.id.imb_copy) {
                    MatrixMultiplyByKFragment matrixMultiplyByKFragment = (MatrixMultiplyByKFragment) fragment;
                    ViewUtils.copyToClipboard(matrixMultiplyByKFragment.context, matrixMultiplyByKFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixMultiplyByKFragment matrixMultiplyByKFragment = (MatrixMultiplyByKFragment) fragment;
                    ViewUtils.copyToClipboard(matrixMultiplyByKFragment.context, matrixMultiplyByKFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 22:
                if (view.getId() == R.id.imb_copy) {
                    MatrixMultiplyFragment matrixMultiplyFragment = (MatrixMultiplyFragment) fragment;
                    ViewUtils.copyToClipboard(matrixMultiplyFragment.context, matrixMultiplyFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a || view.getId() == R.id.imb_var_matrix_b) {
                    MatrixMultiplyFragment matrixMultiplyFragment = (MatrixMultiplyFragment) fragment;
                    ViewUtils.copyToClipboard(matrixMultiplyFragment.context, matrixMultiplyFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 23:
                if (view.getId() == R.id.imb_copy) {
                    MatrixOppositeFragment matrixOppositeFragment = (MatrixOppositeFragment) fragment;
                    ViewUtils.copyToClipboard(matrixOppositeFragment.context, matrixOppositeFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixOppositeFragment matrixOppositeFragment = (MatrixOppositeFragment) fragment;
                    ViewUtils.copyToClipboard(matrixOppositeFragment.context, matrixOppositeFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 24:
                if (view.getId() == R.id.imb_copy) {
                    MatrixPowerFragment matrixPowerFragment = (MatrixPowerFragment) fragment;
                    ViewUtils.copyToClipboard(matrixPowerFragment.context, matrixPowerFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixPowerFragment matrixPowerFragment = (MatrixPowerFragment) fragment;
                    ViewUtils.copyToClipboard(matrixPowerFragment.context, matrixPowerFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 25:
                if (view.getId() == R.id.imb_copy) {
                    MatrixRankFragment matrixRankFragment = (MatrixRankFragment) fragment;
                    ViewUtils.copyToClipboard(matrixRankFragment.context, matrixRankFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixRankFragment matrixRankFragment = (MatrixRankFragment) fragment;
                    ViewUtils.copyToClipboard(matrixRankFragment.context, matrixRankFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 26:
                if (view.getId() == R.id.imb_copy) {
                    MatrixAddSubFragment2 matrixAddSubFragment2 = (MatrixAddSubFragment2) fragment;
                    ViewUtils.copyToClipboard(matrixAddSubFragment2.context, matrixAddSubFragment2.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a || view.getId() == R.id.imb_var_matrix_b) {
                    MatrixAddSubFragment2 matrixAddSubFragment2 = (MatrixAddSubFragment2) fragment;
                    ViewUtils.copyToClipboard(matrixAddSubFragment2.context, matrixAddSubFragment2.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 27:
                if (view.getId() == R.id.imb_copy) {
                    MatrixSystemFragment matrixSystemFragment = (MatrixSystemFragment) fragment;
                    ViewUtils.copyToClipboard(matrixSystemFragment.context, matrixSystemFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a || view.getId() == R.id.imb_var_matrix_b) {
                    MatrixSystemFragment matrixSystemFragment = (MatrixSystemFragment) fragment;
                    ViewUtils.copyToClipboard(matrixSystemFragment.context, matrixSystemFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            case 28:
                if (view.getId() == R.id.imb_copy) {
                    MatrixTraceFragment matrixTraceFragment = (MatrixTraceFragment) fragment;
                    ViewUtils.copyToClipboard(matrixTraceFragment.context, matrixTraceFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixTraceFragment matrixTraceFragment = (MatrixTraceFragment) fragment;
                    ViewUtils.copyToClipboard(matrixTraceFragment.context, matrixTraceFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
            // Catches every type not listed above. A new screen therefore needs its own case
            // before this one, or its fragment is cast to MatrixTransposeFragment.
            default:
                if (view.getId() == R.id.imb_copy) {
                    MatrixTransposeFragment matrixTransposeFragment = (MatrixTransposeFragment) fragment;
                    ViewUtils.copyToClipboard(matrixTransposeFragment.context, matrixTransposeFragment.z().getString(R.string.system_copy));
                } else if (view.getId() == R.id.imb_var_matrix_a) {
                    MatrixTransposeFragment matrixTransposeFragment = (MatrixTransposeFragment) fragment;
                    ViewUtils.copyToClipboard(matrixTransposeFragment.context, matrixTransposeFragment.z().getString(R.string.system_more));
                } else {
                    return true;
                }
                return false;
        }
    }
}
