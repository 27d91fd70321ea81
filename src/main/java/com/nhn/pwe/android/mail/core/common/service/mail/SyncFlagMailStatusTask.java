/*
 * Sets or clears the flagged mark on mails on the server, then brings local folder counts in line
 * with what the server reports. Each bulk is one remote call; local counts change only when that
 * call succeeds.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.ResultWithFolderList;
import com.nhn.pwe.android.mail.core.common.service.sync.FolderCountSynchronizer;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;

import java.util.Set;

/**
 * 플래그 상태(중요 표시) 변경 Task
 */
public class SyncFlagMailStatusTask extends BulkProcessMailTask<MailID, com.nhn.pwe.android.mail.core.common.model.Result> {
    private MailListRemoteStore mailListRemoteStore;
    private MailFolderLocalStore mailFolderLocalStore;
    /**
     * True sets the flagged mark and false clears it, for every mail in the task.
     */
    private boolean changeToFlagged;

    public SyncFlagMailStatusTask(MailListRemoteStore mailListRemoteStore, MailFolderLocalStore mailFolderLocalStore, Set<MailID> mailID, boolean changeToFlagged) {
        super(mailID);
        this.mailListRemoteStore = mailListRemoteStore;
        this.mailFolderLocalStore = mailFolderLocalStore;
        this.changeToFlagged = changeToFlagged;
    }

    @Override
    protected com.nhn.pwe.android.mail.core.common.model.Result doBulk(Set<MailID> bulkData) throws MailException {
        ResultWithFolderList result = mailListRemoteStore.updateMailListToFlagged(bulkData, changeToFlagged);
        // On failure the result is returned at once and local folder counts stay untouched.
        if (!result.isSuccess()) {
            return result;
        }

        // The folder list in the server reply drives the count update, so only folders it names
        // are synchronized.
        FolderCountSynchronizer.of(mailFolderLocalStore).synchronize(result.getFolderList());

        return result;
    }
}
