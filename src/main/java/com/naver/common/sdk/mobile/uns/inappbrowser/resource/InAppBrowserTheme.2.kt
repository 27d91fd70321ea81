package com.naver.common.sdk.mobile.uns.inappbrowser.resource

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** Applies the InAppBrowser theme to its descendants. */
@Composable
internal fun InAppBrowserTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Defaults to the system dark setting; descendants read these colors through the composition
    // local, with MaterialTheme left at its defaults.
    val colors = if (darkTheme) {
        getDarkInAppBrowserColors()
    } else {
        getLightInAppBrowserColors()
    }
    CompositionLocalProvider(getLocalInAppBrowserColors() provides colors) {
        MaterialTheme(content = content)
    }
}
