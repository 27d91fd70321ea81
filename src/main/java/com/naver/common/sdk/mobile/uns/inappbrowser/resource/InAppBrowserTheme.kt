/*
 * Picks the dark or light palette, by default from the system setting, and provides it around
 * Material-themed content. InAppBrowserTheme.appColors returns the palette set by the nearest
 * provider.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.resource

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

object InAppBrowserTheme {

    val appColors: InAppBrowserColors
        @Composable
        get() = LocalInAppBrowserColors.current
}

@Composable
internal fun InAppBrowserTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colors = if (darkTheme) {
        darkInAppBrowserColors
    } else {
        lightInAppBrowserColors
    }
    // Because the local is static, a change of darkTheme recomposes all of the content, not just
    // the readers.
    CompositionLocalProvider(LocalInAppBrowserColors provides colors) {
        MaterialTheme(content = content)
    }
}
