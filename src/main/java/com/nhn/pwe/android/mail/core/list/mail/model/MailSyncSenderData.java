package com.nhn.pwe.android.mail.core.list.mail.model;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderUnreadData;

/**
 * What a sender list load or sync hands back: the rows to show, the folder's unread count and the
 * sync range they came from. The sender counterpart of MailSyncCursorData.
 */
public class MailSyncSenderData {

    public final SenderUnreadData senderUnreadData;
    public final int unreadCount;
    public final SyncInfo syncInfo;

    public MailSyncSenderData(SenderUnreadData senderUnreadData, int unreadCount, SyncInfo syncInfo) {
        this.senderUnreadData = senderUnreadData;
        this.unreadCount = unreadCount;
        this.syncInfo = syncInfo;
    }
}
