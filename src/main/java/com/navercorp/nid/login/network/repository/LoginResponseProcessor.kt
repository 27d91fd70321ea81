/*
 * Runs one login from start to finish: it sends the credentials through NidApi.login on the IO
 * dispatcher and reads the raw body. It then fills the shared LoginResult, as XML ResponseData or
 * from JSON parsed into GetTokenLoginDto depending on NidRepository.type, and calls
 * processAfterLogin. Any throwable from the request, the read or the parsing goes to
 * NidRepository.errorHandling, so process does not throw to its caller.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 로그인 API 호출(IO) 후 응답을 파싱하여 로그인 후처리를 수행한다. 실패 시 errorHandling 으로 넘긴다.
 */
internal class LoginResponseProcessor(
        private val result: LoginResult,
        private val context: Context,
        private val text: String,
        private val loginType: LoginType,
        private val api: NidApi,
        private val id: String,
        private val pw: String,
        private val key: String,
        private val entryPoint: NidLoginEntryPoint,
) {
        suspend fun process() {
                try {
                        // Only the network call moves to the IO pool; parsing and post-processing
                        // run on the caller's dispatcher after withContext returns.
                        val lg = withContext(Dispatchers.IO) {
                                api.login(id, pw, key, entryPoint.value())
                        }
                        if (NidRepository.type == Type.XML) {
                                // Retrofit leaves body() null for an unsuccessful response, so the
                                // error body is read instead, and the value is null when neither
                                // exists. string() consumes the stream, so the body is read only
                                // once.
                                val body = (if (lg.body() != null)
                                        lg.body()
                                else
                                        lg.errorBody())?.string()
                                val responseData = ResponseData()
                                responseData.setContent(body, lg.headers().toMultimap())
                                result.setResponseData(responseData)
                        } else {
                                val gson = Gson()
                                val body = (if (lg.body() != null)
                                        lg.body()
                                else
                                        lg.errorBody())?.string()
                                val getTokenLoginDto =
                                        gson.fromJson(body, GetTokenLoginDto::class.java)

                                result.setLoginResultData(getTokenLoginDto.loginInfo)
                                result.setLoginResultData(getTokenLoginDto.additionalUserInfo)
                                // oauth and rsaKey are applied only when present, while loginInfo
                                // and additionalUserInfo are passed even when they are null.
                                getTokenLoginDto.oauth?.run { result.setLoginResultData(this) }
                                getTokenLoginDto.rsaKey?.run { result.setLoginResultData(this) }
                        }
                        // Runs only after one branch has filled the result; an exception in any
                        // earlier step skips it.
                        result.processAfterLogin(
                                context,
                                true,
                                NidRepository.isLoginSendBroadcast,
                                text,
                                loginType
                        )
                } catch (t: Throwable) {
                        NidRepository.errorHandling(result, t)
                }
        }
}
