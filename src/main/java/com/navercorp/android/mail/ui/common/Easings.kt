/*
 * Shared cubic Bézier easing curves for Compose animations that start fast and settle.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.animation.core.CubicBezierEasing

object Easings {
    val easeOut = CubicBezierEasing(0.33F, 1.0F, 0.68F, 1.0F)

    /**
     * Smaller x control points than easeOut, so it nears the end value sooner.
     */
    val easeOutHigh = CubicBezierEasing(0.25F, 1.0F, 0.5F, 1.0F)
}
