/*
 * Wraps a fixed SQL string as a query: getSql returns the text given to the constructor, and
 * bindTo binds no arguments.
 */
package app.html;

import app.sql.SqlBinder;

import app.util.NumberParser;

public final class RawQuery implements OnCalcSelectDialogListener {
    public String query;

    public static RawQuery EMPTY_QUERY;

    /**
     * Leaves query null, so getSql returns null.
     */
    public RawQuery() {
    }

    public RawQuery(String str) {
        NumberParser.checkNotNull(str, "query");
        this.query = str;
    }

    @Override
    public void bindTo(SqlBinder sqlBinder) {
    }

    @Override
    public String getSql() {
        return this.query;
    }
}
