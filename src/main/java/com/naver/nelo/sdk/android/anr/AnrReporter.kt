package com.naver.nelo.sdk.android.anr

import android.os.Process
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.buffer.StorageAdapter
import com.naver.nelo.sdk.android.flush.FlushManager
import com.naver.nelo.sdk.android.log.LogRecord
import com.naver.nelo.sdk.android.utils.CommonUtil

/**
 * Runs the ANR watchdog and turns its callbacks into logs: a raised ANR is sent, a suspected one is
 * saved so that the next start can send it when the system's exit record confirms it.
 */
internal object AnrReporter {
    private const val INTERVAL_MS = 5_000L

    private var watchDog: AnrWatchDog? = null

    @Synchronized
    fun start() {
        if (watchDog != null) return
        watchDog = AnrWatchDog(INTERVAL_MS, false, AnrReporterListener(), CommonUtil.innerLogger, AppLogger.context)
            .also { it.start() }
    }

    fun onSuspiciousAnr(suspiciousAnr: LogRecord) {
        FlushManager.enqueue(suspiciousAnr)
    }

    fun onAnrRaised(error: AnrException) {
        AppLogger.getInstance().handleAnr(error)
    }

    fun onAnrSaved(error: AnrException) {
        val log = AppLogger.getInstance().generateAnrLog(error) ?: return
        StorageAdapter.commitSuspiciousAnr(SuspiciousAnr(log, Process.myPid()))
    }
}
