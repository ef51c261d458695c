/*
 * Serves as one click listener for the navigation drawer, two dialogs and many formula screens;
 * kind picks the branch in onClick and the type that target is cast to, so a mismatched pair
 * throws ClassCastException on click. Kinds 1, 2 and values outside 0 to 24 match no case and
 * ignore the click. Formula branches compare the clicked id with their variable buttons, then
 * animate the fragment's own button field with a listener built from this dispatcher, passing
 * index 0 for the first operand and 1 for the second, or a fixed code for single-operand screens.
 */
package app.actionbar;

import android.view.View;

import app.listener.ClickAnimationListener;

import app.ads.NavDrawerToggle;
import app.calc.dialogs.GameModeDialog;
import app.calc.dialogs.MemoryDialogFragment;
import app.formula.ComplexAlgebraicFragment;
import app.formula.ComplexPolarFragment;
import app.formula.DeterminantFragment;
import app.formula.FormulaMenuAnimationListener;
import app.formula.FormulaPopupAnimationListener;
import app.formula.FormulaPopupListener;
import app.formula.FormulaVector3dFragment;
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
import app.formula.MenuAnimatorListener;
import app.formula.MenuPopupAnimEndListener;
import app.formula.PopupMenuAnimEndListener;
import app.formula.PopupMenuAnimationListener;
import app.formula.PopupMenuAnimatorListener;
import app.formula.VectorFormulaFragment;
import app.util.ViewUtils;

