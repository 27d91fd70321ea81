/*
 * Loads the read-status list through ReadStatusService for one SyncInfo and pushes results and
 * sync mode changes to the attached container. Bus events posted by the container drive syncing,
 * load-more and flagging. Every load path first registers mailSyncStateCallback if it is not
 * already registered, and detaching unregisters it and swaps the container for EMPTY.
 * activeSyncInfo starts as tracking folder, time order, no filter; each successful load replaces
 * it, it survives saved state, and an explicit sync resets it.
 */
package com.nhn.pwe.android.mail.core.list.receipt.group.front;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateCallback;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.service.mail.MailService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailServiceCallback;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.receipt.item.service.ReadStatusService;
import com.nhn.pwe.android.mail.core.list.receipt.item.service.ReadStatusServiceCallback;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;
import com.squareup.otto.Subscribe;

import java.util.Set;

public class ReadStatusListPresenter extends BasePresenter {

	private static final String MANAGED_CURSOR_KEY_READSTATUSLIST = "cursorKeyReadStatusList";

	private static final String BUNDLE_KEY_ACTIVE_SYNC_INFO = "activeSyncInfo";

	/**
	 * Starts as EMPTY, so service callbacks arriving before attach or after detach do nothing.
	 */
	private ReadStatusListContainerInterface containerInterface = ReadStatusListContainerInterface.EMPTY;
	private ReadStatusService readStatusService;
	private MailService mailService;

	/**
	 * Keeps registration with the service to at most once until the callback is unregistered on
	 * detach.
	 */
	private boolean syncStateCallbackRegistered = false;

	private SyncInfo activeSyncInfo;
	/**
	 * True only from a state recovery that found saved sync info until the next load result,
	 * success or failure, clears it.
	 */
	private boolean recoveredOpening = false;
	private StatsService statsService;

	private ReadStatusServiceCallback callbackHandler = new ReadStatusServiceCallback() {

		@Override
		public void onReadStatusListLoaded(Cursor readStatusListCursor, SyncInfo activeInfo, boolean needToSync) {
			try {
				// Stored first so that later loads and the sync mode filter use the service's
				// current info.
				activeSyncInfo = activeInfo;

				containerInterface.onReadStatusListLoaded(readStatusListCursor, needToSync);
				// The cursor goes to the container before it is registered under the
				// managed-cursor key.
				manageCursor(MANAGED_CURSOR_KEY_READSTATUSLIST, readStatusListCursor);

				// The "no mails" toast needs all three: no sync pending, nothing to sync, and not
				// the first load after recovery. After a rotation the first empty result shows no
				// toast, while an empty result after a later pull-to-refresh shows it.
				if (needToSync == false) {

					if (activeInfo.hasNoMailToSync()) {
						if (recoveredOpening == false) {
							showToast(R.string.maillist_load_no_mails, Toast.LENGTH_SHORT);
						}
					}
				}

			} finally {
				// Cleared in finally so that a throwing container cannot leave the flag set for
				// later loads.
				recoveredOpening = false;
			}
		}

		@Override
		public void onReadStatusListLoadFailed(MailResultCode resultCode, SyncInfo activeInfo) {
			try {
				containerInterface.onReadStatusListLoadingFailed(resultCode);
			} finally {
				recoveredOpening = false;
			}
		}

	};

	private MailSyncStateCallback mailSyncStateCallback = new MailSyncStateCallback() {

		@Override
		public void onSyncModeChanged(SyncInfo syncInfo, MailSyncStateManager.SyncMode currentSyncMode) {
			// Changes for any other SyncInfo, compared with equals, are ignored.
			if (activeSyncInfo.equals(syncInfo) == false) {
				return;
			}

			containerInterface.onSyncModeChanged(currentSyncMode);
		}
	};

