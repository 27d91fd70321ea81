/*
 * Marks mails read or unread on the server, then updates local folder counts from the server's
 * reply. Each bulk is one remote call, and counts are synchronized only after a successful reply.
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
 * 읽음 상태 변경 Task
 */
public class SyncReadMailStatusTask extends BulkProcessMailTask<MailID, com.nhn.pwe.android.mail.core.common.model.Result> {
    private MailListRemoteStore mailListRemoteStore;
    private MailFolderLocalStore mailFolderLocalStore;
    /**
     * True marks every mail read and false marks it unread.
     */
    private boolean changeToRead;

    public SyncReadMailStatusTask(MailListRemoteStore mailListRemoteStore, MailFolderLocalStore mailFolderLocalStorage, Set<MailID> mailID, boolean changeToRead) {
        super(mailID);
        this.mailListRemoteStore = mailListRemoteStore;
        this.mailFolderLocalStore = mailFolderLocalStorage;
        this.changeToRead = changeToRead;
    }

    @Override
    protected ResultWithFolderList doBulk(Set<MailID> bulkData) throws MailException {
        ResultWithFolderList result = mailListRemoteStore.updateMailListToRead(bulkData, changeToRead);
        // A failed reply is returned directly, leaving local folder counts unchanged.
        if (!result.isSuccess()) {
            return result;
        }

        // Only folders named in the server reply have their local counts synchronized.
        FolderCountSynchronizer.of(mailFolderLocalStore).synchronize(result.getFolderList());

        return result;
    }
}
