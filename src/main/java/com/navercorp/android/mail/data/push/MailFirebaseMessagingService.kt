/*
 * Handles push messages that carry a badge count: it updates the badge first, then checks for a
 * non-empty content and mail serial number. When both are present, it may show a new-mail
 * notification and asks the app to sync mails through a local broadcast. Any failure is printed
 * and swallowed.
 */
package com.navercorp.android.mail.data.push

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MailFirebaseMessagingService @Inject constructor() : MailMessagingServiceBase() {

    @Inject
    lateinit var notificationRepository: NotificationRepository

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        try {
            val data = message.data
            // A message without a badge is dropped; a non-numeric badge throws and ends in the
            // catch below.
            val badge = data[KEY_BADGE] ?: return
            val badgeCount = badge.toInt()

            notificationRepository.updateBadgeCount(badgeCount, true)

            data[KEY_CONTENT]?.takeIf { it.isNotEmpty() }?.let { content ->
                data[KEY_MAIL_SN]?.takeIf { it.isNotEmpty() }?.let { mailSn ->
                    val mailContents = content.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (mailContents.size >= 2) {
                        val subject = mailContents[0]
                        val sender = mailContents[1]
                        val content = if (mailContents.size >= 3) mailContents[2] else ""
                        notificationRepository.showNewMailNotification(mailSn.toInt(),
                            sender, subject, content, badgeCount)
                    }

                    // The sync broadcast is sent even when fewer than two lines skipped the
                    // notification.
                    LocalBroadcastManager.getInstance(applicationContext)
                        .sendBroadcast(Intent(ACTION_SYNC_MAILS))
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    companion object {
        private const val KEY_MAIL_SN = "mailsn"
        private const val KEY_CONTENT = "content"
        private const val KEY_BADGE = "badge"
        const val ACTION_SYNC_MAILS = "mail.sync_mails"
    }
}
