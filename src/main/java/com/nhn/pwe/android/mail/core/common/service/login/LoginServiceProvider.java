/*
 * Hands out a single lazily built LoginServiceImpl through the holder idiom, wired with the shared
 * account, push, stats and remote-store services. It also creates a new login activity controller
 * bound to the given activity on each call.
 */
package com.nhn.pwe.android.mail.core.common.service.login;

import android.app.Activity;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailRemoteStoreProvider;

public class LoginServiceProvider {

    /**
     * Every call returns the same instance, which is created when LoginServiceHolder is first
     * initialised.
     */
    public static LoginService createLoginService() {
        return LoginServiceHolder.INSTANCE;
    }

    public static LoginActivityController createLoginActivityController(final Activity activity) {
        return new NaverLoginActivityController(activity);
    }

    private final static class LoginServiceHolder {

        private static final LoginService INSTANCE = new LoginServiceImpl(AccountServiceProvider.getAccountService(),
                CommonServiceProvider.getPushService(),
                MailRemoteStoreProvider.getLoginStore(),
                ContextProvider.getConfiguration(),
                CommonServiceProvider.getStatsService(),
                ContextProvider.getContext(),
                ServiceToolsProvider.getLocalTaskExecutor());

    }
}
