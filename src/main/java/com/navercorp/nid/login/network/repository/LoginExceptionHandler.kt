/*
 * Maps an uncaught coroutine exception to a LoginResultType and writes it into the shared
 * loginResult. It then hands the exception to the optional callback on the main thread. As a
 * CoroutineExceptionHandler context element, it takes effect in whatever coroutine context it is
 * installed in.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import java.io.FileNotFoundException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoginExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val loginResult: LoginResult,
    private val callBack: NaverLoginConnectionCallBack?,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Any SSLException, including the listed subtypes, maps to NO_PEER_CERTIFICATE.
        // SocketTimeoutException is not a SocketException, so it gets its own CONNECTION_TIMEOUT
        // branch. MalformedURLException joins the socket errors as CONNECTION_FAIL, and anything
        // unlisted gives UNKNOWN_FAIL.
        val loginResultCode = when (exception) {
            is MalformedURLException ->
                LoginResult.LoginResultType.CONNECTION_FAIL

            is SSLPeerUnverifiedException,
            is SSLProtocolException,
            is SSLKeyException,
            is SSLHandshakeException,
            is SSLException,
            ->
                LoginResult.LoginResultType.NO_PEER_CERTIFICATE

            is SocketTimeoutException ->
                LoginResult.LoginResultType.CONNECTION_TIMEOUT

            is SocketException,
            is FileNotFoundException,
            is UnknownHostException,
            ->
                LoginResult.LoginResultType.CONNECTION_FAIL

            else ->
                LoginResult.LoginResultType.UNKNOWN_FAIL
        }

        // Set synchronously on the thread that reported the exception, before the callback is
        // posted.
        loginResult.setLoginResultCode(loginResultCode)

        // A new Main scope is created for each exception, so the callback runs later on the main
        // thread. Throwables that are not an Exception, such as an Error, only set the result
        // code.
        CoroutineScope(Dispatchers.Main).launch {
            when (exception) {
                is Exception -> callBack?.onExceptionOccured(exception)
                else -> {
                    /** no-op */
                }
            }
        }
    }
}
