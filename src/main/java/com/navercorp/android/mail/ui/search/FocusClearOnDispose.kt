/*
 * Acts as a DisposableEffect cleanup result: on dispose it logs, force-clears focus, and only then
 * runs the caller's callback.
 */
package com.navercorp.android.mail.ui.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusManager
import com.navercorp.android.mail.util.MailLogger

public class FocusClearOnDispose(
    private val focusManager: FocusManager,
    private val onDispose: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        MailLogger.debug("SearchDetailBox", "onDispose called")
        // Forcing the clear drops focus even when a focused node has captured it, so the callback
        // below sees no focused field.
        focusManager.clearFocus(force = true)
        onDispose()
    }
}
