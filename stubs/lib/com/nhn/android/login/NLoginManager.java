/*
 * Stand-in for the old login SDK's entry point (com.nhn.android.login.NLoginManager), whose own
 * file needs the SDK's internals (LoginState, AuthFinalHandler, CookieUtil ...) that the tree
 * lacks. Only the members the old app calls; each is served by the login SDK that this app
 * builds (com.navercorp.nid.login.NidLoginManager, the same SDK's later version with the same
 * calls), so the old screens see the login the app holds.
 */
package com.nhn.android.login;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.data.LoginResult;
import com.navercorp.nid.login.NidLoginManager;
import com.navercorp.nid.login.callback.LogoutEventCallback;
import com.navercorp.nid.login.callback.SSOLoginCallback;

public final class NLoginManager {

    private NLoginManager() {
    }

    /**
     * The login cookie string, or null when there is none.
     */
    @Deprecated
    public static String getCookie() {
        return NidLoginManager.INSTANCE.getCookie();
    }

    /**
     * Effective ID of the stored login, or null if there's no login result.
     */
    public static String getEffectiveId() {
        return NidLoginManager.INSTANCE.getEffectiveId();
    }

    /**
     * Naver full ID of the stored login, or null if there's no login result.
     */
    public static String getNaverFullId() {
        return NidLoginManager.INSTANCE.getNaverFullId();
    }

    /**
     * True when the stored login succeeded and a login cookie exists.
     */
    public static boolean isLoggedIn() {
        return NidLoginManager.INSTANCE.isLoggedIn();
    }

    /**
     * Blocking logout: onLogoutStart, then onLogoutResult with the outcome. Run it off the UI
     * thread. callback may be null.
     */
    public static void logout(final Context context, final LogoutEventCallBack callback) {
        NidLoginManager.INSTANCE.logout(context, callback == null ? null : new LogoutEventCallback() {
            @Override
            public void onLogoutStart() {
                callback.onLogoutStart();
            }

            @Override
            public void onLogoutResult(boolean isSuccess) {
                callback.onLogoutResult(isSuccess);
            }
        });
    }

    /**
     * SSO login on the SDK's executor; eventCallback hears its start and its result.
     */
    public static void nonBlockingSsoLogin(final Context context, final SSOLoginCallBack eventCallback) {
        NidLoginManager.INSTANCE.nonBlockingSsoLogin(context, new SSOLoginCallback() {
            @Override
            public void onSSOLoginStarted() {
                if (eventCallback != null) {
                    eventCallback.onSSOLoginStarted();
                }
            }

            @Override
            public void onSSOLoginFinished(boolean result, com.navercorp.nid.login.api.model.LoginResult loginResult) {
                if (eventCallback != null) {
                    eventCallback.onSSOLoginFinished(result, loginResult == null ? null : new LoginResult(loginResult));
                }
            }
        });
    }

    /**
     * Opens the login screen; its result comes back through onActivityResult with requestCode.
     */
    public static boolean startLoginActivityForResult(Activity context, int requestCode) {
        return NidLoginManager.INSTANCE.startLoginActivityForResult(context, requestCode);
    }

    /**
     * Opens the login info screen; its result comes back through onActivityResult with
     * requestCode.
     */
    public static void startLoginInfoActivityForResult(Activity context, int requestCode) {
        NidLoginManager.INSTANCE.startLoginInfoActivityForResult(context, requestCode);
    }
}
