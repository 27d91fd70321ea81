/*
 * Bases the SDK's network checks on the active network's capabilities. A null context, a missing
 * service or no active network count as unavailable, and as "none".
 */
package com.navercorp.ntracker.ntrackersdk.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The device's current network, as the SDK reports it ("network_type") and checks it before
 * sending.
 */
internal object NetworkUtils {
    private fun capabilities(context: Context?): NetworkCapabilities? {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork)
    }

    /**
     * The internet capability means only that the network claims internet access, not that it has
     * been validated.
     */
    fun isNetworkAvailable(context: Context?): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun getNetworkType(context: Context?): String {
        val caps = capabilities(context) ?: return "none"
        // Wi-Fi wins over cellular when both are present, and any other transport gives "unknown".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "unknown"
        }
    }
}
