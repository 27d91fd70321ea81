package com.navercorp.android.mail.domain.tracking

import androidx.paging.PagingData
import androidx.paging.map
import com.navercorp.android.mail.data.model.TrackingData
import com.navercorp.android.mail.data.repository.MailRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mail.task.ReceiptMailTask
import mail.task.ReceiptStatus
import mail.task.ReceiverTask

/**
 * The read-receipt list: the sent mails the tracking list stores (fetched page by page from the
 * server by its remote mediator), each as the list's ReceiptMailTask.
 */
class GetReceiptMailListUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {

    operator fun invoke(): Flow<PagingData<ReceiptMailTask>> =
        mailRepository.mailLocalDataSource.getLatestMailPagingFlow().map { page -> page.map { it.toReceiptMailTask() } }

    private fun TrackingData.toReceiptMailTask() = ReceiptMailTask(
        receivers = ReceiverTask(null, receiverCount ?: 0, readCount ?: 0),
        mailSN = mailSN ?: 0,
        folderSN = folderSN ?: 0,
        threadID = threadId,
        title = subject,
        sendTime = sentTime ?: firstLocatedTime ?: 0L,
        mailSendStatus = receiptStatusOf(totalStatus),
    )

    /**
     * The stored totalStatus is the server's status word (BEFORE_SEND split into its reserved and
     * waiting forms when the list is saved); a word that names no state is Unknown.
     */
    private fun receiptStatusOf(status: String?): ReceiptStatus = when (status) {
        null -> ReceiptStatus.Unknown
        "BEFORE_SEND_RESERVED" -> ReceiptStatus.ReservedSend
        "BEFORE_SEND_WAITING" -> ReceiptStatus.WaitingSend
        else -> {
            val key = status.replace("_", "")
            ReceiptStatus.entries.firstOrNull { it.name.equals(key, ignoreCase = true) }
                ?: if (key.equals("unread", ignoreCase = true)) ReceiptStatus.NotRead else ReceiptStatus.Unknown
        }
    }
}
