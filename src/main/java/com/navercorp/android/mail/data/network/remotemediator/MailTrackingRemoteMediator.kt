/*
 * Keeps the local Mail table in step with the server's sent-mail read-status list, page by page,
 * for the Paging library. load derives a cursor (a first-located time plus a mailSN) from the last
 * item shown, fetches one page of read-status rows, and fetches each row's receiver detail. On the
 * IO dispatcher it merges every row into its stored Mail entity or builds a new one, tags it with
 * the TRACKING flag and upserts it. It then marks or deletes stored rows inside the page's time
 * range that the server no longer lists, and a page of fewer than 100 rows ends paging with a
 * final cleanup of older rows.
 */
package com.navercorp.android.mail.data.network.remotemediator

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.sqlite.db.SimpleSQLiteQuery
import app.exceptions.MailException
import app.mail.model.MailFlag
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.local.datasource.appendFolderCondition
import com.navercorp.android.mail.data.model.TrackingData
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mail.entity.MailEntity

/**
 * Paging mediator keyed by Int over TrackingData; it writes only to the database through MailDao,
 * and the UI reads the refreshed rows from there.
 */
@OptIn(ExperimentalPagingApi::class)
class MailTrackingRemoteMediator(
    private val environmentRepository: EnvironmentRepository,
    private val mailNetworkDataSource: MailNetworkDataSource,
    private val mailDao: MailDao,
) : RemoteMediator<Int, TrackingData>() {
    /**
     * LAUNCH_INITIAL_REFRESH makes Paging run load with REFRESH as soon as the pager starts, so
     * every session restarts from the defaults below.
     */
    override suspend fun initialize(): InitializeAction {
        // 추적 목록도 무조건 재설정
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, TrackingData>
    ): MediatorResult {
        // Cursor defaults: time 0 with Int.MAX_VALUE means "from the top"; REFRESH keeps them, and
        // APPEND keeps them when no loaded page has data.
        var pageTopBaseTime = 0L
        var topMailSN = Int.MAX_VALUE

        when (loadType) {
            LoadType.REFRESH -> {
                pageTopBaseTime = 0L
                topMailSN = Int.MAX_VALUE
            }

            // The list only grows downward, so there is never anything to prepend and that end is
            // reported as reached.
            LoadType.PREPEND -> {
                return MediatorResult.Success(true)
            }

            LoadType.APPEND -> {
                // Trailing pages can be empty, so the cursor is taken from the last page that
                // holds data. Example: last item time 1700 and mailSN 42 gives cursor (1700, 42).
                // A null or negative time gives (0, MAX_VALUE).
                val lastLoadedPage = state.pages.findLast { it.data.isNotEmpty() }
                if (lastLoadedPage != null) {
                    val lastItem = lastLoadedPage.data.last()

                    // 페이지 처리 시작 시각
                    pageTopBaseTime = lastItem.firstLocatedTime?.coerceAtLeast(0) ?: 0

                    // 동일한 시각이 추가로 존재할 경우,
                    // 해당 시각 내에서 어느 데이터가 다음 페이지부터 처리되어야 하는지 판단하기 위한 기준
                    topMailSN =
                        if (pageTopBaseTime != 0L) lastItem.mailSN ?: Int.MAX_VALUE else Int.MAX_VALUE
                }
            }
        }

        try {
            var endOfPaginationReached = true

            // Asks the server for the page that starts at the cursor; a failure here skips every
            // database step and returns Error.
            val networkResponseData = mailNetworkDataSource.getReadStatusList(
                firstLocatedTime = pageTopBaseTime,
                startMailSn = topMailSN
            )

            // Each mail's receivers, who read it and when, and whose copy can be recalled, as the
            // receipt detail reads them (the list's row names one receiver only).
            val receivers = networkResponseData.readStatusDataList.orEmpty().associate { mail ->
                mail.mailSN to try {
                    // One extra request per row; if it throws, the row maps to null and is still
                    // saved with list data only.
                    mailNetworkDataSource.getReadStatus(mail.mailSN).recipientList
                } catch (e: Exception) {
                    MailLogger.reportWithThrowable(TAG, "MailTrackingRemoteMediator.load - getReadStatus failed", e)
                    null
                }
            }

            // All DAO work runs on the IO dispatcher. baseLocatedTime and the mailSN list
            // collected here feed the cleanup queries that follow.
            withContext(Dispatchers.IO) {
                var baseLocatedTime = 0L

                val mailSNStringBuilder = StringBuilder()

                networkResponseData.readStatusDataList?.forEach { mail ->
                    var saveMail: MailEntity

                    try {
                        // A stored row keeps its own fields, and only the counts and status come
                        // from the server. If the lookup throws, a fresh entity is built instead,
                        // as for a row not yet stored.
                        val preloadedMail = mailDao.getMail(mail.mailSN)

                        if (preloadedMail != null) {
                            // DB에 존재할 경우, 기존 값 업데이트.
                            preloadedMail.apply {
                                this.receiverCount = mail.receiverCount
                                this.readCount = mail.readCount
                                this.totalStatus = mail.status
                            }
                            saveMail = preloadedMail
                        } else {
                            saveMail = mail.toDisplayData()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        MailLogger.reportWithThrowable(
                            TAG,
                            "MailTrackingRemoteMediator.load - mailDao.getMailData failed",
                            e
                        )
                        saveMail = mail.toDisplayData()
                    }

                    // Reserved is checked before delay delivery, so a mail flagged as both becomes
                    // BEFORE_SEND_RESERVED.
                    if (saveMail.totalStatus == "BEFORE_SEND") {
                        if (mail.isReserved) {
                            saveMail.totalStatus = "BEFORE_SEND_RESERVED"
                        } else if (mail.isDelayDelivery) {
                            saveMail.totalStatus = "BEFORE_SEND_WAITING"
                        }
                    }

                    // 클라이언트 시간 기반 목록 업데이트를 위해 임시 저장
                    baseLocatedTime = saveMail.firstLocatedTime ?: mail.sentTime

                    // Builds a comma-separated mailSN list for the NOT IN clauses, e.g. "12, 15,
                    // 20".
                    if (mailSNStringBuilder.isNotEmpty()) {
                        mailSNStringBuilder.append(", ")
                    }
                    mailSNStringBuilder.append(saveMail.mailSN)

                    // 추적 목록 플래그 업데이트
                    saveMail.applyReadStatus(mail)
                    receivers[mail.mailSN]?.let { saveMail.applyReadStatusList(it) }
                    // ORs in the tracking bit and keeps the other bits; a null status counts as 0.
                    saveMail.status = (saveMail.status ?: 0L) or MailFlag.TRACKING.flagValue
                    // A sent mail the app has not stored yet is added.
                    mailDao.upsertStatusInfo(saveMail)
                }

                // 읽음 정보 목록에서 빠진 메일은 DELETED 처리하여, 삭제하도록
                run {
                    val updateStringBuilder = StringBuilder("UPDATE Mail SET totalStatus = 'DELETED' WHERE ")
                    val updateParams = mutableListOf<Any>()

                    // The Boolean result decides whether the value 1 is bound as a query parameter
                    // for the folder condition.
                    if (updateStringBuilder.appendFolderCondition(1))
                    {
                        updateParams.add(1)
                    }

                    updateStringBuilder.append(" AND Mail.sendingOperationType = 0")

                    // Only APPEND pages have a nonzero top, and they bound the range from above so
                    // rows that belong to earlier pages are left alone.
                    if (pageTopBaseTime != 0L) {
                        updateStringBuilder.append(" AND firstLocatedTime < $pageTopBaseTime")
                        updateStringBuilder.append(" AND NOT (firstLocatedTime = $pageTopBaseTime AND mailSN > $topMailSN)")
                    }

                    // baseLocatedTime is the time of the last row handled in the loop. Example:
                    // cursor 1700 and last row 1200 marks listed-missing rows with times from 1200
                    // up to just below 1700. mailSN > 0 leaves rows with zero or negative serials
                    // untouched.
                    updateStringBuilder.append(" AND firstLocatedTime >= $baseLocatedTime AND mailSN NOT IN(${mailSNStringBuilder}) AND mailSN > 0")

                    // Unlike the deletes below, a failure here is not caught locally, so it
                    // propagates to the outer handler and the load returns Error.
                    mailDao.executeRawUpdate(
                        SimpleSQLiteQuery(
                            updateStringBuilder.toString(),
                            updateParams.toTypedArray()
                        )
                    )
                }

                // 읽음 정보 목록에서 지워진 메일은 삭제
                run {
                    val deleteStringBuilder = StringBuilder("DELETE FROM Mail WHERE ")
                    val deleteParams = mutableListOf<Any>()

                    // Same range as the update above but with folder value 2; a failure is printed
                    // and ignored so the page still succeeds.
                    if (deleteStringBuilder.appendFolderCondition(2)) {
                        deleteParams.add(2)
                    }

                    deleteStringBuilder.append(" AND Mail.sendingOperationType = 0")

                    if (pageTopBaseTime != 0L) {
                        deleteStringBuilder.append(" AND firstLocatedTime < $pageTopBaseTime")
                        deleteStringBuilder.append(" AND NOT (firstLocatedTime = $pageTopBaseTime AND mailSN > $topMailSN)")
                    }

                    deleteStringBuilder.append(" AND firstLocatedTime >= $baseLocatedTime AND mailSN NOT IN(${mailSNStringBuilder}) AND mailSN > 0")
                    try {
                        mailDao.executeRawChanges(
                            SimpleSQLiteQuery(
                                deleteStringBuilder.toString(),
                                deleteParams.toTypedArray()
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // 읽음 정보를 API가 100개씩 보내주니, 100개 미만일 때는 서버에 더 이상 데이터가 없는 것으로 판단하고, 정리 작업
                val readStatusDataList = networkResponseData.readStatusDataList
                // Example: 37 rows, or a null list, ends paging. Exactly 100 rows keeps APPEND
                // going.
                endOfPaginationReached = readStatusDataList == null || readStatusDataList.size < 100
                if (endOfPaginationReached) {
                    val deleteStringBuilder = StringBuilder("DELETE FROM Mail WHERE ")
                    val deleteParams = mutableListOf<Any>()

                    if (deleteStringBuilder.appendFolderCondition(2)) {
                        deleteParams.add(2)
                    }

                    deleteStringBuilder.append(" AND Mail.sendingOperationType = 0")

                    // With no row handled, baseLocatedTime stays 0, so the cursor time bounds the
                    // delete instead; on REFRESH that is "< 0".
                    if (baseLocatedTime == 0L) {
                        deleteStringBuilder.append(" AND firstLocatedTime < $pageTopBaseTime")
                    } else {
                        deleteStringBuilder.append(" AND firstLocatedTime < $baseLocatedTime")
                    }

                    deleteStringBuilder.append(" AND mailSN > 0")
                    try {
                        mailDao.executeRawChanges(
                            SimpleSQLiteQuery(
                                deleteStringBuilder.toString(),
                                deleteParams.toTypedArray()
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            return MediatorResult.Success(
                endOfPaginationReached = endOfPaginationReached
            )
        } catch (e: MailException) {
            // A MailException is reported to the environment repository first and then returned as
            // Error like any other exception.
            environmentRepository.handleMailException()
            return MediatorResult.Error(e)
        } catch (e: Exception) {
            return MediatorResult.Error(e)
        }
    }
    
    companion object {
        private const val TAG = "MailTrackingRemoteMediator"
    }
}
