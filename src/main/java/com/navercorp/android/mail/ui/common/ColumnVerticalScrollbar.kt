/*
 * Draws a thin rounded scrollbar thumb on top of content driven by a ScrollState. The thumb's size
 * comes from how much of the content fits in the viewport, and its position from the scroll
 * fraction. Its opacity animates up to the theme scrollbar alpha while scrolling and back to zero
 * afterwards. All geometry is recomputed in the draw phase from viewportSize, maxValue and value.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

@Composable
fun Modifier.verticalScrollbar(state: ScrollState): Modifier {
    val color = CustomThemeAccessor.colors.scrollbar
    // Fades in over 150 ms when a scroll starts and fades out over a slower 500 ms once it stops.
    val alpha = animateFloatAsState(
        targetValue = if (state.isScrollInProgress) color.alpha else 0f,
        animationSpec = tween(durationMillis = if (state.isScrollInProgress) 150 else 500),
        label = ""
    )

    return drawWithContent {
        drawContent()

        val viewportHeight = state.viewportSize.toFloat()
        val scrollerBarHeight = 20.dp.toPx()
        val scrollerBarWidth = 4.dp.toPx()

        // Thumb follows the visible fraction of the content, but stays between scrollerBarHeight and the viewport
        val scrollerHeight = (viewportHeight + state.maxValue).let { contentHeight ->
            if (viewportHeight > scrollerBarHeight) {
                (viewportHeight * (viewportHeight / contentHeight).coerceIn(
                    minimumValue = scrollerBarHeight / viewportHeight,
                    maximumValue = 1f
                ))
            } else scrollerBarHeight
        }

        // Travel spans the whole content height: viewport 1000 px and maxValue 3000 give a 250 px
        // thumb and travel 3750, so value 1500 puts y at 1875, inside the visible window
        // 1500–2500.
        val travelingHeight = (viewportHeight + state.maxValue) - scrollerHeight
        val scrollerY = (state.value.toFloat() / state.maxValue) * travelingHeight

        // The x offset keeps the thumb flush with the right edge of the drawn area.
        drawRoundRect(
            color = color.copy(alpha = alpha.value),
            topLeft = Offset(size.width - scrollerBarWidth, scrollerY),
            size = Size(scrollerBarWidth, scrollerHeight)
        )
    }
}
