/*
 * Draws a rounded horizontal bar filled with a three-color gradient, then paints a theme-colored
 * box over its end so that only part of the gradient shows. The gradient box fills the whole
 * clipped container. The cover box is drawn after it, so it sits on top, and TopEnd alignment pins
 * it to the end edge. The width parameter is the fraction of the bar the cover hides, not the
 * fraction shown.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

@Composable
fun GradientProgressBar(
    modifier: Modifier = Modifier,
    width: Float
) {
    // Clipping the outer box rounds the corners of both children, the cover included.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.TopEnd
    ) {
        // The gradient runs across the full width with its three colors in order from start to
        // end.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF03C75A),
                            Color(0xFF9C7DFF),
                            Color(0xFFFF7990)
                        )
                    ),
                    shape = RoundedCornerShape(1.dp)
                )
        )

        // Covers the part of the bar beyond the progress, anchored at the end
        Box(
            modifier = Modifier
                .fillMaxWidth(width)
                .fillMaxHeight()
                .background(
                    color = CustomThemeAccessor.colors.surfaceVariant
                )
        )
    }
}

@Preview(backgroundColor = 0xFFFFFF, showBackground = true)
@Composable()
fun PreviewGradientProgressBar() {
    // With width 0.3f on a 500dp bar, the cover spans 150dp at the end, leaving 350dp of gradient
    // visible.
    GradientProgressBar(
        Modifier.height(10.dp).width(500.dp),
        width = 0.3f
    )
}
