package com.naver.common.sdk.mobile.uns.inappbrowser.component

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The style of the in-app browser's top bar; toModifier gives the bar its height.
 */
enum class NavigationStyle(private val height: Dp) {
    Basic(56.dp);

    fun toModifier(): Modifier = Modifier.height(height)
}
