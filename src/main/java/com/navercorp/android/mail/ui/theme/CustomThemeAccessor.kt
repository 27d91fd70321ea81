package com.navercorp.android.mail.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * The colours and text styles that NMailTheme provides, read the way NMailCustomTheme reads them.
 */
object CustomThemeAccessor {
    val colors: MailColorScheme
        @Composable @ReadOnlyComposable
        get() = getCustomLocalColorScheme().current

    val colorScheme: MailColorScheme
        @Composable @ReadOnlyComposable
        get() = getCustomLocalColorScheme().current

    val typography: NMailThemeTypography
        @Composable @ReadOnlyComposable
        get() = getLocalTypography().current
}
