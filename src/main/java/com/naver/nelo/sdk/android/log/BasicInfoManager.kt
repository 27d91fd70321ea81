/*
 * Caches device, app and session attributes in one shared map, which the ensure helpers fill
 * lazily: each computes its value only when its key is absent. initialize and fillInBasicInfo run
 * every helper, while getAttribute runs only the helper for the key it is asked for. NetworkType
 * and host are re-read by the update methods that the network-change tasks call, and
 * renewSessionId replaces SessionID; every other key keeps its first value for the life of the
 * process. Helpers that need a context depend on AppLogger.context having been captured at object
 * init.
 */
package com.naver.nelo.sdk.android.log

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.buffer.StorageAdapter
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.AppInfoUtils
import com.naver.nelo.sdk.android.utils.CommonUtil
import com.naver.nelo.sdk.android.utils.DeviceInfoUtils
import com.naver.nelo.sdk.android.utils.NetworkUtil
import com.naver.nelo.sdk.android.utils.StringUtils2
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * 주어진 환경에서 의미있는 모든 값을 ConcurrentHashMap 에 저장해두고, 필요시에 값을 얻을수 있게 하는 class
 * 한개의 Key 에 대한 값을 얻기 위해서 getAttribute API 를 사용할 수 있고, 모든 정보를 복사해서 채우려면 fillInBasicInfo 를 사용
 */
@SuppressLint("StaticFieldLeak")
internal object BasicInfoManager {
    /**
     * ConcurrentHashMap rejects null values, so every value stored here must be non-null; this is
     * why processName passes through orEmpty().
     */
    private val attributes = ConcurrentHashMap<String, Any>(16)
    private lateinit var mContext: Context

    init {
        try {
            mContext = AppLogger.context
        } catch (t: Throwable) {
            LogFacade.error(CommonUtil.innerLogger, "BasicInfoManager, init error", t)
        }
    }

    /**
     * Apart from SessionID and NeloProcessID, the check and the put are separate steps, so two
     * threads making concurrent first calls may each compute a value, and the later put wins.
     */
    private fun ensureAll() {
        ensureNetworkType()
        ensureHost()
        ensureInstallId()
        ensureRooted()
        ensureCarrier()
        ensureCountryCode()
        ensureSessionId()
        ensurePlatform()
        ensureDeviceModel()
        ensureSdkVersion()
        ensureLocale()
        ensureLogSource()
        ensureLogType()
        ensureProcessName()
        ensureDeviceId()
        ensureProcessId()
    }

    private fun ensureCarrier() {
        if (!attributes.containsKey("Carrier")) {
            val name = DeviceInfoUtils.getCarrierName(mContext)
            attributes["Carrier"] = name
        }
    }

    private fun ensureCountryCode() {
        if (!attributes.containsKey("CountryCode")) {
            val code = DeviceInfoUtils.getCountryCode(mContext)
            attributes["CountryCode"] = code
        }
    }

    /**
     * The hashed Android ID is preferred. When it is null or empty, DeviceID gets the same value
     * as NeloInstallID.
     */
    private fun ensureDeviceId() {
        if (!attributes.containsKey("DeviceID")) {
            var id = AppInfoUtils.getHashedAndroidId(mContext)
            if (TextUtils.isEmpty(id)) {
                ensureInstallId()
                // ensureInstallId has just stored the key, so this reads the install ID rather
                // than the text "null".
                id = attributes["NeloInstallID"].toString()
            }
            attributes["DeviceID"] = id
        }
    }

    private fun ensureDeviceModel() {
        if (!attributes.containsKey("DeviceModel")) {
            val model = Build.MODEL
            attributes["DeviceModel"] = model
        }
    }

    private fun ensureInstallId() {
        if (!attributes.containsKey("NeloInstallID")) {
            val installId: String = StorageAdapter.getInstallId()
            attributes["NeloInstallID"] = installId
        }
    }

    private fun ensureLocale() {
        if (!attributes.containsKey("Locale")) {
            val locale = DeviceInfoUtils.getLanguageCode()
            attributes["Locale"] = locale
        }
    }

    private fun ensureLogSource() {
        if (!attributes.containsKey("logSource")) {
            val logSource = "nelo2-android"
            attributes["logSource"] = logSource
        }
    }

    private fun ensureLogType() {
        if (!attributes.containsKey("logType")) {
            val logType = "nelo2-log"
            attributes["logType"] = logType
        }
    }

    /**
     * The second check inside the lock ensures that only one UUID is stored, even when two threads
     * both pass the outer check.
     */
    private fun ensureProcessId() {
        if (!attributes.containsKey("NeloProcessID")) {
            synchronized("NeloProcessID") {
                if (!attributes.containsKey("NeloProcessID")) {
                    val uuid: UUID = UUID.randomUUID()
                    val uuidStr: String = StringUtils2.toStringOrDefault(uuid, "-")
                    attributes["NeloProcessID"] = uuidStr
                }
            }
        }
    }

    private fun ensureSdkVersion() {
        if (!attributes.containsKey("NeloSDK")) {
            val sdkVersion = "android-sdk_1.9.0"
            attributes["NeloSDK"] = sdkVersion
        }
    }

    /**
     * Host and NetworkType are filled here only when absent; refreshing them is left to
     * updateNetworkHost and updateNetworkType.
     */
    private fun ensureHost() {
        if (!attributes.containsKey("host")) {
            updateNetworkHost()
        }
    }

