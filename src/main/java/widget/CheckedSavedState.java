/*
 * Saved view state that carries a checked flag alongside the parent's superState.
 */
package widget;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.p3_2;

import state.SavedStateBase;

/**
 * Saved state that also keeps the checked flag.
 */
public final class CheckedSavedState extends SavedStateBase {

    public boolean checked;
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new p3_2(9);

    public CheckedSavedState(Parcelable superState) {
        super(superState);
    }

    public CheckedSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        if (loader == null) {
            CheckedSavedState.class.getClassLoader();
        }
        // Must stay in the order writeToParcel uses: superState first, then the flag as 1 or 0.
        // Any other int reads back as false.
        this.checked = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.superState, flags);
        out.writeInt(this.checked ? 1 : 0);
    }

}
