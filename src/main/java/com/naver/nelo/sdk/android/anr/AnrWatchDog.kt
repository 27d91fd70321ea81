/*
 * Watches the UI thread from a background thread. Each tick posts a task that zeroes a shared
 * counter, and if the counter is still non-zero after the sleep, the UI thread is treated as
 * blocked. A blocked tick saves a suspicious ANR through the listener, then asks ActivityManager
 * for a NOT_RESPONDING process and raises the ANR once. Before the first tick, run() matches the
 * system's recorded process exits against saved suspicious ANRs. The counter and the reported flag
 * are written by both this thread and the UI task, hence the atomics.
 */
package com.naver.nelo.sdk.android.anr

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Debug
import com.naver.nelo.sdk.android.buffer.StorageAdapter
import com.naver.nelo.sdk.android.log.LogRecord
import com.naver.nelo.sdk.android.logger.FilteredLogger
import com.naver.nelo.sdk.android.persistent.PersistentLoader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

internal class AnrWatchDog(
    private val intervalMs: Long,
    private val ignoreDebugger: Boolean,
    private val anrListener: AnrListener,
    private val innerLogger: FilteredLogger,
    private val uiHandler: AnrHandler,
    private val context: Context,
) : Thread() {
    constructor(
        intervalMs: Long,
        ignoreDebugger: Boolean,
        listener: AnrListener,
        internalLogger: FilteredLogger,
        context: Context,
    ) : this(intervalMs, ignoreDebugger, listener, internalLogger, LooperUiHandler(), context)

    /**
     * Milliseconds of ticks added since the UI task last ran; zero means the posted task has
     * already run. With intervalMs 5000 it is 5000 after one unanswered tick and 10000 after two.
     */
    private val tickCounter = AtomicLong(0)

    // Runs on the UI thread; if the counter is still non-zero after a sleep, the UI thread is blocked.
    private val checkTask: Runnable =
        Runnable {
            tickCounter.set(0)
            // Clearing reported lets a later block be reported again after recovery.
            reported.set(false)
        }

    /**
     * Counts consecutive ticks in which the UI task had run; any blocked tick sets it to 0, so the
     * value 1 marks the first answered tick after a block. Starting at 1 makes the first answered
     * tick after start 2, so no recovery is logged then.
     */
    var unresponsiveTicks: Int = 1

    /**
     * Set once per block, by the debugger path or by compareAndSet when raising; while set,
     * blocked ticks neither save nor raise.
     */
    private val reported = AtomicBoolean(false)

    /**
     * Set true when an ANR is raised and later refreshed from isProcessInErrorState; while true,
     * blocked ticks neither save nor raise.
     */
    var dialogShowing: Boolean = false

    /**
     * Runs only on Android R and later. It collects exit records newer than the stored time and
     * stores the newest one's time. It then matches each ANR exit with the suspicious ANR saved
     * for the same process name. Any failure is logged and swallowed.
     */
    fun checkLastExitInfo() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val exitInfoList = activityManager.getHistoricalProcessExitReasons(null, 0, 0)
                if (exitInfoList.isNullOrEmpty()) {
                    return
                }
                // Defaults to 0, so on the first check every record counts as new.
                val timestamp = context.getSharedPreferences(PersistentLoader.PersistentKeys.PREFS_NAME, Context.MODE_PRIVATE)
                    .getLong("prev_detect_time_key", 0)

                val newExitInfoList = mutableListOf<ApplicationExitInfo>()
                for (exitInfo in exitInfoList) {
                    // Records come newest first, so the first one not newer than the stored time
                    // ends the scan.
                    if (exitInfo.timestamp <= timestamp) {
                        break
                    }
                    newExitInfoList.add(exitInfo)
                    innerLogger.debug(
                        "Exit pid: ${exitInfo.pid}, " +
                                "processName: ${exitInfo.processName}, " +
                                "time: ${exitInfo.timestamp}, " +
                                "reason: ${exitInfo.reason}, " +
                                "description: ${exitInfo.description}"
                    )
                }
                if (newExitInfoList.isNotEmpty()) {
                    // Storing the newest time keeps a later check from handling these exits again.
                    context.getSharedPreferences(PersistentLoader.PersistentKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putLong(
                            "prev_detect_time_key",
                            newExitInfoList.first().timestamp
                        )
                        .commit()
                }
                val suspiciousAnrList = StorageAdapter.loadSuspiciousAnr()
                if (suspiciousAnrList == null) {
                    innerLogger.debug("no saved suspiciousAnr, no need to check LastExitInfo")
                    return
                }
                if (innerLogger.getForceLog()) {
                    for (suspiciousAnr in suspiciousAnrList.entries) {
                        innerLogger.debug("suspiciousAnr Info: $suspiciousAnr")
                    }
                }
                for (exitInfo in newExitInfoList) {
                    val saved = suspiciousAnrList[exitInfo.processName]
                    val logRecord = saved?.log
                    if (logRecord != null && exitInfo.reason == ApplicationExitInfo.REASON_ANR) {
                        // A match needs the same pid and an exit time within ANR_TIMEOUT_MS from
                        // the log time. A log time of 1000 accepts exits from 1000 up to 600999.
                        if (exitInfo.timestamp >= logRecord.time &&
                            exitInfo.timestamp < logRecord.time + ANR_TIMEOUT_MS &&
                            exitInfo.pid == saved?.pidValue) {
                            innerLogger.debug("Last exit info matches saved suspicious anr!")
                            anrListener.onSuspiciousAnr(logRecord)
                            StorageAdapter.commitSuspiciousAnr(
                                null,
                                exitInfo.processName
                            )
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            innerLogger.warn("checkLastExitInfo error", e)
        }
    }

    /**
     * Infers a showing ANR dialog from any process listed as NOT_RESPONDING. A null
     * ActivityManager gives true, and a failed query gives false.
     */
    fun isProcessInErrorState(): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (am != null) {
            try {
                val errors = am.processesInErrorState
                if (errors != null) {
                    for (entry in errors) {
                        if (entry.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            return true
                        }
                    }
                }
                return false
            } catch (e: Throwable) {
                innerLogger.error("Error getting ActivityManager#getProcessesInErrorState.", e)
                return false
            }
        }
        return true
    }

    /**
     * Only on Android R and later, the same levels at which checkLastExitInfo reads saved entries.
     */
    fun clearSuspiciousAnr() {
        innerLogger.debug("removeCurrentProcessSuspiciousAnr")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageAdapter.commitSuspiciousAnr(null)
        }
    }

    override fun run() {
        try {
            name = "|ANR-WatchDog|"
            var tick = intervalMs

            checkLastExitInfo()

            while (!isInterrupted) {
                // A task is posted only when none is pending, so a long block queues one task, not
                // one per tick.
                val needPost = tickCounter.get() == 0L
                // Adding before posting matters: a task posted first could zero the counter before
                // this add, leaving a non-zero value that would look like a block.
                tickCounter.addAndGet(tick)
                if (needPost) {
                    uiHandler.post(checkTask)
                }
                try {
                    sleep(tick)
                } catch (consumed: InterruptedException) {
                    currentThread().interrupt()
                    innerLogger.error("ANR detection interrupted: " + consumed.message)
                    return
                }
                // checkTask has not run during this sleep.
                if (tickCounter.get() != 0L) {
                    if (!reported.get()) {
                        // The block is marked reported and skipped; continue also leaves
                        // unresponsiveTicks unchanged.
                        if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                            innerLogger.debug("ANR detection, An ANR was detected but ignored because the debugger is connected.")
                            reported.set(true)
                            continue
                        }
                        if (!dialogShowing) {
                            // Each saved AnrException carries the UI thread's stack at this tick.
                            innerLogger.debug("saving suspicious anr")
                            val anr = AnrException(
                                "Application Not Responding",
                                uiHandler.thread
                            )
                            anrListener.onAnrSaved(anr)
                        }
                        innerLogger.debug("checking processesInErrorState")
                        val isAnrDialogShowing = isProcessInErrorState()
                        if (isAnrDialogShowing && !dialogShowing && reported.compareAndSet(
                                false,
                                true
                            )
                        ) {
                            innerLogger.debug("ANR detection confirmed, Raising ANR")
                            clearSuspiciousAnr()
                            val anr = AnrException(
                                "Application Not Responding",
                                uiHandler.thread
                            )
                            anrListener.onAnrRaised(anr)
                            tick = intervalMs
                            dialogShowing = true
                        } else {
                            innerLogger.debug("isAnrDialogShowing = $isAnrDialogShowing, anrDialogShowedLastTime = $dialogShowing, reported = ${reported.get()}")
                            // A blocked tick outside the error state clears dialogShowing, so a
                            // later confirmation can raise again.
                            if (!isAnrDialogShowing) {
                                dialogShowing = false
                            }
                        }
                    }
                    unresponsiveTicks = 0
                }
                else if (++unresponsiveTicks == 1 || dialogShowing) {
                    dialogShowing = isProcessInErrorState()
                    if (unresponsiveTicks == 1) {
                        innerLogger.debug("App recovered")
                    }
                    innerLogger.debug("anr dialog showing = $dialogShowing")
                }
            }
        } catch (e: Throwable) {
            innerLogger.error("ANR detection error", e)
        }
    }

    /**
     * onAnrSaved and onAnrRaised run on the watchdog thread.
     */
    interface AnrListener {
        fun onSuspiciousAnr(suspiciousAnr: LogRecord)
        fun onAnrRaised(error: AnrException)
        fun onAnrSaved(error: AnrException)
    }

    companion object {
        /**
         * Ten minutes, the window after a saved log time in which an ANR exit still matches.
         */
        const val ANR_TIMEOUT_MS: Long = 10 * 60 * 1000
    }
}