    private fun ensureNetworkType() {
        if (!attributes.containsKey("NetworkType")) {
            updateNetworkType()
        }
    }

    private fun ensurePlatform() {
        if (!attributes.containsKey("Platform")) {
            val sdkVersion = "Android " + Build.VERSION.RELEASE
            attributes["Platform"] = sdkVersion
        }
    }

    private fun ensureProcessName() {
        if (!attributes.containsKey("processName")) {
            val processName = AppInfoUtils.getCurrentProcessName(mContext)
            attributes["processName"] = processName.orEmpty()
        }
    }

    private fun ensureRooted() {
        if (!attributes.containsKey("Rooted")) {
            // The value is stored as one of two fixed labels rather than as a boolean.
            val rooted = if (DeviceInfoUtils.isRooted()) "Rooted" else "Not Rooted"
            attributes["Rooted"] = rooted
        }
    }

    /**
     * Once set, the session ID stays the same until renewSessionId replaces it.
     */
    fun ensureSessionId() {
        if (!attributes.containsKey("SessionID")) {
            synchronized("SessionID") {
                if (!attributes.containsKey("SessionID")) {
                    val uuid: UUID = UUID.randomUUID()
                    val uuidStr: String = StringUtils2.toStringOrDefault(uuid, "-")
                    attributes["SessionID"] = uuidStr
                }
            }
        }
    }

    /**
     * putAll overwrites any keys in attrs that match the cached ones, so the basic info takes
     * precedence. If a helper throws, the remaining helpers are skipped, nothing is copied and
     * attrs is left unchanged.
     */
    fun fillInBasicInfo(attrs: ConcurrentHashMap<String, Any>) {
        try {
            ensureAll()
            attrs.putAll(attributes)
        } catch (t: Throwable) {
            LogFacade.warn(CommonUtil.innerLogger, "BasicInfoManager, fillInBasicInfo error", t)
        }
    }

    /**
     * Keys are matched exactly, so "deviceid" logs a warning and returns null. A known key returns
     * the string form of its cached value; for example, "Platform" returns "Android " followed by
     * Build.VERSION.RELEASE.
     */
    fun getAttribute(key: String): String? {
        when (key) {
            "Carrier" -> {
                ensureCarrier()
                return attributes[key].toString()
            }
            "CountryCode" -> {
                ensureCountryCode()
                return attributes[key].toString()
            }
            "DeviceID" -> {
                ensureDeviceId()
                return attributes[key].toString()
            }
            "DeviceModel" -> {
                ensureDeviceModel()
                return attributes[key].toString()
            }
            "host" -> {
                ensureHost()
                return attributes[key].toString()
            }
            "Locale" -> {
                ensureLocale()
                return attributes[key].toString()
            }
            "logSource" -> {
                ensureLogSource()
                return attributes[key].toString()
            }
            "logType" -> {
                ensureLogType()
                return attributes[key].toString()
            }
            "NeloInstallID" -> {
                ensureInstallId()
                return attributes[key].toString()
            }
            "NeloProcessID" -> {
                ensureProcessId()
                return attributes[key].toString()
            }
            "NeloSDK" -> {
                ensureSdkVersion()
                return attributes[key].toString()
            }
            "NetworkType" -> {
                ensureNetworkType()
                return attributes[key].toString()
            }
            "Platform" -> {
                ensurePlatform()
                return attributes[key].toString()
            }
            "processName" -> {
                ensureProcessName()
                return attributes[key].toString()
            }
            "Rooted" -> {
                ensureRooted()
                return attributes[key].toString()
            }
            "SessionID" -> {
                ensureSessionId()
                return attributes[key].toString()
            }
        }
        LogFacade.warn(CommonUtil.innerLogger, "getAttribute, key = [$key] not found")
        return null
    }

    /**
     * This warms the whole cache the same way fillInBasicInfo does, but copies nothing and logs
     * any error instead of throwing it.
     */
    fun initialize() {
        try {
            ensureAll()
        } catch (t: Throwable) {
            LogFacade.error(CommonUtil.innerLogger, "BasicInfoManager, init() error", t)
        }
    }

    /**
     * for network reconnect
     */
    fun updateNetworkHost() {
        // This overwrites the cached host unconditionally, unlike ensureHost.
        attributes["host"] = NetworkUtil.getCurrentNetworkIPAddress(mContext)
        LogFacade.info(CommonUtil.innerLogger, "updateNetworkHost, Thread = " + Thread.currentThread())
    }

    /**
     * for network reconnect
     */
    fun updateNetworkType() {
        attributes["NetworkType"] = NetworkUtil.getCurrentNetwork(mContext)
        LogFacade.info(CommonUtil.innerLogger, "updateNetworkType, Thread = " + Thread.currentThread() + ", NETWORK_TYPE = " + attributes["NetworkType"])
    }

    /**
     * Unlike ensureSessionId, this takes no lock and does no absent check; it always replaces the
     * ID, so later fillInBasicInfo calls copy the new one.
     */
    fun renewSessionId() {
        val uuid: UUID = UUID.randomUUID()
        val uuidStr: String = StringUtils2.toStringOrDefault(uuid, "-")
        attributes["SessionID"] = uuidStr
    }
}
