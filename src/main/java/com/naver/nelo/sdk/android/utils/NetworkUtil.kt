/*
 * Reports the device's network as a label string, a connected flag, and a best-effort IPv4
 * address. Two generations of the platform API sit side by side. The NetworkInfo-based methods use
 * deprecated type numbers; the NetworkCapabilities-based ones use transports and capabilities.
 * getCurrentNetwork and isConnected both delegate to the capability-based versions. A null
 * context, or a missing ConnectivityManager where a safe cast is used, is logged through
 * CommonUtil's innerLogger and turned into a fallback value rather than an exception. The IP
 * lookup combines the legacy active type name with interface-name prefixes to choose which address
 * to return.
 */
package com.naver.nelo.sdk.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import com.naver.nelo.sdk.android.logger.LogFacade
import com.naver.nelo.sdk.android.utils.CommonUtil.innerLogger
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface

/**
 * Util object for getting network information such as type or ip.
 */
internal object NetworkUtil {
    /**
     * Mirrors the legacy ConnectivityManager type numbers so that the when in
     * getNetworkTypeByNetworkInfo can match on them.
     */
    const val TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE
    const val TYPE_WIFI = ConnectivityManager.TYPE_WIFI
    const val TYPE_MOBILE_MMS = ConnectivityManager.TYPE_MOBILE_MMS
    const val TYPE_MOBILE_SUPL = ConnectivityManager.TYPE_MOBILE_SUPL
    const val TYPE_MOBILE_DUN = ConnectivityManager.TYPE_MOBILE_DUN
    const val TYPE_MOBILE_HIPRI = ConnectivityManager.TYPE_MOBILE_HIPRI
    const val TYPE_WIMAX = ConnectivityManager.TYPE_WIMAX
    const val TYPE_BLUETOOTH = ConnectivityManager.TYPE_BLUETOOTH
    const val TYPE_DUMMY = ConnectivityManager.TYPE_DUMMY
    const val TYPE_ETHERNET = ConnectivityManager.TYPE_ETHERNET

    /** network type value : mobile */
    const val VALUE_CELLULAR = "Cellular"
    /**
     * Labels returned by the type methods alongside VALUE_CELLULAR.
     */
    const val VALUE_WIFI = "Wi-Fi"
    const val VALUE_ETHERNET = "Ethernet"
    const val VALUE_WIMAX = "WIMAX"
    const val VALUE_BLUETOOTH = "Bluetooth"

    /**
     * Prefixes matched with startsWith against an interface's display name when the active legacy
     * type name is MOBILE. "eth" is also in WIFIIFACES, so an eth interface qualifies under either
     * type.
     */
    private val MOBILEIFACES =
        arrayOf(
            "rmnet",
            "ppp",
            "pdp",
            "pnp",
            "rmnet_sdio",
            "uwbr",
            "wimax",
            "vsnet",
            "usb",
            "ccmni",
            "eth",
        )
    /**
     * Prefixes used the same way when the active type name is WIFI.
     */
    private val WIFIIFACES =
        arrayOf(
            "wlan",
            "eth",
            "tiwlan",
            "athwlan",
            "ra",
        )

    /**
     * Returns the current network type as String
     * @param context Application's Context
     * @return current network type
     */
    fun getCurrentNetwork(context: Context?): String =
        try {
            // Any throwable from the capability lookup is logged and replaced by a fallback label.
            getNetworkTypeByCapabilities(context)
        } catch (e: Throwable) {
            LogFacade.warn(innerLogger, "NetworkUtil, getCurrentNetwork error", e)
            "No connection"
        }

