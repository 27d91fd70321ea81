/*
 * Answers connectivity questions from the active network alone, fetching a fresh NetworkInfo on
 * every call, so each result reflects the moment it is asked.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * The device's current connection, read from the ConnectivityManager of the app's context.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextProvider.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    private static boolean isConnectedWith(int type) {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // A Wi-Fi link that is up but is not the active network does not count.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == type;
    }

    /**
     * True when no network is connected.
     */
    public static boolean isNetworkUnavailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo == null || !networkInfo.isConnected();
    }

    public static boolean isWifiAvailable() {
        return isConnectedWith(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Also true when there is no network at all or when the active one is mobile.
     */
    public static boolean isWifiUnavailable() {
        return !isWifiAvailable();
    }

    public static boolean isMobileAvailable() {
        return isConnectedWith(ConnectivityManager.TYPE_MOBILE);
    }
}
