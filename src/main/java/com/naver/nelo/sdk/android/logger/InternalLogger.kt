/*
 * Filters log records by a mutable flag and level, and passes the ones it accepts to the handler
 * given to AbstractLogger.
 */
package com.naver.nelo.sdk.android.logger

import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.logger.loghandler.LogHandler

internal class InternalLogger(handler: LogHandler) : AbstractLogger(handler) {
    /**
     * Starts false, so only records at ERROR priority or above get through until it is set to
     * true.
     */
    var enabled = false

    override fun doLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any?>,
        timestamp: Long?,
    ) {
        // Errors and above are always forwarded, even while disabled
        if (enabled || level.priority >= LogLevel.ERROR.priority) {
            // The caller's localAttributes are dropped here, so the handler always receives an
            // empty attribute map.
            handler.handle(level, message, throwable, emptyMap(), timestamp)
        }
    }
}
