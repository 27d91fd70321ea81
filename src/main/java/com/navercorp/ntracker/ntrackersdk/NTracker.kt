/*
 * Holds the tracker SDK's process-wide state in one shared instance reached through the companion
 * object: app identity, logging options, device IDs, session ID and the user-info maps sent with
 * events. init must run first with a non-null context. It fills the lateinit fields, derives the
 * device ID and sampling bucket, builds the User-Agent, resolves the collector domain and starts a
 * session. updateAdid and fetchAppSetId then add advertising and app-set IDs to the default user
 * info. getCollectorServerAddress, getHttpHeaders and getUserInfo read this state for outgoing
 * requests.
 */
package com.navercorp.ntracker.ntrackersdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.navercorp.ntracker.ntrackersdk.model.SamplingConfig
import com.navercorp.ntracker.ntrackersdk.util.AdIdClient
import com.navercorp.ntracker.ntrackersdk.util.ClientIdProvider
import com.navercorp.ntracker.ntrackersdk.util.DeviceInfo
import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

class NTracker private constructor() {
    lateinit var appContext: Context
        private set
    lateinit var appID: String
        private set
    lateinit var nLogCorp :String
        private set
    /**
     * Set by init from the system property or the manifest meta-data. A null value means the
     * RELEASE phase uses the built-in release collector.
     */
    var customCollector: String? = null
        private set
    lateinit var nLogService :String
        private set
    lateinit var loggingOptions :Set<LoggingOption>
        private set
    lateinit var deviceInfo :DeviceInfo
        private set
    private lateinit var samplingInfo :SamplingConfig
    private lateinit var userAgent: String
    private val extBuild: Boolean = "ntracker".contentEquals("ntrackerExt")

    /**
     * Replaced through setCookieProvider. The default supplies no cookie, so getHttpHeaders sends
     * no Cookie header.
     */
    private var cookieProvider: CookieProvider = NullCookieProvider()

    // SDK Env. Information
    var phase : Phase = Phase.RELEASE
        private set
    var deviceID : String = ""
        private set
    /**
     * Empty until init calls updateSessionId, and rebuilt on every later updateSessionId call.
     */
    var sessionId : String = ""
        private set
    /**
     * Empty until updateAdid finds an advertising ID, and stays empty when DISABLE_ADID is set.
     */
    var adid : String = ""
        private set
    var appSetID : String = ""
        private set

    /**
     * These are the keys of defaultUserInfo. setCustomUserInfo rejects any name equal to one of
     * these key strings.
     */
    enum class UserInfoKey(val key: String) {
        DEVICEID("ni"),
        SSAID("ssaid"),
        ADID("adid"),
        APPSETID("idfv")
    }
    /**
     * defaultUserInfo is filled only by init, updateAdid and fetchAppSetId. customUserInfo is
     * filled only through setCustomUserInfo.
     */
    private val defaultUserInfo = ConcurrentHashMap<String, Any>()
    private val customUserInfo = ConcurrentHashMap<String, Any>()

    companion object {
        private val logTag = NTracker::class.java.simpleName

        // Declared before the collector address fields below, which read instance.extBuild. Moving
        // it after them would leave instance null while those initializers run.
        val instance :NTracker = NTracker()

        lateinit var appName : String //현재 App에서 설정한 이름.. NTracker SDK를 사용하는 App 이름

        const val sdkVersion = "2.2.2"

        /**
         * Runs and tests point the collector at this machine: the system property
         * "ntracker.collector.domain" (e.g. "127.0.0.1:8443") is read before the manifest's
         * collector_domain setting. Unset, the manifest setting or the phase's collector stays.
         */
        const val COLLECTOR_DOMAIN_PROPERTY = "ntracker.collector.domain"
        const val PLACEHOLDER_ID : Long = 2222222222L

        private val COLLECTOR_SERVER_ADDRESS_RELEASE = if(instance.extBuild) "https://app-tracking-gfa-collector.example/nlog/sdk/v1/" else "https://ntracker-collector.example/nlog/sdk/v1/"
        private val COLLECTOR_SERVER_ADDRESS_DEBUG = if(instance.extBuild) "https://app-tracking-gfa-collector-stg.example/nlog/sdk/v1/" else "https://ntracker-collector-stg.example/nlog/sdk/v1/"

        private fun isAppNameInitialized(): Boolean = ::appName.isInitialized

        // A new one-element list is built on each read, so it follows the current phase, custom
        // collector and appID.
        val collectorServerAddresses : List<String>
            get() = listOf(instance.getCollectorServerAddress())
        val tracker : NTracker
            get() = instance
    }

