/*
 * Writes each log to Android logcat and ignores all attribute calls. The tag is the one given to
 * the constructor, or DEFAULT_TAG. In debuggable apps, short messages get the caller's method,
 * file and line, found by walking a fresh stack trace past the classes listed in
 * ignoredClassNames. That list is empty until initIgnoredClassNames runs; until then the first
 * frame, which lies inside this handler, is reported. A throwable's stack trace is written as a
 * second entry, and any failure is swallowed.
 */
package com.naver.nelo.sdk.android.logger.loghandler

import android.util.Log
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.logger.FilteredLogger
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil.DEFAULT_TAG
import com.naver.nelo.sdk.android.utils.CommonUtil.INTERNAL_LOG_TAG

class LogcatLogHandler(private val tag: String? = null) : LogHandler {
    override fun setAttribute(key: String, value: String?) {
        // ignore
    }

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        time: Long?,
        urgent: Boolean
    ) {
        try {
            val callerElement = getCallerElement()

            val logTag = getTag()

            // priorities above ASSERT are clamped to ASSERT
            val logLevelInt = if(level.priority <= Log.ASSERT) level.priority  else Log.ASSERT

            // the caller location is only appended to short messages
            if(message.length < 4096) {
                Log.println(logLevelInt, logTag, message + formatCallerElement(callerElement))
            } else {
                Log.println(logLevelInt, logTag, message)
            }

            if(throwable != null) {
                // Uses the same priority and tag as the message, so the two entries appear
                // together when filtering.
                Log.println(logLevelInt, logTag, Log.getStackTraceString(throwable))
            }
        } catch (t: Throwable) {
            // The nested try means that even a failure while reporting the error cannot escape
            // into the app.
            try {
                Log.w(INTERNAL_LOG_TAG, "LogcatLogHandler error", t)
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    /**
     * Matches class names by exact string and returns null when every frame is ignored, which
     * drops the location suffix.
     */
    private fun findCallerElement(elements: Array<StackTraceElement>): StackTraceElement? {
        for(element in elements) {
            if(!ignoredClassNames.contains(element.className  )) {
                return element
            }
        }

        return null
    }

    private fun getCallerElement(): StackTraceElement? {
        return if(AppLogger.debuggable) {
            // The stack trace is captured only in debuggable builds, so release builds skip this
            // cost on every log.
            val stackTrace = Throwable().stackTrace
            findCallerElement(stackTrace)
        } else {
            null
        }
    }

    /**
     * Produces text such as "\t| at .onCreate(MainActivity.kt:42)", or an empty string when no
     * caller was found.
     */
    private fun formatCallerElement(element: StackTraceElement?): String {
        return if(element == null) {
            ""
        } else {
            "\t| at .${element.methodName}(${element.fileName}:${element.lineNumber})"
        }
    }

    private fun getTag(): String {
        return tag ?: DEFAULT_TAG
    }

    override fun getAttribute(key: String): String? {
        return null
    }

    override fun removeAttribute(key: String) {
        // ignore
    }

    companion object {
        private const val MAX_TAG_LENGTH = 23
        private var IGNORED_CLASS_NAMES = arrayOf<String>()
        var ignoredClassNames: Array<String>
            get() = IGNORED_CLASS_NAMES
            set(value) {
                IGNORED_CLASS_NAMES = value
            }

        /**
         * Lists the logging classes, so the caller lookup skips their frames and reports the first
         * frame outside them.
         */
        fun initIgnoredClassNames() {
            ignoredClassNames = arrayOf(
                LogFacade::class.java.canonicalName as String,
                FilteredLogger::class.java.canonicalName as String,
                LogHandler::class.java.canonicalName as String,
                LogcatLogHandler::class.java.canonicalName as String,
                BufferingLogHandler ::class.java.canonicalName as String,
                NoOpLogHandler::class.java.canonicalName as String
            )
        }
    }
}
