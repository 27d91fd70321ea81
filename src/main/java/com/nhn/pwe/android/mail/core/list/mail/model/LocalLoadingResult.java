package com.nhn.pwe.android.mail.core.list.mail.model;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;

/**
 * What a local list load hands back: the cursor over the stored mails, their unread count and the
 * sync range that was read.
 */
public class LocalLoadingResult {

    public final Cursor cursor;

    public final int unreadCount;

    public final SyncInfo syncInfo;

    public LocalLoadingResult(Cursor cursor, int unreadCount, SyncInfo syncInfo) {
        this.cursor = cursor;
        this.unreadCount = unreadCount;
        this.syncInfo = syncInfo;
    }
}
