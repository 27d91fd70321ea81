/*
 * Moves mails to another folder on the server, one bulk at a time. When the continual option is
 * on, it first gathers the senders of the bulk from local data and sends them along with the move.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;

import java.util.Set;

/**
 * 메일 이동 Task
 */
public class SyncMoveMailTask extends BulkProcessMailTask<MailID, com.nhn.pwe.android.mail.core.common.model.Result> {
    private MailListRemoteStore mailListRemoteStore;
    private MailListLocalStore mailListLocalStore;
    /**
     * Folder that every bulk is moved to.
     */
    private int destFolder;
    /**
     * When true, each bulk also carries a sender address string built from local data.
     */
    private boolean continually;

    public SyncMoveMailTask(MailListRemoteStore mailListRemoteStore, MailListLocalStore mailListLocalStore,
                            Set<MailID> mailID, int destFolder, boolean continually) {
        super(mailID);
        this.mailListRemoteStore = mailListRemoteStore;
        this.mailListLocalStore = mailListLocalStore;
        this.destFolder = destFolder;
        this.continually = continually;
    }

    @Override
    protected com.nhn.pwe.android.mail.core.common.model.Result doBulk(Set<MailID> bulkData) throws MailException {
        // Stays empty when continual is off, so no sender lookup touches the local store.
        String fromAddressString = "";
        if (continually) {
            fromAddressString = mailListLocalStore.convertMailIdSetToFromAddressStirng(bulkData);
        }

        // One remote call per bulk, with the same target folder every time; the server result is
        // returned unchanged.
        return mailListRemoteStore.updateMailListMove(bulkData, destFolder, continually, fromAddressString);
    }
}
