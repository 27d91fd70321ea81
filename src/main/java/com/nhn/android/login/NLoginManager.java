package com.nhn.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.LoginResultInfo;
import com.navercorp.nid.login.api.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.proguard.AsyncTaskRunner;
import com.nhn.android.login.proguard.AuthFinalHandler;
import com.nhn.android.login.proguard.CookieRefresher;
import com.nhn.android.login.proguard.LoginEnvironment;
import com.nhn.android.login.proguard.LoginMode;
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics;
import com.nhn.android.login.proguard.LoginSessionManager;
import com.nhn.android.login.proguard.LoginState;
import com.nhn.android.login.proguard.SimpleLoginChecker;
import com.nhn.android.login.proguard.StringHelper;
import com.navercorp.nid.login.normal.NidLoginActivity;
import com.navercorp.nid.login.info.NidLoginInfoActivity;
import com.navercorp.nid.login.simple.NidSimpleLoginActivity;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;
import com.nhn.android.login.util.CookieUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * <pre>
 * 로그인 전용 클래스.
 * 로그인 정보를 얻거나 로그인 액티비티를 실행한다.
 * </pre>
 */
public final class NLoginManager {

    /**
     * <pre>
     * Execute login by LoginType.
     * LoginType에 의해서 로그인을 실행한다.
     * </pre>
     *
     * @param context  Activity/Service Context
     * @param _instance LoginState class
     * @param curType  LoginType here.
     * @return result of the login tried, or {@code null} if no login was tried.
     */
    private static LoginResult loginByType(Context context, LoginState _instance, LoginType curType,
                                           String curId, LoginMode curLoginMode) {
        // This starts as a fresh result, not null, so the success checks below never dereference
        // null even when no login ran. Whether null is returned is decided only by needCleanUp.
        LoginResult loginResult = new LoginResult();
        boolean needCleanUp = false;
        // The skip flag is cleared on every call. Only the failure and internal-error paths below
        // set it again.
        _instance.setSkipAutoLogin(false);
        if (curType.equals(LoginType.NONE)) {
            if (TextUtils.isEmpty(curId)) {
                String realIdForSsoLogin = SimpleLoginChecker.getSsoId();
                Logger.logInfo("LoginManager", "ssoLogin() id:" + realIdForSsoLogin);
                if (realIdForSsoLogin != null) {
                    LoginSessionManager.onLoginStart(context, LoginType.TOKEN, realIdForSsoLogin);

                    String deviceId = SimpleLoginChecker.getDeviceId(realIdForSsoLogin);
                    String token = SimpleLoginChecker.getToken(realIdForSsoLogin);

                    loginResult = AuthFinalHandler.loginWithToken(context, realIdForSsoLogin, deviceId, token, true, null, LoginRequestReasonForStatistics.sso);

                    LoginSessionManager.onLoginResult(context, LoginType.TOKEN, realIdForSsoLogin, loginResult);

                    needCleanUp = true;
                }
                // The state is reset when there is no SSO id or the token login failed. The type
                // becomes NONE, the id becomes empty, and auto login is skipped.
                if (realIdForSsoLogin == null || !loginResult.mLoginResultInfo.isLoginSuccess()) {
                    _instance.setSkipAutoLogin(true);
                    _instance.setLoginType(LoginType.NONE);
                    _instance.setLoginId("");
                }
            }
        } else if (curType.equals(LoginType.AUTO)) {
            if (curLoginMode.allowsAutoLogin()) {
                // Group ids never use a stored token. They reach loginWithId in the fallback
                // below.
                if (!StringHelper.isGroupId(curId)) {
                    if (SimpleLoginChecker.hasToken(curId)) {
                        LoginSessionManager.onLoginStart(context, LoginType.TOKEN, curId);

                        String deviceId = SimpleLoginChecker.getDeviceId(curId);
                        String token = SimpleLoginChecker.getToken(curId);

                        loginResult = AuthFinalHandler.loginWithToken(context, curId, deviceId, token, true, null, LoginRequestReasonForStatistics.tokenRelogin);

                        LoginSessionManager.onLoginResult(context, LoginType.TOKEN, curId, loginResult);

                        needCleanUp = true;
                    }
                }
                String realId = StringHelper.toRealId(curId);
                String getTokenString = _instance.getIssuedToken(realId);
                // The fallback runs unless loginResult already reports success. That covers a
                // failed token login and a skipped one, where loginResult is still the default
                // object.
                if (!loginResult.isLoginSuccess()) {
                    // This holds realId, not a device id from SimpleLoginChecker. It is passed
                    // both as the login id and as the id to issue a token for.
                    String deviceId = realId;
                    if (StringHelper.isGroupId(deviceId)) {
                        LoginSessionManager.onLoginStart(context, curType, curId);

                        loginResult = AuthFinalHandler.loginWithId(context, null, curId, true, null);

                        LoginSessionManager.onLoginResult(context, curType, curId, loginResult);

                    } else {
                        // When no token can be issued, the account is logged out with reason
                        // limitedAccount. loginResult is left unchanged by that call.
                        if (SimpleLoginChecker.canIssueToken(context, deviceId)) {
                            LoginSessionManager.onLoginStart(context, LoginType.GET_TOKEN, deviceId);

                            loginResult = AuthFinalHandler.loginWithIssuedToken(context, deviceId, getTokenString, null, null, false, true, true, null, LoginRequestReasonForStatistics.tokenIssuedLogin);

                            LoginSessionManager.onLoginResult(context, LoginType.GET_TOKEN, deviceId, loginResult);
                        } else {
                            AuthFinalHandler.logout(context, CookieUtil.getAllNidCookie(), deviceId, true, true, null, LoginRequestReasonForStatistics.limitedAccount);
                        }
                    }
                    // This is set on every fallback path, including the logout branch. So an AUTO
                    // attempt that ends in a logout still returns a non-null result, and ssoLogin
                    // will not refresh cookies.
                    needCleanUp = true;
                }

                LoginResultInfo loginResultInfo = loginResult.mLoginResultInfo;
                // After an internal error the type stays AUTO and auto login is skipped. Any other
                // outcome, success or ordinary failure, rewrites the credentials to realId with an
                // empty second value.
                if (loginResultInfo.isInternalErrorOccured()) {
                    _instance.setSkipAutoLogin(true);
                    _instance.setLoginType(LoginType.AUTO);
                } else {
                    _instance.setCredentials(realId, "");
                }
            }
        } else if (curType.isSimpleLogin()) {
            // Simple login types try a token only when not already logged in. On failure they
            // leave the stored type and id untouched. Only an internal error sets the skip flag.
            if (curLoginMode.allowsAutoLogin() && !isLoggedIn()) {
                if (SimpleLoginChecker.hasToken(curId)) {
                    LoginSessionManager.onLoginStart(context, LoginType.TOKEN, curId);

                    String deviceId = SimpleLoginChecker.getDeviceId(curId);
                    String token = SimpleLoginChecker.getToken(curId);

                    loginResult = AuthFinalHandler.loginWithToken(context, curId, deviceId, token, true, null, LoginRequestReasonForStatistics.tokenAutoLogin);

                    LoginSessionManager.onLoginResult(context, LoginType.TOKEN, curId, loginResult);

                    needCleanUp = true;

                    if (loginResult.mLoginResultInfo.isInternalErrorOccured()) {
                        _instance.setSkipAutoLogin(true);
                    }
                }
            }
        }

        // A null return means no login was attempted. ssoLogin depends on this: only a null result
        // lets it fall through to the daily cookie refresh.
        if (needCleanUp) {
            return loginResult;
        } else {
            return null;
        }
    }

