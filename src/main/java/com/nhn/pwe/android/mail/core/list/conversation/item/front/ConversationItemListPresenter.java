/*
 * Shows the mails of a single conversation thread inside one folder. Mails are loaded through the
 * conversation service and the resulting cursor goes to the attached container interface. Otto bus
 * events trigger mail or thread operations, and each ends by rescheduling a reload. The active
 * SyncInfo, built from folder, page size and thread id, ties requests to results, and load
 * callbacks carrying a different SyncInfo are dropped. Per-mail actions go through MailService;
 * per-thread actions go through ConversationService using the stored threadId. A sync-state
 * callback is registered lazily on the first load and unregistered on detach.
 */
package com.nhn.pwe.android.mail.core.list.conversation.item.front;

import android.database.Cursor;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateCallback;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.CallbackToastUtils;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.service.mail.FolderLoadTask;
import com.nhn.pwe.android.mail.core.common.service.mail.MailService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailServiceCallback;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderService;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.ConversationService;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.ConversationServiceCallback;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBasePresenter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListContainerInterface;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListService;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListServiceCallback;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.Set;

public class ConversationItemListPresenter extends MailListBasePresenter {

	/**
	 * Every loaded list cursor is passed to manageCursor under this same key.
	 */
	private static final String MANAGED_CURSOR_KEY_LIST = "cursorKeyConversationItemMailList";

	/**
	 * Guards mailSyncStateCallback so it is registered with conversationService at most once until
	 * it is unregistered again in detachContainerInterface.
	 */
	private boolean syncStateCallbackRegistered = false;

	private ConversationService conversationService;
	private MailListService mailListService;
	private MailService mailService;
	private MailFolderService folderService;

	/**
	 * Thread whose mails are listed; the thread-level read, move and delete handlers each send a
	 * set holding only this id, whatever the user selected.
	 */
	private String threadId;

	public ConversationItemListPresenter(Folder folder, int pageSize, String threadId, ConversationService conversationService,
			MailListService mailListService, MailService mailService, MailFolderService folderService) {
		// The thread sync info is the identity that every load callback and sync-mode callback is
		// compared against.
		super(folder, SyncInfo.createThreadSyncInfo(folder.getFolderSN(), pageSize, threadId));
		this.conversationService = conversationService;
		this.mailListService = mailListService;
		this.mailService = mailService;
		this.folderService = folderService;
		this.threadId = threadId;
	}

	@Override
	public void attachContainerInterface(Object arg) {
		// Only a MailListContainerInterface is accepted; any other argument throws
		// IllegalArgumentException, and so does null, because instanceof is false for null.
		if (arg instanceof MailListContainerInterface) {
			this.containerInterface = (MailListContainerInterface) arg;
		} else {
			throw new IllegalArgumentException(
					MailListBasePresenter.class.getCanonicalName() + " does not support the interface : " + arg);
		}
	}

	@Override
	public void detachContainerInterface() {
		// Unregistering first stops sync-mode changes from reaching the old container. The EMPTY
		// instance replaces it, not null, so callbacks that arrive later still have an object to
		// call.
		unregisterSyncStateCallbackIfNeed();
		this.containerInterface = MailListContainerInterface.EMPTY;
	}

	@Override
	public void onViewReady(boolean restored) {
		super.onViewReady(restored);
		containerInterface.onFolderChanged(this.getActiveFolder(), getActiveListFilter());
		// A restored view only reloads local data without cache; a fresh view loads and syncs,
		// with cache allowed.
		if (restored) {
			loadMailList(false);
		} else {
			loadAndSyncMailList(true);
		}
	}

	@Override
	public void onViewBroughtToForeground() {
		super.onViewBroughtToForeground();
		// Coming back to the foreground always resyncs the recent part of the thread list.
		resyncRecentMailList();
	}

	@Subscribe
	public void refreshMailList(MailListEvent.RefreshMailListEvent event) {
		scheduleTask(refreshMailListTask);
		if (event.refreshOptionMenu) {
			containerInterface.onOptionMenuRefresh();
		}
	}

	@Subscribe
	public void refreshMailListIfMatched(MailListEvent.RefreshIfMatchedEvent event) {
		if (event.isMatched(getActiveFolderSN())) {
			// The active sync info is reset before either path, so both the resync and the
			// scheduled local refresh start from the reset state.
			getActiveSyncInfo().reset();
			if (event.needResync) {
				resyncRecentMailList();
			} else {
				scheduleTask(refreshMailListTask);
			}
		}
	}

	@Subscribe
	public void folderDataChanged(FragmentsEvent.FolderDataChangedEvent event) {
		// Virtual folders refresh on any folder-data change; other folders refresh only when the
		// event lists the active folder serial.
		if (FolderUtils.isVirtualFolder(getActiveFolderSN()) || event.contains(getActiveFolderSN())) {
			scheduleTask(refreshMailListTask);
		}
	}

