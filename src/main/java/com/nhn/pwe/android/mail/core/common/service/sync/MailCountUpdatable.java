package com.nhn.pwe.android.mail.core.common.service.sync;

/**
 * Keeps the unread and total counts that a change of mails touches in step with it: prepare reads
 * the counts before the change, the apply methods record the change, update writes the new counts.
 */
public interface MailCountUpdatable {

    void prepare();

    boolean applyChangeReadStatusOperation(boolean isRead);

    boolean applyChangeFlagStatusOperation(boolean isFlagged);

    boolean applyMoveOperation(int toFolderSN);

    boolean applyDeleteOperation();

    void update();

    void remapSourceData();
}
