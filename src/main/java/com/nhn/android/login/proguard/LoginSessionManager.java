package com.nhn.android.login.proguard;

import android.content.Context;

import com.navercorp.nid.login.NidLoginProcess;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Start and end of a login try: the login SDK the app builds (NidLoginProcess) tells the app the
 * login started, then keeps (or drops) the result, cookies and tokens by the login type.
 */
public final class LoginSessionManager {

    private LoginSessionManager() {
    }

    public static void onLoginStart(Context context, LoginType loginType, String tryId) {
        NidLoginProcess.INSTANCE.notifyLoginStarted(context, loginType, tryId);
    }

    public static void onLoginResult(Context context, LoginType loginType, String tryId, LoginResult loginResult) {
        NidLoginProcess.INSTANCE.onLoginResult(context, loginType, tryId, loginResult);
    }
}
