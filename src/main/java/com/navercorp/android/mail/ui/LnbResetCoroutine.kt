package com.navercorp.android.mail.ui

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class LnbResetCoroutine(
    private val activity: MainActivity,
    private val lnbState: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Hidden while the drawer is open; shown again once it closes, in every list mode except 2
        // (as navigationToMailList does).
        activity.model.setShowFAB(!lnbState.value && activity.model.listMode().value != 2)
    }
}
