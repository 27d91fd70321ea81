/*
 * Answers each MailDatabase call by making the same call on the SQLiteDatabase it was built with
 * and returning that result unchanged. It keeps no state beyond that database, and it adds no
 * checks, caching or locking of its own. The platform's rules therefore hold as they are: cursor
 * ownership, per-thread transaction nesting, and -1 or exceptions on failed writes.
 */
package com.nhn.pwe.android.mail.core.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

/**
 * MailDatabase over an open SQLiteDatabase.
 */
public class ConnectedMailDatabase implements MailDatabase {

    /**
     * Every call goes to this database; this class never opens or closes it.
     */
    private final SQLiteDatabase database;

    public ConnectedMailDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The cursor comes back as the platform made it, and the caller must close it.
     */
    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Cancelling the signal makes the platform abandon the query with OperationCanceledException.
     */
    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    /**
     * A null factory makes the platform use its default cursor factory.
     */
    @Override
    public Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        return database.queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    /**
     * The same query with no DISTINCT and no LIMIT clause.
     */
    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Each selectionArgs entry binds to the next ? in sql, as a string.
     */
    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return database.rawQuery(sql, selectionArgs, cancellationSignal);
    }

    /**
     * The platform uses editTable as the table the cursor may edit.
     */
    @Override
    public Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        return database.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable);
    }

    @Override
    public Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        return database.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable, cancellationSignal);
    }

    /**
     * Transactions nest per thread. Each begin needs a matching endTransaction, normally in a
     * finally block, and the work commits only if setTransactionSuccessful came first.
     */
    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Starts the transaction in IMMEDIATE mode, so other connections can still read while
     * write-ahead logging is on.
     */
    @Override
    public void beginTransactionNonExclusive() {
        database.beginTransactionNonExclusive();
    }

    /**
     * The listener hears this transaction's begin, commit and rollback.
     */
    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener sqLiteTransactionListener) {
        database.beginTransactionWithListener(sqLiteTransactionListener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener sqLiteTransactionListener) {
        database.beginTransactionWithListenerNonExclusive(sqLiteTransactionListener);
    }

    @Override
    public void endTransaction() {
        // Commits if the transaction was marked successful and no nested transaction failed;
        // otherwise it rolls back.
        database.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        // Called between begin and end, with no further database work before endTransaction.
        database.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        // True while the calling thread holds a transaction on this database.
        return database.inTransaction();
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 on failure without throwing.
        return database.insert(table, nullColumnHack, values);
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        // Same as insert, but a failure throws SQLException instead of returning -1.
        return database.insertOrThrow(table, nullColumnHack, values);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        // INSERT OR REPLACE: a row clashing on a unique key is deleted before the insert; returns
        // the row id or -1.
        return database.replace(table, nullColumnHack, initialValues);
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) throws SQLException {
        return database.replaceOrThrow(table, nullColumnHack, initialValues);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        // conflictAlgorithm is one of SQLiteDatabase's CONFLICT_ constants, such as
        // CONFLICT_IGNORE.
        return database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted; a null whereClause deletes every row.
        return database.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed.
        return database.update(table, values, whereClause, whereArgs);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        // The conflict algorithm decides what happens when the update breaks a constraint.
        return database.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public void execSQL(String sql) {
        // For statements that return no rows; bad SQL throws SQLException.
        database.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        // bindArgs fill the ? placeholders in order.
        database.execSQL(sql, bindArgs);
    }

    @Override
    public String getPath() {
        // The file path of the open database.
        return database.getPath();
    }
}
