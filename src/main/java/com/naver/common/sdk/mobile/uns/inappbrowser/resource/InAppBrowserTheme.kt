package com.naver.common.sdk.mobile.uns.inappbrowser.resource

import androidx.compose.runtime.Composable

object InAppBrowserTheme {

    /**
     * Reads the nearest provided palette, or the light one by default.
     */
    val appColors: InAppBrowserColors
        @Composable
        get() = LocalInAppBrowserColors.current
}
