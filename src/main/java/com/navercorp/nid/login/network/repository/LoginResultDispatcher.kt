/*
 * Turns an already received login response into LoginResult data and reports it. Depending on
 * NidRepository.type, it stores the raw body as XML ResponseData or parses the JSON into
 * GetTokenLoginDto, then runs processAfterLogin and notifies the optional callback. Unlike
 * LoginResponseProcessor, it makes no network call, switches no dispatcher and catches nothing, so
 * exceptions from reading or parsing reach whoever calls dispatch.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 로그인 응답 파싱 및 콜백 전달
 */
internal class LoginResultDispatcher(
        private val response: Response<ResponseBody>,
        private val result: LoginResult,
        private val context: Context,
        private val text: String,
        private val loginType: LoginType,
        private val callback: NaverLoginConnectionCallBack?,
) {
        /**
         * Runs synchronously on the calling thread, and that includes the body read done by
         * string().
         */
        fun dispatch() {
                if (NidRepository.type == Type.XML) {
                        // A non-null body() means the response succeeded; otherwise the error body
                        // is used, and the value is null when neither exists.
                        val body =
                                (if (response.body() != null) response.body()
                                else response.errorBody())?.string()
                        val responseData = ResponseData()
                        responseData.setContent(body, response.headers().toMultimap())
                        result.setResponseData(responseData)
                } else {
                        val gson = Gson()
                        val body =
                                (if (response.body() != null) response.body()
                                else response.errorBody())?.string()
                        // For example, a body with no oauth field leaves getTokenLoginDto.oauth
                        // null, so the oauth setter below is skipped.
                        val getTokenLoginDto = gson.fromJson(body, GetTokenLoginDto::class.java)

                        result.setLoginResultData(getTokenLoginDto.loginInfo)
                        result.setLoginResultData(getTokenLoginDto.additionalUserInfo)
                        getTokenLoginDto.oauth?.run { result.setLoginResultData(this) }
                        getTokenLoginDto.rsaKey?.run { result.setLoginResultData(this) }
                }
                result.processAfterLogin(
                        context,
                        true,
                        NidRepository.isLoginSendBroadcast,
                        text,
                        loginType
                )
                // Fires only after processAfterLogin, so the callback receives the populated
                // result. It is skipped when callback is null.
                callback?.onResult(loginType, text, result)
        }
}
