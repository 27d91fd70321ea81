/*
 * Loads a folder's sender list from the network page by page for Paging and mirrors it into Room.
 * Each load requests senders from the offset held in loadedCount, the only state kept between
 * calls. Within one transaction it then upserts the senders, prunes stored addresses inside the
 * fetched page's span that the page lacks, and stores each sender's mails and attachments. REFRESH
 * resets the offset, APPEND continues from it, and a page under 100 senders ends pagination.
 */
package com.navercorp.android.mail.data.network.remotemediator

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import androidx.paging.RemoteMediator.InitializeAction
import androidx.paging.RemoteMediator.MediatorResult
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.local.database.dao.SenderDao
import com.navercorp.android.mail.data.model.SenderData
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import app.exceptions.MailException

@OptIn(ExperimentalPagingApi::class)
class ListSenderRemoteMediator(
    private val context: Context,
    private val environmentRepository: EnvironmentRepository,
    private val mailNetworkDataSource: MailNetworkDataSource,
    private val senderDao: SenderDao,
    private val mailDao: MailDao,
    private val attachmentDao: AttachmentDao,
    private val folderId: Int,
    private val database: MailDatabase,
) : RemoteMediator<Int, SenderData.Sender>() {
    // -1 means nothing has been loaded since the last refresh
    private var loadedCount = -1

    /**
     * Paging always starts with a refresh, so stored senders are reconciled with the server before
     * the list is trusted.
     */
    override suspend fun initialize(): InitializeAction = InitializeAction.LAUNCH_INITIAL_REFRESH

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, SenderData.Sender>,
    ): MediatorResult {
        when (loadType) {
            // After a refresh the first request passes -1, not 0, as the offset.
            LoadType.REFRESH -> loadedCount = -1
            // Nothing is ever loaded before the first page, so prepends end immediately.
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> Unit
        }

        return try {
            val response = mailNetworkDataSource.getSenderList(folderId, loadedCount)
            // The -1 is clamped before adding, so a refresh returning 100 senders gives 100, and a
            // following append of 37 gives 137; an empty first page leaves 0.
            loadedCount =
                loadedCount.coerceAtLeast(0) + (response.senderInfoList?.size
                    ?: 0)
            response.applyFolderSerial(folderId)

            // One transaction a page: the list's paging source never loads a page half-written.
            database.withTransaction {
                // Only an empty first page after a refresh clears the folder; an empty append
                // reaches the else branch and changes nothing.
                if (loadedCount == 0 && response.senderInfoList.isNullOrEmpty()) {
                    senderDao.deleteByFolder(folderId)
                } else {
                    val senders = mutableListOf<String>()
                    response.senderInfoList?.forEach { senderInfo ->
                        senderInfo.fromAddress?.address?.let { senders.add(it) }
                        senderDao.upsertSender(senderInfo.toSummary(folderId))
                    }

                    if (senders.isNotEmpty()) {
                        // Pruning walks the stored addresses in sorted order, and the flags mark
                        // finding the page's first and last addresses.
                        var hasSelectPoint = false
                        var hasSelectEndPoint = false
                        var deleteSize = 100
                        val dbSenders = senderDao.getSortedAddresses(folderId)
                        val deleteSenders = mutableListOf<String>()

                        // Starting at the first fetched address, stored addresses missing from this page are marked deleted
                        dbSenders.forEach addressLoop@{ dbSender ->
                            if (!hasSelectPoint) {
                                if (dbSender == senders.first()) {
                                    // On a one-address page the start point is also the end point.
                                    if (dbSender == senders.last()) {
                                        hasSelectEndPoint = true
                                    }
                                    deleteSize--
                                    hasSelectPoint = true
                                }
                                return@addressLoop
                            }

                            if (deleteSize == 0 && hasSelectEndPoint) {
                                return@addressLoop
                            }

                            if (!senders.contains(dbSender)) {
                                deleteSenders.add(dbSender)
                            }

                            if (dbSender == senders.last()) {
                                hasSelectEndPoint = true
                            }
                            deleteSize--
                        }

                        if (deleteSenders.isNotEmpty()) {
                            senderDao.deleteAddresses(folderId, deleteSenders)
                        }
                    }
                }

                // Temporary mails are removed before this page's mails are inserted, inside the
                // same transaction.
                mailDao.deleteTemporaryMails()
                response.mailListMap?.values?.forEach { mails ->
                    if (mails.isEmpty()) return@forEach
                    mails.forEach { mail ->
                        mailDao.insertMails(mail.toRawData())
                        val remainContentSns = mail.attachInfoList?.map { it.contentSn } ?: emptyList()
                        // Before this mail's attachments are written, rows whose contentSn the
                        // mail no longer lists are marked deleted.
                        attachmentDao.markDeletedExcludingContentSns(mail.attachCount, remainContentSns)
                        mail.attachInfoList?.forEach { attachment ->
                            val updated = attachmentDao.updateAttachments(attachment.toSummary())
                            // A row is inserted only when the update matched none, which avoids
                            // duplicates.
                            if (updated == 0) {
                                attachmentDao.insertAttachments(attachment.toDto())
                            }
                        }
                    }
                }
            }
            // A full page of 100 senders means another append may return more.
            MediatorResult.Success(
                endOfPaginationReached =
                    (response.senderInfoList?.size ?: 0) < 100,
            )
        } catch (e: MailException) {
            // A MailException is also passed to the environment repository; any other exception
            // only becomes an error result.
            environmentRepository.handleMailException()
            MediatorResult.Error(e)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
