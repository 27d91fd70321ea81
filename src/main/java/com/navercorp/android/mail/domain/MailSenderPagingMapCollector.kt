package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import androidx.paging.map
import com.navercorp.android.mail.data.model.MailListData
import kotlinx.coroutines.flow.FlowCollector
import app.mail.model.MailCategory
import app.mail.model.MailFlag
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailItemType
import mail.task.MailListItem
import mail.task.MailRequestStatus
import mail.task.MailSource
import org.apache.commons.text.StringEscapeUtils

/**
 * Value is cast to PagingData<MailListData> without a check, so upstream must emit only that type
 * or emit fails.
 */
class MailSenderPagingMapCollector<T>(
    private val upstream: FlowCollector<PagingData<MailListItem>>,
    private val useCase: MailListUseCase,
    private val mailboxId: Int,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val pagingData = value
        // PagingData.map is lazy, so this block runs per item as pages load rather than during
        // this emit call.
        val mappedPagingData = (pagingData as PagingData<MailListData>).map { mailData ->
            val mailListData = mailData.mail2

            // A parsed sender info supplies the name and source. Without it the name stays empty
            // and the source is Unknown. Address and VIP come from the row either way.
            val oldSenderInfo = mailListData.parseSenderInfo()
            val sender = if (oldSenderInfo != null) {
                // Only non-empty display names are HTML-unescaped, e.g. "A &amp; B" becomes "A &
                // B"; null or empty gives "".
                MailContact(
                    address = mailListData.getSenderAddress().orEmpty(),
                    name = oldSenderInfo.displayName?.takeIf(String::isNotEmpty)?.let(StringEscapeUtils::unescapeHtml4).orEmpty(),
                    source = MailSource.from(oldSenderInfo.pushInfo),
                    vip = mailListData.getSenderVip() == 1
                )
            } else {
                MailContact(
                    address = mailListData.getSenderAddress().orEmpty(),
                    name = "",
                    source = MailSource.Unknown,
                    vip = mailListData.getSenderVip() == 1
                )
            }

            // Each list item always holds exactly one node, built from this row.
            val threadItemList = mutableListOf<MailItemForListTask>()

            // Missing SN and folder SN become 0, missing thread folder SN -1, and missing thread
            // total 1. Both the replied and the forwarded flags make the node a Reply.
            threadItemList.add(
                MailItemForListTask(
                    mailSN = mailListData.getSN() ?: 0,
                    threadId = mailListData.getThreadId(),
                    threadFolderSN = mailListData.getThreadFolderSN() ?: -1,
                    sender = sender,
                    to = mailListData.getToList()?.toEndPoint().orEmpty(),
                    cc = mailListData.getCcList()?.toEndPoint().orEmpty(),
                    bcc = mailListData.getBccList()?.toEndPoint().orEmpty(),
                    subject = useCase.resolveDisplayName(
                        mailboxId = mailboxId,
                        subject = mailListData.getSubject(),
                        mailFolderData = mailData
                    ),
                    preview = mailListData.getPreview().orEmpty(),
                    receivedTime = mailListData.getReceivedTime() ?: 0L,
                    isMarked = MailFlag.MARKED.isSet(mailListData.getStatus() ?: 0L),
                    isHighPriority = (mailListData.getPriority() ?: 0) == 1,
                    isAttachment = false,
                    folderSN = mailListData.getFolderSN() ?: 0,
                    folderName = mailData.getFolderName(),
                    attachedFiles = useCase.convertMails(mailData.getAttachmentList()),
                    attachedVisibleFiles = useCase.convertVisibleMails(mailData.getAttachmentList()),
                    threadTotalCount = mailListData.getThreadTotalCount() ?: 1,
                    threadUnreadCount = mailListData.getThreadUnreadCount() ?: 0,
                    itemType = if (MailFlag.REPLIED.isSet(mailListData.getStatus() ?: 0L) ||
                        MailFlag.FORWARDED.isSet(mailListData.getStatus() ?: 0L)) MailItemType.Reply
                    else MailItemType.Normal,
                    category = MailCategory.from(mailListData.getSpamType()),
                    status = mailListData.getStatus() ?: 0L,
                    requestStatus = MailRequestStatus.from(
                        t3CRequestType = mailListData.getSendingOperationType(),
                        sendingStatus = mailData.getSendingStatus(),
                        retry = mailListData.getRetry()
                    ),
                    isRead = MailFlag.READ.isSet(mailListData.getStatus() ?: 0L),
                )
            )

            // Here a missing thread total becomes 0, not the 1 used on the node.
            MailListItem(
                sender = sender,
                threadTotalCount = mailListData.getThreadTotalCount() ?: 0,
                threadUnreadCount = mailListData.getThreadUnreadCount() ?: 0,
                mailNodes = threadItemList
            )
        }

        // Exactly one mapped PagingData is emitted per upstream emission, in the same order.
        upstream.emit(mappedPagingData)
    }
}
