/*
 * Force-clears the current focus, even where a component holds it captured, then asks the given
 * requester to take focus again.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

fun FocusResetCoroutine(
    focusManager: FocusManager,
    focusRequester: FocusRequester,
) {
    focusManager.clearFocus(
        force = true,
    )
    focusRequester.requestFocus()
}
