/*
 * Feeds a Paging list of one sender's mails by fetching pages from the network and mirroring them
 * into the Room database. Paging calls load for REFRESH and APPEND, while PREPEND ends at once, so
 * the list only grows downward. Each load requests a page using the running loadedItemCount. In
 * one transaction it then inserts the mails and reconciles their attachments, and deletes local
 * mails in the fetched window that the response lacked. On the last page it also deletes older
 * local mails. loadedItemCount is the only state kept between calls, and REFRESH resets it.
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
import kotlin.math.max

@OptIn(ExperimentalPagingApi::class)
class MailSenderRemoteMediator(
    private val context: Context,
    private val environmentRepository: EnvironmentRepository,
    private val mailNetworkDataSource: MailNetworkDataSource,
    private val mailDao: MailDao,
    private val attachmentDao: AttachmentDao,
    private val pageSize: Int,
    private val fromAddress: String,
    private val database: MailDatabase,
) :
    RemoteMediator<Int, MailListData>() {
    /**
     * -1 means nothing has been fetched since the last refresh and is passed as is to the first
     * request; afterwards it holds the total rows received, e.g. -1 followed by a 100-row page
     * gives max(-1, 0) + 100 = 100.
     */
    private var loadedItemCount = -1

    override suspend fun initialize(): InitializeAction {
        // Forces a network refresh every time the mediator starts, rather than showing cached rows
        // without one.
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        type: LoadType, state: PagingState<Int, MailListData>
    ): MediatorResult {
        // Defaults describe the open window at the newest mail: time 0 skips the upper-bound
        // clause of the window delete, and Int.MAX_VALUE excludes no mailSN.
        var prevMailTime = 0L
        var prevMailSN = Int.MAX_VALUE
        when (type) {
            LoadType.REFRESH -> {
                loadedItemCount = -1
                prevMailTime = 0
                prevMailSN = Int.MAX_VALUE
            }
            // Pagination will only occur as APPEND
            LoadType.PREPEND -> {
                return MediatorResult.Success(true)
            }
            LoadType.APPEND -> {
                // Continue after the last item of the last non-empty page
                val lastItem = state.pages.lastOrNull { it.data.isNotEmpty() }?.data?.lastOrNull()
                if (lastItem != null) {
                    // A missing or negative firstLocatedTime becomes 0, and then mailSN is
                    // ignored, so the cursor acts like a fresh start.
                    prevMailTime = lastItem.mail.firstLocatedTime?.coerceAtLeast(0) ?: 0
                    if (prevMailTime != 0L) {
                        prevMailSN = lastItem.mail.mailSN ?: Int.MAX_VALUE
                    } else {
                        prevMailSN = Int.MAX_VALUE
                    }
                }
            }
        }

        return try {
            var endOfPaginationReached = true
            val listModel = mailNetworkDataSource.getSpecificMailListWithPreview(
                pageSize, fromAddress,
                loadedItemCount
            )
            // max turns the -1 sentinel into 0 before adding this page's row count.
            loadedItemCount = max(loadedItemCount, 0) + (listModel.mailDataList?.size ?: 0)

            listModel.applyToMails(pageSize)

            // DB flush
            // One transaction a page: the list's paging source never loads a page half-written.
            database.withTransaction {
                // Ends as the syncTime of the last row, which is the lower edge of the fetched
                // window; it stays 0 on an empty page.
                var lastUid = 0L
                // Comma-separated values for the NOT IN clause below, built from each row's
                // attachCount.
                val latestMailSNs = StringBuilder()
                mailDao.deleteTemporaryMails()
                listModel.mailDataList?.ifEmpty { null }?.forEach { rowData ->
                    lastUid = rowData.syncTime
                    if (latestMailSNs.isNotEmpty()) {
                        latestMailSNs.append(", ")
                    }
                    latestMailSNs.append(rowData.attachCount)
                    mailDao.insertMails(rowData.toRawData())
                    val attachInfoList = rowData.attachInfoList
                    val contentSNs = mutableListOf<Int>()
                    attachInfoList?.forEach {
                        contentSNs.add(it.contentSn)
                    }
                    // Runs before the upserts, so only the contentSns listed in this response are
                    // excluded from the deletion mark.
                    attachmentDao.markDeletedExcludingContentSns(rowData.attachCount, contentSNs)
                    attachInfoList?.forEach { info ->
                        val updatedRows = attachmentDao.updateAttachments(info.toSummary())
                        // Update-then-insert acts as an upsert: a row is inserted only when the
                        // update matched nothing.
                        if (updatedRows == 0) {
                            attachmentDao.insertAttachments(info.toDto())
                        }
                    }
                }
                // Remove local mails in the fetched range that the server did not return
                val deleteQuery = StringBuilder(
                    """DELETE FROM Mail WHERE """
                )
                val args = mutableListOf<Any>()
                // appendFolderCondition returns true when it added a placeholder, which pageSize
                // then binds; args must follow placeholder order.
                if (deleteQuery.appendFolderCondition(pageSize)) {
                    args += pageSize
                }
                deleteQuery.append(""" AND Mail.fromAddress = ?""")
                args += fromAddress
                // For values other than 1 and 3, only rows with sendingOperationType 0 are
                // deleted.
                if (pageSize != 1 && pageSize != 3) {
                    deleteQuery.append(""" AND Mail.sendingOperationType = 0""")
                }
                // Limits deletion to rows older than the previous page's last mail, so rows kept
                // by earlier pages survive.
                if (prevMailTime != 0L) {
                    deleteQuery.append(
                        """ AND firstLocatedTime < $prevMailTime AND NOT (firstLocatedTime = $prevMailTime AND mailSN > $prevMailSN)"""
                    )
                }
                // lastUid and the NOT IN list bound deletion to the window just fetched; mailSN >
                // 0 always keeps rows with a non-positive mailSN.
                deleteQuery.append(""" AND firstLocatedTime >= $lastUid AND mailSN NOT IN(""")
                    .append(latestMailSNs).append(") AND mailSN > 0")
                // A failing delete is only logged, so the inserts above still commit.
                try {
                    mailDao.executeRawChanges(
                        SimpleSQLiteQuery(
                            deleteQuery.toString(),
                            args.toTypedArray()
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A page shorter than 100 rows, or a missing list, ends pagination whatever
                // pageSize is.
                endOfPaginationReached = listModel.mailDataList.let {
                    it == null || it.size < 100
                }
                if (endOfPaginationReached) {
                    // Last page: remove every older local mail
                    val deleteQuery = StringBuilder(
                        """DELETE FROM Mail WHERE """
                    )
                    val args = mutableListOf<Any>()
                    if (deleteQuery.appendFolderCondition(pageSize)) {
                        args += pageSize
                    }
                    deleteQuery.append(""" AND Mail.fromAddress = ?""")
                    args += fromAddress
                    if (pageSize != 1 && pageSize != 3) {
                        deleteQuery.append(""" AND Mail.sendingOperationType = 0""")
                    }
                    // On an empty page the cutoff falls back to the previous cursor time, e.g.
                    // prevMailTime 0 gives firstLocatedTime < 0.
                    if (lastUid == 0L) {
                        deleteQuery.append(""" AND firstLocatedTime < $prevMailTime""")
                    } else {
                        deleteQuery.append(""" AND firstLocatedTime < $lastUid""")
                    }
                    deleteQuery.append(""" AND mailSN > 0""")
                    try {
                        mailDao.executeRawChanges(
                            SimpleSQLiteQuery(
                                deleteQuery.toString(),
                                args.toTypedArray()
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Set inside the transaction and returned only after it commits.
            MediatorResult.Success(endOfPaginationReached)
        } catch (e: MailException) {
            // Only MailException notifies the environment repository before becoming an error
            // result; other exceptions just become errors.
            environmentRepository.handleMailException()
            MediatorResult.Error(e)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
