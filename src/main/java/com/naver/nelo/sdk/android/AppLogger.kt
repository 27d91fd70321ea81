package com.naver.nelo.sdk.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import com.naver.nelo.sdk.android.anr.AnrReporter
import com.naver.nelo.sdk.android.buffer.StorageAdapter
import com.naver.nelo.sdk.android.buffer.TrackEventBuffer
import com.naver.nelo.sdk.android.crash.CrashHandler
import com.naver.nelo.sdk.android.crash.CrashListener
import com.naver.nelo.sdk.android.flush.FlushManager
import com.naver.nelo.sdk.android.flush.FlushReceiver
import com.naver.nelo.sdk.android.flush.NetworkChangeReceiver
import com.naver.nelo.sdk.android.log.BasicInfoManager
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.logger.LoggerBuilder
import com.naver.nelo.sdk.android.logger.loghandler.LogcatLogHandler
import com.naver.nelo.sdk.android.logger.loghandler.NoOpLogHandler
import com.naver.nelo.sdk.android.utils.AppInfoUtils
import com.naver.nelo.sdk.android.utils.CommonUtil
import app.crashreport.CrashReportConfig
import app.crashreport.SdkConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Entry point of the NELO SDK.
 * The logger is created through the user provided [Builder].
 *
 * Note : Most functions are wrapped in try-catch statements so no exception is thrown to the application.
 * Exceptions are logged through the internal logger.
 */
@SuppressLint("StaticFieldLeak")
object AppLogger {

    internal var debuggable = false
    internal var mainProcess = false

    /**
     * Set only after a build whose handler is not NoOpLogHandler, so a failed build leaves it
     * false and a later build can try again.
     */
    internal val isAlreadyBuild = AtomicBoolean(false)
    internal val isAlreadyInit = AtomicBoolean(false)
    internal var lastBuilder: Builder? = null
    /**
     * Holds the application context set by internalInit, not an Activity. Build reads it for the
     * default crash dialog texts, so internalInit must run first or build throws, which is caught
     * and logged.
     */
    internal lateinit var context: Context

    /**
     * Starts as a NoOpLogHandler facade so getInstance never returns null, even before a build.
     */
    private var logger: LogFacade = LogFacade(NoOpLogHandler())

    class Builder(naverServiceVersion: String?, strExecutePhase: String?, nelloEndpoint: String?) :
        LoggerBuilder<Builder>(naverServiceVersion, strExecutePhase, nelloEndpoint) {

        // Setters store raw values; applyConfig clamps them later on the track event queue.
        private var flushTriggerSize = 100
        private var flushInterval = 5000L
        // 16 MiB
        private var maxCacheSize = 16777216L
        // Not clamped anywhere; it becomes SdkConfig.sendTimeout as given.
        private var sessionTrackingIntervalMillis = 30000L

        // Applied again at the start of build, so it overrides whatever the inner logger was set
        // to before.
        private var internalLogEnabled = false

        private var crashReportMode = ErrorDialogMode.SILENT
        private var collectLogcatMain: Boolean = false
        private var crashDialogTitle: String? = null
        private var crashDialogText: String? = null

        private var anrDetection = true
        private var trackingConsent: PermissionState = PermissionState.GRANTED

        /**
         * Sets the flush trigger size. The applied value is clamped to [50, 200].
         *
         * @param flushTriggerSize The flush trigger size.
         * @return The Builder instance.
         */
        fun setFlushTriggerSize(flushTriggerSize: Int): Builder {
            // Stored as given, e.g. 30 is kept here and only becomes 50 in applyConfig.
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setFLushTriggerSize $flushTriggerSize")
                this.flushTriggerSize = flushTriggerSize
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setFLushTriggerSize error", t)
            }
            return this
        }

