/*
 * Drives a caller-owned Animatable through a short pulse and suspends until both phases end, about
 * 300 ms in total.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import com.navercorp.android.mail.ui.common.Easings

// The value increases for 0.1 seconds, then decreases back to zero over 0.2 seconds.
suspend fun numberItemFlashAnimation(id: Animatable<Float, AnimationVector1D>) {
    // animateTo suspends until the target is reached, so the fall starts only after the rise. The
    // rise starts from the current value.
    id.animateTo(
        targetValue = 0.04f,
        animationSpec = tween(
            durationMillis = 100,
            delayMillis = 0,
            easing = Easings.easeOut,
        ),
    )
    // Ending at 0f leaves the value at rest for the next pulse.
    id.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 200,
            delayMillis = 0,
            easing = Easings.easeOut,
        ),
    )
}
