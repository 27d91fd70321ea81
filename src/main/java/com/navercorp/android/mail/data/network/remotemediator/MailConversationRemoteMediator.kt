/*
 * Keeps the local Mail table for one conversation thread in step with the server, as a Paging
 * remote mediator. Paging calls load on refresh and on append; each call fetches one page from the
 * network data source using a running offset. In a single Room transaction it then upserts mail
 * summaries and attachments, updates the thread's counts and deletes cached rows of the thread
 * that the page shows are gone. The offset in loadedCount is carried between calls and reset by
 * every refresh, so append pages rely on a refresh having run first.
 */
package com.navercorp.android.mail.data.network.remotemediator

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import app.exceptions.MailException
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.local.datasource.appendFolderCondition
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.android.mail.data.repository.EnvironmentRepository

@OptIn(ExperimentalPagingApi::class)
class MailConversationRemoteMediator(
    private val context: Context,
    private val environmentRepository: EnvironmentRepository,
    private val mailNetworkDataSource: MailNetworkDataSource,
    private val mailDao: MailDao,
    private val attachmentDao: AttachmentDao,
    private val folderId: Int,
    private val pageSize: Int,
    private val threadId: String,
    private val database: MailDatabase,
) : RemoteMediator<Int, MailListData>() {

    /**
     * Running number of mails fetched since the last refresh, sent to the server as the offset; -1
     * means nothing has been fetched yet.
     */
    private var loadedCount: Int = -1

    override suspend fun initialize(): InitializeAction {
        // Always refreshes from the network on start, so the cached thread is rebuilt before it is
        // paged.
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType, state: PagingState<Int, MailListData>
    ): MediatorResult {
        val pageTopBaseTime: Long
        val pageTopMailSN: Int
        // pageTopBaseTime and pageTopMailSN mark where the new page starts; they only bound the
        // stale-row deletes below, not the network request.
        when (loadType) {
            LoadType.REFRESH -> {
                loadedCount = -1
                // A top time of 0 leaves the first delete without an upper time limit.
                pageTopBaseTime = 0L
                pageTopMailSN = Int.MAX_VALUE
            }

            LoadType.PREPEND -> {
                // Only appending is supported, so prepend reports the end at once.
                return MediatorResult.Success(true)
            }

            LoadType.APPEND -> {
                // The last item of the last non-empty page is the last shown mail. With no such
                // item, or a negative time clamped to 0, the top falls back to time 0 and mailSN
                // Int.MAX_VALUE, the same values a refresh uses.
                val last = state.pages.lastOrNull { it.data.isNotEmpty() }
                val lastItem = last?.data?.lastOrNull()
                val baseTime = lastItem?.mail?.firstLocatedTime?.coerceAtLeast(0L) ?: 0L
                val mailSN = (if (baseTime != 0L) lastItem?.mail?.mailSN else Int.MAX_VALUE)
                pageTopBaseTime = baseTime
                pageTopMailSN = mailSN ?: Int.MAX_VALUE
            }
        }


        // Only returned after the transaction completes; it stays true if the transaction never
        // reaches its assignment.
        var isEnd = true

        try {
            // The offset is loadedCount as it stands, so the first call after a refresh sends -1.
            val response = mailNetworkDataSource.getConversationMailListWithPreview(
                folderId,
                pageSize,
                loadedCount
            )

            val mailList = response.mailDataList
            // For example, -1 and a page of 100 give 0 + 100 = 100, and a following page of 40
            // gives 140; a null list adds nothing.
            loadedCount = maxOf(loadedCount, 0) + (mailList?.size ?: 0)

            response.applyToMails(folderId)

            // One transaction a page: the list's paging source never loads a page half-written.
            database.withTransaction {
                var currentFirstLocatedTime = 0L
                val mailSNIdsBuilder = StringBuilder()
                // Temporary mails are cleared in the same transaction, so the list never shows
                // them beside the fresh page.
                mailDao.deleteTemporaryMails()
                mailList?.let {
                    for (element in it) {
                        currentFirstLocatedTime = element.syncTime
                        if (mailSNIdsBuilder.isNotEmpty()) mailSNIdsBuilder.append(", ")
                        mailSNIdsBuilder.append(element.attachCount)
                        element.flags = response.totalCount.toInt()
                        element.importance = response.unreadCount.toInt()
                        val rawData = element.toRawData()
                        mailDao.upsertSummary(rawData)
                        val attachInfos = element.attachInfoList
                        val keptContentSns = attachInfos?.map { it.contentSn } ?: emptyList()
                        attachmentDao.markDeletedExcludingContentSns(element.attachCount, keptContentSns)

                        attachInfos?.let { attachInfoList ->
                            for (info in attachInfoList) {
                                // Update-or-insert: an update that touches 0 rows means the
                                // attachment is not cached yet, so it is inserted.
                                val updated = attachmentDao.updateAttachments(info.toSummary())
                                if (updated == 0) {
                                    attachmentDao.insertAttachments(info.toDto())
                                }
                            }
                        }
                    }
                }

                // Thread counts come from the response and are written once per page, after the
                // mails.
                mailDao.updateThreadCounts(
                    threadId, response.totalCount.toInt(), response.unreadCount.toInt()
                )

                // Drop cached mails of this thread inside the loaded range that the server did not return
                if (folderId >= 0) {
                    val queryBuilder = StringBuilder("DELETE FROM Mail WHERE ")
                    val args = mutableListOf<Any?>()
                    // appendFolderCondition writes the folder filter and returns true when it used
                    // a placeholder, so folderId is bound only then and args stay in the order of
                    // the ? marks.
                    if (queryBuilder.appendFolderCondition(folderId)) {
                        args.add(folderId)
                    }
                    // For folders other than 1 and 3, only rows with sendingOperationType 0 can be
                    // deleted.
                    if (folderId != 1 && folderId != 3) {
                        queryBuilder.append(" AND Mail.sendingOperationType = 0")
                    }
                    queryBuilder.append(" AND threadId = ?")
                    args.add(threadId)
                    // The upper bound applies only when the page has a top time, which a refresh
                    // never has, so a refresh deletes from the newest row down.
                    if (pageTopBaseTime != 0L) {
                        queryBuilder.append(
                            " AND firstLocatedTime < $pageTopBaseTime AND NOT (firstLocatedTime = $pageTopBaseTime AND mailSN > $pageTopMailSN)"
                        )
                    }
                    // currentFirstLocatedTime holds the value set by the page's last element and
                    // forms the lower edge of the range; with an empty or null list it stays 0.
                    // mailSN > 0 keeps rows with zero or negative serials out of the delete.
                    queryBuilder.append(" AND firstLocatedTime >= $currentFirstLocatedTime")
                        .append(" AND mailSN NOT IN(")
                        .append(mailSNIdsBuilder)
                        .append(")")
                        .append(" AND mailSN > 0")
                    // A failing delete is only printed, so the upserts of this page still commit.
                    try {
                        val query = SimpleSQLiteQuery(
                            queryBuilder.toString(),
                            args.toTypedArray()
                        )
                        mailDao.executeRawChanges(query)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Fewer than 100 mails means the end of the thread was reached
                isEnd =
                    mailList == null || mailList.size < 100
                // On the last page, drop cached mails of this thread older than the loaded range
                if (isEnd && folderId >= 0) {
                    val queryBuilder = StringBuilder("DELETE FROM Mail WHERE ")
                    val args = mutableListOf<Any?>()
                    if (queryBuilder.appendFolderCondition(folderId)) {
                        args.add(folderId)
                    }
                    if (folderId != 1 && folderId != 3) {
                        queryBuilder.append(" AND Mail.sendingOperationType = 0")
                    }
                    queryBuilder.append(" AND threadId = ?")
                    args.add(threadId)
                    // With no mails on the page, the lower edge falls back to the page top; after
                    // a refresh that top is time 0.
                    if (currentFirstLocatedTime == 0L) {
                        queryBuilder.append(" AND firstLocatedTime < $pageTopBaseTime")
                    } else {
                        queryBuilder.append(" AND firstLocatedTime < $currentFirstLocatedTime")
                    }
                    queryBuilder.append(" AND mailSN > 0")
                    try {
                        val query = SimpleSQLiteQuery(
                            queryBuilder.toString(),
                            args.toTypedArray()
                        )
                        mailDao.executeRawChanges(query)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // A true isEnd tells Paging to stop requesting appends.
            return MediatorResult.Success(isEnd)
        } catch (e: MailException) {
            // Mail-specific errors also go to the environment repository before Paging receives
            // the error.
            environmentRepository.handleMailException()
            return MediatorResult.Error(e)
        } catch (e: Exception) {
            return MediatorResult.Error(e)
        }
    }
}
