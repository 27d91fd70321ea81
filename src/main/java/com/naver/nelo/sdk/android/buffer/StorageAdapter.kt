/*
 * Stores log records as encoded rows behind a content provider, reads them back as a JSON array
 * for upload, and keeps a few side values (cache limit, install id, project versions, per-process
 * suspicious ANRs). addEvent and addEvents first delete the oldest rows in adaptively sized
 * batches until the database file plus the new records' estimated size fits under the limit from
 * resolveCacheSize, then insert. Each row holds the record's JSON followed by a tab and its String
 * hashCode, Base64-encoded; pullEventsForUpload decodes it, checks the hash, and returns the last
 * included _id so the caller can delete those rows with cleanupEventsBeforeId. The URIs and
 * resolver are set once in init from AppLogger.context, which must be available before the object
 * is first touched.
 */
package com.naver.nelo.sdk.android.buffer

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import app.crashreport.SdkConfig
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.anr.SuspiciousAnr
import com.naver.nelo.sdk.android.log.LogEventFactory
import com.naver.nelo.sdk.android.log.LogRecord
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.AppInfoUtils
import com.naver.nelo.sdk.android.utils.CommonUtil
import com.naver.nelo.sdk.android.utils.formatJSON
import com.naver.nelo.sdk.android.utils.StringUtils2
import java.io.File
import java.util.HashMap

/**
 * A singleton holding a Context in a static field; the lint suppression covers that, and every
 * method shares the URIs and resolver set up in init.
 */
@SuppressLint("StaticFieldLeak")
object StorageAdapter {
    /**
     * Used only for the current process name and the main-process check.
     */
    private lateinit var context: Context
    lateinit var contentResolver: ContentResolver

    private lateinit var eventsUri: Uri
    private lateinit var cacheSizeUri: Uri
    private lateinit var installIdUri: Uri
    private lateinit var projectVersionUri: Uri
    private lateinit var suspiciousAnrUri: Uri
    /**
     * -1 means unresolved; resolveCacheSize stores a value loaded from the provider here so later
     * calls skip the query.
     */
    var cacheSize: Long = -1
    private lateinit var databaseFile: File

    /**
     * The eviction loop starts at MIN_BATCH_SIZE rows and doubles up to MAX_BATCH_SIZE when a
     * round frees under 1/GROW_THRESHOLD of the outstanding need, or halves when it frees over
     * 1/SHRINK_THRESHOLD. With need 1000: freeing 20 gives 20*20=400<1000, so the batch doubles;
     * freeing 300 gives 4*300=1200>1000, so it halves if above 1.
     */
    const val MAX_BATCH_SIZE = 32
    const val MIN_BATCH_SIZE = 1
    const val GROW_THRESHOLD = 20
    const val SHRINK_THRESHOLD = 4
    const val SCALE_FACTOR = 2

