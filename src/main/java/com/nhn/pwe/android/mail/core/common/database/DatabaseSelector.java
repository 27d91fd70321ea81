package com.nhn.pwe.android.mail.core.common.database;

import android.content.Context;

import com.nhn.pwe.android.mail.core.common.model.Account;

import java.util.HashMap;
import java.util.Map;

/**
 * Each account keeps its mails in its own database file, "<account uuid>.db". The selector opens
 * it on first use and keeps it open; with no account there is no database to work on.
 */
public class DatabaseSelector {

    private static final String DATABASE_SUFFIX = ".db";

    private final Context context;

    private final Map<String, MailDBOpenHelper> openHelperMap = new HashMap<>();

    public DatabaseSelector(Context context) {
        this.context = context;
    }

    public synchronized MailDatabase getDatabase(Account account) {
        if (account == null || account.getUuid() == null) {
            return new DisconnectedMailDatabase();
        }
        MailDBOpenHelper openHelper = openHelperMap.get(account.getUuid());
        if (openHelper == null) {
            try {
                openHelper = new MailDBOpenHelper(account.getUuid() + DATABASE_SUFFIX, context);
            } catch (RuntimeException e) {
                return new DisconnectedMailDatabase();
            }
            openHelperMap.put(account.getUuid(), openHelper);
        }
        return MailDatabaseFactory.getWritableDatabase(openHelper);
    }
}
