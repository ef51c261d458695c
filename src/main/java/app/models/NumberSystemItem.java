package app.models;

import java.util.Locale;

/**
 * One row of the numbering systems lesson: a value written in decimal, binary, octal and
 * hexadecimal.
 */
public class NumberSystemItem {

    public final String decimal;
    public final String binary;
    public final String octal;
    public final String hexadecimal;

    public NumberSystemItem(int value) {
        this.decimal = Integer.toString(value);
        this.binary = Integer.toBinaryString(value);
        this.octal = Integer.toOctalString(value);
        this.hexadecimal = Integer.toHexString(value).toUpperCase(Locale.ROOT);
    }
}