    /**
     * Fixed at construction. The session ID's first part is this time in seconds, so every session
     * in one process shares that prefix.
     */
    private val startTimeMillis = System.currentTimeMillis()

    val initElapsedRealtime = SystemClock.elapsedRealtime()
    /**
     * Monotonic clock value, reset by updateSessionId together with the heartbeat count.
     */
    var sessionStartRealtime: Long = SystemClock.elapsedRealtime()
        private set

    private val heartbeatSendCount = AtomicInteger(0)

    private val HTTP_HEADER_CONNECTION = "Connection"
    private val HTTP_HEADER_COOKIE = "Cookie"
    private val HTTP_HEADER_USERAGENT = "User-Agent"

    // META_DATA Variables
    private val METADATA_KEY_CUSTOM_COLLECTOR = "com.navercorp.ntracker.collector_domain"

    /**
     * Returns false instead of throwing when init has not yet set samplingInfo.
     */
    fun isSamplingActive(): Boolean = ::samplingInfo.isInitialized && samplingInfo.isServiceSampled()
    fun isExtBuild(): Boolean = extBuild

    /**
     * The ID is the start time in seconds in base 32, followed by the seconds since start in base
     * 32, padded to five characters. For example, 100 s after start the second part is "34",
     * padded to "00034". The cap of 2^25-1 seconds is "vvvvv", so that part never goes past five
     * digits.
     */
    fun updateSessionId() {
        heartbeatSendCount.set(0)
        sessionStartRealtime = SystemClock.elapsedRealtime()
        sessionId =
            (startTimeMillis / 1000).toString(32) + minOf(abs((System.currentTimeMillis() - startTimeMillis) / 1000), (1L shl 25) - 1).toString(32)
                .padStart(5, '0')
    }

    @Synchronized
    fun setCookieProvider(cookieProvider: CookieProvider) {
        this.cookieProvider = cookieProvider
    }

    /**
     * A null value deletes the entry, so callers clear a custom key by passing null.
     */
    @Synchronized
    fun setCustomUserInfo(name: String, value: Any?) {
        // 이미 사용 되고 있는 key는 사용 불가.
        if (UserInfoKey.values().firstOrNull { it.key == name } != null) {
            NTrackerLog.warnIfEnabled(logTag, "cannot use name. ('$name' is used as default name)")
            return
        }

        value?.let {
            customUserInfo[name] = it
        } ?: kotlin.run {
            customUserInfo.remove(name)
        }
    }

    /**
     * Needs init first, because unlike isSamplingActive it reads samplingInfo without checking
     * that it is set.
     */
    fun isEventSampled(eventType: String): Boolean = samplingInfo.isEventSampled(eventType)

    fun verifyIabCollection() {
        // The result is unused; this only requires loggingOptions to be set by init().
        loggingOptions.contains(LoggingOption.COLLECT_IAB)
    }

    fun ensureIabCollection() {
        if (loggingOptions.contains(LoggingOption.COLLECT_IAB)) {
        }
    }

