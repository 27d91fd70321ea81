package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import androidx.paging.map
import com.navercorp.android.mail.data.model.MailListData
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
 * Re-emits each PagingData of MailListData with every conversation mapped to a MailListItem that
 * holds exactly one mail.
 */
class PagingMapCollector<T>(
    private val downstream: FlowCollector<PagingData<MailListItem>>,
    private val mailListUseCase: MailListUseCase,
    private val label: Int
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // T is not checked against MailListData, so a value of another PagingData type fails here.
        // The map block runs per item as pages are delivered, not at emit time.
        val mapping = (value as PagingData<MailListData>).map { conversation ->
            val mail = conversation.mail
            val mailSenderInfo = mail.parseSenderInfo()
            // With parsed sender info, a non-empty display name is HTML-unescaped, so "&amp;"
            // becomes "&"; an empty or null name becomes "".
            val senderContact = if (mailSenderInfo != null) {
                MailContact(
                    email = mail.fromAddress ?: "",
                    name = mailSenderInfo.name
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { StringEscapeUtils.unescapeHtml4(it) } ?: "",
                    source = MailSource.fromFlagValue(mailSenderInfo.statusHex),
                    isVIP = mail.fromVip == 1
                )
            } else {
                // Without parsed sender info only the raw address is known
                MailContact(
                    email = conversation.mail.fromAddress ?: "",
                    name = "",
                    source = MailSource.Unknown,
                    isVIP = mail.fromVip == 1
                )
            }
            val list = mutableListOf<MailItemForListTask>()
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
                isReadInitValue = if ((mail.threadUnreadCount ?: 0) > 0) {
                    false
                } else {
                    MailFlag.READ.isSet(mail.status ?: 0L)
                }
            )
            list.add(mailItem)
            // Thread counts default to 1 total and 0 unread when absent, matching the single mail
            // in the item.
            MailListItem(
                sender = senderContact,
                itemCount = mail.threadTotalCount ?: 1,
                unreadCount = mail.threadUnreadCount ?: 0,
                mailItems = list
            )
        }
        downstream.emit(mapping)
    }
}
