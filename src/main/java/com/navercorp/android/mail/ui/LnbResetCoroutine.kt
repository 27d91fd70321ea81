package com.navercorp.android.mail.ui

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class LnbResetCoroutine(
    private val activity: MainActivity,
    private val lnbState: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Only hides the FAB; a false state leaves its visibility untouched.
        if (lnbState.value) {
            activity.model.setShowFAB(false)
        }
    }
}
