/*
 * Keeps a local Room table of search results in step with a remote mail search, acting as a Paging
 * RemoteMediator for either a free-text search (when searchText is set) or a detailed search built
 * from searchData. load picks a cursor from the last loaded item and calls one of two loaders.
 * Each loader fetches one page, strips highlight tags, and upserts mails and attachments in one
 * transaction. It then deletes stale temporary rows that match whereClause. whereClause is
 * appended directly after "DELETE FROM Mail" and "SELECT COUNT(*) FROM Mail" and is followed by "
 * AND ...", so it must be a WHERE clause with leading whitespace. Counters kept across calls track
 * repeated REFRESH calls and repeated cursor-less APPEND calls, and they only feed diagnostic
 * reports to MailLogger.
 */
package com.navercorp.android.mail.data.network.remotemediator

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.network.datasource.SearchNetworkDataSource
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.remote.RemoteSettings
import com.navercorp.android.mail.util.MailLogger
import exception.LoginRequestedException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import search.history.model.SearchHistoryDataElements

/**
 * Each load runs one of two modes: a non-null searchText selects the free-text loader, otherwise
 * the detail loader runs, and that loader ends pagination without a request when searchData is
 * also null.
 */
@OptIn(ExperimentalPagingApi::class)
internal class SearchRemoteMediator(
    private val environmentRepository: EnvironmentRepository,
    private val searchNetworkDataSource: SearchNetworkDataSource,
    private val database: MailDatabase,
    private val mailDao: MailDao,
    private val attachmentDao: AttachmentDao,
    private val useSearchHistory: Boolean,
    private val searchText: String? = null,
    private val searchData: SearchHistoryDataElements? = null,
    private val hasAttach: Boolean = false,
    private val whereClause: String
) : RemoteMediator<Int, MailListData>() {

    // 무한 로딩 루프 감지를 위한 변수들
    private var lastApiCompleteTime: Long = 0L
    /**
     * Counts REFRESH calls that arrive within loopDetectionIntervalMs of the previous completed
     * REFRESH with the same state key; it restarts at 1 on a fresh sequence.
     */
    private var consecutiveRefreshCount: Int = 0
    /**
     * Null until the first REFRESH, so the first call always lands in the reset branch.
     */
    private var lastRefreshParams: String? = null
    /**
     * Read once at construction; it is the duration limit for the slow-load reports in load and in
     * both loaders, and it is printed in the loop report.
     */
    private val loopDetectionWindowMs = RemoteSettings.getSearchLoadingTimeoutMs()
    /**
     * The interval is compared with the time since lastApiCompleteTime; the threshold is compared
     * with consecutiveRefreshCount.
     */
    private val loopDetectionIntervalMs = RemoteSettings.getSearchLoopDetectionIntervalMs()
    private val loopDetectionThreshold = RemoteSettings.getSearchLoopDetectionThreshold()
    
    // 연속된 동일 페이지 요청 감지를 위한 변수들
    private var lastFirstPageReloadParams: String? = null
    /**
     * Consecutive APPEND calls with no usable cursor (pageTopBaseTime 0) and the same key; any
     * other load resets it to 0.
     */
    private var firstPageReloadCount: Int = 0
    /**
     * True only while firstPageReloadCount is exactly 2, so the stored-result check runs on the
     * second repeat and stops again on the third.
     */
    private var repeatedFirstPageReload: Boolean = false

    /**
     * Makes Paging run a REFRESH as soon as the pager starts, instead of relying on search rows
     * already cached.
     */
    override suspend fun initialize(): InitializeAction = InitializeAction.LAUNCH_INITIAL_REFRESH

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, MailListData>
    ): MediatorResult {
        // Shared with both loaders, so every slow report measures from the same moment, including
        // the bookkeeping before the request.
        val loadStartTime = System.currentTimeMillis()

        // REFRESH 타입일 때 무한 루프 감지
        if (loadType == LoadType.REFRESH) {
            val currentTime = System.currentTimeMillis()
            // lastApiCompleteTime stays 0 until a REFRESH has returned a result, so the first
            // REFRESH never counts as a repeat.
            val currentParams = describeState()
            
            // 마지막 API 완료 후 짧은 시간 내에 동일한 파라미터로 다시 REFRESH 호출되면 루프 의심
            if (lastApiCompleteTime > 0 && 
                (currentTime - lastApiCompleteTime) < loopDetectionIntervalMs &&
                currentParams == lastRefreshParams) {
                // Example with interval 2000 ms and threshold 3: a REFRESH at t=0 sets the count
                // to 1 and completes at t=500. A REFRESH at t=900 makes 2 and completes at t=1400.
                // One at t=1800 makes 3, which reaches the threshold and triggers the report.
                consecutiveRefreshCount++
                if (consecutiveRefreshCount >= loopDetectionThreshold) {
                    MailLogger.reportIssue(
                        tag = "SearchMediatorLoop",
                        message = "SearchRemoteMediator.load(REFRESH) called $consecutiveRefreshCount times consecutively with same params. " +
                                "Interval since last API complete: ${currentTime - lastApiCompleteTime}ms. " +
                                "Possible infinite invalidate loop detected. " +
                                "loopDetectionWindowMs: $loopDetectionWindowMs, " +
                                "loopDetectionIntervalMs: $loopDetectionIntervalMs, " +
                                "loopDetectionThreshold: $loopDetectionThreshold, " +
                                "searchText: ${quoteValue(searchText)}, " +
                                "useSearchHistory: $useSearchHistory, " +
                                "searchData: ${summarizeSearchData()}, " +
                                "hasAttach: $hasAttach, " +
                                "whereClause: ${quoteValue(whereClause)}"
                    )
                    // The count restarts at 0 rather than 1, so with threshold 3 another report
                    // takes three further quick repeats.
                    consecutiveRefreshCount = 0
                }
            } else {
                // 파라미터가 변경되었거나 충분한 시간이 지났으면 카운터 리셋
                consecutiveRefreshCount = 1
            }
            // Stored for every REFRESH, whether or not it was counted.
            lastRefreshParams = currentParams
        }
        // These defaults stand for the newest results. REFRESH keeps them, and an APPEND without a
        // usable last item keeps them too, which the detection below treats as a first-page
        // reload.
        var pageTopBaseTime = 0L
        var topMailSN = Int.MAX_VALUE

        when (loadType) {
            LoadType.REFRESH -> {

            }

            LoadType.PREPEND -> {
                // The list only grows toward older results, so nothing is ever loaded before the
                // first page.
                return MediatorResult.Success(endOfPaginationReached = true)
            }

            LoadType.APPEND -> {
                // The cursor comes from the last item of the last page that has data; empty
                // trailing pages are skipped.
                val lastItem = state.pages.lastOrNull { page -> page.data.isNotEmpty() }?.data?.lastOrNull()

                if (lastItem != null) {
                    // A null or negative receivedTime becomes 0 (for example -5 gives 0), which
                    // then keeps topMailSN at Int.MAX_VALUE.
                    pageTopBaseTime = lastItem.mail.receivedTime?.coerceAtLeast(0L) ?: 0L
                    // Example: receivedTime 5000 and mailSN 42 send the cursor 5000/42, while a
                    // null mailSN sends 5000/Int.MAX_VALUE.
                    topMailSN = if (pageTopBaseTime != 0L) {
                        lastItem.mail.mailSN ?: Int.MAX_VALUE
                    } else {
                        Int.MAX_VALUE
                    }
                }
            }
        }

        // Unlike the REFRESH key, this key also includes whereClause.
        val firstPageParams = describeState() + ", whereClause=$whereClause"
        // APPEND로 첫 페이지를 다시 요청하는 경우 감지
        if (loadType == LoadType.APPEND && pageTopBaseTime == 0L) {
            // Example: two cursor-less APPENDs in a row give counts 1 and then 2; a REFRESH or an
            // APPEND with a cursor between them resets the count through the else branch.
            if (firstPageParams == lastFirstPageReloadParams) {
                firstPageReloadCount++
            } else {
                // 파라미터가 변경되었으면 카운터 리셋
                firstPageReloadCount = 1
            }
            lastFirstPageReloadParams = firstPageParams
        } else {
            // 첫 페이지 재요청이 아니면 이전 상태를 초기화한다
            lastFirstPageReloadParams = null
            // Clearing the key makes the next cursor-less APPEND start a fresh count at 1.
            firstPageReloadCount = 0
        }
        // 같은 파라미터로 첫 페이지를 두 번째 다시 요청할 때만 저장 결과를 검증한다
        repeatedFirstPageReload = (firstPageReloadCount == 2)

        try {
            // Any exception from the loaders, from the network call or from the transaction
            // becomes MediatorResult.Error below, so Paging sees a failed load rather than a
            // thrown exception.
            return if (searchText != null) {
                // 통합검색
                loadWithSearchText(searchText, pageTopBaseTime, topMailSN, loadStartTime)
            } else {
                // 고급검색
                loadWithSearchData(pageTopBaseTime, topMailSN, loadStartTime)
            }.also { result ->
                // REFRESH 완료 시 타임스탬프 기록
                if (loadType == LoadType.REFRESH) {
                    // Set only on a normal return; a REFRESH that throws leaves the previous
                    // completion time in place.
                    lastApiCompleteTime = System.currentTimeMillis()
                }

                val totalTime = System.currentTimeMillis() - loadStartTime
                // This report can fire together with the loader's own slow report for the same
                // call, because both use the same start time and limit; this one adds the
                // paging-state sizes and the cursor.
                if (totalTime >= loopDetectionWindowMs) {
                    val stateSize = state.pages.size
                    val totalDataSize = state.pages.sumOf { it.data.size }
                    MailLogger.reportIssue(
                        tag = "SearchMediatorSlowLoad",
                        message = "SearchRemoteMediator.load() took ${totalTime}ms. " +
                                "loadType: $loadType, " +
                                "state.pages.size: $stateSize, " +
                                "state.pages.data.size: $totalDataSize, " +
                                "searchText: ${quoteValue(searchText)}, " +
                                "searchData: ${summarizeSearchData()}, " +
                                "whereClause: ${quoteValue(whereClause)}, " +
                                "pageTopBaseTime: $pageTopBaseTime, " +
                                "topMailSN: $topMailSN, " +
                                "result: $result"
                    )
                }
            }

        } catch (e: LoginRequestedException) {
            val totalTime = System.currentTimeMillis() - loadStartTime
            // Caught before the general Exception branch so that this case also calls
            // environmentRepository.handleMailException before the error goes back to Paging.
            MailLogger.reportIssue(
                tag = "SearchMediatorError",
                message = "LoginRequestedException after ${totalTime}ms. " +
                        "searchText: ${quoteValue(searchText)}, " +
                        "searchData: ${summarizeSearchData()}"
            )
            environmentRepository.handleMailException()
            return MediatorResult.Error(e)
        } catch (e: Exception) {
            val totalTime = System.currentTimeMillis() - loadStartTime
            MailLogger.reportIssue(
                tag = "SearchMediatorError",
                message = "Exception after ${totalTime}ms: ${e::class.java.simpleName}: ${e.message}. " +
                        "searchText: ${quoteValue(searchText)}, " +
                        "searchData: ${summarizeSearchData()}"
            )
            // Other failures are only reported and returned as an error.
            return MediatorResult.Error(e)
        }
    }

    // 고급검색
    private suspend fun loadWithSearchData(
        pageTopBaseTime: Long,
        topMailSN: Int,
        loadStartTime: Long
    ): MediatorResult {
        // Stays true unless the transaction sets it, so the early return below ends pagination.
        var endOfPaginationReached = true
        // Without search data there is nothing to query: no request is sent and the database is
        // left unchanged.
        val searchData = searchData ?: return MediatorResult.Success(endOfPaginationReached)

        // 1. 검색 파라메터들을 가져온다
        val searchFrom = searchData.fromKeyword?.let { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }
        // The raw recipient keyword is kept separately because that raw text, not the encoded
        // form, is appended to each mail's toKeyword below.
        val recipientKeyword = searchData.recipientKeyword
        val searchTo = recipientKeyword?.let { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }
        val toType = searchData.recipientKind
        // The raw content keyword is likewise appended to bodyKeyword; only its encoded copy goes
        // to the API as subject.
        val contentKeyword = searchData.firstNonEmptyKeyword
        val contentKind = searchData.primaryKind

        // 2. 본문 검색 텍스트를 공백으로 split한다
        val keywordParts: Array<String>? = contentKeyword?.let { str ->
            val parts = str.split(Regex(" "))
            // Trailing empty parts are dropped and inner ones kept: "a b  " gives ["a","b"], while
            // "a  b" stays ["a","","b"]. If nothing remains, the fallback keeps an all-space
            // keyword as a single part and turns an empty one into null.
            val lastIndex = parts.indexOfLast { it.isNotEmpty() }
            val trimmedParts = parts.take(lastIndex + 1)
            if (trimmedParts.isNotEmpty()) trimmedParts.toTypedArray() else null
        } ?: if (contentKeyword != null && !contentKeyword.isEmpty()) arrayOf(contentKeyword) else null

        // 3. 본문 검색 텍스트들을 UTF-8로 URL 인코딩한다
        val encodedSearchText = StringBuilder()
        // Example: "   " becomes one part that encodes to "+++" and then to "%20%20%20"; a null or
        // empty keyword leaves the text empty.
        if (keywordParts != null && keywordParts.size == 1 && keywordParts[0].trim().isEmpty()) {
            // 공백뿐인 한 단어는 공백을 %20으로 인코딩한다
            encodedSearchText.append(URLEncoder.encode(keywordParts[0], "UTF-8").replace("+", "%20"))
        } else {
            keywordParts?.forEach { part ->
                if (encodedSearchText.isNotEmpty()) encodedSearchText.append(" ")
                // Parts are encoded one at a time and joined with a literal space, for example
                // ["a&b","c"] gives "a%26b c". Inner empty parts still add a separator, so
                // ["a","","b"] gives "a  b".
                encodedSearchText.append(URLEncoder.encode(part, "UTF-8"))
            }
        }

        // 4. 고급 검색 API호출
        val apiStartTime = System.currentTimeMillis()
        // The cursor from load goes out as firstLocatedTime and mailSn; on REFRESH these are 0 and
        // Int.MAX_VALUE.
        val response = searchNetworkDataSource.detailSearchMailListWithPreview(
            keyword = searchFrom,
            sender = searchTo,
            senderType = toType,
            subject = encodedSearchText.toString(),
            dateType = contentKind,
            attachOnly = hasAttach,
            unreadOnly = useSearchHistory,
            firstLocatedTime = pageTopBaseTime,
            mailSn = topMailSN
        )

        val apiEndTime = System.currentTimeMillis()

        // Runs before the transaction, so every mail saved below has already passed through it.
        response.applyToMails(-1002)

        // 5. 응답결과 처리
        val dbStartTime = System.currentTimeMillis()
        // The upserts and both deletes share one transaction, so observers see the new page and
        // the removals together. A failure in the upsert part rolls back everything and reaches
        // the catch in load.
        database.withTransaction {
            // Overwritten by each mail, so after the loop it holds the last mail's syncTime, or 0
            // when the response has no mails.
            var minFirstLocatedTime = 0L
            val mailSNs = java.lang.StringBuilder()

            // 1) 각 메일을 DB에 insert
            response.mailDataList?.let { mailList ->
                mailList.forEach { mail ->
                    minFirstLocatedTime = mail.syncTime
                    if (mailSNs.isNotEmpty()) mailSNs.append(", ")
                    mailSNs.append(mail.attachCount)

                    // 수신자 검색어를 toKeyword에 덧붙인다
                    recipientKeyword.let { toKeywordVal ->
                        if (!toKeywordVal.isNullOrEmpty()) {
                            // Search terms accumulate: an existing toKeyword "kim" with the
                            // recipient keyword "lee" becomes "kim lee", and an empty value is
                            // simply replaced.
                            if (mail.toKeyword.isNullOrEmpty()) {
                                mail.toKeyword = toKeywordVal
                            } else {
                                mail.toKeyword = "${mail.toKeyword} $toKeywordVal"
                            }
                        }
                    }

                    // 본문 검색어를 bodyKeyword에 덧붙인다
                    if (!contentKeyword.isNullOrEmpty()) {
                        if (mail.bodyKeyword.isNullOrEmpty()) {
                            mail.bodyKeyword = contentKeyword
                        } else {
                            mail.bodyKeyword = "${mail.bodyKeyword} $contentKeyword"
                        }
                    }

                    // Copied before the highlight tags are stripped, so searchBody keeps the
                    // markup that preview loses.
                    mail.searchBody = mail.preview
                    mail.searchLimit = 1
                    mail.subject = mail.subject
                        ?.replace("<b class='_search'>", "")
                        ?.replace("<b>", "")
                        ?.replace("</b>", "")
                    mail.preview = mail.preview
                        ?.replace("<b class='_search'>", "")
                        ?.replace("<b>", "")
                        ?.replace("</b>", "")
                    // Saved only after the keyword and tag edits, so the row holds the edited
                    // values.
                    mailDao.updateOrInsertMail(mail.toRawData())

                    // 첨부파일 지동 업데이트
                    val keptContentSns = mail.attachInfoList?.map { it.contentSn } ?: emptyList()
                    // Runs before the per-attachment loop, so the listed attachments are written
                    // after the marking.
                    attachmentDao.markDeletedExcludingContentSns(mail.attachCount, keptContentSns)
                    mail.attachInfoList?.forEach {
                        val attachments = it.toSummary()
                        val updatedCount = attachmentDao.updateAttachments(attachments)
                        // An update that touches no row means the attachment is new, so it is
                        // inserted instead.
                        if (updatedCount == 0) {
                            attachmentDao.insertAttachments(it.toDto())
                        }
                    }
                }
            }

            // 2) 이전 결과 중 더이상 안나오는 결과들을 삭제한다
            val meetingWhere = java.lang.StringBuilder("DELETE FROM Mail")
            // The stale-row delete covers rows that match whereClause, have a positive mailSN and
            // temporary = 1, fall within this page's time range, and have a mailSN outside the
            // collected list.
            meetingWhere.append(whereClause)
            // Only an APPEND with a cursor adds this upper bound, so rows above the cursor are
            // left alone.
            if (pageTopBaseTime != 0L) {
                meetingWhere.append(" AND firstLocatedTime < $pageTopBaseTime AND NOT (firstLocatedTime = $pageTopBaseTime AND mailSN > $topMailSN)")
            }
            // Example: a cursor of 5000 and a minFirstLocatedTime of 3000 limit the delete to 3000
            // <= firstLocatedTime < 5000; a REFRESH applies only the lower bound.
            meetingWhere.append(" AND firstLocatedTime >= $minFirstLocatedTime AND mailSN NOT IN($mailSNs) AND mailSN > 0")
            // 삭제대상을 임시메일함으로 한정한다
            meetingWhere.append(" AND temporary = 1")
            try {
                // Every value is already inlined in the SQL, so no bind arguments are passed. A
                // failing delete is printed and swallowed, so the upserts above still commit.
                mailDao.executeRawChanges(SimpleSQLiteQuery(meetingWhere.toString(), arrayOf<Any>()))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 3) 검색 결과의 마지막 페이지 여부를 체크하고 예비처리를 한다
            endOfPaginationReached = (response.mailDataList?.size ?: 0) < 24
            // Fewer than 24 mails marks the last page, for example 10 mails end pagination and 24
            // do not. On the last page, older temporary rows that match whereClause are removed as
            // well.
            if (endOfPaginationReached) {
                val searchWhere = java.lang.StringBuilder("DELETE FROM Mail")
                searchWhere.append(whereClause)
                // With no mails, or a syncTime of 0, the boundary falls back to the cursor; an
                // empty REFRESH therefore uses firstLocatedTime < 0.
                if (minFirstLocatedTime == 0L) {
                    searchWhere.append(" AND firstLocatedTime < $pageTopBaseTime")
                } else {
                    searchWhere.append(" AND firstLocatedTime < $minFirstLocatedTime")
                }
                searchWhere.append(" AND mailSN > 0")
                // 삭제대상을 임시메일함으로 한정한다
                searchWhere.append(" AND temporary = 1")
                try {
                    mailDao.executeRawChanges(SimpleSQLiteQuery(searchWhere.toString(), arrayOf<Any>()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val dbEndTime = System.currentTimeMillis()
        val totalTime = dbEndTime - loadStartTime
        val apiTime = apiEndTime - apiStartTime
        val dbTime = dbEndTime - dbStartTime
        // Counts the response list, not the rows that remain after the deletes.
        val savedCount = response.mailDataList?.size ?: 0
        
        // 쿼리 검증: 저장한 데이터에 대해 동일한 쿼리로 조회하여 일치 여부 확인
        if (savedCount > 0 && repeatedFirstPageReload) {
            // Runs after the transaction has committed, as a separate query on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val verificationQuery = SimpleSQLiteQuery("SELECT COUNT(*) FROM Mail$whereClause")
                val queryResultCount = mailDao.executeRawCount(verificationQuery)
                // Only a count of zero is reported; any positive count passes, even one smaller
                // than savedCount.
                if (queryResultCount <= 0) {
                    MailLogger.reportIssue(
                        tag = "SearchQueryMismatchDetail",
                        message = "Saved $savedCount items but query returned 0. " +
                                "endOfPaginationReached: $endOfPaginationReached, " +
                                "searchText: ${quoteValue(searchText)}, " +
                                "searchData: ${summarizeSearchData()}, " +
                                "hasAttach: $hasAttach, " +
                                "whereClause: ${quoteValue(whereClause)}, " +
                                "apiParams: {encodedFrom=${quoteValue(searchFrom)}, encodedTo=${quoteValue(searchTo)}, " +
                                "toType=$toType, encodedSearchText=${quoteValue(encodedSearchText.toString())}, bodyType=$contentKind, " +
                                "hasAttach=$hasAttach}, " +
                                "pageTopBaseTime: $pageTopBaseTime"
                    )
                }
            }
        }

        // Measured from loadStartTime, so it includes the bookkeeping in load; the message splits
        // out the API and database parts.
        if (totalTime >= loopDetectionWindowMs) {
            MailLogger.reportIssue(
                tag = "SearchMediatorSlow",
                message = "Detail search load took ${totalTime}ms. API: ${apiTime}ms, DB: ${dbTime}ms. " +
                        "searchData: ${summarizeSearchData()}, resultCount: ${response.mailDataList?.size ?: 0}"
            )
        }

        // Stays true when the response list is null, because its size then counts as 0.
        return MediatorResult.Success(endOfPaginationReached = endOfPaginationReached)
    }

    // 통합검색
    private suspend fun loadWithSearchText(
        searchText: String,
        pageTopBaseTime: Long,
        topMailSN: Int,
        loadStartTime: Long
    ): MediatorResult {
        var endOfPaginationReached = true

        // 1. 본문 검색 텍스트를 공백으로 split한다
        val keywordParts = searchText.split(Regex(" ")).let { parts ->
            val lastIndex = parts.indexOfLast { it.isNotEmpty() }
            // Same trimming as in the detail search, but the result is never null: an empty
            // searchText gives an empty array, and an all-space one gives a single part.
            val trimmedParts = parts.take(lastIndex + 1)
            if (trimmedParts.isNotEmpty()) trimmedParts.toTypedArray() 
            else if (searchText.isNotEmpty()) arrayOf(searchText)
            else emptyArray()
        }

        // 2. 본문 검색 텍스트들을 UTF-8로 URL 인코딩한다
        val encodedSearchText = StringBuilder()
        // An empty array skips both branches and sends an empty keyword, while "  " on its own
        // becomes "%20%20".
        if (keywordParts.size == 1 && keywordParts[0].trim().isEmpty()) {
            // 공백뿐인 한 단어는 공백을 %20으로 인코딩한다
            encodedSearchText.append(URLEncoder.encode(keywordParts[0], "UTF-8").replace("+", "%20"))
        } else {
            keywordParts.forEach { part ->
                if (encodedSearchText.isNotEmpty()) encodedSearchText.append(" ")
                encodedSearchText.append(URLEncoder.encode(part, "UTF-8"))
            }
        }

        // 3. 통합검색 API호출
        val apiStartTime = System.currentTimeMillis()
        val encodedSearchTextString = encodedSearchText.toString()
        // Only the encoded text, the useSearchHistory flag and the cursor are sent.
        val response = searchNetworkDataSource.searchMailListWithPreview(
            keyword = encodedSearchTextString,
            withAttachment = useSearchHistory,
            firstLocatedTime = pageTopBaseTime,
            mailSn = topMailSN
        )
        val apiEndTime = System.currentTimeMillis()

        response.applyToMails(-1002)

        // 4. 응답결과 처리
        val dbStartTime = System.currentTimeMillis()
        // Same transaction layout as the detail search: upserts first, then the stale-row delete,
        // then the last-page cleanup.
        database.withTransaction {
            var minFirstLocatedTime = 0L
            val mailSNs = java.lang.StringBuilder()

            // 1) 각 메일을 DB에 insert
            response.mailDataList?.let { mailList ->
                mailList.forEach { mail ->


                    minFirstLocatedTime = mail.syncTime
                    if (mailSNs.isNotEmpty()) mailSNs.append(", ")
                    mailSNs.append(mail.attachCount)

                    // Appends the raw searchText property, not the encoded form: an existing "a"
                    // becomes "a b" for a search of "b", and a null or empty value is replaced.
                    if (!mail.searchAllKeyword.isNullOrEmpty()) {
                        mail.searchAllKeyword = "${mail.searchAllKeyword} ${this.searchText}"
                    } else {
                        mail.searchAllKeyword = this.searchText
                    }
                    mail.searchLimit = 1
                    mail.subject = mail.subject
                        ?.replace("<b class='_search'>", "")
                        ?.replace("<b>", "")
                        ?.replace("</b>", "")
                    mail.preview = mail.preview
                        ?.replace("<b class='_search'>", "")
                        ?.replace("<b>", "")
                        ?.replace("</b>", "")
                    mailDao.updateOrInsertMail(mail.toRawData())

                    // 첨부파일 지동 업데이트
                    val keptContentSns = mail.attachInfoList?.map { it.contentSn } ?: emptyList()
                    // Same attachment handling as the detail search: mark against the kept list,
                    // then update or insert each attachment.
                    attachmentDao.markDeletedExcludingContentSns(mail.attachCount, keptContentSns)

                    mail.attachInfoList?.forEach {
                        val attachments = it.toSummary()
                        val updatedCount = attachmentDao.updateAttachments(attachments)
                        if (updatedCount == 0) {
                            attachmentDao.insertAttachments(it.toDto())
                        }
                    }
                }
            }

            // 2) 이전 결과 중 더이상 안나오는 결과들을 삭제한다
            val meetingWhere = java.lang.StringBuilder("DELETE FROM Mail")
            meetingWhere.append(whereClause)
            if (pageTopBaseTime != 0L) {
                meetingWhere.append(" AND firstLocatedTime < $pageTopBaseTime AND NOT (firstLocatedTime = $pageTopBaseTime AND mailSN > $topMailSN)")
            }
            meetingWhere.append(" AND firstLocatedTime >= $minFirstLocatedTime AND mailSN NOT IN($mailSNs) AND mailSN > 0")
            // 삭제대상을 임시메일함으로 한정한다
            meetingWhere.append(" AND temporary = 1")
            try {
                mailDao.executeRawChanges(SimpleSQLiteQuery(meetingWhere.toString(), arrayOf<Any>()))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 3) 검색 결과의 마지막 페이지 여부를 체크하고 예비처리를 한다
            endOfPaginationReached = (response.mailDataList?.size ?: 0) < 24
            // Fewer than 24 mails, including a null list, ends pagination and triggers the wider
            // cleanup.
            if (endOfPaginationReached) {
                val searchWhere = java.lang.StringBuilder("DELETE FROM Mail")
                searchWhere.append(whereClause)
                if (minFirstLocatedTime == 0L) {
                    searchWhere.append(" AND firstLocatedTime < $pageTopBaseTime")
                } else {
                    searchWhere.append(" AND firstLocatedTime < $minFirstLocatedTime")
                }
                searchWhere.append(" AND mailSN > 0")
                // 삭제대상을 임시메일함으로 한정한다
                searchWhere.append(" AND temporary = 1")
                try {
                    mailDao.executeRawChanges(SimpleSQLiteQuery(searchWhere.toString(), arrayOf<Any>()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val dbEndTime = System.currentTimeMillis()
        val totalTime = dbEndTime - loadStartTime
        val apiTime = apiEndTime - apiStartTime
        val dbTime = dbEndTime - dbStartTime
        val savedCount = response.mailDataList?.size ?: 0
        
        // 쿼리 검증: 저장한 데이터에 대해 동일한 쿼리로 조회하여 일치 여부 확인
        if (savedCount > 0 && repeatedFirstPageReload) {
            // Same post-commit check as the detail search, reported under its own tag with the
            // encoded text.
            withContext(Dispatchers.IO) {
                val verificationQuery = SimpleSQLiteQuery("SELECT COUNT(*) FROM Mail$whereClause")
                val queryResultCount = mailDao.executeRawCount(verificationQuery)
                if (queryResultCount <= 0) {
                    MailLogger.reportIssue(
                        tag = "SearchQueryMismatch",
                        message = "Saved $savedCount items but query returned 0. " +
                                "endOfPaginationReached: $endOfPaginationReached, " +
                                "searchText: ${quoteValue(this@SearchRemoteMediator.searchText)}, " +
                                "searchData: ${summarizeSearchData()}, " +
                                "hasAttach: $hasAttach, " +
                                "whereClause: ${quoteValue(whereClause)}, " +
                                "apiParams: {encodedSearchText=${quoteValue(encodedSearchTextString)}}, " +
                                "pageTopBaseTime: $pageTopBaseTime"
                    )
                }
            }
        }

        // Uses the same limit and start time as the report in load, so both can fire for one slow
        // call.
        if (totalTime >= loopDetectionWindowMs) {
            MailLogger.reportIssue(
                tag = "SearchMediatorSlow",
                message = "Search load took ${totalTime}ms. API: ${apiTime}ms, DB: ${dbTime}ms. " +
                        "searchText: ${quoteValue(this@SearchRemoteMediator.searchText)}, resultCount: ${response.mailDataList?.size ?: 0}"
            )
        }

        return MediatorResult.Success(endOfPaginationReached = endOfPaginationReached)
    }

    /**
     * Wraps a value in double quotes and prints null bare, so the text "null" prints quoted while
     * a missing value does not.
     */
    private fun quoteValue(value: String?): String = value?.let { "\"$it\"" } ?: "null"

    private fun summarizeSearchData(): String {
        // Returns "null" when there is no search data, and "{}" when every field is null.
        val data = searchData ?: return "null"
        val parts = mutableListOf<String>()
        data.fromKeyword?.let { parts.add("from=${quoteValue(it)}") }
        data.toAndCcKeyword?.let { parts.add("toCc=${quoteValue(it)}") }
        data.toKeyword?.let { parts.add("to=${quoteValue(it)}") }
        data.subjectBodyAttachKeyword?.let { parts.add("subjectBodyAttach=${quoteValue(it)}") }
        data.subjectBodyKeyword?.let { parts.add("subjectBody=${quoteValue(it)}") }
        data.subjectKeyword?.let { parts.add("subject=${quoteValue(it)}") }
        data.bodyKeyword?.let { parts.add("body=${quoteValue(it)}") }
        data.attachKeyword?.let { parts.add("attach=${quoteValue(it)}") }
        data.matchKeyword?.let { parts.add("match=${quoteValue(it)}") }
        data.allKeyword?.let { parts.add("all=${quoteValue(it)}") }
        // Example: with only fromKeyword "a" and bodyKeyword "b" set, the result is {from="a",
        // body="b"}; the order follows the checks above.
        return if (parts.isEmpty()) "{}" else "{${parts.joinToString(", ")}}"
    }

    /**
     * The key used by both repeat detectors; it leaves out whereClause, and every value in it
     * comes from a constructor val.
     */
    private fun describeState(): String {
        return "searchText=${quoteValue(searchText)}, " +
                "searchData=${summarizeSearchData()}, hasAttach=$hasAttach"
    }

}
