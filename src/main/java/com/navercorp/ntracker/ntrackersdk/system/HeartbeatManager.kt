/*
 * Sends a heartbeat payload to urlHost and urlPath and saves a successful response body as
 * sampling info. start either fires one heartbeat on a new thread for ext builds or schedules
 * sendHeartbeat on a Timer. The Timer is skipped when DISABLE_APP_LIFECYCLE is set. sendHeartbeat
 * counts the attempt, checks the network, builds the JSON body and calls postHeartbeat, which does
 * the HTTP exchange. stop cancels the Timer, but ext builds never create one.
 */
package com.navercorp.ntracker.ntrackersdk.system

import android.content.Context
import android.text.TextUtils
import app.network.HttpRequest
import app.network.NetworkClient
import com.navercorp.ntracker.ntrackersdk.LoggingOption
import com.navercorp.ntracker.ntrackersdk.NTracker
import com.navercorp.ntracker.ntrackersdk.util.NTrackerLog
import com.navercorp.ntracker.ntrackersdk.util.NTrackerPrefs
import com.navercorp.ntracker.ntrackersdk.util.NetworkUtils
import nlog.AnalyticsEvent
import nlog.NlogPayload
import org.json.JSONArray
import java.util.Timer
import java.util.TimerTask

class HeartbeatManager(
    private val appContext: Context?,
    private val urlHost: String?,
    private val urlPath: String?,
    private val networkClient: NetworkClient?
) {
    private var timer: Timer? = null
    /**
     * Period in milliseconds between scheduled heartbeats: 60000 is one minute.
     */
    private val interval = 60000L
    private var count = 0

    private fun sendHeartbeat() {
        // Counted before the network check, so skipped attempts are included in the count.
        NTracker.instance.incrementHeartbeatSendCount()

        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            NTrackerLog.debugIfEnabled(TAG, "Network is not available. Skip heartbeat.")
            return
        }

        // The body is a JSON array holding exactly one heartbeat object.
        val arr = JSONArray()
        val model = NlogPayload(
            NTracker.instance,
            AnalyticsEvent.Heartbeat.toParams(),
            null,
            isSendEnabled = true,
            fixedNlogId = true
        )
        arr.put(model.buildJson())
        val body = HttpRequest.toContentString(arr)
        NTrackerLog.debugIfEnabled(TAG, "send heartbeat request: $body")
        postHeartbeat(NTracker.instance.getHttpHeaders().toMap(), body)
    }

    private fun postHeartbeat(headers: Map<String, String>, body: String) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(body)) {
            NTrackerLog.error(TAG, "heartbeat send failed : no data")
            return
        }

        val request = HttpRequest(urlHost, urlPath, headers.toMutableMap(), body)
        // response is null when networkClient is null or when send yields null; the last branch
        // below reports that case.
        val response = networkClient?.send(request)

        if (response != null && response.isSuccess()) {
            NTrackerLog.debugIfEnabled(TAG, "heartbeat send success!")
            val body = response.body
            if (body != null) {
                // Only a successful response with a non-null body updates the stored sampling
                // info.
                NTrackerPrefs.setSamplingInfo(body)
            }
        } else if (response != null) {
            NTrackerLog.error(
                TAG,
                "heartbeat send failed : " + response.errorMessage
            )
        } else {
            NTrackerLog.error(TAG, "heartbeat send failed")
        }
    }

    fun start() {
        if (NTracker.instance.isExtBuild()) {
            // Ext builds send a single heartbeat on a throwaway thread and schedule nothing, which
            // is why stop returns early for them.
            Thread { sendHeartbeat() }.start()
            return
        }

        if (NTracker.instance.loggingOptions.contains(LoggingOption.DISABLE_APP_LIFECYCLE)) {
            NTrackerLog.debugIfEnabled(TAG, "heartbeat collect disabled.")
            return
        }

        NTrackerLog.debugIfEnabled(TAG, "start heartbeat")
        timer = Timer()
        // First run comes 100 ms after start, then every interval; Timer runs tasks on its own
        // thread, so the network call never blocks the caller of start.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                sendHeartbeat()
            }
        }, 100, interval)
    }

    fun stop() {
        if (NTracker.instance.isExtBuild()) {
            return
        }

        NTrackerLog.debugIfEnabled(TAG, "stop heartbeat")
        if (timer != null) {
            timer!!.cancel()
        }

        timer = null
        count = 0
    }

    companion object {
        private val TAG = HeartbeatManager::class.java.simpleName
    }
}
