/*
 * Exposes the current mail theme values to composables. Each getter reads the nearest provided
 * value of its composition local, or that local's static default when no provider encloses the
 * caller.
 */
package com.navercorp.android.mail.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.navercorp.android.mail.util.WidthSizeClass

object NMailCustomTheme {
    val colorScheme: MailColorScheme
        @Composable @ReadOnlyComposable
        get() = getCustomLocalColorScheme().current

    /**
     * Builds a new light scheme on every read, ignoring any provided scheme and the dark-theme
     * setting.
     */
    val lightColorScheme: MailColorScheme
        @Composable @ReadOnlyComposable
        get() = com.navercorp.android.mail.ui.theme.lightColorScheme()

    val typography: NMailThemeTypography
        @Composable @ReadOnlyComposable
        get() = getLocalTypography().current

    val screenStyle: WidthSizeClass
        @Composable @ReadOnlyComposable
        get() = getLocalScreenStyle().current
}
