/*
 * Coroutine exception handler for the login screen's ViewModel: uncaught exceptions from its
 * launched coroutines are logged to NidNelo under that ViewModel's TAG and are not rethrown.
 */
package com.navercorp.nid.login.ui.viewmodel

import com.navercorp.nid.nelo.NidNelo
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class NidLoginActivityExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NidNelo.error(NidLoginActivityViewModel.TAG, exception)
    }
}
