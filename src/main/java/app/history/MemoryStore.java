package app.history;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The memory of the formula pages. It keeps, for each kind of value, the last SLOTS results in the
 * app's preferences, newest first, each as "text#value" (the HTML shown by MemoryDialogFragment,
 * then the value the operand popups paste). The save methods add one result of a kind; the read
 * methods give the SLOTS entries of a kind, an empty slot reading as "-" with that kind's zero
 * value.
 */
public final class MemoryStore {

    /**
     * Number of slots per kind; MemoryDialogFragment shows one row per slot.
     */
    public static final int SLOTS = 15;

    public static final String PREFS_NAME = "memory_arithmium_calc";

    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_COMPLEX_ALGEBRAIC = 2;
    public static final int TYPE_COMPLEX_POLAR = 3;
    public static final int TYPE_VECTOR_2D = 4;
    public static final int TYPE_VECTOR_3D = 5;
    public static final int TYPE_MATRIX = 6;

    public final SharedPreferences preferences;

    public MemoryStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Readers, one per kind

    public String[] readComplexAlgebraic() {
        return read(TYPE_COMPLEX_ALGEBRAIC);
    }

    public String[] readComplexPolar() {
        return read(TYPE_COMPLEX_POLAR);
    }

    public String[] readMatrix() {
        return read(TYPE_MATRIX);
    }

    public String[] readNumber() {
        return read(TYPE_NUMBER);
    }

    public String[] readVector2d() {
        return read(TYPE_VECTOR_2D);
    }

    public String[] readVector3d() {
        return read(TYPE_VECTOR_3D);
    }

    // Writers, one per kind

    public void saveComplexAlgebraic(HistoryItem item) {
        write(TYPE_COMPLEX_ALGEBRAIC, item);
    }

    public void saveComplexPolar(HistoryItem item) {
        write(TYPE_COMPLEX_POLAR, item);
    }

    public void saveMatrix(HistoryItem item) {
        write(TYPE_MATRIX, item);
    }

    public void saveNumber(HistoryItem item) {
        write(TYPE_NUMBER, item);
    }

    public void saveVector2d(HistoryItem item) {
        write(TYPE_VECTOR_2D, item);
    }

    public void saveVector3d(HistoryItem item) {
        write(TYPE_VECTOR_3D, item);
    }

    /**
     * The value an empty slot of this kind reads as, in the same text form as a stored value.
     */
    public static String zeroValue(int type) {
        switch (type) {
            case TYPE_COMPLEX_ALGEBRAIC:
            case TYPE_COMPLEX_POLAR:
            case TYPE_VECTOR_2D:
                return "0;0";
            case TYPE_VECTOR_3D:
                return "0;0;0";
            case TYPE_MATRIX:
                return "2;2@0;0;0;0";
            default:
                return "0";
        }
    }

    public static String key(int type, int slot) {
        return "memory_" + type + "_" + slot;
    }

    public String[] read(int type) {
        String[] entries = new String[SLOTS];
        for (int slot = 0; slot < SLOTS; slot++) {
            entries[slot] = preferences.getString(key(type, slot), "-#" + zeroValue(type));
        }
        return entries;
    }

    /**
     * Puts item in the first slot of its kind; the others move one slot down and the oldest is
     * dropped.
     */
    public void write(int type, HistoryItem item) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int slot = SLOTS - 1; slot > 0; slot--) {
            String older = preferences.getString(key(type, slot - 1), null);
            if (older == null) {
                editor.remove(key(type, slot));
            } else {
                editor.putString(key(type, slot), older);
            }
        }
        editor.putString(key(type, 0), item.text + "#" + item.value);
        editor.apply();
    }
}
