package com.navercorp.android.mail.domain.tracking

import androidx.paging.PagingData
import androidx.paging.map
import com.navercorp.android.mail.data.model.TrackingData
import com.navercorp.android.mail.data.repository.MailRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import mail.task.ReceiptMailTask
import mail.task.MailListRequest
import mail.task.ReceiverInfo
import mail.task.ReceiverTask
import com.navercorp.android.mail.domain.toReceiverInfo

/**
 * The read-receipt list: the sent mails the tracking list stores (fetched page by page from the
 * server by its remote mediator), each as the list's ReceiptMailTask.
 */
class GetReceiptMailListUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {

    operator fun invoke(): Flow<PagingData<ReceiptMailTask>> =
        mailRepository.mailLocalDataSource.getLatestMailPagingFlow().map { page -> page.map { it.toReceiptMailTask() } }

    /**
     * One receipt mail as the tracking list stores it, updated whenever its row changes, and null
     * once the row is gone (a cancelled reservation leaves the list); its receivers are read again
     * from the server meanwhile.
     */
    fun observe(mailSN: Int): Flow<ReceiptMailTask?> = channelFlow {
        launch { mailRepository.updateReceipt(mailSN) }
        mailRepository.mailLocalDataSource.observeMail(mailSN).collect { send(it?.toReceiptMailTask()) }
    }

    private fun TrackingData.toReceiptMailTask(): ReceiptMailTask {
        // The receivers stored in the mail's to / cc / bcc lists; those whose copy can still be
        // recalled or cancelled are counted.
        val receivers = ArrayList<ReceiverInfo>()
        val cancelableCount = listOfNotNull(toList, ccList, bccList).sumOf { it.toReceiverInfo(receivers) }
        return ReceiptMailTask(
            receivers = ReceiverTask(receivers, receiverCount ?: 0, readCount ?: 0),
            mailSN = mailSN ?: 0,
            folderSN = folderSN ?: 0,
            threadID = threadId,
            title = subject,
            sendTime = sentTime ?: firstLocatedTime ?: 0L,
            mailSendStatus = MailListRequest.fromReadStatus(totalStatus),
            cancelableCount = cancelableCount,
        )
    }

}
