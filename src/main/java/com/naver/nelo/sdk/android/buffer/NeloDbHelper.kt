/*
 * Creates and versions the SQLite file "nelologdata" with one events table. Each row holds data
 * text, a url, a log type, an upload mark and a creation time.
 */
package com.naver.nelo.sdk.android.buffer

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil

class NeloDbHelper(context: Context?) : SQLiteOpenHelper(context, "nelologdata", null, 2) {
    override fun onCreate(db: SQLiteDatabase) {
        LogFacade.debug(CommonUtil.innerLogger, "Creating a new Nelo DB")
        db.execSQL(CREATE_TABLE_SQL)
        db.execSQL(CREATE_INDEX_SQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        LogFacade.debug(CommonUtil.innerLogger, "Upgrading Nelo DB")
        // Any version change drops the table and recreates it, so stored rows are discarded rather
        // than migrated.
        db.execSQL("DROP TABLE IF EXISTS events")
        db.execSQL(CREATE_TABLE_SQL)
        db.execSQL(CREATE_INDEX_SQL)
    }

    companion object {
        private const val CREATE_TABLE_SQL = "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, url TEXT NOT NULL, log_type INTEGER NOT NULL, upload_mark INTEGER NOT NULL, created_at INTEGER NOT NULL);"
        /**
         * Indexes created_at so rows can be found or ordered by creation time.
         */
        private const val CREATE_INDEX_SQL = "CREATE INDEX IF NOT EXISTS time_idx ON events (created_at);"
    }
}
