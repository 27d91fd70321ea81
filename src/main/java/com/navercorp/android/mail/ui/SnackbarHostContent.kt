/*
 * Shows snackbars queued on the given host state, drawing each one with the shared
 * SnackbarMessages.snackbar composable.
 */
package com.navercorp.android.mail.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

internal class SnackbarHostContent(private val state: SnackbarHostState) {
    @Composable
    fun snackbarHostContent() {
        SnackbarHost(
            hostState = state,
            snackbar = SnackbarMessages.snackbar
        )
    }
}