    /**
     * Blocking lookup. On the main thread it logs an error and returns with nothing changed. A
     * null result from AdIdClient stores an empty string.
     */
    fun updateAdid() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            NTrackerLog.error(logTag, "'UpdateADID' Must be called from Worker Thread!!")
            return
        }
        if(loggingOptions.contains(LoggingOption.DISABLE_ADID)) {
            return
        }

        val adInfo = AdIdClient.getAdIdInfo(appContext)

        adid = adInfo?.adId ?: ""
        defaultUserInfo[UserInfoKey.ADID.key] = adid
        NTrackerLog.debugIfEnabled(logTag, "ADID is $adid")
    }

    /**
     * complete runs once on each path: after the asynchronous success or failure listener, at once
     * when Play services is unavailable, or when ClassNotFoundException is thrown. On failure
     * appSetID keeps its previous value.
     */
    fun fetchAppSetId(complete: () -> Unit) {
        try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS) {
                val client = AppSet.getClient(appContext)
                val task = client.appSetIdInfo
                task.addOnSuccessListener { info ->
                    appSetID = info.id
                    defaultUserInfo[UserInfoKey.APPSETID.key] = appSetID
                    NTrackerLog.infoIfEnabled(
                        logTag,
                        "appSetID is ${info.id} (scope: ${
                            if (info.scope == AppSetIdInfo.SCOPE_APP) "APP" else "DEVELOPER"
                        })"
                    )
                    complete()
                }.addOnFailureListener {
                    NTrackerLog.infoIfEnabled(logTag, "appSetID update failed.")
                    complete()
                }
            } else {
                complete()
            }
        } catch (e: ClassNotFoundException) {
            complete()
        }
    }

    fun validateIabCollection() {
        loggingOptions.contains(LoggingOption.COLLECT_IAB)
    }

    fun getCollectorServerAddress() : String {
        return when(phase) {
            Phase.DEBUG -> COLLECTOR_SERVER_ADDRESS_DEBUG
            Phase.RELEASE -> (customCollector ?: COLLECTOR_SERVER_ADDRESS_RELEASE)
        }.let { base -> if (::appID.isInitialized) base + appID else base }
    }

    /**
     * Counts heartbeats in the current session. updateSessionId resets it to zero.
     */
    fun getHeartbeatSendCount() = heartbeatSendCount.get()

    fun incrementHeartbeatSendCount() {
        heartbeatSendCount.incrementAndGet()
    }

    /**
     * With custom info, the result is a new map in which default keys win any clash. Without it,
     * the live defaultUserInfo map itself is returned, so later SDK updates show through it.
     */
    @Synchronized
    fun getUserInfo(includeCustomUserInfo: Boolean): Map<String, Any> {
        return if (includeCustomUserInfo) {
            customUserInfo + defaultUserInfo
        }
        else {
            defaultUserInfo
        }
    }

    /**
     * Connection and User-Agent are always present. Cookie is added only when the provider returns
     * non-null. Reading userAgent requires init to have run.
     */
    fun getHttpHeaders(): Map<String, String> =
        cookieProvider.getCookie().let { cookie ->
            listOfNotNull(
                HTTP_HEADER_CONNECTION to "close",
                HTTP_HEADER_USERAGENT to userAgent,
                cookie?.let { HTTP_HEADER_COOKIE to it }
            )
        }.toMap()

    /**
     * A null context only logs an error and leaves every lateinit field unset, so later reads of
     * those fields throw.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun init(context: Context?, appID: String, corp: String, service: String, loggingOption :Set<LoggingOption>, phase : Phase) {
        context?.let {
            deviceInfo = DeviceInfo(context)
            appContext = context
            this.appID = appID
            nLogCorp = corp
            nLogService = service
            loggingOptions = loggingOption
            this.phase = phase
            deviceID = ClientIdProvider.getClientId(context)
            // The sampling bucket is computed from the device ID, so sampling decisions follow
            // that ID.
            samplingInfo = SamplingConfig(ClientIdProvider.computeBucket(deviceID))
            userAgent = "nApps (Android ${deviceInfo.platformVersion}; ${Build.MANUFACTURER} ${deviceInfo.model}; $appID; ${deviceInfo.appVersionName})"

            var customCollector: String? = null

            try {
                val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val bundle = appInfo.metaData

                // The system property is tried first, and the manifest meta-data is read only when
                // it is unset. A missing metaData bundle or a failed package lookup is caught
                // below and leaves no custom collector.
                val collectorDomain = System.getProperty(COLLECTOR_DOMAIN_PROPERTY) ?: bundle.getString(METADATA_KEY_CUSTOM_COLLECTOR)
                NTrackerLog.debugIfEnabled(logTag, "custom collector domain : [$collectorDomain]")

                collectorDomain?.let {
                    customCollector = "https://$collectorDomain/nlog/sdk/v1/"
                }
            } catch (e :Exception) {
                /* Do Nothing */
            }

            // Assigned once from the local variable, so any failure above sets customCollector to
            // null.
            this.customCollector = customCollector
            defaultUserInfo[UserInfoKey.DEVICEID.key] = deviceID
            defaultUserInfo[UserInfoKey.SSAID.key] = deviceInfo.androidId

            // Runs last, after the IDs are stored, to start the first session and reset the
            // heartbeat count.
            updateSessionId()

        } ?: run {
            NTrackerLog.error(logTag, "App Context is NULL. NTracker Init Fail.")
        }
    }
}
