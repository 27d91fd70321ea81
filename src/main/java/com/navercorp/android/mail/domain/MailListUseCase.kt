package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import androidx.paging.map
import com.navercorp.android.mail.data.model.MailListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailItemType
import task.MailListItem
import mail.task.MailRequestStatus
import mail.task.MailSource
import app.mail.model.MailCategory
import app.mail.model.MailFlag
import org.apache.commons.text.StringEscapeUtils

class MailListUseCase {

    /**
     * Lazy Flow that collects upstream only when it is itself collected and turns each paging
     * snapshot into one of MailListItem.
     */
    class FolderDataByTimeFlow(
        private val upstream: Flow<PagingData<MailListData>>,
        private val type: Int,
        private val useCase: MailListUseCase,
    ) : Flow<PagingData<MailListItem>> {
        override suspend fun collect(
            collector: FlowCollector<PagingData<MailListItem>>,
        ) {
            upstream.collect(
                FolderDataByTimeCollector(
                    downstream = collector,
                    type = type,
                    useCase = useCase,
                ),
            )
        }
    }

    /**
     * Maps every mail to a MailListItem with exactly one child. itemCount and unreadCount are
     * always 0 here.
     */
    class FolderDataByTimeCollector(
        private val downstream: FlowCollector<PagingData<MailListItem>>,
        private val type: Int,
        private val useCase: MailListUseCase,
    ) : FlowCollector<PagingData<MailListData>> {
        override suspend fun emit(value: PagingData<MailListData>) {
            val data = value.map { mail ->
                val e = mail.mail2
                // In the type 3 branch the contact always has source Unknown and is never a
                // favorite, whatever the sender data says.
                val sender = if (type == 3) {
                    // Folder type 3 shows the first [To] recipient.
                    val toList = e.toListValue?.toEndPoint()
                    // Only the first recipient is used. A null or empty To list falls back to the
                    // same fixed placeholder for both email and displayName.
                    if (toList != null && toList.isNotEmpty()) {
                        val email = toList[0].email
                        val displayName = StringEscapeUtils.unescapeHtml4(toList[0].displayName)
                        MailContact(
                            email = email,
                            displayName = displayName,
                            source = MailSource.Unknown,
                            isFavorite = false,
                        )
                    } else {
                        MailContact(
                            email = "(\ubc1b\ub294\uc774\uc5c6\uc74c)",
                            displayName = "(\ubc1b\ub294\uc774\uc5c6\uc74c)",
                            source = MailSource.Unknown,
                            isFavorite = false,
                        )
                    }
                } else {
                    // Other folder types show the [From] sender.
                    val sender = e.parseSenderInfo()
                    // If parseSenderInfo returns null, the contact still keeps fromAddress and the
                    // VIP flag, but its name is empty and its source is Unknown.
                    if (sender != null) {
                        val email = e.fromAddress ?: ""
                        // Empty names skip unescaping, and a null from unescapeHtml4 also becomes
                        // "". Example: "Kim &amp; Lee" becomes "Kim & Lee".
                        val displayName =
                            sender.displayName?.takeIf { it.isNotEmpty() }?.let { name ->
                                StringEscapeUtils.unescapeHtml4(name) ?: ""
                            } ?: ""
                        val source = MailSource.of(sender.statusCode)
                        val isFavorite = e.fromVipValue == 1
                        MailContact(
                            email = email,
                            displayName = displayName,
                            source = source,
                            isFavorite = isFavorite,
                        )
                    } else {
                        MailContact(
                            email = mail.mail2.fromAddress ?: "",
                            displayName = "",
                            source = MailSource.Unknown,
                            isFavorite = e.fromVipValue == 1,
                        )
                    }
                }

                val children = arrayListOf<MailItemForListTask>()
                // Missing values fall back to id 0, threadFolderSN -1, threadTotalCount 1 and
                // threadUnreadCount 0, so a lone mail counts as a one-message thread.
                val id = e.mailSN ?: 0
                val threadId = e.threadIdValue
                val threadFolderSN = e.threadFolderSNValue ?: -1
                val to = e.toListValue?.let { it.toEndPoint() } ?: emptyList()
                val cc = e.ccList?.let { it.toEndPoint() } ?: emptyList()
                val bcc = e.bccList?.let { it.toEndPoint() } ?: emptyList()
                val subject = useCase.resolveDisplayName(type, e.subjectValue, mail)
                val preview = e.previewValue ?: ""
                // statusValue is a bit field. Null is read as 0L, so every flag is then unset.
                val read = MailFlag.READ.isSet(e.statusValue ?: 0L)
                val received = e.receivedTimeValue ?: 0L
                val isSpam = MailFlag.MARKED.isSet(e.statusValue ?: 0L)
                val isMarkedImportant = (e.priorityValue ?: 0) == 1
                val threadTotalCount = e.threadTotalCountValue ?: 1
                val threadUnreadCount = e.threadUnreadCountValue ?: 0
                val folderName = mail.folderName2
                val folderSN = e.folderSN ?: 0
                // From here on `type` is the per-mail item type and shadows the constructor's
                // folder type. The subject lookup above must stay before this declaration so
                // resolveDisplayName gets the folder type. A mail with either REPLIED or FORWARDED
                // set becomes Reply, and REPLIED is checked first.
                val type = if (MailFlag.REPLIED.isSet(e.statusValue ?: 0L)) {
                    MailItemType.Reply
                } else if (MailFlag.FORWARDED.isSet(e.statusValue ?: 0L)) {
                    MailItemType.Reply
                } else {
                    MailItemType.Normal
                }
                val attachments = useCase.convertMails(mail.attachmentList2)
                val visibleAttachments =
                    useCase.convertVisibleMails(mail.attachmentList2)
                val category = MailCategory.of(e.spamTypeValue)
                val statusFlags = e.statusValue ?: 0L
                val requestStatus = MailRequestStatus.of(
                    e.sendingOperationTypeValue,
                    mail.sendingStatus2,
                    e.retryValue,
                )
                children.add(
                    MailItemForListTask(
                        id = id,
                        threadId = threadId,
                        threadFolderSN = threadFolderSN,
                        sender = sender,
                        to = to,
                        cc = cc,
                        bcc = bcc,
                        subject = subject,
                        preview = preview,
                        received = received,
                        isMarkedImportant = isMarkedImportant,
                        isSpam = isSpam,
                        isReplied = false,
                        threadTotalCount = threadTotalCount,
                        folderName = folderName,
                        attachments = attachments,
                        visibleAttachments = visibleAttachments,
                        threadUnreadCount = threadUnreadCount,
                        folderSN = folderSN,
                        type = type,
                        category = category,
                        statusFlags = statusFlags,
                        sendingStatus = requestStatus,
                        isReadOverride = read,
                    ),
                )

                MailListItem(
                    sender = sender,
                    itemCount = 0,
                    unreadCount = 0,
                    children = children,
                )
            }
            // PagingData.map is lazy, so the mapping above runs per page as pages load. Exactly
            // one PagingData is emitted for each upstream one.
            downstream.emit(data)
        }
    }