	private MailServiceCallback mailServiceCallbackhandler = new MailServiceCallback() {

		@Override
		public void onLocalFlagedDone(int mailBoxSN, Set<MailID> mailIDSet, boolean isFlagedMails) {
			// The container does nothing with this result.
			containerInterface.onFlagedDone(mailIDSet, isFlagedMails);

			//접수확인 상세보기와 즐겨찾기 동기화하기
			UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailStatusLocalChangedEvent(mailIDSet, MailReadPageEvent.MailUpdateField.STAR_FIELD, isFlagedMails));
			// Reloads the list from local data after the change; the same task is used for folder
			// data changes.
			scheduleTask(refreshMailListTask);			
		}
	};

	private Runnable refreshMailListTask = new Runnable() {

		@Override
		public void run() {
			// Local load only, with no sync.
			loadReadStatusListInternal(false);
		}
	};

	public ReadStatusListPresenter(ReadStatusService readStatusService, MailService mailService, StatsService statsService) {
		this.readStatusService = readStatusService;
		this.mailService = mailService;
		this.statsService = statsService;

		// Default sync info for the list, used until saved state or a load result replaces it.
		this.activeSyncInfo = SyncInfo.createMailSyncInfo(FolderUtils.FOLDER_TRACKING, ListType.MODE_TIME, ListFilter.FILTER_NONE);

	}

	@Override
	public void onViewReady(boolean viewRecreated) {
		super.onViewReady(viewRecreated);

		// A recreated view reloads locally only; a first creation loads and also syncs, with
		// delayedSync set.
		if (viewRecreated) {
			loadReadStatusListInternal(false);
		} else {
			loadAndSyncReadStatusListInternal(true);
		}
	}

	@Override
	public void onViewBroughtToForeground() {
		super.onViewBroughtToForeground();
		// Each return to the foreground asks the service to resync the recent part of the list.
		resyncRecentReadSatusListInternal();
	}

	@Override
	protected void onSaveState(Bundle outState) {
		outState.putParcelable(BUNDLE_KEY_ACTIVE_SYNC_INFO, activeSyncInfo);

		super.onSaveState(outState);
	}

	@Override
	protected void onRecoverState(Bundle savedState) {
		super.onRecoverState(savedState);

		if (savedState.containsKey(BUNDLE_KEY_ACTIVE_SYNC_INFO)) {
			activeSyncInfo = (SyncInfo) savedState.getParcelable(BUNDLE_KEY_ACTIVE_SYNC_INFO);
			// Marks the next load as a recovered opening so it shows no empty-list toast.
			recoveredOpening = true;
		}
	}

	@Subscribe
	public void changeDisplayOption(FragmentsEvent.DisplayOptionChangedEvent displayOptionChangedEvent) {
		// Only reacts to other folders, posting that the folder is not suitable; for the tracking
		// folder the event has no effect.
		if (displayOptionChangedEvent.folder.getFolderSN() != FolderUtils.FOLDER_TRACKING) {
			postEvent(new FragmentsEvent.NotAppropriateFolderEvent(displayOptionChangedEvent.folder));
			return;
		}
	}

	@Subscribe
	public void folderDataChanged(FragmentsEvent.FolderDataChangedEvent dataChangedEvent) {
		scheduleTask(refreshMailListTask);
	}

	@Subscribe
	public void loadAndSyncReadStatusList(ReadStatusListEvent.LoadAndSyncReadStatusListEvent loadAndSyncReadStatusListEvent) {
		loadAndSyncReadStatusListInternal(true);
	}

	@Subscribe
	public void syncReadStatusList(ReadStatusListEvent.SyncReadStatusListEvent syncReadStatusListEvent) {
		registerSyncStateCallbackIfNeed();
		// The sync info is reset before loading; load-more below makes the same service call
		// without resetting it.
		activeSyncInfo.reset();
		loadAndSyncReadStatusListInternal(true);
	}

	@Subscribe
	public void loadMoreReadStatusList(ReadStatusListEvent.LoadMoreReadStatusListEvent loadMoreReadStatusListEvent) {
		loadAndSyncReadStatusListInternal(true);
	}

	@Subscribe
	public void setFlaggedStatus(MailEvent.FlaggedMailListEvent flaggedMailListEvent) {
		// 즐겨찾기 상태 변경
		mailService.setFlaggedStatusAndSync(flaggedMailListEvent.checkedIdSet, flaggedMailListEvent.changeToFlagged, true,
				mailServiceCallbackhandler);
		// Each flag request also sends a stats click.
		statsService.sendNclicks("lsm.star");
	}

	private void loadAndSyncReadStatusListInternal(boolean delayedSync) {
		registerSyncStateCallbackIfNeed();
		readStatusService.loadAndSyncReadStatusList(activeSyncInfo, delayedSync, callbackHandler);
	}

	private void loadReadStatusListInternal(boolean delayedSync) {
		registerSyncStateCallbackIfNeed();
		readStatusService.loadReadStatusList(activeSyncInfo, delayedSync, callbackHandler);
	}

	private void resyncRecentReadSatusListInternal() {
		registerSyncStateCallbackIfNeed();
		readStatusService.resyncRecentReadStatusList(activeSyncInfo, callbackHandler);
	}

	@Override
	public void onViewDestroying() {
		// A null cursor makes the container drop its adapter cursor before the base class tears
		// down.
		containerInterface.onReadStatusListLoaded(null, false);
		super.onViewDestroying();
	}

	@Override
	public void attachContainerInterface(Object containerInterface) {
		// Any other type, and null, is rejected with IllegalArgumentException.
		if ((containerInterface instanceof ReadStatusListContainerInterface) == false) {
			throw new IllegalArgumentException(ReadStatusListPresenter.class.getCanonicalName()
					+ " does not support the interface : " + containerInterface);
		}

		this.containerInterface = (ReadStatusListContainerInterface) containerInterface;
	}

	@Override
	public void detachContainerInterface() {
		// Unregistered before the container is swapped for EMPTY, so no sync mode change reaches
		// the old view.
		unregisterSyncStateCallbackIfNeed();

		containerInterface = ReadStatusListContainerInterface.EMPTY;
	}

	private void registerSyncStateCallbackIfNeed() {
		if (syncStateCallbackRegistered) {
			return;
		}

		readStatusService.registerSyncStateCallback(mailSyncStateCallback);
		syncStateCallbackRegistered = true;
	}

	private void unregisterSyncStateCallbackIfNeed() {
		if (syncStateCallbackRegistered == false) {
			return;
		}

		readStatusService.unregisterSyncStateCallback(mailSyncStateCallback);
		syncStateCallbackRegistered = false;
	}

}
