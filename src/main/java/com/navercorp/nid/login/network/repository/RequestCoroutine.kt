/*
 * Sends a plain login request with the client id, encrypted credentials and ncaptcha key,
 * returning the raw response; the logout flow calls it.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun NidRepository.Companion.RequestCoroutine(
    api: LoginNetworkApi,
    clientId: String,
    encryptedCredentials: String,
    ncaptchaKey: String
): Response<ResponseBody> {
    return api.requestLogin(clientId, encryptedCredentials, ncaptchaKey)
}
