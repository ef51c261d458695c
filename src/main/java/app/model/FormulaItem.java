/*
 * Holds one formula choice, a label and a drawable resource id, and lets it travel through a
 * Parcel, for example inside Bundle arguments.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One variant of a formula page, shown in FormulaSelectDialog: its label and its formula image.
 */
public class FormulaItem implements Parcelable {

    public final String label;
    public final int drawableId;

    public FormulaItem(String label, int drawableId) {
        this.label = label;
        this.drawableId = drawableId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, the string and then the int.
     * Changing one order without the other mixes up the values.
     */
    protected FormulaItem(Parcel in) {
        this.label = in.readString();
        this.drawableId = in.readInt();
    }

    public static final Creator<FormulaItem> CREATOR = new Creator<FormulaItem>() {
        @Override
        public FormulaItem createFromParcel(Parcel in) {
            return new FormulaItem(in);
        }

        @Override
        public FormulaItem[] newArray(int size) {
            return new FormulaItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because neither field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(drawableId);
    }
}
