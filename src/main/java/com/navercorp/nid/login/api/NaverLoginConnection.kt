package com.navercorp.nid.login.api

import android.content.Context
import app.login.broadcast.LoginBroadcaster
import com.google.gson.Gson
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.network.model.LogoutDto
import com.navercorp.nid.login.network.model.TokenLoginDto
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.entrypoint.NidLoginEntryPoint
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * The login server's login and logout calls (by id and password, by a simple-login token, with a
 * token issued, logout). Each carries the login cookies and keeps the ones the answer sets; the
 * answer becomes a LoginResult, kept as the login state when it is a login that saves its result.
 * Blocking: on the calling thread, the result returned; else on a worker, the callback told on the
 * main thread.
 */
object NaverLoginConnection {
    private const val TAG = "NaverLoginConnection"

    private fun call(url: String, form: Map<String, String?>?): ResponseData {
        val data = ResponseData()
        try {
            val client = NidRetrofit.buildHttpClient(
                listOf(NidRequestCookieInterceptor(), NidResponseCookieInterceptor())
            ).newBuilder()
                .readTimeout(LoginDefine.TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                .connectTimeout(LoginDefine.TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                .build()
            val request = Request.Builder().url(url)
            if (form != null) {
                val body = FormBody.Builder()
                form.forEach { (key, value) -> if (value != null) body.add(key, value) }
                request.post(body.build())
            }
            client.newCall(request.build()).execute().use { response ->
                data.mStatusCode = response.code
                data.setContent(response.body?.string(), response.headers.toMultimap())
                data.mCookieList = response.headers("Set-Cookie")
            }
        } catch (e: SocketTimeoutException) {
            data.setResultCode(ResponseData.ResponseDataStat.CONNECTION_TIMEOUT, e.message)
        } catch (e: UnknownHostException) {
            data.setResultCode(ResponseData.ResponseDataStat.CONNECTION_FAIL, e.message)
        } catch (e: SSLException) {
            data.setResultCode(ResponseData.ResponseDataStat.NO_PEER_CERTIFICATE, e.message)
        } catch (e: Exception) {
            NidLog.w(TAG, e)
            data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, e.message)
        }
        return data
    }

    private fun url(path: String, query: Map<String, String?>): String {
        val builder = "${NidRetrofit.NID_BASE_URL}login/api/$path".toHttpUrl().newBuilder()
        query.forEach { (key, value) -> if (!value.isNullOrEmpty()) builder.addQueryParameter(key, value) }
        return builder.build().toString()
    }

    /** A login answer (verdict, user, token pair, next RSA key) read into a LoginResult. */
    private fun loginResultOf(data: ResponseData): LoginResult {
        val result = LoginResult()
        result.setResponseData(data)
        if (data.mStat == ResponseData.ResponseDataStat.SUCCESS && !data.mContent.isNullOrEmpty()) {
            runCatching {
                val dto = Gson().fromJson(data.mContent, GetTokenLoginDto::class.java)
                result.setLoginResultData(dto.loginInfo)
                result.setLoginResultData(dto.additionalUserInfo)
                result.setLoginResultData(dto.oauth)
                result.setLoginResultData(dto.rsaKey)
            }.onFailure {
                NidLog.w(TAG, it)
                result.setLoginResultCode(LoginResult.LoginResultType.XML_PARSING_FAIL)
            }
        }
        return result
    }

    private fun run(
        context: Context,
        loginType: LoginType,
        isBlocking: Boolean,
        callback: NaverLoginConnectionCallBack?,
        request: () -> LoginResult,
    ): LoginResult {
        val tag = loginType.name
        if (isBlocking) {
            callback?.onRequestStart(loginType, tag)
            val result = request()
            result.processAfterLogin(context, true, false, LoginDefine.SVC, loginType)
            callback?.onResult(loginType, tag, result)
            return result
        }
        val pending = LoginResult()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                callback?.onRequestStart(loginType, tag)
                val result = withContext(Dispatchers.IO) {
                    request().also { it.processAfterLogin(context, true, false, LoginDefine.SVC, loginType) }
                }
                callback?.onResult(loginType, tag, result)
            } catch (e: Exception) {
                callback?.onExceptionOccured(e)
            }
        }
        return pending
    }

    /** Login by id and password (no password: the session the cookies hold is renewed for the id). */
    @JvmStatic
    fun requestLogin(
        context: Context,
        password: String?,
        id: String?,
        isBlocking: Boolean,
        entryPoint: NidLoginEntryPoint?,
        callback: NaverLoginConnectionCallBack?,
    ): LoginResult = run(context, LoginType.AUTO, isBlocking, callback) {
        loginResultOf(
            call(
                url("login", mapOf("svc" to LoginDefine.SVC, "entry" to entryPoint?.toPayload())),
                mapOf("id" to id, "pw" to password),
            )
        )
    }

    /** Login by a simple-login token pair. */
    @JvmStatic
    fun requestLoginByToken(
        context: Context,
        id: String?,
        token: String?,
        tokenSecret: String?,
        isBlocking: Boolean,
        entryPoint: NidLoginEntryPoint?,
        callback: NaverLoginConnectionCallBack?,
        reason: LoginRequestReasonForStatistics?,
    ): LoginResult = run(context, LoginType.TOKEN, isBlocking, callback) {
        val data = call(
            url("token_login", mapOf("svc" to LoginDefine.SVC, "statistics" to reason?.value, "entry" to entryPoint?.toPayload())),
            mapOf("id" to id, "token" to token, "token_secret" to tokenSecret),
        )
        val result = loginResultOf(data)
        if (data.mStat == ResponseData.ResponseDataStat.SUCCESS) {
            runCatching { Gson().fromJson(data.mContent, TokenLoginDto::class.java) }
                .getOrNull()?.let { result.setLoginResultData(it.oauth) }
        }
        result
    }

    /** Login by id and password that also issues a simple-login token pair for the id. */
    @JvmStatic
    fun requestGetTokenLogin(
        context: Context,
        id: String?,
        password: String?,
        otp: String?,
        captchaKey: String?,
        isSignUp: Boolean,
        isBlocking: Boolean,
        nvlong: Boolean,
        entryPoint: NidLoginEntryPoint?,
        callback: NaverLoginConnectionCallBack?,
        reason: LoginRequestReasonForStatistics?,
    ): LoginResult = run(context, LoginType.GET_TOKEN, isBlocking, callback) {
        loginResultOf(
            call(
                url(
                    "login",
                    mapOf(
                        "svc" to LoginDefine.SVC,
                        "issue_token" to "true",
                        "nvlong" to if (nvlong) "on" else null,
                        "statistics" to reason?.value,
                        "entry" to entryPoint?.toPayload(),
                    )
                ),
                mapOf("id" to id, "pw" to password, "otp" to otp, "captcha_key" to captchaKey),
            )
        )
    }

    /**
     * Second authentication: when the web pages of a second check end on a login or OAuth page
     * ([finalUrl]), that page is requested with the login cookies the check left (and the entry
     * point), and its answer is the login result of [naverId]; with [byPassAuth] it is handed on as
     * an authentication only, not kept as the login state. The callback hears it on the main thread.
     */
    @JvmStatic
    fun request2ndAuth(
        currentActivity: Context,
        finalUrl: String,
        naverId: String?,
        loginType: LoginType,
        byPassAuth: Boolean,
        loginEntryPoint: NidLoginEntryPoint?,
        callback: NaverLoginConnectionCallBack?,
    ) {
        val tag = naverId ?: loginType.name
        val url = loginEntryPoint?.toPayload()?.let { finalUrl.toHttpUrl().newBuilder().addQueryParameter("entry", it).build().toString() } ?: finalUrl
        CoroutineScope(Dispatchers.Main).launch {
            try {
                callback?.onRequestStart(loginType, tag)
                val result = withContext(Dispatchers.IO) {
                    loginResultOf(call(url, null)).also {
                        it.processAfterLogin(currentActivity, !byPassAuth, false, LoginDefine.SVC, loginType)
                    }
                }
                callback?.onResult(loginType, tag, result)
            } catch (e: Exception) {
                callback?.onExceptionOccured(e)
            }
        }
    }

    /**
     * Logout: the app hears it start and finish; the login cookies and the stored login state go
     * when the server agrees, or always when forced.
     */
    @JvmStatic
    fun requestLogout(
        context: Context?,
        cookie: String?,
        id: String?,
        isBlocking: Boolean,
        forceLogout: Boolean,
        callback: NaverLoginConnectionCallBack?,
        reason: LoginRequestReasonForStatistics?,
    ): LoginResult {
        val tag = "logout"
        val logout: () -> LoginResult = {
            val data = call(url("logout", mapOf("id" to id, "statistics" to reason?.value)), emptyMap())
            val result = LoginResult()
            result.setResponseData(data)
            if (data.mStat == ResponseData.ResponseDataStat.SUCCESS && !data.mContent.isNullOrEmpty()) {
                runCatching { Gson().fromJson(data.mContent, LogoutDto::class.java) }
                    .getOrNull()?.let { result.setLoginResultData(it.loginInfo) }
            }
            result
        }
        val broadcaster = context?.let { LoginBroadcaster(it) }
        broadcaster?.sendLogoutStartBroadcast(NidLoginPreferenceManager.accountInfoEffectiveId)
        val finish: (LoginResult) -> Unit = { result ->
            result.processAfterLogout(context, true, forceLogout, tag, null)
            broadcaster?.sendLogoutFinishBroadcast()
            callback?.onResult(null, tag, result)
        }
        if (isBlocking) {
            callback?.onRequestStart(null, tag)
            return logout().also(finish)
        }
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onRequestStart(null, tag)
            finish(withContext(Dispatchers.IO) { logout() })
        }
        return LoginResult()
    }
}