    /**
     * If this throws, the lateinit fields stay unset and any later access to them throws
     * UninitializedPropertyAccessException.
     */
    init {
        try {
            context = AppLogger.context
            val packageName = context.applicationContext.packageName
            contentResolver = context.contentResolver
            // Only this file's on-disk length is read, as the current storage used by events.
            databaseFile = context.getDatabasePath("nelologdata")
            // Each URI is built from the app's own package name, so every table is addressed on
            // one provider authority per app.
            eventsUri = Uri.parse("content://$packageName.NeloDataContentProvider/events")
            cacheSizeUri = Uri.parse("content://$packageName.NeloDataContentProvider/events_cache_size")
            installIdUri = Uri.parse("content://$packageName.NeloDataContentProvider/install_id")
            projectVersionUri = Uri.parse("content://$packageName.NeloDataContentProvider/project_version")
            suspiciousAnrUri = Uri.parse("content://$packageName.NeloDataContentProvider/suspicious_anr")
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "StorageAdapter init error", e)
        }
    }

    /*
     * Public methods
     */
    @Synchronized
    fun addEvent(log: LogRecord): Int {
        // Returns the total event row count after inserting, -2 when eviction deletes nothing (the
        // record is then not stored), or -1 when a null cursor or an exception leaves no count.
        val json = log.toJson()
        var eventCount = -1
        var cursor: Cursor? = null
        val projectUrl = log.projectUrl

        try {
            // A positive value is the number of bytes over the limit. Example: a 16,700,000-byte
            // file plus a 100,000-byte estimate against a 16,777,216 limit gives 22,784, so old
            // rows are deleted first.
            var requiredSpace = calculateRequiredSpace(log)
            var batchSize = MIN_BATCH_SIZE
            while (requiredSpace > 0) {
                LogFacade.logWarning(CommonUtil.innerLogger, "Not enough space will delete some old events to free $requiredSpace bytes")
                // Deleting the oldest rows by _id frees room; the need is then recomputed from the
                // file's new length.
                eventCount = cleanupEventsByNum(batchSize)
                LogFacade.logInfo(CommonUtil.innerLogger, "cleanupEvents result: $eventCount")
                if (eventCount > 0) {
                    val nextRequiredSpace = calculateRequiredSpace(log)
                    // Growth and shrink only apply while space is still needed, so the batch size
                    // is never changed on the final round.
                    if (batchSize < MAX_BATCH_SIZE && nextRequiredSpace > 0 &&
                        GROW_THRESHOLD * (requiredSpace - nextRequiredSpace) < requiredSpace
                    ) {
                        batchSize *= SCALE_FACTOR
                    } else if (batchSize > MIN_BATCH_SIZE && nextRequiredSpace > 0 &&
                        SHRINK_THRESHOLD * (requiredSpace - nextRequiredSpace) > requiredSpace) {
                        batchSize /= SCALE_FACTOR
                    }
                    // The loop ends once the recomputed need is zero or negative; a negative value
                    // means headroom.
                    requiredSpace = nextRequiredSpace
                } else {
                    LogFacade.logWarning(CommonUtil.innerLogger, "Delete old events failed")
                    return -2
                }
            }

            val cv = ContentValues()
            val jsonString = json.toString()

            // The full JSON is printed only when force logging is on; addEvents logs every record
            // without this check.
            if (CommonUtil.innerLogger.getForceLog()) {
                LogFacade.logInfo(CommonUtil.innerLogger, "addJSON: Log(projectUrl='${log.projectUrl}', " +
                        "logType=${log.logType}, time=${log.time}, " +
                        "attributes=${formatJSON(jsonString)})")
            }

            // The stored form is JSON, a tab, then the decimal hashCode; pullEventsForUpload
            // splits at the first tab and drops rows whose hash does not match.
            val dataStr = StringBuilder(jsonString).append("\t").append(jsonString.hashCode())
            cv.put("data", Base64Codec.encodeString(dataStr.toString()))
            cv.put("upload_mark", 0)
            cv.put("created_at", log.time)
            cv.put("url", projectUrl)
            cv.put("log_type", log.logType.value)
            contentResolver.insert(eventsUri, cv)

            // Counts every row in the table, not only rows of this record's project.
            cursor =
                contentResolver.query(eventsUri, arrayOf("_id"), null, null, null)
            if (cursor != null) {
                eventCount = cursor.count
            }
        } catch (throwable: Throwable) {
            LogFacade.logWarning(CommonUtil.innerLogger, "addJSON error", throwable)
        } finally {
            cursor?.close()
        }
        return eventCount
    }

    @Synchronized
    fun addEvents(logList: List<LogRecord>): Int {
        // Same eviction and return codes as addEvent, but the need is the sum of all records'
        // estimates and the rows go in with one bulkInsert.
        var eventCount = -1
        var cursor: Cursor? = null
        try {
            var requiredSpace = calculateRequiredSpaces(logList)
            var batchSize = MIN_BATCH_SIZE
            while (requiredSpace > 0) {
                LogFacade.logWarning(CommonUtil.innerLogger, "Not enough space will delete some old events to free $requiredSpace bytes")
                eventCount = cleanupEventsByNum(batchSize)
                LogFacade.logInfo(CommonUtil.innerLogger, "cleanupEvents result: $eventCount")
                if (eventCount > 0) {
                    val nextRequiredSpace = calculateRequiredSpaces(logList)
                    if (batchSize < MAX_BATCH_SIZE && nextRequiredSpace > 0 &&
                        GROW_THRESHOLD * (requiredSpace - nextRequiredSpace) < requiredSpace
                    ) {
                        batchSize *= SCALE_FACTOR
                    } else if (batchSize > MIN_BATCH_SIZE && nextRequiredSpace > 0 &&
                        SHRINK_THRESHOLD * (requiredSpace - nextRequiredSpace) > requiredSpace
                    ) {
                        batchSize /= SCALE_FACTOR
                    }
                    requiredSpace = nextRequiredSpace
                } else {
                    LogFacade.logWarning(CommonUtil.innerLogger, "Delete old events failed")
                    return -2
                }
            }
            // The array is sized up front and each slot is then replaced with the filled
            // ContentValues; an empty list makes a zero-row bulkInsert.
            val cvList = Array(logList.size) { ContentValues() }
            var idx = 0
            for (log in logList) {
                val json = log.toJson().toString()
                val value = ContentValues()

                LogFacade.logInfo(CommonUtil.innerLogger, "addJSONList: Log(projectUrl='${log.projectUrl}', " +
                        "logType=${log.logType}, time=${log.time}, " +
                        "attributes=${formatJSON(json)})")
                val dataStr = StringBuilder(json).append("\t").append(json.hashCode())
                value.put("data", Base64Codec.encodeString(dataStr.toString()))
                value.put("upload_mark", 0)
                value.put("created_at", log.time)
                value.put("url", log.projectUrl)
                value.put("log_type", log.logType.value)
                cvList[idx++] = value
            }
            contentResolver.bulkInsert(eventsUri, cvList)
            cursor =
                contentResolver.query(eventsUri, arrayOf("_id"), null, null, null)
            if (cursor != null) {
                eventCount = cursor.count
            }
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "addJSONList error", e)
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
                LogFacade.logWarning(CommonUtil.innerLogger, "addJSONList close error", e)
            }
        }
        return eventCount
    }


    @SuppressLint("UsableSpace")
    fun calculateRequiredSpace(log: LogRecord = LogEventFactory.createEmptyEvent()): Long {
        // Called with no argument, the default empty event measures whether the file alone already
        // exceeds the limit. A missing database file gives 0, so no eviction happens.
        var requiredSpace: Long = 0
        if (databaseFile.exists()) {
            val estimatedMemSize = log.estimateSize()
            requiredSpace = databaseFile.length() + estimatedMemSize - resolveCacheSize()
        }
        return requiredSpace
    }

    @SuppressLint("UsableSpace")
    fun calculateRequiredSpaces(logList: List<LogRecord>): Long {
        // Each record's estimate is added before the file length, then the limit is subtracted
        // once for the whole list.
        var requiredSpace: Long = 0
        if (databaseFile.exists()) {
            for (log in logList) {
                requiredSpace += log.estimateSize()
            }
            requiredSpace = requiredSpace + databaseFile.length() - resolveCacheSize()
        }
        return requiredSpace
    }

    @Synchronized
    fun cleanupEventsBeforeId(
        maxId: String?,
        projectUrl: String? = null,
        logType: Int? = null
    ): Int {
        // Deletes rows with _id up to maxId and returns how many rows remain under the same
        // filter. logType is used only together with projectUrl; with no projectUrl every row up
        // to maxId is deleted and the whole table is counted.
        var cursor: Cursor? = null
        var eventCount = -1

        try {
            val projection = arrayOf("_id")
            if (projectUrl == null) {
                contentResolver.delete(
                    eventsUri, "_id <= ?",
                    arrayOf(maxId)
                )
                cursor = contentResolver.query(eventsUri, projection, null, null, null)
            } else {
                var queryWhere =
                    "_id <= ? and url = ?"
                var queryArgs: Array<String?> = arrayOf(maxId, projectUrl)
                var selection = "url = ?"
                var selectionArgs: Array<String?> = arrayOf(projectUrl)
                if (logType != null) {
                    queryWhere =
                        "_id <= ? and url = ? and log_type = ?"
                    queryArgs = arrayOf(maxId, projectUrl, logType.toString())

                    selection =
                        "url = ? and log_type = ?"
                    selectionArgs = arrayOf(projectUrl, logType.toString())
                }
                contentResolver.delete(eventsUri, queryWhere, queryArgs)
                cursor =
                    contentResolver.query(eventsUri, projection, selection, selectionArgs, null)
            }
            if (cursor != null) {
                eventCount = cursor.count
            }

        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "cleanupEventsBeforeId error", e)
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
                LogFacade.logWarning(CommonUtil.innerLogger, "cleanupEventsBeforeId close error", e)
            }
        }
        return eventCount
    }

    @Synchronized
    fun cleanupEventsBeforeTime(logType: Int, createTime: Long) {
        // Deletes rows of one log type whose created_at is at or before createTime; a failure is
        // only logged.
        try {
            contentResolver.delete(
                eventsUri, "log_type = ? and created_at <= ?", arrayOf(
                    logType.toString(),
                    createTime.toString()
                )
            )
        } catch (e: Exception) {
            LogFacade.logWarning(
                CommonUtil.innerLogger,
                "cleanupEventsBeforeTime error, logType = $logType, createTime = $createTime", e
            )
        }
    }


    @Synchronized
    fun cleanupEventsByNum(numberOfEvents: Int): Int {
        // Deletes up to numberOfEvents of the oldest rows and returns the number deleted, 0 for a
        // null cursor, or -1 on an exception.
        var count: Int
        var cursor: Cursor? = null

        try {
            val projection = arrayOf("_id")
            // LIMIT is appended to the sort-order string, so the provider's query builds it into
            // ORDER BY.
            cursor = contentResolver.query(
                eventsUri,
                projection,
                null,
                null,
                "_id ASC LIMIT $numberOfEvents"
            )
            if (cursor != null) {

                val eventIds = ArrayList<String>(numberOfEvents)
                val eventIdPlaceHolders = StringBuilder(numberOfEvents * 2)

                // Builds one placeholder per id, with a comma after each except the last; three
                // rows give "_id IN (?,?,?)".
                while (cursor.moveToNext()) {
                    val eventId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                    eventIds.add(eventId.toString())
                    eventIdPlaceHolders.append("?")
                    if (!cursor.isLast) {
                        eventIdPlaceHolders.append(",")
                    }
                }

                val idValues = eventIds.toTypedArray()
                val queryWhere = "_id IN ($eventIdPlaceHolders)"
                count = contentResolver.delete(eventsUri, queryWhere, idValues)
            } else {
                LogFacade.logWarning(CommonUtil.innerLogger, "No event to release")
                count = 0
            }

        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "cleanupEventsByNum error", e)
            count = -1
        } finally {
            cursor?.close()
        }

        return count
    }


    fun commitCacheSize(cacheSize: Long) {
        // Only the provider copy is written; the in-memory cacheSize field is left as it is.
        try {
            val values = ContentValues()
            values.put("events_cache_size", cacheSize)
            contentResolver.insert(cacheSizeUri, values)
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "commitCacheSize error", e)
        }
    }


    fun commitInstallId(installId: String) {
        try {
            val values = ContentValues()
            values.put("install_id", installId)
            contentResolver.insert(installIdUri, values)
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "commitInstallId error", e)
        }
    }


    fun commitProjectVersion(version: String, project: String) {
        try {
            val values = ContentValues()
            values.put("project_version", version)
            values.put("project_token", project)
            contentResolver.insert(projectVersionUri, values)
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "commitProjectVersion error", e)
        }
    }


    fun commitSuspiciousAnr(
        suspiciousAnr: SuspiciousAnr?,
        processName: String? = AppInfoUtils.getCurrentProcessName(context)
    ) {
        // Reads the whole stored map, replaces this process's entry, and writes the map back as
        // one Base64-serialized value.
        try {

            val anrMap: MutableMap<String, SuspiciousAnr?> =
                loadSuspiciousAnr() ?: HashMap()

            // A null process name becomes the key "null"; a null suspiciousAnr is stored as a null
            // value rather than removing the key.
            anrMap[processName.toString()] = suspiciousAnr

            val values = ContentValues()
            values.put(
                "suspicious_anr",
                StringUtils2.objectToBase64(anrMap)
            )
            contentResolver.insert(suspiciousAnrUri, values)
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "commitSuspiciousAnr error", e)
        }
    }


    @Synchronized
    fun deleteAllEvents() {
        try {
            // A null selection deletes every event row.
            contentResolver.delete(eventsUri, null, null)
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "deleteAllEvents error", e)
        }
    }


    @Synchronized
    fun pullEventsForUpload(
        limit: Int,
        projectUrl: String? = null,
        logType: Int? = null,
        maxSize: Long = 524288L
    ): Array<String?>? {
        // Returns [lastId, jsonArray] covering the oldest rows up to limit, optionally filtered by
        // project and, with a project, by log type, or null when no lastId was recorded, for
        // example on an empty result.
        var cursor: Cursor? = null
        var lastId: String? = null
        var dataString: String? = null
        try {
            // A query failure returns null at once; finally still runs but there is no cursor to
            // close yet.
            cursor = try {
                if (projectUrl != null) {
                    var selection: String = "url=?"
                    var selectionArgs: Array<String?> = arrayOf(projectUrl)

                    if (logType != null) {
                        selection =
                            "url=? and log_type=?"
                        selectionArgs = arrayOf(projectUrl, logType.toString())
                    }

                    contentResolver.query(
                        eventsUri,
                        null,
                        selection,
                        selectionArgs,
                        "_id ASC LIMIT $limit"
                    )
                } else {
                    contentResolver.query(
                        eventsUri,
                        null,
                        null,
                        null,
                        "_id ASC LIMIT $limit"
                    )
                }
            } catch (e: Exception) {
                LogFacade.logInfo(CommonUtil.innerLogger, "Could not pull records for Nelo Data out of database. Waiting to send.", e)
                return null
            }

            if (cursor != null) {
                try {
                    val contentBuilder = StringBuilder()
                    var end = ","
                    contentBuilder.append("[")
                    var isLoop = true
                    while (cursor.moveToNext() && isLoop) {
                        // The last row's _id marks the upload end, and its element closes the
                        // array instead of adding a comma.
                        if (cursor.isLast) {
                            end = "]"
                            lastId = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                        }

                        try {
                            val data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                            var log = Base64Codec.decodeString(data)
                            if (!TextUtils.isEmpty(log)) {
                                // Rows with no tab are accepted without a hash check.
                                val logHashIndex = log.indexOf("\t")
                                if (logHashIndex > -1) {
                                    val hash = log.substring(logHashIndex).replace(
                                        Regex("\t"),
                                        ""
                                    )
                                    // Only text before the first tab is kept as the record JSON.
                                    log = log.substring(0, logHashIndex)
                                    // skip records whose stored hash does not match their content
                                    if (TextUtils.isEmpty(log) || TextUtils.isEmpty(hash) ||
                                        hash != log.hashCode().toString()
                                    ) {
                                        continue
                                    }
                                }

                                // The check runs before appending, so the record that crosses
                                // maxSize is still added as the final element and its _id becomes
                                // lastId. The sum counts characters, not bytes.
                                if ((log.length + contentBuilder.length) > maxSize) {
                                    end = "]"
                                    lastId = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                                    isLoop = false
                                }
                                // Drops the record's last character, its closing brace, then adds
                                // sendTime and a new brace: {"a":1} becomes
                                // {"a":1,"sendTime":<now>}.
                                contentBuilder.append(log, 0, log.length - 1)
                                contentBuilder.append(",\"sendTime\":").append(System.currentTimeMillis())
                                contentBuilder.append("}")
                                contentBuilder.append(end)
                            }
                        } catch (e: Exception) {
                            LogFacade.logWarning(CommonUtil.innerLogger, "generateDataString error", e)
                        }
                    }
                    // Closes the array when the loop ended on a separator, for example when the
                    // last row was skipped, turning "[x," into "[x]".
                    if (!contentBuilder.endsWith("]")) {
                        if (contentBuilder.endsWith(",")) contentBuilder.setLength(contentBuilder.length - 1)
                        contentBuilder.append("]")
                    }
                    dataString = contentBuilder.toString()
                } catch (e: Exception) {
                    LogFacade.logInfo(CommonUtil.innerLogger, "Could not pull records for Nelo Data out of database. Waiting to send.", e)
                    return null
                }
            }
            return if (lastId != null) {
                arrayOf(lastId, dataString)
            } else null
        } finally {
            cursor?.close()
        }
    }


    @Synchronized
    fun getEventCount(projectUrl: String? = null, logType: Int? = null): Int {
        // Returns the number of matching rows or -1 on any failure; logType filters only when
        // projectUrl is given.
        var count = -1
        var cursor: Cursor? = null

        try {
            val columns = arrayOf("_id")
            if (projectUrl == null) {
                cursor = contentResolver.query(eventsUri, columns, null, null, null)
            } else {
                var selectionArgs: Array<String?> = arrayOf(projectUrl)
                var selection = "url=?"

                if (logType != null) {
                    selectionArgs = arrayOf(projectUrl, logType.toString())
                    selection = "url=? and log_type=?"
                }

                cursor = contentResolver.query(eventsUri, columns, selection, selectionArgs, null)
            }
            count =cursor!!.count

        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "getCount error", e)
        } finally {
            cursor?.close()
        }
        return count
    }


    fun loadCacheSize(): Long {
        // Takes the first column of each row, so the last row wins; -1 means nothing is stored.
        var cacheSize = -1.toLong()
        var cursor: Cursor? = null
        try {

            cursor = contentResolver.query(cacheSizeUri, null, null, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    cacheSize = cursor.getLong(0)
                }
            }
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "getCacheSize error", e)
        } finally {
            cursor?.close()
        }
        return cacheSize
    }


    fun loadSuspiciousAnr(): MutableMap<String, SuspiciousAnr?>? {
        // The last row's first column is deserialized into the map; null when nothing is stored or
        // reading fails.
        var anrMap: MutableMap<String, SuspiciousAnr?>? = null
        var cursor: Cursor? = null
        try {

            cursor = contentResolver.query(suspiciousAnrUri, null, null, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    @Suppress("UNCHECKED_CAST")
                    anrMap = StringUtils2.base64ToObject(cursor.getString(0)) as MutableMap<String, SuspiciousAnr?>?
                }
            }
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "loadSuspiciousAnr error", e)
        } finally {
            cursor?.close()
        }
        return anrMap
    }


    @Synchronized
    fun getUrls(logType: Int? = null): List<String> {
        // Lists each distinct non-null project url, optionally for one log type, with the url
        // whose oldest event is earliest first.
        val listOfUrls = mutableListOf<String>()
        var cursor: Cursor? = null
        try {
            val columns = arrayOf("distinct url")

            // GROUP BY is carried inside the selection text, so it follows the WHERE clause in the
            // provider's query and MIN(created_at) orders the groups.
            var selection = "url IS NOT NULL GROUP BY url"
            var selectionArgs: Array<String>? = null
            if (logType != null) {
                selection =
                    "log_type = ? and url IS NOT NULL GROUP BY url"
                selectionArgs = arrayOf(logType.toString())
            }


            cursor = contentResolver.query(
                eventsUri,
                columns,
                selection,
                selectionArgs,
                "MIN(created_at) ASC"
            )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        // A failing row is logged and skipped, so the remaining urls are still
                        // returned.
                        val url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
                        listOfUrls.add(url)
                    } catch (e: Exception) {
                        LogFacade.logWarning(CommonUtil.innerLogger, "generateDataString error", e)
                    }
                }
            }

        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "getURLs error", e)
        } finally {
            cursor?.close()
        }
        return listOfUrls
    }


    fun doNothing() {}


    fun getInstallId(): String {
        // Returns the last stored install id, or an empty string when none is stored or the query
        // fails.
        var installId = ""
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(installIdUri, null, null, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    installId = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "getInstallId error", e)
        } finally {
            cursor?.close()
        }
        return installId
    }


    fun resolveCacheSize(): Long {
        // Order: the cached field, then SdkConfig.cacheLimit in the main process, which is not
        // cached, then the provider value, which is cached, then the 16 MiB fallback.
        if (cacheSize != -1L) return cacheSize

        if (AppInfoUtils.isMainProcess(context)) {
            return SdkConfig.cacheLimit
        }

        // This local shadows the property; this.cacheSize below writes the field.
        val cacheSize = loadCacheSize()
        if (cacheSize != -1L) {
            this.cacheSize = cacheSize
            return cacheSize
        }

        // 16 MiB fallback
        return 16777216L
    }


    fun getProjectVersion(project: String): String {
        // The project string goes in as the selection argument itself, and the provider picks the
        // row from it. "NoSavedVersion" is returned when no row or an error yields a version.
        var projectVersion = "NoSavedVersion"
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(projectVersionUri, null, project, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    projectVersion = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            LogFacade.logWarning(CommonUtil.innerLogger, "getProjectVersion error", e)
        } finally {
            cursor?.close()
        }
        return projectVersion
    }

}
