/*
 * Holds an SNS access token, its token type, an extra SNS parameter and the entry point, and
 * forwards them to NidApi.loginBySnsToken.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * SNS 토큰 기반 NID API 호출
 */
internal class SnsLoginApiCall(
        private val api: NidApi,
        private val accessToken: String,
        private val tokenType: String,
        private val snsParam: String,
        private val entryPoint: NidLoginEntryPoint,
) {
        /**
         * Suspends for the request, and nothing here catches an error it raises.
         */
        suspend fun call(): Response<ResponseBody> =
                api.loginBySnsToken(accessToken, tokenType, snsParam, entryPoint.value())
}
