/*
 * Applies mail actions (read, flag, move, delete, spam) in two steps: a local task updates the
 * stored mail and its counters, and only when that succeeds does a remote task send the same
 * change to the server. Each public set-based method wraps the caller's callback in an anonymous
 * callback. That wrapper forwards the local result and then starts the remote step, so the caller
 * gets a local event before any remote event. Remote tasks need network and storage preconditions.
 * Except for delete, a successful remote task clears the matching pending status for the IDs in
 * the background listener. The continual move runs the other way round, remote first and then
 * local.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker.MailTaskPrecondition;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.model.PendingStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.pending.PendingLocalStore;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater.ConversationCountUpdaterFactory;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.sender.group.service.SenderCountUpdaterForItems;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;

import java.util.HashSet;
import java.util.Set;

/**
 * Each request builds its own tasks, count updaters and listeners. The only fields are the stores
 * supplied at construction, and they are shared by every request.
 */
public class MailService {
	private static final String TAG = "MailService";

	/**
	 * The remote store is used only by the sync tasks. The pending store is written only from
	 * remote success listeners, and the local stores feed the local tasks and their count
	 * updaters.
	 */
	private MailListLocalStore mailListLocalStore;
	private MailListRemoteStore mailListRemoteStore;
	private MailFolderLocalStore mailFolderLocalStore;
	private ConversationLocalStore conversationLocalStore;
	private SenderListLocalStore senderListLocalStore;
	private PendingLocalStore pendingLocalStore;

	/**
	 * The stores are kept exactly as given. No null checks are made here, so a missing store is
	 * not noticed at construction.
	 */
	public MailService(MailListLocalStore mailListLocalStore, MailListRemoteStore mailListRemoteStore,
			MailFolderLocalStore mailFolderLocalStore, ConversationLocalStore conversationLocalStore,
			SenderListLocalStore senderListLocalStore, PendingLocalStore pendingLocalStore) {
		this.mailListLocalStore = mailListLocalStore;
		this.mailListRemoteStore = mailListRemoteStore;
		this.mailFolderLocalStore = mailFolderLocalStore;
		this.conversationLocalStore = conversationLocalStore;
		this.senderListLocalStore = senderListLocalStore;
		this.pendingLocalStore = pendingLocalStore;
	}

	/**
	 * Wraps the single ID in a new one-element set so that the set-based overload is the only real
	 * path. That one set instance then reaches the local task, the remote task and every callback.
	 */
	public void setReadStatusAndSync(MailID mailID, boolean changeToRead, boolean manual, boolean isAll,
			MailServiceCallback callback) {
		Set<MailID> checkedIdSet = new HashSet<MailID>();
		checkedIdSet.add(mailID);
		setReadStatusAndSync(checkedIdSet, changeToRead, manual, isAll, callback);
	}

	/**
	 * The manual and isAll flags affect only the local step. If the local step fails, the caller
	 * gets onLocalSetReadFailed and nothing is sent to the server.
	 */
	public void setReadStatusAndSync(final Set<MailID> checkedIdSet, final boolean changeToRead, boolean manual,
			boolean isAll, final MailServiceCallback callback) {

		setLocalReadStatus(checkedIdSet, changeToRead, manual, isAll, new MailServiceCallback() {

			@Override
			public void onLocalSetReadDone(int requestId, Set<MailID> mailIdSet, boolean changedToRead) {
				callback.onLocalSetReadDone(requestId, mailIdSet, changedToRead);
				// The remote step starts only after the caller has heard of the local success. It
				// reuses the same set, and the read value comes back from setLocalReadStatus
				// unchanged.
				setRemoteReadStatus(checkedIdSet, changedToRead, callback);
			}

			@Override
			public void onLocalSetReadFailed(int requestId, MailResultCode resultCode, Set<MailID> mailIdSet,
					boolean changedToRead) {
				callback.onLocalSetReadFailed(requestId, resultCode, mailIdSet, changedToRead);
			}

		});

	}

