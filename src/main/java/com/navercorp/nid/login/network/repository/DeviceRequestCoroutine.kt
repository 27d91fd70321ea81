/*
 * Sends a device login request with the client id, encrypted credentials, ncaptcha key and the
 * entry point's payload, and returns the raw Retrofit response.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.LoginNetworkApi
import login.entrypoint.NidLoginEntryPoint
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun NidRepository.Companion.DeviceRequestCoroutine(
    api: LoginNetworkApi,
    clientId: String,
    encryptedCredentials: String,
    ncaptchaKey: String,
    loginHandler: NidLoginEntryPoint
): Response<ResponseBody> {
    // Nothing is parsed here, so callers must choose between body and errorBody themselves.
    return api.requestDeviceLogin(
        clientId,
        encryptedCredentials,
        ncaptchaKey,
        loginHandler.toPayload()
    )
}
