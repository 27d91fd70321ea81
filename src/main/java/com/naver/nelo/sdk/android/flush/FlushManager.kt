package com.naver.nelo.sdk.android.flush

import app.crashreport.SdkConfig
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.PermissionState
import com.naver.nelo.sdk.android.buffer.NamedThreadFactory
import com.naver.nelo.sdk.android.buffer.StorageAdapter
import com.naver.nelo.sdk.android.log.LogRecord
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.logger.loghandler.BufferingLogHandler
import com.naver.nelo.sdk.android.utils.CommonUtil
import com.naver.nelo.sdk.android.utils.HttpPoster
import com.naver.nelo.sdk.android.utils.NetworkUtil
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Stores log records through StorageAdapter and uploads what is stored to each project's report
 * server, one batch at a time on its own thread. A batch is deleted only after the server took it,
 * so what a failed upload or a crash leaves behind is sent by the next flush (or the next start).
 */
internal object FlushManager {
    private val executor = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory("Nelo.FlushThread"))

    @Volatile
    private var scheduled: ScheduledFuture<*>? = null

    /** Called once the SDK is set up: sends what an earlier run left stored. */
    fun onIdle() {
        requestFlush()
    }

    /** Stores the record and flushes once enough records wait, or schedules a flush. */
    fun addLogRecord(logRecord: LogRecord) {
        val count = StorageAdapter.addEvent(logRecord)
        if (count >= SdkConfig.batchSize) {
            requestFlush()
        } else {
            scheduleFlush()
        }
    }

    /** Stores the record and asks for a flush right away. */
    fun enqueue(logRecord: LogRecord) {
        StorageAdapter.addEvent(logRecord)
        requestFlush()
    }

    fun requestFlush() {
        executor.execute { flushAll() }
    }

    /** Flushes after flushInterval unless a flush is already waiting. */
    fun scheduleFlush() {
        if (scheduled?.isDone == false) return
        scheduled = executor.schedule({ flushAll() }, SdkConfig.flushInterval, TimeUnit.MILLISECONDS)
    }

    /** Cancels a waiting scheduled flush. */
    fun suspend() {
        scheduled?.cancel(false)
        scheduled = null
    }

    /** Used on a crash: the process is about to end, so the upload runs before returning. */
    fun flushCrashAndWait() {
        try {
            executor.submit { flushAll() }.get(SdkConfig.sendTimeout, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            LogFacade.warn(CommonUtil.innerLogger, "flushCrashAndWait error", t)
        }
    }

    fun requestDeleteAll() {
        executor.execute { StorageAdapter.deleteAllEvents() }
    }

    /** The report servers of the app's logger and of every logger that keeps a session. */
    private fun projectUrls(): Set<String> {
        val loggers = SdkConfig.sessionProjectList.mapNotNull { it.get() }.toMutableList()
        if (AppLogger.isAlreadyBuild.get()) loggers.add(AppLogger.getInstance())
        return loggers.mapNotNull { (it.handler as? BufferingLogHandler)?.reportServer }.toSet()
    }

    private fun flushAll() {
        try {
            if (SdkConfig.trackingConsent != PermissionState.GRANTED) return
            if (!NetworkUtil.isConnected(AppLogger.context)) return
            for (url in projectUrls()) {
                flushProject(url)
            }
        } catch (t: Throwable) {
            LogFacade.warn(CommonUtil.innerLogger, "flush error", t)
        }
    }

    private fun flushProject(url: String) {
        var retry = 0
        while (true) {
            val batch = StorageAdapter.pullEventsForUpload(
                SdkConfig.maxLogsPerRequest,
                url,
                null,
                SdkConfig.maxPayloadBytes.toLong(),
            ) ?: return
            try {
                HttpPoster.postRequest(url, batch[1])
                StorageAdapter.cleanupEventsBeforeId(batch[0], url)
                retry = 0
            } catch (t: Throwable) {
                LogFacade.warn(CommonUtil.innerLogger, "flush to $url failed", t)
                if (++retry >= CommonUtil.MAX_RETRY_COUNT) return
            }
        }
    }
}
