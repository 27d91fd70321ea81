/*
 * Serves SDK storage through a ContentProvider: an SQLite events table reached via NeloDbHelper,
 * plus four single-value entries held in PersistentCacheSize, Base64-encoded files and
 * SharedPreferences. onCreate registers the URI codes under an authority built from the package
 * name, creates the helper and loads the cache-size preference. Every later call routes on the
 * code uriMatcher returns. Events rows are written by insert, bulkInsert, update and delete, while
 * the other codes are written by insert through applyValues and read by query through buildCursor
 * as a one-row cursor. The first SQLiteException when opening the writable database clears the
 * writable flag, after which all five operations return early, the single-value entries included.
 */
package com.naver.nelo.sdk.android.buffer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.text.TextUtils
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.persistent.PersistentCacheSize
import com.naver.nelo.sdk.android.persistent.PersistentLoader
import com.naver.nelo.sdk.android.utils.CommonUtil
import com.naver.nelo.sdk.android.utils.StringUtils2
import java.util.UUID

class NeloDataContentProvider : ContentProvider() {
    private var dbHelper: NeloDbHelper? = null

    /**
     * Filled in onCreate; a URI it does not match yields NO_MATCH, which reaches the empty else
     * branches in applyValues and buildCursor and makes delete return 0.
     */
    private var uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Starts true and is cleared by any SQLiteException from opening the database; only
     * setWritable sets it back.
     */
    private var writable: Boolean = true

    /**
     * Assigned at the end of onCreate from PersistentLoader; read and written here only under the
     * EVENTS_CACHE_SIZE lock.
     */
    private lateinit var persistentCacheSize: PersistentCacheSize<Long>

