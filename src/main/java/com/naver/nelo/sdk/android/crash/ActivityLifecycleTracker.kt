/*
 * Tracks whether the app is in the foreground by counting started activities, leaving out
 * CrashReportDialog. When the count goes from 0 to 1, it compares the current time with the last
 * recorded transition time. If the gap is at least SdkConfig.sendTimeout, it renews the session id
 * and queues a TrackEventTask that restarts the session on every live LogFacade in
 * SdkConfig.sessionProjectList. When the count drops to zero or below, it flushes AppLogger and
 * records the time. Activity creation records the top activity, or sets crashDialogShown when the
 * dialog is created.
 */
package com.naver.nelo.sdk.android.crash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.crashreport.SdkConfig
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.buffer.TrackEventBuffer
import com.naver.nelo.sdk.android.log.BasicInfoManager
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

internal object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Non-dialog activities started and not yet stopped; only the 0 to 1 step counts as entering
     * the foreground.
     */
    private var startedActivityCount = 0
    /**
     * Epoch milliseconds of the last foreground or background transition; 0 means none has been
     * recorded, so the first foreground entry never renews the session.
     */
    private val lastActivityTimeMillis = AtomicLong(0)
    var crashDialogShown = false
    var mTopActivity: WeakReference<Activity>? = null

    /**
     * Example: with sendTimeout 30000, a background time of 1000 and a return at 40000, diff is
     * 39000, which is at least 30000, so a new session starts; a return at 20000 only updates the
     * stored time.
     */
    private fun onEnterForeground() {
        val timeMillis = System.currentTimeMillis()
        val lastActivityTimeMillis = lastActivityTimeMillis.get()
        if (lastActivityTimeMillis != 0L) {
            val diff = timeMillis - lastActivityTimeMillis
            if (SdkConfig.sendTimeout <= diff) {
                BasicInfoManager.renewSessionId()
                TrackEventBuffer.addTrackEventTask(TrackEventTask(timeMillis))
            }
        }
        this.lastActivityTimeMillis.set(timeMillis)
    }

    /**
     * Runs through TrackEventBuffer and starts each session with the foreground-entry time, not
     * the time the task runs; entries whose LogFacade has been collected are removed from the
     * list.
     */
    internal class TrackEventTask(private val timeMillis: Long) : Runnable {
        override fun run() {
            try {
                val projectIterator: MutableIterator<*> = SdkConfig.sessionProjectList.iterator()
                while (projectIterator.hasNext()) {
                    var logFacade: LogFacade? = null
                    // Each element is cast to WeakReference<LogFacade>; a failed cast or any other
                    // error ends the loop and is logged as a warning by the catch below.
                    val next = projectIterator.next() as WeakReference<LogFacade>
                    // The referent is read once into logFacade, so the start call and the removal
                    // test below see the same value.
                    if (next.get().also { logFacade = it } != null) {
                        logFacade?.startSession(false, timeMillis)
                    }
                    if (logFacade == null) {
                        SdkConfig.sessionProjectList.remove(next)
                    }
                }
            } catch (e: Throwable) {
                LogFacade.logWarn(CommonUtil.innerLogger, "foregroundStart, in addTrackEventTask error", e)
            }
        }
    }

    /**
     * Flushes pending logs when the last tracked activity stops and stores the time, so the next
     * foreground entry can measure the gap.
     */
    private fun onEnterBackground() {
        AppLogger.flush()
        lastActivityTimeMillis.set(System.currentTimeMillis())
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The crash dialog never becomes mTopActivity; its creation only sets crashDialogShown.
        if (activity !is CrashReportDialog) mTopActivity = WeakReference(activity)
        else crashDialogShown = true
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            if (activity !is CrashReportDialog) {
                LogFacade.logDebug(CommonUtil.innerLogger, "onActivityStarted")
                // Pre-increment, so onEnterForeground runs only when this start makes the count
                // exactly 1.
                if (++startedActivityCount == 1) {
                    LogFacade.logDebug(CommonUtil.innerLogger, "Background -> Foreground")
                    onEnterForeground()
                }
            } else {
                LogFacade.logDebug(CommonUtil.innerLogger, "onActivityStarted, ignoring CrashReportDialog")
            }
        } catch (e: Throwable) {
            LogFacade.logError(CommonUtil.innerLogger, "onActivityStarted error", e)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            if (activity !is CrashReportDialog) {
                LogFacade.logDebug(CommonUtil.innerLogger, "onActivityStopped")
                startedActivityCount--
                if (startedActivityCount <= 0) {
                    LogFacade.logDebug(CommonUtil.innerLogger, "Foreground -> Background")
                    onEnterBackground()
                }
            } else {
                LogFacade.logDebug(CommonUtil.innerLogger, "onActivityStopped, ignoring CrashReportDialog")
            }
        } catch (e: Throwable) {
            LogFacade.logError(CommonUtil.innerLogger, "onActivityStopped error", e)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
