/*
 * Loads the locally stored mails of the SyncInfo's folder in the background, together with the
 * unread count for one address. Like the local search, it copies the SyncInfo, marks the copy as
 * not remotely synced, may move it to the next range, and appends the query's where clause before
 * running the query.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;

public class SearchLocalSenderMailListTask extends MailTask<Void, Void, MailSyncCursorData> {
	private SenderListLocalStore senderListLocalStore;
	private AttachmentLocalStore mailAttachmentLocalStore;
	/**
	 * Used only for the unread count; the mail query is built from syncInfo.getFolderSN() alone.
	 */
	private String specificAddress;
	private SyncInfo syncInfo;
	private boolean moveToNextRange;

	public SearchLocalSenderMailListTask(SenderListLocalStore senderListLocalStore,
			AttachmentLocalStore mailAttachmentLocalStore, String specificAddress, SyncInfo syncInfo,
			boolean moveToNextRange) {
		this.senderListLocalStore = senderListLocalStore;
		this.mailAttachmentLocalStore = mailAttachmentLocalStore;
		this.specificAddress = specificAddress;
		this.syncInfo = syncInfo;
		this.moveToNextRange = moveToNextRange;
	}

	@Override
	protected MailSyncCursorData doTaskInBackground(Void... params) throws MailException {

		MailQueryHelper queryHelper = senderListLocalStore.getSenderMailDataQueryHelper(syncInfo.getFolderSN());

		SyncInfo localSyncInfo = syncInfo.copy();
		localSyncInfo.setRemotelySynced(false);

		if (moveToNextRange) {
			// Done before appendFullSelection so the range is set with the query helper before its
			// where clause is added.
			localSyncInfo.moveToNextRange(senderListLocalStore.getDatabase(), queryHelper);
		}

		localSyncInfo.appendFullSelection(queryHelper.getWhere());

		NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), localSyncInfo.dump().toString());
		NLog.d("MailSync", "[REQ][LOCAL-LOAD] : QUERY: %1$s ", queryHelper.dump());
		// Left open and returned inside MailSyncCursorData for the caller to close.
		Cursor cursor = queryHelper.query(senderListLocalStore.getDatabase());

		final int unreadMailsCount = senderListLocalStore.getSenderSearchedUnreadCount(specificAddress);
		// Not computed; the -1 appears only in the debug log below.
		final int folderMailsCount = -1;

		NLog.d("MailSync",
				"[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d FolderTotalCount: %3$d FolderUnreadCount: %4$d",
				getTaskId(), MailDBUtil.getCount(cursor), folderMailsCount, unreadMailsCount);

		// The unread count fills the slot where SearchLocalMailsTask passes its zero new-mail
		// count.
		return new MailSyncCursorData(cursor, unreadMailsCount, localSyncInfo);
	}
}
