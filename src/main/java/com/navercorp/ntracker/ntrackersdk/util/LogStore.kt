/*
 * Keeps log entries in one SQLite table per LogStore, each row holding an autoincrement ID, a
 * timestamp and the entry data Base64-encoded. Every instance opens its own helper on the same
 * database file, so the table is created on each open as well as on first creation. Callers insert
 * entries, read them back with getEntries, delete rows by ID, and call truncate to trim the table
 * once it reaches maxEntries. Each public method returns 0, -1, an empty list or nothing when the
 * helper is missing or SQLite throws.
 */
package com.navercorp.ntracker.ntrackersdk.util

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import android.util.Base64
import com.navercorp.ntracker.ntrackersdk.model.LogEntry
import kotlin.math.max

internal class LogStore(context: Context, private val tableName: String) {
    private var dbOpenHelper: SQLiteOpenHelper? = null
    /**
     * Caps how many rows getEntries reads, and sets the row count at which truncate starts
     * deleting.
     */
    private var maxEntries = 2048
    /**
     * Extra rows that truncate deletes beyond the overflow, leaving room before the cap is reached
     * again.
     */
    private var keepCount = 100
    private val isHelperMissing: Boolean get() = dbOpenHelper == null

    private class DatabaseHelper constructor(context: Context, name: String, private val logStore: LogStore) : SQLiteOpenHelper(context, name, null, DATABASE_VERSION) {
        /**
         * Runs only when the database file is first created, so the tables of other LogStore
         * instances depend on onOpen.
         */
        override fun onCreate(db: SQLiteDatabase) {
            try {
                NTrackerLog.debugIfEnabled(TAG, "onCreate : ${logStore.tableName}")
                db.execSQL(logStore.buildCreateTableSql(logStore.tableName))
            } catch (e: Exception) {
            }
        }

