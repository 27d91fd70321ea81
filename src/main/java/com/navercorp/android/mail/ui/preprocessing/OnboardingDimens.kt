/*
 * Holds fixed dp sizes and one integer count. Each public getter returns its private value
 * unchanged, so every read gives the same result.
 */
package com.navercorp.android.mail.ui.preprocessing

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object OnboardingDimens {
    private val dp188 = 188.dp
    val size188: Dp get() = dp188

    private val intCount = 4
    val count: Int get() = intCount

    private val dp200 = 200.dp
    val size200: Dp get() = dp200

    private val dp395 = 395.dp
    val size395: Dp get() = dp395

    private val dp50 = 50.dp
    val size50: Dp get() = dp50
}
