package com.navercorp.android.mail.ui.util

import kotlinx.coroutines.flow.SharingStarted

object UiFlowDefaults {
    private const val timeoutMillis = 5000L

    /**
     * Keeps an upstream flow running for 5 s after the last UI collector leaves, so a configuration
     * change does not restart it.
     */
    val whileUiSubscribed: SharingStarted = SharingStarted.WhileSubscribed(timeoutMillis)
}
