/*
 * Installs itself as the default uncaught exception handler when the object is first loaded;
 * prepare() forces that load. It keeps the previous handler and registers ActivityLifecycleTracker
 * on the application. On a crash it first calls the optional neloCrashCallback. It hands the crash
 * back to the previous handler when AppLogger is not built or tracking consent is NOT_GRANTED.
 * Otherwise CrashReportConfig.crashReportMode decides: DIALOG launches CrashReportDialog with a
 * parcelled CrashInfo and exits, SILENT reports on an AsyncTask and waits up to three seconds
 * before chaining, and NONE chains at once. Any error along the way also falls back to the
 * previous handler.
 */
package com.naver.nelo.sdk.android.crash

import android.app.Application
import android.content.Intent
import android.os.AsyncTask
import android.os.Parcelable
import android.util.Log
import app.crashreport.CrashReportConfig
import app.crashreport.SdkConfig
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.ErrorDialogMode
import com.naver.nelo.sdk.android.PermissionState
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import com.naver.nelo.sdk.android.utils.StringUtils2
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit

internal object CrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * Optional hook that runs on every crash before the build and consent checks; if it throws,
     * the error is logged and crash handling continues.
     */
    var neloCrashCallback: CrashListener? = null

    /**
     * Handler that was installed before this one; passToDefaultHandler forwards crashes to it.
     */
    var defaultCrashHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * If AppLogger.context is not an Application, the cast throws before the handler swap, so
     * neither the tracker nor this handler is installed. The previous handler is read before
     * replacing it so it can still be chained.
     */
    init {
        try {
            LogFacade.logDebug(CommonUtil.innerLogger, "CrashHandler created")
            (AppLogger.context as Application).registerActivityLifecycleCallbacks(
                ActivityLifecycleTracker
            )
            defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        } catch (e: Throwable) {
            LogFacade.logError(CommonUtil.innerLogger, "CrashHandler create error", e)
        }
    }

    /**
     * Handles the crash according to the crash report mode
     *
     * @param thread current thread
     * @param crash current crash
     */
    override fun uncaughtException(thread: Thread, crash: Throwable) {
        try {
            LogFacade.logDebug(
                CommonUtil.innerLogger,
                "[uncaughtException] error occur : " + Log.getStackTraceString(crash) + " / message : " + crash.message
            )
            if (neloCrashCallback != null) {
                LogFacade.logDebug(CommonUtil.innerLogger, "[uncaughtException] neloCrashCallback not null, handling callback")
                try {
                    neloCrashCallback!!.onCrash(crash)
                } catch (e: Throwable) {
                    LogFacade.logWarn(CommonUtil.innerLogger, "neloCrashCallback error", e)
                }
            }
            if (!AppLogger.isAlreadyBuild.get()) {
                LogFacade.logWarn(
                    CommonUtil.innerLogger,
                    "[uncaughtException] AppLogger not built yet, handing crash back"
                )
                passToDefaultHandler(thread, crash)
                return
            }
            if (SdkConfig.trackingConsent == PermissionState.NOT_GRANTED) {
                LogFacade.logWarn(
                    CommonUtil.innerLogger,
                    "[uncaughtException] trackingConsent is NOT_GRANTED, handing crash back"
                )
                passToDefaultHandler(thread, crash)
                return
            }
            when (CrashReportConfig.crashReportMode) {
                ErrorDialogMode.DIALOG -> {
                    LogFacade.logDebug(CommonUtil.innerLogger, "[uncaughtException] CrashReportMode is DIALOG.")
                    handleDialogMode(thread, crash)
                }

                ErrorDialogMode.SILENT -> {
                    LogFacade.logDebug(CommonUtil.innerLogger, "[uncaughtException] CrashReportMode is SILENT.")
                    val silentTransport = SilentCrashTransport(
                        this@CrashHandler,
                        crash
                    ).execute()
                    // Blocks the crashing thread for up to 3 seconds; on timeout, get throws
                    // TimeoutException, and the outer catch still calls passToDefaultHandler.
                    silentTransport[3, TimeUnit.SECONDS]
                    passToDefaultHandler(thread, crash)
                }

                ErrorDialogMode.NONE -> {
                    LogFacade.logDebug(CommonUtil.innerLogger, "[uncaughtException] CrashReportMode is NONE.")
                    passToDefaultHandler(thread, crash)
                }

                else -> {}
            }
        } catch (e: Throwable) {
            // Falls back to the previous handler so a failure inside this handler still reaches
            // it.
            LogFacade.logDebug(CommonUtil.innerLogger, "uncaughtException error", e)
            passToDefaultHandler(thread, crash)
        }
    }

    @Suppress("DEPRECATION")
    private fun handleDialogMode(thread: Thread, crash: Throwable) {
        LogFacade.logDebug(CommonUtil.innerLogger, "handleDialogMode start")
        // Skips the dialog when CommonUtil.isRecentCrash reports a recent crash, using the
        // timestamp saved on the next step.
        if (CommonUtil.isRecentCrash(AppLogger.context)) {
            LogFacade.logWarn(
                CommonUtil.innerLogger, "App already crashed recently, "
                        + "not starting dialog because "
                        + "we may enter a restart loop."
            )
            passToDefaultHandler(thread, crash)
            return
        }
        // Saved before the error-process check, so a crash in either branch starts the
        // recent-crash window; CrashReportDialog.onClick saves it again.
        CommonUtil.setLastCrashTimestamp(AppLogger.context, Date().time)
        if (CommonUtil.isCrashErrorProcess(crash)) {
            LogFacade.logWarn(CommonUtil.innerLogger, "Application class or the error activity have crashed, the dialog will not be launched!")
            passToDefaultHandler(thread, crash)
        } else {
            LogFacade.logDebug(CommonUtil.innerLogger, "Launching dialog!")
            // This branch does not chain to the previous handler; the process is ended through
            // CommonUtil.exitProcess right after the start request.
            showCrashDialog(crash)
            CommonUtil.exitProcess()
        }
    }

    private fun showCrashDialog(crash: Throwable) {
        val dialogIntent = Intent(AppLogger.context, CrashReportDialog::class.java)
        try {
            // Falls back to a fixed label when crash.toString() is empty.
            val message: String = StringUtils2.defaultIfEmpty(crash.toString(), "Nelo Crash Log")
            // The log record is built here, inside the crashing process, and carried to the dialog
            // in the parcel so it can be sent later.
            val logRecord = AppLogger.getInstance().generateCrashLog(message, crash)
            val crashInfo = CrashInfo()
            crashInfo.setThrowable(crash)
            crashInfo.setLog(logRecord)
            // errorCode holds a drawable resource id, which the dialog uses as its icon when it is
            // positive.
            crashInfo.setErrorCode(android.R.drawable.ic_dialog_alert)
            crashInfo.setMessage(CrashReportConfig.crashDialogTitle)
            crashInfo.setDetail(CrashReportConfig.crashDialogText)
            // The extra key must match the one CrashReportDialog.onCreate reads.
            dialogIntent.putExtra("BROKEN_INFO", crashInfo as Parcelable)
            // NEW_TASK is needed because the start comes from the Application context rather than
            // an Activity; CLEAR_TASK removes the existing activities of that task.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            (AppLogger.context as Application).startActivity(dialogIntent)
        } catch (e: Throwable) {
            LogFacade.logError(CommonUtil.innerLogger, "[notifyDialog] : " + e.toString() + " / message : " + e.message)
        }
    }

    /**
     * An `AsyncTask` that hands the crash to AppLogger in the background.
     */
    private class SilentCrashTransport(
        ref: CrashHandler,
        private val crash: Throwable,
    ) : AsyncTask<Void, Void, Void?>() {
        /**
         * If the reference has been cleared, doInBackground returns without reporting.
         */
        private val handlerRef: WeakReference<CrashHandler?> = WeakReference(ref)

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void): Void? {
            try {
                val crashHandler = handlerRef.get()
                if (crashHandler == null) {
                    LogFacade.logWarn(CommonUtil.innerLogger, "[CrashSilentTransport] CrashHandler obj is null")
                    return null
                }
                val message: String = StringUtils2.defaultIfEmpty(crash.toString(), "Nelo Crash Log")
                // The crash is passed to AppLogger on the AsyncTask's worker thread while the
                // crashing thread waits in uncaughtException.
                AppLogger.getInstance().handleSilentCrash(message, crash)
            } catch (e: Throwable) {
                LogFacade.logWarn(CommonUtil.innerLogger, "CrashSilentTransport doInBackground error", e)
            }
            return null
        }
    }

    /**
     * With no previous handler, nothing is chained; errors the previous handler throws are logged
     * at debug level.
     */
    private fun passToDefaultHandler(thread: Thread, e: Throwable) {
        try {
            if (defaultCrashHandler != null) {
                defaultCrashHandler!!.uncaughtException(thread, e)
            }
        } catch (inner: Throwable) {
            LogFacade.logDebug(CommonUtil.innerLogger, "[handCrashBack] inner error occur : " + Log.getStackTraceString(inner) + " / message : " + inner.message)
        }
    }

    /**
     * Calling this loads the object, which runs its init block.
     */
    fun prepare() {
        // no-op
    }
}
