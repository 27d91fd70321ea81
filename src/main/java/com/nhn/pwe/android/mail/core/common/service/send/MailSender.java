/*
 * Runs one queued send or draft-save job, given as a SendingInfo, through a MailSendTask and
 * reports progress to a MailSenderListener. send() marks the job's row as sending, tells the
 * listener it started, then checks that the operation type maps to a task action and that the
 * mail's extension data exists. If either check fails, the row is deleted and the listener gets a
 * false result without any task being built. Otherwise the task is built and run on the UI thread.
 * Its background callback updates retry state in the pending store and deletes the sending row,
 * and its result callback posts the notification and reports success to the listener.
 */
package com.nhn.pwe.android.mail.core.common.service.send;

import android.support.annotation.NonNull;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.service.notification.MailNotificationCenter;
import com.nhn.pwe.android.mail.core.common.service.pending.PendingLocalStore;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailRemoteStoreProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import mail.write.SendBlock;
import com.nhn.pwe.android.mail.core.write.service.MailSendResultData;
import com.nhn.pwe.android.mail.core.write.service.MailSendTask;
import com.nhn.pwe.android.mail.core.write.store.MailWriteRemoteStore;

import java.util.concurrent.atomic.AtomicInteger;

public class MailSender {

	public interface MailSenderListener {
		void onSendTaskStarted(int mailSN);

		void onSendTaskDone(int mailSN, boolean result);
	}

	/**
	 * Shared by all instances; incrementAndGet gives the first instance id 1, the next 2, and so
	 * on, so each logPrefix is distinct even when instances are created concurrently.
	 */
	private static AtomicInteger senderIdSeq = new AtomicInteger(0);

	private final int senderId = senderIdSeq.incrementAndGet();
	private final String logPrefix = "MailSender(" + senderId + ")";
	/**
	 * Each store is fetched from its provider once, when the instance is constructed, and reused
	 * for every send on that instance.
	 */
	private final MailListLocalStore mailListLocalStore = MailLocalStoreProvider.getMailListLocalStore();
	private final MailWriteRemoteStore mailWriteRemoteStore = MailRemoteStoreProvider.getMailWriteRemoteStore();
	private final AttachmentLocalStore attachmentLocalStore = MailLocalStoreProvider.getMailAttachmentLocalStore();
	private final MailSendingLocalStore mailSendingLocalStore = MailLocalStoreProvider.getMailSendingLocalStore();
	private final PendingLocalStore pendingLocalStore = MailLocalStoreProvider.getPendingLocalStore();

	/**
	 * Instances are made only through create().
	 */
	private MailSender() {

	}

	public static MailSender create() {
		return new MailSender();
	}

	/**
	 * Draft operations map to SAVE and send operations map to SEND; TYPE_NONE falls to the default
	 * and yields null, which send() treats as a job that cannot run.
	 */
	private MailSendTask.ActionType getActionType(SendingOperationType sendingOperationType) {
		switch (sendingOperationType) {
		case TYPE_SAVE_AS_DRAFT:
		case TYPE_EDIT_DRAFT:
			return MailSendTask.ActionType.SAVE;
		case TYPE_SEND:
		case TYPE_SEND_FROM_DRAFT:
			return MailSendTask.ActionType.SEND;
		default:
			return null;
		}
	}

