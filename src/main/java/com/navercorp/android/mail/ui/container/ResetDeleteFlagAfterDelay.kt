package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Suspends, so call it from a coroutine; passes false only after a 100 ms pause.
 */
suspend fun ResetDeleteFlagAfterDelay(state: MutableState<Boolean>) {
    delay(100L)
    MailListBoxByTimeItem.onLoadingChanged(state, false)
}