	/**
	 * Same wrapping as the read overload. Flagging has no isAll argument because its local step
	 * uses no conversation updater.
	 */
	public void setFlaggedStatusAndSync(MailID mailID, boolean changeToFlagged, boolean manual,
			MailServiceCallback callback) {
		Set<MailID> checkedIdSet = new HashSet<MailID>();
		checkedIdSet.add(mailID);
		setFlaggedStatusAndSync(checkedIdSet, changeToFlagged, manual, callback);
	}

	/**
	 * A local flag failure is forwarded to the caller and stops there. Only a local success leads
	 * to setRemoteFlaggedStatus.
	 */
	public void setFlaggedStatusAndSync(final Set<MailID> checkedIdSet, final boolean changeToFlagged,
			boolean manual, final MailServiceCallback callback) {

		setLocalFlaggedStatus(checkedIdSet, changeToFlagged, manual, new MailServiceCallback() {
			@Override
			public void onLocalFlagedDone(int requestId, Set<MailID> mailSet, boolean changedToFlagged) {
				callback.onLocalFlagedDone(requestId, mailSet, changedToFlagged);
				setRemoteFlaggedStatus(checkedIdSet, changedToFlagged, callback);
			}

			@Override
			public void onLocalFlaggedFailed(int requestId, MailResultCode resultCode, Set<MailID> mailSet,
					boolean changedToFlagged) {
				callback.onLocalFlaggedFailed(requestId, resultCode, mailSet, changedToFlagged);
			}
		});

	}

	/**
	 * The single ID is wrapped in a set and every flag is passed through to the set-based
	 * overload.
	 */
	public void moveMailAndSync(MailID mailSN, int newFolderSN, boolean manual, boolean reversible, boolean isAll, boolean isDelete,
			MailServiceCallback callback) {
		Set<MailID> mailIds = new HashSet<MailID>();
		mailIds.add(mailSN);
		moveMailAndSync(mailIds, newFolderSN, manual, reversible, isAll, isDelete, callback);
	}

	/**
	 * The local move always runs with isContinual false, so the reversible flag is applied to the
	 * task. isDelete changes only which caller callbacks report the local result.
	 */
	public void moveMailAndSync(final Set<MailID> checkedMailSet, final int destinationFolderSN, boolean manual,
			boolean reversible, boolean isAll, final boolean isDelete, final MailServiceCallback callback) {

		moveLocalMail(checkedMailSet, destinationFolderSN, false, manual, reversible, isAll, new MailServiceCallback() {
			@Override
			public void onLocalMoveDone(int requestId, Set<MailID> checkedMailSet, int destinationFolderSN) {
				// With isDelete set, a move is reported to the caller as a deletion
				// (onLocalDeletedDone / onLocalDeleteFailed) and the destination folder is dropped
				// from the event. Without it, the move callbacks are used.
				if(isDelete) {
					callback.onLocalDeletedDone(requestId, checkedMailSet);
				} else {
					callback.onLocalMoveDone(requestId, checkedMailSet, destinationFolderSN);
				}
				// The remote result always arrives as onRemoteMoveDone or onRemoteMoveFailed, even
				// when isDelete made the local result look like a delete. The set used here is the
				// one handed back by moveLocalMail, which is the caller's set.
				moveRemoteMail(checkedMailSet, destinationFolderSN, false, callback);
			}

			@Override
			public void onLocalMoveFailed(int requestId, MailResultCode resultCode, Set<MailID> checkedMailSet, 
					int destinationFolderSN) {
				if(isDelete) {
					callback.onLocalDeleteFailed(requestId, resultCode, checkedMailSet);
				} else {
					callback.onLocalMoveFailed(requestId, resultCode, checkedMailSet, destinationFolderSN);
				}
			}
		});
	}

	/**
	 * Single-ID form of the remote-first move.
	 */
	public void moveMailAndSyncContinually(MailID mailID, int destinationFolderSN, final MailServiceCallback callback) {
		Set<MailID> checkedMailSet = new HashSet<MailID>();
		checkedMailSet.add(mailID);
		moveMailAndSyncContinually(checkedMailSet, destinationFolderSN, callback);
	}

