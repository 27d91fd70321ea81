/*
 * Performs a logout on the IO dispatcher and records the outcome in the given LoginResult. A
 * response is kept as raw text with headers when the companion type is XML; otherwise it is parsed
 * as JSON into LogoutDto's loginInfo. A request error goes to the companion's error handling.
 * After either path, processAfterLogout runs and the Result is returned.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.LogoutDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun logoutHandler(api: NidApi, token: String, clientId: String?, clientSecret: String?, companion: NidRepository.Companion, result: LoginResult, context: Context, clearToken: Boolean, tag: String?): Result<Response<ResponseBody?>> {
        // runCatching turns request exceptions into a failed Result, but an exception thrown
        // inside onSuccess while reading or parsing is not caught and skips processAfterLogout.
        return runCatching { withContext(Dispatchers.IO) { logoutRequest(api, token, clientId, clientSecret) } }
            .onSuccess { body: Response<ResponseBody?> ->
                if (companion.type == Type.XML) {
                    val resultText =
                        if (body.body() != null) body.body()?.string() else body.errorBody()?.string()
                    val responseData = ResponseData()
                    responseData.setContent(resultText, body.headers().toMultimap())
                    result.responseData = responseData
                } else {
                    val gson = Gson()
                    val json = if (body.body() != null) body.body()?.string() else body.errorBody()?.string()
                    result.setLoginResultData(gson.fromJson(json, LogoutDto::class.java).loginInfo)
                }
            }
            .onFailure {
                companion.errorHandling(result, it)
            }
            .also { result.processAfterLogout(context, true, clearToken, tag, null) }
    }
