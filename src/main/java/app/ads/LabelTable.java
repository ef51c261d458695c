/*
 * Holds a label array and a code array exactly as passed, with no copy or length check.
 */
package app.ads;

public final class LabelTable {
    public final String[] labels;
    public final int[] codes;

    public LabelTable(String[] labels, int[] codes) {
        this.labels = labels;
        this.codes = codes;
    }
}
