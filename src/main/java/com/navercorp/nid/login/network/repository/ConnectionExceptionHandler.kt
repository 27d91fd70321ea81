/*
 * Turns a failed login coroutine into a status code and a callback. The handler is installed as a
 * coroutine context element under the given key. When a coroutine fails, it stores a
 * ResponseDataStat on the shared ResponseData and then hands the exception to the callback.
 * Callers can therefore read the status from responseData once the callback runs.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.api.model.ResponseData.ResponseDataStat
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

/**
 * The key is passed in instead of using CoroutineExceptionHandler.Key directly, so the context
 * lookup depends on what the caller supplies.
 */
class ConnectionExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val responseData: ResponseData,
    private val callBack: CommonConnectionCallBack
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    // Maps the failure to a response status, then reports it on the main thread.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The when picks the first matching branch. For example, a SocketTimeoutException gives
        // CONNECTION_TIMEOUT, an UnknownHostException gives CONNECTION_FAIL, and any other
        // Throwable falls to EXCEPTION_FAIL.
        responseData.mStat = when (exception) {
            is MalformedURLException -> ResponseDataStat.URL_ERROR
            is SSLPeerUnverifiedException, is SSLProtocolException, is SSLKeyException, is SSLHandshakeException, is SSLException -> {
                ResponseDataStat.NO_PEER_CERTIFICATE
            }
            is SocketTimeoutException -> ResponseDataStat.CONNECTION_TIMEOUT
            is SocketException, is FileNotFoundException, is UnknownHostException -> {
                ResponseDataStat.CONNECTION_FAIL
            }
            else -> ResponseDataStat.EXCEPTION_FAIL
        }
        // A new Main-dispatcher scope is created, so the callback runs on the main thread even
        // though the failed coroutine has already ended.
        CoroutineScope(Dispatchers.Main).launch {
            // Throwables that are not Exceptions, such as Errors, are wrapped so the callback
            // always receives an Exception.
            callBack.onExceptionOccured(exception as? Exception ?: Exception(exception))
        }
    }
}