        override fun onOpen(db: SQLiteDatabase) {
            super.onOpen(db)
            try {
                db.execSQL(logStore.buildCreateTableSql(logStore.tableName))
            } catch (e: Exception) {
            }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            try {
                NTrackerLog.debugIfEnabled(TAG, "onUpgrade : ${logStore.tableName}")
                // Drops only this instance's table and recreates it empty, discarding its stored
                // entries.
                db.execSQL("DROP TABLE IF EXISTS ${logStore.tableName}")
                onCreate(db)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reverses encodeData; malformed Base64 throws, which getEntries catches, ending its read
     * early.
     */
    private fun decodeData(d: String): String {
        val decodedBytes = Base64.decode(d, Base64.NO_WRAP)
        return String(decodedBytes, Charsets.UTF_8)
    }

    private fun encodeData(d: String): String {
        val dataBytes = d.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(dataBytes, Base64.NO_WRAP)
    }

    private fun buildCreateTableSql(tableName: String): String {
        // The column order ID, TIMESTAMP, JSONDATA matches the indices 0, 1 and 2 that getEntries
        // reads through SELECT *.
        return "CREATE TABLE IF NOT EXISTS ${tableName}(ID INTEGER PRIMARY KEY AUTOINCREMENT,TIMESTAMP LONG NOT NULL,JSONDATA TEXT NOT NULL)"
    }

    fun count(): Int {
        if (isHelperMissing) {
            return 0
        }
        try {
            return DatabaseUtils.queryNumEntries(dbOpenHelper!!.readableDatabase, tableName).toInt()
        } catch (e: Exception) {
            NTrackerLog.debugIfEnabled(TAG, "exception : " + e.message)
            return 0
        }
    }

    fun clearEntries() {
        if (isHelperMissing) {
            return
        }
        try {
            dbOpenHelper!!.writableDatabase.delete(tableName, null, null)
            NTrackerLog.debugIfEnabled(TAG, "deleteAllEntries (${tableName})")
        } catch (e: Exception) {
            NTrackerLog.debugIfEnabled(TAG, "exception : " + e.message)
        }
    }

    fun deleteEntries(idList: List<Long>) {
        if (isHelperMissing) {
            return
        }
        try {
            // IDs 3 and 7 become the clause "ID IN (3, 7)".
            val idListString = TextUtils.join(", ", idList)
            NTrackerLog.debugIfEnabled(TAG, "deleteEntries (${tableName}) : ${idList.size}")
            dbOpenHelper!!.writableDatabase.delete(tableName, "$COLUMN_ID IN (${idListString})", null)
        } catch (e: Exception) {
            NTrackerLog.debugIfEnabled(TAG, "exception : " + e.message)
        }
    }

    fun getEntries(): List<LogEntry> {
        val result: MutableList<LogEntry> = ArrayList()
        val removeList: MutableList<Long> = ArrayList()
        if (isHelperMissing) {
            return result
        }
        var cursor: Cursor? = null
        try {
            val sql = "SELECT * FROM ${tableName} LIMIT $maxEntries"
            cursor = dbOpenHelper!!.readableDatabase.rawQuery(sql, null)
            if (cursor.moveToFirst()) {
                do {
                    val id = cursor.getLong(0)
                    val timestamp = cursor.getLong(1)
                    // An exception here stops the loop but keeps the entries already added,
                    // because the catch only logs.
                    val data = decodeData(cursor.getString(2))
                    val logEntry = LogEntry.create(timestamp, data, id, true)
                    if (logEntry != null) {
                        result.add(logEntry)
                    } else {
                        // Rows that LogEntry.create rejects with null are collected and deleted in
                        // finally, after the cursor is closed.
                        removeList.add(id)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            NTrackerLog.debugIfEnabled(TAG, "exception : " + e.message)
        } finally {
            cursor?.close()
            if (removeList.isNotEmpty()) {
                deleteEntries(removeList)
            }
        }
        NTrackerLog.debugIfEnabled(TAG, "getEntries (${tableName}) : ${result.size}")
        return result
    }

    @Synchronized
    fun insert(entry: LogEntry): Long {
        if (isHelperMissing) {
            return -1
        }
        try {
            val db = dbOpenHelper!!.writableDatabase
            val contentValues = ContentValues()
            contentValues.put(COLUMN_TIMESTAMP, entry.createdAt)
            contentValues.put(COLUMN_JSONDATA, encodeData(entry.data))
            // Returns the new row ID, or -1 when the insert fails.
            return db.insert(tableName, null, contentValues)
        } catch (e: Exception) {
            NTrackerLog.debugIfEnabled(TAG, "exception : " + e.message)
            return -1
        }
    }

    fun setMaxEntries(maxEntries: Int) {
        this.maxEntries = maxEntries
    }

    fun setKeepCount(keepCount: Int) {
        this.keepCount = keepCount
    }

    fun truncate() {
        if (isHelperMissing) {
            return
        }
        val count = count()
        if (count < maxEntries) {
            return
        }
        try {
            val db = dbOpenHelper!!.writableDatabase
            // With maxEntries 2048 and keepCount 100, a count of 2100 deletes 52 + 100 = 152 rows,
            // and a count of exactly 2048 deletes 100.
            val deleteEntryCount = max(0, count - maxEntries) + keepCount
            // The subquery has no ORDER BY, so the rows removed are whichever ones LIMIT returns
            // first.
            db.delete(tableName, "$COLUMN_ID IN (SELECT $COLUMN_ID FROM $tableName LIMIT $deleteEntryCount )", null)
            NTrackerLog.debugIfEnabled(TAG, "truncate (${tableName}) : ${deleteEntryCount}")
        } catch (e: Exception) {
            NTrackerLog.debugIfEnabled(TAG, "exception : " + e.message)
        }
    }

    init {
        if (TextUtils.isEmpty(tableName)) {
            throw IllegalArgumentException("tableName")
        }
        try {
            // Compares two constants, so the default database is always chosen
            val databaseName = if ("ntracker".contentEquals("ntrackerExt")) DATABASE_NTRACKER_EXT else DATABASE_NTRACKER
            // Constructing the helper does not open the file; the database opens lazily on the
            // first readable or writable access.
            dbOpenHelper = DatabaseHelper(context, databaseName, this)
        } catch (ignored: Exception) { }
    }

    companion object {
        private val TAG = LogStore::class.java.simpleName

        private const val DATABASE_NTRACKER = "ntracker_log_v1.db"
        private const val DATABASE_NTRACKER_EXT = "ntracker_ext_log_v1.db"
        private  const val DATABASE_VERSION = 1
        private const val COLUMN_ID = "ID"
        private const val COLUMN_TIMESTAMP = "TIMESTAMP"
        private const val COLUMN_JSONDATA = "JSONDATA"
    }
}
