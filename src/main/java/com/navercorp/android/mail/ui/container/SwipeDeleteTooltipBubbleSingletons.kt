/*
 * Holds a sample lambda that renders SwipeDeleteTooltipBubble with a default modifier and an empty
 * callback.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val swipeDeleteTooltipBubbleSample: @Composable () -> Unit = {
    SwipeDeleteTooltipBubble(Modifier, {})
}