	@Subscribe
	public void syncFolderListComplete(MailFolderEvent.SyncFolderListCompleteEvent event) {
		// Only temporary folders are reloaded. ActiveFolderDataChanged is posted only when the
		// load succeeds and replaceActiveFolderIfEqual reports that it swapped the folder.
		if (getActiveFolder().isTempFolder()) {
			// Reload the temporary folder and swap it in when it matches the active one.
			new FolderLoadTask(getActiveFolderSN())
					.setOnTaskResultListener(new MailTask.OnTaskResultListener<Folder>() {

						@Override
						public void onTaskResult(int taskId, MailResultCode resultCode, Folder folder) {
							if (resultCode.isSuccess()) {
								if (replaceActiveFolderIfEqual(folder)) {
									postEvent(new FragmentsEvent.ActiveFolderDataChanged(getActiveFolder()));
								}
							}
						}
					}).executeTask();

		}
	}

	@Subscribe
	public void syncMailList(MailListEvent.SyncMailListEvent event) {
		// An explicit sync resets the sync info first, while loadMoreMailList keeps it and so
		// continues from the current sync state.
		getActiveSyncInfo().reset();
		loadAndSyncMailList(true);
	}

	@Subscribe
	public void loadMoreMailList(MailListEvent.LoadMoreMailListEvent event) {
		loadAndSyncMailList(true);
	}

	@Subscribe
	public void setReadStatus(MailEvent.ChangeReadStatusEvent event) {
		this.mailService.setReadStatusAndSync(event.checkedIdSet, event.changeToRead, true, true,
				mailServiceCallbackhandler);
	}

	@Subscribe
	public void setConversationReadStatus(ConversationItemEvent.ChangeThreadReadStatusEvent event) {
		// A one-element set is built because the conversation service works on sets of thread ids.
		Set<String> threadIds = new HashSet<>();
		threadIds.add(threadId);
		this.conversationService.setConversationGroupReadStatusAndSync(threadIds, event.changeToRead,
				conversationServiceCallback);
	}

	@Subscribe
	public void setFlaggedStatus(MailEvent.FlaggedMailListEvent event) {
		this.mailService.setFlaggedStatusAndSync(event.checkedIdSet, event.changeToFlagged, true,
				mailServiceCallbackhandler);
	}

	@Subscribe
	public void moveMails(MailEvent.MoveMailListEvent event) {
		// The continually flag selects moveMailAndSyncContinually; otherwise moveMailAndSync runs
		// with fixed boolean flags.
		if (event.continually) {
			this.mailService.moveMailAndSyncContinually(event.checkedMailSet, event.destFolder,
					mailServiceCallbackhandler);
		} else {
			this.mailService.moveMailAndSync(event.checkedMailSet, event.destFolder, true, false, true, false,
					mailServiceCallbackhandler);
		}
	}

	@Subscribe
	public void moveConversation(ConversationItemEvent.MoveThreadEvent event) {
		Set<String> threadIds = new HashSet<>();
		threadIds.add(threadId);
		this.conversationService.moveConversationGroupAndSync(threadIds, event.destFolder, false, false,
				conversationServiceCallback);
	}

	@Subscribe
	public void deleteMails(MailEvent.DeleteMailListEvent event) {
		// In a permanent-deletion folder the mails are deleted outright. Anywhere else, delete
		// moves them to FOLDER_TRASH and passes event.reversible through.
		if (FolderUtils.isPermanentDeletionFolder(getActiveFolderSN())) {
			this.mailService.deleteMailAndSync(event.checkedMailSet, getActiveFolderSN(), mailServiceCallbackhandler);
		} else {

			this.mailService.moveMailAndSync(event.checkedMailSet, FolderUtils.FOLDER_TRASH, true, event.reversible,
					true, true, mailServiceCallbackhandler);
		}
	}

	@Subscribe
	public void deleteConversation(ConversationItemEvent.DeleteThreadEvent event) {
		Set<String> threadIds = new HashSet<>();
		threadIds.add(threadId);
		// Thread delete reuses moveConversationGroupAndSync with the literal folder serial 4, and
		// passes true as the fourth argument where moveConversation passes false.
		this.conversationService.moveConversationGroupAndSync(threadIds, 4, false, true,
				conversationServiceCallback);
	}

	@Subscribe
	public void reportSpam(MailEvent.SpamReportEvent event) {
		this.mailService.reportSpamAndSync(event.checkedIDSet, SpamReportViewType.TYPE_LIST, event.changeToSpammed,
				true, true, mailServiceCallbackhandler);
	}

