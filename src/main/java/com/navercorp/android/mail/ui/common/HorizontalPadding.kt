/*
 * Pairs start and end insets, both in Dp, as one value.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.ui.unit.Dp

data class HorizontalPadding(
    val start: Dp,
    val end: Dp
)
