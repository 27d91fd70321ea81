/*
 * Mirrors SQLiteDatabase's query, raw query, transaction, write and execSQL signatures one for
 * one, so store code is written once against this type. Whichever implementation DatabaseSelector
 * hands out, callers use the same calls and read results the same way. Any SQLiteDatabase call a
 * store needs must be added here and to each implementation.
 */
package com.nhn.pwe.android.mail.core.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

/**
 * The mail database as the stores see it: the calls of SQLiteDatabase that they make.
 * ConnectedMailDatabase hands them to an open database; DisconnectedMailDatabase answers while none is open.
 */
public interface MailDatabase {

    /**
     * Parameters keep SQLiteDatabase's meaning: null columns selects all, selection holds ?
     * placeholders bound from selectionArgs, and limit is the text of an SQL LIMIT clause.
     */
    Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);

    Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    /**
     * sql may contain ? placeholders, filled from selectionArgs in order.
     */
    Cursor rawQuery(String sql, String[] selectionArgs);

    Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal);

    Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable);

    Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal);

    /**
     * Transactions follow SQLiteDatabase's pattern: begin, do the work, setTransactionSuccessful,
     * then endTransaction in a finally block.
     */
    void beginTransaction();

    void beginTransactionNonExclusive();

    void beginTransactionWithListener(SQLiteTransactionListener sqLiteTransactionListener);

    void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener sqLiteTransactionListener);

    void endTransaction();

    void setTransactionSuccessful();

    /**
     * Tells whether the calling thread is inside a transaction begun through one of the calls
     * above.
     */
    boolean inTransaction();

    /**
     * insert and replace return the new row id or -1, while their OrThrow forms throw SQLException
     * instead.
     */
    long insert(String table, String nullColumnHack, ContentValues values);

    long insertOrThrow(String table, String nullColumnHack, ContentValues values);

    long replace(String table, String nullColumnHack, ContentValues initialValues);

    long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) throws SQLException;

    /**
     * conflictAlgorithm takes SQLiteDatabase's CONFLICT_ constants.
     */
    long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);

    /**
     * delete and update return the count of affected rows.
     */
    int delete(String table, String whereClause, String[] whereArgs);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm);

    /**
     * For statements that return no rows, such as schema changes.
     */
    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    String getPath();
}
