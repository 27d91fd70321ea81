/*
 * A suspending callback that first hides the soft keyboard through the captured scope and
 * controller, then requests focus on the stored requester.
 */
package com.navercorp.android.mail.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.navercorp.android.mail.util.hideKeyboard
import kotlinx.coroutines.CoroutineScope

internal class FocusRequestCoroutine(
    private val scope: CoroutineScope,
    private val controller: SoftwareKeyboardController,
    private val focusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    /**
     * The coroutineScope argument is unused; hideKeyboard receives the scope captured at
     * construction.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        hideKeyboard(scope, controller)
        focusRequester.requestFocus()
    }
}