    /**
     * <pre>
     * Launching Login Activity from a fragment.
     * </pre>
     */
    private static void startLoginActivityFromFragment(Fragment fragment, int requestCode, boolean startForResult) {
        Logger.logInfo("LoginManager", "startLoginActivityForResult(Fragment)");

        Context context = LoginEnvironment.getContext();
        // A null override in AppConfig falls back to the built-in sign-in activity.
        Class nloginNormalSignInActivity = AppConfig.normalSignInActivity == null ? NidLoginActivity.class : AppConfig.normalSignInActivity;
        Intent intent = new Intent(context, nloginNormalSignInActivity);
        try {
            // Any exception during this check keeps the normal sign-in intent. The toast is best
            // effort.
            if (SimpleLoginChecker.getSimpleLoginIds().size() > 0 && NLoginGlobalUIManager.isShowSimpleLogin(context)) {
                Class nloginSimpleSignInActivity = AppConfig.simpleSignInActivity == null ? NidSimpleLoginActivity.class : AppConfig.simpleSignInActivity;
                intent = new Intent(context, nloginSimpleSignInActivity);
            }
        } catch (Exception e) {
            // taking exception about security.
            try {
                Toast.makeText(context, String.format(context.getString(R.string.nloginglobal_signin_simple_security_exceptioin), SimpleLoginChecker.getAppLabel(context)), Toast.LENGTH_LONG).show();
            } catch (Exception e1) {
                // the toast can't be displayed.
            }
        }
        // setFlags replaces any existing flags. NEW_TASK is never added here because the fragment
        // starts the activity from its own host.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (startForResult) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * <pre>
     * Launching Login Activity.
     *
     * </pre>
     */
    private static boolean launchLoginActivity(Context context, int requestCode, int flags, boolean singleTop,
                                               boolean startForResult, boolean fromCaller) {
        // The duplicate-launch check only warns, and only in debug mode. It never stops the
        // launch.
        if (!singleTop) {
            if (NLoginGlobalUIManager.isAlreadyRunLoginActivity(context)) {
                if (AppConfig.DEBUG_MODE) {
                    try {
                        // The cast fails for a non-Activity context; that exception is swallowed.
                        Logger.logError("LoginManager", "DEV MSG : login activity may already be run. check your code."
                                + " caller:" + ((Activity) context).getComponentName().toString());
                        Toast.makeText(context, "DEV MSG : login activity may already be run. check your code.",
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
            }
        }

        Class normalSignInActivity = AppConfig.normalSignInActivity == null ? NidLoginActivity.class : AppConfig.normalSignInActivity;
        Class simpleSignInActivity = AppConfig.simpleSignInActivity == null ? NidSimpleLoginActivity.class : AppConfig.simpleSignInActivity;
        Intent intent = new Intent(context, normalSignInActivity);
        // This is stored in static AppConfig, so it is global and the most recent launch wins.
        AppConfig.fromCaller = fromCaller;
        try {
            // The isInstance check stops the simple sign-in screen from opening itself again; the
            // normal screen is used instead. On SecurityException the normal intent is kept and a
            // toast is shown. Other exceptions are only logged.
            if (SimpleLoginChecker.getSimpleLoginIds().size() > 0 && NLoginGlobalUIManager.isShowSimpleLogin(context)
                    && !simpleSignInActivity.isInstance(context)) {
                intent = new Intent(context, simpleSignInActivity);
            }
        } catch (SecurityException e) {
            // taking exception about security.
            try {
                Toast.makeText(context, String.format(context.getString(R.string.nloginglobal_signin_simple_security_exceptioin), SimpleLoginChecker.getAppLabel(context)), Toast.LENGTH_LONG).show();
            } catch (Exception e1) {
                // the toast can't be displayed.
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        // -1 means use the defaults. NEW_TASK is added for a non-Activity context because Android
        // requires it when starting an activity outside an activity task.
        if (flags == -1) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent.setFlags(flags);
        }
        // startForResult requires an Activity context. This cast is not guarded by a try.
        if (startForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        if (AppConfig.USE_TRANSITION_ANIMATION) {
            try {
                ((Activity) context).overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true whenever no exception escapes. It does not report whether the activity
        // actually appeared.
        return true;
    }

    // ////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////
    // define public method.
    // ////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////

    public static void cancelRequest() {
        // Cancels queued async tasks and any pending auth request; both are needed to stop all
        // work in flight.
        AsyncTaskRunner.cancelAll();
        AuthFinalHandler.cancelPending();
    }

    /**
     * <strong>Deprecated!</strong>
     * <pre>
     * Return the Current Login Cookie String.
     *
     * 현재 로그인 된 쿠키 문자열을 구한다.
     * </pre>
     *
     * @return Login Cookie String.
     */
    @Deprecated
    public static String getCookie() {
        // The cookie read is the one named by AppConfig.nidCookieName.
        return CookieUtil.getNidCookie(AppConfig.nidCookieName);
    }

    /**
     * <pre>
     * Return EffectiveID.
     *
     * 유효아이디를 구한다.
     * </pre>
     *
     * @return Effective ID. It is {@code null} if there's no login result.
     */
    public static String getEffectiveId() {
        LoginState State = LoginEnvironment.getLoginState();
        LoginResult loginResult = State.getLoginResult();
        try {
            if (loginResult != null) {
                if (loginResult.mAccountInfo != null) {

                    return loginResult.mAccountInfo.mEffectiveId;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * <pre>
     * Return Login Account Info.
     *
     * 로그인된 계정의 정보를 구한다.
     * </pre>
     *
     * @return Login Account Info.
     */
    public static LoginResult.AccountInfo getLoginAccountInfo() {
        LoginState loginState = LoginEnvironment.getLoginState();
        LoginResult loginResult = loginState.getLoginResult();

        // A missing result is replaced with a fresh LoginResult, so callers get that object's
        // field rather than a NullPointerException.
        if (loginResult == null)
            loginResult = new LoginResult();
        return loginResult.mAccountInfo;
    }

    /**
     * <pre>
     * Return Login Result Info.
     *
     * 로그인된 결과를 정보를 구한다.
     * </pre>
     *
     * @return Login Result Info.
     */
    public static LoginResultInfo getLoginResultInfo() {
        LoginState loginState = LoginEnvironment.getLoginState();
        LoginResult loginResult = loginState.getLoginResult();

        // The same default-object rule as getLoginAccountInfo() applies.
        if (loginResult == null)
            loginResult = new LoginResult();
        return loginResult.mLoginResultInfo;
    }

    /**
     * <pre>
     * Return Naver full Id.
     *
     * NaverId 값을 반환한다.
     * </pre>
     *
     * @return Naver Full Id. It is {@code null} if there's no login result.
     */
    public static String getNaverFullId() {
        LoginState State = LoginEnvironment.getLoginState();
        LoginResult loginResult = State.getLoginResult();
        try {
            if (loginResult != null) {
                if (loginResult.mAccountInfo != null) {

                    return loginResult.mAccountInfo.mNaverFullId;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * <pre>
     * Return Naver Login Module Version
     *
     * Naver Login Module의 버전을 리턴한다.
     * </pre>
     *
     * @return Login Module Version.
     */
    public static String getVersion() {
        return "5.3.2";
    }

    public static boolean isBusy() {
        return AuthFinalHandler.isBusy();
    }

    /**
     * <pre>
     * Check if it is Group Id.
     *
     * 그룹 아이디 여부를 확인한다.
     * </pre>
     *
     * @return True if the current Naver full id is a Group Id.
     */
    public static boolean isGroupId() {
        // With no login result this passes null to isGroupId.
        String effctiveId = getNaverFullId();
        return StringHelper.isGroupId(effctiveId);
    }

    /**
     * <pre>
     * Check if the user login is successful.
     *
     * 로그인에 성공한 상태이고 로그인 쿠키가 있는지 확인한다.
     * </pre>
     *
     * @return True if the user is logged in successfully.
     */
    public static boolean isLoggedIn() {
        try {
            // A success flag alone is not enough; a login cookie must also exist. Any exception
            // yields false.
            if (getLoginResultInfo().isLoginSuccess() && CookieUtil.isExistLoginCookie()) {
                return true;
            } else {
                // In debug mode this logs the result info and every nid cookie value.
                if (AppConfig.DEBUG_MODE) {
                    Logger.logDebug("LoginManager", "isLoggedIn() result : " + getLoginResultInfo());
                    Logger.logDebug("LoginManager", "isLoggedIn() cookie : " + CookieUtil.getAllNidCookie());
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * <pre>
     * Blocking 방식으로 로그아웃을 호출한다.
     * Network Blocking Mode. Run it in another Thread.
     *
     * 1. Called onLogoutStart() To confirm Logout Start.
     * 2. Called onLogoutResult() to confirm Logout Result.
     *
     * Callbacks are called in the UI thread if the context is an Activity.
     * onLogoutResult(false) is called if an error occurs.
     * </pre>
     *
     * @param context       Activity/Service Context.
     * @param callback      {@code null} 가능. Optional Callback to confirm Logout Result.
     */
    public static void logout(final Context context, final LogoutEventCallBack callback) {
        try {
            String naverFullId = getNaverFullId();
            // Whether a callback is present changes the fourth argument passed to
            // AuthFinalHandler.logout: true here, false below.
            if (callback != null) {
                try {
                    // runOnUiThread runs the callback immediately on the UI thread but only posts
                    // it from any other thread. So when called off the UI thread, onLogoutStart
                    // may run after the network logout has already begun or finished.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLogoutStart();
                            }
                        });
                    } else {
                        Logger.logDebug("LoginManager", "logout() context is not activity context");
                        callback.onLogoutStart();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // The return value of the logout call is not inspected. onLogoutResult(true) is
                // reported whenever it returns without throwing.
                AuthFinalHandler.logout(context, CookieUtil.getAllNidCookie(), naverFullId, true, true, null, null);
                try {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLogoutResult(true);
                            }
                        });
                    } else {
                        Logger.logDebug("LoginManager", "logout() context is not activity context");
                        callback.onLogoutResult(true);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else {
                AuthFinalHandler.logout(context, CookieUtil.getAllNidCookie(), naverFullId, false, true, null, null);
            }
        } catch (Exception e) {
            Logger.logException(e);
            // The start and result callbacks catch their own exceptions. So false is reported only
            // when getNaverFullId or AuthFinalHandler.logout throws.
            if (callback != null) {
                try {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLogoutResult(false);
                            }
                        });
                    } else {
                        Logger.logDebug("LoginManager", "logout() context is not activity context");
                        callback.onLogoutResult(false);
                    }
                } catch (Exception e2) {
                    Logger.logException(e2);
                }
            }
        }

    }

    /**
     * <pre>
     * Async Calling for Logout.
     *
     * 비 블러킹 방식으로 로그아웃된다.
     * 간편로그인 상태이면 로그아웃 다이얼로그를 먼저 띄울 수 있다.
     * 그렇지 않으면 logout()이 AsyncTaskRunner 통해 백그라운드에서 수행된다.
     * </pre>
     *
     * @param context       Activity/Service Context.
     * @param showSimpleLoginDialog Optional to use Simple login dialog.
     * @param callback      {@code null} 가능. Optional Callback to confirm Logout Result.
     */
    public static void nonBlockingLogout(final Context context, boolean showSimpleLoginDialog, final LogoutEventCallBack callback) {

        String naverFullId = getNaverFullId();
        String effectiveId = getEffectiveId();
        LoginType loginType = LoginEnvironment.getLoginState().getLoginType();

        if (context == null || SimpleLoginChecker.isSimpleLoginAvailable(context))
            showSimpleLoginDialog = showSimpleLoginDialog;
        else
            showSimpleLoginDialog = false;
        // The dialog is offered only for simple login types that have stored simple login ids. If
        // startLogoutDialog returns false, the background logout below runs instead.
        if (loginType.isSimpleLogin() && showSimpleLoginDialog && SimpleLoginChecker.getSimpleLoginIds().size() > 0) {
            if (NLoginGlobalUIManager.startLogoutDialog(context, naverFullId, effectiveId, loginType, callback)) {
                return;
            }
        }

        // logout() already catches its own exceptions; this guard also covers the callable. It
        // always returns true.
        Callable<Boolean> eachTaskForBlockingStart = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    logout(context, callback);
                } catch (Exception e) {
                    Logger.logWarning("LoginManager", "Exception occurs at nonBlockingLogout(), e:" + e.getMessage());
                    Logger.logException(e);
                }
                return true;
            }
        };
        AsyncTaskRunner.Task blockingTask = new AsyncTaskRunner.Task()
                .setCallable(eachTaskForBlockingStart);
        // executeOnExecutor exists only from Honeycomb on. When LoginEnvironment has no executor,
        // the task falls back to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Executor excutorObject = LoginEnvironment.getExecutor();
            if (excutorObject != null) {
                blockingTask.executeOnExecutor(excutorObject);
                return;
            }
        }
        blockingTask.execute();
    }

    /**
     *
     * @param context
     *            Activity/Service Context.
     * @return true if requested refreshing, otherwise false
     */
    public static boolean nonBlockingRefreshCookie(Context context) {
        // A refresh is requested only when a login cookie exists. The third argument is false here
        // but true in refreshCookie, and the default request code is used.
        if (CookieUtil.isExistLoginCookie()) {
            CookieRefresher.requestRefresh(context, null, false, "refresh_cookie", null, AppConfig.requestCodeDefault);
            return true;
        }
        return false;
    }

    /**
     * @param context           Activity/Service Context.
     * @param eventCallback     Optional Callback to confirm Login Result.
     */
    public static void nonBlockingSsoLogin(final Context context, final SSOLoginCallBack eventCallback) {
        Callable<Boolean> eachTaskForBlockingStart = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    // Exceptions from ssoLogin are logged and reported as false. The callback is
                    // still told of the failure by ssoLogin itself.
                    return ssoLogin(context, eventCallback);
                } catch (Exception e) {
                    Logger.logWarning("LoginManager", "Exception occurs at nonBlockingSsoLogin(), e:" + e.getMessage());
                    Logger.logException(e);
                }
                return false;
            }
        };
        AsyncTaskRunner.Task blockingTask = new AsyncTaskRunner.Task()
                .setCallable(eachTaskForBlockingStart);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Executor excutorObject = LoginEnvironment.getExecutor();
            if (excutorObject != null) {
                blockingTask.executeOnExecutor(excutorObject);
                return;
            }
        }
        blockingTask.execute();
    }

    /**
     *
     * @param context
     *            Activity/Service Context.
     * @return true if requested refreshing, otherwise false
     */
    public static boolean refreshCookie(Context context, int requestCode) {
        // Same as nonBlockingRefreshCookie, except the third argument is true and the caller's
        // request code is used.
        if (CookieUtil.isExistLoginCookie()) {
            CookieRefresher.requestRefresh(context, null, true, "refresh_cookie", null, requestCode);
            return true;
        }
        return false;
    }

    /**
     * <pre>
     * Set global NLogin UI Handler.
     *
     * </pre>
     *
     * @param onActivityStartedListener      {@code null} 가능. Handler called when the login activity is started.
     * @param onLoginSuccessListener         {@code null} 가능. Handler called after login success.
     */
    public static void setGlobalLoginUIHandler(NLoginGlobalUIHandlerOnActivityStarted onActivityStartedListener,
            NLoginGlobalUIHandlerOnLoginSuccess onLoginSuccessListener) {
        // Both handlers are static and replace any previous ones. Passing null clears them.
        LoginEnvironment.activityStartedHandler = onActivityStartedListener;
        LoginEnvironment.loginSuccessHandler = onLoginSuccessListener;
    }

    /**
     * <pre>
     * Execute Naver login by SSO.
     * Blocking Method
     * 네이버 로그인 블러킹 함수 (SSO 로그인에 의한 로그인 호출)
     * 로그인을 시도하지 않았고 nid 쿠키가 있으면 쿠키 갱신을 요청한다.
     * </pre>
     *
     * @param context       Activity/Service Context.
     * @param eventCallback {@code null} 가능. Optional Callback to confirm Login Result.
     * @return True if the login succeeded.
     */
    public static boolean ssoLogin(final Context context, final SSOLoginCallBack eventCallback) {
        LoginState State = LoginEnvironment.getLoginState();
        try {
            if (eventCallback != null) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            eventCallback.onSSOLoginStarted();
                        }
                    });
                } else {
                    try {
                        Logger.logDebug("LoginManager", "ssoLogin() context is not activity context");
                        eventCallback.onSSOLoginStarted();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }

            LoginResult loginResult = null;

            LoginType curLoginType = State.getLoginType();
            String id = State.getLoginId();
            LoginMode curLoginMode = State.getLoginMode();

            // A non-null default means the finish callback gets a result object on every path that
            // does not throw.
            loginResult = new LoginResult();

            boolean actionPerformed = false;
            // With SSO disabled no login is tried, but the cookie refresh below can still run.
            if (AppConfig.SSO_LOGIN_ENABLED) {
                if (State.hasLoginCookie()) {
                    // A null result means loginByType attempted nothing. The default result is
                    // then kept and actionPerformed stays false.
                    LoginResult typeLoginResult = loginByType(context, State, curLoginType, id, curLoginMode);
                    if (typeLoginResult != null) {
                        loginResult = typeLoginResult;
                        actionPerformed = true;
                    }
                } else {
                    // Without a login cookie, token login is tried only when all of these hold:
                    // not logged in, the stored type is TOKEN or GET_TOKEN, and the mode is
                    // exactly NONE. Any other combination skips it.
                    boolean skipLoginByTokenAuth = isLoggedIn() || (!curLoginType.equals(LoginType.TOKEN) && !curLoginType.equals(LoginType.GET_TOKEN)) || !curLoginMode.equals(LoginMode.NONE);
                    if (!skipLoginByTokenAuth) {
                        // This uses the token login id, not getLoginId() as the cookie branch
                        // does.
                        String curId = State.getTokenLoginId();
                        if (SimpleLoginChecker.hasToken(curId)) {

                            LoginSessionManager.onLoginStart(context, LoginType.TOKEN, curId);

                            String deviceId = SimpleLoginChecker.getDeviceId(curId);
                            String token = SimpleLoginChecker.getToken(curId);

                            loginResult = AuthFinalHandler.loginWithToken(context, curId, deviceId, token, true, null, LoginRequestReasonForStatistics.sso_nocookie);

                            LoginSessionManager.onLoginResult(context, LoginType.TOKEN, curId, loginResult);

                            actionPerformed = true;
                        }
                    }

                }
            } else {
                Logger.logInfo("LoginManager", "no sso login, " + AppConfig.SSO_LOGIN_ENABLED);
            }

            // This runs only when nothing was attempted, either because SSO is disabled or because
            // both branches above skipped. A failed attempt still counts as performed and
            // suppresses the refresh.
            if (!actionPerformed) {
                if (CookieUtil.hasAnyNidCookie()) {
                    Logger.logInfo("LoginManager", "no login try, has nid cookie");
                    long lastRefreshTime = State.getLastCookieRefreshTime();
                    // Both values are in seconds because milliseconds are divided by 1000. For
                    // example, with a last refresh of 1000 the refresh fires only once current
                    // time exceeds 87400. A stored value of zero or less always triggers it.
                    long currentTime = System.currentTimeMillis() / 1000;
                    // refresh at most once a day
                    if (lastRefreshTime <= 0 || currentTime > lastRefreshTime + 86400L) {
                        Logger.logInfo("LoginManager", "start to refresh cookie, " + lastRefreshTime + ", "
                                + currentTime);
                        CookieRefresher.requestRefresh(context, null, true, "sso", null, AppConfig.requestCodeDefault);
                    }
                }
            }

            if (eventCallback != null) {
                if (context instanceof Activity) {
                    // loginResult is reassigned above, so the anonymous Runnable needs this final
                    // copy to capture it. The copy is taken after every assignment, so the
                    // callback sees the final outcome.
                    final LoginResult finalResult = loginResult;
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            eventCallback.onSSOLoginFinished(finalResult.isLoginSuccess(), finalResult);
                        }
                    });
                } else {
                    try {
                        Logger.logDebug("LoginManager", "requestAutoLogin() context is not activity context");
                        eventCallback.onSSOLoginFinished(loginResult.isLoginSuccess(), loginResult);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
            // The finish callback has already been dispatched when this returns. The return is
            // true only on success.
            if (loginResult.isLoginSuccess()) {
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
            // On an exception the finish callback receives a null result, so callbacks must handle
            // null here.
            if (eventCallback != null) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            eventCallback.onSSOLoginFinished(false, null);
                        }
                    });
                } else {
                    try {
                        Logger.logDebug("LoginManager", "requestAutoLogin() context is not activity context");
                        eventCallback.onSSOLoginFinished(false, null);
                    } catch (Exception e2) {
                        Logger.logException(e2);
                    }
                }
            }
        }

        return false;
    }

    /**
     * <pre>
     * Launching Login Activity from support library's fragment.
     *
     * </pre>
     *
     * @param fragment  Fragment instance
     */
    public static void startLoginActivity(final Fragment fragment) {
        // The request code 0 is unused because the activity is not started for a result.
        startLoginActivityFromFragment(fragment, 0, false);
    }

    /**
     * <pre>
     * Launching Login Activity.
     *
     * 로그인 액티비티를 띄운다.
     * </pre>
     *
     * @param context Activity Context.
     * @return Result of this method.
     */
    public static boolean startLoginActivity(Context context) {
        return startLoginActivity(context, -1);
    }

    /**
     * <pre>
     * Launching Login Activity by using it's context.
     *
     * 로그인 액티비티를 띄운다.
     * </pre>
     *
     * @param context Activity Context.
     * @param flags   ignored; the default flags are used.
     * @return Result of this method.
     */
    public static boolean startLoginActivity(Context context, int flags) {
        Logger.logInfo("LoginManager", "startLoginActivity()");
        // The flags argument is not forwarded. The duplicate-launch check runs and fromCaller is
        // always true.
        return launchLoginActivity(context, -1, -1, false, false, true);
    }

    /**
     * <pre>
     * Launching Login Activity from support library's fragment on result scenario.
     *
     * </pre>
     *
     * @param fragment  Fragment instance
     * @param requestCode
     *            request code when called startActivityForResult({@link Activity#startActivityForResult(Intent,int)
     *            Activity})
     */
    public static void startLoginActivityForResult(final Fragment fragment, int requestCode) {
        startLoginActivityFromFragment(fragment, requestCode, true);
    }

    /**
     * <pre>
     * Launching Login Activity on result scenario.
     *
     * 로그인 액티비티를 결과 처리에 따라 띄운다.
     * 결과 처리는 onActivityResult()를 통해서 된다.
     *</pre>
     *
     * @param context
     *            Activity Context.
     * @param requestCode
     *            request code when called startActivityForResult({@link Activity#startActivityForResult(Intent,int)
     *            Activity})
     * @return Result of this method.
     */
    public static boolean startLoginActivityForResult(Activity context, int requestCode) {
        return startLoginActivityForResult(context, requestCode, false);
    }

    /**
     * <pre>
     * Launching Login Activity on result scenario by using it's context.
     *
     * 로그인 액티비티를 결과 처리에 따라 띄운다.
     * 결과 처리는 onActivityResult()를 통해서 된다.
     * </pre>
     *
     * @param context
     *            Activity Context.
     * @param requestCode
     *            request code when called startActivityForResult({@link Activity#startActivityForResult(Intent,int)
     *            Activity})
     * @param singleTask
     *            skip the check for an already running login activity.
     * @return Result of this method.
     */
    @Deprecated
    public static boolean startLoginActivityForResult(Activity context, int requestCode, boolean singleTask) {
        Logger.logInfo("LoginManager", "startLoginActivityForResult()");
        // singleTask is passed as the singleTop argument, and fromCaller is always true.
        return launchLoginActivity(context, requestCode, -1, singleTask, true, true);
    }

    /**
     * <pre>
     * Launching Login Activity on result scenario by using it's context.
     * </pre>
     *
     * @param activityContext
     *            Activity Context.
     * @param requestCode
     *            request code when called startActivityForResult({@link Activity#startActivityForResult(Intent,int)
     *            Activity})
     * @param fromCaller
     *            callee return the result event to caller
     * @return Result of this method.
     */
    public static boolean startLoginActivityForResult(Activity activityContext, boolean fromCaller, int requestCode) {
        Logger.logInfo("LoginManager", "startLoginActivityForResult()");
        // The duplicate-launch check always runs for this overload.
        return launchLoginActivity(activityContext, requestCode, -1, false, true, fromCaller);
    }

    /**
     * <pre>
     * launching login info activity
     *</pre>
     */
    public static void startLoginInfoActivity(Activity Context) {
        // Unlike launchLoginActivity, this sets no intent flags and does not switch to the simple
        // sign-in screen.
        Intent Intent = new Intent(Context, NidLoginInfoActivity.class);
        Intent.putExtra("run_login_activity", true);
        Context.startActivity(Intent);
        if (AppConfig.USE_TRANSITION_ANIMATION) {
            Context.overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
        }
    }

    public static void startLoginInfoActivity(Fragment fragment) {
        Logger.logInfo("LoginManager", "startLoginInfoActivity(Fragment)");

        // The intent is built from the environment context, not the fragment. No transition
        // override is applied on the fragment paths.
        Context context = LoginEnvironment.getContext();

        Intent intent = new Intent(context, NidLoginInfoActivity.class);
        intent.putExtra("run_login_activity", true);
        fragment.startActivity(intent);
    }

    /**
     * <pre>
     * Launching Login Info Activity on result scenario by using it's context
     *
     * 로그인 정보 액티비티를 실행한다.
     * 결과 처리는 onActivityResult()를 통해서 된다.
     *</pre>
     *
     * @param context
     *            Activity Context.
     * @param requestCode
     *            request code when called startActivityForResult({@link Activity#startActivityForResult(Intent,int)
     *            Activity})
     */
    public static void startLoginInfoActivityForResult(Activity context, int requestCode) {
        Intent Intent = new Intent(context, NidLoginInfoActivity.class);
        Intent.putExtra("run_login_activity", true);
        context.startActivityForResult(Intent, requestCode);
        if (AppConfig.USE_TRANSITION_ANIMATION) {
            context.overridePendingTransition(AppConfig.enterAnim, AppConfig.exitAnim);
        }
    }

    public static void startLoginInfoActivityForResult(Fragment fragment, int requestCode) {
        Logger.logInfo("LoginManager", "startLoginInfoActivityForResult(Fragment)");

        Context context = LoginEnvironment.getContext();

        Intent intent = new Intent(context, NidLoginInfoActivity.class);
        intent.putExtra("run_login_activity", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startOTPViewActivity(Activity activity) {
        NLoginGlobalUIManager.startOTPViewActivity(activity);
    }

}
