/*
 * Wraps android.util.Log so each message carries PREFIX and, in most methods, the caller's line
 * number read from a new stack trace. The shared sLoggingEnabled flag starts false and mutes
 * debug, debugAll, info and verbose until enableIfDebuggable or the enabled setter turns it on;
 * error, warn and the exception loggers always write. reportIssue and reportWithThrowable also
 * send the text in chunks to AppLogger, with the issue time and any userId attached.
 */
package com.navercorp.android.mail.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.naver.nelo.sdk.android.AppLogger
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * 로그 관련 공통화된 함수 모음
 */
@StabilityInferred(parameters = 0)
object MailLogger {
    const val PREFIX = "[NMAIL] "
    /**
     * Largest piece of text sent to AppLogger in one call; logLongMessage splits longer messages
     * at this size.
     */
    const val MAX_LOG_LENGTH = 3 * 1000
    private var sLoggingEnabled = false
    var enabled: Boolean
        get() = sLoggingEnabled
        set(value) {
            sLoggingEnabled = value
        }

    /**
     * Matches one or more trailing groups of a dollar sign plus digits, as in anonymous class
     * names.
     */
    private val ANONYMOUS_SUFFIX_PATTERN: Pattern =
        Pattern.compile("(\\$\\d+)+$")

    /**
     * For a frame in com.x.MainActivity$onCreate$1, cutting at the last dot gives
     * MainActivity$onCreate$1 and the pattern strips only the trailing $1, returning
     * MainActivity$onCreate.
     */
    private fun getSimpleClassName(element: StackTraceElement): String {
        val simpleName = element.className
            .substringAfterLast('.')
        val matcher = ANONYMOUS_SUFFIX_PATTERN.matcher(simpleName)
        return if (matcher.find()) matcher.replaceAll("") else simpleName
    }

    /**
     * A null message is dropped; a 7000-character message goes out as three calls covering 0–3000,
     * 3000–6000 and 6000–7000, with the Tag attribute set again before each.
     */
    private fun logLongMessage(filter: String?, message: String?) {
        if (message == null) return
        if (message.length <= MAX_LOG_LENGTH) {
            filter?.let {
                AppLogger.getInstance().addAttribute("Tag", it)
            }
            AppLogger.getInstance().e(message)
        } else {
            var i = 0
            while (i < message.length) {
                filter?.let {
                    AppLogger.getInstance().addAttribute("Tag", it)
                }
                val length =
                    if (message.length - i > MAX_LOG_LENGTH) i + MAX_LOG_LENGTH else message.length
                AppLogger.getInstance().e(message.substring(i, length))
                i += MAX_LOG_LENGTH
            }
        }
    }

    fun debugWithCallerTag(msg: String) {
        // Frame 1 belongs to the method that called debugWithCallerTag, so its class name becomes
        // the tag.
        val element = Throwable().stackTrace[1] // index 0 is this line
        debug(getSimpleClassName(element), msg)
    }

    fun debug(filter: String?, msg: String) {
        if (!sLoggingEnabled) return
        // Frame 1 of a new Exception is the caller of debug, so the logged line number is the
        // caller's.
        Log.d(filter, PREFIX + "[Line = " + Exception().stackTrace[1].lineNumber + "] " + msg)
    }

    fun debugAll(filter: String?, vararg msgs: Any?) {
        if (!sLoggingEnabled) return
        var message = ""
        for (msg in msgs) {
            // Null entries add the word null without the trailing space other entries get, so
            // ("a", null, 1) becomes "a null1 ".
            message += if (msg == null) "null" else "$msg "
        }
        Log.d(filter, PREFIX + "[Line = " + Exception().stackTrace[1].lineNumber + "] " + message)
    }

    fun error(filter: String?, msg: String) {
        Log.e(filter, PREFIX + "[Line = " + Exception().stackTrace[1].lineNumber + "] -- " + msg)
    }

    fun logException(filter: String?, e: Exception) {
        val ste = e.stackTrace[0]
        Log.e(
            filter,
            PREFIX + ste.fileName + "[" + ste.lineNumber + "] :" + ste.className + " " + ste.methodName + e.message
        )
    }

    fun currentTimeMillisIfEnabled(): Long {
        if (!sLoggingEnabled) return 0
        return Calendar.getInstance().timeInMillis
    }

    fun info(filter: String?, msg: String) {
        if (!sLoggingEnabled) return
        Log.i(filter, PREFIX + "[Line = " + Exception().stackTrace[1].lineNumber + "] " + msg)
    }

    /**
     * 앱이 디버그 가능한 경우 로깅을 켠다.
     */
    fun enableIfDebuggable(context: Context) {
        var appInfo: ApplicationInfo? = null
        try {
            appInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package leaves the flag as it was; this method never turns logging off.
            return
        }

        if (appInfo!!.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            // Application is debuggable, enable logging
            sLoggingEnabled = true
        }
    }

    fun logStackTrace(e: Exception) {
        for (element in e.stackTrace) {
            Log.e("EXCEPTION", PREFIX + element)
        }
    }

    var userId: String = ""

    /**
     * Sends to AppLogger and to the local error log whether or not logging is enabled.
     */
    fun reportIssue(tag: String, message: String) {
        try {
            AppLogger.getInstance().addAttribute(
                "IssueTime",
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss z", Locale.getDefault()
                ).format(Date(System.currentTimeMillis()))
            )
        } catch (e: Exception) {
            // 발생 시각 기록 실패는 무시한다
        }
        if (userId.isNotEmpty()) {
            AppLogger.getInstance().setUserId(userId)
        }
        logLongMessage(tag, message)
        error(tag, message)
    }

    fun reportWithThrowable(tag: String, message: String, e: Throwable?) {
        if (e != null) {
            val stackTrace = StringWriter()
            e.printStackTrace(PrintWriter(stackTrace))
            // Appends a blank line and the full printed stack trace to the message.
            reportIssue(tag, "$message\n\n$stackTrace")
        } else {
            reportIssue(tag, message)
        }
    }

    fun verbose(filter: String?, msg: String) {
        if (!sLoggingEnabled) return
        Log.v(filter, PREFIX + "[Line = " + Exception().stackTrace[1].lineNumber + "] -- " + msg)
    }

    fun warn(filter: String?, msg: String) {
        Log.w(filter, PREFIX + "[Line = " + Exception().stackTrace[1].lineNumber + "] " + msg)
    }
}
