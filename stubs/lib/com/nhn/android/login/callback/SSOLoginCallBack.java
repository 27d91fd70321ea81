/*
 * Stand-in for the old login SDK's SSO login callback (com.nhn.android.login.callback), as the old
 * app implements it.
 */
package com.nhn.android.login.callback;

import com.nhn.android.login.data.LoginResult;

public interface SSOLoginCallBack {

    void onSSOLoginStarted();

    void onSSOLoginFinished(boolean is_login, LoginResult result);
}
