/*
 * Callback contract a mail list presenter uses to tell its container about folder and sender
 * changes, list loads and load failures, the results of read, delete, move, flag and spam actions,
 * attachment loads, and UI refresh requests. EMPTY is a shared implementation whose methods do
 * nothing. MailListBasePresenter uses it as the starting value of containerInterface, so presenter
 * calls made before a real container is assigned go to these empty bodies.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.Set;

/**
 * 메일목록 Presenter에서 메일활동 결과 통보를 위해 호출하는 Container Listener 인터페이스
 */
public interface MailListContainerInterface {
    /**
     * Keeps no state and gives every method an empty body, so a single shared instance can serve
     * as the default for any number of presenters.
     */
    static final MailListContainerInterface EMPTY = new MailListContainerInterface() {
        @Override
        public void onSyncModeChanged(MailSyncStateManager.SyncMode syncMode) {
        }

        @Override
        public void onSenderAddressChanged(String oldSenderAddress, String newSenderAddress) {
        }

        @Override
        public void onFolderChanged(Folder nextFolder, ListFilter nextFilter) {
        }

        @Override
        public void onMailListLoaded(Cursor cursor, SyncInfo syncInfo, String folderName, int unreadCount, boolean loadStart, boolean loadEmpty) {
        }

        @Override
        public void onMailListLoadFailed(MailResultCode resultCode, SyncInfo syncInfo) {
        }

        @Override
        public void onChangeReadStatusDone(Set<MailID> mailIDSet, boolean isRead) {
        }

        @Override
        public void onDeletedDone(Set<MailID> mailIDSet) {
        }

        @Override
        public void onMoveDone(Set<MailID> mailIDSet, int toFolderSN) {
        }

        @Override
        public void onFlagedDone(Set<MailID> mailIDSet, boolean isFlaged) {
        }

        @Override
        public void onReportSpamDone(Set<MailID> mailIDSet) {
        }

        @Override
        public void onCancelSpamDone(Set<MailID> mailIDSet) {
        }

        @Override
        public void onAttachmentLoaded(int mailSN) {
        }

        @Override
        public void onLandscapeMailReadDone(int position) {
        }

        @Override
        public void onOptionMenuRefresh() {
        }
    };

    void onSenderAddressChanged(String oldSenderAddress, String newSenderAddress);

    /**
     * MailListContainer answers this by setting the action bar title when the folder name is
     * non-empty and invalidating the options menu.
     */
    void onFolderChanged(Folder nextFolder, ListFilter nextFilter);

    /**
     * MailListContainer passes these arguments to its base class and then marks the end of the
     * stats data load.
     */
    void onMailListLoaded(Cursor cursor, SyncInfo syncInfo, String folderName, int unreadCount, boolean loadStart, boolean loadEmpty);

    void onMailListLoadFailed(MailResultCode resultCode, SyncInfo syncInfo);

    void onChangeReadStatusDone(Set<MailID> mailIDSet, boolean isRead);

    void onDeletedDone(Set<MailID> mailIDSet);

    /**
     * toFolderSN is the serial number of the folder the mails were moved to.
     */
    void onMoveDone(Set<MailID> mailIDSet, int toFolderSN);

    void onFlagedDone(Set<MailID> mailIDSet, boolean isFlaged);

    void onReportSpamDone(Set<MailID> mailIDSet);

    void onCancelSpamDone(Set<MailID> mailIDSet);

    void onAttachmentLoaded(int mailSN);

    /**
     * MailListContainer uses position to highlight that row, but only on a wide screen with a
     * right-pane fragment.
     */
    void onLandscapeMailReadDone(int position);

    /**
     * MailListContainer answers by invalidating its options menu, which runs onPrepareOptionMenu
     * again.
     */
    void onOptionMenuRefresh();

    void onSyncModeChanged(MailSyncStateManager.SyncMode syncMode);
}
