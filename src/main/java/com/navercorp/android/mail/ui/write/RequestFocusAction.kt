/*
 * Wraps a FocusRequester as a suspend function of a scope; invoking it requests focus and ignores
 * the scope.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class RequestFocusAction(
    private val requester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        requester.requestFocus()
    }
}
