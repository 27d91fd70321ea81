package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

// Shows the flash color for 200 ms, then restores the base color.
suspend fun numberItemColorReset(flash: Long, base: Long, id: MutableState<Color>) {
    PasswordInputComponents.setColorState(id, flash)
    // If the coroutine is cancelled during this delay, the flash color stays.
    delay(200L)
    PasswordInputComponents.setColorState(id, base)
}
