/*
 * Collects SDK limits as compile-time constants, mutable settings whose defaults come from those
 * constants, and two range-clamping helpers. The mutable vars have no synchronization.
 * sessionProjectList is a CopyOnWriteArrayList, so each iteration reads a snapshot while other
 * threads add or remove entries, and its WeakReference entries do not keep LogFacade instances
 * alive.
 */
package app.crashreport

import com.naver.nelo.sdk.android.PermissionState
import com.naver.nelo.sdk.android.logger.LogFacade
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object SdkConfig {
    var trackingConsent: PermissionState = PermissionState.GRANTED
    val sessionProjectList: MutableList<WeakReference<LogFacade>> = CopyOnWriteArrayList()

    const val requestTimeout: Long = 30_000
    const val maxPayloadBytes: Int = 500 * 1024  // 500 KB
    const val maxLogsPerRequest: Int = 200

    const val maxEventsPerSession: Int = 100
    const val maxSessionIdleTime: Long = 30_000L  // ms
    const val maxEventsPerBatch: Int = 50

    const val defaultFlushInterval: Long = 5_000L  // ms
    const val defaultSendInterval: Long = 5_000L  // ms
    const val maxCacheSize: Long = 10 * 1024 * 1024L  // 10 MB
    const val maxStorageSize: Long = 16 * 1024 * 1024L  // 16 MB
    const val maxDiskUsage: Long = 30 * 1024 * 1024L  // 30 MB
    /**
     * 70 * 3600 * 1000 = 252,000,000 ms; the session default below is 86,400,000 ms.
     */
    private const val defaultRetentionMs = 70 * 3600 * 1000L  // 70 hours
    private const val oneDayMillis = 24 * 3600 * 1000L
    var session: Long = oneDayMillis
    var sendTimeout: Long = requestTimeout
    var flushInterval: Long = defaultFlushInterval
    var batchSize: Int = maxEventsPerSession
    var cacheLimit: Long = maxStorageSize
    var retentionWindow: Long = defaultRetentionMs

    // Clamps value into the range [min, max].
    fun clampInt(value: Int, min: Int, max: Int): Int =
        when {
            // The checks run in order, e.g. clampInt(150, 0, 100) gives 100 and clampInt(-5, 0,
            // 100) gives 0; if min > max the range is empty, so clampInt(5, 10, 3) gives 10 and
            // clampInt(20, 10, 3) gives 3.
            value < min -> min
            value in min..max -> value
            else -> max
        }

    // Clamps value into the range [min, max].
    fun clampLong(value: Long, min: Long, max: Long): Long =
        when {
            // Same order of checks as clampInt, applied to Long values.
            value < min -> min
            value in min..max -> value
            else -> max
        }

    const val maxFileBytes: Int = 512 * 1024  // 512 KB
    const val maxAttachmentBytes: Long = 512 * 1024L
    const val maxTagLength: Int = 64
    const val maxNameLength: Int = 40
    const val maxMessageBytes: Int = 30 * 1024  // 30 KB
    const val maxKeyCount: Int = 20
}
