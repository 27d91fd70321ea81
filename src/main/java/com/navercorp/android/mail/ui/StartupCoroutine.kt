package com.navercorp.android.mail.ui

import kotlinx.coroutines.CoroutineScope

internal class StartupCoroutine(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * The passed scope is unused; initialization runs in the caller's coroutine, then the app's
     * latest notice is checked.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        activity.settingsViewModel.initialize()
        checkUnsNotice(activity) {}
    }
}
