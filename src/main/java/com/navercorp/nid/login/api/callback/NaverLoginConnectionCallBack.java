package com.navercorp.nid.login.api.callback;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Hears one login-server call (login, logout, cookie refresh, token calls): its start with the
 * login type and the caller's tag, the result, or the exception that ended it. Each step only logs
 * unless a subclass overrides it.
 */
public abstract class NaverLoginConnectionCallBack {

    private static final String TAG = "NaverLoginConnectionCallBack";

    public void onRequestStart(LoginType loginType, String tag) {
        NidLog.d(TAG, "onRequestStart() | type : " + loginType + ", tag : " + tag);
    }

    public void onResult(LoginType loginType, String tag, LoginResult loginResult) {
        NidLog.d(TAG, "onResult() | type : " + loginType + ", tag : " + tag);
    }

    public void onExceptionOccured(Exception e) {
        NidLog.w(TAG, e);
    }
}
