/*
 * Wraps AnimatedVisibility in a fixed accordion transition. On show, the content expands
 * vertically and fades in; both take 150 ms after a 150 ms delay. On hide, it shrinks over 250 ms
 * and fades out in 100 ms, with no delay. Every transition uses Easings.easeOut.
 */
package com.navercorp.android.mail.ui.util

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.navercorp.android.mail.ui.common.Easings

@Composable
fun AccordionInteraction(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable AnimatedVisibilityScope.() -> Unit = {}
) {
    // Showing takes 300 ms in all (150 delay plus 150 run). On hide, the fade ends at 100 ms while
    // the shrink runs to 250 ms, so the space collapses after the content is already invisible.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = expandVertically(
            animationSpec = tween(
                durationMillis = 150,
                delayMillis = 150,
                easing = Easings.easeOut
            )
        ) + fadeIn(
            animationSpec = tween(
                durationMillis = 150,
                delayMillis = 150,
                easing = Easings.easeOut
            )
        ),
        exit = shrinkVertically(
            animationSpec = tween(
                durationMillis = 250,
                delayMillis = 0,
                easing = Easings.easeOut
            )
        ) + fadeOut(
            animationSpec = tween(
                durationMillis = 100,
                delayMillis = 0,
                easing = Easings.easeOut
            )
        ),
        content = content
    )
}
