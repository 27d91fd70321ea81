/*
 * Defines the analytics events the tracker sends, each turning itself into a flat parameter map
 * through toParams. Every event puts its EventType value under "type" and sets "nlog_send_type" to
 * 1; session events add the screen name, and app-open adds device details read from the shared
 * NTracker instance.
 */
package nlog

import com.navercorp.ntracker.ntrackersdk.NTracker

/**
 * Sealed, so every subtype is declared here and a when over AnalyticsEvent can be exhaustive.
 */
sealed class AnalyticsEvent : NlogEvent() {

    object Heartbeat : AnalyticsEvent() {
        override fun toParams(): Map<String, Any> {
            return mapOf("type" to EventType.HEARTBEAT.value,
                    "nlog_send_type" to 1)
        }
    }

    data class SessionStart(val screenName: String) : AnalyticsEvent() {

        override fun toParams(): Map<String, Any> {
            return mapOf("type" to EventType.SESSION_START.value,
                    "nlog_send_type" to 1,
                    "screen_name" to screenName)
        }
    }

    /**
     * heartbeatCount goes out as "heartbeat_cnt" and duration as "session_duration", with no unit
     * conversion.
     */
    data class SessionEnd(val duration: Long, val heartbeatCount: Int, val screenName: String) : AnalyticsEvent() {

        override fun toParams(): Map<String, Any> {
            return mapOf("type" to EventType.SESSION_END.value,
                    "nlog_send_type" to 1,
                    "heartbeat_cnt" to heartbeatCount,
                    "session_duration" to duration,
                    "screen_name" to screenName)
        }
    }

    data class AppOpen(val installReferrerUrl: String?, val clickTs: Long, val installTs: Long) : AnalyticsEvent() {

        @Suppress("UNCHECKED_CAST")
        override fun toParams(): Map<String, Any> {
            val deviceInfo = NTracker.instance.deviceInfo

            // The install_ref entry, a nested map of url, click_ts and install_ts, is built only
            // when installReferrerUrl is non-null; filterNotNull drops the null pair, so the key
            // is otherwise absent.
            return listOf("type" to EventType.APP_OPEN.value,
                    "nlog_send_type" to 1,
                    "storage_size" to deviceInfo.totalStorage,
                    "last_boot_ts" to deviceInfo.bootTime,
                    "build" to deviceInfo.appVersionCode,
                    "bundle_id" to deviceInfo.packageName,
                    installReferrerUrl?.let { "install_ref" to mapOf("url" to it, "click_ts" to clickTs, "install_ts" to installTs) }
            ).filterNotNull().toMap() as Map<String, Any>
        }
    }
}
