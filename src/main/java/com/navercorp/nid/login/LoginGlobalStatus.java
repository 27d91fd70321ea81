/*
 * Process-wide static holder for the login module's Android context, AccountManager, preference
 * stores, executor and two legacy handler references. init is meant to run first: it stores the
 * context, initializes ContextInitializer, clears session cookies once and creates whichever
 * managers are still missing. The getters create a manager lazily from the stored context when
 * init has not, and return that same instance afterwards. All state is static and shared by every
 * caller in the process.
 */
package com.navercorp.nid.login;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;

import com.navercorp.nid.legacy.handler.LegacyCallbackHandler;
import com.navercorp.nid.legacy.handler.LoginUIHandler;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.preference.LoginPreferenceManager;
import com.navercorp.nid.preference.PreferenceStore;

import java.util.concurrent.Executor;

import initializer.ContextInitializer;

public class LoginGlobalStatus {
    private static Context context;
    private static AccountManager accountManager;
    /**
     * Static flag so session cookies are removed only on the first init in the process, not on
     * later calls.
     */
    private static boolean sessionCookieRemoved;
    /**
     * Overwritten by every init call, so a custom executor has to be set through setExecutor after
     * init.
     */
    private static Executor executor;
    private static LoginPreferenceManager loginPreferenceManager;
    private static PreferenceStore preferenceManager;
    public static LoginUIHandler legacyHandler;
    public static LegacyCallbackHandler legacyCallbackHandler;

    /**
     * Built from whatever context init stored; once created, the same instance is returned even if
     * init later stores a different context.
     */
    public static AccountManager getAccountManager() {
        if (accountManager == null) {
            accountManager = AccountManager.get(context);
        }
        return accountManager;
    }

    public static Context getContext() {
        return context;
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static LoginPreferenceManager getLoginPreferenceManager() {
        if (loginPreferenceManager == null) {
            loginPreferenceManager = new LoginPreferenceManager(context);
        }
        return loginPreferenceManager;
    }

    public static PreferenceStore getPreferenceManager() {
        if (preferenceManager == null) {
            preferenceManager = new PreferenceStore(context);
        }
        return preferenceManager;
    }

    /**
     * Later calls replace the stored context but keep managers created earlier, because each one
     * is built only while it is still null.
     */
    public static void init(Context context) {
        LoginGlobalStatus.context = context;
        ContextInitializer.init(context);
        if (!sessionCookieRemoved) {
            NidCookieManager.getInstance().removeSessionCookie();
            sessionCookieRemoved = true;
        }
        if (loginPreferenceManager == null) {
            NidLog.i("NLoginGlobalStatus", "----- galobalStatus initialized ----- (pid:" + android.os.Process.myPid() + ")");
            loginPreferenceManager = new LoginPreferenceManager(context);
        }
        if (preferenceManager == null) {
            preferenceManager = new PreferenceStore(context);
        }
        if (accountManager == null) {
            accountManager = AccountManager.get(context);
        }
        try {
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setExecutor(Executor newExecutor) {
        executor = newExecutor;
    }
}
