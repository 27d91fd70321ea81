/*
 * Reads the active network through the system's ConnectivityManager. state() names its transport
 * from the network's capabilities, while isDataConnected() asks the older connection info whether
 * data flows.
 */
package com.navercorp.nid.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.navercorp.nid.NidAppContext

/**
 * Network state of the device: the transport in use as text, and whether data can flow.
 */
object NidNetworkUtil {

    private fun capabilities(): NetworkCapabilities? {
        val manager = NidAppContext.getCtx().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /** "wifi", "cell", "ethernet", "other" or "none". */
    @JvmStatic
    fun state(): String {
        // A missing connectivity service or no active network both give "none".
        val caps = capabilities() ?: return "none"
        // The checks run in this order, so a network that has both Wi-Fi and cellular transports
        // reports "wifi".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cell"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    @JvmStatic
    fun isDataConnected(): Boolean {
        val manager = NidAppContext.getCtx().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // A null activeNetworkInfo (no active network) makes the comparison false.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
