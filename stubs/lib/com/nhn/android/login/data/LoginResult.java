/*
 * Stand-in for the old login SDK's login result (com.nhn.android.login.data.LoginResult): the old
 * app receives it in SSOLoginCallBack and reads none of it; it carries the result of the login
 * SDK that this app builds.
 */
package com.nhn.android.login.data;

public class LoginResult {

    private final com.navercorp.nid.login.api.model.LoginResult result;

    public LoginResult(com.navercorp.nid.login.api.model.LoginResult result) {
        this.result = result;
    }
}