import br.com.seldemex.android.apps.arithmiumcalc.R;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed at construction, so the same dispatcher always takes the same branch.
     */
    public final int kind;
    /**
     * Held as Object and cast on each click; listeners created in onClick receive this dispatcher,
     * and target is public, so they can reach it through the dispatcher.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Kinds 0 and 3 to 24 each map to one target type.
        switch (kind) {
            case 0: {
                // Kind 0 ignores the clicked view and only toggles the drawer.
                NavDrawerToggle toggle = (NavDrawerToggle) target;
                toggle.toggleDrawer();
                break;
            }
            case 3: {
                GameModeDialog d = (GameModeDialog) target;
                // The clicked view's id, not a position.
                d.selectedViewId = v.getId();
                // The id is stored before animateClick starts, and the animation uses the dialog's
                // clickAction rather than a new listener.
                ViewUtils.animateClick(v, d.clickAction);
                break;
            }
            case 4: {
                MemoryDialogFragment fragment = (MemoryDialogFragment) target;
                int id = v.getId();

                // Linear search; the first matching slot wins. Example: memoryLayoutIds {x, y, z}
                // with y clicked sets selectedIndex to 1. With no match, selectedIndex keeps its
                // previous value.
                for (int i = 0; i < fragment.memoryLayoutIds.length; ++i) {
                    if (id == fragment.memoryLayoutIds[i]) {
                        fragment.selectedIndex = i;
                        break;
                    }
                }

                // Runs whether or not a slot matched.
                ViewUtils.animateClick(v, fragment.dismissListener);
                break;
            }
            case 5: {
                ComplexAlgebraicFragment observer = (ComplexAlgebraicFragment) target;
                int id = v.getId();
                // Any id other than z1 or z2 leaves the click unhandled; the animated view is the
                // fragment's button field, not v.
                if (id == R.id.imb_var_complex_algebraic_z1) {
                    ViewUtils.animateClick(observer.z1InfoButton,
                            new MenuPopupAnimEndListener(this, 0));
                } else if (id == R.id.imb_var_complex_algebraic_z2) {
                    ViewUtils.animateClick(observer.z2InfoButton,
                            new MenuPopupAnimEndListener(this, 1));
                }
                break;
            }
            case 6: {
                ComplexPolarFragment observer = (ComplexPolarFragment) target;
                int id = v.getId();

                // Same shape as kind 5 but with polar ids and PopupMenuAnimatorListener; index 0
                // is z1, 1 is z2.
                if (id == R.id.imb_var_complex_polar_z1) {
                    ViewUtils.animateClick(observer.z1Button,
                            new PopupMenuAnimatorListener(this, 0));
                } else if (id == R.id.imb_var_complex_polar_z2) {
                    ViewUtils.animateClick(observer.z2Button,
                            new PopupMenuAnimatorListener(this, 1));
                }
                break;
            }
            case 7: {
                MatrixAddSubFragment fragment = (MatrixAddSubFragment) target;
                int id = v.getId();

                // Index 0 marks matrix A and 1 marks matrix B for PopupMenuAnimEndListener.
                if (id == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixAButton,
                            new PopupMenuAnimEndListener(this, 0));
                } else if (id == R.id.imb_var_matrix_b) {
                    ViewUtils.animateClick(fragment.matrixBButton,
                            new PopupMenuAnimEndListener(this, 1));
                }
                break;
            }
            case 8: {
                // The cast happens before the id check, so a wrong target type throws even on
                // clicks that would be ignored.
                MatrixAdjugateFragment fragment = (MatrixAdjugateFragment) target;

                // Single-operand screens react only to the matrix A button. Each passes its own
                // code to ClickAnimationListener with this dispatcher, so codes must not be swapped between cases.
                if (v.getId() == R.id.imb_var_matrix_a) {
                    // Codes run 10 to 21 across the single-operand kinds but are not kind plus 2
                    // throughout: kinds 8 to 14 use 10 to 16, kind 15 uses a two-operand listener
                    // instead, so kind 16 gets 17, kinds 17 and 18 get 18 and 19, and kinds 21 and
                    // 22 get 20 and 21.
                    ViewUtils.animateClick(fragment.matrixButton,
                            new ClickAnimationListener(10, this));
                }
                break;
            }
            case 9: {
                MatrixCofactorFragment fragment = (MatrixCofactorFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    // The field name differs per fragment (varMatrixButton here, matrixButton or
                    // matrixAButton elsewhere), but in each case it is the fragment's own button
                    // that animates.
                    ViewUtils.animateClick(fragment.varMatrixButton,
                            new ClickAnimationListener(11, this));
                }
                break;
            }
            case 10: {
                LuDecompositionFragment fragment = (LuDecompositionFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixAButton,
                            new ClickAnimationListener(12, this));
                }
                break;
            }
            case 11: {
                DeterminantFragment fragment = (DeterminantFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.varMatrixButton,
                            new ClickAnimationListener(13, this));
                }
                break;
            }
            case 12: {
                MatrixInverseFragment fragment = (MatrixInverseFragment) target;

                // The inverse screen names its button matrixVarButton; code 14 is passed with this
                // dispatcher.
                if (v.getId() == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixVarButton,
                            new ClickAnimationListener(14, this));
                }
                break;
            }
            case 13: {
                MatrixMinorFragment fragment = (MatrixMinorFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.varMatrixButton,
                            new ClickAnimationListener(15, this));
                }
                break;
            }
            case 14: {
                MatrixMultiplyByKFragment fragment = (MatrixMultiplyByKFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixAButton,
                            new ClickAnimationListener(16, this));
                }
                break;
            }
            case 15: {
                MatrixMultiplyFragment fragment = (MatrixMultiplyFragment) target;
                int id = v.getId();

                // Two operands, so like kinds 7, 19 and 20 it uses an indexed listener, here
                // FormulaPopupAnimationListener, instead of a ClickAnimationListener code.
                if (id == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixAButton,
                            new FormulaPopupAnimationListener(this, 0));
                } else if (id == R.id.imb_var_matrix_b) {
                    ViewUtils.animateClick(fragment.matrixBButton,
                            new FormulaPopupAnimationListener(this, 1));
                }
                break;
            }
            case 16: {
                MatrixOppositeFragment fragment = (MatrixOppositeFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    // Code 17 follows 16 from kind 14 because kind 15 took no code.
                    ViewUtils.animateClick(fragment.varMatrixButton,
                            new ClickAnimationListener(17, this));
                }
                break;
            }
            case 17: {
                MatrixPowerFragment fragment = (MatrixPowerFragment) target;

                // Code 18 for the power screen; any other view id leaves the click unhandled.
                if (v.getId() == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixAButton,
                            new ClickAnimationListener(18, this));
                }
                break;
            }
            case 18: {
                MatrixRankFragment fragment = (MatrixRankFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixAButton,
                            new ClickAnimationListener(19, this));
                }
                break;
            }
            case 19: {
                MatrixAddSubFragment2 fragment = (MatrixAddSubFragment2) target;
                int id = v.getId();

                // Mirrors kind 7 for MatrixAddSubFragment2 but builds a
                // PopupMenuAnimationListener, so the two add/sub screens differ by listener type,
                // not by index.
                if (id == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixAButton,
                            new PopupMenuAnimationListener(this, 0));
                } else if (id == R.id.imb_var_matrix_b) {
                    ViewUtils.animateClick(fragment.matrixBButton,
                            new PopupMenuAnimationListener(this, 1));
                }
                break;
            }
            case 20: {
                MatrixSystemFragment fragment = (MatrixSystemFragment) target;
                int id = v.getId();

                // The B button on the system screen maps to index 1 of MenuAnimatorListener.
                if (id == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixAButton,
                            new MenuAnimatorListener(this, 0));
                } else if (id == R.id.imb_var_matrix_b) {
                    ViewUtils.animateClick(fragment.matrixBButton,
                            new MenuAnimatorListener(this, 1));
                }
                break;
            }
            case 21: {
                MatrixTraceFragment fragment = (MatrixTraceFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    // After the two-operand kinds 19 and 20, codes resume at 20.
                    ViewUtils.animateClick(fragment.matrixButton,
                            new ClickAnimationListener(20, this));
                }
                break;
            }
            case 22: {
                MatrixTransposeFragment fragment = (MatrixTransposeFragment) target;

                if (v.getId() == R.id.imb_var_matrix_a) {
                    ViewUtils.animateClick(fragment.matrixButton,
                            new ClickAnimationListener(21, this));
                }
                break;
            }
            case 23: {
                VectorFormulaFragment fragment = (VectorFormulaFragment) target;
                int id = v.getId();

                // Uses the 2D vector ids; a 3D id reaching kind 23 matches neither branch and is
                // ignored.
                if (id == R.id.imb_var_vector_2d_a) {
                    ViewUtils.animateClick(fragment.varAButton,
                            new FormulaMenuAnimationListener(this, 0));
                } else if (id == R.id.imb_var_vector_2d_b) {
                    ViewUtils.animateClick(fragment.varBButton,
                            new FormulaMenuAnimationListener(this, 1));
                }
                break;
            }
            case 24: {
                FormulaVector3dFragment fragment = (FormulaVector3dFragment) target;
                int id = v.getId();

                // Kind 24 checks the 3D ids and animates varAButton or varBButton with
                // FormulaPopupListener index 0 or 1.
                if (id == R.id.imb_var_vector_3d_a) {
                    ViewUtils.animateClick(fragment.varAButton,
                            new FormulaPopupListener(this, 0));
                } else if (id == R.id.imb_var_vector_3d_b) {
                    ViewUtils.animateClick(fragment.varBButton,
                            new FormulaPopupListener(this, 1));
                }
                break;
            }
        }
    }
}
