/*
 * Sends the profile request through the given API and returns the raw response; callers read its
 * body and headers themselves.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun profileRequestCoroutine(
    api: LoginNetworkApi,
    clientId: String,
    codeVerifier: String,
    code: String
): Response<ResponseBody> {
    return api.requestProfile(clientId, codeVerifier, code)
}
