/*
 * Wraps a MailFolderLocalStore and turns its cursors into Folder lists or into a map keyed by
 * folderSN. Each public loader fetches a cursor from the store, converts every row with
 * Folder.ofCursor and closes the cursor in finally, so callers never hold a Cursor. The binder
 * keeps no state except the store it was created with.
 */
package com.nhn.pwe.android.mail.core.folder.store;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.FolderListModel;
import com.nhn.pwe.android.mail.core.folder.model.LocalFolderLoadingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailFolderLocalStoreModelBinder {

    private MailFolderLocalStore mailFolderLocalStore;

    private MailFolderLocalStoreModelBinder(MailFolderLocalStore mailFolderLocalStore) {
        this.mailFolderLocalStore = mailFolderLocalStore;
    }

    /**
     * The only way to create a binder, since the constructor is private.
     */
    public static MailFolderLocalStoreModelBinder of(MailFolderLocalStore mailFolderLocalStore) {
        return new MailFolderLocalStoreModelBinder(mailFolderLocalStore);
    }

    public List<Folder> getFolderList() {
        return getFolderList(LocalFolderLoadingType.FULL.getExcludingFolderSNArray());
    }

    /**
     * The cursor is closed even when a row conversion throws.
     */
    public List<Folder> getFolderList(int... excludingFolderSN) {
        Cursor cursor = null;
        try {
            cursor = mailFolderLocalStore.getFolderList(excludingFolderSN);

            return getFolderListFromCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    public List<Folder> getVirtualFolderList() {
        Cursor cursor = null;

        try {
            cursor = mailFolderLocalStore.getVirtualFolderList();

            return getFolderListFromCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Reads the same rows as getVirtualFolderList, but keys each one by its folderSN for lookup.
     */
    public Map<Integer, Folder> getVirtualFolderMap() {
        Cursor cursor = null;

        try {
            cursor = mailFolderLocalStore.getVirtualFolderList();
            return getFolderMapFromCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    public List<Folder> getDomainFolderList() {
        Cursor cursor = null;
        try {
            cursor = mailFolderLocalStore.getDomainFolderList();
            return getFolderListFromCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Does not close the cursor; the caller owns it. An empty cursor gives an empty list, never
     * null.
     */
    public static List<Folder> getFolderListFromCursor(Cursor cursor) {

        List<Folder> folderList = new ArrayList<>();
        if (MailDBUtil.isEmpty(cursor)) {
            return folderList;
        }

        // moveToNext starts from the cursor's current position, so this reads every row only when
        // the cursor still sits before its first row.
        while (cursor.moveToNext()) {
            folderList.add(Folder.ofCursor(cursor));
        }
        return folderList;
    }

    private Map<Integer, Folder> getFolderMapFromCursor(Cursor cursor) {

        Map<Integer, Folder> folderMap = new HashMap<>();
        if (MailDBUtil.isEmpty(cursor)) {
            return folderMap;
        }

        while (cursor.moveToNext()) {
            Folder folder = Folder.ofCursor(cursor);
            // If two rows share a folderSN, the later row replaces the earlier one.
            folderMap.put(folder.getFolderSN(), folder);
        }
        return folderMap;
    }

    /**
     * Builds the model from the FULL-type folder list.
     */
    public FolderListModel getFolderListModel() {
        return new FolderListModel(getFolderList());
    }
}
