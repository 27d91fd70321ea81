/*
 * Turns Firebase Cloud Messaging data messages into badge updates, mail notifications and a
 * background sync of the current account's mail list. onMessageReceived picks a handler by the
 * keys in the data map: a map with the content key goes to the mail handler, which parses the
 * serial, badge and a newline-separated content string, updates the badge, shows a notification
 * and then runs syncNewMessages on a background thread. A map with only the badge key updates the
 * badge alone. The sync refreshes the folder in the account's list store and starts a sync task
 * whose success callback refreshes app widgets and posts a list-changed event, and
 * MailSendTask.sendPendingMails is called once the task finishes. fetchFcmToken separately fetches
 * the current registration token and hands it to FcmTokenTask on a background thread.
 */
package com.nhn.pwe.android.core.mail.push;

import androidx.annotation.NonNull;

import logging.Logger;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nhn.pwe.android.core.mail.appwidget.AppWidgetConstants;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.model.list.FilterMode;
import com.nhn.pwe.android.core.mail.model.list.ListMode;
import com.nhn.pwe.android.core.mail.model.list.ListQueryResult;
import com.nhn.pwe.android.core.mail.model.list.SenderListResult;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.model.sync.ConversationSyncInfo;
import com.nhn.pwe.android.core.mail.model.sync.SenderSyncInfo;
import com.nhn.pwe.android.core.mail.model.sync.SyncInfo;
import com.nhn.pwe.android.core.mail.task.ApiTask.ApiTaskPrecondition;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.send.MailSendTask;
import com.nhn.pwe.android.core.mail.task.synchronize.ConversationSyncTask;
import com.nhn.pwe.android.core.mail.task.synchronize.NewMessageSyncTask;
import com.nhn.pwe.android.core.mail.task.synchronize.SenderSyncTask;
import com.nhn.pwe.android.core.mail.ui.main.list.mail.MailListEvents.MailListChangedEvent;
import com.nhn.pwe.android.core.mail.ui.notification.NotificationHelper;

import account.UserAccount;

import java.util.Map;

import result.TaskResult;

import store.MailListStore;
import store.MailListStoreProvider;

import org.apache.commons.lang3.StringUtils;

import event.EventBus;

