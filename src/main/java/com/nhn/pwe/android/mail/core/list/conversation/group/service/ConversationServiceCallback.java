package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

import java.util.Set;

/**
 * Results of conversation actions. Every method is an empty default, so a subclass overrides only
 * the results it needs. Each Done/Failed pair reports the same task id and mail set, and the
 * Failed variant adds the result code.
 */
public abstract class ConversationServiceCallback {
    
    public void onConversationDeletedDone(int taskId, Set<String> mailSet, int targetTotalCount) {
    }

    public void onConversationDeleteFailed(int taskId, MailResultCode result, Set<String> fromMailSet,
        int targetTotalCount) {
    }

    public void onConversationReportSpamDone(int folderSN, Set<String> fromMailSet, int targetTotalCount) {
    }

    public void onConversationReportSpamFailed(int folderSN, MailResultCode result, Set<String> fromMailSet,
        int targetTotalCount) {
    }

    public void onConversationMoveDone(int taskId, Set<String> fromMailSet, int toFolderSN, int targetTotalCount) {
    }

    public void onConversationMoveFailed(int taskId, MailResultCode result, Set<String> fromMailSet, int toFolderSN) {
    }

    public void onConversationSetReadStatusDone(int taskId, Set<String> fromMailSet, boolean readStatus,
        int targetTotalCount) {
    }

    public void onConversationSetReadStatusFailed(int taskId, MailResultCode result, Set<String> fromMailSet,
        boolean readStatus, int targetTotalCount) {
    }

    public void onConversationSetFlaggedStatusDone(int taskId, Set<String> fromMailSet, boolean flaggedStatus,
        int targetTotalCount) {
    }

    public void onConversationSetFlaggedStatusFailed(int taskId, MailResultCode result, Set<String> fromMailSet,
        boolean flaggedStatus, int targetTotalCount) {
    }
}
