/*
 * Base callback whose methods all do nothing by default, so a listener overrides only the events
 * it handles: plain, conversation and sender-filtered list loads, their failures, and VIP flag
 * updates.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;

public abstract class MailListServiceCallback {

    /**
     * Shared no-op listener, used by syncMailListFromExternal where no caller waits for the
     * result.
     */
    public static MailListServiceCallback EMPTY = new MailListServiceCallback() {
        // empty
    };

    /**
     * The services shown do not close the cursor after handing it over; the receiver is left to
     * close it, as resyncRecentMailList's inner callback does.
     */
    public void onMailListLoaded(Cursor cursor, SyncInfo syncInfo, int unreadCount,
            boolean localLoading, boolean moveToNextRange) {

    }

    public void onMailListLoadFailed(MailResultCode mailResultCode, SyncInfo syncInfo) {

    }

    public void onConversationMailListLoaded(Cursor cursor, SyncInfo syncInfo, int unreadCount,
            boolean localLoading, boolean moveToNextRange) {

    }

    public void onConversationMailListLoadFailed(MailResultCode mailResultCode,
            SyncInfo syncInfo) {

    }

    public void onSenderMailListLoaded(Cursor cursor, SyncInfo syncInfo, String senderAddress,
            int unreadCount, boolean localLoading, boolean moveToNextRange) {

    }

    public void onSenderMailListLoadingFailed(MailResultCode mailResultCode, SyncInfo syncInfo,
            String senderAddress) {

    }

    public void onVipPropertyUpdated(String mailAddress, boolean vip) {

    }

}
