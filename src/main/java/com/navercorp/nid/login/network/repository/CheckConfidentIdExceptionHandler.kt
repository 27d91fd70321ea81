/*
 * Forwards exceptions that reach this coroutine context to an optional check-confident-ID callback
 * on the main thread.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.callback.NidCheckConfidentIdCallback
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckConfidentIdExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val callback: NidCheckConfidentIdCallback?,
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        // handleException may run on whatever thread failed, so a new Main-dispatcher coroutine
        // delivers the callback. With a null callback, the exception is silently dropped.
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onExceptionOccurred(exception)
        }
    }
}
