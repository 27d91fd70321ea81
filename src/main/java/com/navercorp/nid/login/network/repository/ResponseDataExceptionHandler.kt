/*
 * Maps an uncaught coroutine exception to a ResponseDataStat and stores it in the shared
 * responseData's mStat. It then passes the exception to the optional CommonConnectionCallBack on
 * the main thread. As a CoroutineExceptionHandler context element, it acts for the coroutine
 * context it is installed in.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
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

internal class ResponseDataExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val responseData: ResponseData,
    private val callBack: CommonConnectionCallBack?,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Any SSLException subtype yields NO_PEER_CERTIFICATE. MalformedURLException gets
        // URL_ERROR rather than a connection failure, and unlisted throwables give EXCEPTION_FAIL.
        val stat = when (exception) {
            is MalformedURLException ->
                ResponseData.ResponseDataStat.URL_ERROR

            is SSLPeerUnverifiedException,
            is SSLProtocolException,
            is SSLKeyException,
            is SSLHandshakeException,
            is SSLException,
            ->
                ResponseData.ResponseDataStat.NO_PEER_CERTIFICATE

            is SocketTimeoutException ->
                ResponseData.ResponseDataStat.CONNECTION_TIMEOUT

            is SocketException,
            is FileNotFoundException,
            is UnknownHostException,
            ->
                ResponseData.ResponseDataStat.CONNECTION_FAIL

            else ->
                ResponseData.ResponseDataStat.EXCEPTION_FAIL
        }

        // Written before the main-thread launch below, so when the callback runs, mStat already
        // holds the mapped value.
        responseData.mStat = stat

        // A throwable that is not an Exception, such as an Error, only updates mStat; the callback
        // is skipped for it.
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