	/**
	 * The server is asked first. The local store is changed only after the server accepts the
	 * move, so a remote failure leaves local data as it was.
	 */
	public void moveMailAndSyncContinually(final Set<MailID> checkedMailSet, final int destinationFolderSN, final MailServiceCallback callback) {

		moveRemoteMail(checkedMailSet, destinationFolderSN, true, new MailServiceCallback() {

			@Override
			public void onRemoteMoveDone(int requestId, Set<MailID> checkedMailSet, int destinationFolderSN,
					boolean isContinual) {
				// A remote success is not forwarded to the caller. Instead the local move runs
				// with isContinual true, manual false and isAll false, and it reports straight to
				// the caller's callback. Because isContinual is true, the reversible flag passed
				// here is never applied.
				moveLocalMail(checkedMailSet, destinationFolderSN, true, false, false, false, callback);
			}

			@Override
			public void onRemoteMoveFailed(int requestId, MailResultCode resultCode, Set<MailID> checkedMailSet, int destinationFolderSN,
					boolean isContinual) {
				// A remote failure is reported as onLocalMoveFailed with the remote result code.
				// In this mode the caller therefore sees a single local-move event whether the
				// move succeeds or fails.
				callback.onLocalMoveFailed(requestId, resultCode, checkedMailSet, destinationFolderSN);
			}
		});
	}

	/**
	 * Single-ID form of delete; currentFolderSN is passed through unchanged.
	 */
	public void deleteMailAndSync(MailID mailID, int currentFolderSN, MailServiceCallback callback) {
		Set<MailID> checkedMailSNSet = new HashSet<MailID>();
		checkedMailSNSet.add(mailID);
		deleteMailAndSync(checkedMailSNSet, currentFolderSN, callback);
	}

	/**
	 * A local delete failure ends the request. After a local success, currentFolderSN is used by
	 * the remote task, while the local step only logs it.
	 */
	public void deleteMailAndSync(final Set<MailID> checkedMailSNSet, final int currentFolderSN,
			final MailServiceCallback callback) {
		deleteLocalMail(checkedMailSNSet, currentFolderSN, new MailServiceCallback() {
			@Override
			public void onLocalDeletedDone(int requestId, Set<MailID> mailIdSet) {
				callback.onLocalDeletedDone(requestId, mailIdSet);
				deleteRemoteMail(checkedMailSNSet, currentFolderSN, callback);
			}

			@Override
			public void onLocalDeleteFailed(int requestId, MailResultCode resultCode, Set<MailID> mailIdSet) {
				callback.onLocalDeleteFailed(requestId, resultCode, mailIdSet);
			}
		});

	}

	/**
	 * There is no single-ID overload for spam. Both a report and a cancel follow the same
	 * local-then-remote chain, and changeToSpammed decides which pair of callbacks fires.
	 */
	public void reportSpamAndSync(final Set<MailID> checkedIDSet, final SpamReportViewType spamReportViewType,
			final boolean changeToSpammed, boolean manual, boolean isAll, final MailServiceCallback callback) {
		reportLocalSpam(checkedIDSet, changeToSpammed, manual, isAll, new MailServiceCallback() {

			@Override
			public void onLocalSpamReportedDone(int requestId, Set<MailID> mailIdSet, Set<MailID> excludedIds) {
				callback.onLocalSpamReportedDone(requestId, mailIdSet, excludedIds);
				// excludedIds is the set that reportLocalSpam created empty and gave to the local
				// task. Whatever that task left in it is reported to the caller and passed on to
				// the remote task.
				reportRemoteSpam(checkedIDSet, excludedIds, spamReportViewType, changeToSpammed, callback);
			}

			@Override
			public void onLocalSpamReportFailed(int requestId, MailResultCode code, Set<MailID> mailIdSet) {
				callback.onLocalSpamReportFailed(requestId, code, mailIdSet);
			}

			@Override
			public void onLocalSpamCanceledDone(int requestId, Set<MailID> mailIdSet, Set<MailID> excludedIds) {
				callback.onLocalSpamCanceledDone(requestId, mailIdSet, excludedIds);
				// A cancel follows the same remote path as a report. reportRemoteSpam tells the
				// two apart only by changeToSpammed.
				reportRemoteSpam(checkedIDSet, excludedIds, spamReportViewType, changeToSpammed, callback);
			}

			@Override
			public void onLocalSpamCancelFailed(int requestId, MailResultCode code, Set<MailID> mailIdSet) {
				callback.onLocalSpamCancelFailed(requestId, code, mailIdSet);
			}
		});
	}

