/*
 * Bundles the NidApi, credentials, key and entry point so that one suspend call passes them
 * unchanged to api.login.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 로그인 API HTTP 호출
 */
internal class LoginApiCall(
        private val api: NidApi,
        private val id: String,
        private val pw: String,
        private val key: String,
        private val entryPoint: NidLoginEntryPoint,
) {
        /**
         * Each invocation issues a fresh request, and no response is cached between calls.
         */
        suspend fun call(): Response<ResponseBody> =
                api.login(id, pw, key, entryPoint.value())
}
