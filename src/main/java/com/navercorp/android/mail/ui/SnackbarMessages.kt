package com.navercorp.android.mail.ui

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.navercorp.android.mail.ui.theme.NMailCustomTheme

/**
 * The app's look for snackbars: the theme's snackbar background with the theme's contrast text.
 */
internal object SnackbarMessages {
    val snackbar: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(
            snackbarData = data,
            containerColor = NMailCustomTheme.colorScheme.snackbarBackground,
            contentColor = NMailCustomTheme.lightColorScheme.surface,
        )
    }
}
