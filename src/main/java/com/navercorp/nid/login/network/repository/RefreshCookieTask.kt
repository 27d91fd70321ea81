/*
 * Performs a cookie refresh. It fetches the response on the IO dispatcher, then parses it into the
 * held LoginResult in the format that NidRepository.type selects. It then runs post-processing
 * and, under a condition, the device ad info step. It notifies no callback itself: any Throwable
 * from these steps is passed, along with the same LoginResult, to NidRepository.errorHandling.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.RefreshCookieDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 쿠키 갱신 비동기 작업 — withContext(IO) 로 retrofit 응답 받고 post-process.
internal class RefreshCookieTask(
    private val data: ResponseData,
    private val loginResult: LoginResult,
    private val context: Context,
    private val deviceAdInfoData: NidRepository.RefreshCookieDeviceAdInfoData,
    private val api: NidApi,
    private val firstArg: String,
    private val secondArg: String,
    private val firstLong: Long,
    private val secondLong: Long,
    private val extra1: String,
    private val extra2: String,
    private val extra3: String,
) {
    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke() {
        try {
            val response = withContext(Dispatchers.IO) {
                RefreshCookieRequest(
                    api, firstArg, secondArg, firstLong, secondLong, extra1, extra2, extra3
                ).invoke()
            }

            // The body is preferred over errorBody, so error responses are parsed too; the text is
            // null when both are absent.
            var parsedContent: String?
            if (NidRepository.type == Type.XML) {
                parsedContent = when {
                    response.body() != null -> response.body()?.string()
                    else -> response.errorBody()?.string()
                }
                data.setContent(parsedContent, response.headers().toMultimap())
                loginResult.setResponseData(data)
            } else {
                parsedContent = when {
                    response.body() != null -> response.body()?.string()
                    else -> response.errorBody()?.string()
                }
                // Parse errors and property access on the parsed value throw here and are handled
                // by the catch below.
                val parsedValue = Gson().fromJson(parsedContent, RefreshCookieDto::class.java)
                loginResult.setLoginResultData(parsedValue.loginInfo)
                loginResult.setLoginResultData(parsedValue.additionalUserInfo)
            }
            // Runs before the ad-info check, because that check reads loginResult.isLoginSuccess.
            loginResult.prcessAfterRefreshCookie(context)

            // The ad-info step runs only when sending is allowed and the refresh logged in
            // successfully; its exceptions also reach the catch.
            if (deviceAdInfoData.isAbleToSendAdid && loginResult.isLoginSuccess) {
                deviceAdInfoData.postProcess()
            }
        } catch (exception: Throwable) {
            // Records the failure into loginResult instead of propagating it, so the caller of
            // invoke returns normally.
            NidRepository.errorHandling(loginResult, exception)
        }
    }
}
