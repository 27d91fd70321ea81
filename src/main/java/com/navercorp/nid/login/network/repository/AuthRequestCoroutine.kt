/*
 * Sends the auth request through the given API and returns the raw Retrofit response, leaving body
 * and errors to the caller.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun authRequestCoroutine(
    api: LoginNetworkApi,
    clientId: String,
    codeVerifier: String,
    code: String
): Response<ResponseBody> {
    return api.requestAuth(clientId, codeVerifier, code)
}
