/*
 * Fetches approval information for one mail from the remote store, keyed by both mail SN and
 * message ID, and returns it as the task result.
 */
package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.read.model.ApprovalInfo;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

public class LoadRemoteApprovalInfoTask extends MailTask<Void, Void, ApprovalInfo> {

    private int mailSN;
    private String messageId;
    private MailReadRemoteStore mailReadRemoteStore;

    public LoadRemoteApprovalInfoTask(int mailSN, String messageId, MailReadRemoteStore mailReadRemoteStore) {
        this.mailSN = mailSN;
        this.messageId = messageId;
        this.mailReadRemoteStore = mailReadRemoteStore;
    }

    @Override
    protected ApprovalInfo doTaskInBackground(Void... params) throws MailException {
        // Each run makes a fresh remote call, and MailReadService passes the ApprovalInfo straight
        // to onApprovalInfoLoaded.
        return mailReadRemoteStore.getApprovalInfo(mailSN, messageId);
    }
}
