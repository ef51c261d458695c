package app.text;

/**
 * String helpers for the HTML step texts of the chalkboard.
 */
public final class HtmlBuilder {

    private HtmlBuilder() {
    }

    /**
     * Appends text to builder and returns a new builder that starts with start, ready for the next
     * line of the steps.
     */
    public static StringBuilder appendAndCreate(StringBuilder builder, String text, String start) {
        builder.append(text);
        return new StringBuilder(start);
    }

    /**
     * The parts written one after the other.
     */
    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