    /**
     * Flow for a single conversation. Its items take threadId and threadFolderSN from the
     * constructor instead of from each mail.
     */
    class ConversationMailFlow(
        private val upstream: Flow<PagingData<MailListData>>,
        private val useCase: MailListUseCase,
        private val type: Int,
        private val threadSN: String,
        private val folderSN: Int,
    ) : Flow<PagingData<MailListItem>> {
        override suspend fun collect(
            collector: FlowCollector<PagingData<MailListItem>>,
        ) {
            upstream.collect(
                ConversationMailCollector(
                    downstream = collector,
                    useCase = useCase,
                    type = type,
                    threadSN = threadSN,
                    folderSN = folderSN,
                ),
            )
        }
    }

    class ConversationMailCollector(
        private val downstream: FlowCollector<PagingData<MailListItem>>,
        private val useCase: MailListUseCase,
        private val type: Int,
        private val threadSN: String,
        private val folderSN: Int,
    ) : FlowCollector<PagingData<MailListData>> {
        override suspend fun emit(value: PagingData<MailListData>) {
            val data = value.map { mail ->
                val e = mail.mail2
                val sender = e.parseSenderInfo()
                val senderContact = if (sender != null) {
                    val email = e.fromAddress ?: ""
                    val displayName =
                        sender.displayName?.takeIf { it.isNotEmpty() }?.let { name ->
                            StringEscapeUtils.unescapeHtml4(name) ?: ""
                        } ?: ""
                    val source = MailSource.of(sender.statusCode)
                    val isFavorite = e.fromVipValue == 1
                    MailContact(
                        email = email,
                        displayName = displayName,
                        source = source,
                        isFavorite = isFavorite,
                    )
                } else {
                    MailContact(
                        email = mail.mail2.fromAddress ?: "",
                        displayName = "",
                        source = MailSource.Unknown,
                        isFavorite = e.fromVipValue == 1,
                    )
                }

                val children = arrayListOf<MailItemForListTask>()
                val id = e.mailSN ?: 0
                val to = e.toListValue?.let { it.toEndPoint() } ?: emptyList()
                val cc = e.ccList?.let { it.toEndPoint() } ?: emptyList()
                val bcc = e.bccList?.let { it.toEndPoint() } ?: emptyList()
                // `type` here is still the constructor's folder type, because the local `type` is
                // declared further down.
                val subject = useCase.resolveDisplayName(type, e.subjectValue, mail)
                val preview = e.previewValue ?: ""
                val read = MailFlag.READ.isSet(e.statusValue ?: 0L)
                val received = e.receivedTimeValue ?: 0L
                val isImportant = (e.priorityValue ?: 0) == 1
                val isSpam = MailFlag.MARKED.isSet(e.statusValue ?: 0L)
                val threadTotalCount = e.threadTotalCountValue ?: 1
                val threadUnreadCount = e.threadUnreadCountValue ?: 0
                val folderName = mail.folderName2
                // This local shadows the constructor's folderSN. The child's folderSN is this
                // mail's own folder (0 if null), while threadFolderSN reads this.folderSN
                // explicitly to get the conversation's folder.
                val folderSN = e.folderSN ?: 0
                val type = if (MailFlag.REPLIED.isSet(e.statusValue ?: 0L)) {
                    MailItemType.Reply
                } else if (MailFlag.FORWARDED.isSet(e.statusValue ?: 0L)) {
                    MailItemType.Reply
                } else {
                    MailItemType.Normal
                }
                val attachments = useCase.convertMails(mail.attachmentList2)
                val visibleAttachments =
                    useCase.convertVisibleMails(mail.attachmentList2)
                val category = MailCategory.of(e.spamTypeValue)
                val statusFlags = e.statusValue ?: 0L
                val requestStatus = MailRequestStatus.of(
                    e.sendingOperationTypeValue,
                    mail.sendingStatus2,
                    e.retryValue,
                )
                // threadId is the constructor's threadSN, so every item in this flow reports the
                // same thread even if a mail's own threadIdValue differs.
                children.add(
                    MailItemForListTask(
                        id = id,
                        threadId = threadSN,
                        threadFolderSN = this.folderSN,
                        sender = senderContact,
                        to = to,
                        cc = cc,
                        bcc = bcc,
                        subject = subject,
                        preview = preview,
                        received = received,
                        isMarkedImportant = isImportant,
                        isSpam = isSpam,
                        isReplied = false,
                        threadTotalCount = threadTotalCount,
                        folderName = folderName,
                        attachments = attachments,
                        visibleAttachments = visibleAttachments,
                        threadUnreadCount = threadUnreadCount,
                        folderSN = folderSN,
                        type = type,
                        category = category,
                        statusFlags = statusFlags,
                        sendingStatus = requestStatus,
                        isReadOverride = read,
                    ),
                )

                MailListItem(
                    sender = senderContact,
                    itemCount = e.threadTotalCountValue ?: 0,
                    unreadCount = e.threadUnreadCountValue ?: 0,
                    children = children,
                )
            }
            downstream.emit(data)
        }
    }
}
