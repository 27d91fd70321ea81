package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import androidx.paging.map
import com.navercorp.android.mail.data.model.SenderData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailListItem
import mail.task.MailSource
import mail.task.MailItemType
import mail.task.MailRequestStatus
import app.mail.model.MailCategory
import app.mail.model.MailFlag
import org.apache.commons.text.StringEscapeUtils

/**
 * Re-emits each PagingData of SenderData with every sender mapped to one MailListItem holding all
 * of that sender's mails.
 */
class SenderPagingMapCollector<T>(
    private val downstream: FlowCollector<PagingData<MailListItem>>,
    private val mailListUseCase: MailListUseCase,
    private val label: Int
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val mapping = (value as PagingData<SenderData>).map { senderData ->

            val senderAddress = senderData.sender.senderFromAddress
            // The display name is unescaped as given, with no empty check, so "&lt;" becomes "<".
            val displayName = StringEscapeUtils.unescapeHtml4(senderData.sender.getDecodedAddress())
            val source = MailSource.fromFlagValue(senderData.sender.getDecodedAddressOrNull())
            val hasVip = senderData.sender.isImportantContact()

            val senderContact = MailContact(
                email = senderAddress,
                name = displayName,
                source = source,
                isVIP = hasVip
            )

            val list = mutableListOf<MailItemForListTask>()
            // Mails keep their input order. An empty mailItems list still yields an item with the
            // sender and repository counts.
            senderData.mailData.forEach { conversation ->
                val mail = conversation.mail

                val mailItem = MailItemForListTask(
                    mailSN = mail.mailSN ?: 0,
                    threadID = mail.threadId,
                    threadSN = mail.threadFolderSN ?: -1,
                    sender = senderContact,
                    to = mail.toList?.toEndPoint() ?: listOf(),
                    cc = mail.ccList?.toEndPoint() ?: listOf(),
                    bcc = mail.bccList?.toEndPoint() ?: listOf(),
                    title = mailListUseCase.buildDisplayName(
                        label,
                        mail.subject,
                        conversation
                    ),
                    description = mail.preview ?: "",
                    time = mail.receivedTime ?: 0L,
                    selectFavorite = MailFlag.MARKED.isSet(mail.status ?: 0L),
                    markedImportant = mail.priority == 1,
                    selected = false,
                    folderSN = conversation.mail.folderSN ?: 0,
                    folderName = conversation.folderName,
                    attachmentFiles = with(mailListUseCase) { conversation.attachmentList.toMailModels() },
                    previewAttachmentFiles = with(mailListUseCase) { conversation.attachmentList.toVisibleMailModels() },
                    bundleCount = mail.threadTotalCount ?: 1,
                    bundleUnreadCount = mail.threadUnreadCount ?: 0,
                    mailType = if (MailFlag.REPLIED.isSet(mail.status ?: 0L)) {
                        MailItemType.Reply
                    } else if (MailFlag.FORWARDED.isSet(mail.status ?: 0L)) {
                        MailItemType.Reply
                    } else {
                        MailItemType.Normal
                    },
                    spamType = MailCategory.findByName(mail.spamType),
                    status = mail.status ?: 0L,
                    requestStatus = MailRequestStatus.toRequestStatus(
                        typeValue = mail.sendingOperationType,
                        statusValue = conversation.sendingStatus,
                        retryCount = mail.retry
                    ),
                    isReadInitValue = MailFlag.READ.isSet(mail.status ?: 0L)
                )
                list.add(mailItem)
            }

            // Counts come from the repository per label and sender address rather than from this
            // page's mails, so they can exceed mailItems.size. Both are queried for each sender
            // each time a page is mapped.
            return@map withContext(Dispatchers.IO) { MailListItem(
                sender = senderContact,
                itemCount = mailListUseCase.mailListRepository.getTotalMailCount(
                    labelSN = label,
                    senderAddress = senderContact.email
                ),
                unreadCount = mailListUseCase.mailListRepository.getUnreadMailCount(
                    labelSN = label,
                    senderAddress = senderContact.email
                ),
                mailItems = list
            ) }
        }
        downstream.emit(mapping)
    }
}