	/**
	 * Returns before the task finishes: the result arrives later through the listener, after the
	 * job was handed to the UI thread.
	 */
	public void send(@NonNull final SendingInfo sendingInfo, final boolean userRequested,
			@NonNull final MailSenderListener listener) {

		NLog.d("SendService", logPrefix + " starting : " + sendingInfo.dump());

		// sending 상태로 변경
		sendingInfo.setSendingStatus(SendingInfo.SendingStatus.STATUS_SENDING);
		// The SENDING status is written before any check, so the row reads as in progress while
		// the job is validated; the boolean result of the update is ignored.
		mailSendingLocalStore.updateSendingStatus(sendingInfo);

		listener.onSendTaskStarted(sendingInfo.getMailSN());

		// 데이터 로딩
		final MailSendTask.ActionType actionType = getActionType(sendingInfo.getSendingOperationType());
		// For example, a job whose operation type is TYPE_NONE is deleted here and reported as
		// failed.
		if (actionType == null) {
			NLog.w("SendService", logPrefix + "action type is null");
			mailSendingLocalStore.deleteSendingInfo(sendingInfo.getMailSN());
			listener.onSendTaskDone(sendingInfo.getMailSN(), false);
			return;
		}

		final MailExtensionData mailExtensionData = mailListLocalStore.getMailExtensionData(sendingInfo.getMailSN());
		// The row is removed so the same job is not picked up again when its mail data is gone.
		if (mailExtensionData == null) {
			NLog.w("SendService", logPrefix + "can not find mail extension data of mailSN : "
					+ sendingInfo.getMailSN());
			// 메일을 찾지 못했을 경우 삭제.
			mailSendingLocalStore.deleteSendingInfo(sendingInfo.getMailSN());
			listener.onSendTaskDone(sendingInfo.getMailSN(), false);
			return;
		}

		// task 실행
		NLog.d("SendService", logPrefix + " execution requested : " + sendingInfo.dump());
		// The task is built and started on the UI thread; the captured values are final, so the
		// Runnable sees the same job data that was checked above.
		UIUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				executeSendTask(actionType, mailExtensionData, sendingInfo, userRequested, listener);
			}
		});

	}

	private void executeSendTask(@NonNull final MailSendTask.ActionType actionType,
			@NonNull final MailExtensionData mailExtensionData, @NonNull final SendingInfo sendingInfo,
			boolean userRequested, @NonNull final MailSenderListener listener) {

		// The network and storage preconditions are attached before executeTask, so the task can
		// check both before it runs.
		new MailSendTask(actionType, mailExtensionData, userRequested, mailWriteRemoteStore, mailListLocalStore,
				attachmentLocalStore)
						.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
						.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE)
						.setOnTaskPreExecuteListener(new MailTask.OnTaskPreExecuteListener() {
							@Override
							public void onTaskPreExecute(int taskID) {
								MailNotificationCenter.notifySendingInProgress(sendingInfo.getMailSN(),
										mailExtensionData.getBasicData().getSubject(), sendingInfo
												.getSendingOperationType());
							}
						}).setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSendResultData>() {

							// Runs off the UI thread. On success the pending retry state is
							// cleared. On failure the retry count is raised and capped at 3.
							// Either way, the sending row is then deleted.
							@Override
							public void onTaskResultInBackground(int taskID, MailResultCode resultCode,
									MailSendResultData result) {
								NLog.d("SendService", logPrefix + " onTaskResultInBackground : " + resultCode);
								if (resultCode.isSuccess()) {
									NLog.d("SendService", logPrefix + " sending SUCCESS of mailSN : "
											+ sendingInfo.dump());
									pendingLocalStore.clearOperationTypeAndRetryCount(sendingInfo.getMailSN());
								} else {
									NLog.d("SendService", logPrefix + " sending FAILED of mailSN "
											+ sendingInfo.dump() + " reason : " + resultCode);
									MailBasicData basicData = mailExtensionData.getBasicData();
									if (resultCode.isForcedUpdateMaxRetryCount()) {
										basicData.setRetry(3);
									} else {
										// Example: a stored retryCount of 1 becomes 2, while 3
										// stays 3 because min(4, 3) is 3. A result that forces the
										// maximum sets 3 directly.
										basicData.setRetry(Math.min(sendingInfo.getRetryCount() + 1, 3));
									}
									// The value is also kept on basicData, and onTaskResult later
									// reads it from there for the notification.
									pendingLocalStore.updateRetryCount(sendingInfo.getMailSN(), basicData.getRetry(),
											resultCode);
								}

								// The row is deleted on success and failure alike, so the job
								// leaves the sending table here and only the pending store keeps
								// its retry state.
								int rowAffected = mailSendingLocalStore.deleteSendingInfo(sendingInfo.getMailSN());
								NLog.d("SendService", logPrefix + " delete sending info : rowAffected "
										+ rowAffected);

							}

							@Override
							public void onTaskResult(int taskID, MailResultCode resultCode, MailSendResultData result) {
								NLog.d("SendService", logPrefix + " onTaskResult : " + resultCode);

								// The result can be null, and then the notification gets no send
								// block data.
								SendBlock sendBlockData = result != null ? result.getSendBlockData() : null;

								MailNotificationCenter.notifySendingDone(sendingInfo.getMailSN(), mailExtensionData
										.getBasicData().getSubject(), resultCode, sendingInfo.getSendingOperationType(),
										sendBlockData, mailExtensionData.getBasicData().getRetry());

								listener.onSendTaskDone(sendingInfo.getMailSN(), resultCode.isSuccess());
							}
						}).executeTask();
	}
}
