/*
 * Callback contract through which a listener receives search results, search failures and the
 * outcomes of loading and deleting search history. It also carries sync-mode changes and the end
 * of a landscape mail read. EMPTY gives a ready no-op listener, so a holder can keep a non-null
 * reference when no real listener is attached.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager.SyncMode;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.list.search.model.NameCard;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel.SearchHistoryData;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel.SearchHistoryDataElements;

import java.util.List;

public interface MailSearchContainerInterface {

    /**
     * Every method here ignores its arguments, so callbacks sent to this instance are simply
     * dropped.
     */
    MailSearchContainerInterface EMPTY = new MailSearchContainerInterface() {

        @Override
        public void onSearchComplete(SearchHistoryDataElements conditions, List<NameCard> nameCardList,
                        Cursor cursor, boolean selectLatest, boolean isSyncing, boolean isDetail) {

        }

        @Override
        public void onSearchFailed(SearchHistoryDataElements conditions, MailResultCode resultCode) {

        }

        @Override
        public void onSearchHistoryComplete(List<SearchHistoryData> conditionList) {

        }

        @Override
        public void onSearchHistoryFailed(MailResultCode resultCode) {

        }

        @Override
        public void onSearchHistoryDeleteComplete(int historySN) {

        }

        @Override
        public void onSearchHistoryDeleteFailed(MailResultCode resultCode) {

        }

        @Override
        public void onSyncModeChanged(SyncMode syncMode) {

        }

        @Override
        public void onLandscapeMailReadDone(int mailSN) {

        }
    };

    /**
     * Delivers the conditions used, any matching name cards and a result cursor, together with
     * flags for selecting the latest item, an ongoing sync and a detail search.
     */
    void onSearchComplete(SearchHistoryDataElements conditions, List<NameCard> nameCardList, Cursor cursor,
                    boolean selectLatest, boolean isSyncing, boolean isDetail);

    void onSearchFailed(SearchHistoryDataElements conditions, MailResultCode resultCode);

    void onSearchHistoryComplete(List<SearchHistoryData> conditionList);

    void onSearchHistoryFailed(MailResultCode resultCode);

    /**
     * Receives the serial number of the deleted history entry, so the listener can drop the
     * matching row.
     */
    void onSearchHistoryDeleteComplete(int historySN);

    void onSearchHistoryDeleteFailed(MailResultCode resultCode);

    void onSyncModeChanged(SyncMode syncMode);

    void onLandscapeMailReadDone(int mailSN);

}
