/*
 * Wraps one serialized tracking event with its creation time and its row id in the persistent
 * store, which is -1 until it is stored. Entries are built through create or fromBytes, which
 * reject empty or oversized data. toJsonArray later turns a batch into request payloads and flags
 * any entry whose data is not a usable JSON object as discarded, so the queue drops it instead of
 * retrying it.
 */
package com.navercorp.ntracker.ntrackersdk.model

import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import org.json.JSONArray
import org.json.JSONObject
import java.nio.charset.Charset
import kotlin.math.max

class LogEntry private constructor(
    val createdAt: Long,
    val data: String,
    @Volatile
    var rowId: Long,
    var batched: Boolean = false
) {
    /**
     * Set only inside this class, by toJsonArray; DeliveryQueue leaves discarded entries out when
     * it puts a failed batch back.
     */
    @Volatile
    var discarded = false
        private set

    fun hasRowId(): Boolean { return rowId > -1L }

    companion object
    {
        const val MAX_DATA_LENGTH = 100 * 1024

        private val CHARSET: Charset = Charset.forName("utf-8")

        private val TAG = LogEntry::class.java.simpleName

        fun create(
            createdAt: Long,
            data: String?,
            rowId: Long,
            batched: Boolean
        ): LogEntry? {
            if (data.isNullOrEmpty()) {
                NTrackerLog.debugIfEnabled(TAG, "data is empty.")
                return null
            }
            // The limit is checked against the string's character count, so null, empty and
            // over-limit data all yield null rather than an entry.
            if (data.length > MAX_DATA_LENGTH) {
                NTrackerLog.debugIfEnabled(TAG, "bytes is too long.")
                return null
            }
            return LogEntry(createdAt, data, rowId, batched)
        }

        fun fromBytes(bytes: ByteArray?): LogEntry? {
            bytes ?: run {
                NTrackerLog.debugIfEnabled(TAG, "bytes is null.")
                return null
            }
            // The raw byte count is checked before decoding; the new entry gets the current time
            // and row id -1, meaning not yet stored.
            if (bytes.size > MAX_DATA_LENGTH) {
                NTrackerLog.debugIfEnabled(TAG, "bytes is too long.")
                return null
            }

            return create(System.currentTimeMillis(), String(bytes, getCharset()), -1L, false)
        }

        fun getCharset(): Charset { return CHARSET }

        fun toJsonArray(entries: List<LogEntry>): JSONArray
        {
            val jsonArray = JSONArray()

            // Computed once, so every payload built in one call carries the same send_ts.
            val sentTime = max(System.currentTimeMillis(), 2222222222L)

            for (entry in entries)
            {
                if (entry.discarded)
                {
                    continue
                }
                val dataStr = entry.data

                try
                {
                    val jsonObj = JSONObject(dataStr)

                    if (jsonObj.length() > 0)
                    {
                        jsonObj.put("send_ts", sentTime)

                        // A batched entry has failed to send before, so each element of its evts
                        // array is tagged with nlog_retry; a missing or non-array evts throws and
                        // lands in the catch below, which discards the entry.
                        if (entry.batched)
                        {
                            (jsonObj.get("evts") as JSONArray).let {
                                var i = 0
                                val n = it.length()
                                while (i < n) {
                                    it.getJSONObject(i).put("nlog_retry", 1)
                                    i++
                                }
                            }
                        }

                        jsonArray.put(jsonObj)
                    }
                    else
                    {
                        entry.discarded = true
                        NTrackerLog.error(TAG, "entry object is invalid.")
                    }
                }
                catch (e: Exception)
                {
                    entry.discarded = true
                    NTrackerLog.warnIfEnabledWithThrowable(
                        TAG,
                        "invalid bytes of event received. ignore it.",
                        e
                    )
                }
            }

            NTrackerLog.debugIfEnabled(TAG, "toJSONArray : ${jsonArray.length()}")

            return jsonArray
        }
    }
}
