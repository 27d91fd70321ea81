/*
 * Defines the light and dark palettes and the composition local that carries one of them. The
 * local falls back to the light palette when no provider is present above the reader.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.resource

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val LocalInAppBrowserColors = staticCompositionLocalOf<InAppBrowserColors> {
    lightInAppBrowserColors
}

/**
 * The arguments fill the InAppBrowserColors properties by position, in the order they are
 * declared.
 */
val lightInAppBrowserColors = InAppBrowserColors(
    Color(0x337D7F85), Color(0xFFFAFAFA), Color(0xFFFFFFFF), Color(0x407D7F85), Color(0xFF1E1E23),
    Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0xFF000000), Color(0xFF737373), Color(0x15000000),
    Color(0xFF03C75A), Color(0xFF03A94D)
)


val darkInAppBrowserColors = InAppBrowserColors(
    Color(0x33857D7D), Color(0xFF2A2A2E), Color(0xFF202023), Color(0x407D7F85), Color(0xFFF0F0F2),
    Color(0xFF202023), Color(0xFF1F1F1F), Color(0xFFFFFFFF), Color(0xFFCDCDCD), Color(0x15FFFFFF),
    Color(0xFF03C75A), Color(0xFF05AC4F)
)
