/*
 * Tracks connectivity, refreshes the network type and host cached in BasicInfoManager, and tells
 * listeners about connects and disconnects. Initialization registers a ConnectivityCallback as the
 * default network callback on the app context. On each capability change or loss, the callback
 * queues a refresh task on TrackEventBuffer and then notifies listeners. The onReceive broadcast
 * path does the same refresh, ignores its first delivery while skipFirstEvent is set, and after
 * that reads the state from activeNetworkInfo.
 */
package com.naver.nelo.sdk.android.flush

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.naver.nelo.sdk.android.AppLogger
import com.naver.nelo.sdk.android.buffer.TrackEventBuffer
import com.naver.nelo.sdk.android.log.BasicInfoManager
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil
import java.util.concurrent.CopyOnWriteArrayList

object NetworkChangeReceiver : BroadcastReceiver() {
    private const val TAG = "NetworkChangeReceiver"
    /**
     * forEach walks a snapshot, so a listener can add or remove listeners during a notification. A
     * listener added twice is called twice, and one remove drops only one copy.
     */
    private val listeners: MutableList<OnNetworkChangeListener> = CopyOnWriteArrayList()

    /**
     * This starts true, and the first onReceive clears it; setSkipFirst can set it again.
     */
    private var skipFirstEvent = true

    /**
     * The refresh is queued on TrackEventBuffer rather than run inside the callback, and it
     * updates the type before the host.
     */
    object ReceiveFlushTask : Runnable {
        override fun run() {
            BasicInfoManager.updateNetworkType()
            BasicInfoManager.updateNetworkHost()
        }
    }

    @SuppressLint("NewApi")
    class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        /**
         * This task and DisconnectedFlushTask do the same refresh; they differ only in which
         * callback queues them.
         */
        object ConnectedFlushTask : Runnable {
            override fun run() {
                BasicInfoManager.updateNetworkType()
                BasicInfoManager.updateNetworkHost()
            }
        }

        object DisconnectedFlushTask : Runnable {
            override fun run() {
                BasicInfoManager.updateNetworkType()
                BasicInfoManager.updateNetworkHost()
            }
        }

        /**
         * The refresh is queued on every capability change, but listeners hear onConnected only
         * when the network has NET_CAPABILITY_INTERNET. This callback can fire several times for
         * one network, so listeners may get repeated onConnected calls.
         */
        override fun onCapabilitiesChanged(network: Network, nc: NetworkCapabilities) {
            try {
                TrackEventBuffer.addTrackEventTask(ConnectedFlushTask)

                if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    LogFacade.info(CommonUtil.innerLogger, "$TAG onCapabilitiesChanged: connected")
                    notifyConnected()
                }
            } catch (t: Throwable) {
                LogFacade.error(CommonUtil.innerLogger, "NetworkCallback onCapabilitiesChanged, error")
            }
        }

        /**
         * A lost default network always notifies listeners, with no capability check.
         */
        override fun onLost(network: Network) {
            try {
                TrackEventBuffer.addTrackEventTask(DisconnectedFlushTask)

                LogFacade.info(CommonUtil.innerLogger, "$TAG onLost: disconnected")
                notifyDisconnected()
            } catch (t: Throwable) {
                LogFacade.error(CommonUtil.innerLogger, "NetworkCallback onLost, error")
            }
        }
    }

    /**
     * A failure here is logged and not thrown, so initialization finishes without a network
     * callback.
     */
    init {
        try {
            val appContext = AppLogger.context
            registerNetworkCallback(appContext)
        } catch (t: Throwable) {
            LogFacade.error(CommonUtil.innerLogger, "NetworkChangeReceiver, init error")
        }
    }

    /**
     * The body is empty, and calling it forces the object's init block to run once.
     */
    fun init() {
        // null action.
    }

    fun isSkippingFirst(): Boolean {
        return skipFirstEvent
    }

    fun notifyConnected() {
        if (listeners.size > 0) {
            listeners.forEach { listener ->
                listener.onConnected()
            }
        }
    }

    fun notifyDisconnected() {
        if (listeners.size > 0) {
            listeners.forEach { listener ->
                listener.onDisconnected()
            }
        }
    }

    fun addListener(onNetworkChangeListener: OnNetworkChangeListener) {
        listeners.add(onNetworkChangeListener)
    }

    fun setSkipFirst(value: Boolean) {
        skipFirstEvent = value
    }

    /**
     * Each call registers a new ConnectivityCallback, so calling it twice delivers every event
     * twice. registerDefaultNetworkCallback needs API 24, which the NewApi suppression on the
     * callback class relates to.
     */
    fun registerNetworkCallback(context: Context) {
        val connectivityCallback = ConnectivityCallback()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(connectivityCallback)
    }

    fun removeListener(onNetworkChangeListener: OnNetworkChangeListener) {
        listeners.remove(onNetworkChangeListener)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        try {
            TrackEventBuffer.addTrackEventTask(ReceiveFlushTask)
            // On the first delivery the refresh is still queued, but no listener is notified.
            if (skipFirstEvent) {
                // skip first receive
                skipFirstEvent = false
                return
            }
            // A null activeNetworkInfo fails the check below and is reported as disconnected.
            val activeInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (activeInfo?.isConnected == true) {
                LogFacade.info(CommonUtil.innerLogger, "$TAG onReceive: connected")
                notifyConnected()
            } else {
                LogFacade.info(CommonUtil.innerLogger, "$TAG onReceive: disconnected")
                notifyDisconnected()
            }
        } catch (t: Throwable) {
            LogFacade.error(CommonUtil.innerLogger, "NetworkChangeReceiver, onReceive error")
        }
    }

    interface OnNetworkChangeListener {
        fun onConnected()
        fun onDisconnected()
    }
}
