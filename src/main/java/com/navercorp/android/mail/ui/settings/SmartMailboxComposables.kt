package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.Composable

/** Composable content of the smart mailbox settings, created once and shared. */
object SmartMailboxComposables {
    /**
     * Always renders the field with the smart mailbox switched on.
     */
    @JvmField
    var lambda1: @Composable () -> Unit = {
        SmartMailboxFieldComposable.Content()
    }

    fun getLambda1(): @Composable () -> Unit = lambda1
}
