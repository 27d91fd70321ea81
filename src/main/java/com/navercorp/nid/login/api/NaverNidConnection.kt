/*
 * Sends GET requests to the login server for a one-time login number, a check of which ids are
 * confident, and a cookie refresh. Each goes through get, which sends the stored login cookies and
 * keeps those the answer sets, and which turns network failures into status codes. The refresh
 * also reads its answer into the login state before the raw data goes to the callback. Callbacks
 * hear onRequestStart before the request and onResult with the ResponseData after it.
 */
package com.navercorp.nid.login.api

import android.content.Context
import com.google.gson.Gson
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.RefreshCookieDto
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * The login server's calls that stand outside the Retrofit repository: the cookie refresh and the
 * one-time login number. Both carry the login cookies and keep the cookies the answer sets.
 */
class NaverNidConnection {

    /** A new one-time login number of the given length for the logged-in account (blocking). */
    fun requestOtnNumber(
        context: Context,
        length: Int,
        isBlocking: Boolean,
        callback: CommonConnectionCallBack?,
    ): ResponseData {
        callback?.onRequestStart()
        // The request runs on the calling thread whatever isBlocking holds, and the callback hears
        // the result before it is returned.
        val data = get(context, "${NidRetrofit.NID_BASE_URL}login/api/otn?length=$length", LoginDefine.TIMEOUT)
        callback?.onResult(data)
        return data
    }

    /**
     * Asks which of the given accounts have a confident id; the callback takes the answer
     * (blocking: on the calling thread, else on a worker, told on the main thread).
     */
    fun requestCheckConfidentId(
        context: Context,
        isBlocking: Boolean,
        idList: List<String>?,
        isSharedNaverLogin: Boolean,
        callback: CommonConnectionCallBack?,
    ) {
        val ids = idList.orEmpty().joinToString(",")
        // The ids are joined by commas and URL-encoded as one value, e.g. [a, b] gives ids=a%2Cb;
        // a null or empty list sends ids= with nothing after it.
        val url = "${NidRetrofit.NID_BASE_URL}login/api/check_confident_id?ids=${java.net.URLEncoder.encode(ids, "UTF-8")}&shared=$isSharedNaverLogin"
        // Told on the calling thread in both modes, before any network work.
        callback?.onRequestStart()
        if (isBlocking) {
            callback?.onResult(get(context, url, LoginDefine.TIMEOUT))
            return
        }
        // The request runs on the IO dispatcher and onResult is told back on the main thread,
        // while this method returns at once.
        CoroutineScope(Dispatchers.Main).launch {
            val data = withContext(Dispatchers.IO) { get(context, url, LoginDefine.TIMEOUT) }
            callback?.onResult(data)
        }
    }

    companion object {
        private const val TAG = "NaverNidConnection"

        private fun get(context: Context, url: String, timeoutMs: Int): ResponseData {
            val data = ResponseData()
            try {
                // A client is built for each request, so the cookie interceptors and the given
                // timeout apply to this call alone.
                val client = NidRetrofit.buildHttpClient(
                    listOf(NidRequestCookieInterceptor(), NidResponseCookieInterceptor())
                ).newBuilder()
                    .readTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
                    .connectTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
                    .build()
                // use closes the response once the body has been read to a string inside the
                // block.
                client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                    data.mStatusCode = response.code
                    data.setContent(response.body?.string(), response.headers.toMultimap())
                    data.mCookieList = response.headers("Set-Cookie")
                }
            } catch (e: SocketTimeoutException) {
                // Each failure maps to its own status carrying the exception's message; these
                // specific catches must stay ahead of the general Exception one.
                data.setResultCode(ResponseData.ResponseDataStat.CONNECTION_TIMEOUT, e.message)
            } catch (e: UnknownHostException) {
                data.setResultCode(ResponseData.ResponseDataStat.CONNECTION_FAIL, e.message)
            } catch (e: SSLException) {
                data.setResultCode(ResponseData.ResponseDataStat.NO_PEER_CERTIFICATE, e.message)
            } catch (e: Exception) {
                NidLog.w(TAG, e)
                data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, e.message)
            }
            // Failures reach the caller as the returned data's status, not as exceptions.
            return data
        }

        /** Reads a refresh answer into the login state and hands it on. */
        private fun refresh(context: Context, timeoutMs: Int): ResponseData {
            val data = get(context, "${NidRetrofit.NID_BASE_URL}login/api/refresh_cookie", timeoutMs)
            // The login state is touched only for a successful, non-empty answer; otherwise the
            // data passes on unchanged.
            if (data.mStat == ResponseData.ResponseDataStat.SUCCESS && !data.mContent.isNullOrEmpty()) {
                // A JSON parse failure is only logged, and the response still goes back to the
                // caller.
                runCatching {
                    val dto = Gson().fromJson(data.mContent, RefreshCookieDto::class.java)
                    // This LoginResult only carries the parsed login and user info into
                    // prcessAfterRefreshCookie; it is not returned.
                    LoginResult().apply {
                        setResponseData(data)
                        setLoginResultData(dto.loginInfo)
                        setLoginResultData(dto.additionalUserInfo)
                        prcessAfterRefreshCookie(context)
                    }
                }.onFailure { NidLog.w(TAG, it) }
            }
            return data
        }

        /**
         * Refreshes the login cookies. Blocking: on the calling thread; else on a worker, with the
         * callback told on the main thread.
         */
        @JvmStatic
        @JvmOverloads
        fun refreshCookie(
            context: Context,
            url: String?,
            isBlocking: Boolean,
            tag: String?,
            callback: CommonConnectionCallBack?,
            timeoutMs: Int = LoginDefine.TIMEOUT,
        ) {
            NidLog.d(TAG, "refreshCookie() | tag : $tag, blocking : $isBlocking")
            callback?.onRequestStart()
            // In blocking mode the refresh and the callback both run on the calling thread.
            if (isBlocking) {
                callback?.onResult(refresh(context, timeoutMs))
                return
            }
            CoroutineScope(Dispatchers.Main).launch {
                val data = withContext(Dispatchers.IO) { refresh(context, timeoutMs) }
                callback?.onResult(data)
            }
        }
    }
}
