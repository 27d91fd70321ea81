package com.nhn.android.login.proguard;

import android.content.Context;

import com.navercorp.nid.login.api.LoginApiController;
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;

import login.entrypoint.NidLoginEntryPoint;

/**
 * Login and logout requests of the old login SDK, sent by the login SDK the app builds
 * (NaverLoginConnection): blocking calls return the result, others tell the callback.
 */
public final class AuthFinalHandler {

    private AuthFinalHandler() {
    }

    /** Login by a stored simple-login token pair (deviceId: the token, token: its secret). */
    public static LoginResult loginWithToken(Context context, String id, String deviceId, String token, boolean isBlocking,
            NaverLoginConnectionCallBack callback, LoginRequestReasonForStatistics reason) {
        return NaverLoginConnection.requestLoginByToken(context, id, deviceId, token, isBlocking, null, callback, reason);
    }

    /** Login by id (and password; none: the session the cookies hold is renewed for the id). */
    public static LoginResult loginWithId(Context context, String password, String id, boolean isBlocking,
            NaverLoginConnectionCallBack callback) {
        return NaverLoginConnection.requestLogin(context, password, id, isBlocking, null, callback);
    }

    /** Login that also issues a simple-login token pair for the id. */
    public static LoginResult loginWithIssuedToken(Context context, String id, String password, String otp, String captchaKey,
            boolean isSignUp, boolean isBlocking, boolean nvlong, NaverLoginConnectionCallBack callback,
            LoginRequestReasonForStatistics reason) {
        return NaverLoginConnection.requestGetTokenLogin(context, id, password, otp, captchaKey, isSignUp, isBlocking, nvlong,
                null, callback, reason);
    }

    /** Login by the token pair the account store keeps for a simple-login (shared) account. */
    public static LoginResult requestAddSharedAccount(Context context, String id, String deviceId, String token, boolean isBlocking,
            NaverLoginConnectionCallBack callback, LoginRequestReasonForStatistics reason) {
        return loginWithToken(context, id, deviceId, token, isBlocking, callback, reason);
    }

    /**
     * Login by id and password from a sign-in screen. The login call takes the id and password
     * only: token / invalid (kept by the screen for the old server) and isGlobalLogin are not sent.
     */
    public static LoginResult requestNormalLogin(Context context, NidLoginEntryPoint entryPoint, String id, String password, String token,
            String invalid, boolean isGlobalLogin, boolean isBlocking, NaverLoginConnectionCallBack callback) {
        return NaverLoginConnection.requestLogin(context, password, id, isBlocking, entryPoint, callback);
    }

    /** Login of a simple-login account by the token pair the account store keeps for the id. */
    public static LoginResult requestSimpleLogin(Context context, String id, String password, String token, String invalid,
            boolean revertServerModeToReal, boolean isGlobalLogin, boolean isBlocking, NaverLoginConnectionCallBack callback,
            LoginRequestReasonForStatistics reason) {
        return loginWithToken(context, id, SimpleLoginChecker.getDeviceId(id), SimpleLoginChecker.getToken(id), isBlocking, callback, reason);
    }

    /**
     * A web login page has ended on the login server's final (login / OAuth) page: that page is
     * requested with the cookies the pages left, and its answer is the login result of the id
     * (byPassAuth: handed on as an authentication only, not kept as the login state).
     */
    public static void handle(Context context, String finalUrl, String id, LoginType loginType, boolean byPassAuth,
            NaverLoginConnectionCallBack callback) {
        NaverLoginConnection.request2ndAuth(context, finalUrl, id, loginType == null ? LoginType.NONE : loginType, byPassAuth, null, callback);
    }

    public static LoginResult logout(Context context, String cookie, String id, boolean isBlocking, boolean forceLogout,
            NaverLoginConnectionCallBack callback, LoginRequestReasonForStatistics reason) {
        return NaverLoginConnection.requestLogout(context, cookie, id, isBlocking, forceLogout, callback, reason);
    }

    public static boolean isBusy() {
        return LoginApiController.isBusy();
    }

    /** Cancels the login request in flight, if any. */
    public static void cancelPending() {
        LoginApiController.cancel();
    }
}
