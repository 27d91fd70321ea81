package com.nhn.android.login.proguard;

import android.content.Context;

import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Callback of the old login SDK's screens for one login request, handed to the login SDK the app
 * builds as its NaverLoginConnectionCallBack (told on the main thread). A request's start and
 * result reach onRequestStart / onRequestFinish (an exception: onRequestException); by default
 * these hand on to onLoginStart / onLoginResult, which the screens that only care about the login
 * override.
 */
public class LoginResultHandler extends NaverLoginConnectionCallBack {

    protected final Context mContext;

    public LoginResultHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void onRequestStart(LoginType loginType, String loggingId) {
        super.onRequestStart(loginType, loggingId);
        onLoginStart(loginType, loggingId);
    }

    @Override
    public final void onResult(LoginType loginType, String loggingId, LoginResult result) {
        super.onResult(loginType, loggingId, result);
        onRequestFinish(loginType, loggingId, result);
    }

    @Override
    public final void onExceptionOccured(Exception e) {
        super.onExceptionOccured(e);
        onRequestException(e);
    }

    public void onRequestFinish(LoginType loginType, String loggingId, LoginResult result) {
        onLoginResult(loginType, loggingId, result);
    }

    public void onRequestException(Exception e) {
    }

    public void onLoginStart(LoginType loginType, String loggingId) {
    }

    public void onLoginResult(LoginType loginType, String loggingId, LoginResult result) {
    }
}
