package app.history;

/**
 * A result kept in memory: its kind (1 number, 2 complex algebraic, 3 complex polar, 4 2D vector,
 * 5 3D vector, 6 matrix), the HTML text the memory dialog shows and the value in the text form
 * that the operand popups paste.
 */
public class HistoryItem {

    public final int type;
    public final String text;
    public final String value;

    public HistoryItem(int type, String text, String value) {
        this.type = type;
        this.text = text;
        this.value = value;
    }
}
