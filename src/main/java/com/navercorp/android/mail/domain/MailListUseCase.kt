/*
 * Turns stored mail rows into list items for the mail screens and passes list-mode changes to the
 * folder repository. Each public query method gets a paging or plain flow from MailRepository and
 * wraps it in a flow class that converts every MailListData row into a MailListItem as pages
 * arrive. The time and conversation converters are defined here; each pairs a Flow with a
 * FlowCollector that maps the PagingData and forwards it downstream. The helpers buildDisplayName,
 * toMailModels, toVisibleMailModels and String.toEndPoint supply the title, attachments and
 * recipients for the rows converted here. Top-level extensions translate between the domain
 * MailFilter and SortOrder and their data-layer equivalents, and decode recipient JSON strings.
 */
package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import androidx.paging.map
import com.navercorp.android.mail.data.model.MailListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailItemType
import mail.task.MailListItem
import mail.task.MailRequestStatus
import mail.task.MailSource
import app.mail.model.MailCategory
import app.mail.model.MailFlag
import org.apache.commons.text.StringEscapeUtils
import app.account.AppPreferences
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.ui.common.UIText
import local.attachment.AttachmentFileInfo
import mail.task.MailFilter
import mail.task.SortOrder
import model.attachment.AttachmentType
import java.util.Calendar
import javax.inject.Inject
import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.data.model.ListType
import com.navercorp.android.mail.util.MailLogger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import mail.task.MailListRequest
import mail.task.ReceiverInfo

/**
 * Nested flow and collector classes receive this instance as useCase and call its buildDisplayName
 * and attachment extensions for every row they convert.
 */
