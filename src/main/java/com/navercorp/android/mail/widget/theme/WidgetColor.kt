package com.navercorp.android.mail.widget.theme

import androidx.compose.ui.graphics.Color

/**
 * Every color slot is required; a new theme must set all of them.
 */
data class WidgetColor(
    val bg1: Color,
    val textBody1: Color,
    val textBody2: Color,
    val textBody3: Color,
    val textTitle: Color,
    val textSub2: Color,
    val textPoint1: Color,
    val divider1: Color,
    val divider3: Color,
    val iconColor06: Color,
    val iconColor12: Color,
)
