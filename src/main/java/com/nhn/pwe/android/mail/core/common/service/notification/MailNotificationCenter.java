/*
 * Posts and clears the mail app's status-bar notifications: new-mail alerts, send or save
 * progress, and send or save failures. It also sets the launcher badge count. Most public entry
 * points load the last account first and stop if there is none. They then build a Notification in
 * a private create method, apply the account's sound and vibration settings through
 * configureNotification, and post it to NotificationManager under a tag. New-mail notices use one
 * id per account, so a newer mail replaces the older notice, while send-status notices are keyed
 * by the caller's message id so progress, cancel and failure all reach the same entry.
 */
package com.nhn.pwe.android.mail.core.common.service.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.widget.Toast;

import com.nhn.pwe.android.common.util.SamsungUtil;
import com.nhn.pwe.android.core.mail.appwidget.front.MailAppWidgetConstant;
import com.nhn.pwe.android.mail.core.AppIntentScheme;
import com.nhn.pwe.android.mail.core.MailApplication;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.NotificationSetting;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.folder.service.LoadUnreadFolderCallback;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;
import mail.write.SendBlock;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class MailNotificationCenter {

    /**
     * NotificationManager identifies an entry by tag plus id, so the two tags keep new-mail ids
     * and send-status ids from ever addressing each other's notifications.
     */
    private static final String NOTIFICATION_TAG_NEWMAIL = "NotiTagNewMail";
    private static final String NOTIFICATION_TAG_SENDSTATUS = "NotiTagSendStatus";
    /**
     * In Android's vibrate format the first entry is a delay and the second an on time, so this
     * waits 300 ms and then vibrates once for 200 ms.
     */
    public static final long[] VIBRATION_PATTERN = new long[] { 300, 200 };

    /**
     * Counting runs asynchronously and the badge is updated from the callback. The widget
     * broadcast is requested only on Lollipop or later; older devices get just the badge.
     */
    public static void notifyLocalMailCount() {
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        if (account == null) {
            return;
        }

        MailServiceProvider.getMailFolderService().loadNotiFoldersCount(new LoadUnreadFolderCallback() {
            @Override
            public void onLoadUnreadCount(int unreadCount) {
                MailNotificationCenter.notifyNewMailCount(unreadCount, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
            }
        });

    }

    public static void notifyNewMailCount(int unreadCount) {
        notifyNewMailCount(unreadCount, true);
    }

    /**
     * Sets the launcher badge through SamsungUtil for this package's launcher activity.
     * launcherClassName may be null when no launcher activity matches, and it is passed through as
     * is. ACTION_SYNCHRONIZED is broadcast only when asked.
     */
    public static void notifyNewMailCount(int unreadCount, boolean isNeedSendBroadcast) {
        Context context = ContextProvider.getContext();
        String launcherClassName = getAppLauncherClassName(context);
        SamsungUtil.badgeNumber(context.getApplicationContext(), context.getPackageName(), launcherClassName,
                unreadCount);

        if (isNeedSendBroadcast) {
            UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_SYNCHRONIZED);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static void notifyNewMails(int mailUid, String senderName, String title, String content,
                                      int unreadCount) {
        // Order matters: the quiet-time check needs the account, and configureNotification must
        // run after the build because it overwrites sound and vibrate on the finished
        // Notification.
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        if (account == null) {
            NLog.w("Notification", "can not find account for notification");
            return;
        }

        // During the account's etiquette window the new mail is dropped, not deferred; nothing is
        // posted later for it.
        if (isEtiquetteTime(account)) {
            NLog.w("Notification", "now, account : " + account.getPrimaryEmail()
                    + " is in etiquette mode. skip notification.");
            return;
        }

        Notification newMailNotification = createNewMailNotification(account, mailUid, senderName, title,
                content, unreadCount);
        // Auto-cancel removes the notice when the user taps it and opens the mail.
        newMailNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        configureNotification(account, newMailNotification);

        NotificationManager notificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Posting again with the same tag and account id replaces the previous new-mail notice
            // instead of stacking a second one.
            notificationManager.notify(NOTIFICATION_TAG_NEWMAIL, getAccountNotificationId(account),
                    newMailNotification);
        }
    }

    public static void notifySendingInProgress(int messageNotificationId, String subject,
                                               SendingOperationType operationType) {
        // Uses the same tag and id that notifySendingDone later cancels or replaces, so callers
        // must pass one messageNotificationId for the whole send.
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        if (account == null) {
            NLog.w("Notification", "can not find account for notification");
            return;
        }

        Notification messageNotification = createSendingInProgressNotification(account, messageNotificationId,
                subject, operationType);
        messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        configureNotification(account, messageNotification);
        // Set after configureNotification so it overrides any account vibration pattern: a single
        // zero delay with no on time means no buzz. The ringtone can still play.
        messageNotification.vibrate = new long[] { 0 };

        NotificationManager notificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_TAG_SENDSTATUS, messageNotificationId, messageNotification);
        }
    }

    public static void notifySendingDone(int messageNotificationId, String subject, MailResultCode result,
                                         SendingOperationType operationType, SendBlock sendBlock, int retryCount) {
        // The account is checked before anything else, so with no account even the progress notice
        // stays up.
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        if (account == null) {
            NLog.w("Notification", "can not find account for notification");
            return;
        }

        NotificationManager notificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // a failure is only reported once the retries are used up
        if (result.isSuccess() || (!result.isSuccess() && retryCount < 3)) {
            // Reached on success, or on failure while retryCount is 0, 1 or 2; only the progress
            // notice is removed. With retryCount 3 or more a failure goes to the else branch.
            // Example: a failure at retry 2 shows nothing, while one at retry 3 shows the failure
            // notice.
            notificationManager.cancel(NOTIFICATION_TAG_SENDSTATUS, messageNotificationId);

            if (result.isSuccess()) {
                // Only TYPE_SEND, TYPE_SEND_FROM_DRAFT and TYPE_SAVE_AS_DRAFT get a toast; other
                // types such as TYPE_EDIT_DRAFT succeed silently.
                switch (operationType) {
                case TYPE_SEND:
                case TYPE_SEND_FROM_DRAFT:
                    MailToast.showToast(ContextProvider.getContext(), R.string.maillist_send_suceess_toast,
                            Toast.LENGTH_SHORT);
                    break;

                case TYPE_SAVE_AS_DRAFT:
                    MailToast.showToast(ContextProvider.getContext(), ContextProvider.getContext().getString(
                            R.string.maillist_save_draft_toast), Toast.LENGTH_SHORT);
                    break;
                }
            }
        } else {
            // Posted under the same tag and id as the progress notice, so it takes that notice's
            // place in the shade.
            Notification messageNotification = createSendingFailedNotification(account, messageNotificationId,
                    subject, result, operationType, sendBlock);
            messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            configureNotification(account, messageNotification);
            messageNotification.vibrate = new long[] { 0 };
            notificationManager.notify(NOTIFICATION_TAG_SENDSTATUS, messageNotificationId, messageNotification);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private static Notification createNewMailNotification(Account account, int mailUid, String senderName,
                                                          String title, String content, int unReadCount) {
        Context context = ContextProvider.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle(builder);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_noti_large));
        builder.setSmallIcon(R.drawable.icon_noti_small);
        builder.setContentTitle(senderName);
        builder.setContentText(title);
        notiStyle.setBigContentTitle(senderName);
        notiStyle.bigText(getSingleMessageBigText(context, title, content));
        notiStyle.setSummaryText(account.getPrimaryEmail());

        builder.setContentIntent(createPendingIntentToReadFragment(mailUid));
        builder.setTicker(ContextProvider.getContext().getString(R.string.noti_new_mail_received));
        // Shows the unread count as the notification number.
        builder.setNumber(unReadCount);

        return notiStyle.build();
    }

    @SuppressWarnings("ConstantConditions")
    private static Notification createSendingInProgressNotification(Account account, int messageNotificationId,
                                                                    String subject, SendingOperationType operationType) {
        Context context = ContextProvider.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_noti_large));
        builder.setSmallIcon(R.drawable.icon_noti_small);
        builder.setContentTitle(subject);

        if (operationType == SendingOperationType.TYPE_SEND) {
            builder.setContentText(context.getString(R.string.maillist_sending_mails));
        } else if (operationType == SendingOperationType.TYPE_SAVE_AS_DRAFT) {
            builder.setContentText(context.getString(R.string.write_draft_saving));
        }

        // A max and progress of 0 with indeterminate set to true draws an animated bar with no
        // percentage.
        builder.setProgress(0, 0, true);

        return builder.build();
    }

    @SuppressWarnings("ConstantConditions")
    private static Notification createSendingFailedNotification(Account account, int messageNotificationId,
                                                                String subject, MailResultCode result, SendingOperationType operationType,
                                                                SendBlock sendBlock) {
        Context context = ContextProvider.getContext();
        Resources res = context.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon_noti_large));
        builder.setSmallIcon(R.drawable.icon_noti_small);

        PendingIntent pendingIntent;

        if (operationType == SendingOperationType.TYPE_SAVE_AS_DRAFT || operationType == SendingOperationType.TYPE_EDIT_DRAFT) {
            builder.setTicker(res.getString(R.string.noti_ticker_save_fail, subject));
            builder.setContentTitle(res.getString(R.string.noti_failed_save));
            pendingIntent = createPendingIntentToMailFolder(3);
        } else {
            builder.setTicker(res.getString(R.string.noti_ticker_send_fail, subject));
            builder.setContentTitle(res.getString(R.string.noti_failed_sending));
            pendingIntent = createPendingIntentToMailFolder(1);
        }

        builder.setContentText(subject);
        builder.setContentIntent(pendingIntent);

        String messageBigText = parseBigText(result, sendBlock);
        // parseBigText returns null for result codes it does not list, and for a block-user result
        // with no SendBlock. Those cases post a plain collapsed notice with no expanded text.
        if (StringUtils.isEmpty(messageBigText)) {
            return builder.build();
        }

        String title;
        // A blocked user gets its own heading; every other expanded failure reuses the generic
        // sending-failed title.
        if (result == MailResultCode.RESULT_FAIL_SEND_BLOCK_USER) {
            title = res.getString(R.string.maillist_send_block_user_error_title);
        } else {
            title = res.getString(R.string.noti_failed_sending);
        }

        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle(builder);
        notiStyle.setBigContentTitle(title);
        notiStyle.bigText(messageBigText);
        notiStyle.setSummaryText(subject);

        return notiStyle.build();
    }

    /**
     * Maps each known failure code to a user-facing explanation and returns null for the rest. The
     * block-user message takes four format arguments from sendBlock: user id, reason, and the
     * block's start and end times.
     */
    private static String parseBigText(MailResultCode result, SendBlock sendBlock) {
        Resources res = ContextProvider.getContext().getResources();

        String messageBigText = null;
        if (result == MailResultCode.RESULT_FAIL_NETWORK_UNAVAILABLE) {
            messageBigText = res.getString(R.string.maillist_resend_when_stable_network_toast);
        } else if (result == MailResultCode.RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER) {
            messageBigText = res.getString(R.string.write_limited_attach_size_popup);
        } else if (result == MailResultCode.RESULT_FAIL_UPLOAD_ATTACHMENT
                || result == MailResultCode.RESULT_FAIL_UPLOAD_BIGFILE_ATTACHMENT) {
            messageBigText = res.getString(R.string.write_attach_file_upload_fail);
        } else if (result == MailResultCode.RESULT_FAIL_SEND_COUNT_OVER_ON_INTERVAL_ERROR) {
            messageBigText = res.getString(R.string.write_send_count_over_on_interval);
        } else if (result == MailResultCode.RESULT_FAIL_SEND_COUNT_OVER_OF_DAY_ERROR) {
            messageBigText = res.getString(R.string.write_send_count_over_of_day);
        } else if (result == MailResultCode.RESULT_FAIL_SEND_RECEIVER_COUNT_OVER_OF_DAY_ERROR) {
            messageBigText = res.getString(R.string.write_send_receiver_count_over_of_day);
        } else if (result == MailResultCode.RESULT_FAIL_SEND_RECEIVER_COUNT_ERROR) {
            messageBigText = res.getString(R.string.write_send_receiver_count_over);
        } else if (result == MailResultCode.RESULT_FAIL_ATTACHMENT_SYNCRONIZE_ERROR) {
            messageBigText = res.getString(R.string.send_fail_due_to_attachment);
        } else if (result == MailResultCode.RESULT_FAIL_SEND_BLOCK_USER && sendBlock != null) {
            messageBigText = res.getString(R.string.maillist_send_block_user_error, sendBlock.getUserId(),
                    sendBlock.getBlockReason(), sendBlock.getBlockedTimeFrom(), sendBlock.getBlockedTimeTo());
        }
        return messageBigText;
    }

    /**
     * Scans every launcher activity on the device and returns the first one whose package name
     * matches this app, ignoring case. It returns null if none matches.
     */
    private static String getAppLauncherClassName(Context context) {

        final PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo app : apps) {
            if (StringUtils.equalsIgnoreCase(app.activityInfo.applicationInfo.packageName, context.getPackageName())) {
                return app.activityInfo.name;
            }
        }

        return null;
    }

    /**
     * Has three cases. An empty title returns the raw content unchanged, even if it is null. An
     * empty body returns the title alone in primary style. Otherwise the title and body are merged
     * through a localized template and only the title is styled.
     */
    private static CharSequence getSingleMessageBigText(Context context, String title, String content) {
        TextAppearanceSpan notificationPrimaryTextAppearSpan = new TextAppearanceSpan(context,
                R.style.NotificationPrimaryText);

        String bigTextstr = "";
        if (!TextUtils.isEmpty(content)) {
            // Collapses a newline plus any run of whitespace, including further blank lines, into
            // one newline. For example, "a\n  \n b" becomes "a\nb".
            bigTextstr = content.toString().replaceAll("\\n\\s+", "\n");
        }

        if (TextUtils.isEmpty(title)) {
            return content;
        } else if (TextUtils.isEmpty(bigTextstr)) {
            final SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(notificationPrimaryTextAppearSpan, 0, title.length(), 0);
            return spannableString;
        }

        String notificationBigTextString = context.getResources().getString(
                R.string.single_new_message_notification_big_text);
        // Tells from the localized template whether the title comes before the body. The title is
        // then found from the matching end, so a body that repeats the title text cannot pull the
        // span onto the wrong copy.
        int ordering = notificationBigTextString.indexOf("%2$s") > notificationBigTextString.indexOf("%1$s") ? 0 : 1;
        String bigText = String.format(notificationBigTextString, title, bigTextstr);

        SpannableString spannableString = new SpannableString(bigText);
        // Example: title "Hi", body "Hi there". With the template "%1$s\n%2$s", ordering is 0 and
        // the span covers 0..2. With "%2$s\n%1$s", the text is "Hi there\nHi", ordering is 1, and
        // lastIndexOf gives a span of 9..11.
        int primaryTextStart = ordering == 0 ? bigText.indexOf(title) : bigText.lastIndexOf(title);
        int primaryTextEnd = primaryTextStart + title.length();
        spannableString.setSpan(notificationPrimaryTextAppearSpan, primaryTextStart, primaryTextEnd, 0);
        return spannableString;
    }

    /**
     * Builds a deep link of the form scheme + "read?uid=N&version=1" aimed explicitly at the main
     * activity. NEW_TASK with CLEAR_TASK replaces any existing task, so the read screen opens on a
     * fresh stack.
     */
    private static PendingIntent createPendingIntentToReadFragment(int mailUid) {
        String scheme = ContextProvider.getApplication().getConfiguration().getUrlScheme();
        Intent intent = new Intent();
        intent.setData(Uri.parse(scheme + "read?uid=" + mailUid + "&version=1"));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(ContextProvider.getContext().getPackageName(), MailApplication
                .getContext().getMainActivityClassName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Intent equality includes the data URI, so each uid gets its own PendingIntent despite
        // the fixed request code 111.
        return PendingIntent.getActivity(ContextProvider.getContext(), 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same deep-link pattern as the read intent, but it points at a mailbox list and is marked as
     * coming from a notification through an extra.
     */
    private static PendingIntent createPendingIntentToMailFolder(int mailboxId) {
        String scheme = ContextProvider.getApplication().getConfiguration().getUrlScheme();
        Intent intent = new Intent();
        intent.setData(Uri.parse(scheme + "list?mailbox=" + mailboxId + "&version=1"));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra(AppIntentScheme.KEY_INTENT_SOURCE, AppIntentScheme.VALUE_INTENT_SOURCE_NOTIFICATION);
        intent.setComponent(new ComponentName(ContextProvider.getContext().getPackageName(), MailApplication
                .getContext().getMainActivityClassName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Extras are not part of intent equality, so FLAG_UPDATE_CURRENT makes a reused
        // PendingIntent carry this call's extras.
        return PendingIntent.getActivity(ContextProvider.getContext(), 10005, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Only changes the fields whose switch is on; with ringing or vibration off, sound or vibrate
     * stays as the builder left it. The on/off switches come from the passed account, but the
     * ringtone is read from the account returned by getAccount().
     */
    private static void configureNotification(@NonNull Account account, Notification notification) {
        NotificationSetting notificationSetting = account.getNotificationSetting();

        if (notificationSetting.isUseRing()) {
            String ringTone = AccountServiceProvider.getAccountService().getAccount().getNotificationSetting()
                    .getRingtone();

            // play no sound when "mute" is selected.
            if ("MailNotificaionMute".equalsIgnoreCase(ringTone)) {
                ringTone = null;
            }

            // A null or empty ringtone leaves sound null, which means no sound is played.
            notification.sound = !TextUtils.isEmpty(ringTone) ? Uri.parse(ringTone) : null;
            notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
        }

        if (notificationSetting.isUseVibration()) {
            notification.vibrate = VIBRATION_PATTERN;
        }
    }

    /**
     * Quiet hours are stored as "H:mm" strings and converted to minutes since midnight. Equal
     * start and end disables the window, and both ends are inclusive. A value with no colon or
     * with non-digits throws from split indexing or parseInt.
     */
    private static boolean isEtiquetteTime(@NonNull Account account) {
        NotificationSetting notificationSetting = account.getNotificationSetting();
        if (!notificationSetting.isEtiquetteTimeSet()) {
            return false;
        }

        String startEtiquetteTime = notificationSetting.getStartEtiqutteTime();
        String endEtiquetteTime = notificationSetting.getEndEtiqutteTime();

        // android.text.format.Time with no zone uses the device's current time zone, so the window
        // follows local clock time.
        Time now = new Time();
        now.setToNow();
        Integer startHour = Integer.parseInt(startEtiquetteTime.split(":")[0]);
        Integer startMin = Integer.parseInt(startEtiquetteTime.split(":")[1]);
        Integer endHour = Integer.parseInt(endEtiquetteTime.split(":")[0]);
        Integer endMin = Integer.parseInt(endEtiquetteTime.split(":")[1]);

        Integer nowInMin = now.hour * 60 + now.minute;
        Integer startInMin = startHour * 60 + startMin;
        Integer endInMin = endHour * 60 + endMin;

        if (startInMin.equals(endInMin)) {
            return false;
        }

        // When start is later than end, the window wraps past midnight. Example: 22:00 to 07:00
        // gives 1320 and 420. At 23:30 (1410) the result is true; at 12:00 (720) the time is below
        // 1320 and above 420, so the result is false.
        if (startInMin > endInMin) {
            if (nowInMin < startInMin && nowInMin > endInMin) {
                return false;
            }
        } else {
            // For a same-day window such as 09:00 to 18:00 (540 to 1080), 18:00 itself still
            // counts as quiet because only times strictly outside the range return false.
            if (nowInMin < startInMin || nowInMin > endInMin) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes every notification this app has posted, both new-mail and send-status, for every
     * account.
     */
    public static void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public static void cancelNewMailNotifications() {
        // Clears only the new-mail notice of the last account; send-status notices and other
        // accounts' new-mail notices stay.
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        if (account == null) {
            NLog.w("Notification", "can not find account for notification");
            return;
        }

        NotificationManager notificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_TAG_NEWMAIL, getAccountNotificationId(account));
        }
    }

    /**
     * The same uuid always gives the same id, so notifyNewMails and cancelNewMailNotifications
     * address one entry. The hash may be negative, which NotificationManager accepts.
     */
    private static int getAccountNotificationId(@NonNull Account account) {
        return account.getUuid().hashCode();
    }

}
