package com.navercorp.nid.utils

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.login.R

/**
 * Whether the device can reach the network, with the message shown when it can't; the SDK checks
 * this before each login request.
 */
enum class NetworkState {
    NETWORK_STATE_AVAILABLE,
    NETWORK_STATE_NOT_AVAILABLE;

    fun getMessage(context: Context): String =
        if (this == NETWORK_STATE_NOT_AVAILABLE) context.getString(R.string.nid_network_not_available) else ""

    companion object {
        /** The transport in use ("wifi", "cell", ... or "none"), as the requests report it. */
        @JvmStatic
        fun getNetworkState(context: Context): String = NidNetworkUtil.state()

        /**
         * True when the network is there. When it is not and showDialog is set (on a running
         * activity), a popup offers to try again; the callback hears the answer of that retry
         * (false when the user gives up).
         */
        @JvmStatic
        fun checkConnectivity(context: Context, showDialog: Boolean, callback: ((Boolean) -> Unit)?): Boolean {
            val connected = NidNetworkUtil.isDataConnected()
            if (!connected && showDialog && context is Activity && !context.isFinishing) {
                AlertDialog.Builder(context)
                    .setMessage(NETWORK_STATE_NOT_AVAILABLE.getMessage(context))
                    .setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke(NidNetworkUtil.isDataConnected()) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.invoke(false) }
                    .show()
            }
            return connected
        }
    }
}
