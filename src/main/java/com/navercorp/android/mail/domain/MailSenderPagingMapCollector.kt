/*
 * Converts each page of stored mail rows into list items, one item per row, and passes the result
 * to a downstream collector. MailSenderPagingFlow creates this collector for its upstream. Each
 * emitted PagingData is mapped with PagingData.map and emitted again. The work for each row reads
 * sender info, address lists, flags and thread counts, and asks MailListUseCase for the display
 * title and the attachment models.
 */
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
 * The type parameter is not checked, and emit treats whatever value arrives as PagingData of
 * MailListData.
 */
class MailSenderPagingMapCollector<T>(
    private val upstream: FlowCollector<PagingData<MailListItem>>,
    private val useCase: MailListUseCase,
    private val mailboxId: Int,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val pagingData = value
        // PagingData.map only records a transform, so the lambda runs for each row as pages load,
        // not during this emit call.
        val mappedPagingData = (pagingData as PagingData<MailListData>).map { mailData ->
            val mailListData = mailData.mail

            // When the sender info can't be parsed, the contact keeps the address but gets an
            // empty name and an Unknown source. In both branches the sender is VIP only when
            // fromVip equals 1, so 0 or null gives false.
            val oldSenderInfo = mailListData.parseSenderInfo()
            val sender = if (oldSenderInfo != null) {
                // Only non-empty display names are HTML-unescaped, e.g. "A &amp; B" becomes "A &
                // B"; null or empty gives "".
                MailContact(
                    email = mailListData.fromAddress.orEmpty(),
                    name = oldSenderInfo.name?.takeIf(String::isNotEmpty)?.let { StringEscapeUtils.unescapeHtml4(it) }.orEmpty(),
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

            // Each row yields a list that holds exactly one mail, so thread members are not
            // expanded here and only the counts describe the thread.
            val threadItemList = mutableListOf<MailItemForListTask>()

            // Missing values get fixed defaults: serial 0, thread serial -1, folder 0, time 0, and
            // status 0, which leaves every flag clear. A mail counts as Reply when either the
            // REPLIED or the FORWARDED bit is set, so a mail that was only forwarded is also
            // Reply. Only priority 1 sets markedImportant.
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
                        folderSN = mailboxId,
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
                        mailListData.sendingOperationType,
                        mailData.sendingStatus,
                        mailListData.retry
                    ),
                    isReadInitValue = MailFlag.READ.isSet(mailListData.status ?: 0L),
                )
            )

            // Here a missing thread total becomes 1, the same as on the node.
            MailListItem(
                sender = sender,
                itemCount = mailListData.threadTotalCount ?: 1,
                unreadCount = mailListData.threadUnreadCount ?: 0,
                mailItems = threadItemList
            )
        }

        // One PagingData goes downstream for each upstream value.
        upstream.emit(mappedPagingData)
    }
}