	@Subscribe
	public void resendPendingMails(MailListEvent.ResendingMailEvent event) {
		// Resending hands only the mail serial and the application context to MailSendService; no
		// callback comes back to this presenter.
		MailSendService.sendMail(getApplicationContext(), event.mailSN);
	}

	@Subscribe
	public void selectLandscapeMail(MailReadPageEvent.MailReadPageSelectedEvent event) {
		// The mail selected on the landscape read page is forwarded to the container, which can
		// then mark that row.
		containerInterface.onLandscapeMailReadDone(event.mailSN);
	}

	@Subscribe
	public void selectLandscapeMailLoaded(MailReadPageEvent.MailReadLandscapeMailLoadedEvent event) {
		// Once the landscape read page has loaded a mail, the list is reloaded so its row state
		// matches.
		scheduleTask(refreshMailListTask);
	}

	/**
	 * Per-mail callbacks first update the container. The read, flag, move and delete callbacks
	 * then post a MailReadPageEvent so an open read page sees the same change. Spam callbacks skip
	 * that event and show a toast instead. Each callback ends by scheduling a reload so the cursor
	 * reflects the local change.
	 */
	private MailServiceCallback mailServiceCallbackhandler = new MailServiceCallback() {

		@Override
		public void onLocalSetReadDone(int successType, Set<MailID> targetIds, boolean changeToRead) {
			containerInterface.onChangeReadStatusDone(targetIds, changeToRead);
			UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailStatusLocalChangedEvent(targetIds,
					MailReadPageEvent.MailUpdateField.READ_FIELD, changeToRead));
			scheduleTask(refreshMailListTask);
		}

