/*
 * Builds and posts the app's system notifications: new-mail alerts with reply, read and delete
 * actions under a group summary, send and save progress and failure notices, and download-failure
 * notices, plus a launcher badge broadcast and several cancel helpers. Account data and
 * quiet-hours settings come from AppPreferences, which is fetched once through a Hilt entry point
 * when the object is built. AppPreferences also keeps the per-sender bundled-notification list:
 * new-mail posting adds to it, and the clear and cancel methods shrink it or reset it. Each
 * notification is keyed by a tag plus an id, so posting and cancelling one item must agree on
 * both.
 */
package com.navercorp.android.mail.data.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ChannelType
import com.navercorp.android.mail.widget.MailWidgetUpdater
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import app.account.AppPreferences
import mail.send.SendingOperationType
import java.time.LocalDateTime
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationRepository @Inject constructor(
    @ApplicationContext val context: Context
) {
    /**
     * Lets this class pull AppPreferences from the singleton component by hand, since only the
     * Context is passed to the constructor.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PreferencesEntryPoint {
        fun getAppPreferences(): AppPreferences
    }

    /**
     * Resolved once while the object is built, so the application's Hilt singleton component must
     * already exist when this repository is created.
     */
    private val appPreferences: AppPreferences = run {
        EntryPointAccessors.fromApplication(
            context, PreferencesEntryPoint::class.java
        )
    }.getAppPreferences()

    companion object {
        private const val TAG = "NotificationRepository"

        // The activity the notification intents open, named as their ComponentName takes it.
        private const val MAIN_ACTIVITY = "com.navercorp.android.mail.ui.MainActivity"

        // Used with the sender's hashCode as the id, so a second mail from the same sender
        // replaces that sender's earlier notification instead of stacking.
        private const val NOTIFICATION_TAG_NEW_MAIL = "NotiTagNewMail"
        // Group key shared by every new-mail notification and its summary;
        // cancelGroupNotifications finds them by matching this name inside the system group key.
        private const val NOTIFICATION_TAG_NEW_MAIL_GROUP = "NaverMailGroup"
        // The summary is posted with no tag under this id, so there is only ever one summary and
        // each new mail replaces it.
        private const val SUMMARY_NOTIFICATION_ID = 0

        // These request codes keep PendingIntents apart. With FLAG_UPDATE_CURRENT, a later Intent
        // that has the same code and an equal action, data and component reuses the earlier
        // PendingIntent and replaces its extras.
        private const val NEW_MAIL_REQUEST_CODE = 11000
        private const val REPLY_REQUEST_CODE = 11001

        // The progress and failure notices share this tag, so a failure posted with the same id
        // replaces the spinner, and one cancel call removes whichever of them is showing.
        private const val NOTIFICATION_TAG_SEND_STATUS = "NotiTagSendStatus"
        private const val SEND_STATUS_REQUEST_CODE = 11002
        private const val NOTIFICATION_TAG_DOWNLOAD_FAIL = "NotiTagDownloadFail"
    }

    /**
     * 새 메일 알림 표시
     */
    fun showNewMailNotification(
        linkKey: Int,
        sender: String,
        subject: String,
        preview: String,
        numberOfMessages: Int
    ) {
        // 계정이 선택되어 있지 않은 경우 알림을 표시하지 않는다.
        if (appPreferences.accountId == null) {
            // Returns before the widget refresh, so with no selected account nothing at all
            // changes.
            return
        }

        // 위젯 상태를 갱신한다.
        MailWidgetUpdater.updateAllWidgets()

        // 방해 금지 시간이면 알림을 표시하지 않는다.
        if (isQuietHours()) {
            // During quiet hours the widgets have already been refreshed, but the sender is
            // neither bundled nor shown.
            return
        }

        // 번들링 알림에 메일 정보를 추가한다.
        appPreferences.addToBundledNotification(address = sender)

        // 필요한 줄 바꿈 처리를 한다.
        var bodyTextForSetBigText = ""
        // The subject comes first, then the preview, with each newline plus the whitespace after
        // it collapsed to one newline. Example: subject "Hi" and preview "a\n   b" give
        // "Hi\na\nb". With an empty subject the preview is used unchanged.
        if (subject.isNotEmpty()) {
            bodyTextForSetBigText += subject
            if (preview.isNotEmpty()) {
                bodyTextForSetBigText += "\n" + preview.replace("\\n\\s+".toRegex(), "\n")
            }
        } else {
            bodyTextForSetBigText = preview
        }

        val messageStyle = NotificationCompat.BigTextStyle()
        messageStyle.setBigContentTitle(sender)
        messageStyle.bigText(bodyTextForSetBigText)

        // The expanded view's summary line is the account's primary email, or empty when there is
        // no account data.
        val summaryText: String = appPreferences.accountData?.primaryEmail ?: ""
        messageStyle.setSummaryText(summaryText)

        // These fixed request codes are reused for every mail; the per-mail or per-sender data
        // URIs set below are what keep each sender's broadcast PendingIntents separate.
        val cancelUniqueKey = 100
        val readUniqueKey = 101
        val deleteUniqueKey = 102

        val contentIntentUniqueKey: Int = NEW_MAIL_REQUEST_CODE
        val showSubfolderIntent =
            Intent().apply {
                action = Intent.ACTION_MAIN
                component = ComponentName(context.packageName, MAIN_ACTIVITY)
                // The mail's linkKey goes into the URI, so content intents for different mails are
                // distinct even though they share one request code.
                data = Uri.parse("navermail://read?uid=${linkKey}&version=1")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                addCategory(Intent.CATEGORY_LAUNCHER)

                putExtra("destination_mail_sn", linkKey)
                // When there is no account data the folder extra falls back to -1.
                putExtra("destination_folder_sn", appPreferences.accountData?.appFirstScreen ?: -1)
                putExtra("keyIntentSource", "intentSourceFromNotification")
            }
        val contentIntent = PendingIntent.getActivity(
            context,
            contentIntentUniqueKey,
            showSubfolderIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 알림을 밀어서 제거했을 때 추가된 메일 정보를 삭제하기 위해서 필요
        val deletedReceiverIntent = Intent(context, NotificationBroadcastReceiver::class.java)
        // The receiver gets this when the user swipes the notification away. The sender in the URI
        // gives each sender its own delete intent, so the right address is removed from the
        // bundle.
        deletedReceiverIntent.action = NotificationBroadcastReceiver.ACTION_CANCELLED
        deletedReceiverIntent.setData(Uri.parse("navermail://cancel?address=" + sender))
        deletedReceiverIntent.putExtra("fromAddress", sender)
        val deleteIntent = PendingIntent.getBroadcast(
            context,
            cancelUniqueKey,
            deletedReceiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder =
            NotificationCompat.Builder(context, ChannelType.NEW_MAIL_CHANNEL.id)

        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setColor(Color.parseColor("#03C75A"))
        builder.setColorized(true)
        builder.setContentTitle(sender)
        builder.setContentText(subject)
        builder.setContentIntent(contentIntent)
        builder.setTicker(context.getString(R.string.new_mail_ticker))
        // The count passed in is shown as the notification's number; this method does not check
        // it.
        builder.setNumber(numberOfMessages)
        builder.setStyle(messageStyle)
        builder.setDeleteIntent(deleteIntent)
        // Tapping the notification dismisses it as well as opening the mail.
        builder.setAutoCancel(true)
        builder.setGroup(NOTIFICATION_TAG_NEW_MAIL_GROUP)


        // 답장 작업
        val replyIntent =
            Intent().apply {
                action = Intent.ACTION_MAIN
                component = ComponentName(context.packageName, MAIN_ACTIVITY)
                // Opens the main activity with a reply URI for this mail. The sender goes in the
                // extras for the reply screen.
                data = Uri.parse("navermail://reply?uid=${linkKey}&version=1")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                addCategory(Intent.CATEGORY_LAUNCHER)

                putExtra("destination_mail_sn", linkKey)
                putExtra("fromAddress", sender)
                putExtra("keyIntentSource", "intentSourceFromNotification")
            }

        builder.addAction(
            0,
            context.getString(R.string.notification_reply),
            PendingIntent.getActivity(
                context,
                REPLY_REQUEST_CODE,
                replyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 읽음 처리 작업
        val receiverIntent = Intent(context, NotificationBroadcastReceiver::class.java)
        // The read action is a broadcast handled in the background by
        // NotificationBroadcastReceiver; it does not open an activity.
        receiverIntent.action = NotificationBroadcastReceiver.ACTION_READ
        receiverIntent.setData(
            Uri.parse("navermail://read?mailsn=$linkKey"))
        receiverIntent.putExtra("destination_mail_sn", linkKey)
        receiverIntent.putExtra("fromAddress", sender)
        receiverIntent.putExtra("keyIntentSource", "intentSourceFromNotification")

        builder.addAction(
            0,
            context.getString(R.string.notification_read),
            PendingIntent.getBroadcast(
                context,
                readUniqueKey,
                receiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 삭제 작업
        val deleteReceiverIntent =
            Intent(context, NotificationBroadcastReceiver::class.java)
        // The delete action uses the same receiver as read but with its own action, so the
        // receiver can tell the two apart.
        deleteReceiverIntent.action = NotificationBroadcastReceiver.ACTION_DELETE

        deleteReceiverIntent.setData(
            Uri.parse("navermail://delete?mailsn=$linkKey"))
        deleteReceiverIntent.putExtra("destination_mail_sn", linkKey)
        deleteReceiverIntent.putExtra("fromAddress", sender)
        deleteReceiverIntent.putExtra("keyIntentSource", "intentSourceFromNotification")

        builder.addAction(
            0,
            context.getString(R.string.notification_delete),
            PendingIntent.getBroadcast(
                context,
                deleteUniqueKey,
                deleteReceiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        val notification: Notification = builder.build()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The tag plus the sender's hashCode must match the key that cancelNewMailNotification
        // computes from an email, so the sender string has to be identical in both places.
        notificationManager.notify(NOTIFICATION_TAG_NEW_MAIL, sender.hashCode(), notification)

        // The summary reuses the same builder, so it carries the latest mail's title, text,
        // actions and intents, now marked as the group summary.
        val summaryNotification: Notification = builder.setGroupSummary(true).build()
        notificationManager.notify(SUMMARY_NOTIFICATION_ID, summaryNotification)
    }

    /**
     * 보내기/저장 실패 시 표시하는 Notification.
     * @param notificationId        Notification Id
     * @param subject               메시지의 제목
     * @param sendingOperationType  TYPE_SEND 또는 TYPE_SEND_FROM_DRAFT이면 Send Failed 표시, 그 외는 Save Failed 표시
     * @param errorTitle            실패 사유 (제목)
     * @param errorMessage          실패 사유 (메시지)
     */
    fun showSendFailureNotification(
        notificationId: Int,
        subject: String,
        sendingOperationType: SendingOperationType,
        errorTitle: String? = null,
        errorMessage: String? = null,
    ) {
        // Failure notices go to the common channel, not the new-mail channel.
        val builder =
            NotificationCompat.Builder(context, ChannelType.COMMON_CHANNEL.id)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setColor(Color.parseColor("#03C75A"))
        builder.setColorized(true)
        builder.setContentText(subject)

        // 알림을 눌렀을 때 이동할 메일함 번호
        val linkKey: Int =
            when (sendingOperationType) {
                // Both send types map to the send-failure wording and mailbox 1. Every other
                // operation type maps to the save-failure wording and mailbox 3.
                SendingOperationType.TYPE_SEND, SendingOperationType.TYPE_SEND_FROM_DRAFT -> {
                    builder.setTicker("[발송실패] " + subject)
                    builder.setContentTitle("메일 발송 실패")
                    1
                }
                else -> {
                    builder.setTicker("[저장실패] " + subject)
                    builder.setContentTitle("메일 저장 실패")
                    3
                }
            }

        val intent =
            Intent().apply {
                action = Intent.ACTION_MAIN
                component = ComponentName(context.packageName, MAIN_ACTIVITY)
                // The mailbox number goes both into the list URI and into the
                // destination_folder_sn extra.
                data = Uri.parse("navermail://list?mailbox=${linkKey}&version=1")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                addCategory(Intent.CATEGORY_LAUNCHER)

                putExtra("destination_folder_sn", linkKey)
                putExtra("keyIntentSource", "intentSourceFromNotification")
            }

        // The request code is fixed and the URI differs only by mailbox number. So all send
        // failures share one PendingIntent, and all save failures share another.
        val requestCode: Int = SEND_STATUS_REQUEST_CODE
        val contentIntent =
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        builder.setContentIntent(contentIntent)

        // The expanded error text is used only when both the title and the message are non-null.
        // If only one of them is given, it is ignored and the plain notification is posted.
        val notification: Notification? =
            if (errorTitle != null && errorMessage != null) {
                NotificationCompat.BigTextStyle(builder)
                    .setBigContentTitle(errorTitle)
                    .bigText(errorMessage)
                    .setSummaryText(appPreferences.accountData?.primaryEmail ?: "")
                    .build()
            } else {
                builder.build()
            }

        // 자동 취소와 진동 설정
        notification?.apply {
            // These flags are set on the built Notification, after the builder is done.
            // Auto-cancel is added and the vibration pattern is set to the single value 0.
            flags = flags or Notification.FLAG_AUTO_CANCEL
            vibrate = longArrayOf(0)
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This uses the same tag and id as showSendingProgress, so a failure replaces the running
        // spinner for that operation.
        notificationManager.notify(NOTIFICATION_TAG_SEND_STATUS, notificationId, notification)
    }

    /**
     * 발송 또는 저장 중일 때 진행 표시기를 표시한다.
     *
     * @param notificationId        Notification Id
     * @param subject               메시지의 제목
     * @param sendingOperationType  TYPE_SEND 또는 TYPE_SAVE_AS_DRAFT
     */
    fun showSendingProgress(notificationId: Int, subject: String, sendingOperationType: SendingOperationType) {
        val builder = NotificationCompat.Builder(context, ChannelType.COMMON_CHANNEL.id)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setColor(Color.parseColor("#03C75A"))
        builder.setColorized(true)
        builder.setContentTitle(subject)
        // Only TYPE_SEND and TYPE_SAVE_AS_DRAFT set a status line. Other types, such as
        // TYPE_SEND_FROM_DRAFT, show just the subject with the spinner.
        if (sendingOperationType == SendingOperationType.TYPE_SEND) {
            builder.setContentText(context.getString(R.string.mail_sending))
        } else if (sendingOperationType == SendingOperationType.TYPE_SAVE_AS_DRAFT) {
            builder.setContentText(context.getString(R.string.mail_saving))
        }
        // 무한 스피너
        builder.setProgress(0, 0, true)
        val notification: Notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notification.vibrate = longArrayOf(0)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A later showSendFailureNotification or cancelSendStatusNotification with this id
        // replaces or removes this spinner.
        notificationManager.notify(NOTIFICATION_TAG_SEND_STATUS, notificationId, notification)
    }

    fun cancelSendStatusNotification(notificationId: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes either the progress or the failure notice for this id, whichever is posted under
        // the send-status tag.
        notificationManager.cancel(NOTIFICATION_TAG_SEND_STATUS, notificationId)
    }

    /**
     * 첨부 다운로드 실패 시 실패 상태를 표시한다.
     *
     * @param fileName  다운로드 받는 파일 이름
     * @param cause     실패 원인
     */
    fun showDownloadFailure(fileName: String, cause: String) {
        val builder =
            NotificationCompat.Builder(context, ChannelType.COMMON_CHANNEL.id)
        builder.setSmallIcon(R.drawable.ic_notification_download)
        builder.setColor(Color.parseColor("#6F7689"))
        builder.setColorized(true)
        // The tap intent set here is replaced a few lines below by one that wraps an Intent with
        // no action or component, using request code 0.
        builder.setContentIntent(null)
        builder.setContentText(context.getString(R.string.download_failed))
        builder.setContentTitle(fileName)

        val intent = Intent()
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // An empty cause gives a plain notification. Otherwise the expanded view shows the file
        // name as title, the cause as body, and an empty summary line.
        val notification = if (cause.isEmpty()) {
            builder.build()
        } else {
            NotificationCompat.BigTextStyle(builder)
                .setBigContentTitle(fileName)
                .bigText(cause)
                .setSummaryText("")
                .build()
        }
        notification?.apply {
            flags = flags or Notification.FLAG_AUTO_CANCEL
            vibrate = longArrayOf(0)
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is the current time in milliseconds cut to its low 32 bits, and it may be
        // negative. Failures at different times therefore get different ids and do not replace
        // each other.
        notificationManager.notify(NOTIFICATION_TAG_DOWNLOAD_FAIL, System.currentTimeMillis().toInt(), notification)
    }

    /**
     * 배지 개수 갱신
     */
    fun updateBadgeCount(numberOfMessages: Int, performFullSync: Boolean) {
        // A zero count also cancels every notification of the app and resets the bundle. The badge
        // broadcast below is still sent, with a count of 0.
        if (numberOfMessages == 0) {
            clearNotifications()
        }

        // 현재 런처의 Activity 클래스명 얻기
        var launcherClassName: String? = null
        val resolverIntent = Intent(Intent.ACTION_MAIN)
        resolverIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Scans the launcher activities. When more than one belongs to this package, the last
        // match in the list wins; with no match, no badge broadcast is sent.
        val resolveInfoList = context.packageManager.queryIntentActivities(resolverIntent, 0)
        for (info in resolveInfoList) {
            if (info.activityInfo.applicationInfo.packageName.equals(
                    context.packageName,
                    ignoreCase = true
                )
            ) {
                launcherClassName = info.activityInfo.name
            }
        }
        if (launcherClassName == null) {
            return
        }

        // Badge Broadcasting
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", numberOfMessages)
        intent.putExtra("badge_count_package_name", context.packageName) // launcher와 동일한 package 이름
        intent.putExtra("badge_count_class_name", launcherClassName) // launcher와 동일한 class 이름
        context.sendBroadcast(intent)
    }

    fun broadcastSendResult(notificationId: Int, sendingOperationType: SendingOperationType) {
        // The progress notice is removed first, then the success broadcast goes out. Send types
        // give action_send_success and every other type gives action_save_success, the same split
        // as the failure notice.
        cancelSendStatusNotification(notificationId)

        val intent =
            when (sendingOperationType) {
                SendingOperationType.TYPE_SEND, SendingOperationType.TYPE_SEND_FROM_DRAFT ->
                    Intent("action_send_success")
                else ->
                    Intent("action_save_success")
            }
        context.sendBroadcast(intent)
    }

    private fun isQuietHours(): Boolean {
        // Returns false when there is no account data or quiet time is off. It also returns false
        // when either time does not split into exactly two parts: "22:00" gives ["22","00"], but
        // "22:" gives ["22"] and fails. A non-numeric part makes toInt throw NumberFormatException
        // out of this method.
        return appPreferences.accountData?.let {
            if (it.useEtiquetteTime) {
                val startTimeValues = it.startEtiquetteTime.split(":".toRegex()).dropLastWhile { value -> value.isEmpty() }
                    .toTypedArray()

                val endTimeValues = it.endEtiquetteTime.split(":".toRegex()).dropLastWhile { value -> value.isEmpty() }
                    .toTypedArray()

                if (startTimeValues.size == 2 && endTimeValues.size == 2) {
                    val startHour = startTimeValues[0].toInt()
                    val startMinute = startTimeValues[1].toInt()
                    val endHour = endTimeValues[0].toInt()
                    val endMinute = endTimeValues[1].toInt()

                    // Uses the device's default time zone and compares minutes from midnight.
                    // Seconds are ignored.
                    val currentTime = LocalDateTime.now()
                    val currentTimeMinutesFromMidnight = currentTime.hour * 60 + currentTime.minute
                    val startTimeMinutesFromMidnight = startHour * 60 + startMinute
                    val endTimeMinutesFromMidnight = endHour * 60 + endMinute

                    // Equal start and end times mean the window is empty, never all day.
                    if (startTimeMinutesFromMidnight == endTimeMinutesFromMidnight) {
                        return@let false
                    }

                    // Both ends are inclusive. For 22:00 to 07:00 (1320 to 420): 23:30 (1410) and
                    // 06:00 (360) are quiet, 07:00 (420) is still quiet, and 12:00 (720) is not.
                    // For 09:00 to 18:00 the same-day branch tests 540 ≤ now ≤ 1080.
                    if (startTimeMinutesFromMidnight > endTimeMinutesFromMidnight) {
                        // 종료 시간이 다음 날로 넘어가는 경우
                        return@let currentTimeMinutesFromMidnight >= startTimeMinutesFromMidnight
                                || currentTimeMinutesFromMidnight <= endTimeMinutesFromMidnight
                    } else {
                        // 같은 날 내 시간인 경우
                        return@let currentTimeMinutesFromMidnight >= startTimeMinutesFromMidnight
                                && currentTimeMinutesFromMidnight <= endTimeMinutesFromMidnight
                    }
                }
            }
            return@let false
        } ?: false
    }

    fun clearNotifications() {
        val notificationMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // cancelAll also removes send-status and download-failure notices, not only new-mail ones.
        notificationMgr?.cancelAll()
        // Passing null resets the bundled-notification record in AppPreferences.
        appPreferences.addToBundledNotification(null)
    }

    fun clearNotificationsForEmail(email: String) {
        // Everything is cleared only when the removal leaves zero bundled senders; otherwise the
        // other senders' notifications stay.
        val remains = appPreferences.removeFromBundledNotification(email)
        if (remains == 0) clearNotifications()
    }

    /**
     * 목록에서 삭제되어 Pending Intent 실행불가인 앱내 Push Group Notification 을 제거한다.
     */
    fun cancelGroupNotifications() {
        val notificationMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationMgr?.apply {
            // The system group key of a grouped notification contains the package name and "g:"
            // plus the group name. A substring match therefore finds every new-mail notification
            // and its summary.
            val filterGroupKey = "|${context.packageName}|g:${NOTIFICATION_TAG_NEW_MAIL_GROUP}"
            activeNotifications.forEach { notification ->
                val groupKey = notification.groupKey
                if (groupKey != null) {
                    if (groupKey.contains(filterGroupKey)) {
                        // Cancels by the posted tag and id. The summary has a null tag, which
                        // matches how it was posted.
                        cancel(notification.tag, notification.id)
                    }
                }
            }
        }
    }

    fun cancelNewMailNotification(email: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // The key is the same new-mail tag and hashCode used when posting. The bundle is then
        // updated, which clears everything once no senders remain.
        notificationManager?.cancel(NOTIFICATION_TAG_NEW_MAIL, email.hashCode())
        clearNotificationsForEmail(email)
    }
}
