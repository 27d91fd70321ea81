package com.navercorp.android.mail.data.repository

import app.mail.model.MailFlag
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import androidx.paging.PagingData
import androidx.paging.map
import app.account.AppPreferences
import app.countupdater.ConversationMailCountUpdater
import app.countupdater.FolderCountUpdater
import app.countupdater.SenderCountUpdater
import app.calendar.CalendarStatus
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import app.mail.model.SenderAddress
import com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.local.datasource.SenderLocalDataSource
import com.navercorp.android.mail.data.local.datasource.SendingStatusLocalDataSource
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailData
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.model.SenderData
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.nid.login.cookie.NidCookieManager
import dagger.hilt.android.qualifiers.ApplicationContext
import exception.BlockedMalwareException
import exception.StorageFullException
import exception.VirusDetectedException
import exceptions.RetryableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import mail.entity.MailEntity
import mail.send.SendingOperationType
import model.attachment.AttachmentModel
import model.attachment.AttachmentType
import local.attachment.AttachmentFileInfo
import send.NormalAttachment
import send.SendAttachment
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The mail operations of the list, reader, push and widget code: local data (Room through the
 * local data sources) and the mail server (through the network data source). The delete and undo
 * flows live in their continuation classes beside this one and read the data sources from here.
 */
@Singleton
class MailRepository @Inject constructor(
    @ApplicationContext val context: Context,
    val mailLocalDataSource: MailLocalDataSource,
    val mailNetworkDataSource: MailNetworkDataSource,
    val folderLocalDataSource: FolderLocalDataSource,
    val folderRepository: FolderRepository,
    val senderLocalDataSource: SenderLocalDataSource,
    val sendingStatusLocalDataSource: SendingStatusLocalDataSource,
    val appPreferences: AppPreferences,
    val environmentRepository: EnvironmentRepository,
    val serverHost: ApiBaseUrls,
    val mailHeader: UserAgentProvider,
) {
    /**
     * Moves the mails to the trash (folder 4) on the server and locally.
     */
    suspend fun moveMailsToTrash(mails: List<MailID>): ActionState2 = withContext(Dispatchers.IO) { DeleteMailContinuation(mails, this@MailRepository)() }

    /**
     * A delete from a notification when the trash is in use: the mail goes to the trash.
     */
    suspend fun deleteMails(mails: List<MailID>): ActionState2 = DeleteMailContinuation(mails, this)()

    /**
     * Deletes the mails for good, from the trash or spam box or when the trash is not used.
     */
    suspend fun moveMails(folderType: Int, mails: List<MailID>): ActionState2 = withContext(Dispatchers.IO) {
        DeleteMailPermanentlyContinuation(mails, this@MailRepository, folderType)()
    }

    /**
     * Moves the mails to [toFolderSN] in the local copy only (after the server has moved them) and
     * recounts the folders they leave and enter.
     */
    fun moveMails(toFolderSN: Int, mails: List<MailID>, isMyBoxOpened: Boolean) {
        val folderUpdater = FolderCountUpdater(mails, mailLocalDataSource)
        folderUpdater.addFolder(toFolderSN, mailLocalDataSource)
        mails.forEach { mailLocalDataSource.updateFolderAndFlag(it.mailSN, toFolderSN, isMyBoxOpened) }
        folderUpdater.updateFolderCounts(mailLocalDataSource, folderLocalDataSource)
    }

    /**
     * Moves the mails to the folder [toFolderSN] on the server (one request per folder they are
     * in), then in the local copy with the folder, conversation and sender counts. The state's
     * offset is the number of mails moved.
     */
    suspend fun moveMailsToFolder(toFolderSN: Int, mails: List<MailID>): ActionState2 = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Mail_MoveMail
        try {
            mails.groupBy { it.folderSN }.forEach { (folderSN, group) ->
                val conversationUpdater = ConversationMailCountUpdater(group, mailLocalDataSource)
                val senderUpdater = SenderCountUpdater(group, mailLocalDataSource, senderLocalDataSource, folderSN, toFolderSN)
                val mailSNs = StringBuilder("")
                val folderSNs = StringBuilder("")
                group.forEach {
                    mailSNs.append(it.mailSN).append(";")
                    folderSNs.append(folderSN).append(";")
                }
                mailNetworkDataSource.moveMail(mailSNs.toString(), folderSNs.toString(), senderUpdater.getSenderEmails().toString(), toFolderSN, false)
                moveMails(toFolderSN, group, false)
                conversationUpdater.updateCountsForStatus(toFolderSN, folderSN, mailLocalDataSource)
                senderUpdater.saveCounts(senderLocalDataSource)
            }
            ActionState2.IndexedState(actionType, 0, mails.size)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: ApiResponseFailedException) {
            // The server refused the move (e.g. a folder it no longer holds).
            ActionState2.ResponseState(actionType, e.mailResponse)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        }
    }

    /**
     * Undoes [moveMailsToFolder]: the mails go back from [toFolderSN] to the folders their
     * MailIDs name.
     */
    suspend fun cancelMoveMails(toFolderSN: Int, mails: List<MailID>) = withContext(Dispatchers.IO) {
        MailRepositoryCancelMoveMailCoroutine(mails, this@MailRepository, toFolderSN)
    }

    /**
     * Reports the mails as spam on the server (from the list, with the account's spam move type),
     * refusing their senders' later mails too with [block], then moves them to the spam box
     * (folder 5) locally with the sender counts.
     */
    suspend fun reportSpam(mails: List<MailID>, block: Boolean = false): ActionState2 = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Mail_ReportSpam
        val mailSNs = StringBuilder("")
        mails.forEach { mailSNs.append(it.mailSN).append(";") }
        try {
            val senderUpdaters = mails.groupBy { it.folderSN }.map { (folderSN, group) -> SenderCountUpdater(group, mailLocalDataSource, senderLocalDataSource, folderSN, 5) }
            mailNetworkDataSource.reportSpam(mailSNs.toString(), "list", appPreferences.accountData?.spamMoveType ?: 0, if (block) "Y" else "N", "N", "Y")
            moveMails(5, mails, false)
            senderUpdaters.forEach { it.saveCounts(senderLocalDataSource) }
            ActionState2.IndexedState(actionType, 0, mails.size)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        }
    }

    /**
     * Takes the mails out of the spam box, on the server and then locally (into the inbox).
     */
    suspend fun cancelSpam(mails: List<MailID>): ActionState2 = withContext(Dispatchers.IO) {
        MailRepositoryCancelSpamCoroutine(mails, this@MailRepository, false, MailActionType.Mail_CancelSpam)
    }

    /**
     * Fails with a RetryableException when the app's storage has less room than [fileSize] bytes
     * (CheckBigAttachmentContinuation's RetryState, which the reader reports as storage full).
     */
    suspend fun invokeCheckStorageEnough(fileSize: Long) = withContext(Dispatchers.IO) {
        if (StatFs(context.filesDir.path).availableBytes < fileSize) {
            throw RetryableException()
        }
    }

    /**
     * A notification's delete for a mail in the trash or spam box, or with the trash off.
     */
    suspend fun updateMailStatesInFolder(folderSN: Int, mails: List<MailID>): ActionState2 =
        DeleteMailPermanentlyContinuation(mails, this, folderSN)()

    /**
     * Undoes a move to the trash.
     */
    suspend fun updateMailStates(mails: List<MailID>) = withContext(Dispatchers.IO) { cancelDeleteMail(mails) }

    /**
     * Marks the mails read or unread on the server, then in the local copy with the folder,
     * sender and conversation counts.
     */
    suspend fun setMailReadStatus(mails: List<MailID>, read: Boolean): ActionState2 = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Mail_SetReadStatus
        val mailSNs = StringBuilder("")
        mails.forEach { mailSNs.append(it.mailSN).append(";") }
        try {
            mailNetworkDataSource.setReadStatus(mailSNs.toString(), read)
            val folderUpdater = FolderCountUpdater(mails, mailLocalDataSource)
            val changed = mails.filter { MailFlag.READ.isSet(mailLocalDataSource.getMailStatus(it.mailSN)) != read }
            mails.forEach { mailLocalDataSource.setReadStatus(it.mailSN, read) }
            mails.groupBy { it.folderSN }.forEach { (folderSN, group) -> SenderCountUpdater(group, mailLocalDataSource, senderLocalDataSource, folderSN).saveCounts(senderLocalDataSource) }
            changed.groupBy { it.folderSN }.forEach { (folderSN, group) -> ConversationMailCountUpdater(group, mailLocalDataSource).updateCountsForRead(folderSN, mailLocalDataSource, read) }
            folderUpdater.updateFolderCounts(mailLocalDataSource, folderLocalDataSource)
            ActionState2.IndexedState(actionType, 0, mails.size)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        }
    }

    /** Marks the mails themselves important or not on the server, then in the local copy. */
    suspend fun setMailMarkStatus(mails: List<MailID>, marked: Boolean): ActionState2 = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Mail_SetMarkStatus
        try {
            mailNetworkDataSource.setMarkStatus(mails.joinToString("") { "${it.mailSN};" }, marked)
            mails.forEach { mailLocalDataSource.setMarkStatus(it.mailSN, marked) }
            ActionState2.IndexedState(actionType, 0, mails.size)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        }
    }

    /**
     * The folder a stored mail is in, 0 when the mail is not stored.
     */
    fun findFolderSN(mailSN: Int): Int = mailLocalDataSource.getMailData(mailSN)?.folderSN ?: 0

    fun getMailStatusFlow(mailSN: Int): Flow<Long> = mailLocalDataSource.observeMailStatusFlow(mailSN)

    suspend fun getCalendarInfo(mailSN: Int) = mailNetworkDataSource.getCalendarInfo(mailSN)

    /**
     * The mail for the reader: the stored copy when it is fully synced and [forcedReload] is off,
     * else read from the server first (folder 5 through readMailAll) and stored with its
     * attachments. The state is IndexedState with the stored mail, its folder name and its
     * attachments; ResponseState or CancelledState with no data when the read fails. With
     * [markRead] (the mail opened for reading) an unread mail is read from the server, which marks it read,
     * and its folder and sender are recounted as [setMailReadStatus] does, and its thread counts one unread mail fewer.
     */
    suspend fun read(mailID: MailID, forcedReload: Boolean, markRead: Boolean = false): Pair<ActionState2, MailData?> = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Mail_Read
        try {
            val unread = markRead && !MailFlag.READ.isSet(mailLocalDataSource.getMailStatus(mailID.mailSN))
            if (forcedReload || mailLocalDataSource.getFullySyncedState(mailID.mailSN) != 1 || unread) {
                val folderUpdater = FolderCountUpdater(listOf(mailID), mailLocalDataSource)
                val conversationUpdater = ConversationMailCountUpdater(listOf(mailID), mailLocalDataSource)
                val model = mailNetworkDataSource.read(mailID.mailSN, mailID.folderSN, markRead)
                model.mailInfo?.let { info ->
                    val attachInfos = model.attachList?.attachRawDataList.orEmpty().map {
                        it.toAttachment(mailID.mailSN, info.mimeSN, mailID.folderSN, info.subject, info.fromAddress)
                    }
                    mailLocalDataSource.saveMailWithAttachments(info, attachInfos, model.hideImage)
                    // A mail on the receipt list (the reader's neighbours too) gets its receivers' states back.
                    if (MailFlag.TRACKING.isSet(mailLocalDataSource.getMailStatus(mailID.mailSN))) updateReceipt(mailID.mailSN)
                }
                if (unread) {
                    SenderCountUpdater(listOf(mailID), mailLocalDataSource, senderLocalDataSource, mailID.folderSN).saveCounts(senderLocalDataSource)
                    folderUpdater.updateFolderCounts(mailLocalDataSource, folderLocalDataSource)
                    conversationUpdater.updateCountsForRead(mailID.folderSN, mailLocalDataSource)
                }
            }
            val entity = mailLocalDataSource.getMailData(mailID.mailSN)
                ?: return@withContext ActionState2.ResponseState(actionType) to null
            val folderName = folderLocalDataSource.getFolder(entity.folderSN ?: mailID.folderSN)?.folderName ?: ""
            ActionState2.IndexedState(actionType) to
                MailData(entity, folderName, null, mailLocalDataSource.getAttachmentList(mailID.mailSN))
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType) to null
        } catch (e: ApiResponseFailedException) {
            // The server refused the read (e.g. a mail it no longer holds).
            ActionState2.ResponseState(actionType) to null
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType) to null
        }
    }

    /**
     * Reads the receivers of the sent mail [mailSN] (who read it and when, whose copy can still be
     * recalled) from the server into its stored recipient lists again, as the receipt list stores
     * them: a read of the mail stores the server's bare recipient list in their place. A failed
     * read leaves the stored row.
     */
    suspend fun updateReceipt(mailSN: Int) = withContext(Dispatchers.IO) {
        try {
            mailNetworkDataSource.getReadStatus(mailSN).recipientList?.let { mailLocalDataSource.updateReadStatusList(mailSN, it) }
        } catch (e: MailException) {
            environmentRepository.handleMailException()
        } catch (e: ApiResponseFailedException) {
            // The server refused the read (e.g. a mail it no longer holds): the stored row stays.
        } catch (e: IOException) {
            // No network: the stored row stays.
        }
    }

    /**
     * The stored mail [mailSN] (folder [folderSN]) that a reply, forward, draft, resend or edit is
     * written from, with its stored attachments. With [sync] a server mail (mailSN > 0) that is not
     * fully synced is read from the server first, as [read] does. Null when no copy is stored.
     */
    suspend fun getMailData(mailSN: Int, folderSN: Int, sync: Boolean): Pair<MailEntity, List<AttachmentFileInfo>>? =
        withContext(Dispatchers.IO) {
            if (sync && mailSN > 0) read(MailID(mailSN, folderSN), false)
            mailLocalDataSource.getMailData(mailSN)?.let { it to mailLocalDataSource.getAttachmentList(mailSN) }
        }

    /**
     * The attachments the server holds for the mail [mailSN] that a [type] mail is written from:
     * the write is started for it (startWrite with the order type and the mail as its list) and
     * its attachment list read (attachInfo). Each entry carries the file name, the real size and,
     * for an inline image, its content id. The flag is the server's mergedAttachmentData (the
     * attachment data was adjusted on the server).
     */
    suspend fun syncAttachments(mailSN: Int, type: ComposeType): Pair<Boolean, List<SendAttachment>> =
        withContext(Dispatchers.IO) {
            val body = mailNetworkDataSource.getMailWriteInfo(type.value, mailSN.toString(), 0, null)?.mailWriteBodyData
            val attachId = body?.attachId ?: return@withContext false to emptyList()
            val list = mailNetworkDataSource.getAttachInfo(attachId, type.value)?.attachInfo?.attachList.orEmpty()
            body.mergedAttachmentData to list.map { detail ->
                NormalAttachment().apply {
                    attachType = if (detail.isInlineImage) AttachmentType.TYPE_SAVED_INLINE_IMAGE else AttachmentType.TYPE_NORMAL_COPY
                    fileName = detail.name
                    fileSize = detail.size
                    contentId = detail.cid
                }
            }
        }

    /**
     * Checks a big-file attachment before it is fetched (storage room, then the big-file server's
     * answer for [fid]); see CheckBigAttachmentContinuation for the states.
     */
    suspend fun checkBigAttachment(fid: String?, fileSize: Long): ActionState2 =
        CheckBigAttachmentContinuation(fid, this, fileSize)()

    /**
     * Hands [url] to the system DownloadManager, saved as [fileName] under Downloads, with the
     * login cookie and the app's user agent.
     */
    fun downloadFile(url: String, fileName: String) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileRepository.toSafeFileName(fileName))
        NidCookieManager.getInstance()?.getNidCookie(true)?.let { request.addRequestHeader("cookie", it) }
        request.addRequestHeader("User-Agent", mailHeader.apiUserAgent)
        downloadManager.enqueue(request)
    }

    /**
     * Downloads the normal attachment [attachIndex] of the mail [mailSN] as [fileName].
     */
    fun downloadNormalAttachment(mailSN: Int, attachIndex: Long, fileName: String) =
        downloadFile("${serverHost.mailApiBaseUrl}/file/download/each/?mailSN=$mailSN&attachIndex=$attachIndex", fileName)

    /**
     * Downloads every stored attachment of the mail [mailSN]: big files after their check, the
     * others after prepareAttachmentDownload (which throws StorageFullException or
     * VirusDetectedException). A big file whose check fails is skipped.
     */
    suspend fun downloadAllAttachments(mailSN: Int) {
        withContext(Dispatchers.IO) { mailLocalDataSource.getAttachments(mailSN) }.forEach { file ->
            val fileName = file.fileName ?: file.contentSN
            if (!file.bigFileFid.isNullOrEmpty()) {
                if (checkBigAttachment(file.bigFileFid, file.contentSize ?: 0L) is ActionState2.IndexedState) {
                    downloadFile(file.getDownloadUrl(serverHost), fileName)
                }
            } else {
                prepareAttachmentDownload(mailSN, file.contentSN.toLong(), file.contentSize ?: 0L)
                downloadNormalAttachment(mailSN, file.contentSN.toLong(), fileName)
            }
        }
    }

    fun getDarkModeType() = environmentRepository.darkModeType

    /** The account's default folder, the one the list widget shows. */
    fun getFolderSN() = environmentRepository.defaultFolderSN

    fun getConversationFolderFlow(folderSN: Int): Flow<PagingData<MailListData>> =
        mailLocalDataSource.getConversationPagingFlow(folderSN)

    /** The folder's senders page by page, each with its latest mails in the folder. */
    fun getSenderList(folderSN: Int): Flow<PagingData<SenderData>> =
        mailLocalDataSource.getSenderPagingFlow(folderSN).map { page ->
            page.map { sender ->
                SenderData(
                    sender = sender,
                    mailData = withContext(Dispatchers.IO) {
                        mailLocalDataSource.getRecentMailsByFromAddress(folderSN, sender.senderFromAddress)
                    },
                )
            }
        }

    fun getMailListByTimePaging(folderSN: Int, filterType: FilterType): Flow<PagingData<MailListData>> =
        mailLocalDataSource.getMailPagingFlow(folderSN, filterType)

    suspend fun getMailListByTimeList(folderSN: Int, filterType: FilterType, maxCount: Int): Flow<List<MailListData>> =
        mailLocalDataSource.getMailListByTime(folderSN, filterType, maxCount)

    fun getConversationTotalMailCountStream(folderSN: Int, threadId: String): Flow<Int> =
        mailLocalDataSource.observeThreadTotalCount(folderSN, threadId)

    fun getConversationUnreadMailCountStream(folderSN: Int, threadId: String): Flow<Int> =
        mailLocalDataSource.observeThreadUnreadCount(folderSN, threadId)

    fun getLatestMailListBySender(folderSN: Int, senderId: String): List<MailListData> =
        mailLocalDataSource.getRecentMailsByFromAddress(folderSN, senderId)

    fun getMailListByConversation(folderSN: Int, threadSN: Int, threadId: String): Flow<PagingData<MailListData>> =
        mailLocalDataSource.getThreadMailPagingFlow(folderSN, threadSN, threadId)

    /** The number of mails from [senderAddress] in the folder [labelSN], as the Sender table keeps it. */
    fun getTotalMailCount(labelSN: Int, senderAddress: String): Int =
        mailLocalDataSource.getSenderCount(labelSN, senderAddress)

    /** The number of unread mails from [senderAddress] in the folder [labelSN], as the Sender table keeps it. */
    fun getUnreadMailCount(labelSN: Int, senderAddress: String): Int =
        mailLocalDataSource.getSenderImportantCount(labelSN, senderAddress)

    fun getMailListBySender(folderSN: Int, senderId: String): Flow<PagingData<MailListData>> =
        mailLocalDataSource.getMailPagingFlowByFromAddress(folderSN, senderId)

    /**
     * Stores a mail from the write screen for PendingJobWorker: a new local row (a negative
     * mailSN, so it never meets a server mailSN) in the mail box [mailBoxId] with the receivers as
     * the JSON lists given, the body, the security level, the status flags [renderOption] and the
     * sending operation type, and its attachments under the new mailSN. [serial] is the mail it
     * was written from (a reply's, a forward's or the edited draft's mailSN); [type], [flags] and
     * [folderId] describe that mail and are not stored on the new row. Returns the new mailSN, the
     * work id the worker is started with.
     */
    fun saveSentMail(
        type: ComposeType,
        mailBoxId: Int,
        serial: Int,
        flags: Int,
        folderId: Int,
        subject: String,
        senderName: String,
        isWritingToMe: Boolean,
        toList: String,
        ccList: String,
        bccList: String,
        body: String,
        securityLevel: String,
        renderOption: Long,
        sendingOperationType: SendingOperationType,
        saveTime: Long,
        attachments: List<AttachmentModel>,
    ): Int {
        val mailSN = -(System.currentTimeMillis() % Int.MAX_VALUE).toInt().coerceAtLeast(1)
        val senderAddress = appPreferences.accountData?.primaryEmail
        val entity = MailEntity(
            mailSN = mailSN, folderSN = mailBoxId, subject = subject, preview = null, messageId = null,
            toKeywords = null, bodyKeywords = null, searchBody = null, searchAll = null,
            attachCount = attachments.size, attachTotalSize = attachments.sumOf { it.contentSize }.toString(),
            attachSimpleList = null, status = renderOption, priority = 0, securityLevel = securityLevel,
            size = body.length.toLong(), toMe = if (isWritingToMe) 1 else 0, receivedTime = saveTime,
            sentTime = saveTime, firstLocatedTime = saveTime, sendingOperationType = sendingOperationType.id,
            fromVip = 0, fromInfo = Json.encodeToString(SenderAddress(name = senderName, address = senderAddress)),
            originalSN = serial, searchNameCardKeyword = null, hideImage = 0, sendKey = null,
            sendLastErrorCode = 0, spamType = null, threadFolderSN = mailBoxId,
            threadUnreadCount = 0, threadTotalCount = 0, threadId = null, htmlbody = body, mimeSN = null,
            fromAddress = senderAddress, replyTo = null, toList = toList, ccList = ccList, bccList = bccList,
            receiverCount = 0, readCount = 0, totalStatus = null, fullySynced = 1, pendingStatus = 0,
            retry = 0, sendType = null, temporary = 0,
        )
        // Each file its own content number and not deleted, so PendingJobWorker's query
        // (getActiveAttachments) finds every one to upload.
        mailLocalDataSource.saveOutgoingMail(entity, attachments.mapIndexed { index, it -> it.toDto().copy(mailSN = mailSN, contentSN = index.toString(), deleted = 0) })
        return mailSN
    }

    /**
     * The threads' mail numbers as the server takes them, one entry per thread ending in ";": the
     * thread's newest stored mail, with a "c" in front when the thread holds more than one mail
     * ("c7;" or "7;"). Returns the list and the number of mails in the threads.
     */
    private fun threadSNList(threads: List<MailID>): Pair<String, Int> {
        val snValue = StringBuilder("")
        var mailCount = 0
        threads.forEach { mailID ->
            val threadId = mailID.threadId?.takeIf { it.isNotEmpty() } ?: return@forEach
            val entity = mailLocalDataSource.getMailDataByThread(threadId) ?: return@forEach
            val mailSN = entity.mailSN ?: return@forEach
            val total = entity.threadTotalCount ?: 1
            if (total > 1) snValue.append("c")
            snValue.append(mailSN).append(";")
            mailCount += total.coerceAtLeast(1)
        }
        return snValue.toString() to mailCount
    }

    /**
     * Moves whole threads to the trash (folder 4), as [moveThread] does.
     */
    suspend fun deleteThread(threads: List<MailID>): ActionState2 = moveThread(4, threads, MailActionType.Mail_DeleteMail)

    /**
     * Moves whole threads to [toFolderSN] on the server, then locally, and recounts the folders;
     * a thread keeps its counts, as all its mails move. The state's offset is the number of mails
     * moved.
     */
    suspend fun moveThread(toFolderSN: Int, threads: List<MailID>, actionType: MailActionType = MailActionType.Mail_MoveMail): ActionState2 {
        return try {
            var moved = 0
            threads.groupBy { it.folderSN }.forEach { (folderSN, group) ->
                val (snValue, mailCount) = threadSNList(group)
                if (snValue.isEmpty()) return@forEach
                val folderUpdater = FolderCountUpdater(group, mailLocalDataSource)
                folderUpdater.addFolder(toFolderSN, mailLocalDataSource)
                mailNetworkDataSource.moveMail(snValue, "", "", toFolderSN, false)
                group.forEach { mailID -> mailID.threadId?.let { mailLocalDataSource.updateThreadFolder(it, toFolderSN) } }
                folderUpdater.updateFolderCounts(mailLocalDataSource, folderLocalDataSource)
                moved += mailCount
            }
            ActionState2.IndexedState(actionType, 0, moved)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            ActionState2.ResponseState(actionType)
        }
    }

    /**
     * Undoes [deleteThread]: the threads go back from the trash to the folders they came from.
     */
    suspend fun deleteMailEntities(threads: List<MailID>) = withContext(Dispatchers.IO) { cancelDeleteThread(threads) }

    /**
     * Undoes [moveThread]: the threads go back from [toFolderSN] to the folders their MailIDs name.
     */
    suspend fun cancelMoveThread(toFolderSN: Int, threads: List<MailID>) = withContext(Dispatchers.IO) {
        MailRepositoryCancelMoveThreadCoroutine(threads, this@MailRepository, toFolderSN)
    }

    /**
     * Deletes whole threads for good on the server, then removes their mails locally. The state's
     * offset is the number of mails deleted.
     */
    suspend fun deleteThreadPermanently(threads: List<MailID>): ActionState2 {
        val actionType = MailActionType.Mail_DeleteMail
        return try {
            var deleted = 0
            threads.groupBy { it.folderSN }.forEach { (folderSN, group) ->
                val (snValue, mailCount) = threadSNList(group)
                if (snValue.isEmpty()) return@forEach
                val folderType = when (folderSN) {
                    3, 4 -> "trash"
                    5 -> "spam"
                    else -> "etc"
                }
                val folderSNs = StringBuilder("")
                repeat(snValue.count { it == ';' }) { folderSNs.append(folderSN).append(";") }
                val folderUpdater = FolderCountUpdater(group, mailLocalDataSource)
                mailNetworkDataSource.deleteMail(snValue, folderSNs.toString(), if (folderSN == 5) 1 else 0, folderType)
                group.forEach { mailID -> mailID.threadId?.let { mailLocalDataSource.deleteThread(it) } }
                folderUpdater.updateFolderCounts(mailLocalDataSource, folderLocalDataSource)
                deleted += mailCount
            }
            ActionState2.IndexedState(actionType, 0, deleted)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        } catch (e: Exception) {
            e.printStackTrace()
            ActionState2.ResponseState(actionType)
        }
    }

    /**
     * Marks whole threads important or not on the server, then every stored mail of each thread.
     */
    suspend fun setThreadMarkStatus(threads: List<MailID>, marked: Boolean): ActionState2 = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Mail_SetMarkStatus
        try {
            val (snValue, mailCount) = threadSNList(threads)
            mailNetworkDataSource.setMarkStatus(snValue, marked)
            threads.forEach { mailID -> mailID.threadId?.takeIf { it.isNotEmpty() }?.let { mailLocalDataSource.setMarkStatusByThread(it, marked) } }
            ActionState2.IndexedState(actionType, 0, mailCount)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        }
    }

    /**
     * Marks whole threads read or unread on the server, then every stored mail of each thread and
     * the thread's unread count (none, or all of the MailID's threadMailCount).
     */
    suspend fun setThreadReadStatus(threads: List<MailID>, read: Boolean): ActionState2 = withContext(Dispatchers.IO) {
        val actionType = MailActionType.Mail_SetReadStatus
        try {
            val (snValue, mailCount) = threadSNList(threads)
            mailNetworkDataSource.setReadStatus(snValue, read)
            threads.forEach { mailID ->
                mailID.threadId?.takeIf { it.isNotEmpty() }?.let {
                    mailLocalDataSource.setReadStatusByThread(it, read)
                    mailLocalDataSource.updateThreadStatus(it, mailID.threadMailCount, if (read) 0 else mailID.threadMailCount)
                }
            }
            ActionState2.IndexedState(actionType, 0, mailCount)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        }
    }

    /**
     * Removes the mails stored only for a search's result list.
     */
    suspend fun deleteTemporaryMailList() = withContext(Dispatchers.IO) {
        mailLocalDataSource.deleteTemporaryMails()
    }

    /**
     * Sets the mail that the stored mail [mailBoxSn] was written from; 0 clears it.
     */
    suspend fun updateOriginalMailSn(mailBoxSn: Int, originalMailSn: Int) = withContext(Dispatchers.IO) {
        mailLocalDataSource.updateOriginalSN(mailBoxSn, originalMailSn)
    }

    /**
     * Answers a calendar invite mail on the server (accept, tentative or reject).
     */
    suspend fun updateCalendarStatus(mailSN: Int, status: CalendarStatus): ActionState2 {
        val actionType = MailActionType.Mail_Read
        return try {
            mailNetworkDataSource.replyCalendar(mailSN, status.getValue())
            ActionState2.IndexedState(actionType)
        } catch (e: MailException) {
            environmentRepository.handleMailException()
            ActionState2.ResponseState(actionType)
        } catch (e: ApiResponseFailedException) {
            // The server refused the reply (e.g. an expired invitation): the reader's failure toast.
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        }
    }

    /**
     * Checks before an attachment is fetched: the app's storage must hold [fileSize] bytes
     * (StorageFullException) and the server must not have marked the attachment as malware
     * (VirusDetectedException).
     */
    suspend fun prepareAttachmentDownload(mailSN: Int, attachIndex: Long, fileSize: Long) {
        withContext(Dispatchers.IO) {
            if (StatFs(context.filesDir.path).availableBytes < fileSize) {
                throw StorageFullException("not enough storage for $fileSize bytes")
            }
        }
        try {
            mailNetworkDataSource.checkNormalAttachment(mailSN, attachIndex)
        } catch (e: BlockedMalwareException) {
            throw VirusDetectedException("attachment $attachIndex of mail $mailSN is blocked")
        }
    }
}
