package com.nhn.pwe.android.mail.core.list.mail.model;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;

/**
 * What a list load or sync task hands back: the cursor over the mails, their unread count and the
 * sync range that the cursor covers.
 */
public class MailSyncCursorData {

    public final Cursor cursor;

    public final int unreadCount;

    public final SyncInfo syncInfo;

    public MailSyncCursorData(Cursor cursor, int unreadCount, SyncInfo syncInfo) {
        this.cursor = cursor;
        this.unreadCount = unreadCount;
        this.syncInfo = syncInfo;
    }
}