class MailListUseCase @Inject constructor(
    internal val mailListRepository: MailRepository,
    private val folderRepository: FolderRepository,
    private val appPreferences: AppPreferences,
    private val serverHost: ApiBaseUrls,
) {
    companion object {
        /**
         * Simple class name string, usable as a log tag.
         */
        val tag: String = MailListUseCase::class.java.simpleName
    }

    /**
     * Converts every attachment that is not an inline image into an AttachedFileModel, keeping
     * expired and deleted files. The result is an empty list, never null, when nothing remains,
     * and appPreferences and serverHost are passed to each fromInfo call.
     */
    internal fun List<AttachmentFileInfo>.toMailModels(): List<AttachedFileModel> {
        return this
            .filter {
                !AttachmentType.isInlineImage(it.attachType)
            }
            .map {
                AttachedFileModel.fromInfo(
                    info = it,
                    appPreferences = appPreferences,
                    serverHost = serverHost,
                )
            }
            .toList()
    }

    /**
     * Stricter variant of toMailModels for previews: it also drops big files whose expiry has
     * passed and any entry whose deleted value is not exactly 0.
     */
    internal fun List<AttachmentFileInfo>.toVisibleMailModels(): List<AttachedFileModel>? {
        // Returns null only for an empty input. An input whose entries are all filtered out yields
        // an empty list, so callers can tell the two cases apart.
        if (this.isEmpty()) return null

        return this
            .filter {
                // Check if this type is supported
                if (AttachmentType.isInlineImage(it.attachType)) {
                    return@filter false
                }

                // Check if this attachment has expired
                val nowTime = Calendar.getInstance().timeInMillis / 1000
                // Expiry is compared in Unix seconds, because nowTime divides milliseconds by
                // 1000, and a null or zero expiry means no limit. Example: expiry 5000 with
                // nowTime 5100 drops the file, while expiry equal to nowTime keeps it because the
                // test is strictly less-than.
                if ((it.bigFileExpireUnixTime ?: 0L) != 0L) {
                    // The !! is covered by the non-zero check above, which has already excluded
                    // null.
                    if (it.bigFileExpireUnixTime!! < nowTime) {
                        return@filter false
                    }
                }

                // Check if the attachment has been deleted
                return@filter it.deleted == 0
            }
            .map {
                AttachedFileModel.fromInfo(
                    info = it,
                    appPreferences = appPreferences,
                    serverHost = serverHost,
                )
            }
            .toList()
    }

    /**
     * Conversation mode hands the repository's conversation folder stream to PagingMapFlow
     * together with this use case and folderSN.
     */
    private suspend fun getFolderDataByConversation(folderSN: Int): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getConversationFolderFlow(folderSN)
        return PagingMapFlow(flow, this, folderSN)
    }

    /**
     * Sender mode wraps the sender list stream in SenderPagingMapFlow, and no filter is applied in
     * this mode.
     */
    private suspend fun getFolderDataBySender(folderSN: Int): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getSenderList(folderSN)
        return SenderPagingMapFlow(flow, this, folderSN)
    }

    /**
     * Time mode is the only mode that receives the filter. FolderDataByTimeFlow converts each row,
     * with folderSN passed as its type argument.
     */
    private suspend fun getFolderDataByTime(
        folderSN: Int,
        filterType: FilterType,
    ): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getMailListByTimePaging(folderSN, filterType)
        return FolderDataByTimeFlow(flow, folderSN, this)
    }

    /**
     * Chooses the title shown for a row. A non-empty subject is used as given. Otherwise folder 3
     * tries the first non-inline attachment's file name before falling back to the no_subject
     * resource, while every other folder goes straight to no_subject. Example: folderSN 3, subject
     * "" and attachments [inline image, report.pdf] give "report.pdf".
     */
    internal fun buildDisplayName(
        folderSN: Int,
        subject: String?,
        dbItem: MailListData,
    ): UIText {
        // In folder 3 an empty subject falls back to the first attachment's file name
        return if (folderSN == 3) {
            when {
                !subject.isNullOrEmpty() -> {
                    UIText.UITextString(subject)
                }
                dbItem.attachmentList.isNotEmpty() -> {
                    // This can still find nothing when every attachment is an inline image; that
                    // null case falls through to no_subject below.
                    val firstAttachment = dbItem.attachmentList.firstOrNull {
                        !AttachmentType.isInlineImage(it.attachType)
                    }
                    when {
                        // The attachment's fileName may be null, and this check guards the !! on
                        // the next line.
                        firstAttachment != null && firstAttachment.fileName != null -> {
                            UIText.UITextString(firstAttachment.fileName!!)
                        }
                        else -> {
                            UIText.UITextResource(R.string.no_subject)
                        }
                    }
                }
                else -> {
                    UIText.UITextResource(R.string.no_subject)
                }
            }
        } else {
            when {
                !subject.isNullOrEmpty() -> {
                    UIText.UITextString(subject)
                }
                else -> {
                    UIText.UITextResource(R.string.no_subject)
                }
            }
        }
    }

    /**
     * Query details
     */
    suspend fun getConversationTotalMailCount(folderSN: Int, threadId: String): Flow<Int> {
        // Streams the total number of mails in one thread of the folder, straight from the
        // repository.
        return mailListRepository.getConversationTotalMailCountStream(folderSN, threadId)
    }

    /**
     * Streams the unread count for the same thread key, also straight from the repository.
     */
    suspend fun getConversationUnreadMailCount(folderSN: Int, threadId: String): Flow<Int> {
        return mailListRepository.getConversationUnreadMailCountStream(folderSN, threadId)
    }

    /**
     * Builds list-task models as a plain list, not a paging flow, for the latest mails of one
     * sender in a folder. Missing numbers default to 0, threadSN defaults to -1, bundleCount to 1,
     * and missing recipient lists to empty lists, matching the time-mode collector.
     */
    suspend fun getLatestMailListBySender(folderSN: Int, senderId: String): List<MailItemForListTask> {
        return mailListRepository.getLatestMailListBySender(folderSN, senderId).map {
            // When sender info cannot be parsed, the contact keeps only the from address, with an
            // empty name and Unknown source; the VIP flag still comes from fromVip == 1.
            val senderInfo = it.mail.parseSenderInfo()
            val contact = when  (senderInfo) {
                null  -> {
                    MailContact(
                        email = it.mail.fromAddress ?: "",
                        name = "",
                        source = MailSource.Unknown,
                        isVIP = it.mail.fromVip == 1,
                    )
                }
                else -> {
                    // A non-empty display name is HTML-unescaped, so "&amp;" shows as "&". An
                    // empty or null name becomes "".
                    MailContact(
                        email = it.mail.fromAddress ?: "",
                        name = senderInfo.name?.takeIf { it.isNotEmpty() }
                            ?.let { StringEscapeUtils.unescapeHtml4(it) } ?: "",
                        source = MailSource.fromFlagValue(senderInfo.statusHex),
                        isVIP = it.mail.fromVip == 1,
                    )
                }
            }
            // The title uses the folderSN argument, so the folder 3 attachment fallback follows
            // the requested folder, while the folderSN field comes from the row itself. mailType
            // is Reply when either the REPLIED or the FORWARDED flag is set in status.
            MailItemForListTask(
                mailSN = it.mail.mailSN ?: 0,
                threadID = it.mail.threadId,
                threadSN = it.mail.threadFolderSN ?: -1,
                sender = contact,
                to = it.mail.toList?.toEndPoint() ?: emptyList(),
                cc = it.mail.ccList?.toEndPoint() ?: emptyList(),
                bcc = it.mail.bccList?.toEndPoint() ?: emptyList(),
                title = buildDisplayName(folderSN, it.mail.subject, it),
                description = it.mail.preview ?: "",
                time = it.mail.receivedTime ?: 0,
                selectFavorite = MailFlag.MARKED.isSet(it.mail.status ?: 0),
                markedImportant = if (it.mail.priority ?: 0 == 1) true else false,
                selected = false,
                folderSN = it.mail.folderSN ?: 0,
                folderName = it.folderName,
                attachmentFiles = it.attachmentList.toMailModels(),
                previewAttachmentFiles = it.attachmentList.toVisibleMailModels(),
                bundleCount = it.mail.threadTotalCount ?: 1,
                bundleUnreadCount = it.mail.threadUnreadCount ?: 0,
                mailType = if (MailFlag.REPLIED.isSet(it.mail.status ?: 0)
                    || MailFlag.FORWARDED.isSet(it.mail.status ?: 0)
                ) MailItemType.Reply else MailItemType.Normal,
                spamType = MailCategory.findByName(it.mail.spamType),
                status = it.mail.status ?: 0,
                requestStatus = MailRequestStatus.toRequestStatus(
                    typeValue = it.mail.sendingOperationType,
                    statusValue = it.sendingStatus,
                    retryCount = it.mail.retry,
                ),
                isReadInitValue = MailFlag.READ.isSet(it.mail.status ?: 0)
            )
        }
    }

    /**
     * Pages all mails of one conversation thread, which the repository identifies by both threadSN
     * and threadId.
     */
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
        // Arguments are passed by position: type gets folderSN, the String field threadSN gets
        // threadId, and the Int field folderSN gets threadSN. The collector writes them back out
        // so each child carries threadID = threadId and threadSN = the caller's threadSN.
        return ConversationMailFlow(flow, this, folderSN, threadId, threadSN)
    }

    /**
     * Pages the mails of one sender; MailSenderPagingFlow receives folderSN for the conversion.
     */
    suspend fun getMailListBySender(
        folderSN: Int,
        senderId: String,
    ): Flow<PagingData<MailListItem>> {
        val flow = mailListRepository.getMailListBySender(
            folderSN = folderSN,
            senderId = senderId
        )
        return MailSenderPagingFlow(flow, this, folderSN)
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
            // Only time ordering uses the filter, converted by toFilterType; Sender and
            // Conversation ignore it. The when is exhaustive over SortOrder, so a new order must
            // be added here.
            SortOrder.Time -> getFolderDataByTime(folderSN, filter.toFilterType())
            SortOrder.Sender -> getFolderDataBySender(folderSN)
            SortOrder.Conversation -> getFolderDataByConversation(folderSN)
        }

    /**
     * Widget variant that returns an unfiltered plain list instead of paging data. It passes limit
     * to the repository, and WidgetMailListFlow does the conversion with folderSN.
     */
    suspend fun getMailListDataForWidget(
        folderSN: Int,
        limit: Int,
    ): Flow<List<MailListItem>> {
        return mailListRepository.getMailListByTimeList(
            folderSN,
            FilterType.FILTER_NONE,
            limit
        )
            .let { WidgetMailListFlow(it, folderSN, this) }
    }

    /**
     * Modify details
     */
    suspend fun setFolderSortOrder(folderSN: Int, sortOrder: SortOrder) =
        folderRepository.setFolderListType(folderSN, sortOrder.toDataSortMode())


    /**
     * Cold flow: every collect call subscribes to upstream again with a fresh
     * FolderDataByTimeCollector, so no state is shared between collections. The type field holds
     * the folder serial number passed by getFolderDataByTime.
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
     * Receives each PagingData of rows and re-emits it mapped to MailListItem. Each item holds
     * exactly one MailItemForListTask, with itemCount and unreadCount both 0, unlike the
     * conversation collector.
     */
    class FolderDataByTimeCollector(
        private val downstream: FlowCollector<PagingData<MailListItem>>,
        private val type: Int,
        private val useCase: MailListUseCase,
    ) : FlowCollector<PagingData<MailListData>> {
        override suspend fun emit(value: PagingData<MailListData>) {
            // The lambda runs for each row of the page data and builds that row's single-child
            // list item.
            val data = value.map { mail ->
                val mailModel = mail.mail
                // Folder 3 lists the first To recipient instead of the sender, and that contact is
                // never VIP and always has Unknown source.
                val sender = if (type == 3) {
                    // Folder type 3 shows the first [To] recipient.
                    val toList = mailModel.toList?.toEndPoint()
                    // toEndPoint yields null, never an empty list, for an empty array or
                    // undecodable JSON, and a null toList also gives null. All these cases fall to
                    // the fixed placeholder below, used for both email and name.
                    if (toList != null && toList.isNotEmpty()) {
                        val email = toList[0].email
                        val displayName = StringEscapeUtils.unescapeHtml4(toList[0].name)
                        MailContact(
                            email = email,
                            name = displayName,
                            source = MailSource.Unknown,
                            isVIP = false,
                        )
                    } else {
                        MailContact(
                            email = "(\ubc1b\ub294\uc774\uc5c6\uc74c)",
                            name = "(\ubc1b\ub294\uc774\uc5c6\uc74c)",
                            source = MailSource.Unknown,
                            isVIP = false,
                        )
                    }
                } else {
                    // Other folder types show the [From] sender.
                    val sender = mailModel.parseSenderInfo()
                    // Parsed sender info supplies the name and source, while the email always
                    // comes from fromAddress, defaulting to "".
                    if (sender != null) {
                        val email = mailModel.fromAddress ?: ""
                        // Empty names skip unescaping, and a null from unescapeHtml4 also becomes
                        // "". Example: "Kim &amp; Lee" becomes "Kim & Lee".
                        val displayName =
                            sender.name?.takeIf { it.isNotEmpty() }?.let { name ->
                                StringEscapeUtils.unescapeHtml4(name) ?: ""
                            } ?: ""
                        val source = MailSource.fromFlagValue(sender.statusHex)
                        val isFavorite = mailModel.fromVip == 1
                        MailContact(
                            email = email,
                            name = displayName,
                            source = source,
                            isVIP = isFavorite,
                        )
                    } else {
                        MailContact(
                            email = mail.mail.fromAddress ?: "",
                            name = "",
                            source = MailSource.Unknown,
                            isVIP = mailModel.fromVip == 1,
                        )
                    }
                }

                // Always holds exactly one element in this mode.
                val children = arrayListOf<MailItemForListTask>()
                val id = mailModel.mailSN ?: 0
                val threadId = mailModel.threadId
                val threadFolderSN = mailModel.threadFolderSN ?: -1
                val to = mailModel.toList?.let { it.toEndPoint() } ?: emptyList()
                val cc = mailModel.ccList?.let { it.toEndPoint() } ?: emptyList()
                val bcc = mailModel.bccList?.let { it.toEndPoint() } ?: emptyList()
                // This call must stay before the local val type below, which shadows the
                // folder-number field. At this point type still refers to the field, so
                // buildDisplayName receives the folder number.
                val subject = useCase.buildDisplayName(type, mailModel.subject, mail)
                val preview = mailModel.preview ?: ""
                // status is a bit set, and a null status counts as 0L, so every flag reads as
                // unset.
                val read = MailFlag.READ.isSet(mailModel.status ?: 0L)
                val received = mailModel.receivedTime ?: 0L
                val isMarked = MailFlag.MARKED.isSet(mailModel.status ?: 0L)
                val isMarkedImportant = (mailModel.priority ?: 0) == 1
                // A row without thread counts is treated as a thread of one mail with nothing
                // unread.
                val threadTotalCount = mailModel.threadTotalCount ?: 1
                val threadUnreadCount = mailModel.threadUnreadCount ?: 0
                val folderName = mail.folderName
                val folderSN = mailModel.folderSN ?: 0
                // Shadows the type field from here on. REPLIED and FORWARDED both map to Reply and
                // are checked in that order.
                val type = if (MailFlag.REPLIED.isSet(mailModel.status ?: 0L)) {
                    MailItemType.Reply
                } else if (MailFlag.FORWARDED.isSet(mailModel.status ?: 0L)) {
                    MailItemType.Reply
                } else {
                    MailItemType.Normal
                }
                // run makes the use case the receiver, so its member extensions on
                // List<AttachmentFileInfo> can be called from this nested class.
                val attachments = useCase.run { mail.attachmentList.toMailModels() }
                val visibleAttachments =
                    useCase.run { mail.attachmentList.toVisibleMailModels() }
                val category = MailCategory.findByName(mailModel.spamType)
                val statusFlags = mailModel.status ?: 0L
                val requestStatus = MailRequestStatus.toRequestStatus(
                    mailModel.sendingOperationType,
                    mail.sendingStatus,
                    mailModel.retry,
                )
                children.add(
                    MailItemForListTask(
                        mailSN = id,
                        threadID = threadId,
                        threadSN = threadFolderSN,
                        sender = sender,
                        to = to,
                        cc = cc,
                        bcc = bcc,
                        title = subject,
                        description = preview,
                        time = received,
                        markedImportant = isMarkedImportant,
                        selectFavorite = isMarked,
                        selected = false,
                        bundleCount = threadTotalCount,
                        folderName = folderName,
                        attachmentFiles = attachments,
                        previewAttachmentFiles = visibleAttachments,
                        bundleUnreadCount = threadUnreadCount,
                        folderSN = folderSN,
                        mailType = type,
                        spamType = category,
                        status = statusFlags,
                        requestStatus = requestStatus,
                        isReadInitValue = read,
                    ),
                )

                // In time mode itemCount and unreadCount stay 0; the thread counts are carried on
                // the child as bundleCount and bundleUnreadCount instead.
                MailListItem(
                    sender = sender,
                    itemCount = 0,
                    unreadCount = 0,
                    mailItems = children,
                )
            }
            // Emits one converted PagingData for each upstream one, in order. A suspended
            // downstream also suspends upstream collection.
            downstream.emit(data)
        }
    }

    /**
     * Same cold-flow wrapping as FolderDataByTimeFlow, but for the mails of one thread; each
     * collect creates a new ConversationMailCollector.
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

    /**
     * Converts thread rows like the time collector, with two differences. The sender is always the
     * From side, with no folder 3 recipient swap, and itemCount and unreadCount come from the
     * row's thread counts, defaulting to 0.
     */
    class ConversationMailCollector(
        private val downstream: FlowCollector<PagingData<MailListItem>>,
        private val useCase: MailListUseCase,
        private val type: Int,
        private val threadSN: String,
        private val folderSN: Int,
    ) : FlowCollector<PagingData<MailListData>> {
        override suspend fun emit(value: PagingData<MailListData>) {
            val data = value.map { mail ->
                val mailModel = mail.mail
                val sender = mailModel.parseSenderInfo()
                val senderContact = if (sender != null) {
                    val email = mailModel.fromAddress ?: ""
                    val displayName =
                        sender.name?.takeIf { it.isNotEmpty() }?.let { name ->
                            StringEscapeUtils.unescapeHtml4(name) ?: ""
                        } ?: ""
                    val source = MailSource.fromFlagValue(sender.statusHex)
                    val isFavorite = mailModel.fromVip == 1
                    MailContact(
                        email = email,
                        name = displayName,
                        source = source,
                        isVIP = isFavorite,
                    )
                } else {
                    MailContact(
                        email = mail.mail.fromAddress ?: "",
                        name = "",
                        source = MailSource.Unknown,
                        isVIP = mailModel.fromVip == 1,
                    )
                }

                val children = arrayListOf<MailItemForListTask>()
                val id = mailModel.mailSN ?: 0
                val to = mailModel.toList?.let { it.toEndPoint() } ?: emptyList()
                val cc = mailModel.ccList?.let { it.toEndPoint() } ?: emptyList()
                val bcc = mailModel.bccList?.let { it.toEndPoint() } ?: emptyList()
                // type here is the constructor field, which holds the requested folder number, so
                // the folder 3 title fallback follows the requested folder.
                val subject = useCase.buildDisplayName(type, mailModel.subject, mail)
                val preview = mailModel.preview ?: ""
                val read = MailFlag.READ.isSet(mailModel.status ?: 0L)
                val received = mailModel.receivedTime ?: 0L
                val isImportant = (mailModel.priority ?: 0) == 1
                val isMarked = MailFlag.MARKED.isSet(mailModel.status ?: 0L)
                val threadTotalCount = mailModel.threadTotalCount ?: 1
                val threadUnreadCount = mailModel.threadUnreadCount ?: 0
                val folderName = mail.folderName
                // Shadows the folderSN field, which is why the child below reads the field as
                // this.folderSN.
                val folderSN = mailModel.folderSN ?: 0
                // Shadows the type field, so the buildDisplayName call above must stay before this
                // line.
                val type = if (MailFlag.REPLIED.isSet(mailModel.status ?: 0L)) {
                    MailItemType.Reply
                } else if (MailFlag.FORWARDED.isSet(mailModel.status ?: 0L)) {
                    MailItemType.Reply
                } else {
                    MailItemType.Normal
                }
                val attachments = useCase.run { mail.attachmentList.toMailModels() }
                val visibleAttachments =
                    useCase.run { mail.attachmentList.toVisibleMailModels() }
                val category = MailCategory.findByName(mailModel.spamType)
                val statusFlags = mailModel.status ?: 0L
                val requestStatus = MailRequestStatus.toRequestStatus(
                    mailModel.sendingOperationType,
                    mail.sendingStatus,
                    mailModel.retry,
                )
                // threadID takes the threadSN field, which holds the caller's threadId string, and
                // threadSN takes this.folderSN, which holds the caller's threadSN; neither comes
                // from the row. The folderSN value, by contrast, is the row's own folder.
                children.add(
                    MailItemForListTask(
                        mailSN = id,
                        threadID = threadSN,
                        threadSN = this.folderSN,
                        sender = senderContact,
                        to = to,
                        cc = cc,
                        bcc = bcc,
                        title = subject,
                        description = preview,
                        time = received,
                        markedImportant = isImportant,
                        selectFavorite = isMarked,
                        selected = false,
                        bundleCount = threadTotalCount,
                        folderName = folderName,
                        attachmentFiles = attachments,
                        previewAttachmentFiles = visibleAttachments,
                        bundleUnreadCount = threadUnreadCount,
                        folderSN = folderSN,
                        mailType = type,
                        spamType = category,
                        status = statusFlags,
                        requestStatus = requestStatus,
                        isReadInitValue = read,
                    ),
                )

                // Counts default to 0 here while bundleCount on the child defaults to 1, so a row
                // without thread counts gives itemCount 0 but bundleCount 1.
                MailListItem(
                    sender = senderContact,
                    itemCount = mailModel.threadTotalCount ?: 0,
                    unreadCount = mailModel.threadUnreadCount ?: 0,
                    mailItems = children,
                )
            }
            downstream.emit(data)
        }
    }
}

