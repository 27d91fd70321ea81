/*
 * Stand-in for the old login SDK's logout callback (com.nhn.android.login.callback), as the old
 * app implements it.
 */
package com.nhn.android.login.callback;

public interface LogoutEventCallBack {

    void onLogoutStart();

    void onLogoutResult(boolean is_success);
}
