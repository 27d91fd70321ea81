/*
 * Keeps the app's mail, attachment and sender rows in the Room database and syncs them from the
 * network data source. Each method fetches its DAOs, the MailDatabase or the repository through
 * the Hilt entry point on every call. The network data source is fetched once, when the singleton
 * is built. Most reads build raw SQL in a StringBuilder with a matching list of positional
 * arguments and wrap both in a SimpleSQLiteQuery; the paging methods hand that SQL to a Pager
 * together with a RemoteMediator that fills the same tables. The sync methods page through server
 * responses, write each page, and stop at a short page or once they reach mail already stored
 * locally, while status changes are read-modify-write bit operations on single rows.
 */
package com.navercorp.android.mail.data.local.datasource

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import model.attachment.AttachInfo
import model.attachment.AttachmentModel2
import local.attachment.AttachmentFileInfo
import local.attachment.AttachmentContentSNAndType
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.FolderDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.local.database.dao.NDriveAttachmentDao
import com.navercorp.android.mail.data.local.database.dao.SenderDao
import com.navercorp.android.mail.data.local.database.query.MailSelectQuery
import com.navercorp.android.mail.data.model.FilterType
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.model.SenderData
import com.navercorp.android.mail.data.model.TrackingData
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.android.mail.data.network.remotemediator.ListConversationRemoteMediator
import com.navercorp.android.mail.data.network.remotemediator.ListSenderRemoteMediator
import com.navercorp.android.mail.data.network.remotemediator.MailConversationRemoteMediator
import com.navercorp.android.mail.data.network.remotemediator.MailSenderRemoteMediator
import com.navercorp.android.mail.data.network.remotemediator.MailTimeRemoteMediator
import com.navercorp.android.mail.data.network.remotemediator.MailTrackingRemoteMediator
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.util.MailLogger
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import mail.entity.AttachmentEntity
import mail.entity.MailEntity
import app.mail.model.MailRawData
import app.data.read.ReadStatusDetailData
import mail.entity.NDriveAttachmentEntity
import mail.entity.SendingStatusEntity
import mail.entity.SenderEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import app.mail.filter.MailListModel
import app.mail.model.MailBodyRawData
import app.mail.model.MailFlag
import app.mail.model.MailHeaderRawData
import app.mail.model.SenderAddress
import app.model2.FolderListResponse
import mail.send.SendingOperationType
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton, so every caller shares the one network data source resolved below. The
 * class holds no other mutable state, and every DAO is looked up again on each call instead of
 * being stored in a field.
 */
