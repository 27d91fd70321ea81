package com.navercorp.android.mail.data.repository

import android.content.Context
import androidx.paging.PagingData
import app.account.AppPreferences
import app.exceptions.MailException
import com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.local.datasource.SenderLocalDataSource
import com.navercorp.android.mail.data.local.datasource.SendingStatusLocalDataSource
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.model.SenderData
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.network.UserAgentProvider
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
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
    suspend fun moveMailsToTrash(mails: List<MailID>): ActionState2 = DeleteMailContinuation(mails, this)()

    /**
     * A delete from a notification when the trash is in use: the mail goes to the trash.
     */
    suspend fun deleteMails(mails: List<MailID>): ActionState2 = DeleteMailContinuation(mails, this)()

    /**
     * Deletes the mails for good, from the trash or spam box or when the trash is not used.
     */
    suspend fun moveMails(folderType: Int, mails: List<MailID>): ActionState2 =
        DeleteMailPermanentlyContinuation(mails, this, folderType)()

    /**
     * A notification's delete for a mail in the trash or spam box, or with the trash off.
     */
    suspend fun updateMailStatesInFolder(folderSN: Int, mails: List<MailID>): ActionState2 =
        DeleteMailPermanentlyContinuation(mails, this, folderSN)()

    /**
     * Undoes a move to the trash.
     */
    suspend fun updateMailStates(mails: List<MailID>) = cancelDeleteMail(mails)

    /**
     * Marks the mails read or unread on the server, then in the local copy.
     */
    suspend fun setMailReadStatus(mails: List<MailID>, read: Boolean): ActionState2 {
        val actionType = MailActionType.Mail_SetReadStatus
        val mailSNs = StringBuilder("")
        mails.forEach { mailSNs.append(it.mailSN).append(";") }
        return try {
            mailNetworkDataSource.setReadStatus(mailSNs.toString(), read)
            mails.forEach { mail ->
                val threadId = mail.threadId
                if (threadId.isNullOrEmpty()) {
                    mailLocalDataSource.setReadStatus(mail.mailSN, read)
                } else {
                    mailLocalDataSource.setReadStatusByThread(threadId, read)
                }
            }
            ActionState2.IndexedState(actionType, 0, mails.size)
        } catch (e: MailException) {
            ActionState2.ResponseState(actionType)
        } catch (e: IOException) {
            ActionState2.CancelledState(actionType)
        }
    }

    /**
     * Marks the mails (a thread's mails by its id) important or not on the server, then in the
     * local copy.
     */
    suspend fun setThreadMarkStatus(mails: List<MailID>, marked: Boolean): ActionState2 {
        val actionType = MailActionType.Mail_SetMarkStatus
        val mailSNs = StringBuilder("")
        mails.forEach { mailSNs.append(it.mailSN).append(";") }
        return try {
            mailNetworkDataSource.setMarkStatus(mailSNs.toString(), marked)
            mails.forEach { mail ->
                val threadId = mail.threadId
                if (threadId.isNullOrEmpty()) {
                    mailLocalDataSource.setMarkStatus(mail.mailSN, marked)
                } else {
                    mailLocalDataSource.setMarkStatusByThread(threadId, marked)
                }
            }
            ActionState2.IndexedState(actionType, 0, mails.size)
        } catch (e: MailException) {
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

    fun getDarkModeType() = environmentRepository.getDarkModeType()

    fun getConversationFolderFlow(folderSN: Int): Flow<PagingData<MailListData>> =
        mailLocalDataSource.getConversationPagingFlow(folderSN)

    fun getSenderList(folderSN: Int): Flow<PagingData<SenderData.Sender>> =
        mailLocalDataSource.getSenderPagingFlow(folderSN)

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

    fun getMailListBySender(folderSN: Int, senderId: String): Flow<PagingData<MailListData>> =
        mailLocalDataSource.getMailPagingFlowByFromAddress(folderSN, senderId)
}