/**
 * Decodes a JSON array of recipient objects into contacts. Returns null when decoding fails, after
 * printing and reporting the error, or when the array is empty, so it never returns an empty list.
 */
fun String.toEndPoint(): List<MailContact>? {
    var replaced = this
    val tail = replaced.lastIndexOf("}]")
    // Append an empty "company" field to the last entry before decoding
    if (tail > 0) {
        replaced = replaced.substring(0, tail) + ",\"company\":\"\"}]"
    }
    val decoded = try {
        // A new lenient Json instance is built on every call. Lenient mode accepts relaxed syntax
        // such as unquoted keys and string values.
        Json {
            configureEndPointJson(this)
        }.decodeFromString(
            deserializer = ListSerializer(ReceiverAddress.serializer()),
            string = replaced,
        )
    } catch (e: Exception) {
        // The report message includes the input after the field was appended, not the raw receiver
        // string.
        e.printStackTrace()
        MailLogger.reportWithThrowable(
            "String",
            "MailListUseCase.toEndPoint, this decode failed [$replaced]",
            e
        )
        null
    }

    // A missing address becomes a fixed placeholder string, and a null name yields "" through
    // orEmpty after HTML unescaping. Every contact has Unknown source and isVIP false.
    return decoded?.takeIf { it.isNotEmpty() }?.map {
        MailContact(
            email = (it.address ?: "주소값 없음"),
            name = StringEscapeUtils.unescapeHtml4(it.name).orEmpty(),
            source = MailSource.Unknown,
            isVIP = false,
        )
    }
}

