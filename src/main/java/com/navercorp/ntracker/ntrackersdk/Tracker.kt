/*
 * Static entry point of a tracking SDK. The companion object holds one process-wide Tracker, which
 * initializeWithNetworkClient creates, and the logging, conversion and lifecycle methods all send
 * their events through it. Each event is built as an NlogPayload from a parameter map and dropped
 * if NTracker's isEventSampled rejects its type. offerEvent then puts the event on the
 * EventDispatcher, which wraps the EventSender that targets the collector's "/event" path;
 * HeartbeatManager uses "/heartbeat". Until initialization succeeds, the logging and lifecycle
 * calls return early after writing a log line.
 */
package com.navercorp.ntracker.ntrackersdk

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.navercorp.ntracker.ntrackersdk.system.EventDispatcher
import com.navercorp.ntracker.ntrackersdk.system.EventSender
import com.navercorp.ntracker.ntrackersdk.system.HeartbeatManager
import com.navercorp.ntracker.ntrackersdk.util.InstallReferrerFetcher
import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import com.navercorp.ntracker.ntrackersdk.util.NTrackerPrefs
import nlog.AnalyticsEvent
import nlog.EventType
import nlog.NlogPayload
import app.network.HttpTransport
import app.network.NetworkClient
import kotlin.concurrent.thread
import org.json.JSONObject
import java.util.UUID

/**
 * The constructor is private, so instances come only from initializeWithNetworkClient. That method
 * has already called NTracker.init, which this class's init block depends on to get the collector
 * address.
 */
