package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import okhttp3.ResponseBody
import retrofit2.Response

// 쿠키 갱신 호출 — refreshCookie 의 9개 인자를 한 곳에서 unpack 해 호출하고 retrofit 응답을 그대로 반환.
internal class RefreshCookieCall(
    private val api: NidApi,
    private val firstArg: String,
    private val secondArg: String,
    private val firstLong: Long,
    private val secondLong: Long,
    private val extra1: String,
    private val extra2: String,
    private val extra3: String
) {
    /**
     * This builds the same refreshCookie call as RefreshCookieRequest: nulls in slots three and
     * four, and the longs sent as decimal strings.
     */
    suspend operator fun invoke(): Response<ResponseBody> =
        api.refreshCookie(
            firstArg, secondArg, null, null,
            firstLong.toString(), secondLong.toString(), extra1, extra2, extra3
        )
}