        /**
         * Sets the interval, in milliseconds, at which the log buffer is flushed. The applied value is clamped to [5000, 30000].
         *
         * @param flushInterval The interval between log buffer flushes, in milliseconds.
         * @return The Builder instance.
         */
        fun setFlushInterval(flushInterval: Long): Builder {
            // Stored as given; applyConfig turns 1000 into 5000 and 60000 into 30000.
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setFlushInterval $flushInterval")
                this.flushInterval = flushInterval
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setFlushInterval error", t)
            }
            return this
        }

        /**
         * Sets the maximum size, in bytes, of the local log storage.
         * The applied value is clamped to [10485760, 31457280] and only takes effect in the main process.
         *
         * @param maxCacheSize The maximum size of the local log storage, in bytes.
         * @return The Builder instance.
         */
        fun setMaxCacheSize(maxCacheSize: Long): Builder {
            // Stored as given; in the main process 8388608 becomes 10485760, elsewhere the value
            // is ignored.
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setMaxCacheSize $maxCacheSize")
                this.maxCacheSize = maxCacheSize
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setMaxCacheSize error", t)
            }
            return this
        }

        /**
         * Sets the session tracking interval, in milliseconds.
         *
         * @param sessionTrackingIntervalMillis The session tracking interval, in milliseconds.
         * @return The Builder instance.
         */
        fun setSessionTrackingIntervalMillis(sessionTrackingIntervalMillis: Long): Builder {
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setSessionTrackingIntervalMillis $sessionTrackingIntervalMillis")
                this.sessionTrackingIntervalMillis = sessionTrackingIntervalMillis
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setSessionTrackingIntervalMillis error", t)
            }
            return this
        }

        fun enableInternalLog(): Builder {
            try {
                internalLogEnabled = true
                // Takes effect at once, so later setter calls are logged before build runs.
                CommonUtil.innerLogger.setInternalLogEnabled(true)
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("enableInternalLog error", t)
            }
            return this
        }

        fun enableCollectLogcatMainForCrash(): Builder {
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.enableCollectLogcatMainForCrash")
                collectLogcatMain = true
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("enableCollectLogcatMainForCrash error", t)
            }
            return this
        }

        fun setCrashReportMode(crashReportMode: ErrorDialogMode): Builder {
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setCrashReportMode $crashReportMode")
                this.crashReportMode = crashReportMode
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setCrashReportMode error", t)
            }
            return this
        }

        fun setCrashDialogTitle(crashDialogTitle: String): Builder {
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setCrashDialogTitle $crashDialogTitle")
                this.crashDialogTitle = crashDialogTitle
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setCrashDialogTitle error", t)
            }
            return this
        }

        fun setCrashDialogText(crashDialogText: String): Builder {
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setCrashDialogText $crashDialogText")
                this.crashDialogText = crashDialogText
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setCrashDialogText error", t)
            }
            return this
        }

        fun setAnrDetection(anrDetection: Boolean): Builder {
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setAnrDetection $anrDetection")
                this.anrDetection = anrDetection
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setAnrDetection error", t)
            }
            return this
        }

        fun setTrackingConsent(trackingConsent: PermissionState): Builder {
            try {
                CommonUtil.innerLogger.infoWithAttributes("Builder.setTrackingConsent $trackingConsent")
                this.trackingConsent = trackingConsent
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("setTrackingConsent error", t)
            }
            return this
        }

        override fun build(): LogFacade {
            try {
                // Same lock as internalInit and getInstance, so none of them interleave with a
                // build.
                synchronized(AppLogger::class.java) {
                    if (isAlreadyBuild.get()) {
                        CommonUtil.innerLogger.warnWithAttributes(
                            "AppLogger has already been built, please use Logger instead of AppLogger if you want build another~",
                        )
                        // This builder's settings are dropped; only the first successful build
                        // configures the SDK.
                        return logger
                    }

                    // Applied first so the build's own log lines follow this builder's setting.
                    CommonUtil.innerLogger.setInternalLogEnabled(internalLogEnabled)

                    CommonUtil.innerLogger.infoWithAttributes("Start building App Logger")
                    // Writes consent directly, without the flush or local-log deletion that
                    // AppLogger.setTrackingConsent triggers.
                    SdkConfig.trackingConsent = trackingConsent
                    // Assigned even when the result ends up with a NoOpLogHandler, so getInstance
                    // returns it either way.
                    logger = super.build()

                    //to handle crash data
                    CrashReportConfig.isEnabled = this.collectLogcatMain
                    // Together with the enabled flag above, this overwrites anything set earlier
                    // through the static AppLogger setters.
                    CrashReportConfig.crashReportMode = this.crashReportMode

                    // When no title or text was set, watches get shorter defaults; both branches
                    // read AppLogger.context.
                    if (crashDialogTitle != null) {
                        CrashReportConfig.crashDialogTitle = crashDialogTitle!!
                    } else {
                        if (CommonUtil.isWatch(AppLogger.context)) {
                            CrashReportConfig.crashDialogTitle = "App crashed"
                        } else {
                            CrashReportConfig.crashDialogTitle = "App has crashed."
                        }
                    }

                    if (crashDialogText != null) {
                        CrashReportConfig.crashDialogText = crashDialogText!!
                    } else {
                        if (CommonUtil.isWatch(AppLogger.context)) {
                            CrashReportConfig.crashDialogText = "Send crash to us?"
                        } else {
                            CrashReportConfig.crashDialogText =
                                "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."
                        }
                    }

                    // Only a real handler counts as built; otherwise this builder is kept in
                    // lastBuilder and isAlreadyBuild stays false.
                    if (logger.handler !is NoOpLogHandler) {
                        // Buffer and flush settings are applied on the track event queue
                        TrackEventBuffer.addTrackEventTask {
                            // Runs later on the queue, so SdkConfig keeps its previous values
                            // until this task executes.
                            applyConfig()
                        }
                        isAlreadyBuild.set(true)

                        // The ANR reporter starts only after a successful build.
                        if (anrDetection) AnrReporter.start()
                    } else {
                        CommonUtil.innerLogger.warnWithAttributes("Builder App Logger failed~")
                        lastBuilder = this
                    }
                }
            } catch (t: Throwable) {
                CommonUtil.innerLogger.warnWithAttributes("build AppLogger error", t)
            }
            return logger
        }

        // Clamps each setting into its range and warns whenever the input was changed.
        private fun applyConfig() {
            //sendTimeout to session tracking interval, default 30sec
            SdkConfig.sendTimeout = sessionTrackingIntervalMillis

            //configurable value min max process
            if (AppInfoUtils.isMainProcess(context) || AppLogger::context.isInitialized && AppInfoUtils.isMainProcess(AppLogger.context)) {
                // Range is 10485760 to 31457280 bytes, e.g. 8388608 becomes 10485760 and the
                // 16777216 default is kept.
                SdkConfig.cacheLimit = SdkConfig.clampLong(maxCacheSize.toLong(), 10L * 1024 * 1024, 30L * 1024 * 1024)

                if (SdkConfig.cacheLimit != maxCacheSize) {
                    CommonUtil.innerLogger.warnWithAttributes("cacheSize configurable range is [10485760, 31457280], input = $maxCacheSize")
                }

                //Data can only be saved in main process.
                StorageAdapter.commitCacheSize(SdkConfig.cacheLimit)
            } else {
                // Any value other than the 16777216 default counts as a caller override, so
                // setting exactly the default in a non-main process logs nothing.
                if (16777216L != maxCacheSize) {
                    CommonUtil.innerLogger.errorWithAttributes("cacheSize can only be set in the main process, ignored")
                }
            }

            // Range is 50 to 200, e.g. 30 becomes 50 and the default 100 is kept.
            SdkConfig.batchSize = SdkConfig.clampInt(flushTriggerSize, 50, 200)

            if (SdkConfig.batchSize != flushTriggerSize) {
                CommonUtil.innerLogger.warnWithAttributes("flushTriggerSize configurable range is [50, 200], input = $flushTriggerSize")
            }

            // Range is 5000 to 30000 ms; the default 5000 sits at the lower bound.
            SdkConfig.flushInterval = SdkConfig.clampLong(flushInterval, 5L * 1000, 30L * 1000)

            if (SdkConfig.flushInterval != flushInterval) {
                CommonUtil.innerLogger.warnWithAttributes("flushInterval configurable range is [5000, 30000], input = $flushInterval")
            }

            CommonUtil.innerLogger.infoWithAttributes("config set: cacheSize = ${SdkConfig.cacheLimit}, flushTriggerSize = ${SdkConfig.batchSize}, flushInterval = ${SdkConfig.flushInterval}")
        }
    }

    /**
     * Queued once by internalInit; these steps run in this order on the track event queue, not on
     * the caller's thread.
     */
    private object StopTask : Runnable {
        override fun run() {
            // Deferred initialization run on the track event queue.
            NetworkChangeReceiver.init()
            // Referencing StorageAdapter initializes the object here, before the steps below run.
            StorageAdapter.doNothing()
            BasicInfoManager.initialize()
            FlushManager.onIdle()
            FlushReceiver.init()
        }
    }

    /**
     * Also writes the debuggable field, and notifies LogcatLogHandler only for debuggable apps.
     */
    private fun computeDebuggable(context: Context): Boolean {
        val appInfo = context.applicationInfo
        debuggable = (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        if (debuggable) {
            LogcatLogHandler.initIgnoredClassNames()
        }
        return debuggable
    }

    /**
     * Initialize AppLogger.
     * Application can get logger instances by invoking logger APIs such as [getInstance] after ApplicationContext initialization.
     * @param context application context.
     */
    fun internalInit(context: Context) {
        // A second call returns early. isAlreadyInit is set only after every step succeeds, so a
        // call that threw is retried in full next time.
        try {
            synchronized(AppLogger::class.java) {
                //If there are any options of the app logger builder, they will be applied during the build process.
                if (isAlreadyInit.get()) {
                    // if you call init twice or more
                    return
                }

                // Keeping the application context instead of the given one avoids holding an
                // Activity in this static field.
                this.context = context.applicationContext

                computeDebuggable(context)

                // The buffer is initialized before StopTask is queued on it.
                TrackEventBuffer.init()

                // Runs inline rather than on the queue, so it does not wait for the deferred
                // tasks.
                CrashHandler.prepare()

                TrackEventBuffer.addTrackEventTask(StopTask)

                isAlreadyInit.set(true)
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.warnWithAttributes("internalInit error", t)
        }
    }

    /**
     * Returns AppLogger instance.
     * Logs a warning if AppLogger has not been built yet.
     */
    @JvmStatic
    fun getInstance(): LogFacade {
        // Waits for any build in progress; before a build it only warns and returns the
        // NoOpLogHandler facade.
        synchronized(AppLogger::class.java) {
            if (!isAlreadyBuild.get()) {
                CommonUtil.innerLogger.warnWithAttributes("AppLogger has not been built, please first call the AppLogger.Builder().build() to build AppLogger")
            }
            return logger
        }
    }

    /**
     * Deletes the locally stored logs.
     */
    @JvmStatic
    fun clearLocalLogs() {
        try {
            CommonUtil.innerLogger.infoWithAttributes("AppLogger.clearLocalLogs")
            // Also reached when tracking consent is set to NOT_GRANTED.
            FlushManager.requestDeleteAll()
        } catch (t: Throwable) {
            CommonUtil.innerLogger.errorWithAttributes("AppLogger.clearLocalLogs error", t)
        }
    }

    /**
     * Enables collecting the main logcat buffer for crash reports.
     */
    @JvmStatic
    fun enableCollectLogcatMainForCrash() {
        try {
            CommonUtil.innerLogger.infoWithAttributes("AppLogger.enableCollectLogcatMainForCrash")
            // A later build overwrites this with the builder's own flag, so call it after build
            // for it to stay on.
            CrashReportConfig.isEnabled = true
        } catch (t: Throwable) {
            CommonUtil.innerLogger.warnWithAttributes("AppLogger.enableCollectLogcatMainForCrash error", t)
        }
    }

    /**
     * Sets the crash callback.
     *
     * @param  callback CrashListener Class that implements the [com.naver.nelo.sdk.android.crash.CrashListener] interface.
     */
    @JvmStatic
    fun setCrashCallback(callback: CrashListener?) {
        try {
            CommonUtil.innerLogger.infoWithAttributes("AppLogger.setCrashCallback $callback")
            CrashHandler.neloCrashCallback = callback
        } catch (t: Throwable) {
            CommonUtil.innerLogger.errorWithAttributes("AppLogger.setCrashCallback error", t)
        }
    }

    /**
     * Sets whether error dialogs are displayed when your application encounters a crash.
     * A null value is ignored.

     * @see ErrorDialogMode
     */
    @JvmStatic
    fun setCrashReportMode(crashReportMode: ErrorDialogMode?) {
        try {
            CommonUtil.innerLogger.infoWithAttributes("AppLogger.setCrashReportMode $crashReportMode")
            if (crashReportMode != null) {
                // A later build overwrites this with the builder's mode.
                CrashReportConfig.crashReportMode = crashReportMode
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.errorWithAttributes("AppLogger.setCrashReportMode error", t)
        }
    }

    /**
     * Sets the consent for tracking user statistics options.
     * Granting consent flushes the buffered logs; denying it clears the local logs.
     *
     * @param trackingConsent PermissionState.GRANTED if the consent is granted.
     * [PermissionState.NOT_GRANTED] if the consent is denied.
     */
    @JvmStatic
    fun setTrackingConsent(trackingConsent: PermissionState) {
        try {
            CommonUtil.innerLogger.infoWithAttributes("AppLogger.setTrackingConsent")
            SdkConfig.trackingConsent = trackingConsent
            // GRANTED flushes and NOT_GRANTED deletes local logs; any other state only updates
            // SdkConfig.
            if (SdkConfig.trackingConsent == PermissionState.GRANTED) {
                flush()
            } else if (SdkConfig.trackingConsent == PermissionState.NOT_GRANTED) {
                clearLocalLogs()
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.errorWithAttributes("AppLogger.setTrackingConsent error", t)
        }
    }

    @JvmStatic
    fun flush() {
        try {
            CommonUtil.innerLogger.infoWithAttributes("AppLogger.flush")
            val fmService = FlushManager
            fmService.suspend()
            fmService.requestFlush()
        } catch (t: Throwable) {
            CommonUtil.innerLogger.errorWithAttributes("AppLogger.flush error", t)
        }
    }
}