class Tracker private constructor(
    private val appContext: Context,
    private val networkClient: NetworkClient
) {
    /**
     * All three components are assigned in init. eventDispatcher wraps eventDelivery, so offered
     * events reach the sender only through the dispatcher.
     */
    private val eventDelivery: EventSender
    private val heartbeatDelivery: HeartbeatManager
    private val eventDispatcher: EventDispatcher

    companion object {
        const val InfoKeyDeviceID = "InfoKeyDeviceID"
        const val InfoKeySDKVersion = "InfoKeySDKVersion"
        private val tag = Tracker::class.java.simpleName

        private const val maxLogNameLength = 100
        private const val maxServiceIdLength = 100

        /**
         * Holds the single instance. It is null until initialization succeeds and is set back to
         * null if the try block there throws. isInitialized tests only this field.
         */
        private var sharedInstance: Tracker? = null

        fun getEventNames(): List<String> {
            return NTracker.collectorServerAddresses
        }

        internal fun getLoggingOptions(): Set<LoggingOption> {
            return NTracker.instance.loggingOptions
        }

        /**
         * Builds a new two-entry map keyed by the public InfoKey constants. Its values are read
         * from NTracker.instance at call time, and the call does not check isInitialized first.
         */
        @JvmStatic
        fun getInfo(): Map<String, Any> {
            return mapOf(
                InfoKeyDeviceID to NTracker.instance.deviceID,
                InfoKeySDKVersion to NTracker.sdkVersion
            )
        }

        internal fun isInitialized(): Boolean = sharedInstance != null

        @JvmStatic
        @JvmOverloads
        fun initialize(
            context: Context?,
            appID: String,
            corp: String,
            service: String,
        ) {
            // Uses the defaults of initializeWithNetworkClient: Phase.RELEASE, no logging options
            // and an HttpTransport client.
            initializeWithNetworkClient(context, appID, corp, service)
        }

        @JvmStatic
        @JvmOverloads
        fun initializeWithPhase(
            context: Context?,
            appID: String,
            corp: String,
            service: String,
            phase: Phase
        ) {
            initializeWithNetworkClient(context, appID, corp, service, phase = phase)
        }

        @JvmStatic
        @JvmOverloads
        fun initializeWithOptions(
            context: Context?,
            appID: String,
            corp: String,
            service: String,
            phase: Phase,
            loggingOptions: Set<LoggingOption>
        ) {
            initializeWithNetworkClient(context, appID, corp, service, phase, loggingOptions)
        }

        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun initializeWithNetworkClient(
            context: Context?,
            appID: String,
            corp: String,
            service: String,
            phase: Phase = Phase.RELEASE,
            loggingOptions: Set<LoggingOption> = emptySet(),
            networkClient: NetworkClient? = null
        ) {
            if (context == null) {
                NTrackerLog.error(tag, "NTracker initialize fail. Context is null.")
                return
            }

            // NTrackerPrefs.init runs before the already-initialized check, so a repeated call
            // still reinitializes prefs with the new application context.
            val appContext = context.applicationContext ?: return
            NTrackerPrefs.init(appContext)

            // On a second call the first phase, options and network client stay in place. The new
            // arguments are ignored apart from the prefs setup above.
            if (sharedInstance != null) {
                NTrackerLog.debugIfEnabled(tag, "NTracker is already initialized.")
                return
            }

            val build = if (NTracker.instance.isExtBuild()) "external" else "internal"
            NTrackerLog.info(tag, "-- NTracker SDK Info ------------")
            NTrackerLog.info(tag, "- version : 2.2.2 (${build})")
            NTrackerLog.info(tag, "- appID :  ${appID} (corp: $corp, service: $service)")
            NTrackerLog.info(tag, "- phase : ${phase.name}")
            NTrackerLog.info(tag, "- network : ${if (networkClient == null) "default" else "custom"}")
            NTrackerLog.info(tag, "---------------------------------")

            // These two options are only logged here. They take effect through NTracker.init and
            // the loggingOptions checks in the lifecycle methods.
            if (loggingOptions.contains(LoggingOption.DISABLE_APP_LIFECYCLE)) {
                NTrackerLog.warnIfEnabled(tag, "DISABLE_APP_LIFECYCLE")
            }

            if (loggingOptions.contains(LoggingOption.DISABLE_ADID)) {
                NTrackerLog.warnIfEnabled(tag, "DISABLE_ADID")
            }

            // Trims spaces and control characters at both ends.
            if (appID.trim { it <= ' ' }.isEmpty()) {
                // An appID made only of whitespace, such as "  \t", trims to empty and is rejected
                // here before any state is created.
                NTrackerLog.error(tag, "NTracker initialize fail. Service ID is invalid.")
                return
            }

            if (appID.isEmpty()) {
                NTrackerLog.error(tag, "NTracker initialize fail. Service ID is empty.")
                return
            }

            // The length is counted in UTF-16 chars. An appID of exactly 100 chars passes and one
            // of 101 fails.
            if (appID.length > maxServiceIdLength) {
                NTrackerLog.error(tag, "NTracker initialize fail. Service ID exceeds $maxServiceIdLength characters.")
                return
            }

            // NTracker.init must run before the Tracker constructor, because Tracker's init reads
            // the collector address from NTracker.instance. If anything here throws, only
            // sharedInstance is cleared in the catch block.
            try {
                val ntracker = NTracker.instance
                ntracker.init(appContext, appID, corp, service, loggingOptions, phase)
                // With no custom client, a new HttpTransport is used. The event sender and the
                // heartbeat manager share the same client.
                sharedInstance = Tracker(appContext, networkClient ?: HttpTransport())

                // The open events are emitted from nested callbacks: first the app set id fetch
                // must report back, then the install referrer fetch. So they run after this method
                // returns control to its caller.
                ntracker.fetchAppSetId {
                    // Internal builds log an app open event, external builds send open conversions.
                    if (!NTracker.instance.isExtBuild()) {
                        InstallReferrerFetcher.fetchInstallReferrer(
                            appContext,
                            object : InstallReferrerFetcher.InstallReferrerCallback {
                                override fun onInstallReferrerFetched(referrer: InstallReferrerFetcher.InstallReferrerInfo?) {
                                    // If the referrer is missing, the app-open event still goes
                                    // out, with a null URL and 0 for both timestamps.
                                    // sharedInstance is read when the callback runs, not when
                                    // initialization ran.
                                    if (ntracker.isEventSampled(EventType.APP_OPEN.value)) {
                                        val referrerUrl = referrer?.referrer
                                        val clickTime = referrer?.clickTimeStamp ?: 0L
                                        val installTime = referrer?.installTimestamp ?: 0L
                                        val payload = AnalyticsEvent.AppOpen(referrerUrl, clickTime, installTime)
                                        sharedInstance?.offerEvent(NlogPayload(ntracker, payload.toParams()))
                                    }
                                }
                            })
                    } else {
                        InstallReferrerFetcher.fetchInstallReferrer(
                            appContext,
                            object : InstallReferrerFetcher.InstallReferrerCallback {
                                override fun onInstallReferrerFetched(referrer: InstallReferrerFetcher.InstallReferrerInfo?) {
                                    // external
                                    val firstOpenTime: Long = ntracker.deviceInfo.startupTime
                                    // With a negative startupTime, two conversions go out in
                                    // order: app_first_open, then app_open. Any other value sends
                                    // only app_open.
                                    if (firstOpenTime < 0) {
                                        sendConversionWithParams("app_first_open")
                                    }
                                    sendConversionWithParams("app_open")
                                }
                            })
                    }
                }
            } catch (e: Exception) {
                NTrackerLog.error(tag, "NTracker initialization is failed. : ${e.message}")
                sharedInstance = null
            }
        }

        /**
         * Delegates with no extras and needLink set to true.
         */
        @JvmStatic
        @JvmOverloads
        fun logEventWithAppId(
            appID: String,
            corp: String?,
            svc: String?,
            eventParams: Map<String, Any>
        ) {
            logEventWithAppIdAndOptions(appID, corp, svc, eventParams)
        }

        @JvmStatic
        @JvmOverloads
        fun logEventWithParams(
            eventParams: Map<String, Any>
        ) {
            logEventWithParamsAndOptions(eventParams)
        }

        @JvmStatic
        internal fun isEnabled(): Boolean = NTracker.instance.isSamplingActive()

        internal fun isEventAllowed(eventType: String): Boolean {
            return NTracker.instance.isEventSampled(eventType)
        }

        /**
         * Accepts names of 1 to 100 characters drawn from letters, digits, underscore, dot and
         * hyphen. For example, "page.view-1" passes, while "page view" fails because of the space.
         */
        private fun isValidLogName(name: String): Boolean {
            if (TextUtils.isEmpty(name) || name.length > maxLogNameLength) {
                NTrackerLog.error(tag, "log name length is too long or empty. (0~$maxLogNameLength)")
                return false
            }

            val regex = "^[a-zA-Z0-9_.-]*$"
            if (!name.matches(regex.toRegex())) {
                NTrackerLog.error(tag, "log name has invalid character. ($name)")
                return false
            }

            return true
        }

        @JvmStatic
        fun setDebugLogging(enabled: Boolean) {
            NTrackerLog.setEnabled(enabled)
        }

        /**
         * The provider is passed on only after initialization; before that it is discarded with a
         * debug log line.
         */
        @JvmStatic
        fun setCookieProvider(cookieProvider: CookieProvider) {
            if (!isInitialized()) {
                NTrackerLog.debugIfEnabled(tag, "NTracker is not initialized. Cannot set Cookie Provider")
                return
            }

            NTracker.instance.setCookieProvider(cookieProvider)
        }

        /**
         * Unlike setCookieProvider, this call does not check isInitialized before writing to
         * NTracker.
         */
        @JvmStatic
        fun setCustomValue(key: String, value: Any?) {
            NTracker.instance.setCustomUserInfo(key, value)
        }

        @JvmStatic
        @JvmOverloads
        fun logEventWithAppIdAndExtras(
            appID: String,
            corp: String?,
            svc: String?,
            eventParams: Map<String, Any>,
            eventExtras: Map<String, Any>?
        ) {
            logEventWithAppIdAndOptions(appID, corp, svc, eventParams, eventExtras)
        }

        /**
         * Unlike logEventWithParamsAndOptions, this variant passes appID, corp and svc into the
         * NlogPayload, with false as the fifth argument.
         */
        @JvmStatic
        @JvmOverloads
        fun logEventWithAppIdAndOptions(
            appID: String,
            corp: String?,
            svc: String?,
            eventParams: Map<String, Any?>,
            eventExtras: Map<String, Any?>? = null,
            needLink: Boolean = true
        ) {
            if (!isInitialized()) {
                NTrackerLog.error(tag, "NTracker not initialized, failed to logEvent (appID: $appID / corp: $corp / svc: $svc)")
                NTrackerLog.error(tag, eventParams.toString())
                return
            }

            // The event type must be a String under the "type" key. A map such as {"type": 5}, or
            // one with no "type" key, is logged as an error and not sent.
            val eventType = eventParams["type"]
            if (eventType is String) {
                val ntracker = NTracker.instance
                // Events that the sampling check rejects are dropped with no log line.
                if (!ntracker.isEventSampled(eventType)) return
                val logEvent = NlogPayload(ntracker, eventParams, eventExtras, needLink, false, appID, corp, svc)
                sharedInstance?.offerEvent(logEvent)
            } else {
                NTrackerLog.error(tag, "parameter map must have 'type' key.")
            }
        }

        @JvmStatic
        @JvmOverloads
        fun logEventWithParamsAndExtras(
            eventParams: Map<String, Any>,
            eventExtras: Map<String, Any>?
        ) {
            logEventWithParamsAndOptions(eventParams, eventExtras)
        }

        @JvmStatic
        @JvmOverloads
        fun logEventWithParamsAndOptions(
            eventParams: Map<String, Any?>,
            eventExtras: Map<String, Any?>? = null,
            needLink: Boolean = true
        ) {
            if (!isInitialized()) {
                NTrackerLog.error(tag, "NTracker not initialized, failed to logEvent")
                NTrackerLog.error(tag, eventParams.toString())
                return
            }

            val eventType = eventParams["type"]
            if (eventType is String) {
                val ntracker = NTracker.instance
                if (!ntracker.isEventSampled(eventType)) return
                val logEvent = NlogPayload(ntracker, eventParams, eventExtras, needLink)
                sharedInstance?.offerEvent(logEvent)
            } else {
                NTrackerLog.error(tag, "parameter map must have 'type' key.")
            }
        }

        @Synchronized
        fun logPurchase(purchase: JSONObject, skuDetail: JSONObject) {
            // Purchases are not logged.
        }

        /**
         * Has no effect before initialization.
         */
        @Synchronized
        fun flush() {
            if (isInitialized()) {
                NTracker.instance.validateIabCollection()
            }
        }

        /**
         * The session id is updated, and the sender and dispatcher are started, before the
         * session-start event is offered, so that event is built after the id update. Heartbeats
         * start last.
         */
        @Synchronized
        fun onActivityStarted(activityName: String = "") {
            NTrackerLog.verboseIfEnabled(tag, "START NTracker : activity=${activityName}")
            if (!isInitialized()) {
                return
            }
            try {
                val ntracker = NTracker.instance
                ntracker.updateSessionId()

                sharedInstance?.eventDelivery?.start()
                sharedInstance?.eventDispatcher?.start()

                if (ntracker.isExtBuild()) {
                    // The ADID refresh runs off the caller's thread. sendFirstAdidIfNeeded is
                    // synchronized on the companion, so it waits until this method releases the
                    // lock.
                    thread {
                        ntracker.updateAdid()
                        sendFirstAdidIfNeeded()
                    }
                }

                ntracker.verifyIabCollection()

                if (ntracker.isEventSampled(EventType.SESSION_START.value)
                    && !ntracker.loggingOptions.contains(LoggingOption.DISABLE_APP_LIFECYCLE)) {
                    sharedInstance?.offerEvent(NlogPayload(ntracker, AnalyticsEvent.SessionStart(activityName).toParams()))
                }
                sharedInstance?.heartbeatDelivery?.start()
            } catch (e: Exception) {
                NTrackerLog.errorWithThrowable(tag, "failed to start NTracker.", e)
                // This call runs on the same thread, so the re-entrant lock lets it stop
                // heartbeats even though this method still holds the lock.
                onActivityStopped()
            }

            NTrackerLog.verboseIfEnabled(tag, "NTracker is started.")
        }

        /**
         * Only the heartbeat manager is stopped here. The sender and dispatcher started in
         * onActivityStarted keep running.
         */
        @Synchronized
        fun onActivityStopped(activityName: String = "") {
            NTrackerLog.verboseIfEnabled(tag, "STOP NTracker : activity=${activityName}")
            if (!isInitialized()) {
                return
            }

            try {
                val ntracker = NTracker.instance
                if (ntracker.isExtBuild()) {
                    sendFirstAdidIfNeeded()
                }

                ntracker.ensureIabCollection()
                if (ntracker.isEventSampled(EventType.SESSION_END.value)
                    && !ntracker.loggingOptions.contains(LoggingOption.DISABLE_APP_LIFECYCLE)) {
                    // Integer division truncates. For example, an elapsedRealtime of 125400 ms
                    // with a sessionStartRealtime of 5000 ms gives 120400 ms, which becomes 120
                    // seconds.
                    val secondsInForeground =
                        (SystemClock.elapsedRealtime() - ntracker.sessionStartRealtime) / 1000
                    sharedInstance?.offerEvent(NlogPayload(ntracker, AnalyticsEvent.SessionEnd(secondsInForeground, ntracker.getHeartbeatSendCount(), activityName).toParams()))
                }

                sharedInstance?.heartbeatDelivery?.stop()
            } catch (e: Exception) {
                NTrackerLog.errorWithThrowable(tag, "failed to stop NTracker. ", e)
            }

            NTrackerLog.verboseIfEnabled(tag, "NTracker is stopped.")
        }

        @JvmStatic
        @JvmOverloads
        fun sendConversion(name: String) {
            sendConversionWithParams(name)
        }

        /**
         * Sampling is checked against the conversion name, such as "app_open", not against the
         * "custom.conversion" type that goes into the event.
         */
        @JvmStatic
        @JvmOverloads
        fun sendConversionWithParams(name: String, customParams: Map<String, Any>? = null) {
            if (!isInitialized()) {
                NTrackerLog.error(tag, "NTrackerExt not initialized, failed to send Log. (${name})")
                return
            }

            val ntracker = NTracker.instance
            if (!ntracker.isEventSampled(name)) return

            // Click ids are attached as attribution_info only when the stored map is non-null and
            // non-empty.
            val attrMap = NTrackerPrefs.getClickIds()
            // A LinkedHashMap keeps the built-in keys in insertion order.
            val eventParams: MutableMap<String, Any> = LinkedHashMap()
            eventParams["evt_ts"] = System.currentTimeMillis()
            eventParams["evt_key"] = UUID.randomUUID().toString().lowercase()
            eventParams["evt_source"] = "ntracker"
            eventParams["type"] = "custom.conversion"
            eventParams["conv_type"] = name

            if (attrMap != null && attrMap.isNotEmpty()) {
                eventParams["attribution_info"] = attrMap
            }

            // For example, customParams of {"type":"x","price":3} produce an event with type
            // "custom.conversion" and price 3. The extras map carries only the site id, taken from
            // NTracker's appID.
            val eventExt = mapOf("na.site_id" to ntracker.appID)
            // Built-in keys take precedence over custom parameters.
            val logEvent = NlogPayload(ntracker, customParams?.plus(eventParams) ?: eventParams, eventExt)
            sharedInstance?.offerEvent(logEvent)
        }

        /**
         * Sends app_first_adid at most once, because the collected flag is stored in prefs. It
         * also waits until an ADID is available. Locking the companion makes the check and the set
         * happen as one step against the other synchronized companion methods.
         */
        @Synchronized
        private fun sendFirstAdidIfNeeded() {
            val ntracker = NTrackerPrefs
            val ntTracker = NTracker.instance
            if (!ntracker.isAdidCollected() && ntTracker.adid.isNotEmpty()) {
                sendConversionWithParams("app_first_adid")
                ntracker.setAdidCollected(true)
            }
        }
    }

    /**
     * The collector address is read once, at construction, and both the "/event" and "/heartbeat"
     * components are built from it.
     */
    init {
        val collectorServerAddress = NTracker.instance.getCollectorServerAddress()
        NTrackerLog.info(tag, "using collector ${collectorServerAddress}")

        eventDelivery = EventSender(appContext, collectorServerAddress, "/event", networkClient)
        heartbeatDelivery = HeartbeatManager(appContext, collectorServerAddress, "/heartbeat", networkClient)
        eventDispatcher = EventDispatcher(appContext, eventDelivery)
    }

    /**
     * Exceptions thrown by enqueue are logged and not rethrown, so a delivery failure does not
     * reach the calling logging method.
     */
    private fun offerEvent(logEvent: NlogPayload): Unit {
        try {
            eventDispatcher.enqueue(logEvent)
        } catch (t: Exception) {
            NTrackerLog.errorWithThrowable(tag, "failed to offer event to dispatcher.", t)
        }
    }
}
