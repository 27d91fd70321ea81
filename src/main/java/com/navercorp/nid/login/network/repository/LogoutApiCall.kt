/*
 * Sends the logout request through the network API and returns the raw Retrofit response, leaving
 * the thread choice and body parsing to the caller.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 로그아웃 API 호출 (IO 스레드)
 */
internal suspend fun logoutApiCall(
    networkApi: LoginNetworkApi,
    requestId: String,
    sessionKey: String,
    locale: String
): Response<ResponseBody> {
    return networkApi.logout(requestId, sessionKey, locale)
}
