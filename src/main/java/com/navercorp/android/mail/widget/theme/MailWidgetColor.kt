/*
 * Holds the color slots one widget palette supplies; MailWidgetTheme builds one per ThemeMode and
 * code reads it through MailWidgetTheme.color.
 */
package com.navercorp.android.mail.widget.theme

import androidx.glance.unit.ColorProvider

data class MailWidgetColor(
    val bg1: ColorProvider,
    val textBody1: ColorProvider,
    val textBody2: ColorProvider,
    val textBody3: ColorProvider,
    val textTitle: ColorProvider,
    val textSub2: ColorProvider,
    val textPoint1: ColorProvider,
    val divider1: ColorProvider,
    val divider3: ColorProvider,
    val iconColor06: ColorProvider,
    val iconColor12: ColorProvider,
)
