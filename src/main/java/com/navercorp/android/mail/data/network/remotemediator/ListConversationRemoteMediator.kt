/*
 * Fills the Room database with conversation list pages from the network, as the remote side of a
 * Paging list of MailListData. Paging calls load for REFRESH at start, because initialize asks for
 * it, and for APPEND while scrolling; PREPEND ends at once. Each load fetches from loadedCount, a
 * running count kept between calls, then writes folder counts, mail summaries, thread counts and
 * attachment rows in one transaction. Failures become MediatorResult.Error, and a MailException is
 * also passed to environmentRepository.
 */
package com.navercorp.android.mail.data.network.remotemediator

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import app.exceptions.MailException
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.FolderDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import kotlin.math.max

@OptIn(ExperimentalPagingApi::class)
class ListConversationRemoteMediator(
    private val context: Context,
    private val environmentRepository: EnvironmentRepository,
    private val mailNetworkDataSource: MailNetworkDataSource,
    private val mailDao: MailDao,
    private val attachmentDao: AttachmentDao,
    private val folderDao: FolderDao,
    private val pageSize: Int,
    private val database: MailDatabase,
) : RemoteMediator<Int, MailListData>() {
    // 지금까지 불러온 메일 수 (-1: 아직 불러오지 않음)
    private var loadedCount = -1

    /**
     * A network refresh runs each time the Pager starts, so loadedCount is reset before any
     * APPEND.
     */
    override suspend fun initialize(): InitializeAction {
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, MailListData>): MediatorResult {
        var offset = 0L
        var lastIndex = Int.MAX_VALUE
        when (loadType) {
            LoadType.REFRESH -> {
                // The fetch below then passes -1, and the count after it restarts from zero.
                loadedCount = -1
                offset = 0L
                lastIndex = Int.MAX_VALUE
            }
            // Nothing is loaded before the first page; true tells Paging no earlier data exists.
            LoadType.PREPEND -> return MediatorResult.Success(true)
            LoadType.APPEND -> {
                // Takes the last item of the last non-empty page; with nothing loaded, offset and
                // lastIndex keep their defaults.
                state.pages
                    .lastOrNull { it.data.isNotEmpty() }
                    ?.data?.lastOrNull()
                    ?.let {
                        val sn = (it.mail.mailSN?.toLong() ?: 0L).coerceAtLeast(0L)
                        offset = sn
                        // A null or negative mailSN becomes 0 (for example -5 gives 0), and then
                        // pendingStatus is not read.
                        lastIndex = if (sn == 0L) Int.MAX_VALUE
                        else it.mail.pendingStatus ?: Int.MAX_VALUE
                    }
            }
        }

        return try {
            // Pages are requested by loadedCount: -1 on refresh, then 100 after a first page of
            // 100 threads.
            val response = mailNetworkDataSource.getConversationListWithPreview(
                pageSize, loadedCount
            )
            // The -1 start counts as 0: max(-1, 0) + 100 = 100; a null list adds nothing.
            loadedCount = max(loadedCount, 0) + (response.mailDataList?.size ?: 0)

            // Runs on the response before any write and outside the transaction.
            response.applyToMails(pageSize)
            // One transaction a page: the list's paging source never loads a page half-written.
            database.withTransaction {
                // Counts are converted with toInt and then clamped, so -3 is stored as 0.
                folderDao.updateMailCounts(pageSize, response.totalCount.toInt().coerceAtLeast(0), response.unreadCount.toInt().coerceAtLeast(0))
                // Runs on every load that reaches here, whether the page is empty or not.
                mailDao.deleteTemporaryMails()
                if (!response.mailDataList.isNullOrEmpty()) {
                    // 메일 1개씩 순회하며 업데이트
                    val sb = StringBuilder()
                    response.mailDataList?.forEach { item ->
                        run {
                            val downloadThreadId = item.threadId
                            val timeStamp = item.syncTime

                            if (sb.isNotEmpty()) {
                                sb.append(", ")
                            }
                            sb.append(item.attachCount)
                            if (pageSize >= 0) {
                                item.unreadCount = pageSize
                            }

                            // insert하기 전에 원래 데이터가 존재하는지 보고 다른값이 있으면 무조건 replace
                            mailDao.upsertSummary(item.toRawData())

                            // Only items with a threadId update thread counts; items without one
                            // are still upserted above.
                            downloadThreadId?.let {
                                mailDao.updateThreadCounts(downloadThreadId, item.flags, item.importance)
                            }


                            // The contentSn values listed for this mail are the ones excluded
                            // below; with no attachment list the set stays empty.
                            val attachInfoSet = mutableListOf<Int>()

                            item.attachInfoList?.forEach { attachInfo ->
                                attachInfoSet.add(attachInfo.contentSn)
                            }

                            // 메일의 삭제된 첨부파일 처리
                            attachmentDao.markDeletedExcludingContentSns(item.attachCount, attachInfoSet)

                            item.attachInfoList?.forEach { attachInfo ->
                                val updated = attachmentDao.updateAttachments(attachInfo.toSummary())
                                // Update comes first and insert only when no row changed, so a
                                // known attachment is rewritten in place and a new one is added
                                // once.
                                if (0 == updated) {
                                    attachmentDao.insertAttachments(attachInfo.toDto())

                                }
                            }
                        }
                    }
                }
            }

            // A page with fewer than 100 threads is taken as the last one; after a full page the
            // next APPEND asks from loadedCount on.
            MediatorResult.Success(endOfPaginationReached = (response.mailDataList?.size ?: 0) < 100)
        } catch (error: MailException) {
            // Only MailException is handed to the repository before being returned.
            environmentRepository.handleMailException()
            MediatorResult.Error(error)
        } catch (error: Exception) {
            // Any other failure, including one inside the transaction, which Room then rolls back,
            // is returned as an error with no extra handling.
            MediatorResult.Error(error)
        }
    }
}
