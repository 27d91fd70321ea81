/*
 * Holds the in-app browser's whole palette as one value, which is passed down through a
 * composition local. The palettes are built by position, so reordering these properties silently
 * swaps their colors.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.resource

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class InAppBrowserColors(
    val topBarBorderColor: Color,
    val subBackgroundColor: Color,
    val surfaceMain: Color,
    val elementStroke2: Color,
    val textTitle: Color,
    val backgroundColor: Color,
    var neutralBackgroundDefault: Color,
    var neutralForegroundDefault: Color,
    var neutralForegroundSubtitle2: Color,
    var neutralStrokeDefault: Color,
    var primaryForegroundDecorative: Color,
    var primaryBackgroundDefault: Color
)
