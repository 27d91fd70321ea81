/*
 * Shows or hides the soft keyboard from a coroutine launched on the given scope, with short delays
 * around the call. A null controller skips the keyboard call, but any delay and afterWork still
 * run.
 */
package com.navercorp.android.mail.util

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun hideKeyboard(coroutineScope: CoroutineScope, keyboardController: SoftwareKeyboardController?) {
    // Always hides, but only after a fixed 100 ms wait.
    coroutineScope.launch {
        delay(100L)
        keyboardController?.hide()
    }
}

fun hideKeyboard(
    coroutineScope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    isKeyboardVisible: Boolean,
    afterWork: () -> Unit = {},
) {
    coroutineScope.launch {
        // When the keyboard is not visible, afterWork runs at once; when it is visible, afterWork
        // runs 100 ms after hide.
        if (isKeyboardVisible) {
            keyboardController?.hide()
            delay(100L)
        }
        afterWork()
    }
}

fun showKeyboard(coroutineScope: CoroutineScope, keyboardController: SoftwareKeyboardController?, delay: Long = 100L) {
    coroutineScope.launch {
        // A zero or negative delay shows the keyboard without waiting.
        if (delay > 0) {
            delay(delay)
        }
        keyboardController?.show()
    }
}