/**
 * Used only by toEndPoint; it turns on lenient parsing in the builder it is given.
 */
private fun configureEndPointJson(builder: JsonBuilder) {
    builder.isLenient = true
}

/**
 * Maps each domain filter one to one to its data-layer FilterType, with IMPORTANT mapping to
 * FILTER_MARK. The when is an exhaustive expression, so adding a MailFilter constant fails to
 * compile until it is mapped here.
 */
fun MailFilter.toFilterType(): FilterType {
    return when (this) {
        MailFilter.ALL -> FilterType.FILTER_NONE
        MailFilter.UNREAD -> FilterType.FILTER_UNREAD
        MailFilter.IMPORTANT -> FilterType.FILTER_MARK
        MailFilter.ATTACH -> FilterType.FILTER_ATTACHMENT
        MailFilter.TO -> FilterType.FILTER_TO
        MailFilter.VIP -> FilterType.FILTER_VIP
    }
}

fun SortOrder.toDataSortMode(): ListType {
    return when (this) {
        SortOrder.Time -> ListType.MODE_TIME
        SortOrder.Conversation -> ListType.MODE_CONVERSATION
        SortOrder.Sender -> ListType.MODE_SENDER
    }
}

/**
 * Converts a stored list mode back to a SortOrder. Together with toDataSortMode, each of the three
 * modes round-trips unchanged.
 */
