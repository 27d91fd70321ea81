/*
 * Keeps the local Mail table for one folder and list filter in step with the server, page by page,
 * as a Paging RemoteMediator ordered by firstLocatedTime. load turns the Paging load type into a
 * cursor made of a time and a mail SN. loadPage fetches that page, then in one Room transaction
 * updates folder counts, writes mails and attachments, and deletes local rows in the fetched range
 * that the server did not return. On the last page it also deletes rows older than that page.
 * loadLatestPage runs the same newest-page load outside Paging and drops its failures.
 */
package com.navercorp.android.mail.data.network.remotemediator

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.FolderDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.local.datasource.appendFolderCondition
import com.navercorp.android.mail.data.local.datasource.appendListFilter
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import app.exceptions.MailException

/**
 * One instance serves one folderId and listFilter; together they pick the folder-count update, the
 * SQL folder condition and the list filter of every delete.
 */
@OptIn(ExperimentalPagingApi::class)
class MailTimeRemoteMediator(
    private val context: Context,
    private val environmentRepository: EnvironmentRepository,
    private val mailNetworkDataSource: MailNetworkDataSource,
    private val mailDao: MailDao,
    private val attachmentDao: AttachmentDao,
    private val folderDao: FolderDao,
    private val folderId: Int,
    private val listFilter: FilterType,
    private val database: MailDatabase,
) : RemoteMediator<Int, MailListData>() {

    /**
     * Always refreshes on start, so the newest page is fetched even when the database already
     * holds mails.
     */
    override suspend fun initialize(): InitializeAction {
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        type: LoadType,
        state: PagingState<Int, MailListData>,
    ): MediatorResult {
        // A time of 0 with SN 0x7FFFFFFF is the cursor for the newest page; REFRESH and
        // loadLatestPage both use it.
        val pageTopBaseTime: Long
        val topMailSN: Int

        when (type) {
            LoadType.REFRESH -> {
                pageTopBaseTime = 0L
                topMailSN = 0x7FFFFFFF
            }

            // Nothing is newer than the newest page, so prepending ends at once.
            LoadType.PREPEND -> {
                return MediatorResult.Success(endOfPaginationReached = true)
            }

            LoadType.APPEND -> {
                // Empty trailing pages are skipped, so the cursor comes from the last item
                // actually loaded.
                val lastPage = state.pages.lastOrNull { page -> page.data.isNotEmpty() }
                val lastItem = lastPage?.data?.lastOrNull()

                // The cursor is the last loaded item's firstLocatedTime, the time the list and the
                // server page by. A missing or negative time becomes 0, which fetches the first
                // page again with the largest SN.
                pageTopBaseTime = lastItem?.mail?.firstLocatedTime?.coerceAtLeast(0) ?: 0
                // The SN separates mails with the same time; a zero time restarts from the top, so
                // the SN is set to the maximum as well.
                topMailSN = if (pageTopBaseTime != 0L) {
                    lastItem?.mail?.mailSN ?: 0x7FFFFFFF
                } else {
                    0x7FFFFFFF
                }
            }
        }

        return try {
            loadPage(pageTopBaseTime, topMailSN)
        } catch (exception: MailException) {
            environmentRepository.handleMailException()
            MediatorResult.Error(exception)
        } catch (exception: Exception) {
            MediatorResult.Error(exception)
        }
    }

    /**
     * Drops every failure, and drops a MailException only after the environment repository has
     * handled it.
     */
    suspend fun loadLatestPage() {
        try {
            loadPage(0L, 0x7FFFFFFF)
        } catch (exception: MailException) {
            environmentRepository.handleMailException()
            /* loadLatestPage can be ignored.*/
        } catch (exception: Exception) {
            /* loadLatestPage can be ignored.*/
        }
    }

    /**
     * @param pageTopBaseTime: loadType이 REFRESH일때는 0, APPEND 일 때는 마지막 아이템의 firstLocatedTime
     * @param topMailSN: loadType이 REFRESH일때는 Int.MAX_VALUE, APPEND 일 때는 마지막 아이템의 sn
     */
    private suspend fun loadPage(
        pageTopBaseTime: Long,
        topMailSN: Int,
    ): MediatorResult {
        var endOfPaginationReached = true

        val model = mailNetworkDataSource.getMailListWithPreview(
            folderSn = folderId,
            filterType = listFilter,
            firstLocatedTime = pageTopBaseTime,
            startMailSn = topMailSN
        )

        model.applyToMails(folderId)

        // One transaction a page: the list's paging source never loads a page half-written.
        database.withTransaction {
            var lastFirstLocatedTime = 0L

            val mailIdStringBuilder = StringBuilder()

            // Folder counts are written for a folderId of 0 or more under any filter except VIP,
            // and for a negative folderId only without a filter; server counts below 0 are stored
            // as 0.
            if (folderId < 0 && listFilter == FilterType.FILTER_NONE ||
                folderId >= 0 && listFilter != FilterType.FILTER_VIP) {
                folderDao.updateMailCounts(
                    folderId,
                    model.totalCount.toInt().coerceAtLeast(0),
                    model.unreadCount.toInt().coerceAtLeast(0),
                )
            }

            // Runs on every page load, before the fetched mails are inserted.
            mailDao.deleteTemporaryMails()

            model.mailDataList?.takeIf { items -> items.isNotEmpty() }
                ?.forEach { data ->
                    lastFirstLocatedTime = data.syncTime

                    if (mailIdStringBuilder.isNotEmpty()) {
                        mailIdStringBuilder.append(", ")
                    }

                    // The comma-separated list built here from each item's attachCount becomes the
                    // NOT IN list of the delete.
                    mailIdStringBuilder.append(data.attachCount)

                    mailDao.insertMails(data.toRawData())

                    val attachments = data.attachInfoList?.toList().orEmpty()
                    val remainImageContentSns = attachments.map { it.contentSn }

                    // Attachments whose contentSn is not in the response are marked deleted before
                    // the response's attachments are written.
                    attachmentDao.markDeletedExcludingContentSns(
                        data.attachCount,
                        remainImageContentSns
                    )


                    attachments.forEach {
                        // An attachment is inserted only when the update changed no row.
                        if (attachmentDao.updateAttachments(it.toSummary()) == 0) {
                            attachmentDao.insertAttachments(it.toDto())
                        }
                    }
                }

            val deleteQueryBuilder = StringBuilder()
            val bindArgs = arrayListOf<Any?>()

            // Deletes local mails in the range this page covers that the server did not return.
            deleteQueryBuilder.append("DELETE FROM Mail WHERE ")
            if (deleteQueryBuilder.appendFolderCondition(folderId)) {
                bindArgs += folderId
            }

            // Mails with a pending send operation are kept, except in folders 1 and 3
            if (folderId != 1 && folderId != 3) {
                deleteQueryBuilder.append(
                    " AND Mail.sendingOperationType = 0"
                )
            }

            deleteQueryBuilder.appendListFilter(listFilter)

            // On APPEND only rows strictly older than the cursor are in range, so earlier pages
            // stay untouched. For example, a cursor of 1000 and a last item at 800 delete
            // unreturned rows with 800 ≤ time < 1000. On REFRESH the range has no upper bound.
            if (pageTopBaseTime != 0L) {
                deleteQueryBuilder
                    .append(" AND firstLocatedTime < $pageTopBaseTime")
                    .append(" AND NOT (firstLocatedTime = $pageTopBaseTime")
                    .append(" AND mailSN > $topMailSN)")
            }

            deleteQueryBuilder
                .append(" AND firstLocatedTime >= $lastFirstLocatedTime")
                .append(" AND mailSN NOT IN(")
                .append(mailIdStringBuilder)
                .append(")")

            // Neither delete removes rows whose SN is 0 or below.
            deleteQueryBuilder.append(" AND mailSN > 0")

            try {
                val deleteQuery = SimpleSQLiteQuery(
                    deleteQueryBuilder.toString(),
                    bindArgs.toTypedArray()
                )

                // A failing delete is only logged, so the transaction still commits the inserted
                // page.
                mailDao.executeRawChanges(deleteQuery)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val mailDataList = model.mailDataList
            // A missing list or one with fewer than 100 items counts as the last page.
            endOfPaginationReached = mailDataList == null || mailDataList.size < 100

            // On the last page the server has nothing older, so every matching local row older
            // than this page is deleted.
            if (endOfPaginationReached) {
                val deleteQueryBuilder = StringBuilder()
                val bindArgs = arrayListOf<Any?>()

                deleteQueryBuilder.append("DELETE FROM Mail WHERE ")

                if (deleteQueryBuilder.appendFolderCondition(folderId)) {
                    bindArgs += folderId
                }

                // Mails with a pending send operation are kept, except in folders 1 and 3
                if (folderId != 1 && folderId != 3) {
                    deleteQueryBuilder.append(
                        " AND Mail.sendingOperationType = 0"
                    )
                }

                deleteQueryBuilder.appendListFilter(listFilter)

                // On an empty page the cursor time bounds the delete instead; on an empty REFRESH
                // that is 0, so only rows with a negative time are removed.
                val validTime = if (lastFirstLocatedTime == 0L) pageTopBaseTime else lastFirstLocatedTime
                deleteQueryBuilder.append(" AND firstLocatedTime < $validTime")
                deleteQueryBuilder.append(" AND mailSN > 0")

                try {
                    val deleteQuery = SimpleSQLiteQuery(
                        deleteQueryBuilder.toString(),
                        bindArgs.toTypedArray()
                    )

                    mailDao.executeRawChanges(deleteQuery)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return MediatorResult.Success(endOfPaginationReached)
    }
}
