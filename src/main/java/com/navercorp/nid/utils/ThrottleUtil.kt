package com.navercorp.nid.utils

import android.os.SystemClock

/**
 * Runs its event at most once per interval: calls that come sooner after the last run are dropped
 * (double taps open one screen).
 */
class ThrottleUtil(
    private val intervalMs: Long,
    private val listener: EventListener,
) {
    private var lastRun = 0L

    operator fun invoke() {
        val now = SystemClock.elapsedRealtime()
        if (lastRun != 0L && now - lastRun < intervalMs) return
        lastRun = now
        listener.onEvent()
    }
}
