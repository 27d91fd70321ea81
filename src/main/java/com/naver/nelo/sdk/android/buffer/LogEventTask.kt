/*
 * Holds one log call as a Runnable. run builds a normal-type event from the stored fields and
 * hands it to FlushManager. estimateSize gives the rough cost that TrackEventBuffer adds to its
 * memory counter while the task waits.
 */
package com.naver.nelo.sdk.android.buffer

import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.flush.FlushManager
import com.naver.nelo.sdk.android.log.LogEventFactory
import com.naver.nelo.sdk.android.log.LogType
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil

internal class LogEventTask(
    private val reportServer: String,
    private val copyAttrsAdd: Map<String, Any>,
    private val copyAttrsRemove: MutableSet<String>,
    private val timestamp: Long?,
    private val localAttributes: Map<String, Any>,
    private val level: LogLevel,
    private val msg: String,
    private val throwable: Throwable?,
    private val urgent: Boolean = false
) : Runnable {

    /**
     * Counts characters, not bytes, of keys, stringified values and the message; the throwable and
     * removed keys add nothing. For example, {"k" to "abc"} with msg "hello" gives 1+3+5 = 9.
     */
    fun estimateSize(): Long {
        var size = 0L
        for ((key, value) in copyAttrsAdd) {
            size += key.length + value.toString().length
        }
        for ((key, value) in localAttributes) {
            size += key.length + value.toString().length
        }
        size += msg.length
        return size
    }

    override fun run() {
        try {
            val logRecord = LogEventFactory.createEvent(
                reportServer,
                LogType.NORMAL,
                copyAttrsAdd,
                copyAttrsRemove,
                timestamp,
                localAttributes,
                level,
                msg,
                throwable,
                urgent
            )
            FlushManager.addLogRecord(logRecord)
        } catch (t: Throwable) {
            LogFacade.warn(CommonUtil.innerLogger, "NeloLogRunnable, handleLog error", t)
        }
    }
}
