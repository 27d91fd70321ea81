/*
 * Draws the pull-to-refresh indicator as a circular badge that plays a Lottie animation.
 * NMailPullRefreshIndicator reads the shared PullRefreshState to move and scale the badge, to
 * decide whether it casts a shadow and to tint its background. It then crossfades on the
 * refreshing flag into NMailIndicator. NMailIndicator loads the animation from a raw resource and
 * fades it in with pull progress until refreshing starts.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefreshIndicatorTransform
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * Shadow cutoff on state.progress: at 0.4 the badge stays flat, and at 0.6 it gets its shadow.
 */
private const val PullThreshold = 0.5f

private val IndicatorElevation = 6.dp

private val IndicatorShape = CircleShape

@Composable
private fun NMailIndicator(
    refreshing: Boolean,
    modifier: Modifier = Modifier,
    state: PullRefreshState,
    lottieSpec: LottieSpec
) {
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(lottieSpec.value)
    )

    // derivedStateOf recomputes only when progress changes, and keying on state rebuilds it for a
    // new state object; progress 0.3 gives alpha 0.3, while 1.4 gives 1.
    val indicatorAlpha by remember(state) { derivedStateOf { clampedProgress(state) } }
    val progressIndicatorModifier = modifier
        .size(36.dp)
        .padding(bottom = 4.dp)
        .then(
            if (refreshing) {
                // While refreshing, the alpha modifier is dropped so the animation stays fully
                // opaque whatever the progress.
                Modifier
            } else {
                Modifier.alpha(indicatorAlpha)
            }
        )
    // The animation runs only while the list is pulled or refreshing, and stays frozen at rest.
    val isVisible = state.progress > 0f || refreshing

// Lottie로 프로그래스바 처리
    LottieAnimation(
        composition = composition,
        modifier = progressIndicatorModifier,
        isPlaying = isVisible,
        iterations = LottieConstants.IterateForever
    )
}

@Composable
fun NMailPullRefreshIndicator(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    state: PullRefreshState,
    lottieSpec: LottieSpec = LottieSpec.Default,
    backgroundColor: Color = CustomThemeAccessor.colors.surface,
    scale: Boolean = false,
) {
    // Keyed on both inputs so a changed refreshing flag or a new state object rebuilds the derived
    // value.
    val showElevation by remember(refreshing, state) {
        derivedStateOf { shouldShowIndicator(refreshing, state) }
    }

    // When an elevation overlay is provided, the background is tinted as for 6.dp elevation;
    // otherwise backgroundColor is used as given.
    val bgColor = LocalElevationOverlay
        .current
        ?.apply(backgroundColor, IndicatorElevation)
        ?: backgroundColor

    Box(
        modifier = modifier
            .size(48.dp)
            .pullRefreshIndicatorTransform(state, scale)
            .shadow(
                elevation = if (showElevation) IndicatorElevation else 0.dp,
                shape = IndicatorShape,
                clip = true
            )
            .background(
                color = bgColor,
                shape = IndicatorShape
            )
    ) {
        // The 100 ms crossfade swaps between the pull-driven indicator and the refreshing one.
        Crossfade(
            targetState = refreshing,
            animationSpec = tween(durationMillis = 100),
            label = "Crossfade"
        ) { isRefreshing ->
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                NMailIndicator(
                    refreshing = isRefreshing,
                    state = state,
                    lottieSpec = lottieSpec
                )
            }
        }
    }
}

/**
 * Values of 1 or more become 1; smaller values pass through unchanged.
 */
private fun clampedProgress(state: PullRefreshState): Float =
    if (state.progress >= 1f) 1f else state.progress

/**
 * Shadow shows while refreshing, or once progress is strictly above PullThreshold.
 */
private fun shouldShowIndicator(refreshing: Boolean, state: PullRefreshState): Boolean =
    refreshing || state.progress > PullThreshold
