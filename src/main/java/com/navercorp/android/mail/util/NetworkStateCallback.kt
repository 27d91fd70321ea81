/*
 * Relays connectivity changes into the networkState flow. Each of the three callbacks ignores the
 * network it is given and recomputes the active network's state through
 * NetworkMonitor.getCurrentState. When that state is AlternateState, it calls
 * WorkerStabilityHolder release, and then it offers the state to the channel.
 */
package com.navercorp.android.mail.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.navercorp.android.mail.data.network.worker.WorkerStabilityHolder
import kotlinx.coroutines.channels.SendChannel

class NetworkStateCallback(
    private val monitor: NetworkMonitor,
    private val manager: ConnectivityManager,
    private val channel: SendChannel<UiState>
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        val state = monitor.getCurrentState(manager)
        if (state == UiState.AlternateState) {
            WorkerStabilityHolder.INSTANCE.release()
        }
        // trySend does not block the callback thread; if the flow is closed, the state is simply
        // not delivered.
        channel.trySend(state)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val state = monitor.getCurrentState(manager)
        if (state == UiState.AlternateState) {
            WorkerStabilityHolder.INSTANCE.release()
        }
        channel.trySend(state)
    }

    override fun onLost(network: Network) {
        // Another network may still be active after a loss, so the result can still be
        // AlternateState.
        val state = monitor.getCurrentState(manager)
        if (state == UiState.AlternateState) {
            WorkerStabilityHolder.INSTANCE.release()
        }
        channel.trySend(state)
    }
}