	/**
	 * Three counters are built from the checked IDs before the task runs: folder counts,
	 * conversation counts chosen by isAll, and sender counts. They are handed to
	 * ChangeReadMailStatusTask together with the local store.
	 */
	private void setLocalReadStatus(final Set<MailID> checkedIdSet, final boolean changeToRead, final boolean manual,
			boolean isAll, final MailServiceCallback callback) {
		// The manual flag is logged under the label Pending.
		NLog.d("MailSync", "[REQ-LOCAL-SETREAD] : Read : " + changeToRead + " Pending : " + manual + " ConverSationItem : " + isAll + " Count : " + checkedIdSet.size());

		FolderCountUpdater countUpdater = FolderCountUpdater.createIncluding(mailListLocalStore, mailFolderLocalStore, checkedIdSet);

		// With isAll true, the updater works on conversation items. With isAll false, it works on
		// individual mails. See getConversationCountUpdater.
		MailCountUpdatable conversationCountUpdater = getConversationCountUpdater(isAll, checkedIdSet);
		final SenderCountUpdaterForItems senderCountUpdater = new SenderCountUpdaterForItems(checkedIdSet, senderListLocalStore, mailListLocalStore);

		ChangeReadMailStatusTask task = new ChangeReadMailStatusTask(checkedIdSet, changeToRead, manual,
				mailListLocalStore, countUpdater, conversationCountUpdater, senderCountUpdater);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Boolean>() {
			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Boolean task) {
				// Only the result code decides success; the Boolean task value is ignored. The
				// callback receives the requested read value, not one read back from the store.
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-LOCAL-SETREAD] : " + "SUCCESS");
					callback.onLocalSetReadDone(requestId, checkedIdSet, changeToRead);
				} else {
					NLog.d("MailSync", "[RES-LOCAL-SETREAD] : " + "FAILED" + " : " + resultCode);
					callback.onLocalSetReadFailed(requestId, resultCode, checkedIdSet, changeToRead);
				}
			}

		});
		task.executeTask();
	}

	/**
	 * Builds the remote read sync from the remote store, the folder store, the IDs and the target
	 * value. The task is gated on network and storage, and the pending status is cleared only
	 * after the server accepts the change.
	 */
	private void setRemoteReadStatus(final Set<MailID> checkedIdSet, final boolean changeToRead,
			final MailServiceCallback callback) {
		NLog.d("MailSync", "[REQ-REMOTE-SETREAD] : Read : " + changeToRead + " Count : " + checkedIdSet.size());
		SyncReadMailStatusTask task = new SyncReadMailStatusTask(mailListRemoteStore, mailFolderLocalStore, checkedIdSet, changeToRead);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_NETWORK);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_STORAGE);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Void>() {

			@Override
			public void onTaskResultInBackground(int requestId, MailResultCode resultCode, Void task) {
				// Runs in the background listener, before or apart from the result listener. Only
				// a success clears PENDING_READ_STATUS for these IDs, so a failure leaves the
				// pending status as it was.
				if (resultCode.isSuccess()) {
					int rowAffected = pendingLocalStore.updatePendingListStatus(checkedIdSet,
							PendingStatusUtil.PENDING_READ_STATUS, false);
					// rowAffected is the count returned by the pending store, and it is only
					// logged.
					NLog.d("MailSync", "[REQ-REMOTE-SETREAD] : " + "TurnOff pending" + " : rowAffected : " + rowAffected);
				}
			}

			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Void task) {
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-REMOTE-SETREAD] : " + "SUCCESS");
					callback.onRemoteSetReadDone(requestId, checkedIdSet, changeToRead);
				} else {
					NLog.d("MailSync", "[RES-REMOTE-SETREAD] : " + "FAILED" + " : " + resultCode);
					callback.onRemoteSetReadFailed(requestId, resultCode, checkedIdSet, changeToRead);
				}
			}
		});
		task.executeTask();
	}

	/**
	 * Unlike read, move and spam, the folder counter here is built from the fixed value -3 and the
	 * two stores, not from the checked IDs. No conversation or sender counter is created.
	 */
	private void setLocalFlaggedStatus(final Set<MailID> checkedIdSet, final boolean changeToFlagged,
			final boolean manual, final MailServiceCallback callback) {
		NLog.d("MailSync", "[REQ-LOCAL-SETFLAG] : Flagged : " + changeToFlagged + " Pending : " + manual + " Count : "
				+ checkedIdSet.size());
		FolderCountUpdater countUpdater = FolderCountUpdater.createIncluding(-3,
				mailListLocalStore, mailFolderLocalStore);
		ChangeFlagMailStatusTask task = new ChangeFlagMailStatusTask(mailListLocalStore, checkedIdSet,
				changeToFlagged, manual, countUpdater);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Boolean>() {
			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Boolean task) {
				// As in the other local steps, only the result code matters; the callback echoes
				// the requested flag value.
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-LOCAL-SETFLAG] : " + "SUCCESS");
					callback.onLocalFlagedDone(requestId, checkedIdSet, changeToFlagged);
				} else {
					NLog.d("MailSync", "[RES-LOCAL-SETFLAG] : " + "FAILED" + " : " + resultCode);
					callback.onLocalFlaggedFailed(requestId, resultCode, checkedIdSet, changeToFlagged);
				}
			}
		});
		task.executeTask();
	}

	/**
	 * Same shape as setRemoteReadStatus, but it clears PENDING_FALGGED_STATUS and does not log the
	 * affected row count.
	 */
	private void setRemoteFlaggedStatus(final Set<MailID> checkedIdSet, final boolean changeToFlagged,
			final MailServiceCallback callback) {
		NLog.d("MailSync", "[REQ-REMOTE-SETFLAG] : Flagged : " + changeToFlagged + " Count : " + checkedIdSet.size());
		SyncFlagMailStatusTask task = new SyncFlagMailStatusTask(mailListRemoteStore, mailFolderLocalStore,
				checkedIdSet, changeToFlagged);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_NETWORK);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_STORAGE);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Void>() {

			@Override
			public void onTaskResultInBackground(int requestId, MailResultCode resultCode, Void task) {
				// The pending flag state is cleared only when the server call succeeds.
				if (resultCode.isSuccess()) {
					pendingLocalStore.updatePendingListStatus(checkedIdSet, PendingStatusUtil.PENDING_FALGGED_STATUS,
							false);
				}
			}

			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Void task) {
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-REMOTE-SETFLAG] : " + "SUCCESS");
					callback.onRemoteFlagedDone(requestId, checkedIdSet, changeToFlagged);
				} else {
					NLog.d("MailSync", "[RES-REMOTE-SETFLAG] : " + "FAILED" + " : " + resultCode);
					callback.onRemoteFailedToFlagged(requestId, resultCode, checkedIdSet, changeToFlagged);
				}
			}
		});
		task.executeTask();
	}

	/**
	 * The folder counter is also given the destination folder, so the counts of the target folder
	 * are included. reversible is applied only when the move is not continual.
	 */
	private void moveLocalMail(final Set<MailID> checkedMailSet, final int destinationFolderSN,
			boolean isContinual, final boolean manual, boolean reversible, boolean isAll, final MailServiceCallback callback) {
		NLog.d("MailSync", "[REQ-LOCAL-MOVE] : DestFolderSN : " + destinationFolderSN + " Continually : " + isContinual
				+ " Pending " + manual + " ConversationItem : " + isAll + " Count : " + checkedMailSet.size());

		FolderCountUpdater countUpdater = FolderCountUpdater.createIncluding(mailListLocalStore, mailFolderLocalStore, checkedMailSet, destinationFolderSN);
		// In the continual path isAll arrives as false, so the per-mail conversation updater is
		// always used there.
		MailCountUpdatable conversationCountUpdater = getConversationCountUpdater(isAll, checkedMailSet);
		final SenderCountUpdaterForItems senderCountUpdater = new SenderCountUpdaterForItems(checkedMailSet, senderListLocalStore, mailListLocalStore);

		MoveMailTask task = new MoveMailTask(checkedMailSet, destinationFolderSN, manual, isAll, mailListLocalStore, countUpdater, conversationCountUpdater, senderCountUpdater);
		// For continual moves setReversible is never called, and the task keeps whatever default
		// it has.
		if (!isContinual)
			task.setReversible(reversible);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Boolean>() {
			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Boolean task) {
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-LOCAL-MOVE] : " + "SUCCESS");
					// The success callback carries the caller's set and destination folder, not
					// values returned by the task.
					callback.onLocalMoveDone(requestId, checkedMailSet, destinationFolderSN);
				} else {
					NLog.d("MailSync", "[RES-LOCAL-MOVE] : " + "FAILED" + " : " + resultCode);
					callback.onLocalMoveFailed(requestId, resultCode, checkedMailSet, destinationFolderSN);
				}
			}
		});
		task.executeTask();

	}

	/**
	 * SyncMoveMailTask gets the local list store as well as the remote one. isContinual is passed
	 * to the task and echoed in both result callbacks, so a listener can tell the two move paths
	 * apart.
	 */
	private void moveRemoteMail(final Set<MailID> checkedMailSet, final int destinationFolderSN,
			final boolean isContinual, final MailServiceCallback callback) {
		NLog.d("MailSync", "[REQ-REMOTE-MOVE] : DestFolderSN : " + destinationFolderSN + " Count : " + checkedMailSet.size()
				+ " Continually : " + isContinual);
		SyncMoveMailTask task = new SyncMoveMailTask(mailListRemoteStore, mailListLocalStore, checkedMailSet,
				destinationFolderSN, isContinual);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_NETWORK);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_STORAGE);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Void>() {

			@Override
			public void onTaskResultInBackground(int requestId, MailResultCode resultCode, Void task) {
				// On success, PENDING_MOVE_STATUS is cleared for the moved IDs in the background.
				// On failure it is left unchanged.
				if (resultCode.isSuccess()) {
					pendingLocalStore.updatePendingListStatus(checkedMailSet, PendingStatusUtil.PENDING_MOVE_STATUS,
							false);
				}
			}
			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Void task) {
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-REMOTE-MOVE] : " + "SUCCESS");
					callback.onRemoteMoveDone(requestId, checkedMailSet, destinationFolderSN, isContinual);
				} else {
					NLog.d("MailSync", "[RES-REMOTE-MOVE] : " + "FAILED" + " : " + resultCode);
					callback.onRemoteMoveFailed(requestId, resultCode, checkedMailSet, destinationFolderSN, isContinual);
				}
			}
		});
		task.executeTask();

	}

	/**
	 * Unlike move, delete builds no conversation counter. currentFolderSN is only logged here and
	 * is not passed to DeleteMailTask.
	 */
	private void deleteLocalMail(final Set<MailID> checkedMailSet, final int currentFolderSN,
			final MailServiceCallback callback) {
		NLog.d("MailSync", "[REQ-LOCAL-DELETE] : CurrentFolderSN : " + currentFolderSN + " Count : " + checkedMailSet.size());
		FolderCountUpdater countUpdater = FolderCountUpdater.createIncluding(mailListLocalStore, mailFolderLocalStore, checkedMailSet);
		final SenderCountUpdaterForItems senderCountUpdater = new SenderCountUpdaterForItems(checkedMailSet, senderListLocalStore, mailListLocalStore);

		DeleteMailTask task = new DeleteMailTask(checkedMailSet, mailListLocalStore, countUpdater, senderCountUpdater);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Boolean>() {
			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Boolean task) {
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-LOCAL-DELETE] : " + "SUCCESS");
					// The Boolean task result is ignored; only the result code selects done or
					// failed.
					callback.onLocalDeletedDone(requestId, checkedMailSet);
				} else {
					NLog.d("MailSync", "[RES-LOCAL-DELETE] : " + "FAILED " + " : " + resultCode);
					callback.onLocalDeleteFailed(requestId, resultCode, checkedMailSet);
				}
			}
		});
		task.executeTask();

	}

	/**
	 * This remote step has no background listener, so the pending store is not updated after a
	 * remote delete, whether it succeeds or fails.
	 */
	private void deleteRemoteMail(final Set<MailID> checkedMailSNSet, final int currentFolderSN,
			final MailServiceCallback callback) {
		NLog.d("MailSync", "[REQ-REMOTE-DELETE] : CurrentFolderSN : " + currentFolderSN + " Count : " + checkedMailSNSet.size());
		SyncDeleteMailTask task = new SyncDeleteMailTask(mailListRemoteStore, checkedMailSNSet, currentFolderSN);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_NETWORK);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_STORAGE);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Void>() {

			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Void task) {
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-REMOTE-DELETE] : " + "SUCCESS");
					callback.onRemoteDeletedDone(requestId, checkedMailSNSet);
				} else {
					NLog.d("MailSync", "[RES-REMOTE-DELETE] : " + "FAILED" + " : " + resultCode);
					callback.onRemoteDeleteFailed(requestId, resultCode, checkedMailSNSet);
				}
			}
		});
		task.executeTask();

	}

	/**
	 * The folder counter is built from the checked IDs plus the fixed values 0 and 5. excludedIds
	 * starts empty and is shared by the task and both success callbacks.
	 */
	private void reportLocalSpam(final Set<MailID> checkedIDSet, final boolean changeToSpammed, boolean manual,
			boolean isAll, final MailServiceCallback callback) {
		// The spam move type is read from the account on every call. The log labels 0 as a move to
		// the spam folder and any other value as permanent deletion.
		final int spamReportType = AccountServiceProvider.getAccountService().getAccount().getSpamMoveType();
		NLog.d("MailSync", "[REQ-LOCAL-SPAM] : " + "Set SPAM : " + changeToSpammed + " TYPE : " + ((spamReportType == 0)?"MoveToSpamFolder" : "DeletePermanently") + " Pending : " + manual + " ConversationItem : " + isAll + " Count : " + checkedIDSet.size());

		FolderCountUpdater countUpdater = FolderCountUpdater.createIncluding(mailListLocalStore, mailFolderLocalStore, checkedIDSet, 0, 5);
		MailCountUpdatable conversationCountUpdater = getConversationCountUpdater(isAll, checkedIDSet);
		final SenderCountUpdaterForItems senderCountUpdater = new SenderCountUpdaterForItems(checkedIDSet, senderListLocalStore, mailListLocalStore);
		final Set<MailID> excludedIds = new HashSet<MailID>();

		ChangeSpamMailStatusTask task = new ChangeSpamMailStatusTask(mailListLocalStore, checkedIDSet, excludedIds, spamReportType, changeToSpammed,
				manual, countUpdater, conversationCountUpdater, senderCountUpdater);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Boolean>() {

			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Boolean task) {
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-LOCAL-SPAM] : " + "SUCCESS");
					// changeToSpammed selects between the report and cancel callbacks. Failure
					// callbacks carry no excludedIds.
					if (changeToSpammed)
						callback.onLocalSpamReportedDone(requestId, checkedIDSet, excludedIds);
					else
						callback.onLocalSpamCanceledDone(requestId, checkedIDSet, excludedIds);
				} else {
					NLog.d("MailSync", "[RES-LOCAL-SPAM] : " + "FAILED" + " : " + resultCode);
					if (changeToSpammed)
						callback.onLocalSpamReportFailed(requestId, resultCode, checkedIDSet);
					else
						callback.onLocalSpamCancelFailed(requestId, resultCode, checkedIDSet);
				}
			}
		});
		task.executeTask();
	}

	/**
	 * The spam move type and receive-block setting are read from the account again here. If that
	 * setting changes between the local and remote steps, the two steps can use different values.
	 */
	private void reportRemoteSpam(Set<MailID> checkedIDSet, Set<MailID> excludedIds, SpamReportViewType spamReportViewType, final boolean changeToSpammed, final MailServiceCallback callback) {
		final int spamReportType = AccountServiceProvider.getAccountService().getAccount().getSpamMoveType();
		final boolean spamReceiveBlock = AccountServiceProvider.getAccountService().getAccount().isReceiveBlock();
		NLog.d("MailSync", "[REQ-REMOTE-SPAM] : " + "Set SPAM : " + changeToSpammed + " TYPE : " + ((spamReportType == 0)?"MoveToSpamFolder" : "DeletePermanently")+" Count : " + checkedIDSet.size());
		SyncSpamMailStatusTask task = new SyncSpamMailStatusTask(mailListRemoteStore, checkedIDSet, excludedIds, spamReportViewType, spamReportType, spamReceiveBlock, changeToSpammed);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_NETWORK);
		task.addPrecondition(MailTaskPrecondition.PRECONDITION_STORAGE);
		task.setOnTaskResultListener(new MailTask.OnTaskResultListener<Void>() {
			@Override
			public void onTaskResultInBackground(int requestId, MailResultCode resultCode, Void task) {
				// The pending status to clear follows the direction: PENDING_SPAM_STATUS for a
				// report, PENDING_SPAM_CANCEL_STATUS for a cancel. It is cleared only on success.
				if (resultCode.isSuccess()) {
					pendingLocalStore.updatePendingListStatus(checkedIDSet,
							changeToSpammed ? PendingStatusUtil.PENDING_SPAM_STATUS : PendingStatusUtil.PENDING_SPAM_CANCEL_STATUS,
							false);
				}
			}

			@Override
			public void onTaskResult(int requestId, MailResultCode resultCode, Void task) {
				// Remote spam callbacks carry only the checked set, not excludedIds.
				if (resultCode.isSuccess()) {
					NLog.d("MailSync", "[RES-REMOTE-SPAM] : " + "SUCCESS");
					if(changeToSpammed)
						callback.onRemoteSpamReportedDone(requestId, checkedIDSet);
					else
						callback.onRemoteSpamCanceledDone(requestId, checkedIDSet);
				} else {
					NLog.d("MailSync", "[RES-REMOTE-SPAM] : " + "FAILED" + " : " + resultCode);
					if(changeToSpammed)
						callback.onRemoteSpamReportFailed(requestId, resultCode, checkedIDSet);
					else
						callback.onRemoteSpamCancelFailed(requestId, resultCode, checkedIDSet);
				}

			}
		});
		task.executeTask();
	}

	/**
	 * Used by read, move and spam. With isAll true the factory's item updater is returned,
	 * otherwise its per-mail updater; both are built from the same ID set and conversation store.
	 */
	private MailCountUpdatable getConversationCountUpdater(final boolean isAll, final Set<MailID> mailIdSet) {
		if (isAll) {
			return ConversationCountUpdaterFactory.getUpdaterForItems(mailIdSet, conversationLocalStore);
		} else {
			return ConversationCountUpdaterFactory.getUpdaterForMails(mailIdSet, conversationLocalStore);
		}
	}

}
