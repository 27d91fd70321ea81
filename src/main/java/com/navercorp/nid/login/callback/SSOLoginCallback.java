package com.navercorp.nid.login.callback;

import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Hears NidLoginManager's SSO login: its start, and its end with the success and the result
 * (null when the attempt failed with an exception).
 */
public interface SSOLoginCallback {

    void onSSOLoginStarted();

    void onSSOLoginFinished(boolean result, LoginResult loginResult);
}
