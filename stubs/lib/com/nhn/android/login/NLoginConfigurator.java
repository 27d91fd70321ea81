/*
 * Stand-in for the old login SDK's configurator (com.nhn.android.login.NLoginConfigurator), whose
 * own file needs the SDK's internals that the tree lacks. Only the members the old app calls,
 * served by the configurator of the login SDK that this app builds
 * (com.navercorp.nid.login.NLoginConfigurator).
 */
package com.nhn.android.login;

import android.content.Context;

import java.util.concurrent.Executor;

public final class NLoginConfigurator {

    private NLoginConfigurator() {
    }

    /**
     * The login library's async work (SSO login, logout) runs on this executor.
     */
    public static void setAsyncTaskExecutor(Executor executor) {
        com.navercorp.nid.login.NLoginConfigurator.setAsyncTaskExecutor(executor);
    }

    /**
     * Service name and client ID of the app, and whether the SDK manages the browser cookie
     * (BCookie). loggingEnabled and gameDualClient have no counterpart in the SDK this app builds.
     */
    public static void setConfiguration(Context ctx, String appName, String clientId, Boolean enableBCookie,
            Boolean loggingEnabled, Boolean gameDualClient) {
        com.navercorp.nid.login.NLoginConfigurator.setConfiguration(ctx, appName, clientId, enableBCookie, Boolean.FALSE);
    }
}
