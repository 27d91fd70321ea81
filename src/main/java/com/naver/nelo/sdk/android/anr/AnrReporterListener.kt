/*
 * Forwards each watchdog callback unchanged to the AnrReporter method of the same name, so the
 * watchdog itself never calls AnrReporter.
 */
package com.naver.nelo.sdk.android.anr

import com.naver.nelo.sdk.android.log.LogRecord

internal class AnrReporterListener : AnrWatchDog.AnrListener {
    override fun onSuspiciousAnr(suspiciousAnr: LogRecord) {
        AnrReporter.onSuspiciousAnr(suspiciousAnr)
    }

    override fun onAnrRaised(error: AnrException) {
        AnrReporter.onAnrRaised(error)
    }

    override fun onAnrSaved(error: AnrException) {
        AnrReporter.onAnrSaved(error)
    }

}
