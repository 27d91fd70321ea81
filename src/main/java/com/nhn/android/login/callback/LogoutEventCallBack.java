package com.nhn.android.login.callback;

/**
 * Logout callback of the old login SDK: the same calls as the login SDK's LogoutEventCallback
 * (onLogoutStart, onLogoutResult), so a listener given here is handed on to it unchanged.
 */
public interface LogoutEventCallBack extends com.navercorp.nid.login.callback.LogoutEventCallback {
}