public class MailFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Keys of the message data map; a map holding CONTENT_KEY takes the mail path even when it
	 * also holds BADGE_KEY.
	 */
	private static final String CONTENT_KEY = "content";
    private static final String BADGE_KEY = "badge";
    private static final String MAILSN_KEY = "mailsn";

	/**
	 * Runs on a background thread (see showNotification) and does nothing when there is no current
	 * account or no list store for its key; the account's serial is used as the folder id.
	 */
	private void syncNewMessages() {
		UserAccount userAccount = MailPreferences.getInstance().getCurrentAccount();
		if (userAccount == null) {
			Logger.info("MailSync", "Failed to post message for retrieving new message. account = null");
			return;
		}
		final int folderId = userAccount.getSerial();
		MailListStore mailListStore = MailListStoreProvider.get(MailPreferences.getInstance().getCurrentAccountKey());
		if (mailListStore == null) {
			return;
		}

		// Locks the store object so the refresh does not interleave with other code that
		// synchronizes on the same store instance.
		synchronized (mailListStore) {
			mailListStore.getFolder(folderId).refresh();
		}

		ListMode listMode = ListMode.MODE_TIME;
		switch (listMode) {
		case MODE_TIME:
			FilterMode filterMode = FilterMode.FILTER_NONE;
			SyncInfo syncInfo = SyncInfo.create(folderId, listMode, filterMode);
            // The task is given network, storage and pending-command preconditions; its finish
            // hook calls MailSendTask.sendPendingMails.
            new NewMessageSyncTask(syncInfo, true).addPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK)
                    .addPrecondition(ApiTaskPrecondition.PRECONDITION_STORAGE)
                    .addPrecondition(ApiTaskPrecondition.PRECONDITION_PENDING_COMMANDS)
                    .setCallback(new MailTask.TaskCallback<ListQueryResult>() {
                        @Override
                        public void onComplete(int taskId, TaskResult result, ListQueryResult results) {
                            // Widgets and list screens are refreshed only when the sync succeeded
                            // and produced a result; the event carries the synced folder id, not
                            // the account.
                            if (result.isSuccess() && results != null) {
                                DeviceUtils.updateAppWidget(AppWidgetConstants.WIDGET_UPDATE);
                                EventBus.getDefault().post(new MailListChangedEvent(syncInfo.getFolderId(), false));
                            }
                        }
                    }).setOnFinished(() -> MailSendTask.sendPendingMails()).execute();
			break;
		case MODE_CONVERSATION:
			SyncInfo conSyncInfo = new ConversationSyncInfo(folderId, ListMode.MODE_CONVERSATION, FilterMode.FILTER_NONE);
			new ConversationSyncTask(conSyncInfo, true)
                    .setCallback(new MailTask.TaskCallback<ListQueryResult>() {
                        @Override
                        public void onComplete(int taskId, TaskResult result, ListQueryResult results) {
                            if (result.isSuccess()) {
                                DeviceUtils.updateAppWidget(AppWidgetConstants.WIDGET_UPDATE);
                                EventBus.getDefault().post(new MailListChangedEvent(conSyncInfo.getFolderId(), false));
                            }
                        }
                    })
                    .setOnFinished(() -> MailSendTask.sendPendingMails()).execute();
			break;
		case MODE_SENDER:
			SyncInfo senderSyncInfo = new SenderSyncInfo(folderId, ListMode.MODE_SENDER, FilterMode.FILTER_NONE);
			new SenderSyncTask(senderSyncInfo)
                    .setCallback(new MailTask.TaskCallback<SenderListResult>() {
                        @Override
                        public void onComplete(int taskId, TaskResult result, SenderListResult results) {
                            if (result.isSuccess() && results != null) {
                                DeviceUtils.updateAppWidget(AppWidgetConstants.WIDGET_UPDATE);
                                EventBus.getDefault().post(new MailListChangedEvent(senderSyncInfo.getFolderId(), false));
                            }
                        }
                    })
                    .setOnFinished(() -> MailSendTask.sendPendingMails()).execute();
			break;
		}

		Logger.debug("MailSync", "Post message for download new message from folder : " +
                folderId + " listType : " + listMode);
	}


	/**
	 * Reads the token from an already completed task; it is only reached after onTokenComplete has
	 * checked success and a non-null result, because getResult throws on a failed task.
	 */
	private static void runTokenTask(Task<String> task) {
		FcmTokenTask tokenTask = new FcmTokenTask(task.getResult());
		tokenTask.addPrecondition(ApiTaskPrecondition.PRECONDITION_NETWORK);
		tokenTask.execute();
	}

	/**
	 * Returns at once; the token arrives asynchronously in onTokenComplete, which moves the
	 * FcmTokenTask work off the calling thread.
	 */
	public static void fetchFcmToken() {
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenComplete(task));
		
	}

	private static void onTokenComplete(Task<String> task) {
		if (task.isSuccessful() && task.getResult() != null) {
			DeviceUtils.runOnBackground(() -> runTokenTask(task));
		}
	}

	/**
	 * The notification is shown first, then a sync starts in the background so the list and
	 * widgets catch up with the pushed mail.
	 */
	private void showNotification(int mailSn, String title, String body, String mailBody, int badge) {
		NotificationHelper.show(mailSn, title, body, mailBody,badge);
		DeviceUtils.runOnBackground(()-> syncNewMessages());
	}

	/**
	 * A refreshed token only goes to the superclass here; in this class tokens reach FcmTokenTask
	 * only through fetchFcmToken.
	 */
	@Override
	public void onNewToken(@NonNull String token) {
		super.onNewToken(token);
	}

    /**
     * A missing or empty badge is ignored; a non-numeric value throws NumberFormatException, which
     * onMessageReceived catches.
     */
    private void handleBadgeMessage(Map<String, String> data){
	    String badgeStr = data.get(BADGE_KEY);
	    if(StringUtils.isNotEmpty(badgeStr)){
	        int badge =  Integer.parseInt(badgeStr);
			NotificationHelper.updateBadge(badge, true);

        }
    }


    /**
     * Needs both the serial and the badge; the badge is updated before the content is checked, so
     * a message with missing or one-line content still updates the badge but shows no
     * notification. Example: content "Alice\nHello\nSee attached" gives sender "Alice", subject
     * "Hello" and body "See attached"; lines after the third are ignored.
     */
    private void handleMailMessage(Map<String, String> data) {
        String mailSn = data.get(MAILSN_KEY);
        String badge = data.get(BADGE_KEY);
        if(StringUtils.isEmpty(mailSn) || StringUtils.isEmpty(badge)){
            return;
        }
        int iSn = Integer.parseInt(mailSn);
        int iBadge = Integer.parseInt(badge);
		NotificationHelper.updateBadge(iBadge,true);
        String content = data.get(CONTENT_KEY);
        // containsKey in onMessageReceived does not rule out a null value, so the content is
        // checked again here.
        if(content == null){
            return;
        }
        String[] contentArray = content.split("\n");
        if (contentArray.length < 2) {
            return;
        }

        String sender = contentArray[0];
        String subject = contentArray[1];
        String mailBody = "";

        // With exactly two lines the body stays empty; otherwise only the third line is used as
        // the body.
        if (contentArray.length == 2) {
            mailBody = "";
        } else if (contentArray.length >= 3) {
            mailBody = contentArray[2];
        }
        showNotification(iSn, sender, subject, mailBody, iBadge);
    }

	@Override
	public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		// Any exception, including NumberFormatException from a malformed serial or badge, is
		// printed and the message is dropped without crashing the service.
		try {
			if (remoteMessage.getData().containsKey(CONTENT_KEY)) {
				handleMailMessage(remoteMessage.getData());
			} else if (remoteMessage.getData().containsKey(BADGE_KEY)) {
				handleBadgeMessage(remoteMessage.getData());

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
