package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import androidx.paging.map
import com.navercorp.android.mail.data.model.SenderData
import kotlinx.coroutines.flow.FlowCollector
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

            val senderAddress = senderData.senderData.senderAddress
            // The display name is unescaped as given, with no empty check, so "&lt;" becomes "<".
            val displayName = StringEscapeUtils.unescapeHtml4(senderData.senderData.displayName)
            val source = MailSource.of(code = senderData.senderData.sourceCode)
            val hasVip = senderData.senderData.vip

            val senderContact = MailContact(
                address = senderAddress,
                displayName = displayName,
                source = source,
                hasVip = hasVip
            )

            val list = mutableListOf<MailItemForListTask>()
            // Mails keep their input order. An empty mailItems list still yields an item with the
            // sender and repository counts.
            senderData.mailItems.forEach { conversation ->
                val mail = conversation.mail

                val mailItem = MailItemForListTask(
                    mailSN = mail.mailSN ?: 0,
                    threadId = mail.threadIdValue,
                    threadFolderSN = mail.threadFolderSNValue ?: -1,
                    senderContact = senderContact,
                    toList = mail.toListValue?.toEndPoint() ?: listOf(),
                    ccList = mail.ccList?.toEndPoint() ?: listOf(),
                    bccList = mail.bccList?.toEndPoint() ?: listOf(),
                    subject = mailListUseCase.resolveDisplayName(
                        label,
                        mail.subjectValue,
                        conversation
                    ),
                    body = mail.previewValue ?: "",
                    date = mail.receivedTimeValue ?: 0L,
                    isFlagMark = MailFlag.MARKED.hasFlag(mail.statusValue ?: 0L),
                    isFlagImportant = mail.priority == 1,
                    false,
                    folderSN = conversation.mail.folderSN ?: 0,
                    folderName = conversation.folderName,
                    attachmentCategoryList = mailListUseCase.convertMails(conversation.attachmentList),
                    attachmentFileNameListToShow = mailListUseCase.convertVisibleMails(conversation.attachmentList),
                    threadTotalCount = mail.threadTotalCount ?: 1,
                    threadUnreadCount = mail.threadUnreadCount ?: 0,
                    mailReplyType = if (MailFlag.REPLIED.hasFlag(mail.statusValue ?: 0L)) {
                        MailItemType.Reply
                    } else if (MailFlag.FORWARDED.hasFlag(mail.statusValue ?: 0L)) {
                        MailItemType.Reply
                    } else {
                        MailItemType.Normal
                    },
                    mailCategory = MailCategory.of(mail.spamType),
                    statusValue = mail.statusValue ?: 0L,
                    mailCompletionStatus = MailRequestStatus.of(
                        okCode = mail.sendingOperationTypeValue,
                        failCode = conversation.sendingStatus,
                        errorCode = mail.retry
                    ),
                    isRead = MailFlag.READ.hasFlag(mail.statusValue ?: 0L)
                )
                list.add(mailItem)
            }

            // Counts come from the repository per label and sender address rather than from this
            // page's mails, so they can exceed mailItems.size. Both are queried for each sender
            // each time a page is mapped.
            return@map MailListItem(
                senderInfo = senderContact,
                threadTotalCount = mailListUseCase.mailListRepository.getTotalMailCount(
                    labelSN = label,
                    senderAddress = senderContact.address
                ),
                threadUnreadCount = mailListUseCase.mailListRepository.getUnreadMailCount(
                    labelSN = label,
                    senderAddress = senderContact.address
                ),
                mailItems = list
            )
        }
        downstream.emit(mapping)
    }
}
