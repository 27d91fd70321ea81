/*
 * Forwards a log entry to the handler from getForInspection only when its level's priority is at
 * least ERROR's, or when forceLog is on.
 */
package com.naver.nelo.sdk.android.logger

import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.logger.loghandler.LogHandler

class FilteredLogger(
    handler: LogHandler,
) : LogFacade(
        handler = handler,
    ) {
    private var forceLog: Boolean = false

    fun getForceLog(): Boolean = forceLog

    fun setForceLog(value: Boolean) {
        this.forceLog = value
    }

    /**
     * Alias of setForceLog; both change the one flag that handleLog checks.
     */
    fun setInternalLogEnabled(value: Boolean) = setForceLog(value)

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        time: Long?,
        immediate: Boolean,
    ) =
        run {
            if (forceLog || level.priority >= LogLevel.ERROR.priority) {
                // Forwarded calls always drop the caller's localAttributes and immediate values,
                // passing an empty map and false.
                getForInspection().handleLog(
                    level,
                    message,
                    throwable,
                    emptyMap<String, Any>(),
                    time,
                    false,
                )
            }
        }
}
