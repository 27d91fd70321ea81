package com.navercorp.android.mail.data.network.datasource

import com.navercorp.android.mail.data.network.api.MailApi
import com.navercorp.android.mail.data.network.api.SearchApi
import javax.inject.Inject
import javax.inject.Singleton
import app.mail.filter.MailListModel

/**
 * 메일 검색 API 데이터 소스
 *
 * @property mailSearchApi 검색 관련 API 서비스
 */
@Singleton
class SearchNetworkDataSource @Inject constructor(
    private val mailSearchApi: SearchApi,
) {
    companion object {
        /**
         * The same count is sent as both pageSize and pageSize4SeeMore, so the first page and
         * later pages ask for the same number of items.
         */
        const val PAGE_SIZE = 24
    }

    /**
     * 다음 페이지 로드를 위해 "see more" 표준 검색 파라미터 구축
     *
     * firstLocatedTime이 0 이하이면 페이지 크기 파라미터만 포함합니다.
     * 다음 페이지(firstLocatedTime>0)에는 커서 파라미터도 포함합니다.
     *
     * @param firstLocatedTime 커서 타임스탬프 (첫 페이지는 0)
     * @param mailSn 커서 메일 시퀀스 번호
     * @return API 호출을 위한 파라미터 맵
     */
    private fun buildSearchParams(
        firstLocatedTime: Long,
        mailSn: Int,
    ): Map<String, String> = HashMap<String, String>().apply {
        // A new map is built on each call, so separate requests never share parameters.
        put("pageSize", PAGE_SIZE.toString())
        put("pageSize4SeeMore", PAGE_SIZE.toString())
        // A cursor of 0 or below marks the first page. Only the two page-size keys are sent and
        // mailSn is ignored; for example, (0, 57) yields just pageSize=24 and pageSize4SeeMore=24.
        if (firstLocatedTime > 0) {
            // The two cursor keys are always added together, so mailSN4SeeMore is never sent
            // without firstLocatedTime.
            put("firstLocatedTime", firstLocatedTime.toString())
            put("mailSN4SeeMore", mailSn.toString())
        }
    }

    suspend fun searchSuggestions(keyword: String) = mailSearchApi.addSearchHistory(keyword)

    suspend fun getSearchHistory() = mailSearchApi.deleteAllSearchHistory()

    /**
     * 지정한 검색 기록을 지웁니다.
     *
     * @param historyId SearchHistory의 ID
     */
    suspend fun deleteSearchHistory(historyId: Int) = mailSearchApi.deleteSearchHistory(historyId)

    /**
     * 자세히 보기 검색 옵션으로 메일 목록을 검색하고 미리보기를 가져옵니다.
     *
     * @param keyword 키워드
     * @param sender 보낸 사람
     * @param senderType 보낸 사람 필터 옵션
     * @param subject 제목
     * @param dateType 날짜 필터 옵션
     * @param attachOnly 첨부파일 메일만 검색할지 여부
     * @param unreadOnly 안 읽은 메일만 검색할지 여부
     * @param firstLocatedTime 무한 스크롤 시 첫 번째로 배치된 아이템의 시간
     * @param mailSn 무한 스크롤 시 첫 번째로 배치된 아이템의 메일 일련번호
     *
     * @return 검색된 메일 목록
     */
    suspend fun detailSearchMailListWithPreview(
        keyword: String?,
        sender: String?,
        senderType: Int,
        subject: String?,
        dateType: Int,
        attachOnly: Boolean,
        unreadOnly: Boolean,
        firstLocatedTime: Long,
        mailSn: Int,
    ): MailListModel = mailSearchApi.previewSearch(
        -1,
        if (attachOnly) "attach" else "all",
        subject,
        dateType,
        sender,
        senderType,
        keyword,
        1,
        1,
        0,
        if (unreadOnly) "true" else "false",
        MailApi.PreviewMode.BODY_ATTACH.value,
        buildSearchParams(firstLocatedTime = firstLocatedTime, mailSn = mailSn),
    )
        .verify()

    suspend fun getSearchOptions() = mailSearchApi.listSearchHistory()

    /**
     * 표준 검색 모드로 메일 목록을 검색하고 미리보기를 가져옵니다.
     *
     * @param keyword 검색할 키워드
     * @param withAttachment 첨부파일 있는 메일만 검색할지 여부
     * @param firstLocatedTime 무한 스크롤 시 첫 번째 항목의 타임스탬프
     * @param mailSn 무한 스크롤 시 첫 번째 항목의 메일 시퀀스 번호
     * @return 검색어와 일치하는 메일 목록 (미리보기 포함)
     */
    suspend fun searchMailListWithPreview(
        keyword: String,
        withAttachment: Boolean,
        firstLocatedTime: Long,
        mailSn: Int,
    ): MailListModel = mailSearchApi.previewSearchInFolder(
        -1,
        "all",
        keyword,
        0,
        1,
        1,
        0,
        if (withAttachment) "true" else "false",
        MailApi.PreviewMode.BODY_ATTACH.value,
        buildSearchParams(firstLocatedTime = firstLocatedTime, mailSn = mailSn),
    )
        .verify()
}
