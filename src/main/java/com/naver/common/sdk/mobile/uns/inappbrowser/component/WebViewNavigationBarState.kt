/*
 * Holds the back and forward buttons' enabled flags as Compose state, so composables reading them
 * recompose when setEnabled changes them.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.component

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class WebViewNavigationBarState() {
    var backEnabled: Boolean by mutableStateOf(false)
    var nextEnabled: Boolean by mutableStateOf(false)

    fun setEnabled(back: Boolean, next: Boolean) {
        backEnabled = back
        nextEnabled = next
    }
}