		@Override
		public void onLocalFlagedDone(int successType, Set<MailID> targetIds, boolean changeToFlaged) {
			containerInterface.onFlagedDone(targetIds, changeToFlaged);
			UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailStatusLocalChangedEvent(targetIds,
					MailReadPageEvent.MailUpdateField.STAR_FIELD, changeToFlaged));
			scheduleTask(refreshMailListTask);
		}

		@Override
		public void onLocalMoveDone(int successType, Set<MailID> targetIds, int destFolderSN) {
			containerInterface.onMoveDone(targetIds, destFolderSN);
			UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalMovedEvent(targetIds, destFolderSN));

			// The toast count is the size of the target set; moving three selected mails passes 3.
			CallbackToastUtils.showMoveDoneToast(getBoundActivity(), successType, targetIds.size(), destFolderSN);
			scheduleTask(refreshMailListTask);
		}

		@Override
		public void onLocalDeletedDone(int successType, Set<MailID> targetIds) {
			containerInterface.onDeletedDone(targetIds);
			UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalDeletedEvent(targetIds));

			// The active folder serial, not a destination, is passed so the toast can match the
			// folder the mails were deleted from.
			CallbackToastUtils.showDeleteDoneToast(getBoundActivity(), successType, getActiveFolderSN(),
					targetIds.size());
			scheduleTask(refreshMailListTask);
		}

		@Override
		public void onLocalSpamReportedDone(int successType, Set<MailID> targetIds, Set<MailID> spamAutoDeleted) {
			containerInterface.onReportSpamDone(targetIds);
			CallbackToastUtils.showReportSpamDoneToast(getBoundActivity(), successType, targetIds.size());
			scheduleTask(refreshMailListTask);
		}

		@Override
		public void onLocalSpamCanceledDone(int successType, Set<MailID> targetIds, Set<MailID> spamAutoDeleted) {
			containerInterface.onCancelSpamDone(targetIds);
			CallbackToastUtils.showCancelSpamDoneToast(getBoundActivity(), successType, targetIds.size());
			scheduleTask(refreshMailListTask);
		}

	};

	private MailListServiceCallback mailListServiceCallbackHandler = new MailListServiceCallback() {

		@Override
		public void onConversationMailListLoaded(Cursor cursor, com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo syncInfo,
				int totalMailCount, boolean partiallyLoaded, boolean remotelySynced) {

			// Results for a sync info that is no longer active are ignored. Their cursor is closed
			// here because it never reaches manageCursor, so nothing else would release it.
			if (getActiveSyncInfo().notEquals(syncInfo)) {
				NLog.i("MailSync", "Ignore mail loaded callback. current active folder is " + getActiveFolderSN()
						+ " callback folder is " + syncInfo.getFolderSN(), new Object[0]);
				if (cursor != null) {
					cursor.close();
				}
				return;
			}

			// The returned sync info becomes the active one, so the next load, sync or load-more
			// call continues from its state.
			ConversationItemListPresenter.this.setActiveSyncInfo(syncInfo);
			containerInterface.onMailListLoaded(cursor, syncInfo, getActiveFolderName(), totalMailCount,
					partiallyLoaded, remotelySynced);
			// The container receives the cursor before it is registered for management under the
			// shared key.
			manageCursor(MANAGED_CURSOR_KEY_LIST, cursor);
			// The "no mails" toast needs a complete load, nothing left to sync, and a finished
			// remote sync; a partial load, or a list not yet synced remotely, shows nothing.
			if (!partiallyLoaded && syncInfo.hasNoMailToSync() && syncInfo.isRemotelySynced()) {
				showToast(R.string.maillist_load_no_mails, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onConversationMailListLoadFailed(MailResultCode resultCode, SyncInfo syncInfo) {
			// A failure for a stale sync info is only logged and ignored.
			if (getActiveSyncInfo().notEquals(syncInfo)) {
				NLog.i("MailSync", "Ignore mail loaded callback. current active folder is " + getActiveFolderSN()
						+ " callback folder is " + syncInfo.getFolderSN(), new Object[0]);
				return;
			}
		}
	};

	/**
	 * Thread callbacks all schedule a reload. Move, delete and spam also show a toast, passing
	 * taskId where the per-mail callbacks pass successType, along with the mail count the service
	 * reports.
	 */
	private ConversationServiceCallback conversationServiceCallback = new ConversationServiceCallback() {
		@Override
		public void onConversationSetReadStatusDone(int taskId, Set<String> targetThreadIds, boolean changeToRead,
				int totalMailCount) {
			scheduleTask(refreshMailListTask);
		}

		@Override
		public void onConversationSetFlaggedStatusDone(int taskId, Set<String> targetThreadIds,
				boolean changeToFlagged, int totalMailCount) {
			scheduleTask(refreshMailListTask);
		}

		@Override
		public void onConversationMoveDone(int taskId, Set<String> targetThreadIds, int destFolderSN, int mailCount) {
			scheduleTask(refreshMailListTask);
			CallbackToastUtils.showMoveDoneToast(getBoundActivity(), taskId, mailCount, destFolderSN);
		}

		@Override
		public void onConversationDeletedDone(int taskId, Set<String> targetThreadIds, int mailCount) {
			scheduleTask(refreshMailListTask);
			CallbackToastUtils.showDeleteDoneToast(getBoundActivity(), taskId, getActiveFolderSN(), mailCount);
		}

		@Override
		public void onConversationReportSpamDone(int taskId, Set<String> targetThreadIds, int mailCount) {
			scheduleTask(refreshMailListTask);
			CallbackToastUtils.showReportSpamDoneToast(getBoundActivity(), taskId, mailCount);
		}
	};

	private MailSyncStateCallback mailSyncStateCallback = new MailSyncStateCallback() {

		@Override
		public void onSyncModeChanged(SyncInfo syncInfo, MailSyncStateManager.SyncMode newSyncMode) {
			// Mode changes for other sync infos, such as another thread or folder, are not
			// forwarded.
			if (getActiveSyncInfo().equals(syncInfo)) {
				containerInterface.onSyncModeChanged(newSyncMode);
			}
		}
	};

	/**
	 * A single shared runnable handles refreshes, so every scheduleTask call for a refresh reloads
	 * local data without cache.
	 */
	private Runnable refreshMailListTask = new Runnable() {

		@Override
		public void run() {
			loadMailList(false);
		}
	};

	/**
	 * Each load method registers the sync-state callback first, so mode changes during the load
	 * reach the container. It then passes the current active sync info and the same handler, whose
	 * equality check drops stale results.
	 */
	protected void loadMailList(boolean useCache) {
		registerSyncStateCallbackIfNeed();
		conversationService.loadConversationMailList(getActiveSyncInfo(), useCache, mailListServiceCallbackHandler);
	}

	protected void loadAndSyncMailList(boolean useCache) {
		registerSyncStateCallbackIfNeed();
		conversationService
				.loadAndSyncConversationMailList(getActiveSyncInfo(), useCache, mailListServiceCallbackHandler);
	}

	protected void resyncRecentMailList() {
		registerSyncStateCallbackIfNeed();
		conversationService.resyncRecentConversationMailList(getActiveSyncInfo(), mailListServiceCallbackHandler);
	}

	/**
	 * This is called on every load, but the flag keeps the callback from being registered twice.
	 */
	private void registerSyncStateCallbackIfNeed() {
		if (syncStateCallbackRegistered) {
			return;
		}
		conversationService.registerSyncStateCallback(mailSyncStateCallback);
		syncStateCallbackRegistered = true;
	}

	private void unregisterSyncStateCallbackIfNeed() {
		// This returns early when nothing is registered, so a detach without any earlier load
		// never calls unregisterSyncStateCallback.
		if (!syncStateCallbackRegistered) {
			return;
		}

		conversationService.unregisterSyncStateCallback(mailSyncStateCallback);
		syncStateCallbackRegistered = false;
	}
}
