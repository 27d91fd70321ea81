/*
 * Static holder for the login module's context, executor, UI handlers and lazily created
 * preference, IdP and account managers. initialize stores the context and fills any manager that
 * is still null. The getters also create a missing manager from the stored context, so a getter
 * called before initialize builds its manager with a null context and keeps that instance.
 */
package com.nhn.android.login;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;

import com.facebook.p;
import com.naver.login.core.cookie.CookieHelper;
import com.naver.login.core.cookie.NidCookieManager;
import com.naver.login.idp.LoginIdpManager;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginUIPreferenceManager;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;

import java.util.concurrent.Executor;

public class NLoginGlobalStatus {
    private static final String TAG = "NLoginGlobalStatus";
    private static Context context;
    private static Executor executor;
    private static boolean initialized = false;
    public static NLoginGlobalUIHandlerOnActivityStarted uiHandlerOnActivityStarted;
    public static NLoginGlobalUIHandlerOnLoginSuccess uiHandlerOnLoginSuccess;
    private static AccountManager accountManager;
    private static LoginIdpManager idpManager;
    private static LoginPreferenceManager loginPreferenceManager;
    private static LoginUIPreferenceManager loginUIPreferenceManager;

    public static Context getContext() {
        return context;
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static LoginPreferenceManager getLoginPreferenceManager() {
        // The first caller creates the instance and later callers share it; the two getters below
        // follow the same pattern.
        if (loginPreferenceManager == null) {
            loginPreferenceManager = new LoginPreferenceManager(context);
        }
        return loginPreferenceManager;
    }

    public static LoginUIPreferenceManager getLoginUIPreferenceManager() {
        if (loginUIPreferenceManager == null) {
            loginUIPreferenceManager = new LoginUIPreferenceManager(context);
        }
        return loginUIPreferenceManager;
    }

    public static LoginIdpManager getIdpManager() {
        if (idpManager == null) {
            idpManager = new LoginIdpManager(context);
        }
        return idpManager;
    }

    /**
     * May run more than once. The context and CookieHelper are set on every call, while the block
     * guarded by initialized runs only on the first call. Managers that already exist keep the
     * context they were built with, even if a different context is passed later.
     */
    public static void initialize(Context c) {
        context = c;
        CookieHelper.initialize(context);
        if (!initialized) {
            NidCookieManager.getInstance().removeSessionCookie();
            p.Q(false);
            p.M(false);
            initialized = true;
        }
        if (loginPreferenceManager == null) {
            new StringBuilder("----- galobalStatus initialized ----- (pid:").append(android.os.Process.myPid()).append(")");
            loginPreferenceManager = new LoginPreferenceManager(context);
        }
        if (loginUIPreferenceManager == null) {
            loginUIPreferenceManager = new LoginUIPreferenceManager(context);
        }
        if (idpManager == null) {
            idpManager = new LoginIdpManager(context);
        }
        if (accountManager == null) {
            accountManager = AccountManager.get(context);
        }
        // This runs on every call, so an executor given to setExecutor before initialize is
        // replaced, while one set afterwards stays. If the assignment throws, the previous
        // executor is kept.
        try {
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void setExecutor(Executor newExecutor) {
        executor = newExecutor;
    }
}
