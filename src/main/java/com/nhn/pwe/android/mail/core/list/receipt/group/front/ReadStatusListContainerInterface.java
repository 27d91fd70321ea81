/*
 * Callbacks through which the presenter pushes list data, load failures, sync mode changes and
 * flag results to its view. EMPTY does nothing for each call; the presenter holds it while no
 * container is attached, so callbacks that arrive then are dropped without null checks.
 */
package com.nhn.pwe.android.mail.core.list.receipt.group.front;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.Set;

public interface ReadStatusListContainerInterface {
    /**
     * hasMore tells the view whether more rows may still come; a null cursor clears the list.
     */
    void onReadStatusListLoaded(Cursor readStatusListCursor, boolean hasMore);
    void onReadStatusListLoadingFailed(MailResultCode resultCode);
    void onSyncModeChanged(MailSyncStateManager.SyncMode currentSyncMode);
    void onFlagedDone(Set<MailID> readStatusMails, boolean isFlagedMails);

    public static final ReadStatusListContainerInterface EMPTY = new ReadStatusListContainerInterface() {
        @Override
        public void onReadStatusListLoaded(Cursor readStatusListCursor, boolean hasMore) {
        }

        @Override
        public void onReadStatusListLoadingFailed(MailResultCode resultCode) {
        }

        @Override
        public void onSyncModeChanged(MailSyncStateManager.SyncMode currentSyncMode) {
        }

        @Override
        public void onFlagedDone(Set<MailID> readStatusMails, boolean isFlagedMails) {
        }
    };
}
