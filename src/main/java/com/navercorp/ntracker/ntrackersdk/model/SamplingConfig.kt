/*
 * Decides whether the service, or a single event type, is sampled, using a fixed bucket number and
 * sampling rates read from preferences.
 */
package com.navercorp.ntracker.ntrackersdk.model

import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import com.navercorp.ntracker.ntrackersdk.util.NTrackerPrefs
import org.json.JSONObject
import kotlin.math.min

class SamplingConfig(private val bucket: Int) {
    val defaultSamplingRate = 100

    private var samplingRate = 100
    private var eventSamplingInfos: Map<String, Int> = mapOf()


    /**
     * Any parse failure keeps what was set so far: samplingRate may already be read while the
     * event map stays empty, because the map is only assigned after the whole array parses. Event
     * keys are logName and eventName joined by ||.
     */
    init {
        val samlingInfoStr = NTrackerPrefs.getSamplingInfo()
        try {
            val samplingInfo = JSONObject(samlingInfoStr)
            samplingRate = samplingInfo.getInt("samplingRate")
            if (samplingInfo.has("samplingInfos")) {
                val rateArray = samplingInfo.getJSONArray("samplingInfos")
                val eventSamplingRates = mutableMapOf<String, Int>()
                val n = rateArray.length()
                var i = 0
                while (i < n) {
                    val rateInfo = rateArray.getJSONObject(i)
                    val eventType = rateInfo.getString("logName") + "||" + rateInfo.getString("eventName")
                    val rate = rateInfo.getInt("samplingRate")
                    eventSamplingRates[eventType] = rate
                    i++
                }
                eventSamplingInfos = eventSamplingRates
            }
        } catch (e: Exception) {
            NTrackerLog.debugIfEnabled(TAG, "Failed to load sampling info. (${e.message})")
        }
        NTrackerLog.debugIfEnabled(TAG, "Service Sampling Rate : $samplingRate")
        for (entry in eventSamplingInfos.entries) {
            NTrackerLog.debugIfEnabled(TAG, "> Sampling : ${entry.key} = ${entry.value}")
        }
    }
    /**
     * The stricter of the event rate (100 if the type is unlisted) and the service rate applies;
     * with bucket 30, service rate 50 and event rate 20, 30 < 20 is false, so the event is not
     * sampled.
     */
    fun isEventSampled(eventType: String): Boolean {
        val samplingRate = this.eventSamplingInfos.getOrElse(eventType, { defaultSamplingRate })
        return (this.bucket < min(samplingRate, this.samplingRate))
    }

    fun isServiceSampled(): Boolean {
        return (this.bucket < this.samplingRate)
    }

    companion object
    {
        private val TAG = SamplingConfig::class.java.simpleName

    }
}
