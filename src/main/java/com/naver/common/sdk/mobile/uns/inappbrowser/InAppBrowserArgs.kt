/*
 * Bundles the values the activity reads from its intent extras before passing them to the browser
 * UI.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser

import androidx.compose.runtime.Immutable
import com.naver.common.sdk.mobile.uns.inappbrowser.component.UiText

@Immutable
internal data class InAppBrowserArgs(
    val url: String,
    val textModel: UiText,
    val type: BrowserMode,
    val userAgent: String,
)
