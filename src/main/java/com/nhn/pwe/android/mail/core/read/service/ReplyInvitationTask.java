/*
 * Background task that sends a reply message for the calendar invitation in one mail, identified
 * by its serial number, and returns the server's Result.
 */
package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

public class ReplyInvitationTask extends MailTask<Void, Void, com.nhn.pwe.android.mail.core.common.model.Result> {

    private int mailSN;
    private String replyMessage;
    private MailReadRemoteStore mailReadRemoteStore;


    public ReplyInvitationTask(int mailSN, String replyMessage, MailReadRemoteStore mailReadRemoteStore) {
        this.mailSN = mailSN;
        this.replyMessage = replyMessage;
        this.mailReadRemoteStore = mailReadRemoteStore;
    }

    @Override
    protected com.nhn.pwe.android.mail.core.common.model.Result doTaskInBackground(Void... params) throws MailException {
        // No checks are made here; the constructor values go to the remote store as they are.
        return mailReadRemoteStore.calenderReply(mailSN, replyMessage);
    }
}