    /**
     * Stores the single value for a non-events code from the ContentValues passed to insert; each
     * code reads its own keys, and an unmatched code stores nothing.
     */
    private fun applyValues(
        uriMatchCode: Int,
        uri: Uri,
        contentValues: ContentValues
    ) {
        when (uriMatchCode) {
            EVENTS_CACHE_SIZE -> {
                // Boxing a small Int constant returns the same cached Integer every time, so
                // applyValues and buildCursor lock one shared object per key, serialising reads
                // and writes of that entry within this process.
                synchronized(EVENTS_CACHE_SIZE as Any) {
                    val eventsCacheSize = contentValues.getAsLong("events_cache_size")
                    persistentCacheSize.setCacheSize(eventsCacheSize)
                }
            }
            PROJECT_VERSION -> {
                synchronized(PROJECT_VERSION as Any) {
                    val projectVersion = contentValues.getAsString("project_version")
                    // The version file name comes from the Base64 form of project_token, so each
                    // token keeps its own file; buildCursor derives the same name from the token
                    // passed as the query selection.
                    val token = contentValues.getAsString("project_token")
                    Base64Codec.encodeToFile(
                        projectVersion,
                        CommonUtil.getVersionFile(
                            context!!,
                            Base64Codec.encodeString(token)
                        )
                    )
                }
            }
            INSTALL_ID -> {
                synchronized(INSTALL_ID as Any) {
                    val installId = contentValues.getAsString("install_id")
                    Base64Codec.encodeToFile(
                        installId,
                        CommonUtil.getInstallIdFile(context!!)
                    )
                }
            }
            SUSPICIOUS_ANR -> {
                synchronized(SUSPICIOUS_ANR as Any) {
                    val suspicious_anr = contentValues.getAsString("suspicious_anr")
                    // commit writes synchronously, so the value is stored before insert returns.
                    context!!.getSharedPreferences(PersistentLoader.PersistentKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putString("suspicious_anr", suspicious_anr).commit()

                }
            }
            else -> {

            }
        }
    }

    /**
     * Builds a one-column, one-row cursor for the single-value codes; for PROJECT_VERSION the
     * token is the query's selection and must not be null. For an unmatched code both the column
     * key and the row value stay null.
     */
    private fun buildCursor(uriMatchCode: Int, token: String?): Cursor? {
        var rowValue: Any? = null
        var columnKey: String? = null
        when (uriMatchCode) {
            EVENTS_CACHE_SIZE -> {
                synchronized(EVENTS_CACHE_SIZE as Any) {
                    rowValue = persistentCacheSize.cacheSize
                    columnKey = "events_cache_size"
                }
            }
            PROJECT_VERSION -> {
                synchronized(PROJECT_VERSION as Any) {
                    val versionBase64Token = Base64Codec.encodeString(token!!)
                    val versionFile = CommonUtil.getVersionFile(context!!, versionBase64Token)
                    rowValue = Base64Codec.decodeFromFile(
                        versionFile,
                        "NoSavedVersion"
                    )
                    columnKey = "project_version"
                }
            }
            INSTALL_ID -> {
                synchronized(INSTALL_ID as Any) {
                    // When the file exists, the stored id is returned. Otherwise this query
                    // creates it: it sets AppLogger.mainProcess, writes a fresh random UUID and
                    // calls deleteOldLocalData, so these steps happen only on a query that finds
                    // no file.
                    if (CommonUtil.getInstallIdFile(context!!).exists()) {
                        rowValue = Base64Codec.decodeFromFile(
                            CommonUtil.getInstallIdFile(context!!),
                            "-"
                        )
                        columnKey = "install_id"
                    } else {
                        AppLogger.mainProcess = true
                        val installId: String = StringUtils2.toStringOrDefault(UUID.randomUUID(), "-")
                        // The file is written only for a non-empty id, but the id is returned to
                        // the caller either way.
                        if (!TextUtils.isEmpty(installId)) {
                            Base64Codec.encodeToFile(
                                installId,
                                CommonUtil.getInstallIdFile(context!!)
                            )
                        }
                        CommonUtil.deleteOldLocalData(context!!)
                        rowValue = installId
                        columnKey = "install_id"
                    }
                }
            }
            SUSPICIOUS_ANR -> {
                synchronized(SUSPICIOUS_ANR as Any) {
                    // With no context or no stored entry, the safe calls leave the row value null.
                    rowValue = context?.getSharedPreferences(PersistentLoader.PersistentKeys.PREFS_NAME, Context.MODE_PRIVATE)
                        ?.getString("suspicious_anr", null)
                    columnKey = "suspicious_anr"
                }
            }
            else -> {

            }
        }
        val matrixCursor = MatrixCursor(arrayOf(columnKey))
        matrixCursor.addRow(arrayOf(rowValue))
        return matrixCursor
    }

    fun getDbHelper(): NeloDbHelper? {
        return dbHelper
    }

    /**
     * super.attachInfo invokes onCreate, so AppLogger.internalInit runs after the matcher, helper
     * and cache-size preference have been set up.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        AppLogger.internalInit(context!!)
    }

    fun getPersistentCacheSize(): PersistentCacheSize<Long> {
        return persistentCacheSize
    }

    /**
     * All rows go through insert inside one transaction on the helper's writable database. insert
     * logs and skips bad rows instead of throwing, so the transaction is still marked successful.
     * totalCount is set to values.size before the loop, so the result counts values passed in, not
     * rows stored; e.g. 3 values with one lacking url return 3 with 2 rows written.
     */
    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        if (!this.writable) {
            LogFacade.logWarn(
                CommonUtil.innerLogger, "bulkInsert: The current DB is not writable! "
            )
            return 0
        }
        var db: SQLiteDatabase? = null
        var totalCount = 0
        try {
            db = try {
                dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                writable = false
                LogFacade.logWarn(CommonUtil.innerLogger, "db for bulk insert turn not writable", e)
                return 0
            }
            db.beginTransaction()
            totalCount = values.size
            var count = 0
            while (count < totalCount) {
                insert(uri, values[count])
                count++
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogFacade.logWarn(
                CommonUtil.innerLogger,
                "db bulk insert error",
                e
            )
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // inserted rows are rolled back.
            db?.endTransaction()
        }
        return totalCount
    }

    fun getUriMatcher(): UriMatcher {
        return uriMatcher
    }

    /**
     * Only the events URI deletes rows; every other code returns 0.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        var deleteCount = 0
        if (!writable) {
            LogFacade.logWarn(
                CommonUtil.innerLogger,
                "delete: The current DB is not writable! "
            )
            return 0
        }
        try {
            val uriMatchCode = uriMatcher.match(uri)
            val uriEvents = EVENTS == uriMatchCode
            if (uriEvents) {
                deleteCount = try {
                    dbHelper!!.writableDatabase.delete(
                        "events",
                        selection,
                        selectionArgs
                    )
                } catch (e: SQLiteException) {
                    writable = false
                    LogFacade.logWarn(
                        CommonUtil.innerLogger,
                        "db for delete turn not writable",
                        e
                    )
                    return 0
                }
            }
        } catch (e: Throwable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "db delete error", e)
        }
        return deleteCount
    }

    fun isWritable(): Boolean {
        return writable
    }

    fun setDbHelper(dbHelper: NeloDbHelper?) {
        this.dbHelper = dbHelper
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * The only way to turn operations back on after a database failure has cleared the flag.
     */
    fun setWritable(writable: Boolean) {
        this.writable = writable
    }

    fun setPersistentCacheSize(persistentCacheSize: PersistentCacheSize<Long>) {
        this.persistentCacheSize = persistentCacheSize
    }

    /**
     * Returns the row URI with the new id appended for a successful events insert, and the input
     * URI in every other case, including rejections and errors. Events rows need all five keys:
     * data, upload_mark, created_at, url and log_type; other codes go to applyValues.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (!writable) {
            LogFacade.logWarn(
                CommonUtil.innerLogger,
                "insert: The current DB is not writable! "
            )
            return uri
        }
        if (values == null || values.size() == 0) {
            LogFacade.logWarn(
                CommonUtil.innerLogger,
                "insert: ContentValues error!"
            )
            return uri
        }
        try {
            val uriMatchCode = uriMatcher.match(uri)
            val uriEvents = EVENTS == uriMatchCode
            if (uriEvents) {
                val db = try {
                    dbHelper!!.writableDatabase
                } catch (e: SQLiteException) {
                    writable = false
                    LogFacade.logWarn(
                        CommonUtil.innerLogger,
                        "db for insert turn not writable",
                        e
                    )
                    return uri
                }
                if (values.containsKey("data") && values.containsKey("upload_mark")
                    && values.containsKey("created_at") && values.containsKey("url")
                    && values.containsKey("log_type")
                ) {
                    // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that
                    // value is appended like any other id.
                    val eventsId = db.insert(
                        "events",
                        "_id",
                        values
                    )
                    return ContentUris.withAppendedId(uri, eventsId)
                } else {
                    LogFacade.logWarn(
                        CommonUtil.innerLogger,
                        "insert: ContentValues missing necessary key! "
                    )
                    return uri
                }
            } else {
                applyValues(uriMatchCode, uri, values)
            }
        } catch (e: Throwable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "db insert error", e)
        }
        return uri
    }

    fun setUriMatcher(uriMatcher: UriMatcher) {
        this.uriMatcher = uriMatcher
    }

    /**
     * Returns true even when setup throws, because the error is only logged; in that case
     * persistentCacheSize can be left unassigned.
     */
    override fun onCreate(): Boolean {
        try {
            val context = context
            if (context != null) {
                var packageName: String? = null
                // A context that throws UnsupportedOperationException for packageName gets a fixed
                // test package name, so the authority can still be registered.
                packageName = try {
                    context.applicationContext.packageName
                } catch (e: UnsupportedOperationException) {
                    "com.naver.nelo.sdk.android.test"
                }

                val AUTHORITY = packageName + ".NeloDataContentProvider"
                uriMatcher.addURI(
                    AUTHORITY,
                    "events",
                    EVENTS
                )
                uriMatcher.addURI(
                    AUTHORITY,
                    "events_cache_size",
                    EVENTS_CACHE_SIZE
                )
                uriMatcher.addURI(
                    AUTHORITY,
                    "project_version",
                    PROJECT_VERSION
                )
                uriMatcher.addURI(
                    AUTHORITY,
                    "install_id",
                    INSTALL_ID
                )
                uriMatcher.addURI(
                    AUTHORITY,
                    "suspicious_anr",
                    SUSPICIOUS_ANR
                )
                dbHelper = NeloDbHelper(context)
            }

            if (context != null) {
                // PersistentLoader is initialised with the context before getPreference reads its
                // CACHE_SIZE entry.
                PersistentLoader.init(context)
            }

            persistentCacheSize =
                PersistentLoader.getPreference(PersistentLoader.PersistentKeys.CACHE_SIZE) as PersistentCacheSize<Long>
        } catch (e: Throwable) {
            LogFacade.logError(CommonUtil.innerLogger, "NeloDataContentProvider, onCreate error", e)
        }
        return true
    }

    /**
     * Returns null when the provider is not writable or opening the database fails; for non-events
     * codes the selection argument carries the project token to buildCursor.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        var db: SQLiteDatabase?
        if (!writable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "query: The current DB is not available! ")
            return null
        }
        var cursor: Cursor? = null
        try {
            val uriMatchCode = uriMatcher.match(uri)
            val uriEvents = EVENTS == uriMatchCode
            if (uriEvents) {
                try {
                    // Reads also open the writable database, so a failure here clears the writable
                    // flag and blocks writes too.
                    db = dbHelper!!.writableDatabase
                    cursor = db.query(
                        "events",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                    )
                } catch (e: SQLiteException) {
                    writable = false
                    LogFacade.logWarn(
                        CommonUtil.innerLogger,
                        "db for query turn not writable",
                        e
                    )
                }
            } else {
                cursor = buildCursor(uriMatchCode, selection)
            }
        } catch (e: Exception) {
            LogFacade.logWarn(CommonUtil.innerLogger, "db query error", e)
        }
        return cursor
    }

    /**
     * Updates the events table for any URI, without checking the match code.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        if (!writable) {
            LogFacade.logWarn(CommonUtil.innerLogger, "update: The current DB is not writable! ")
            return 0
        }
        try {
            val db = try {
                dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                writable = false
                LogFacade.logWarn(CommonUtil.innerLogger, "db for update turn not writable", e)
                return 0
            }
            return db.update(
                "events",
                values,
                selection,
                selectionArgs
            )
        } catch (e: Exception) {
            LogFacade.logWarn(CommonUtil.innerLogger, "db update error", e)
            return 0
        }
    }

    /**
     * Codes returned by uriMatcher.match; each is distinct, and the same values also serve as the
     * per-entry lock objects in applyValues and buildCursor.
     */
    companion object {
        const val EVENTS = 1
        const val EVENTS_CACHE_SIZE = 2
        const val PROJECT_VERSION = 4
        const val INSTALL_ID = 3
        const val SUSPICIOUS_ANR = 5
    }
}
