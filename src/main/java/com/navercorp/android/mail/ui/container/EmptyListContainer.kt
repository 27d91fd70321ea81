/*
 * Draws twelve placeholder rows down the screen, each with two rounded bars above a divider, for
 * use while a list has no content. Each row has its own infinite transition. Each row's fade
 * starts a little later than the row above, so the pulse sweeps downward in groups of five. Bar
 * and divider colors are read from the custom theme accessor.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

@Composable
fun EmptyListContainerWithSkeleton() {
    // Delay in milliseconds between the fade starts of neighbouring rows within one group.
    val skeletonAnimationInterval = 100

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows per stagger group. The offset index % 5 * 100 gives 0, 100, 200, 300 and 400 ms,
        // then row 5 starts again at 0 and pulses in step with row 0.
        val placeholderInterval = 5
        val skeletonCount = 12

        // Each iteration remembers its own transition, and the row count never changes, so each
        // remembered transition stays with the same row across recompositions.
        repeat(skeletonCount) { index ->
            val infiniteTransition = rememberInfiniteTransition(label = "twinkle")
            // Alpha eases from 1 down to 0.3 over 500 ms, then Reverse brings it back up, so one
            // full pulse takes 1000 ms.
            val placeholderAlpha by infiniteTransition.animateFloat(
                initialValue = 1f,
                targetValue = 0.3f,
                animationSpec =
                    infiniteRepeatable(
                        animation = tween(durationMillis = 500, easing = EaseOut),
                        repeatMode = RepeatMode.Reverse,
                        initialStartOffset = StartOffset(skeletonAnimationInterval * (index % placeholderInterval)),
                    ),
                label = "twinkle",
            )

            // The alpha is set on this row's layer only, so the bars fade while the divider below
            // stays fully opaque. The bars and gap take 18 + 7 + 18 = 43dp, centered in 69dp,
            // which leaves 13dp above and below.
            Column(
                modifier =
                    Modifier
                        .graphicsLayer { alpha = placeholderAlpha }
                        .fillMaxWidth()
                        .height(69.dp)
                        .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier =
                        Modifier
                            .width(121.dp)
                            .height(18.dp)
                            .background(
                                CustomThemeAccessor.colors.skeletonBackground,
                                shape = RoundedCornerShape(8.dp),
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {}

                // The gap between the two bars, part of the 43dp content height.
                Spacer(modifier = Modifier.height(7.dp))
                Box(
                    modifier =
                        Modifier
                            .width(221.dp)
                            .height(18.dp)
                            .background(
                                CustomThemeAccessor.colors.skeletonBackground,
                                shape = RoundedCornerShape(4.dp),
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {}
            }
            // With this 1dp divider each row takes 70dp, so the twelve rows take 840dp in all.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = CustomThemeAccessor.colors.divider,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewEmptyListContainer() {
    // Renders the skeleton on a plain background so its layout can be checked in the editor.
    EmptyListContainerWithSkeleton()
}
