package com.navercorp.android.mail.ui.preprocessing

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Marks the state as ready 300 ms after the playback state changed.
internal suspend fun setReadyAfterDelay(state: MutableState<Boolean>) {
    // Cancellation during the delay leaves the state unchanged, so it never becomes ready.
    delay(300L)
    setReadyState(state, true)
}

private fun setReadyState(state: MutableState<Boolean>, ready: Boolean) {
    state.value = ready
}
