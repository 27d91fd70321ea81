/*
 * Fetches the app's install referrer once and caches it through NTrackerPrefs.
 * fetchInstallReferrer checks the stored fetch flag. When the flag is unset, connectReferrerClient
 * opens an asynchronous connection whose setup listener reads the referrer, saves it, passes it to
 * the caller's callback and closes the connection. An OK or unsupported-feature response is saved
 * and marks the fetch as done, so later calls answer from storage. Unavailable or other responses
 * save nothing. NTrackerPrefs.init must run before any fetch, because the flag check reads its
 * preferences.
 */
package com.navercorp.ntracker.ntrackersdk.util

import android.content.Context
import android.os.RemoteException
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

object InstallReferrerFetcher {
    private val logTag = InstallReferrerFetcher::class.java.simpleName

    private const val INSTALL_REFERRER_CLIENT = "com.android.installreferrer.api.InstallReferrerClient"

    /**
     * Receives the fetch result; null means no usable referrer record is available.
     */
    interface InstallReferrerCallback {
        fun onInstallReferrerFetched(referrerInfo: InstallReferrerInfo?)
    }

    /**
     * Timestamps are in seconds, as the referrer API returns them; an empty referrer with zero
     * times is the record stored when the feature is unsupported.
     */
    data class InstallReferrerInfo(
        val referrer: String,
        val clickTimeStamp: Long,
        val installTimestamp: Long
    )

    private fun connectReferrerClient(
        context: Context,
        callback: InstallReferrerCallback
    ) {
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        /**
         * The connection is asynchronous, so the result reaches the caller only through this
         * listener, on a later call.
         */
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        NTrackerLog.debugIfEnabled(logTag, "InstallReferrerClient.InstallReferrerResponse.OK")
                        try {
                            // The service call can fail with RemoteException, which is caught
                            // below and reported to the caller as null.
                            val installReferrerData = referrerClient.getInstallReferrer()
                            val refUrl = installReferrerData.getInstallReferrer()
                            val clickTimeSec = installReferrerData.getReferrerClickTimestampSeconds()
                            val installTimestampSec = installReferrerData.getInstallBeginTimestampSeconds()

                            val referrerInfo = InstallReferrerInfo(
                                referrer = refUrl,
                                clickTimeStamp = clickTimeSec,
                                installTimestamp = installTimestampSec
                            )

                            // Saved before the callback so the stored fetch flag is already set
                            // when the caller acts; saving also extracts any click ids in the
                            // referrer.
                            NTrackerPrefs.saveInstallReferrer(referrerInfo)
                            callback.onInstallReferrerFetched(referrerInfo)

                        } catch (e: RemoteException) {
                            NTrackerLog.error(logTag, "InstallReferrer. RemoteException.")
                            e.printStackTrace()
                            callback.onInstallReferrerFetched(null)
                        }
                    }

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        NTrackerLog.debugIfEnabled(logTag, "InstallReferrerResponse.SERVICE_UNAVAILABLE")
                        callback.onInstallReferrerFetched(null)
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        NTrackerLog.debugIfEnabled(logTag, "InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
                        // Store an empty record so the fetch counts as done
                        val referrerInfo = InstallReferrerInfo("", 0, 0)
                        // The stored fetch time makes isInstallReferrerFetched true, but
                        // getInstallReferrerInfo reads this record back as null because its URL is
                        // empty.
                        NTrackerPrefs.saveInstallReferrer(referrerInfo)
                        callback.onInstallReferrerFetched(null)
                    }
                    else -> {
                        NTrackerLog.debugIfEnabled(logTag, "InstallReferrerResponse: $responseCode")
                        // Left unsaved, so a later fetch retries.
                        callback.onInstallReferrerFetched(null)
                    }
                }
                // Runs after every response code, so the connection is closed whether the fetch
                // succeeded or not; failures while closing are only printed.
                try {
                    referrerClient.endConnection()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Only logs; this path does not invoke the callback.
            override fun onInstallReferrerServiceDisconnected() {
                NTrackerLog.debugIfEnabled(logTag, "onInstallReferrerServiceDisconnected")
            }
        })

    }

    fun fetchInstallReferrer(
        context: Context?,
        callback: InstallReferrerCallback
    ) {
        if (context == null) {
            callback.onInstallReferrerFetched(null)
            return
        }
        // Once a record has been saved, later calls skip the service entirely.
        if (!NTrackerPrefs.isInstallReferrerFetched()) {
            try {
                // Catches failures raised while building or starting the client, which happen
                // before the listener could report anything.
                connectReferrerClient(context, callback)
            } catch (e: Exception) {
                Log.e(logTag, "Install referrer fetch fail.")
                e.printStackTrace()
                callback.onInstallReferrerFetched(null)
            }
        } else {
            NTrackerLog.debugIfEnabled(logTag, "install referrer already fetched")
            // May pass null: a stored record with an empty URL or a zero timestamp is read back as
            // null.
            callback.onInstallReferrerFetched(NTrackerPrefs.getInstallReferrerInfo())
        }
    }
}
