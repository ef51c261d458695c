/*
 * Declares a database handle that offers transaction control, raw SQL execution, statement
 * compilation and cursor queries built from OnCalcSelectDialogListener objects, with an optional
 * CancellationSignal; close comes from Closeable.
 */
package app.html;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SupportDatabase extends Closeable {

    void beginTransaction();

    void endTransaction();

    boolean inTransaction();
    boolean isLocked();
    boolean isOpen();
    List getAttachedDbs();
    String getPath();

    void execSql(String sql);
    GameResultListener compileStatement(String sql);

    void setTransactionSuccessful();
    void endTransactionSafely();

    Cursor query(OnCalcSelectDialogListener query);
    Cursor queryWithSignal(OnCalcSelectDialogListener query, CancellationSignal signal);
}
