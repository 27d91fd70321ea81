package com.nhn.pwe.android.mail.core.common.service.login;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * The one AccountService of the app, made on first request; ContextProvider must be ready by then.
 */
public class AccountServiceProvider {

    public static AccountService getAccountService() {
        return AccountServiceHolder.INSTANCE;
    }

    private static final class AccountServiceHolder {
        private static final AccountService INSTANCE = new AccountService(ContextProvider.getContext());
    }
}
