/*
 * Coroutine body that waits briefly, then sets a Boolean Compose state to true.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedStateSetter(
    private val state: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during this delay, the assignment never runs.
        delay(150)
        state.value = true
    }
}
