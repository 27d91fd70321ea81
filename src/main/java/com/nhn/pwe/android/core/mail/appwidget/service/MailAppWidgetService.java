/*
 * Supplies a home-screen widget with the name, unread count and mail cursor of the folder the
 * current account has set as its first screen. Each public call reads the account again through
 * the account service and looks that folder up in the local folder or mail-list store, so results
 * follow the account's current setting. Failed lookups become an empty name, a zero count or a
 * null cursor instead of exceptions.
 */
package com.nhn.pwe.android.core.mail.appwidget.service;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

public class MailAppWidgetService {
    private MailFolderLocalStore mailFolderLocalStore;
    private MailListLocalStore mailListLocalStore;

    public MailAppWidgetService(MailFolderLocalStore mailFolderLocalStore, MailListLocalStore mailListLocalStore) {
        this.mailFolderLocalStore = mailFolderLocalStore;
        this.mailListLocalStore = mailListLocalStore;
    }

    public String getWidgetMailFolderName() {
        // A null folder (not found or lookup failed) yields an empty string rather than null, so
        // callers can show it directly.
        Folder folderWithSN = getFirstScreenFolder();
        if (folderWithSN != null) {
            return folderWithSN.getFolderName();
        }
        return "";
    }

    @Nullable
    public Cursor getWidgetMailList() {
        try {
            // Any exception from the store query is swallowed and reported as null, so callers
            // must check for null before using the cursor.
            return mailListLocalStore.queryMailBasicDataList(getFirstScreenFolderSN());
        } catch (Exception e) {
            return null;
        }
    }

    public int getFirstScreenFolderSN() {
        Account account = AccountServiceProvider.getAccountService().getAccount();
        // With no signed-in account this returns 0, and lookups then use 0 as the folder serial.
        return account != null ? account.getAppFirstScreen() : 0;
    }

    public int getWidgetMailBoxUnReadCount() {
        Folder folderWithSN = getFirstScreenFolder();
        if (folderWithSN != null) {
            return folderWithSN.getUnreadCount();
        }
        return 0;
    }

    @Nullable
    private Folder getFirstScreenFolder() {
        try {
            // Exceptions from the store become null, which getWidgetMailFolderName and
            // getWidgetMailBoxUnReadCount turn into their empty defaults.
            return mailFolderLocalStore.getFolder(getFirstScreenFolderSN());
        } catch (Exception e) {
            return null;
        }
    }
}
