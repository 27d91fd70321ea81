/*
 * Handles callbacks from the NPush library. For push type 17 it reads a bundle carrying a mail
 * serial, a badge count and newline-separated content, then raises a new-mail notification and
 * updates the badge. After each notification it starts a sync of the account's first-screen
 * folder, using that folder's list mode. On registration it runs a task that sends the
 * registration id together with the push service obtained in onCreate.
 */
package com.nhn.pwe.android.mail.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.npush.BaseIntentService;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.NPushDeviceInfoTask;
import com.nhn.pwe.android.mail.core.common.service.notification.MailNotificationCenter;
import com.nhn.pwe.android.mail.core.common.service.push.PushService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailRemoteStoreProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;
import com.nhn.pwe.log.Log;

import org.apache.commons.lang3.StringUtils;

public class CoreNPushIntentService extends BaseIntentService {

    private static final String LOG_TAG = CoreNPushIntentService.class.getSimpleName();

    /**
     * Assigned in onCreate and captured later by the registration task, so onCreate must run
     * before onRegistered.
     */
    private PushService pushService;

    @Override
    public void onCreate() {
        super.onCreate();
        pushService = CommonServiceProvider.getPushService();
    }

    @Override
    protected void onError(Context context, String s, int i) {
        NLog.e("NPush Service Error : " + s);
    }

    @Override
    protected void onMessage(Context context, Intent intent, String senderId, final int pushType) {
        Log.d(LOG_TAG, "onMessage: PushType:" + pushType);
        switch (pushType) {
            // Only type 17 is processed; every other push type falls through and is ignored.
            case 17:
                Bundle bundle = intent.getBundleExtra("gcm_bundle");
                // Without the "gcm_bundle" extra the message is dropped with no notification and
                // no badge change.
                if (bundle == null) {
                    return;
                }

                try {
                    if(StringUtils.isNotEmpty(bundle.getString("content"))) {
                        String content = bundle.getString("content");
                        String mailSN = bundle.getString("mailsn", "");
                        String badgeCount = bundle.getString("badge", "");

                        // Content lines map to the third, fourth and fifth arguments of
                        // notifyNewMessage: "a\nb" gives two lines and an empty last argument,
                        // "a\nb\nc" passes "c", and any lines beyond the third are ignored.
                        String pushData[] = content.split("\n");
                        // This return comes before notifyBadgeCount, so content that arrives
                        // without both mailsn and badge updates nothing at all.
                        if (StringUtils.isEmpty(mailSN) || StringUtils.isEmpty(badgeCount)) {
                            return;
                        }

                        // A single line of content (no newline) raises no notification, but the
                        // badge count below is still updated.
                        if (pushData.length == 2) {
                            // Integer.valueOf throws NumberFormatException on a non-numeric mailsn
                            // or badge; the catch below then skips both the notification and the
                            // badge update.
                            notifyNewMessage(context, Integer.valueOf(mailSN), pushData[0], pushData[1], "", Integer.valueOf(badgeCount));
                        } else if (pushData.length > 2) {
                            notifyNewMessage(context, Integer.valueOf(mailSN), pushData[0], pushData[1], pushData[2], Integer.valueOf(badgeCount));
                        }
                        notifyBadgeCount(Integer.valueOf(badgeCount));

                    } else if(StringUtils.isNotEmpty(bundle.getString("badge"))) {
                        notifyBadgeCount(Integer.valueOf(bundle.getString("badge")));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRegistered(Context context, final String registrationId, final int pushType) {
        Log.d(LOG_TAG, "onRegistered:" + registrationId + " / PushType:" + pushType);

        final AccountService accountService = AccountServiceProvider.getAccountService();

        // The registration task is built and executed on the UI thread and waits on a network
        // precondition before it runs.
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new NPushDeviceInfoTask(MailRemoteStoreProvider.getLoginStore(), pushService, registrationId, accountService)
                        .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK).executeTask();
            }
        });
    }

    @Override
    protected void onUnregistered(Context context, String s, int i) {}

    /**
     * Shows the notification first and then starts a refresh of the first-screen folder, so each
     * notified mail also triggers a sync.
     */
    private void notifyNewMessage(Context context, int mailsn, String accadddr, String subject, String account, int len){
        MailNotificationCenter.notifyNewMails(mailsn, accadddr, subject, account, len);
        postRefreshEvent();
    }

    private void notifyBadgeCount(int cnt) {
        MailNotificationCenter.notifyNewMailCount(cnt);
    }

    private void postRefreshEvent() {
        Account account = AccountServiceProvider.getAccountService().getAccount();
        if (account == null) {
            // With no account there is no first-screen folder to sync, so the refresh is only
            // logged.
            NLog.d("MailSync", "Failed to post message for retrieving new message. account = null", new Object[0]);
            return;
        }

        final int refreshFolderSN = account.getAppFirstScreen();
        // MODE_TIME stays as the default when the first-screen folder is not found in the local
        // store.
        ListType type = ListType.MODE_TIME;
        Folder folder = MailLocalStoreProvider.getMailFolderLocalStore().getFolder(refreshFolderSN);

        if (folder != null) {
            type = folder.getListType();
        }

        // The chosen type is copied into a final local so the anonymous Runnable below can capture
        // it.
        final ListType refreshListType = type;

        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SyncInfo syncInfo;
                // Each list mode syncs through its own service; any ListType value not listed here
                // starts no sync but still reaches the log line.
                switch (refreshListType) {
                    case MODE_TIME:
                        syncInfo = SyncInfo.createMailSyncInfo(refreshFolderSN, ListType.MODE_TIME, ListFilter.FILTER_NONE);
                        MailServiceProvider.getMailListService().syncMailListFromExternal(syncInfo, true);
                        break;
                    case MODE_SENDER:
                        syncInfo = SyncInfo.createSenderSyncInfo(refreshFolderSN);
                        MailServiceProvider.getSenderListService().syncSenderListFromExternal(syncInfo, true);
                        break;
                    case MODE_CONVERSATION:
                        syncInfo = SyncInfo.createConversationSyncInfo(refreshFolderSN);
                        MailServiceProvider.getConversationService().syncConversationGroupListFromExternal(syncInfo, true);
                        break;
                }

                NLog.d("MailSync", "Post message for download new message from folder : "+refreshFolderSN+" listType : "+refreshListType, new Object[0]);
            }
        });
    }
}
