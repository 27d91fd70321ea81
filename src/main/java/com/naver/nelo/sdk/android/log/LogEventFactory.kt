package com.naver.nelo.sdk.android.log

import android.text.TextUtils
import app.crashreport.CrashReportConfig
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.utils.DeviceInfoUtils2
import com.naver.nelo.sdk.android.utils.LogcatReader
import com.naver.nelo.sdk.android.utils.StringUtils2
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object LogEventFactory {

    var atomicId = AtomicLong(0)

    /**
     * Creates a basic `LogRecord` with custom attributes and metadata, ensuring
     * a unique log identifier (`ulogId`).
     *
     * This method merges default attributes defined by `BasicInfoManager`
     * with additional attributes provided, excluding those specified for removal.
     * It also adds common metadata such as the log time and a hashed unique log ID.
     *
     * @param reportServer The server endpoint or identifier where the log is reported.
     * @param type The log type.
     * @param attributesToAdd A map of additional attributes to include in the log.
     * @param attributesToRemove A set of default or custom attribute keys to exclude from the log.
     * @param time The timestamp of the log.
     *
     * @return A constructed `LogRecord` object containing the computed attributes.
     */
    private fun buildEvent(
        reportServer: String,
        type: LogType,
        attributesToAdd: Map<String, Any>,
        attributesToRemove: MutableSet<String>,
        time: Long,
    ): LogRecord =
        run {
            // Order matters. Basic info goes in first, so caller attributes override it. Removals
            // run after both. logTime and @ulogId are written last, so neither can be overridden
            // or removed.
            ConcurrentHashMap<String, Any>().apply {
                BasicInfoManager.fillInBasicInfo(this)
                putAll(attributesToAdd)
                // remove unused basic attributes
                attributesToRemove.forEach { toIgnore ->
                    remove(toIgnore)
                }
                put("logTime", time)
                // Reads NeloInstallID and SessionID after removals. A missing or removed key is
                // interpolated as the text "null" rather than failing.
                put(
                    "@ulogId",
                    StringUtils2.md5Hex(
                        "${get("NeloInstallID")}${get("SessionID")}${atomicId.incrementAndGet()}"
                    )
                )
            }
        }.run { LogRecord(reportServer, type, time, this) }

    fun createEmptyEvent(): LogRecord =
        LogRecord(
            "",
            LogType.NORMAL,
            System.currentTimeMillis(),
            ConcurrentHashMap(),
        )

    fun createEvent(
        reportServer: String,
        logType: LogType,
        attributesToAdd: Map<String, Any>,
        attributesToRemove: MutableSet<String>,
        time: Long?,
        localAttributes: Map<String, Any>,
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        needLogcat: Boolean = false,
    ): LogRecord {
        // A null time means the event is stamped with the current clock.
        val eventTime = time ?: System.currentTimeMillis()
        // Crash attributes are merged before the removal set is computed, so keys such as DmpData
        // count as local and survive removal.
        val localAttributes = buildCrashAttributes(level, logType, throwable, localAttributes)
        val attributes = buildAttributes(
            attributesToAdd,
            localAttributes,
            level,
            message,
            throwable,
            needLogcat
        )
        // Only keys present in the local attributes are exempt from removal. A key supplied in
        // attributesToAdd and also listed for removal is still dropped.
        val attributesToRemove = computeRemovedKeys(attributesToRemove, localAttributes, throwable)
        return buildEvent(reportServer, logType, attributes, attributesToRemove, eventTime)
    }

    /**
     * Prefers the cause's toString over the message. Returns null when there is no cause and no
     * message, and then no Cause key is written.
     */
    private fun throwableCauseOrMessage(
        throwable: Throwable,
    ): String? =
        if (throwable.cause != null) {
            throwable.cause.toString()
        } else {
            throwable.message
        }

    private fun throwableToString(throwable: Throwable): String =
        StringWriter()
            .also { throwable.printStackTrace(PrintWriter(it)) }
            .toString()

    /**
     * Later puts win. Local attributes override attributesToAdd, and logLevel, body, the logcat
     * keys and the exception keys override both. With needLogcat, the default LogcatMain replaces
     * any LogcatMain already set by crash attributes.
     */
    private fun buildAttributes(
        attributesToAdd: Map<String, Any>,
        localAttributes: Map<String, Any>,
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        needLogcat: Boolean = false,
    ): Map<String, Any> =
        HashMap<String, Any>()
            .apply {
                putAll(attributesToAdd)
                putAll(localAttributes)
                put("logLevel", level.name)
                // An empty message is replaced, so body is never blank.
                val body = if (TextUtils.isEmpty(message)) "Nelo Log" else message
                put("body", body)
                if (needLogcat) {
                    put("LogcatMain", LogcatReader.getDefaultLogcatMain())
                    put("LogcatEvents", LogcatReader.getDefaultLogcatEvents())
                }
                if (throwable != null) {
                    put("Exception", throwableToString(throwable))
                    throwableCauseOrMessage(throwable)?.let {
                        put("Cause", it)
                    }
                    // A stack trace can be empty, so it is checked before indexing element 0.
                    if (throwable.stackTrace.isNotEmpty()) {
                        put("Location", throwable.stackTrace[0].toString())
                    }
                }
            }

    /**
     * Creates a set of keys to remove based on the provided attributes and throwable.
     * Keys in `attributesToRemove` that are not present in `attributes` make up the removal set.
     * The keys "logLevel", "body" and "sendTime" are never removed.
     * If a throwable is present, the "Exception" key is not removed either.
     *
     * @param attributesToRemove Keys that are explicitly marked for removal.
     * @param attributes Key-value pairs used to build the log.
     * @param throwable Optional throwable that might influence removal decisions.
     * @return A synchronized set of keys to be removed during log processing.
     */
    private fun computeRemovedKeys(
        attributesToRemove: MutableSet<String>,
        attributes: Map<String, Any>,
        throwable: Throwable?
    ): MutableSet<String> =
        Collections.synchronizedSet(hashSetOf<String>()).apply {
            // Adding first and subtracting afterwards yields: requested removals minus keys
            // supplied for this event minus the keys that must always be kept.
            attributesToRemove.forEach(::add)
            attributes.keys.forEach(::remove)
            remove("logLevel")
            remove("body")
            remove("sendTime")
            if (throwable != null) {
                remove("Exception")
            }
        }

    /**
     * Only FATAL level or CRASH type gets crash data. The caller's local attributes are put last,
     * so they override DmpData, logSource and LogcatMain.
     */
    private fun buildCrashAttributes(
        level: LogLevel,
        type: LogType,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap(),
    ): Map<String, Any> =
        if (level == LogLevel.FATAL || type == LogType.CRASH) {
            HashMap<String, Any>().apply {
                put(
                    "DmpData",
                    DeviceInfoUtils2.getDeviceInformationString(
                        AppLogger.context,
                        throwable,
                    ),
                )
                put("logSource", "CrashDump")
                if (CrashReportConfig.isEnabled) {
                    put("LogcatMain", LogcatReader.getLargeLogcatMainAll())
                }
                putAll(localAttributes)
            }
        } else {
            localAttributes
        }
}
