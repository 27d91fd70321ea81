/*
 * Runs one full folder sync. It checks for an account, fetches the server list and adds counts and
 * virtual folders to it. It then collects the local rows whose SN the server list lacks, deletes
 * those rows and upserts the server list. The method is synchronized, so two syncs on one instance
 * run one after the other instead of mixing their reads and writes. Failures before the writes
 * throw MailException and leave the table untouched.
 */
package com.nhn.pwe.android.mail.core.folder.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.FolderListModel;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderRemoteStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Brings the local folder table in line with the server's folder list: the server's folders (and
 * the virtual folders, with counts summed from them) are inserted or updated, and local rows the
 * server no longer has are deleted. Runs on the calling (background) thread.
 */
public class FolderSynchronizer {

    private final MailFolderRemoteStore folderRemoteStore;

    private final MailFolderLocalStore folderLocalStore;

    private final AccountService accountService;

    public FolderSynchronizer(MailFolderRemoteStore folderRemoteStore, MailFolderLocalStore folderLocalStore,
                              AccountService accountService) {
        this.folderRemoteStore = folderRemoteStore;
        this.folderLocalStore = folderLocalStore;
        this.accountService = accountService;
    }

    public synchronized void synchronize() throws MailException {
        // Having no account fails as an authentication error, before any network call is made.
        if (accountService.getAccount() == null) {
            throw new MailException(MailResultCode.RESULT_FAIL_AUTHENTICATION);
        }

        // The device locale, such as ko_KR, goes with the request.
        FolderListModel folderListModel = folderRemoteStore.getFolderList(Locale.getDefault().toString());
        if (folderListModel == null || !folderListModel.isSuccess() || folderListModel.getFolderList() == null) {
            throw new MailException(MailResultCode.RESULT_FAIL_SERVER_ERROR);
        }

        // Copied, so the helpers below add to a list of its own and not to the model's list.
        List<Folder> remoteFolderList = new ArrayList<>(folderListModel.getFolderList());
        FolderUtils.refreshMailCountFromRemote(remoteFolderList);
        // Virtual folders are attached before the SN set is built, so their local rows are not
        // treated as removed.
        FolderUtils.attachVirtualFolders(remoteFolderList);

        Set<Integer> remoteFolderSNs = new HashSet<>();
        for (Folder folder : remoteFolderList) {
            remoteFolderSNs.add(folder.getFolderSN());
        }

        List<Folder> removedFolderList = new ArrayList<>();
        // The cast passes null as the whole int array of the varargs getFolderList.
        Cursor cursor = folderLocalStore.getFolderList((int[]) null);
        try {
            while (MailDBUtil.moveToNext(cursor)) {
                Folder localFolder = Folder.ofCursor(cursor);
                // For example, local SNs 1, 2 and 5 with remote SNs 1, 2 and 3 put folder 5 in the
                // deleted list; folders 1, 2 and 3 are then upserted.
                if (!remoteFolderSNs.contains(localFolder.getFolderSN())) {
                    removedFolderList.add(localFolder);
                }
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            MailDBUtil.closeSilently(cursor);
        }

        folderLocalStore.deleteMailFolder(removedFolderList.toArray(new Folder[0]));
        folderLocalStore.insertOrUpdateMailFolder(remoteFolderList.toArray(new Folder[0]));
        NLog.d("MailSync", "[SYNC][Folder] synchronized %1$d folders, removed %2$d", remoteFolderList.size(),
                removedFolderList.size());
    }

    /**
     * The folder's counts as the local table holds them (zero counts when it has no such row).
     */
    public MailFolderLocalStore.FolderMailCount getFolder(int folderSN) {
        return folderLocalStore.getfolderMailCount(folderSN);
    }
}
