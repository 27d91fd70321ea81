/*
 * Reads app settings from remote config and supplies local fallbacks. Each getter asks
 * RemoteConfig for a string under its key, passing a default for when the key is absent, then
 * parses it and falls back again if parsing or the lookup throws. initLiveOps sets the fetch
 * interval and starts a fetch-and-activate. When that fetch succeeds, every listener in the shared
 * list is told whether values changed.
 */
package com.navercorp.android.mail.remote

import prilator.PrilaTorSetting
import android.content.Context
import com.google.gson.Gson
import com.navercorp.android.mail.initializer.NRCInitializer
import com.navercorp.liveops.core.FetchCallback
import com.navercorp.liveops.core.LiveOps
import com.navercorp.liveops.remoteconfig.RemoteConfig
import com.navercorp.liveops.remoteconfig.RemoteConfigException

object RemoteSettings {

    private const val KEY_AGE_SIGNAL_SETTING = "age_signal_setting"
    private const val KEY_GOOGLE_AGE_SIGNAL = "google_age_signal"
    private const val KEY_SEARCH_LOADING_TIMEOUT_MS = "search_loading_timeout_ms"
    private const val KEY_SEARCH_LOOP_DETECTION_INTERVAL_MS = "search_loop_detection_interval_ms"
    private const val KEY_SEARCH_LOOP_DETECTION_THRESHOLD = "search_loop_detection_threshold"

    private const val DEFAULT_LOADING_TIMEOUT_MS = 10000L
    private const val LIVEOPS_TIMEOUT_MS = 10000L

    private const val DEFAULT_LOOP_DETECTION_INTERVAL_MS = 3000L
    private const val DEFAULT_LOOP_DETECTION_THRESHOLD = 3
    /**
     * Returned by RemoteConfig when the key is absent, then parsed by Gson into a PrilaTorSetting.
     */
    private const val AGE_SIGNAL_DEFAULT = """{ enabled : false }"""

    /**
     * Only appended to by addRemoteConfigChangedListener and only read by liveOpsCallback; nothing
     * here removes entries.
     */
    private val remoteConfigChangedListener = mutableListOf<RemoteConfigListener>()

    private fun fetchRemoteString(key: String, default: String): String =
        RemoteConfig.getInstance().getString(key, default)

    fun addRemoteConfigChangedListener(listener: RemoteConfigListener) {
        remoteConfigChangedListener.add(listener)
    }

    private val liveOpsCallback = object : FetchCallback {
        override fun onSuccess(type: FetchCallback.FetchStatus) {
            remoteConfigChangedListener.forEach {
                // changed is true for every fetch status except NOT_UPDATED.
                it.onConfigChanged(type != FetchCallback.FetchStatus.NOT_UPDATED)
            }
        }

        // Fetch errors are swallowed and no listener is notified.
        override fun onError(e: Throwable) {
        }
    }

    fun initLiveOps() {
        // The interval is set before the fetch starts so that this request is made under it.
        LiveOps.requireInstance().setFetchInterval(LIVEOPS_TIMEOUT_MS)
        LiveOps.requireInstance().fetchAndActivate(liveOpsCallback)
    }

    interface RemoteConfigListener {
        fun onConfigChanged(changed: Boolean)
    }

    fun getPrilaTorSetting(context: Context): PrilaTorSetting {
        return try {
            val json = fetchRemoteString(KEY_AGE_SIGNAL_SETTING, AGE_SIGNAL_DEFAULT)
            Gson().fromJson(json, PrilaTorSetting::class.java)
        } catch (e: Exception) {
            // Only a RemoteConfigException runs NRCInitializer before falling back;
            // PrilaTorSetting.default() is returned for every failure.
            if (e is RemoteConfigException) {
                NRCInitializer.initialize(context)
            }
            PrilaTorSetting.default()
        }
    }

    private const val KEY_GOOGLE_AGE_SIGNAL_DEFAULT = "pending"

    fun getGooglePrilaTor(): String {
        return try {
            // "pending" is what RemoteConfig returns for a missing key, while a thrown exception
            // yields an empty string, so callers can tell the two cases apart.
            fetchRemoteString(KEY_GOOGLE_AGE_SIGNAL, KEY_GOOGLE_AGE_SIGNAL_DEFAULT)
        } catch (e: Exception) {
            ""
        }
    }

    fun getSearchLoadingTimeoutMs(): Long {
        return try {
            // A stored value that is not a whole number, such as "abc", makes toLongOrNull return
            // null, so 10000 is used.
            fetchRemoteString(KEY_SEARCH_LOADING_TIMEOUT_MS, DEFAULT_LOADING_TIMEOUT_MS.toString())
                .toLongOrNull() ?: DEFAULT_LOADING_TIMEOUT_MS
        } catch (e: Exception) {
            DEFAULT_LOADING_TIMEOUT_MS
        }
    }

    fun getSearchLoopDetectionIntervalMs(): Long {
        return try {
            // Same parsing as the loading timeout: an unparsable value falls back to 3000.
            fetchRemoteString(KEY_SEARCH_LOOP_DETECTION_INTERVAL_MS, DEFAULT_LOOP_DETECTION_INTERVAL_MS.toString())
                .toLongOrNull() ?: DEFAULT_LOOP_DETECTION_INTERVAL_MS
        } catch (e: Exception) {
            DEFAULT_LOOP_DETECTION_INTERVAL_MS
        }
    }

    fun getSearchLoopDetectionThreshold(): Int {
        return try {
            // A value like "3.5" fails toIntOrNull and falls back to 3.
            fetchRemoteString(KEY_SEARCH_LOOP_DETECTION_THRESHOLD, DEFAULT_LOOP_DETECTION_THRESHOLD.toString())
                .toIntOrNull() ?: DEFAULT_LOOP_DETECTION_THRESHOLD
        } catch (e: Exception) {
            DEFAULT_LOOP_DETECTION_THRESHOLD
        }
    }
}
