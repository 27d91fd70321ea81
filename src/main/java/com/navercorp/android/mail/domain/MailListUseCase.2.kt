package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import app.account.AppPreferences
import app.mail.model.MailCategory
import app.mail.model.MailFlag
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.ui.common.UIText
import kotlinx.coroutines.flow.Flow
import local.attachment.AttachmentFileInfo
import mail.task.MailContact
import mail.task.MailFilter
import mail.task.MailItemForListTask
import mail.task.MailItemType
import listmodel.MailListItem
import mail.task.MailRequestStatus
import mail.task.MailSource
import mail.task.SortOrder
import model.attachment.AttachmentType
import java.util.Calendar
import javax.inject.Inject
import org.apache.commons.text.StringEscapeUtils

class MailListUseCase @Inject constructor(
    private val mailListRepository: MailRepository,
    private val folderRepository: FolderRepository,
    private val appPreferences: AppPreferences,
    private val serverHost: ApiBaseUrls,
) {
    companion object {
        val tag: String = MailListUseCase::class.java.simpleName
    }

    /**
     * Unlike toVisibleMailModels, this drops only skipped types and keeps expired and deleted
     * attachments.
     */
    private fun List<AttachmentFileInfo>.toMailModels(): List<AttachedFileModel> {
        return this
            .filter {
                !AttachmentType.isSkipped(it.attachTypeNullable)
            }
            .map {
                AttachedFileModel.fromAttachment(
                    attachment = it,
                    appPreferences = appPreferences,
                    serverHost = serverHost,
                )
            }
            .toList()
    }

    private fun List<AttachmentFileInfo>.toVisibleMailModels(): List<AttachedFileModel>? {
        // An empty input gives null, but a non-empty input whose entries are all filtered out
        // gives an empty list, so callers can tell "no attachments" from "none visible".
        if (this.isEmpty()) return null

        // An attachment is kept only if its type is not skipped, it has not expired and
        // deletedNullable is exactly 0, so a null deleted flag also drops it.
        return this
            .filter {
                // Check if this type is supported
                if (AttachmentType.isSkipped(it.attachTypeNullable)) {
                    return@filter false
                }

                // Check if this attachment has expired
                val nowTime = Calendar.getInstance().timeInMillis / 1000
                // A null or zero expiry means the file never expires. Expiry is in Unix seconds,
                // so the millisecond clock is divided by 1000 first, e.g. 5_000_000 ms becomes
                // 5_000 s.
                if ((it.bigFileExpireUnixTimeValue ?: 0L) != 0L) {
                    if (it.bigFileExpireUnixTimeValue!! < nowTime) {
                        return@filter false
                    }
                }

                // Check if the attachment has been deleted
                return@filter it.deletedNullable == 0
            }
            .map {
                AttachedFileModel.fromAttachment(
                    attachment = it,
                    appPreferences = appPreferences,
                    serverHost = serverHost,
                )
            }
            .toList()
    }

    private suspend fun getFolderDataByConversation(folderSN: Int): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getConversationFolderFlow(folderSN)
        // Each list mode passes buildDisplayName, so all of them use the same subject fallback
        // rules.
        return flow.toConversationPagingMailStream(folderSN, ::buildDisplayName)
    }

    private suspend fun getFolderDataBySender(folderSN: Int): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getSenderList(folderSN)
        return flow.toSenderPagingMailStream(folderSN, ::buildDisplayName)
    }

    private suspend fun getFolderDataByTime(
        folderSN: Int,
        filterType: FilterType,
    ): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getMailListByTimePaging(folderSN, filterType)
        return flow.toPagingMailStream(folderSN, ::buildDisplayName)
    }

    private fun buildDisplayName(
        folderSN: Int,
        subject: String?,
        dbItem: MailListData,
    ): UIText {
        // In folder 3 an empty subject falls back to the first attachment's file name
        return if (folderSN == 3) {
            // A subject that is null or "" counts as missing in both branches.
            when {
                !subject.isNullOrEmpty() -> {
                    UIText.UITextString(subject)
                }
                // If every attachment is a skipped type, or the first usable one has no file name,
                // the title still falls back to no_subject.
                dbItem.attachmentList2.isNotEmpty() -> {
                    val firstAttachment = dbItem.attachmentList2.firstOrNull {
                        !AttachmentType.isSkipped(it.attachTypeNullable)
                    }
                    when {
                        firstAttachment != null && firstAttachment.fileNameValue != null -> {
                            UIText.UITextString(firstAttachment.fileNameValue!!)
                        }
                        else -> {
                            UIText.UITextResource(ResourceIds.StringIds.no_subject)
                        }
                    }
                }
                else -> {
                    UIText.UITextResource(ResourceIds.StringIds.no_subject)
                }
            }
        } else {
            when {
                !subject.isNullOrEmpty() -> {
                    UIText.UITextString(subject)
                }
                else -> {
                    UIText.UITextResource(ResourceIds.StringIds.no_subject)
                }
            }
        }
    }

    /**
     * Query details
     */
    suspend fun getConversationTotalMailCount(folderSN: Int, threadId: String): Flow<Int> {
        return mailListRepository.getConversationTotalMailCountStream(folderSN, threadId)
    }

    suspend fun getConversationUnreadMailCount(folderSN: Int, threadId: String): Flow<Int> {
        return mailListRepository.getConversationUnreadMailCountStream(folderSN, threadId)
    }

    suspend fun getLatestMailListBySender(folderSN: Int, senderId: String): List<MailItemForListTask> {
        return mailListRepository.getLatestMailListBySender(folderSN, senderId).map {
            val senderInfo = it.mail2.parseSenderInfo()
            // Without parsed sender info the contact keeps only the address, with an empty name
            // and an Unknown source.
            val contact = when  (senderInfo) {
                null  -> {
                    MailContact(
                        email = it.mail2.fromAddress ?: "",
                        name = "",
                        source = MailSource.Unknown,
                        isVIP = it.mail2.fromVip == 1,
                    )
                }
                else -> {
                    // A non-empty display name is HTML-unescaped, so "&amp;" shows as "&". An
                    // empty or null name becomes "".
                    MailContact(
                        email = it.mail2.fromAddress ?: "",
                        name = senderInfo.displayName?.takeIf { it.isNotEmpty() }
                            ?.let { StringEscapeUtils.unescapeHtml4(it) } ?: "",
                        source = MailSource.fromValue(senderInfo.statusCode),
                        isVIP = it.mail2.fromVip == 1,
                    )
                }
            }
            // Missing columns get defaults: id 0, threadSN -1, totalCount 1 and unreadCount 0. A
            // null status reads as 0, so starred, read and reply all come out false. Important is
            // true only when priority is exactly 1. Replied and forwarded mails are both shown as
            // Reply.
            MailItemForListTask(
                id = it.mail2.mailSN ?: 0,
                threadId = it.mail2.threadIdValue,
                threadSN = it.mail2.threadFolderSNValue ?: -1,
                sender = contact,
                recipients = it.mail2.toListValue?.toEndPoint() ?: emptyList(),
                ccRecipients = it.mail2.ccList?.toEndPoint() ?: emptyList(),
                bccRecipients = it.mail2.bccList?.toEndPoint() ?: emptyList(),
                title = buildDisplayName(folderSN, it.mail2.subjectValue, it),
                content = it.mail2.previewValue ?: "",
                timestamp = it.mail2.receivedTimeValue ?: 0,
                starred = MailFlag.MARKED.isSet(it.mail2.statusValue ?: 0),
                important = if (it.mail2.priorityValue ?: 0 == 1) true else false,
                selected = false,
                folderSN = it.mail2.folderSN ?: 0,
                folderName = it.folderName2,
                attachments = it.attachmentList2.toMailModels(),
                visibleAttachments = it.attachmentList2.toVisibleMailModels(),
                totalCount = it.mail2.threadTotalCountValue ?: 1,
                unreadCount = it.mail2.threadUnreadCountValue ?: 0,
                type = if (MailFlag.REPLIED.isSet(it.mail2.statusValue ?: 0)
                    || MailFlag.FORWARDED.isSet(it.mail2.statusValue ?: 0)
                ) MailItemType.Reply else MailItemType.Normal,
                spamType = MailCategory.fromSpamType(it.mail2.spamTypeValue),
                status = it.mail2.statusValue ?: 0,
                requestStatus = MailRequestStatus.fromStates(
                    sendingOperationType = it.mail2.sendingOperationTypeValue,
                    sendingStatus = it.sendingStatus2,
                    sendingRetry = it.mail2.retryValue,
                ),
                isRead = MailFlag.READ.isSet(it.mail2.statusValue ?: 0)
            )
        }
    }

    suspend fun getMailListByConversation(
        folderSN: Int,
        threadSN: Int,
        threadId: String,
    ): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getMailListByConversation(
            folderSN = folderSN,
            threadSN = threadSN,
            threadId = threadId
        )
        // Both threadId and threadSN go to the stream along with the folder, so items are mapped
        // for this thread in this folder.
        return flow.toConversationPagingMailStream(folderSN, threadId, threadSN, ::buildDisplayName)
    }

    suspend fun getMailListBySender(
        folderSN: Int,
        senderId: String,
    ): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getMailListBySender(
            folderSN = folderSN,
            senderId = senderId
        )
        return flow.toMailPagingFlowBySender(folderSN, ::buildDisplayName)
    }

    /**
     * Get email list data
     */
    suspend fun getFolderData(
        folderSN: Int,
        sortOrder: SortOrder,
        filter: MailFilter,
    ) =
        when (sortOrder) {
            // Only the time order applies the filter. The sender and conversation orders ignore
            // it.
            SortOrder.Time -> getFolderDataByTime(folderSN, filter.toFilterType())
            SortOrder.Sender -> getFolderDataBySender(folderSN)
            SortOrder.Conversation -> getFolderDataByConversation(folderSN)
        }

    suspend fun getMailListDataForWidget(
        folderSN: Int,
        limit: Int,
    ): Flow<List<MailListItem>> {
        // The widget never applies a filter. It takes at most limit mails, newest by time as the
        // method name suggests, and emits a plain list instead of paging data.
        return mailListRepository.getMailListByTimeList(
            folderSN,
            FilterType.FILTER_NONE,
            limit
        )
            .toMailListFlow(
                folderSN = folderSN,
                displayName = ::buildDisplayName
            )
    }

    /**
     * Modify details
     */
    suspend fun setFolderSortOrder(folderSN: Int, sortOrder: SortOrder) =
        folderRepository.setFolderListType(folderSN, sortOrder.toDataSortMode())
}
