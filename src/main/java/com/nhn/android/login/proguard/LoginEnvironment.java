package com.nhn.android.login.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import com.navercorp.nid.login.LoginGlobalStatus;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;

import java.util.concurrent.Executor;

/**
 * Process-wide environment of the old login SDK: the context and executor (kept by the login SDK
 * the app builds, LoginGlobalStatus), the login state, the host app's UI handlers, and whether the
 * OTP / one-time login number help pages are still to be shown.
 */
public final class LoginEnvironment {

    private static final String PREF_NAME = "nloginglobal_ui";
    private static final String KEY_NO_SHOW_OTP_HELP = "no_show_otp_help";
    private static final String KEY_NO_SHOW_OTN_HELP = "no_show_otn_help";

    public static NLoginGlobalUIHandlerOnActivityStarted activityStartedHandler;
    public static NLoginGlobalUIHandlerOnLoginSuccess loginSuccessHandler;

    /**
     * What a sign-in screen does instead of closing once a login succeeds (null: it closes); it
     * runs when ready, with the screen as its context.
     */
    public static PendingAction pendingAction;

    public interface PendingAction {
        boolean getReadyStatus();

        void run(Context context);
    }

    private static final LoginEnvironment INSTANCE = new LoginEnvironment();
    private static final LoginState LOGIN_STATE = new LoginState();

    private LoginEnvironment() {
    }

    public static void initialize(Context context) {
        LoginGlobalStatus.init(context.getApplicationContext());
    }

    public static Context getContext() {
        return LoginGlobalStatus.getContext();
    }

    public static Executor getExecutor() {
        return LoginGlobalStatus.getExecutor();
    }

    public static void setExecutor(Executor executor) {
        LoginGlobalStatus.setExecutor(executor);
    }

    public static LoginState getLoginState() {
        return LOGIN_STATE;
    }

    public static LoginEnvironment getInstance() {
        return INSTANCE;
    }

    /** True while the OTP help page is to be shown before the OTP view. */
    public boolean isOtpSupported() {
        return !prefs().getBoolean(KEY_NO_SHOW_OTP_HELP, false);
    }

    /** True while the one-time login number help page is to be shown before its view. */
    public boolean isOneTimeLoginSupported() {
        return !prefs().getBoolean(KEY_NO_SHOW_OTN_HELP, false);
    }

    /** The OTP help page is not shown again (the OTP view opens directly). */
    public void setNoShowOtpHelpPage(Context context) {
        prefs(context).edit().putBoolean(KEY_NO_SHOW_OTP_HELP, true).apply();
    }

    /** The one-time login number help page is not shown again. */
    public void setNoShowOneTimeLoginHelpPage(Context context) {
        prefs(context).edit().putBoolean(KEY_NO_SHOW_OTN_HELP, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