    /**
     * Returns the current IP Addess as String
     * @param context Application's Context
     * @return current IP address as String, or the local host name if no matching interface is found
     */
    fun getCurrentNetworkIPAddress(context: Context?): String {
        // Returned as is from the early exits for a missing context or ConnectivityManager.
        var ip = "localhost"
        if (context == null) {
            LogFacade.warn(innerLogger, "NetworkUtil, getCurrentNetworkIPAddress  context is null: $ip")
            return ip
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null) {
            LogFacade.warn(innerLogger, "NetworkUtil, getCurrentNetworkIPAddress  connectivityManager is null: $ip")
            return ip
        }
        try {
            // Read once before the loop; its typeName decides which prefix list an interface is
            // checked against.
            val active = connectivityManager.activeNetworkInfo
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface = en.nextElement()
                val enInetAddress = networkInterface.inetAddresses

                while (enInetAddress.hasMoreElements()) {
                    val inetAddress = enInetAddress.nextElement()
                    // IPv6 addresses are skipped, so only an IPv4 address can come out of this
                    // loop.
                    if (inetAddress is Inet6Address) {
                        continue
                    }

                    if (!inetAddress.isLoopbackAddress) {
                        // With no active network, every address is skipped and the method falls
                        // through to the host-name lookup.
                        val tpy = active?.typeName ?: continue
                        if (active != null && tpy.equals("WIFI", ignoreCase = true)) {
                            for (i in WIFIIFACES.indices) {
                                if (networkInterface.displayName.startsWith(WIFIIFACES[i])) {
                                    return inetAddress.hostAddress ?: ip
                                }
                            }
                        } else if (active != null && tpy.equals("MOBILE", ignoreCase = true)) {
                            for (i in MOBILEIFACES.indices) {
                                if (networkInterface.displayName.startsWith(MOBILEIFACES[i])) {
                                    return inetAddress.hostAddress ?: ip
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            LogFacade.warn(innerLogger, "NetworkUtil, [getCurrentNetworkIPAddress] Exception", e)
        }

        // Reached when no interface matched or the enumeration threw; the result is a host name,
        // not an address.
        ip = try {
            InetAddress.getLocalHost().hostName ?: "localhost"
        } catch (e: Throwable) {
            LogFacade.warn(
                innerLogger,
                "NetworkUtil, [getCurrentNetworkIPAddress] error occur when get HostName",
                e,
            )
            "localhost"
        }
        // An empty host name is replaced with "localhost".
        if (ip.isNotEmpty()) {
            return ip
        } else {
            ip = "localhost"
        }
        return ip
    }

    @Suppress("DEPRECATION")
    fun getNetworkTypeByNetworkInfo(context: Context?): String {

        // Starts as the fallback label, and types the when does not list, such as TYPE_DUMMY,
        // leave it unchanged.
        var network = "No Connection"

        if (context == null) {
            LogFacade.warn(innerLogger, "NetworkUtil, getNetworkTypeByNetworkInfo  context is null : $network")
            return network
        }

        val connectivityManager =
            context.getSystemService(
                Context.CONNECTIVITY_SERVICE,
            ) as? ConnectivityManager
        if (connectivityManager == null) {
            LogFacade.warn(
                innerLogger,
                "NetworkUtil, getNetworkTypeByNetworkInfo  connectivityManager is null : $network",
            )
            return network
        }

        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetwork == null) {
            LogFacade.warn(
                innerLogger,
                "NetworkUtil, getNetworkTypeByNetworkInfo  networlList is null : $network",
            )
            return network
        }

        when (activeNetwork.type) {

            TYPE_WIFI -> network = VALUE_WIFI

            // All five mobile variants collapse into the single Cellular label.
            TYPE_MOBILE,
            TYPE_MOBILE_MMS,
            TYPE_MOBILE_SUPL,
            TYPE_MOBILE_DUN,
            TYPE_MOBILE_HIPRI,
            -> network = VALUE_CELLULAR

            TYPE_WIMAX -> network = VALUE_WIMAX

            TYPE_ETHERNET -> network = VALUE_ETHERNET

            TYPE_BLUETOOTH -> network = VALUE_BLUETOOTH
        }

        return network
    }

    fun getNetworkTypeByCapabilities(context: Context?): String {
        if (context == null) {
            LogFacade.warn(
                innerLogger,
                "NetworkUtil, getNetworkTypeByCapabilities context is null : No Connection",
            )
            return "No Connection"
        }
        // This is an unchecked cast, unlike the safe casts elsewhere here, so a missing service
        // throws. getCurrentNetwork catches that throw.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return "No Connection"
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return "No Connection"

        // The first matching transport wins, so a network that reports both Bluetooth and Wi-Fi is
        // labelled Bluetooth. This path never returns VALUE_WIMAX.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> VALUE_BLUETOOTH
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> VALUE_WIFI
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> VALUE_CELLULAR
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> VALUE_ETHERNET
            else -> "No Connection"
        }
    }

    @Suppress("DEPRECATION")
    fun isConnectedByNetworkInfo(context: Context?): Boolean {
        if (context == null) {
            LogFacade.warn(innerLogger, "NetworkUtil,isConnectedByNetworkInfo :  context is null ")
            return false
        }
        val connectivityManager =
            context.getSystemService(
                Context.CONNECTIVITY_SERVICE,
            ) as? ConnectivityManager
        if (connectivityManager == null) {
            LogFacade.warn(innerLogger, "NetworkUtil,isConnectedByNetworkInfo :  connectivityManager is null ")
            return false
        }
        // Probes type numbers 0 through 9 and stops at the first one that reports connected. A
        // null NetworkInfo counts as not connected.
        return (0..9).any { type ->
            connectivityManager.getNetworkInfo(type)?.isConnected ?: false
        }
    }

    fun isConnectedByNetworkCapabilities(context: Context?): Boolean {
        if (context == null) {
            LogFacade.warn(innerLogger, "NetworkUtil,isConnectedByNetworkCapabilities :  context is null ")
            return false
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = connectivityManager.activeNetwork

        // True only when the active network declares the internet capability. A null network or
        // null capabilities give false.
        return activeNetwork?.let { network ->
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } ?: false
    }

    fun isConnected(context: Context?): Boolean {
        // Only the capability-based check is used; the NetworkInfo variant is not consulted.
        return isConnectedByNetworkCapabilities(context)
    }
}
