package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Spacer item used in the mail list grouped by sender.
object MailListBoxSingletons {
    /**
     * Held in an object so every use receives the same lambda instance.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        with(SpacerItemContent) { Content() }
    }
}
