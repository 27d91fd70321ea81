/*
 * Opens a MailDatabase from an SQLiteOpenHelper: a ConnectedMailDatabase wrapping the opened
 * SQLiteDatabase, or a DisconnectedMailDatabase when the helper is null or opening throws. Callers
 * therefore never receive null.
 */
package com.nhn.pwe.android.mail.core.common.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.nhn.pwe.android.mail.core.common.utils.NLog;

public class MailDatabaseFactory {

    public static MailDatabase getWritableDatabase(SQLiteOpenHelper sqliteOpenHelper) {
        if (sqliteOpenHelper == null) {
            NLog.d("Database", "getWritableDatabase return DisconnectedMailDatabase. sqliteOpenHelper is null.");
            return new DisconnectedMailDatabase();
        }
        // Any exception from opening, such as a file that cannot be opened, is logged and turned
        // into a DisconnectedMailDatabase instead of being thrown.
        try {
            return new ConnectedMailDatabase(sqliteOpenHelper.getWritableDatabase());
        } catch (Exception e) {
            NLog.d("Database", "getWritableDatabase return DisconnectedMailDatabase. Exception : %1$s", e.getMessage());
            e.printStackTrace();
            return new DisconnectedMailDatabase();
        }
    }

    public static MailDatabase getReadableDatabase(SQLiteOpenHelper sqliteOpenHelper) {
        if (sqliteOpenHelper == null) {
            NLog.d("Database", "getReadableDatabase return DisconnectedMailDatabase. sqliteOpenHelper is null.");
            return new DisconnectedMailDatabase();
        }
        try {
            // Android's getReadableDatabase returns the same writable database unless it can only
            // be opened read-only.
            return new ConnectedMailDatabase(sqliteOpenHelper.getReadableDatabase());
        } catch (Exception e) {
            NLog.d("Database", "getReadableDatabase return DisconnectedMailDatabase. Exception : %1$s", e.getMessage());
            e.printStackTrace();
            return new DisconnectedMailDatabase();
        }
    }
}
