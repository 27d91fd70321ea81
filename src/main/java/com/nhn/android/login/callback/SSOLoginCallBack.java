package com.nhn.android.login.callback;

/**
 * SSO login callback of the old login SDK: onSSOLoginStarted, onSSOLoginFinished(boolean,
 * LoginResult), the same calls as the login SDK's SSOLoginCallback.
 */
public interface SSOLoginCallBack extends com.navercorp.nid.login.callback.SSOLoginCallback {
}
