package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncSenderData;

import java.util.Set;

/**
 * Results of SenderListService: loads of the sender list and the changes made to all mails of a
 * set of senders. Callers override only the callbacks they need; the rest do nothing.
 */
public abstract class SenderListServiceCallback {

    /**
     * Receives nothing; used for syncs that no screen asked for.
     */
    public static final SenderListServiceCallback EMPTY = new SenderListServiceCallback() {
    };

    public void onSenderListLoaded(MailSyncSenderData result, boolean fromLocal) {
    }

    public void onSenderListLoadingFailed(MailResultCode resultCode) {
    }

    public void onSetReadStatusDone(int taskId, Set<String> senderAddressSet, boolean read) {
    }

    public void onSetReadStatusFailed(int taskId, MailResultCode resultCode, Set<String> senderAddressSet, boolean read) {
    }

    public void onMoveDone(int taskId, Set<String> senderAddressSet, int destFolderSN, int movedCount) {
    }

    public void onMoveFailed(int taskId, MailResultCode resultCode, Set<String> senderAddressSet, int destFolderSN,
            int failedCount) {
    }

    public void onDeleteDone(int taskId, Set<String> senderAddressSet, int deletedCount) {
    }

    public void onDeleteFailed(int taskId, MailResultCode resultCode, Set<String> senderAddressSet, int failedCount) {
    }

    public void onReportSpamDone(int taskId, Set<String> senderAddressSet, int reportedCount) {
    }

    public void onReportSpamFailed(int taskId, MailResultCode resultCode, Set<String> senderAddressSet,
            int failedCount) {
    }
}
