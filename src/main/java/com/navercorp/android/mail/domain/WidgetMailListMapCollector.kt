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
            val mailListData = mailData.mail

            // Folder type 3 shows the first recipient in place of the sender
            val sender = if (folderType == 3) {
                val toList = mailListData.toList?.toEndPoint()
                // Only the first recipient is used. A null or empty recipient list puts the
                // placeholder into both address and name.
                if (toList != null && toList.isNotEmpty()) {
                    // A recipient shown in place of the sender never has VIP set and always has an
                    // Unknown source.
                    MailContact(
                        email = toList[0].email,
                        name = StringEscapeUtils.unescapeHtml4(toList[0].name),
                        source = MailSource.Unknown,
                        isVIP = false,
                    )
                } else {
                    MailContact(
                        email = "(받는이없음)",
                        name = "(받는이없음)",
                        source = MailSource.Unknown,
                        isVIP = false,
                    )
                }
            } else {
                // Same rule as the paging mapper: only a parsed sender info supplies the name and
                // source. Address and VIP always come from the row.
                val oldSenderInfo = mailListData.parseSenderInfo()
                if(oldSenderInfo != null) {
                    MailContact(
                        email = mailListData.fromAddress.orEmpty(),
                        name = oldSenderInfo.name?.takeIf(String::isNotEmpty)?.let(StringEscapeUtils::unescapeHtml4).orEmpty(),
                        source = MailSource.fromFlagValue(oldSenderInfo.statusHex),
                        isVIP = mailListData.fromVip == 1
                    )
                } else {
                    MailContact(
                        email = mailListData.fromAddress.orEmpty(),
                        name = "",
                        source = MailSource.Unknown,
                        isVIP = mailListData.fromVip == 1
                    )
                }
            }

            val threadItemList = mutableListOf<MailItemForListTask>()
            // Missing SN and folder SN become 0, missing thread folder SN -1, and missing thread
            // total 1. Both the replied and the forwarded flags make the node a Reply.
            threadItemList.add(
                MailItemForListTask(
                    mailSN = mailListData.mailSN ?: 0,
                    threadID = mailListData.threadId,
                    threadSN = mailListData.threadFolderSN ?: -1,
                    sender = sender,
                    to = mailListData.toList?.toEndPoint().orEmpty(),
                    cc = mailListData.ccList?.toEndPoint().orEmpty(),
                    bcc = mailListData.bccList?.toEndPoint().orEmpty(),
                    title = useCase.buildDisplayName(
                        folderSN = folderType,
                        subject = mailListData.subject,
                        dbItem = mailData
                    ),
                    description = mailListData.preview.orEmpty(),
                    time = mailListData.receivedTime ?: 0L,
                    selectFavorite = MailFlag.MARKED.isSet(mailListData.status ?: 0L),
                    markedImportant = (mailListData.priority ?: 0) == 1,
                    selected = false,
                    folderSN = mailListData.folderSN ?: 0,
                    folderName = mailData.folderName,
                    attachmentFiles = with(useCase) { mailData.attachmentList.toMailModels() },
                    previewAttachmentFiles = with(useCase) { mailData.attachmentList.toVisibleMailModels() },
                    bundleCount = mailListData.threadTotalCount ?: 1,
                    bundleUnreadCount = mailListData.threadUnreadCount ?: 0,
                    mailType = if (MailFlag.REPLIED.isSet(mailListData.status ?: 0L) ||
                        MailFlag.FORWARDED.isSet(mailListData.status ?: 0L)) MailItemType.Reply
                    else MailItemType.Normal,
                    spamType = MailCategory.findByName(mailListData.spamType),
                    status = mailListData.status ?: 0L,
                    requestStatus = MailRequestStatus.toRequestStatus(
                        typeValue = mailListData.sendingOperationType,
                        statusValue = mailData.sendingStatus,
                        retryCount = mailListData.retry
                    ),
                    isReadInitValue = MailFlag.READ.isSet(mailListData.status ?: 0L),
                )
            )

            // Widget items always carry zero thread counts; the per-mail counts are kept on the
            // node.
            mappedList.add(
                MailListItem(
                    sender = sender,
                    itemCount = 0,
                    unreadCount = 0,
                    mailItems = threadItemList
                )
            )
        }
        // The whole mapped list is emitted once per upstream list, after every row is mapped.
        upstream.emit(mappedList)
    }
}
