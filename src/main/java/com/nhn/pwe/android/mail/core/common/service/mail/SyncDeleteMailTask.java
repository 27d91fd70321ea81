/*
 * Deletes a set of mails on the server, one bulk at a time, from a fixed folder.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;

import java.util.Set;

/**
 * 메일 리스트 삭제 Task
 */
public class SyncDeleteMailTask extends BulkProcessMailTask<MailID, com.nhn.pwe.android.mail.core.common.model.Result> {
    private MailListRemoteStore mailListRemoteStore;
    /**
     * Folder the mails are deleted from; it is sent unchanged with every bulk.
     */
    private int currentFolder;

    public SyncDeleteMailTask(MailListRemoteStore mailListRemoteStore, Set<MailID> mailID, int currentFolder) {
        super(mailID);
        this.mailListRemoteStore = mailListRemoteStore;
        this.currentFolder = currentFolder;
    }

    @Override
    protected com.nhn.pwe.android.mail.core.common.model.Result doBulk(Set<MailID> bulkData) throws MailException {
        return mailListRemoteStore.deleteMailList(bulkData, this.currentFolder);
    }
}
