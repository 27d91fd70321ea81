package com.nhn.android.login.connection;

import android.content.Context;

/**
 * Network check of the old login SDK's screens, done by the login SDK the app builds
 * (com.navercorp.nid.utils.NetworkState): true when the network is there; else, with showDialog,
 * a popup offers to try again and the listener hears that retry's answer.
 */
public final class NetworkState {

    public interface RetryListener {
        void onResult(boolean success);
    }

    private NetworkState() {
    }

    public static boolean checkConnectivity(Context context, boolean showDialog, final RetryListener listener) {
        return com.navercorp.nid.utils.NetworkState.checkConnectivity(context, showDialog, listener == null ? null : success -> {
            listener.onResult(success);
            return kotlin.Unit.INSTANCE;
        });
    }
}
