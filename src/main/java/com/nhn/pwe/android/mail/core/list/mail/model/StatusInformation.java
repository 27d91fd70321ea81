/*
 * Tracks one mail's folder, status bits and pending-change bits while it is being changed locally.
 * Each operation edits the status or the folder. When asked, it also ORs in a pending flag that
 * records which kind of change is still waiting. No method here clears pending flags, so they only
 * build up until a caller resets the field.
 */
package com.nhn.pwe.android.mail.core.list.mail.model;

import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.model.PendingStatusUtil;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;

public class StatusInformation {

    public int mailSN;
    public String threadId;
    /**
     * Defaults to true; no method in this class reads or changes it.
     */
    public boolean executeRemote = true;
    public int folderSN;
    public long status;
    public int pendingStatus;

    public StatusInformation(int mailSN, String threadId, int folderSN, long status,
            int pendingStatus) {
        this.mailSN = mailSN;
        this.threadId = threadId;
        this.folderSN = folderSN;
        this.status = status;
        this.pendingStatus = pendingStatus;
    }

    public void updateToRead(boolean isUpdatePendingStatus) {
        // Sets only the read bit and leaves the other status bits as they were.
        status |= MailStatusUtil.getReadValue();

        if (isUpdatePendingStatus) {
            pendingStatus |= PendingStatusUtil.PENDING_READ_STATUS;
        }
    }

    public void updateToUnread(boolean isUpdatePendingStatus) {
        // Clears only the read bit. Read and unread both set the same pending flag, which records
        // that read state changed but not in which direction.
        status &= ~MailStatusUtil.getReadValue();

        if (isUpdatePendingStatus) {
            pendingStatus |= PendingStatusUtil.PENDING_READ_STATUS;
        }
    }

    public void updateToFlagged(boolean isUpdatePendingStatus) {
        status |= MailStatusUtil.getFlagValue();

        if (isUpdatePendingStatus) {
            pendingStatus |= PendingStatusUtil.PENDING_FALGGED_STATUS;
        }
    }

    public void updateToUnflagged(boolean isUpdatePendingStatus) {
        status &= ~MailStatusUtil.getFlagValue();

        if (isUpdatePendingStatus) {
            pendingStatus |= PendingStatusUtil.PENDING_FALGGED_STATUS;
        }
    }

    /**
     * Replaces the folder outright; the previous folder is not kept.
     */
    public void moveTo(int folderSN, boolean isUpdatePendingStatus) {
        this.folderSN = folderSN;

        if (isUpdatePendingStatus) {
            pendingStatus |= PendingStatusUtil.PENDING_MOVE_STATUS;
        }
    }

    public void reportSpam(boolean isUpdatePendingStatus) {
        // Moves the mail to the spam folder.
        folderSN = FolderUtils.FOLDER_SPAM; // SPAM MAIL.

        if (isUpdatePendingStatus) {
            pendingStatus |= PendingStatusUtil.PENDING_SPAM_STATUS;
        }
    }

    public void cancelReportSpam(boolean isUpdatePendingStatus) {
        // Always moves the mail to the inbox, whatever folder it was in before being reported.
        folderSN = FolderUtils.FOLDER_INBOX;

        if (isUpdatePendingStatus) {
            pendingStatus |= PendingStatusUtil.PENDING_SPAM_CANCEL_STATUS;
        }
    }

    /**
     * Prints both bit fields in binary; for example, status 5 appears as "101".
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();

        sb.append("mailSN : " + mailSN + " folderSN : " + folderSN);
        sb.append(" status : " + Long.toBinaryString(status));
        sb.append(" pendingStatus : " + Integer.toBinaryString(pendingStatus));

        return sb.toString();
    }
}
