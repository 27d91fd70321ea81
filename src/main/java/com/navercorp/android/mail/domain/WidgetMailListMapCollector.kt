package com.navercorp.android.mail.domain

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
 * Value is cast to List<MailListData>. Element types are not checked by the cast, so a wrong
 * element fails only when read.
 */
class WidgetMailListMapCollector<T>(
    private val upstream: FlowCollector<List<MailListItem>>,
    private val folderType: Int,
    private val useCase: MailListUseCase,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val mailDataList = value as List<MailListData>
        val mappedList = mutableListOf<MailListItem>()
        // Output keeps the input order and size; an empty input list emits an empty list.
        mailDataList.forEach { mailData ->
            val mailListData = mailData.mail2

            // Folder type 3 shows the first recipient in place of the sender
            val sender = if (folderType == 3) {
                val toList = mailListData.getToList()?.toEndPoint()
                // Only the first recipient is used. A null or empty recipient list puts the
                // placeholder into both address and name.
                if (toList != null && toList.isNotEmpty()) {
                    // A recipient shown in place of the sender never has VIP set and always has an
                    // Unknown source.
                    MailContact(
                        address = toList[0].address,
                        name = StringEscapeUtils.unescapeHtml4(toList[0].name),
                        source = MailSource.Unknown,
                        vip = false,
                    )
                } else {
                    MailContact(
                        address = "(받는이없음)",
                        name = "(받는이없음)",
                        source = MailSource.Unknown,
                        vip = false,
                    )
                }
            } else {
                // Same rule as the paging mapper: only a parsed sender info supplies the name and
                // source. Address and VIP always come from the row.
                val oldSenderInfo = mailListData.parseSenderInfo()
                if(oldSenderInfo != null) {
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
            }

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
                        mailboxId = folderType,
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

            // Widget items always carry zero thread counts; the per-mail counts are kept on the
            // node.
            mappedList.add(
                MailListItem(
                    sender = sender,
                    threadTotalCount = 0,
                    threadUnreadCount = 0,
                    mailNodes = threadItemList
                )
            )
        }
        // The whole mapped list is emitted once per upstream list, after every row is mapped.
        upstream.emit(mappedList)
    }
}
