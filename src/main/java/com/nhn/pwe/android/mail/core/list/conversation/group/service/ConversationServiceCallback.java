package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;

import java.util.Set;

/**
 * Results of conversation actions. Every method is an empty default, so a subclass overrides only
 * the results it needs. Each Done/Failed pair reports the same folder, mail set and target total
 * count, and the Failed variant adds the result code.
 */
public abstract class ConversationServiceCallback {
    
    public void onConversationDeletedDone(int folderSN, Set<String> mailSet, int targetTotalCount) {
    }

    public void onConversationDeleteFailed(int folderSN, MailResultCode result, Set<String> fromMailSet,
        int targetTotalCount) {
    }

    public void onConversationReportSpamDone(int folderSN, Set<String> fromMailSet, int targetTotalCount) {
    }

    public void onConversationReportSpamFailed(int folderSN, MailResultCode result, Set<String> fromMailSet,
        int targetTotalCount) {
    }

    public void onConversationMoveDone(int fromFolderSN, Set<String> fromMailSet, int toFolderSN, int targetTotalCount) {
    }

    public void onConversationMoveFailed(int fromFolderSN, MailResultCode result, Set<String> fromMailSet, int targetTotalCount) {
    }

    public void onConversationSetReadStatusDone(int folderSN, Set<String> fromMailSet, boolean readStatus,
        int targetTotalCount) {
    }

    public void onConversationSetReadStatusFailed(int folderSN, MailResultCode result, Set<String> fromMailSet,
        boolean readStatus, int targetTotalCount) {
    }

    public void onConversationSetFlaggedStatusDone(int folderSN, Set<String> fromMailSet, boolean flaggedStatus,
        int targetTotalCount) {
    }

    public void onConversationSetFlaggedStatusFailed(int folderSN, MailResultCode result, Set<String> fromMailSet,
        boolean flaggedStatus, int targetTotalCount) {
    }
}
