/*
 * Runs one mail-list sync round for a folder page in the background. It works on
 * `syncInfo.copy()`, optionally advanced to the next range, and builds request options from the
 * folder and list filter. It requests that range from the remote store, fits the range to the
 * server's reply, updates stored folder counts and lets the time synchronizer reconcile the local
 * database. It then queries the local database for the same range. The task returns the open
 * cursor, the folder's unread count and the adjusted `SyncInfo` together in a
 * `MailSyncCursorData`.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailSynchronizerFactory;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.Synchronizable;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore.FolderMailCount;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListType;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore.ListPreviewMode;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore.ListViewMode;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore.OptionParams;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

public class SyncMailListTask extends MailTask<Void, Void, MailSyncCursorData> {

	private MailListLocalStore mailListLocalStore;

	private MailListRemoteStore mailListRemoteStore;

	private AttachmentLocalStore mailAttachmentLocalStore;

	private MailFolderLocalStore mailFolderLocalStore;

	private SyncInfo syncInfo;

	/**
	 * When true, the request targets the range after the one held in `syncInfo` instead of the
	 * current one.
	 */
	private boolean moveToNextRange;

	/**
	 * Obtained from `MailSynchronizerFactory.getTimeSynchronizer()`, so this task's remote and
	 * attachment stores are not the ones it writes through.
	 */
	private Synchronizable mailSynchronizer;

	public SyncMailListTask(MailListLocalStore mailListLocalStore, MailListRemoteStore mailListRemoteStore,
			AttachmentLocalStore mailAttachmentLocalStore, SyncInfo syncInfo, boolean moveToNextRange) {
		this.mailListLocalStore = mailListLocalStore;
		this.mailListRemoteStore = mailListRemoteStore;
		this.mailAttachmentLocalStore = mailAttachmentLocalStore;
		// Taken from the provider rather than the constructor; it is used both to write folder
		// counts and to read the unread count returned at the end.
		this.mailFolderLocalStore = MailLocalStoreProvider.getMailFolderLocalStore();
		this.syncInfo = syncInfo;
		this.moveToNextRange = moveToNextRange;
		this.mailSynchronizer = MailSynchronizerFactory.getTimeSynchronizer();
	}

	@Override
	protected MailSyncCursorData doTaskInBackground(Void... params) throws MailException {
		// 1. 현재 필터에 맞는 레인지 정보 가져오기 ( 가져올 리스트의 범위를 받아옴 )
		SyncInfo dupSyncInfo = syncInfo.copy();
		dupSyncInfo.setRemotelySynced(true);
		if (moveToNextRange) {
			dupSyncInfo.moveToNextRange();
		}

		// Built from folder and filter before the remote call; the range conditions are appended
		// to its where clause only after synchronization.
		MailQueryHelper mailBasicDataListQueryHelper = mailListLocalStore.getMailBasicDataListQueryHelper(dupSyncInfo
				.getFolderSN(), dupSyncInfo.getListFilter());

		int folderUnreadCount = 0;

		// 2. 해당 레인지의 Mail SN 리스트를 SERVER 에서 받아옴.
		NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s", getTaskId(), dupSyncInfo
				.toString());
		MailListModel mailListModel = getRemoteMailList(ListViewMode.VIEW_MODE_TIME, dupSyncInfo);
		// A null reply stops the task before any folder count or local mail row is touched.
		if (mailListModel == null) {
			throw new ServerException("Result mail data list is null");
		}
		NLog.d("MailSync",
				"[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, ServerTotalCount: %3$d ServerUnreadCount: %4$d",
				getTaskId(), mailListModel.getResult(), mailListModel.getTotalCount(), mailListModel.getUnreadCount());

		LoggingUtils.logMailSNList("MailSync", mailListModel.getMailDataList());

		// REQUEST 한 Range 쪽보다, 서버로 부터 받은 Result 정보의 Range 가 정확하다고 판단하여 그쪽으로 부터 Range 정보를 채움.
		dupSyncInfo.applyResultToRange(mailListModel);

		// An empty server list for this range is recorded on the `SyncInfo` so callers can tell
		// there is nothing more to load.
		dupSyncInfo.setHasNoMailToSync(Utils.isEmpty(mailListModel.getMailDataList()));

		// folderTotalCount, folderUnreadCount 세팅
		updateFolderMailCountIfNeed(dupSyncInfo, (int) mailListModel.getTotalCount(), (int) mailListModel.getUnreadCount());
		NLog.d("MailSync",
				"[SYNC][FolderCount] : TID: %1$d, FolderSN: %2$d, FolderTotalCount: %3$d FolderUnreadCount: %4$d",
				getTaskId(), dupSyncInfo.getFolderSN(), mailListModel.getTotalCount(), mailListModel.getUnreadCount());

		// 3. Result data 를 DB 에 맞추어 가장 정확한 결과로 동기화한다.
		NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer : %3$s",
				getTaskId(), dupSyncInfo.getFolderSN(), mailSynchronizer.getClass().getSimpleName());
		// Must run after `applyResultToRange`, because the synchronizer uses the range and page
		// selection of `dupSyncInfo` to decide which local rows to delete.
		mailSynchronizer.synchronize(dupSyncInfo, mailListModel.getTotalCount(), mailListModel.getMailDataList());
		NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());

		// 4. Range 정보를 기반으로 LOCAL DB 에서 리스트 추출.
		NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(), dupSyncInfo.dump()
				.toString());
		// Adds the range conditions to the helper's where clause; without this the query would
		// return every mail in the folder and filter rather than the synced page.
		dupSyncInfo.appendFullSelection(mailBasicDataListQueryHelper.getWhere());
		NLog.d("MailSync", "[RES][LOCAL-LOAD] : QUERY : " + mailBasicDataListQueryHelper.dump());
		// The cursor is not closed here; it is handed to the caller inside `MailSyncCursorData`.
		Cursor cursor = mailBasicDataListQueryHelper.query(mailListLocalStore.getDatabase());
		NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ", getTaskId(),
				MailDBUtil.getCount(cursor));
		LoggingUtils.logMailSNList("MailSync", cursor);

		Folder folder = mailFolderLocalStore.getFolder(dupSyncInfo.getFolderSN());
		// Read after `updateFolderMailCountIfNeed`, so it holds the server's unread count when
		// that update was applied. Otherwise it is the previously stored value, and 0 if the
		// folder is not in the local store.
		folderUnreadCount = (folder != null) ? folder.getUnreadCount() : 0;

		return new MailSyncCursorData(cursor, folderUnreadCount, dupSyncInfo);
	}

	/**
	 * Every request asks for body and attachment previews; the view mode comes from the caller,
	 * here always time mode.
	 */
	private MailListModel getRemoteMailList(ListViewMode listViewMode, SyncInfo dupSyncInfo) throws MailException {
		OptionParams optionParams = getOptionParams(dupSyncInfo);
		return mailListRemoteStore.requestRemoteMailList(dupSyncInfo.getFolderSN(), listViewMode,
				ListPreviewMode.PREVIEW_MODE_BODY_ATTACH, dupSyncInfo, optionParams);
	}

	/**
	 * Remote 에서 리스트를 가져오기 위해 필요한 파라미터 옵션을 설정해주는 함수.
	 */
	private OptionParams getOptionParams(SyncInfo dupSyncInfo) {
		// The folder switch sets a base list type, and the filter switch then overrides the list
		// type or adds flags. For example, `FOLDER_UNREAD` with `FILTER_MARK` yields `MARK` with
		// unread true, and `FOLDER_MY_NAME_DOMAIN` with `FILTER_ATTACHMENT` yields `ATTACH` with
		// domain true and `sortField` 9.
		OptionParams optionParams = new OptionParams();

		// 폴더 관련 처리
		int folderSN = dupSyncInfo.getFolderSN();
		switch (folderSN) {
			case FolderUtils.FOLDER_FLAGGED:
				optionParams.listType = MailListType.MARK;
				break;
			case FolderUtils.FOLDER_SENT_TO_ME:
				optionParams.listType = MailListType.SENT_TO_ME;
				break;
			case FolderUtils.FOLDER_UNREAD:
				optionParams.listType = MailListType.ALL;
				optionParams.unread = true;
				break;
			case FolderUtils.FOLDER_ATTCHMENT:
				optionParams.listType = MailListType.ATTACH;
				break;
			case FolderUtils.FOLDER_VIP:
				optionParams.listType = MailListType.VIP;
				break;
			case FolderUtils.FOLDER_MY_NAME_DOMAIN:
				optionParams.listType = MailListType.ALL;
				optionParams.domain = true;
				break;
			// The draft case leaves `listType` at whatever `OptionParams` starts with.
			case FolderUtils.FOLDER_DRAFT:
				// 폴더 3 은 listType 을 지정하지 않음
				break;
			default:
				optionParams.listType = MailListType.ALL;
				break;
		}

		// filter 관련 처리.
		switch (dupSyncInfo.getListFilter()) {
			case FILTER_UNREAD:
				optionParams.unread = true;
				break;
			case FILTER_MARK:
				optionParams.listType = MailListType.MARK;
				break;
			case FILTER_ATTACHMENT:
				optionParams.listType = MailListType.ATTACH;
				// `sortField` is set only when the folder step set `domain`, which happens only
				// for `FOLDER_MY_NAME_DOMAIN`.
				if (optionParams.domain) {
					optionParams.sortField = 9;
				}
				break;
			case FILTER_VIP:
				optionParams.listType = MailListType.VIP;
				break;
			default:
				break;
		}

		return optionParams;
	}

	/**
	 * SyncInfo 가 호출된 폴더와 필터에 따라, mail count 정보를 업데이트해 줌.
	 */
	private void updateFolderMailCountIfNeed(SyncInfo dupSyncInfo, int totalCount, int unreadCount) {
		// Virtual folders take the server counts only when no filter is active. Real folders take
		// them for every filter except VIP, so a VIP-filtered count never overwrites the folder
		// totals.
		if (FolderUtils.isVirtualFolder(dupSyncInfo.getFolderSN())) {
			switch (dupSyncInfo.getListFilter()) {
				case FILTER_NONE:
					updateFolderMailCountInternal(dupSyncInfo.getFolderSN(), totalCount, unreadCount);
					break;
				default:
					break;
			}
		} else {
			switch (dupSyncInfo.getListFilter()) {
				case FILTER_VIP:
					break;
				default:
					updateFolderMailCountInternal(dupSyncInfo.getFolderSN(), totalCount, unreadCount);
					break;
			}
		}
	}

	/**
	 * Writes total and unread together and logs what `updateFolderMailCount` returns.
	 */
	private void updateFolderMailCountInternal(int folderSN, int folderMailTotalCount, int folderMailUnreadCount) {
		NLog.d("MailSync", "[RESULT-FOLDER-UPDATE] : FolderSN : " + folderSN + " TotalCount : "
				+ folderMailTotalCount + " UnreadCount : " + folderMailUnreadCount + " Updated : "
				+ mailFolderLocalStore.updateFolderMailCount(new FolderMailCount(folderSN, folderMailTotalCount,
						folderMailUnreadCount)));
	}

	/**
	 * Updates only the unread count; the total in `FolderMailCount` is passed as 0 and
	 * `updateFolderUnreadMailCount` is called instead.
	 */
	private void updateFolderMailCountInternal(int folderSN, int folderMailUnreadCount) {
		NLog.d("MailSync", "[RESULT-FOLDER-UPDATE] : FolderSN : " + folderSN + " UnreadCount : "
				+ folderMailUnreadCount + " Updated : "
				+ mailFolderLocalStore.updateFolderUnreadMailCount(new FolderMailCount(folderSN, 0, folderMailUnreadCount)));
	}

}