@Singleton
class MailLocalDataSource @Inject constructor(
    @ApplicationContext val context: Context,
) {
    /**
     * Resolved once, when the object is constructed, from the singleton component. Every sync
     * method and every RemoteMediator built in this class uses this same instance.
     */
    private val mailNetworkDataSource: MailNetworkDataSource = EntryPointAccessors.fromApplication(
        context,
        MailDataEntryPoint::class.java
    ).networkDataSource

    /**
     * Hilt entry point on SingletonComponent that this class reads through
     * EntryPointAccessors.fromApplication instead of constructor injection. A new dependency is
     * added as a property here, and Hilt then supplies it from the singleton graph.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MailDataEntryPoint {
        val senderDao: SenderDao
        val folderDao: FolderDao
        val mailDao: MailDao
        val attachmentDao: AttachmentDao
        val ndriveAttachmentDao: NDriveAttachmentDao
        val mailRepository: EnvironmentRepository
        val networkDataSource: MailNetworkDataSource
        val mailDatabase: MailDatabase
    }

    companion object {
        /**
         * Log tag used by setMarkStatus; the error reports in this class pass the class name as a
         * literal instead.
         */
        private const val TAG = "MailLocalDataSource"
        /**
         * Single-bit masks for the pendingStatus column. Because the bits differ, they can be
         * OR-ed together and cleared one at a time with clearMailFlags; for example, FLAG_DIRTY or
         * FLAG_UNREAD_CHANGED gives 0x09.
         */
        val FLAG_DIRTY = 0x01L
        val FLAG_PENDING_SEND = 0x02L
        val FLAG_SYNCED = 0x04L
        val FLAG_UNREAD_CHANGED = 0x08L
        val FLAG_DELETED = 0x10L
        val FLAG_HIDDEN = 0x20L
    }

    /**
     * Builds the query for one thread's threadUnreadCount, taken from the first matching row.
     * Placeholders are bound in the order they appear, so folderSN 5 and threadId "t1" bind [5, 5,
     * "t1"]. A negative folderSN skips the folder clause, and only ["t1"] is bound.
     */
    private fun buildThreadUnreadCountQuery(folderSN: Int, threadId: String): SimpleSQLiteQuery {
        val queryBuilder = StringBuilder("SELECT threadUnreadCount FROM Mail")
        val whereArgs = mutableListOf<Any>()

        // This exclusion comes before the folder match, so rows whose own folderSN is 2, 3, 4 or 5
        // never count, even when folderSN is one of those values. In that case only rows in other
        // folders with a matching threadFolderSN can match.
        queryBuilder.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4)")
        if (folderSN >= 0) {
            queryBuilder.append(" AND (Mail.folderSN = ? OR Mail.threadFolderSN = ?)")
            whereArgs.add(folderSN)
            whereArgs.add(folderSN)
        }
        queryBuilder.append(" AND Mail.sendingOperationType = 0")
        queryBuilder.append(" AND Mail.threadId = ?")
        whereArgs.add(threadId)
        // appendListFilter gets no argument list, so anything it appends has to be literal SQL
        // without placeholders, or the bound arguments would shift.
        queryBuilder.appendListFilter(FilterType.FILTER_UNREAD)
        // Only one row's value is read. With no match, the query yields no row, and
        // observeThreadUnreadCount maps the resulting null to 0.
        queryBuilder.append(" LIMIT 1")
        return SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    }

    /**
     * PagingSource factory for getThreadMailPagingFlow. Pager calls it again after each
     * invalidation, and each call builds a fresh SimpleSQLiteQuery from the captured builder and
     * arguments, so every source runs the same SQL.
     */
    private fun createThreadPagingSource(
        mailDataSource: MailLocalDataSource,
        queryBuilder: StringBuilder,
        whereArgs: MutableList<Any>,
    ) = EntryPointAccessors.fromApplication(
        mailDataSource.context, MailDataEntryPoint::class.java
    ).mailDao.pagingMailList(
        SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    )

    /**
     * Factory for getMailPagingFlowByFromAddress. It is built the same way as the thread source,
     * from the builder and arguments captured by that method.
     */
    private fun createFromAddressPagingSource(
        mailDataSource: MailLocalDataSource,
        queryBuilder: StringBuilder,
        whereArgs: MutableList<Any>,
    ) = EntryPointAccessors.fromApplication(
        mailDataSource.context, MailDataEntryPoint::class.java
    ).mailDao.pagingMailList(
        SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    )

    /**
     * Factory for getMailPagingFlow, built on the same pattern of a fresh query per invalidation.
     */
    private fun createFilteredPagingSource(
        mailDataSource: MailLocalDataSource,
        queryBuilder: StringBuilder,
        whereArgs: MutableList<Any>,
    ) = EntryPointAccessors.fromApplication(
        mailDataSource.context, MailDataEntryPoint::class.java
    ).mailDao.pagingMailList(
        SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    )

    /**
     * Column list shared by every Mail list query in this class. Room maps raw-query columns to
     * MailListData by name, so a column renamed or dropped here has to match that class. Callers
     * append Folder.folderName and SendingStatus.sendingStatus after it.
     */
    private fun getMailColumns(): String {
        return "Mail.mailSN, Mail.folderSN, Mail.subject, Mail.preview, Mail.attachCount, Mail.attachTotalSize, Mail.attachSimpleList, Mail.status, Mail.priority, Mail.toMe, Mail.receivedTime, Mail.sentTime, Mail.firstLocatedTime, Mail.sendingOperationType, Mail.fromVip, Mail.fromInfo, Mail.hideImage, Mail.spamType, Mail.threadFolderSN, Mail.threadUnreadCount, Mail.threadTotalCount, Mail.threadId, Mail.fromAddress, Mail.replyTo, Mail.toList, Mail.ccList, Mail.bccList, Mail.receiverCount, Mail.readCount, Mail.totalStatus, Mail.fullySynced, Mail.pendingStatus, Mail.retry, Mail.sendType, Mail.temporary"
    }

    /**
     * Unlike the StringBuilder-based sources, this one gets its SQL and arguments from
     * MailSelectQuery.buildSelectQuery, and its rows map to TrackingData.
     */
    private fun createMailQueryPagingSource(
        mailDataSource: MailLocalDataSource,
        mailSelectQueryBuilder: MailSelectQuery,
    ): PagingSource<Int, TrackingData> {
        return EntryPointAccessors.fromApplication(
            mailDataSource.context, MailDataEntryPoint::class.java
        ).mailDao.pagingTracking(mailSelectQueryBuilder.buildSelectQuery())
    }

    /**
     * Sender factory for getSenderPagingFlow. Its rows come from senderDao rather than mailDao.
     */
    private fun createSenderPagingSource(
        mailDataSource: MailLocalDataSource,
        queryBuilder: StringBuilder,
        whereArgs: MutableList<Any>,
    ) = EntryPointAccessors.fromApplication(
        mailDataSource.context, MailDataEntryPoint::class.java
    ).senderDao.pagingSenders(
        SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    )

    /**
     * Counts the folder's rows. appendFolderCondition returns true when it wrote a placeholder for
     * folderSN, and folderSN is bound only then, which keeps the argument count in step with the
     * SQL.
     */
    private fun buildTotalCountQuery(folderSN: Int): SimpleSQLiteQuery {
        val queryBuilder = StringBuilder("SELECT COUNT(*) FROM Mail")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE ")
        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        // Folders 1 and 3 count rows of any sendingOperationType. Every other folder counts only
        // rows where it is 0.
        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }
        return SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    }

    /**
     * Uses the same WHERE clause as buildTotalCountQuery, narrowed by the unread list filter. Keep
     * both in step so that the unread count stays a subset of the total count.
     */
    private fun buildUnreadCountQuery(folderSN: Int): SimpleSQLiteQuery {
        val queryBuilder = StringBuilder("SELECT COUNT(*) FROM Mail")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE ")
        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }
        queryBuilder.appendListFilter(FilterType.FILTER_UNREAD)
        return SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    }

    /**
     * Factory for getConversationPagingFlow, which re-creates its query per invalidation like the
     * others.
     */
    private fun createConversationPagingSource(
        mailDataSource: MailLocalDataSource,
        queryBuilder: StringBuilder,
        whereArgs: MutableList<Any>,
    ) = EntryPointAccessors.fromApplication(
        mailDataSource.context, MailDataEntryPoint::class.java
    ).mailDao.pagingMailList(
        SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    )

    /**
     * Same shape as buildThreadUnreadCountQuery but without the unread filter. It reads
     * threadTotalCount from the first row of the thread, binding [folderSN, folderSN, threadId]
     * when folderSN is zero or more and [threadId] otherwise.
     */
    private fun buildThreadTotalCountQuery(folderSN: Int, threadId: String): SimpleSQLiteQuery {
        val queryBuilder = StringBuilder("SELECT threadTotalCount FROM Mail")
        val whereArgs = mutableListOf<Any>()

        queryBuilder.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4)")

        if (folderSN >= 0) {
            queryBuilder.append(" AND (Mail.folderSN = ? OR Mail.threadFolderSN = ?)")
            whereArgs.add(folderSN)
            whereArgs.add(folderSN)
        }

        queryBuilder.append(" AND Mail.sendingOperationType = 0")
        queryBuilder.append(" AND Mail.threadId = ?")
        whereArgs.add(threadId)
        queryBuilder.append(" LIMIT 1")

        return SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
    }

    /**
     * The flow emits again whenever Room sees the queried table change. A thread with no matching
     * row emits 0 rather than null.
     */
    fun observeThreadTotalCount(folderSN: Int, threadId: String): Flow<Int> {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return dao.observeCount(buildThreadTotalCountQuery(folderSN, threadId)).map { it ?: 0 }
    }

    /**
     * Makes the same DAO call as updateFolderStatus and as the per-mail step of
     * updateThreadFolder.
     */
    fun updateMailFolder(mailSN: Int, folderSN: Int) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.moveMailToFolder(mailSN, folderSN)
    }

    /**
     * Makes the same DAO call as deleteMailsByFolderSN.
     */
    fun deleteFolderMails(folderSN: Int) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.deleteFolderMails(folderSN)
    }

    /**
     * Unread counterpart of observeThreadTotalCount. A thread with no unread row, or with no row
     * at all, emits 0.
     */
    fun observeThreadUnreadCount(folderSN: Int, threadId: String): Flow<Int> {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return dao.observeCount(buildThreadUnreadCountQuery(folderSN, threadId)).map { it ?: 0 }
    }


    /**
     * 최신 메일 목록 조회 (대화형 보기)
     */
    suspend fun syncLatestConversationList(folderSN: Int) {
        // The three DAOs are fetched once here and reused for every page of the loop.
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        val attachmentDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        val folderDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).folderDao
        
        // 마지막으로 저장된 메일 SN 조회
        val lastSavedMailSN = getLatestMailSN(folderSN, FilterType.FILTER_NONE)
        
        // -1 marks the first request. After each page, start becomes the number of items fetched
        // so far: for example -1, then 100 after a full first page, then 200.
        var start = -1
        do {
            // 대화형 보기 API 호출
            val response = mailNetworkDataSource.getConversationListWithPreview(folderSN, start)
            
            // Set folderSN for all mails
            response.applyToMails(folderSN)
            
            // start 값 갱신
            start = start.coerceAtLeast(0) + (response.mailDataList?.size ?: 0)
            
            // 폴더 메일 카운트 업데이트
            folderDao.updateMailCounts(
                folderSN,
                response.totalCount.toInt().coerceAtLeast(0),
                response.unreadCount.toInt().coerceAtLeast(0)
            )
            
            // Runs once per page, after the folder counts are written and before any of the page's
            // rows are upserted.
            dao.clearToKeywords()
            val items = response.mailDataList
            // An empty or missing page ends the sync. By then the folder counts from this response
            // have already been written.
            if (items.isNullOrEmpty()) break
            
            // Set when any item of the page is already stored locally. The whole page is still
            // written before the loop stops.
            var containsExisting = false
            
            items.forEach { item ->
                // 메일 폴더 SN 설정
                if (folderSN >= 0) {
                    item.unreadCount = folderSN
                }
                
                // 메일 DB 업데이트
                dao.upsertSummary(item.toRawData())
                
                // 스레드 메일 수 업데이트
                item.threadId?.let { threadId ->
                    dao.updateThreadCounts(threadId, item.flags, item.importance)
                }
                
                // 첨부파일 처리
                // 1. 삭제된 첨부파일 마킹
                val localList = mutableListOf<Int>()
                // The content SNs are collected before the update-or-insert loop, because
                // markDeletedExcludingContentSns takes the whole list at once. A mail whose
                // attachInfoList is null passes an empty list.
                item.attachInfoList?.forEach { info ->
                    localList.add(info.contentSn)
                }
                // The marking call runs before the attachment updates, so rows that are updated or
                // inserted just afterwards reflect this page's data.
                attachmentDao.markDeletedExcludingContentSns(item.attachCount, localList)
                
                // 2. 첨부파일 정보 업데이트 및 추가
                item.attachInfoList?.forEach { info ->
                    if (0 == attachmentDao.updateAttachments(info.toSummary())) {
                        // Reached only when updateAttachments changed no row. Each attachment
                        // therefore ends up either updated or inserted, never both.
                        attachmentDao.insertAttachments(info.toDto())
                    }
                }
                
                // 기존에 저장된 메일을 만나면 중단
                if (lastSavedMailSN != null && item.attachCount <= lastSavedMailSN) {
                    // The check runs for every item but does not leave forEach, so the rest of the
                    // page is still written after a stored item is found.
                    containsExisting = true
                }
            }
            // 모든 항목이 신규인 경우에만 다음 페이지 조회
            if (!containsExisting) {
                // When every item is new, a page shorter than 100 is the last one. A full page of
                // 100 goes on to the next offset.
                if (items.size < 100) break
                // In a do-while, continue jumps to the while (true) check, so this fetches the
                // next page with the advanced start.
                continue
            }
            // Reached when the page held an already stored item, so the sync ends after this page.
            break
        } while (true)
    }

    /**
     * Returns, without paging, every mail from the address that passes the folder condition,
     * newest received first. Each row carries its folder name and any SendingStatus. The INNER
     * JOIN drops mails whose folderSN has no Folder row, and the LEFT JOIN leaves sendingStatus
     * null when no status row exists.
     */
    fun getMailsByFromAddress(folderSN: Int, fromAddress: String): List<MailListData> {
        val queryBuilder = StringBuilder("SELECT ")
        queryBuilder.append(getMailColumns())
        queryBuilder.append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        queryBuilder.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        queryBuilder.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")
        val whereArgs = mutableListOf<Any>()
        // fromAddress is bound first because its placeholder comes first. The trailing AND relies
        // on appendFolderCondition writing a condition right after it.
        queryBuilder.append(" WHERE Mail.fromAddress = ? AND")
        whereArgs.add(fromAddress)

        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }
        queryBuilder.append(" ORDER BY Mail.receivedTime DESC")
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao.rawMailList(
            SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
        )
    }

    /**
     * 최신 메일 목록 조회 (일반 보기)
     */
    suspend fun syncLatestMailList(folderSN: Int, listFilter: FilterType) {
        // 현재 폴더(+필터)의 최신 mailSN 조회
        val lastSavedMailSN = getLatestMailSN(folderSN, listFilter)
        
        // The first request passes 0L and Int.MAX_VALUE as its cursor. Later requests pass the
        // last item's syncTime and attachCount instead.
        var response = mailNetworkDataSource.getMailListWithPreview(folderSN, listFilter, 0L, Int.MAX_VALUE)
        var shouldContinue: Boolean
        do {
            // Set folderSN for all mails
            response.applyToMails(folderSN)
            
            // Update folder mail counts based on filter type
            // VIP 필터가 아닌경우에만 안읽은 메일 수를 업데이트 해준다.
            if ((folderSN < 0 && listFilter == FilterType.FILTER_NONE) || (folderSN >= 0 && listFilter != FilterType.FILTER_VIP)) {
                // Reached for a negative folderSN only with FILTER_NONE, and for any other
                // folderSN with every filter except VIP. For example, folderSN -1 with
                // FILTER_UNREAD leaves the folder counts unchanged.
                val folderDao = EntryPointAccessors.fromApplication(
                    context,
                    MailDataEntryPoint::class.java
                ).folderDao
                folderDao.updateMailCounts(
                    folderSN,
                    response.totalCount.toInt().coerceAtLeast(0),
                    response.unreadCount.toInt().coerceAtLeast(0)
                )
            }
            
            // The page is saved before the stop checks, so a page that reaches already stored mail
            // is still written.
            saveMailListModel(response)

            val items = response.mailDataList
            // An empty page ends the sync. Its counts have already been applied above.
            if (items.isNullOrEmpty()) break
            
            // 기존에 저장된 메일을 만나면 중단
            if (lastSavedMailSN != null && items.any { it.attachCount <= lastSavedMailSN }) {
                // Any item whose attachCount is at or below lastSavedMailSN ends the sync after
                // this page. With nothing stored (null), the loop runs until it gets a short page.
                break
            }

            // Paging: stop when last page
            val lastItem = items.last()
            // A page of 100 or more items means more may follow. For example, 100 items triggers
            // another fetch and 73 items stops.
            shouldContinue = items.size >= 100
            if (shouldContinue) {
                val lastTime = lastItem.syncTime
                val lastSN = lastItem.attachCount
                // The next request continues from the last item of this page. response is replaced
                // before the while check reads shouldContinue.
                response = mailNetworkDataSource.getMailListWithPreview(folderSN, listFilter, lastTime, lastSN)
            }
        } while (shouldContinue)
    }

    /**
     * Returns the mailSN of the newest stored row for the folder and filter, ordered by
     * firstLocatedTime with mailSN breaking ties, or null when no row matches. The sync methods
     * use this value as the point where their paging stops.
     */
    fun getLatestMailSN(folderSN: Int, listFilter: FilterType): Int? {
        val queryBuilder = StringBuilder("SELECT Mail.mailSN FROM Mail")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE")

        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }

        queryBuilder.appendListFilter(listFilter)
        // Rows with a zero or negative mailSN are never chosen.
        queryBuilder.append(" AND Mail.mailSN > 0")
        queryBuilder.append(" ORDER BY Mail.firstLocatedTime DESC, Mail.mailSN DESC LIMIT 1")

        val query = SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .mailDao.rawNullableInt(query)
    }

    /**
     * 최신 메일 목록 조회 (스레드별 메일 목록)
     */
    suspend fun syncLatestMailListByConversation(folderSN: Int, threadSN: Int, threadId: String) {
        // Both DAOs are fetched once and reused for every page.
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        val attachmentDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        
        // 마지막으로 저장된 메일 SN 조회
        val lastSavedMailSN = getLatestMailSNByThread(threadId)
        
        // Uses the same offset scheme as the conversation list: -1 for the first request, then the
        // count of items received so far.
        var start = -1
        do {
            // 스레드 메일 목록 조회
            val response = mailNetworkDataSource.getConversationMailListWithPreview(folderSN, threadSN, start)
            
            // Set folderSN for all mails
            response.applyToMails(folderSN)
            
            val items = response.mailDataList
            // An empty page ends the loop before the thread counts are updated for it.
            if (items.isNullOrEmpty()) break
            
            var containsExisting = false
            
            // Runs once per page, before that page's rows are upserted.
            dao.clearToKeywords()
            items.forEach { item ->
                item.flags = response.totalCount.toInt()
                item.importance = response.unreadCount.toInt()
                dao.upsertSummary(item.toRawData())
                
                // 첨부파일 처리
                val deleted = mutableListOf<Int>()
                item.attachInfoList?.forEach { info ->
                    deleted.add(info.contentSn)
                }
                // Same attachment handling as the list syncs: mark with the full list of incoming
                // content SNs first, then update each attachment or insert it.
                attachmentDao.markDeletedExcludingContentSns(item.attachCount, deleted)
                item.attachInfoList?.forEach { info ->
                    if (0 == attachmentDao.updateAttachments(info.toSummary())) {
                        attachmentDao.insertAttachments(info.toDto())
                    }
                }
                
                // 기존에 저장된 메일을 만나면 중단
                if (lastSavedMailSN != null && item.attachCount <= lastSavedMailSN) {
                    // Does not stop the forEach, so the whole page is written before the loop
                    // decides whether to stop.
                    containsExisting = true
                }
            }
            // The thread counts are written once per page, after its items, from the response's
            // totals.
            dao.updateThreadCounts(threadId, response.totalCount.toInt(), response.unreadCount.toInt())
            
            // start 값 갱신
            start = start.coerceAtLeast(0) + items.size
            
            // Stops after a page that held a stored mail or fewer than 100 items. Otherwise start
            // has already moved forward by the page size.
            if (containsExisting || items.size < 100) break
        } while (true)
    }

    /**
     * Finds the newest stored mail of the thread. Mails with the SEND bit clear sort by
     * receivedTime, those with it set sort by sentTime, and mailSN breaks ties. Returns null when
     * the thread has no row outside the excluded folders.
     */
    fun getLatestMailSNByThread(threadId: String): Int? {
        val args = mutableListOf<Any>()
        args.add(threadId)
        val SQL = "SELECT Mail.mailSN FROM Mail " +
                "WHERE Mail.folderSN NOT IN (2, 3, 5, 4) " +
                "AND Mail.sendingOperationType = 0 " +
                "AND Mail.threadId = ? " +
                "ORDER BY (CASE WHEN Mail.status&${MailFlag.SEND.flagValue} = 0 THEN Mail.receivedTime ELSE Mail.sentTime END) DESC, Mail.mailSN DESC LIMIT 1"
        val query = SimpleSQLiteQuery(SQL, args.toTypedArray())
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .mailDao.rawNullableInt(query)
    }

    /**
     * 최신 메일 목록 조회 (발신자별 메일 목록)
     */
    suspend fun syncLatestMailListBySender(folderSN: Int, senderEmail: String) {
        // 마지막으로 저장된 메일 SN 조회
        val lastSavedMailSN = getLatestMailSNBySender(folderSN, senderEmail)
        
        // Same offset scheme: -1 for the first request, then the number of items received so far.
        var start = -1
        do {
            // 발신자별 메일 목록 조회
            val response = mailNetworkDataSource.getSpecificMailListWithPreview(folderSN, senderEmail, start)
            
            // Set folderSN for all mails
            response.applyToMails(folderSN)
            
            // Saved before the checks below, so the page that contains an already stored item is
            // still written.
            saveMailListModel(response)
            
            val items = response.mailDataList
            if (items.isNullOrEmpty()) break
            
            // 기존에 저장된 메일을 만나면 중단
            if (lastSavedMailSN != null && items.any { it.attachCount <= lastSavedMailSN }) {
                // Stops at the first page that contains an already stored item, after that page
                // has been saved.
                break
            }
            
            // start 값 갱신
            start = start.coerceAtLeast(0) + items.size
            
            // A page shorter than 100 is treated as the last one.
            if (items.size < 100) break
        } while (true)
    }

    /**
     * Finds the newest stored mail from the address in the folder, by receivedTime and then
     * mailSN. Unlike getLatestMailSN, it has no list filter and no mailSN > 0 condition. Returns
     * null when nothing matches.
     */
    fun getLatestMailSNBySender(folderSN: Int, fromAddress: String): Int? {
        val queryBuilder = StringBuilder("SELECT Mail.mailSN FROM Mail")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE Mail.fromAddress = ? AND")
        whereArgs.add(fromAddress)

        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }

        queryBuilder.append(" ORDER BY Mail.receivedTime DESC, Mail.mailSN DESC LIMIT 1")
        val query = SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .mailDao.rawNullableInt(query)
    }

    /**
     * 최신 발신자 목록 동기화
     */
    suspend fun syncLatestSenderList(folderSN: Int) {
        // Same offset scheme as the mail syncs: -1 for the first request, then the number of
        // sender items received so far.
        var offset = -1
        val senderDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).senderDao
        val mailDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        val attachmentDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        // The folder's local sender addresses, in the order senderDao returns them. index walks
        // this list alongside the server's order to detect a run of unchanged leading senders.
        val localAddresses = senderDao.getSortedAddresses(folderSN)
        var index = 0
        var matched = false
        
        // 최신 데이터 수신 위한 쿼리
        var response = mailNetworkDataSource.getSenderList(folderSN, offset)
        
        do {
            // Runs before anything from the response is written, for every page including the
            // first.
            response.applyFolderSerial(folderSN)
            mailDao.clearToKeywords()
            val mailsMap = response.mailListMap
            // Mails bundled with the sender list are written for every sender group, using
            // insertMails and the same attachment update-or-insert as the mail syncs. Empty groups
            // are skipped.
            if (mailsMap != null) {
                for (mails in mailsMap.values) {
                    if (mails.isEmpty()) continue
                    mails.forEach { item ->
                        mailDao.insertMails(item.toRawData())
                        val deleted = mutableListOf<Int>()
                        item.attachInfoList?.forEach { info ->
                            deleted.add(info.contentSn)
                        }
                        attachmentDao.markDeletedExcludingContentSns(item.attachCount, deleted)
                        item.attachInfoList?.forEach { info ->
                            if (0 == attachmentDao.updateAttachments(info.toSummary())) {
                                attachmentDao.insertAttachments(info.toDto())
                            }
                        }
                    }
                }
            }
            
            val items = response.senderInfoList
            
            // 현재 수신된 리스트를 항목 단위로 비교한다.
            offset = offset.coerceAtLeast(0) + (items?.size ?: 0)
            
            // 서버에 리스트가 하나도 없다면 삭제될 메일이 있으므로 모두 삭제한다.
            if (offset == 0 && (items == null || items.isEmpty())) {
                // Only the first response can leave offset at 0. The folder's senders are
                // therefore wiped only when the server returns none on the first request.
                senderDao.deleteByFolder(folderSN)
                break
            }
            
            // 수신된 List 항목을 하나씩 DB에서 비교한다.
            if (items != null) {
                for (item in items) {
                    val senderEmail = item.fromAddress?.address.orEmpty()
                    // Senders without an address are skipped and do not advance index.
                    if (senderEmail.isEmpty()) continue

                    val new = item.toSummary(folderSN)
                    // When the server's sender matches the local address at the same position, its
                    // stored details are compared, and a match ends the sync. A changed sender is
                    // rewritten and index moves on. A sender not at that position is inserted
                    // without moving index: for local [a, b] and server [x, a], x is inserted,
                    // then a is compared with position 0.
                    if (localAddresses.getOrNull(index) == senderEmail) {
                        val old = senderDao.getSender(senderEmail, folderSN)
                        // 수신된 데이터가 저장된 데이터와 일치하는 항목이 있다면 중단한다.
                        if (old != null && old.hasSameDetails(new)) {
                            matched = true
                            // Leaves only the for loop. The checks after it then end the do-while.
                            break
                        }
                        // 일치하는 데이터가 없다면 업데이트(변경된 데이터)
                        senderDao.insertSenders(new)
                        index++
                    } else {
                        // 일치 데이터가 없다면; 새로 삽입
                        senderDao.insertSenders(new)
                    }
                }
            }
            
            // 새로운 페이지가 없는 경우 루프 종료 (1페이지)
            if (items == null || items.size < 100) break

            // 일치된 메일이 있는 경우 중단
            if (matched) break
            
            // The first response was requested before the loop, so the next page is fetched at the
            // bottom, using the advanced offset.
            response = mailNetworkDataSource.getSenderList(folderSN, offset)
        } while (true)
    }

    /**
     * Returns null both when no row exists and when the DAO throws. A thrown error is also
     * reported through MailLogger.
     */
    fun getMailData(mailSN: Int): MailEntity? {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return try {
            dao.getMail(mailSN)
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "MailLocalDataSource.getMailData failed", e)
            null
        }
    }

    fun saveMailWithAttachments(mailInfo: MailBodyRawData, attachInfoList: List<AttachInfo>, isMyBoxOpened: Boolean) {
        // getMailStatus runs while the argument for the upsert is built, so it reads the status
        // stored before the new row is written. A missing row or a failed read contributes 0.
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        
        // 메일 정보 DB 업데이트; the tracking bit that the receipt list's mediator set on the stored row is kept.
        dao.upsertCompactBody(mailInfo.toMessageRecord(isMyBoxOpened).apply { status = (status ?: 0L) or (getMailStatus(mailSN ?: 0) and MailFlag.TRACKING.flagValue) })
        
        // 첨부파일 정보 처리
        val remoteList = mutableListOf<Int>()
        attachInfoList.forEach { item ->
            remoteList.add(item.contentSn)
        }
        val attachmentDao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        // Attachments follow the same order as the sync methods: markDeletedExcludingContentSns
        // with every incoming content SN first, then an update for each attachment, falling back
        // to an insert when no row changed.
        attachmentDao.markDeletedExcludingContentSns(mailInfo.attachCount, remoteList)
        attachInfoList.forEach { model ->
            model.toSummary().let { info ->
                if (0 == attachmentDao.updateAttachments(info)) {
                    val dto = model.toDto()
                    attachmentDao.insertAttachments(dto)
                }
            }
        }
    }

    fun getMailDataByThread(threadId: String): MailEntity? {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return dao.latestMailInThread(threadId)
    }

    /**
     * Writes the thread's total and unread counts exactly as given, using the same DAO call the
     * syncs use.
     */
    fun updateThreadStatus(
        threadId: String,
        totalCount: Int,
        unreadCount: Int
    ) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.updateThreadCounts(threadId, totalCount, unreadCount)
    }

    /**
     * Pages a thread's mails, newest first by receivedTime, or by sentTime when the SEND bit is
     * set. MailConversationRemoteMediator fetches pages into the same tables. The SQL filters only
     * by threadId, so folderSN and threadSN shape what the mediator fetches, not what is read.
     */
    fun getThreadMailPagingFlow(folderSN: Int, threadSN: Int, threadId: String): Flow<PagingData<MailListData>> {
        val queryBuilder = StringBuilder("SELECT ")
        queryBuilder.append(getMailColumns())
        queryBuilder.append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        queryBuilder.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        queryBuilder.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4)")
        queryBuilder.append(" AND Mail.sendingOperationType = 0")
        queryBuilder.append(" AND Mail.threadId = ?")
        whereArgs.add(threadId)
        queryBuilder.append(" ORDER BY (CASE WHEN Mail.status&${MailFlag.SEND.flagValue} = 0 THEN Mail.receivedTime ELSE Mail.sentTime END) DESC")


        // A new Pager and mediator are built on every call, so each caller gets its own flow. The
        // factory lambda captures queryBuilder and whereArgs, so neither may be changed after this
        // point.
        return Pager(
            config = PagingConfig(
                pageSize = 100,
                enablePlaceholders = true
            ),
            remoteMediator = MailConversationRemoteMediator(
                context,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailRepository,
                mailNetworkDataSource,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailDao,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .attachmentDao,
                folderSN,
                threadSN,
                threadId,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDatabase,
            ),
            pagingSourceFactory = { createThreadPagingSource(this, queryBuilder, whereArgs) }
        ).flow
    }
    
    fun updateMailEntity(entity: MailEntity) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.updateMail(entity)
    }

    /**
     * Converts the model with toRawData and writes it through the same updateMail call as
     * updateMailEntity.
     */
    fun updateMailModel(model: MailRawData) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.updateMail(model.toRawData())
    }

    /**
     * Paged version of getMailsByFromAddress with identical SQL. MailSenderRemoteMediator fetches
     * the folder's mails from that address into the table.
     */
    fun getMailPagingFlowByFromAddress(folderSN: Int, fromAddress: String): Flow<PagingData<MailListData>> {
        val queryBuilder = StringBuilder("SELECT ")
        queryBuilder.append(getMailColumns())
        queryBuilder.append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        queryBuilder.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        queryBuilder.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE Mail.fromAddress = ? AND")
        whereArgs.add(fromAddress)

        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }

        queryBuilder.append(" ORDER BY Mail.receivedTime DESC")

        return Pager(
            config = PagingConfig(
                pageSize = 100,
                enablePlaceholders = true
            ),
            remoteMediator = MailSenderRemoteMediator(
                context,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailRepository,
                mailNetworkDataSource,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailDao,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .attachmentDao,
                folderSN,
                fromAddress,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDatabase,
            ),
            pagingSourceFactory = { createFromAddressPagingSource(this, queryBuilder, whereArgs) }
        ).flow
    }

    /**
     * Writes the header row with insertMails rather than an upsert, then reconciles its
     * attachments the same way the sync loops do.
     */
    fun saveMailData(mailData: MailHeaderRawData) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.insertMails(mailData.toRawData())
        val attachmentDao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        
        // Handle attachments
        val deleted = mutableListOf<Int>()
        mailData.attachInfoList?.forEach { item ->
            deleted.add(item.contentSn)
        }
        attachmentDao.markDeletedExcludingContentSns(mailData.attachCount, deleted)
        mailData.attachInfoList?.forEach { item ->
            if (0 == attachmentDao.updateAttachments(item.toSummary())) {
                attachmentDao.insertAttachments(item.toDto())
            }
        }
    }

    /**
     * Replaces the whole status with the given value, widened to Long. The set*Status methods, by
     * contrast, change a single bit.
     */
    fun updateMailStatus(mailSN: Int, status: Int) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.updateStatus(mailSN, status.toLong())
    }

    /**
     * Runs one latest-page load through MailTimeRemoteMediator and suspends until it finishes. It
     * then returns a Room flow over at most maxCount rows of the folder and filter, newest first
     * by firstLocatedTime. The mediator is built only for this load and is not kept.
     */
    suspend fun getMailListByTime(folderSN: Int, listFilter: FilterType, maxCount: Int): Flow<List<MailListData>> {
        val remoteMediator = MailTimeRemoteMediator(
            context,
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                .mailRepository,
            mailNetworkDataSource,
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                .mailDao,
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                .attachmentDao,
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                .folderDao,
            folderSN,
            listFilter,
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDatabase,
        )
        remoteMediator.loadLatestPage()

        val queryBuilder = StringBuilder("SELECT ")
        queryBuilder.append(getMailColumns())
        queryBuilder.append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        queryBuilder.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        queryBuilder.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE")

        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }
        queryBuilder.appendListFilter(listFilter)
        // maxCount is written into the SQL as a literal rather than bound, so 20 gives LIMIT 20.
        // Unlike getMailPagingFlow, the order has no mailSN tiebreak.
        queryBuilder.append(" ORDER BY Mail.firstLocatedTime DESC LIMIT ").append(maxCount)

        val mailDao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                .mailDao
        return mailDao.observeMailList(SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray()))
    }

    /**
     * Clears the mask's bits from pendingStatus and keeps the rest. For example, current 0x07 with
     * mask FLAG_PENDING_SEND (0x02) writes 0x05. The read and the write are separate DAO calls.
     */
    fun clearMailFlags(mailSN: Int, mask: Long) {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        val current = dao.getPendingStatus(mailSN)
        val newValue = current and (mask.inv())
        dao.updatePendingStatus(mailSN, newValue)
    }

    /**
     * Pages the folder's mails under the list filter, with the same WHERE clause and order as
     * getLatestMailSN but without its mailSN > 0 condition. MailTimeRemoteMediator fills the table
     * as pages are needed.
     */
    fun getMailPagingFlow(folderSN: Int, listFilter: FilterType): Flow<PagingData<MailListData>> {
        val queryBuilder = StringBuilder("SELECT ")
        queryBuilder.append(getMailColumns())
        queryBuilder.append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        queryBuilder.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        queryBuilder.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE")

        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }
        queryBuilder.appendListFilter(listFilter)
        queryBuilder.append(" ORDER BY Mail.firstLocatedTime DESC, Mail.mailSN DESC")

        return Pager(
            config = PagingConfig(
                pageSize = 100,
                enablePlaceholders = true
            ),
            remoteMediator = MailTimeRemoteMediator(
                context,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailRepository,
                mailNetworkDataSource,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailDao,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .attachmentDao,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .folderDao,
                folderSN,
                listFilter,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDatabase,
            ),
            pagingSourceFactory = { createFilteredPagingSource(this, queryBuilder, whereArgs) }
        ).flow
    }

    fun deleteMail(mailEntity: MailEntity) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        // A null mailSN returns early without touching the database.
        dao.deleteMail(mailEntity.mailSN ?: return)
    }

    fun updateSendKey(mailSN: Int, sendKey: String) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.updateSendKey(mailSN, sendKey)
    }

    /**
     * Pages TrackingData rows using the query MailSelectQuery builds by default. The one
     * MailSelectQuery object is shared by every PagingSource, and each source builds its query
     * anew. This mediator takes only the repository, the network source and mailDao.
     */
    fun getLatestMailPagingFlow(): Flow<PagingData<TrackingData>> {
        val queryBuilder = MailSelectQuery()
        return Pager(
            config = PagingConfig(
                pageSize = 100,
                enablePlaceholders = true
            ),
            remoteMediator = MailTrackingRemoteMediator(
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailRepository,
                mailNetworkDataSource,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailDao
            ),
            pagingSourceFactory = { createMailQueryPagingSource(this, queryBuilder) }
        ).flow
    }

    /**
     * Returns a Room flow that emits the mail's TrackingData, or null when the query returns no
     * row.
     */
    fun observeMail(mailSN: Int): Flow<TrackingData?> {
        val queryBuilder = MailSelectQuery(mailSN)
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .mailDao
            .observeTracking(queryBuilder.buildSelectQuery())
    }
    
    fun getMyBoxAttachments(mailSN: Int): List<NDriveAttachmentEntity> {
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .ndriveAttachmentDao.getNDriveAttachments(mailSN)
    }

    /**
     * Looks each mail up one at a time and joins the non-empty sender addresses, each followed by
     * a semicolon. For example, senders a@x and b@y give "a@x;b@y;". Mails that are not stored or
     * have no sender are skipped, and an empty list gives an empty string.
     */
    fun joinMailSummaries(mailIDList: List<MailID>): String {
        val summaryBuilder = StringBuilder()
        
        mailIDList.forEach { mailID ->
            val mailHeaderData = getMailData(mailID.mailSN)
            val sender = mailHeaderData?.fromAddress?.ifEmpty { null }
            if (sender != null) {
                summaryBuilder.append(sender).append(";")
            }
        }
        
        return summaryBuilder.toString()
    }

    /**
     * Pages the folder's senders, most recently received first. Only three columns are selected,
     * and these have to match SenderData.Sender by name. ListSenderRemoteMediator receives the
     * sender, mail and attachment DAOs.
     */
    fun getSenderPagingFlow(folderSN: Int): Flow<PagingData<SenderData.Sender>> {
        val queryBuilder = StringBuilder(
            "SELECT senderFromAddress, senderFromInfo, senderImportantContactYn FROM Sender"
        )
        val whereArgs = mutableListOf<Any>()

        queryBuilder.append(" WHERE Sender.senderFolderSN = ?")
        whereArgs.add(folderSN)
        queryBuilder.append(" ORDER BY Sender.senderLastReceivedTime DESC")

        return Pager(
            config = PagingConfig(
                pageSize = 100,
                enablePlaceholders = true
            ),
            remoteMediator = ListSenderRemoteMediator(
                context,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailRepository,
                mailNetworkDataSource,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .senderDao,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailDao,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .attachmentDao,
                folderSN,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDatabase,
            ),
            pagingSourceFactory = { createSenderPagingSource(this, queryBuilder, whereArgs) }
        ).flow
    }

    /**
     * Same query as getMailsByFromAddress, limited to the three newest received mails.
     */
    fun getRecentMailsByFromAddress(folderSN: Int, fromAddress: String): List<MailListData> {
        val queryBuilder = StringBuilder("SELECT ")
        queryBuilder.append(getMailColumns())
        queryBuilder.append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        queryBuilder.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        queryBuilder.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")
        val whereArgs = mutableListOf<Any>()
        queryBuilder.append(" WHERE Mail.fromAddress = ? AND")
        whereArgs.add(fromAddress)

        if (queryBuilder.appendFolderCondition(folderSN)) {
            whereArgs.add(folderSN)
        }

        if (folderSN != 1 && folderSN != 3) {
            queryBuilder.append(" AND Mail.sendingOperationType = 0")
        }
        queryBuilder.append(" ORDER BY Mail.receivedTime DESC LIMIT 3")
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao.rawMailList(
            SimpleSQLiteQuery(queryBuilder.toString(), whereArgs.toTypedArray())
        )
    }

    /**
     * A null count from senderDao becomes 0.
     */
    fun getSenderImportantCount(folderSN: Int, fromAddress: String): Int {
        val count = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .senderDao.getUnreadCount(fromAddress, folderSN)
        return count ?: 0
    }

    /**
     * Flow counterpart of getSenderCount, reading the same total. Null emissions map to 0.
     */
    fun observeSenderCount(folderSN: Int, fromAddress: String): Flow<Int> {
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .senderDao.observeTotalCount(fromAddress, folderSN).map { it ?: 0 }
    }

    fun getSenderCount(folderSN: Int, fromAddress: String): Int {
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .senderDao.getTotalCount(fromAddress, folderSN) ?: 0
    }

    /**
     * Emits senderDao's unread count for the address and folder, with null mapped to 0.
     */
    fun observeSenderFlag(folderSN: Int, fromAddress: String): Flow<Int> {
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .senderDao.observeUnreadCount(fromAddress, folderSN).map { it ?: 0 }
    }

    /**
     * Stores a mail written on this device and its attachments for PendingJobWorker; rows with the
     * same keys are replaced.
     */
    fun saveOutgoingMail(mail: MailEntity, attachments: List<AttachmentEntity>) {
        // One entry point serves both DAO calls. An empty attachment list skips the vararg insert
        // entirely.
        val entryPoint = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
        entryPoint.mailDao.insertMails(mail)
        if (attachments.isNotEmpty()) {
            entryPoint.attachmentDao.insertAttachments(*attachments.toTypedArray())
        }
    }

    fun deleteTemporaryMails() {
        EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao.deleteTemporaryMails()
    }

    fun updateOriginalSN(mailSN: Int, originalMailSN: Int) {
        EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao.updateOriginalSN(mailSN, originalMailSN)
    }

    /**
     * Passes the id of SendingOperationType.TYPE_NONE along with the excluded SNs to select the
     * SendingStatus rows.
     */
    fun getMailsExcluding(excludeMailSN: List<Int>): List<SendingStatusEntity> {
        return EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
            .mailDao.getSendingStatusCandidates(excludeMailSN, SendingOperationType.TYPE_NONE.id)
    }
    
    /**
     * Returns 0 when the row is missing or the read throws. Callers that OR bits into the result
     * therefore treat an unknown mail as having no flags; saveMailWithAttachments relies on this.
     */
    fun getMailStatus(mailSN: Int): Long {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return try {
            dao.getStatus(mailSN) ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "getStatus failed : [$mailSN]", e)
            0L
        }
    }

    /**
     * The try covers only building the flow. Errors raised while the flow is being collected reach
     * the collector; only a failure here produces an empty flow.
     */
    fun observeMailStatusFlow(mailSN: Int): Flow<Long> {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return try {
            dao.observeStatus(mailSN).map { it ?: 0L }
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "getStatusStream failed : [$mailSN]", e)
            emptyFlow()
        }
    }

    /**
     * Returns 0 when the query fails, so 0 can mean either an empty folder or an error. The
     * failure is reported through MailLogger.
     */
    fun getTotalMailCount(folderSN: Int): Int {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return try {
            dao.executeRawCount(buildTotalCountQuery(folderSN))
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "MailLocalDataSource.getTotalMailCount failed", e)
            0
        }
    }

    /**
     * Same failure behaviour as getTotalMailCount: 0 on error, with a MailLogger report.
     */
    fun getUnreadMailCount(folderSN: Int): Int {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return try {
            dao.executeRawCount(buildUnreadCountQuery(folderSN))
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "MailLocalDataSource.getUnreadMailCount failed", e)
            0
        }
    }

    /**
     * How many mails of the folder come from the address, counted in the Mail table.
     */
    fun countMailsFromSender(folderSN: Int, fromAddress: String): Int {
        // Unlike the queries built with appendFolderCondition, this binds folderSN as a plain
        // equality and does not filter on sendingOperationType. DAO errors propagate to the
        // caller.
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return dao.executeRawCount(
            SimpleSQLiteQuery(
                "SELECT COUNT(*) FROM Mail WHERE folderSN = ? AND fromAddress = ?",
                arrayOf<Any>(folderSN, fromAddress)
            )
        )
    }

    /**
     * How many unread mails (status without the READ bit) of the folder come from the address.
     */
    fun countUnreadMailsFromSender(folderSN: Int, fromAddress: String): Int {
        // The READ flag value is bound as a parameter, so status & ? = 0 holds only for rows where
        // that bit is clear.
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return dao.executeRawCount(
            SimpleSQLiteQuery(
                "SELECT COUNT(*) FROM Mail WHERE folderSN = ? AND fromAddress = ? AND status & ? = 0",
                arrayOf<Any>(folderSN, fromAddress, MailFlag.READ.flagValue)
            )
        )
    }


    /** The receivers' read states [readStatusList] put into the stored mail [mailSN]'s recipient lists, as the receipt list stores them. */
    fun updateReadStatusList(mailSN: Int, readStatusList: List<ReadStatusDetailData>) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        // Does nothing when the mail is not stored: getMail returns null, and the chain stops
        // before upsertStatusInfo is called.
        dao.getMail(mailSN)?.also { it.applyReadStatusList(readStatusList) }?.let(dao::upsertStatusInfo)
    }

    fun updateMailStatusModel(model: MailRawData) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.upsertStatusInfo(model.toRawData())
    }

    /**
     * Writes each mail of the model with insertMails and updates or inserts each attachment.
     * Unlike the sync loops, it does not call markDeletedExcludingContentSns. An empty or null
     * list writes nothing, though clearToKeywords still runs first.
     */
    fun saveMailListModel(mailListModel: MailListModel) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        val attachmentDao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        dao.clearToKeywords()
        mailListModel.mailDataList?.ifEmpty { null }?.forEach { newItem ->
            dao.insertMails(newItem.toRawData())
            newItem.attachInfoList?.forEach { info ->
                if (0 == attachmentDao.updateAttachments(info.toSummary())) {
                    attachmentDao.insertAttachments(info.toDto())
                }
            }
        }
    }

    fun deleteMailBySN(mailSN: Int) {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.deleteMail(mailSN)
    }

    /**
     * For each VIP, first tries to update the counts on an existing sender row. When no row
     * changed, it inserts a new sender marked "Y", with the name and address stored as
     * SenderAddress JSON and the same -1 that was passed to updateCounts.
     */
    fun saveVipContacts(vipList: List<FolderListResponse.VipItem>) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).senderDao
        vipList.forEach { item ->
            val rowCount = dao.updateCounts(item.email, item.mailCount, item.unreadMailCount, -1)
            if(rowCount <= 0) {
                dao.insertSenders(SenderEntity(
                    -1,
                    item.email,
                    Json.encodeToString(SenderAddress.serializer(), SenderAddress(item.name, item.email)),
                    null,
                    null,
                    "Y",
                    item.mailCount,
                    item.unreadMailCount
                ))
            }
        }
    }

    /**
     * Makes the same single deleteMail call as deleteMailBySN.
     */
    fun deleteMailAndAttachments(mailSN: Int) {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.deleteMail(mailSN)
    }
    
    /**
     * Returns null when the DAO throws, reporting the error through MailLogger. Otherwise it
     * passes on whatever the DAO returns, including null.
     */
    fun getFullySyncedState(mailSN: Int): Int? {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        return try {
            dao.getFullySynced(mailSN)
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "MailLocalDataSource.isFullySynced failed", e)
            null
        }
    }
    
    fun deleteMailFromFolder(mailSN: Int, folderSN: Int) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.delete(mailSN, folderSN)
    }
    
    fun updateFolderStatus(mailSN: Int, folderSN: Int) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.moveMailToFolder(mailSN, folderSN)
    }
    
    fun deleteThread(threadId: String) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.delete(threadId)
    }
    
    /**
     * After the move, ORs FLAG_UNREAD_CHANGED into pendingStatus only when isMyBoxOpened is true,
     * keeping the other bits. For example, pending 0x01 becomes 0x09.
     */
    fun updateFolderAndFlag(mailSN: Int, folderSN: Int, isMyBoxOpened: Boolean) {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.moveMailToFolder(mailSN, folderSN)
        if (isMyBoxOpened) {
            val oldBits = dao.getPendingStatus(mailSN)
            val newBits = oldBits or FLAG_UNREAD_CHANGED
            dao.updatePendingStatus(mailSN, newBits)
        }
    }
    
    fun deleteMailsByFolderSN(folderSN: Int) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.deleteFolderMails(folderSN)
    }
    
    /**
     * 스레드 메일 폴더 이동
     */
    fun updateThreadFolder(threadId: String, folderSN: Int) {
        // Moves the thread's mails with one DAO call per mail, so if a call throws midway, the
        // earlier mails stay moved. A thread with no mails does nothing.
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        val mailList = dao.mailSNsInThread(threadId)
        mailList.forEach { item ->
            dao.moveMailToFolder(item, folderSN)
        }
    }

    /**
     * Removes the mail's rows from both attachment DAOs. The Mail row itself is not changed here.
     */
    fun deleteMailAndMyBox(mailSN: Int) {
        val attachmentDao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        // Delete attachments and MyBox
        attachmentDao.deleteByMailSn(mailSN)
        val ndriveAttachmentDao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).ndriveAttachmentDao
        ndriveAttachmentDao.deleteNDriveAttachments(mailSN)
    }

    /**
     * Keeps only the attachments, from both DAOs, whose isRegularAttachment is true, and deletes
     * the rest. It then rewrites the mail for folder 3 with TYPE_SAVE_AS_DRAFT and an attachCount
     * equal to the kept count, so 3 regular attachments and 1 other leave attachCount 3. Returns
     * true only when updateMail reports a changed row.
     */
    fun moveToDraft(mailSN: Int): Boolean {
        val attachmentDao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        val ndriveAttachmentDao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).ndriveAttachmentDao
        // 일반 첨부파일만 남기고 나머지는 삭제
        val realAttachments = mutableListOf<AttachmentContentSNAndType>()
        val attachments = attachmentDao.getAttachmentSummaries(mailSN)
        // The deletions run before the try, so they remain even when the mail is missing and the
        // method returns false.
        for (item in attachments) {
            if(item.isRegularAttachment()) {
                realAttachments.add(item)
            } else {
                attachmentDao.delete(mailSN, item.contentSN)
            }
        }
        val myboxAttachments = ndriveAttachmentDao.getNDriveAttachmentSummaries(mailSN)
        for (item in myboxAttachments) {
            if(item.isRegularAttachment()) {
                realAttachments.add(item)
            } else {
                ndriveAttachmentDao.delete(mailSN, item.contentSN)
            }
        }
        
        
        // Move mail to Draft folder
        val mailDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        try {
            val item = mailDao.getMail(mailSN)
            item?.let {
                it.folderSN = 3
                it.sendingOperationType = SendingOperationType.TYPE_SAVE_AS_DRAFT.id
                // attachSimpleList and attachTotalSize are cleared rather than recomputed from the
                // attachments that were kept.
                it.attachSimpleList = null
                it.attachCount = realAttachments.size
                it.attachTotalSize = null
                // The retry count restarts at 0 for the moved mail.
                it.retry = 0
                if (mailDao.updateMail(it) > 0) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "MailLocalDataSource.moveToDraft failed", e)
        }
        // Reached when the mail is missing, when no row was updated, or when the update threw.
        return false
    }

    /**
     * Exceptions are only printed, not reported through MailLogger, and the caller gets no signal
     * either way.
     */
    fun clearAllMails() {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        try {
            dao.deleteAllMails()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAttachment(attachInfo: AttachInfo) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        dao.insertAttachments(attachInfo.toDto())
    }

    /**
     * The three steps share one try. A failure stops the later steps, keeps the earlier ones and
     * is reported through MailLogger.
     */
    fun moveToTrackingFolder(mailSN: Int) {
        try {
            val attachmentDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
            // Delete attachments and move to tracking folder
            attachmentDao.deleteByMailSn(mailSN)
            val ndriveAttachmentDao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).ndriveAttachmentDao
            ndriveAttachmentDao.deleteNDriveAttachments(mailSN)
            val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
            dao.moveToFolderTwoUnsynced(mailSN)
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "MailLocalDataSource.deleteToTrackingFolder failed", e)
        }
    }

    fun deleteMyBoxAttachment(myBoxAttachmentModel: AttachmentModel2) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).ndriveAttachmentDao
        dao.insertNDriveAttachments(myBoxAttachmentModel.toRecord())
    }

    /**
     * Returns an empty list when the DAO throws, so callers cannot tell a failure from a mail
     * without attachments.
     */
    fun getAttachmentList(mailSN: Int): List<AttachmentFileInfo> {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        return try {
            dao.getAttachments(mailSN)
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable("MailLocalDataSource", "MailLocalDataSource.getAttachmentList failed", e)
            emptyList()
        }
    }

    /**
     * Converts the Boolean to 1 or 0 for updateFromVip, which is keyed by the sender's address.
     */
    fun updateSenderImportance(email: String, important: Boolean) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        val isImportant = if (important) 1 else 0
        dao.updateFromVip(email, isImportant)
    }

    /**
     * Reads through getActiveAttachments rather than the getAttachments call used by
     * getAttachmentList, and lets DAO exceptions propagate.
     */
    fun getAttachments(mailSN: Int): List<AttachmentFileInfo> {
        val dao = EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).attachmentDao
        return dao.getActiveAttachments(mailSN)
    }

    /**
     * Sets or clears only the MARKED bit of the stored status and keeps every other bit. A missing
     * status reads as 0.
     */
    fun setMarkStatus(mailSN: Int, add: Boolean) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        MailLogger.debug(TAG, ">>>? setMarkStatus mailSN: $mailSN, marked: $add")
        val oldFlags = dao.getStatus(mailSN) ?: 0L
        val newFlags = if (add) oldFlags or MailFlag.MARKED.flagValue else oldFlags and MailFlag.MARKED.flagValue.inv()
        dao.updateStatus(mailSN, newFlags)
    }

    /**
     * Applies the same MARKED bit change to every mail of the thread, with one read and one write
     * per mail.
     */
    fun setMarkStatusByThread(threadId: String, marked: Boolean) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.mailSNsInThread(threadId).forEach { mailSN ->
            val oldFlags = dao.getStatus(mailSN) ?: 0L
            val newFlags =
                if (marked) oldFlags or MailFlag.MARKED.flagValue else oldFlags and MailFlag.MARKED.flagValue.inv()
            dao.updateStatus(mailSN, newFlags)
        }
    }

    /**
     * Pages the folder's threads as single rows. ListConversationRemoteMediator fetches
     * conversation pages into the Mail table and receives the folder DAO as well.
     */
    fun getConversationPagingFlow(folderSN: Int): Flow<PagingData<MailListData>> {
        val queryBuilder = StringBuilder("SELECT ")
        queryBuilder.append(getMailColumns())
        queryBuilder.append(", Folder.folderName, SendingStatus.sendingStatus FROM Mail")
        queryBuilder.append(" INNER JOIN Folder ON (Mail.folderSN = Folder.folderSN)")
        queryBuilder.append(" LEFT OUTER JOIN SendingStatus ON (Mail.mailSN = SendingStatus.mailSN)")
        val whereArgs = mutableListOf<Any>()

        queryBuilder.append(" WHERE Mail.folderSN NOT IN (2, 3, 5, 4)")
        if (folderSN >= 0) {
            // The two placeholders are both bound to folderSN, in order. A negative folderSN skips
            // the clause and lists threads from every folder except the excluded ones.
            queryBuilder.append(" AND ( Mail.folderSN = ? OR Mail.threadFolderSN = ?)")
            whereArgs.add(folderSN)
            whereArgs.add(folderSN)
        }
        queryBuilder.append(" AND Mail.sendingOperationType = 0")
        // GROUP BY collapses each threadId into one row, and HAVING keeps only groups whose
        // largest receivedTime is non-zero and non-null.
        queryBuilder.append(" GROUP BY Mail.threadId HAVING MAX(Mail.receivedTime)")
        // Threads of the same second in the server's order, which the next page's offset counts in.
        queryBuilder.append(" ORDER BY Mail.receivedTime DESC, Mail.mailSN DESC")

        return Pager(
            config = PagingConfig(
                pageSize = 100,
                enablePlaceholders = true
            ),
            remoteMediator = ListConversationRemoteMediator(
                context,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailRepository,
                mailNetworkDataSource,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .mailDao,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .attachmentDao,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java)
                    .folderDao,
                folderSN,
                EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDatabase,
            ),
            pagingSourceFactory = {
                createConversationPagingSource(this, queryBuilder, whereArgs)
            }
        ).flow
    }

    /**
     * Reads the folder's entries once, then ORs the READ bit into each one and writes it back, one
     * update per mail. Unlike setReadStatus, it leaves pendingStatus unchanged.
     */
    fun markFolderAsRead(folderSN: Int) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        dao.getFlagEntries(folderSN).forEach { item ->
            item.flags = item.flags or MailFlag.READ.flagValue
            dao.updateStatus(item.id, item.flags)
        }
    }

    /**
     * Sets or clears the READ bit, then ORs FLAG_DIRTY into pendingStatus whichever way the bit
     * went. For example, pending 0x08 becomes 0x09. The method makes four separate DAO calls.
     */
    fun setReadStatus(mailSN: Int, add: Boolean) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        MailLogger.debugWithCallerTag(">>>? setReadStatus mailSN: $mailSN, read: $add")
        val oldFlags = dao.getStatus(mailSN) ?: 0L
        val newFlags = if (add) oldFlags or MailFlag.READ.flagValue else oldFlags and MailFlag.READ.flagValue.inv()
        dao.updateStatus(mailSN, newFlags)
        val oldBits = dao.getPendingStatus(mailSN)
        val newBits = oldBits or FLAG_DIRTY
        dao.updatePendingStatus(mailSN, newBits)
    }

    /**
     * Changes the READ bit on every mail of the thread, but unlike setReadStatus it does not set
     * FLAG_DIRTY.
     */
    fun setReadStatusByThread(threadId: String, read: Boolean) {
        val dao =
            EntryPointAccessors.fromApplication(context, MailDataEntryPoint::class.java).mailDao
        MailLogger.debugWithCallerTag(">>>? setReadStatus threadId: $threadId, read: $read")
        dao.mailSNsInThread(threadId).forEach { mailSN ->
            val oldFlags = dao.getStatus(mailSN) ?: 0L
            val newFlags =
                if (read) oldFlags or MailFlag.READ.flagValue else oldFlags and MailFlag.READ.flagValue.inv()
            dao.updateStatus(mailSN, newFlags)
        }
    }

}
