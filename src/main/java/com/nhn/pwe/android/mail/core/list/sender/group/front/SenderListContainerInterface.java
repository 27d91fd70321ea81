package com.nhn.pwe.android.mail.core.list.sender.group.front;

import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderUnreadData;

import java.util.Set;

/**
 * Callbacks from the sender-list presenter to the screen that shows the list and handles bulk
 * results per sender address.
 */
public interface SenderListContainerInterface {

	/**
	 * A no-op implementation, so a holder can keep a non-null container and call it without null
	 * checks when no screen is attached.
	 */
	SenderListContainerInterface EMPTY = new SenderListContainerInterface() {
		@Override
		public void onSenderListLoaded(SenderUnreadData senderUnreadData, String fromEmail, int totalUnreadCount, boolean hasMore) {

		}

		@Override
		public void onSenderListLoadingFailed(MailResultCode resultCode) {

		}

		@Override
		public void onDeleteDone(Set<String> senderAddressSet, int destFolderSN) {

		}

		@Override
		public void onSyncModeChanged(MailSyncStateManager.SyncMode syncMode) {

		}

		@Override
		public void onLandscapeMailReadDone(int mailSN) {

		}

		@Override
		public void onMoveDone(Set<String> senderAddressSet, int destFolderSN) {

		}

		@Override
		public void onFolderChanged(Folder folder) {

		}

		@Override
		public void onReportSpamDone(Set<String> senderAddressSet, int destFolderSN) {

		}


		@Override
		public void onSetReadStatusDone(Set<String> senderAddressSet, boolean isRead) {

		}

		@Override
		public void onOptionMenuRefresh() {

		}
	};

	/**
	 * Arguments are passed by position. The names used in EMPTY's override differ from the names
	 * here.
	 */
	void onSenderListLoaded(SenderUnreadData senderUnreadData, String lastFromEmail, int lastUnreadCount, boolean hasMore);

	void onSenderListLoadingFailed(MailResultCode resultCode);

	void onSyncModeChanged(MailSyncStateManager.SyncMode syncMode);

	void onDeleteDone(Set<String> senderAddressSet, int destFolderSN);

	void onLandscapeMailReadDone(int mailSN);

	void onMoveDone(Set<String> senderAddressSet, int destFolderSN);

	void onFolderChanged(Folder folder);

	void onReportSpamDone(Set<String> senderAddressSet, int destFolderSN);

	void onSetReadStatusDone(Set<String> senderAddressSet, boolean isRead);

	void onOptionMenuRefresh();
}
