/*
 * Sends an accept or reject decision for an approval mail to the server and, when it succeeds,
 * mirrors the new status locally. The given MailBasicData is changed in place by MailStatusUtil,
 * then its message status is written to the local store. The caller's object and the stored row
 * therefore end in the same state. The server's ApprovalResult is returned either way.
 */
package com.nhn.pwe.android.mail.core.read.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.ApprovalStatus;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.read.model.ApprovalResult;
import com.nhn.pwe.android.mail.core.read.store.MailReadLocalStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;

public class LoadRemoteApprovalTask extends MailTask<Void, Void, ApprovalResult> {

    private ApprovalStatus approvalStatus;
    private MailBasicData mailBasicData;
    private String messageId;
    private String rejectedMessage;
    private MailReadLocalStore mailReadLocalStore;
    private MailReadRemoteStore mailReadRemoteStore;

    public LoadRemoteApprovalTask(ApprovalStatus approvalStatus, String rejectedMessage, MailBasicData mailBasicData, String messageId, MailReadLocalStore mailReadLocalStore, MailReadRemoteStore mailReadRemoteStore) {
        this.approvalStatus = approvalStatus;
        this.mailBasicData = mailBasicData;
        this.messageId = messageId;
        this.rejectedMessage = rejectedMessage;
        this.mailReadLocalStore = mailReadLocalStore;
        this.mailReadRemoteStore = mailReadRemoteStore;
    }

    @Override
    protected ApprovalResult doTaskInBackground(Void... params) throws MailException {
        ApprovalResult result;
        // Only ACCEPT takes this branch; every other ApprovalStatus value, null included, goes to
        // the reject call, which is the only call that sends rejectedMessage.
        if (approvalStatus == ApprovalStatus.ACCEPT) {
            result = mailReadRemoteStore.approvalAccept(mailBasicData.getMailSN(), messageId);
            // The status is changed on the caller's MailBasicData only when the server reports
            // success, so that object and the local store keep the same status.
            if (result.isSuccess()) {
                MailStatusUtil.setApprovalAcceptedStatus(mailBasicData);
            }
        } else {
            result = mailReadRemoteStore.approvalReject(mailBasicData.getMailSN(), messageId, rejectedMessage);
            if (result.isSuccess()) {
                MailStatusUtil.setApprovalRejectedStatus(mailBasicData);
            }
        }
        // This write reads the status that MailStatusUtil has just set on mailBasicData, so it
        // must stay after both branches. On failure nothing changes locally.
        if (result.isSuccess()) {
            mailReadLocalStore.updateMailStatus(mailBasicData.getMailSN(), mailBasicData.getMailMessageStatus());
        }
        return result;
    }

}
