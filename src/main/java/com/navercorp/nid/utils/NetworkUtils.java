/*
 * Reports which transport the device's active network uses, based on a Context stored once through
 * setContext. Every query goes through hasTransport, which fetches the ConnectivityManager, reads
 * the active network's NetworkCapabilities and tests the enum entry's transport code. setContext
 * must run before any query, because hasTransport reads the stored context without checking it.
 * getNetworkType folds the answers into the labels cell, wifi or other.
 */
package com.navercorp.nid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

public class NetworkUtils {
    /**
     * Shared by all the static methods; it is null until setContext is called.
     */
    private static Context appContext;

    /**
     * Returns false when the active network reports no capabilities, so in that case no transport
     * matches.
     */
    private static boolean hasTransport(final NetworkType networkType) {
        // WiMAX has no matching NetworkCapabilities transport
        if (networkType == NetworkType.WIMAX) {
            return false;
        }
        final ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());

        return nc != null && nc.hasTransport(networkType.getTransportCode());
    }

    /**
     * Cellular is checked first, so a network that reports both cellular and Wi-Fi transports
     * yields cell. WIMAX always tests false, so wifi comes only from the Wi-Fi check.
     */
    public static String getNetworkType() {
        if (isTransportAvailable(NetworkType.CELLULAR)) {
            return "cell";
        } else if (isTransportAvailable(NetworkType.WIFI) || isTransportAvailable(NetworkType.WIMAX)) {
            return "wifi";
        } else {
            return "other";
        }
    }

    /**
     * Stores the reference as given; every later query uses it.
     */
    public static void setContext(@NonNull final Context context) {
        appContext = context;
    }

    public static boolean isCellular() {
        return isTransportAvailable(NetworkType.CELLULAR);
    }

    public static boolean isCellularOrWifi() {
        // Calls hasTransport directly, which gives the same answer as isTransportAvailable.
        return hasTransport(NetworkType.CELLULAR) || hasTransport(NetworkType.WIFI);
    }


    public static boolean isTransportAvailable(final NetworkType type) {
        return hasTransport(type);
    }

    public static boolean isWifiOrWimax() {
        return isTransportAvailable(NetworkType.WIFI) || isTransportAvailable(NetworkType.WIMAX);
    }


    /**
     * Each entry pairs a label with two codes. Only transportCode is used in this file:
     * hasTransport passes it to NetworkCapabilities.hasTransport.
     */
    public enum NetworkType {
        BLUETOOTH("Bluetooth", 7, 2),
        DUMMY("Dummy", 8, -1),
        ETHERNET("Ethernet", 9, 3),
        CELLULAR("Mobile", 0, NetworkCapabilities.TRANSPORT_CELLULAR),
        DIAL_UP("Dial-Up Hotspot", 4, -1),
        HIPRI("High Priority Network", 5, -1),
        MMS("Multimedia Message Service", 2, -1),
        SUPL("Secure User Plane Location", 3, -1),
        VPN("Virtual Private Network", 17, 4),
        WIFI("Wi-Fi", 1, NetworkCapabilities.TRANSPORT_WIFI),
        WIMAX("WIMAX", 6, -1),
        WIFI_AWARE("Neighbor Awareness Network", -1, 5),
        LOWPAN("Low-Power Personal Area", -1, 6),
        ;

        final String displayName;
        final int connectivityType;
        final int transportCode;

        NetworkType(final String displayName, final int connectivityType, final int transportCode) {
            this.displayName = displayName;
            this.connectivityType = connectivityType;
            this.transportCode = transportCode;
        }

        public int getConnectivityType() {
            return connectivityType;
        }


        public String getDisplayName() {
            return displayName;
        }

        public int getTransportCode() {
            return transportCode;
        }
    }
}
