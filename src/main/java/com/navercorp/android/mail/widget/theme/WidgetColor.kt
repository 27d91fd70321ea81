/*
 * Holds the eleven colours the mail widgets draw with, and lets Java code build them and Glance
 * colour providers from raw packed Long values. The secondary constructor and the two top-level
 * functions each turn a Long into a Color with toULong. toULong keeps all 64 bits, so a negative
 * Long such as -1L becomes 0xFFFFFFFFFFFFFFFF rather than failing.
 */
package com.navercorp.android.mail.widget.theme

import androidx.compose.ui.graphics.Color
import androidx.glance.color.DayNightColorProvider
import androidx.glance.unit.ColorProvider

/**
 * The JvmName annotations give Java fixed getter names, because getters returning an inline class
 * get mangled JVM names. The trailing marker parameter takes null and only keeps this
 * constructor's JVM signature apart from the primary one, whose Color parameters also compile to
 * long.
 */
data class WidgetColor(
    @get:JvmName("getBg1Color") val bg1: Color,
    @get:JvmName("getTextBody1Color") val textBody1: Color,
    @get:JvmName("getTextBody2Color") val textBody2: Color,
    @get:JvmName("getTextBody3Color") val textBody3: Color,
    @get:JvmName("getTextTitleColor") val textTitle: Color,
    @get:JvmName("getTextSub2Color") val textSub2: Color,
    @get:JvmName("getTextPoint1Color") val textPoint1: Color,
    @get:JvmName("getDivider1Color") val divider1: Color,
    @get:JvmName("getDivider3Color") val divider3: Color,
    @get:JvmName("getIconColor06Color") val iconColor06: Color,
    @get:JvmName("getIconColor12Color") val iconColor12: Color,
) {
    /** For WidgetColors.java: Color is an inline class, so Java passes its packed Long values. */
    constructor(
        bg1: Long, textBody1: Long, textBody2: Long, textBody3: Long, textTitle: Long, textSub2: Long,
        textPoint1: Long, divider1: Long, divider3: Long, iconColor06: Long, iconColor12: Long, marker: Void?,
    ) : this(
        Color(bg1.toULong()), Color(textBody1.toULong()), Color(textBody2.toULong()), Color(textBody3.toULong()),
        Color(textTitle.toULong()), Color(textSub2.toULong()), Color(textPoint1.toULong()), Color(divider1.toULong()),
        Color(divider3.toULong()), Color(iconColor06.toULong()), Color(iconColor12.toULong()),
    )
}

/** Java forms of Glance's colour providers, whose Kotlin names take Color (an inline class). */
fun dayNightColorProvider(day: Long, night: Long): ColorProvider =
    DayNightColorProvider(Color(day.toULong()), Color(night.toULong()))

/**
 * Gives one colour for both day and night, unlike dayNightColorProvider.
 */
fun colorProvider(color: Long): ColorProvider = ColorProvider(Color(color.toULong()))
