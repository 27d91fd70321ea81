package com.navercorp.android.mail.ui.write

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    // Reports the current fold state, then flips it
    fun onToggle() {
        // The logger sees the value from before the flip, that is, the state this tap leaves.
        ClickLogger.setToggle(state.isFoldOpen)
        state.isFoldOpen = !state.isFoldOpen
    }

    override fun invoke() {
        onToggle()
    }
}
