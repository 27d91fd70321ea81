/*
 * Sends a refresh-cookie request on the IO dispatcher and loads the reply into loginResult.
 * NidRepository.responseType picks the parser. For XML, the raw text and header multimap go into
 * responseData. Otherwise, Gson decodes a RefreshCookieDto and copies its login info and
 * additional user info. Both paths then run prcessAfterRefreshCookie. Any Throwable, whether from
 * the network or from parsing, is turned into an error code on loginResult.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.LoginNetworkApi
import com.navercorp.nid.login.network.model.RefreshCookieDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NidRepository.refreshCookieRequest(responseData: ResponseData, loginResult: LoginResult, context: Context, ssoKeyStateCallback: NidRepository.SsoKeyState, loginNetworkApi: LoginNetworkApi, cookie: String, sessionKey: String, sessionKeyId: Long, cookieTime: Long, cookieDomain: String, cookiePath: String, nidLoginCurPkgName: String) {
    try {
        val response = withContext(Dispatchers.IO) {
            timestampedRequest(loginNetworkApi, cookie, sessionKey, sessionKeyId, cookieTime, cookieDomain, cookiePath, nidLoginCurPkgName)
        }

        if (NidRepository.responseType == ResponseFormat.XML) {
            // The error body is read when the success body is null, so a non-2xx reply is parsed
            // the same way; each branch calls string() once because an OkHttp body can be consumed
            // only one time.
            val content = if (response.body() != null) {
                response.body()?.string()
            } else {
                response.errorBody()?.string()
            }
            responseData.setContent(content, response.headers().toMultimap())
            loginResult.setResponseData(responseData)
            loginResult.prcessAfterRefreshCookie(context)
        } else {
            val refreshCookieDto = if (response.body() != null) {
                Gson().fromJson(response.body()?.string(), RefreshCookieDto::class.java)
            } else {
                Gson().fromJson(response.errorBody()?.string(), RefreshCookieDto::class.java)
            }
            loginResult.setLoginResultData(refreshCookieDto.loginInfo)
            loginResult.setLoginResultData(refreshCookieDto.additionalUserInfo)
            loginResult.prcessAfterRefreshCookie(context)
        }

        // Setting the SSO token key needs both an available key and a successful login.
        if (ssoKeyStateCallback.isSsoKeyAvailable && loginResult.isLoginSuccess) {
            ssoKeyStateCallback.callSetSsoTokenKey()
        }
    } catch (e: Throwable) {
        NidRepository.setErrorResultCode(loginResult, e)
    }
}
