package com.nhn.pwe.android.mail.core.common.database;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * The one DatabaseSelector of the app, made on first request.
 */
public class DatabaseSelectorProvider {

    public static DatabaseSelector getDatabaseSelector() {
        return DatabaseSelectorHolder.INSTANCE;
    }

    private static final class DatabaseSelectorHolder {
        private static final DatabaseSelector INSTANCE = new DatabaseSelector(ContextProvider.getContext());
    }
}
