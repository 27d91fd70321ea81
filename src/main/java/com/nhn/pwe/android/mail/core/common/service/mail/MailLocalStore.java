package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;

/**
 * Base of the stores that keep mail data on the device: each works on the database of the
 * account that is current when it asks.
 */
public abstract class MailLocalStore {

    private final DatabaseSelector databaseSelector;

    private final AccountService accountService;

    protected MailLocalStore(DatabaseSelector databaseSelector, AccountService accountService) {
        this.databaseSelector = databaseSelector;
        this.accountService = accountService;
    }

    public MailDatabase getDatabase() {
        return databaseSelector.getDatabase(accountService.getAccount());
    }
}