fun ListType.toDomainSortMode(): SortOrder {
    return when (this) {
        ListType.MODE_TIME -> SortOrder.Time
        ListType.MODE_CONVERSATION -> SortOrder.Conversation
        ListType.MODE_SENDER -> SortOrder.Sender
    }
}

/**
 * Decodes a JSON array of receivers, appends one ReceiverInfo per receiver to list in array order,
 * and returns how many have cancelable == true. Example: three receivers with cancelable true,
 * null and false append three entries and return 1. On a decode failure nothing is appended, 0 is
 * returned, and entries already in list are kept.
 */
fun String.toReceiverInfo(list: ArrayList<ReceiverInfo>): Int {
    var fixedCount = 0

    // Unlike toEndPoint, the string is decoded as is, with no field appended.
    val decoded = try {
        Json {
            configureReceiverJson(this)
        }.decodeFromString(
            string = this,
            deserializer = ListSerializer(ReceiverAddress.serializer()),
        )
    } catch (e: Exception) {
        e.printStackTrace()
        MailLogger.reportWithThrowable(
            "String",
            "MailListUseCase.toReceiverInfo, this decode failed [$this]",
            e
        )
        null
    }

    // A null cancelable neither adds to the count nor sets availableCancel. A null readTime
    // becomes 0L and a null address becomes "", while a null name stays null instead of becoming
    // "".
    decoded?.let { receivers ->
        receivers.forEach { receiver ->
            if (receiver.cancelable == true) {
                fixedCount++
            }
            list.add(
                ReceiverInfo(
                    address = receiver.address.orEmpty(),
                    name = receiver.name?.let { name ->
                        StringEscapeUtils.unescapeHtml4(name)
                    },
                    checkTime = receiver.readTime ?: 0L,
                    availableCancel = receiver.cancelable ?: false,
                    status = receiver.readStatus.let { status ->
                        MailListRequest.fromReadStatus(status)
                    },
                    messageId = receiver.messageId,
                )
            )
        }
    }
    return fixedCount
}

/**
 * Same lenient setting as configureEndPointJson, used only by toReceiverInfo.
 */
private fun configureReceiverJson(builder: JsonBuilder) {
    builder.isLenient = true
}
