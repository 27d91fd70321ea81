/*
 * Every MailDatabase operation is answered without touching any storage: each call logs a warning
 * under the "Database" tag and returns a fixed result. Structured queries return whatever
 * MailDBUtil.getEmptyCursorIfNull builds from a null cursor and the requested columns. Raw queries
 * return null, inserts and replaces return -1, deletes and updates return 0, and transaction and
 * execSQL calls do nothing. No fields are kept, so calls may come in any order or from any thread,
 * and repeating a call gives the same result.
 */
package com.nhn.pwe.android.mail.core.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.utils.NLog;

/**
 * Holds no state, so every instance behaves the same and none needs opening or closing.
 */
public class DisconnectedMailDatabase implements MailDatabase {

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        NLog.w("Database", "[query] requested to disconnected database.");
        // Passes a literal null cursor so the helper's null-input path always runs. The requested
        // columns go along with it, so a caller reading columns by name gets the cursor that
        // helper builds from them, not an exception from a missing column.
        return MailDBUtil.getEmptyCursorIfNull(null, columns);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        NLog.w("Database", "[query] requested to disconnected database.");
        // The CancellationSignal is ignored, since there is no work to cancel.
        return MailDBUtil.getEmptyCursorIfNull(null, columns);
    }

    @Override
    public Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        NLog.w("Database", "[queryWithFactory] requested to disconnected database.");
        // The CursorFactory is never used, so a custom cursor class is not produced here.
        return MailDBUtil.getEmptyCursorIfNull(null, columns);
    }

    @Override
    public Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        NLog.w("Database", "[queryWithFactory] requested to disconnected database.");
        return MailDBUtil.getEmptyCursorIfNull(null, columns);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        NLog.w("Database", "[query] requested to disconnected database.");
        // The limit-less overload behaves exactly like the others.
        return MailDBUtil.getEmptyCursorIfNull(null, columns);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        NLog.w("Database", "[query] requested to disconnected database.");
        return MailDBUtil.getEmptyCursorIfNull(null, columns);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        NLog.w("Database", "[rawQuery] requested to disconnected database.");
        // Unlike the structured query methods, raw queries return null rather than a cursor, so
        // callers of rawQuery must check for null before reading.
        return null;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        NLog.w("Database", "[rawQuery] requested to disconnected database.");
        return null;
    }

    @Override
    public Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        NLog.w("Database", "[rawQueryWithFactory] requested to disconnected database.");
        // The editTable argument is ignored along with the SQL and its arguments.
        return null;
    }

    @Override
    public Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        NLog.w("Database", "[rawQueryWithFactory] requested to disconnected database.");
        return null;
    }

    @Override
    public void beginTransaction() {
        // Begins nothing, so a later setTransactionSuccessful or endTransaction has no open
        // transaction to act on.
        NLog.w("Database", "[beginTransaction] requested to disconnected database.");
    }

    @Override
    public void beginTransactionNonExclusive() {
        NLog.w("Database", "[beginTransactionNonExclusive] requested to disconnected database.");
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener sqLiteTransactionListener) {
        NLog.w("Database", "[beginTransactionWithListener] requested to disconnected database.");
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener sqLiteTransactionListener) {
        NLog.w("Database", "[beginTransactionWithListenerNonExclusive] requested to disconnected database.");
    }

    @Override
    public void endTransaction() {
        // Nothing to commit or roll back, and no exception is raised for an unmatched call.
        NLog.w("Database", "[endTransaction] requested to disconnected database.");
    }

    @Override
    public void setTransactionSuccessful() {
        NLog.w("Database", "[setTransactionSuccessful] requested to disconnected database.");
    }

    @Override
    public boolean inTransaction() {
        NLog.w("Database", "[inTransaction] requested to disconnected database.");
        // Returns false even right after beginTransaction, because no transaction is ever opened.
        return false;
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        NLog.w("Database", "[insert] requested to disconnected database.");
        // -1 matches the row id SQLiteDatabase.insert returns on failure, so callers that test for
        // -1 see a failed insert.
        return -1;
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        NLog.w("Database", "[insertOrThrow] requested to disconnected database.");
        // Despite the name, nothing is thrown; the caller gets the same -1 as from insert.
        return -1;
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        NLog.w("Database", "[replace] requested to disconnected database.");
        return -1;
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) throws SQLException {
        NLog.w("Database", "[replaceOrThrow] requested to disconnected database.");
        // The throws clause is never exercised here; -1 is returned instead.
        return -1;
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        NLog.w("Database", "[insertWithOnConflict] requested to disconnected database.");
        return -1;
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        NLog.w("Database", "[delete] requested to disconnected database.");
        // Zero rows affected, so code that counts deletions sees nothing removed.
        return 0;
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        NLog.w("Database", "[update] requested to disconnected database.");
        return 0;
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        NLog.w("Database", "[updateWithOnConflict] requested to disconnected database.");
        // The conflict algorithm is irrelevant because no row is ever written.
        return 0;
    }

    @Override
    public void execSQL(String sql) {
        // The statement is dropped without being run, including any schema changes it holds.
        NLog.w("Database", "[execSQL] requested to disconnected database.");
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        NLog.w("Database", "[execSQL] requested to disconnected database.");
    }

    @Override
    public String getPath() {
        NLog.w("Database", "[getPath] requested to disconnected database.");
        // Returns an empty string rather than null, so callers that use the path as a string do
        // not get a NullPointerException.
        return "";
    }
}
