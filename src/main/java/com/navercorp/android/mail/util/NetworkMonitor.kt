/*
 * Reports connectivity as a UiState: AlternateState when the active network has internet over
 * Wi-Fi or cellular, DefaultState otherwise. networkState is a cold flow. It registers a
 * NetworkStateCallback for internet-capable networks, sends the current state at once, relays each
 * state the callback recomputes, and unregisters when collection stops. currentState is a one-off
 * read. Both go through getCurrentState, which also launches a background request to fill in the
 * user agent referer while it is unset.
 */
package com.navercorp.android.mail.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class NetworkMonitor @Inject internal constructor(
    @ApplicationContext private val context: Context,
    private val header: UserAgentProvider,
    private val loginDataSource: LoginNetworkDataSource
) {

    /**
     * Each collector registers its own callback; distinctUntilChanged drops the repeated states
     * that several callbacks for one change produce.
     */
    val networkState: Flow<UiState> = callbackFlow {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null) {
            trySend(UiState.DefaultState)
            return@callbackFlow
        }

        val callback = NetworkStateCallback(this@NetworkMonitor, connectivityManager, this)
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // If registration fails, the error is logged and reported, and the flow then emits only
        // the initial state.
        val isAvailableRegistered = try {
            connectivityManager.registerNetworkCallback(networkRequest, callback)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable(TAG, "NetworkMonitor.networkState callback failed", e)
            false
        }

        // Emit the current network state right away
        trySend(getCurrentState(connectivityManager))

        // Runs when collection is cancelled, and unregisters the callback only if its registration
        // succeeded.
        awaitClose {
            if (isAvailableRegistered) {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }
    }.distinctUntilChanged()

    val currentState: UiState
        get() {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return UiState.DefaultState

            return getCurrentState(connectivityManager)
        }

    internal fun getCurrentState(connectivityManager: ConnectivityManager): UiState {
        // Only the active network is checked. If there is no active network, or it has no
        // capabilities, the result is DefaultState.
        val network = connectivityManager.activeNetwork ?: return UiState.DefaultState
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return UiState.DefaultState
        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isWifiOrCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

        if (hasInternet && isWifiOrCellular) {
            // The fetch runs in GlobalScope, outside any collector's lifetime. A failed or empty
            // reply leaves the referer null, so the next online check tries again. Checks made
            // before the first reply arrives each launch their own request.
            if (header.referer == null) {
                GlobalScope.launch {
                    try {
                        val response = loginDataSource.requestReferer()
                        val referer = response.referer
                        if (referer != null) {
                            header.referer = referer
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return UiState.AlternateState
        }
        return UiState.DefaultState
    }

    companion object {
        private const val TAG = "NetworkMonitor"
    }
}
