/*
 * Acts on intents sent back from mail notifications. A dismissed notification clears the stored
 * notifications for its sender. Read and delete actions look up the mail's folder and thread, then
 * act on the mail in a GlobalScope coroutine, and cancel the sender's new-mail notification on the
 * receiving thread.
 */
package com.navercorp.android.mail.data.push

import android.content.Context
import android.content.Intent
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.data.repository.MailRepository
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class NotificationBroadcastReceiver : HiltNotificationBroadcastReceiver() {

    @Inject
    lateinit var mailRepository: MailRepository

    @Inject
    lateinit var folderRepository: FolderRepository

    @Inject
    lateinit var environmentRepository: EnvironmentRepository

    @Inject
    lateinit var notificationRepository: NotificationRepository

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        // A null intent or an unrecognised action is ignored.
        intent?.let {
            when (it.action) {
                ACTION_CANCELLED -> {
                    val fromAddress = it.getStringExtra("fromAddress")
                    if (!fromAddress.isNullOrEmpty()) {
                        // GlobalScope lets the work continue after onReceive returns, with no
                        // lifecycle bound to it.
                        GlobalScope.launch {
                            notificationRepository.clearNotificationsForEmail(fromAddress)
                        }
                    }
                }
                ACTION_READ -> {
                    // A missing serial number reads as 0, and only positive values reach the
                    // repository.
                    val destinationMailSN = it.getIntExtra("destination_mail_sn", 0)
                    if (destinationMailSN > 0) {
                        GlobalScope.launch {
                            // The stored mail's folder and thread, as the list hands a mail on.
                            val mailIds = listOf(MailID(destinationMailSN, mailRepository.findFolderSN(destinationMailSN), mailRepository.mailLocalDataSource.getMailData(destinationMailSN)?.threadId))
                            mailRepository.setMailReadStatus(mailIds, true)
                        }
                    }

                    // This runs at once and does not wait for the coroutine, so it can finish
                    // before the mail is marked read. It also runs when no serial number was
                    // given.
                    val fromAddress = it.getStringExtra("fromAddress")
                    if (!fromAddress.isNullOrEmpty()) {
                        notificationRepository.cancelNewMailNotification(fromAddress)
                    }
                }
                ACTION_DELETE -> {
                    val destinationMailSN = it.getIntExtra("destination_mail_sn", 0)
                    if (destinationMailSN > 0) {
                        GlobalScope.launch {
                            val folderSN = mailRepository.findFolderSN(destinationMailSN)
                            val mailIds = listOf(MailID(destinationMailSN, folderSN, mailRepository.mailLocalDataSource.getMailData(destinationMailSN)?.threadId))
                            // Folders numbered 4 or 5, or a disabled trash flow, route to
                            // updateMailStatesInFolder with the mail's folder; every other case
                            // goes to deleteMails.
                            if (folderSN == 4
                                || folderSN == 5
                                || !environmentRepository.useTrashFlow.value
                            ) {
                                mailRepository.updateMailStatesInFolder(folderSN, mailIds)
                            }
                            else {
                                mailRepository.deleteMails(mailIds)
                            }
                        }
                    }

                    // As in the read branch, the notification is cancelled whether or not a mail
                    // serial number was present.
                    val fromAddress = it.getStringExtra("fromAddress")
                    if (!fromAddress.isNullOrEmpty()) {
                        notificationRepository.cancelNewMailNotification(fromAddress)
                    }
                }
            }
        }
    }

    companion object {
        const val ACTION_CANCELLED = "notification_cancelled"
        const val ACTION_DELETE = "notification_delete"
        const val ACTION_READ = "notification_read"
        /**
         * One request code per action above, in the same order: cancelled, delete, read.
         */
        const val REQUEST_CODE_CANCELLED = 100
        const val REQUEST_CODE_DELETE = 101
        const val REQUEST_CODE_READ = 102
    }
}
