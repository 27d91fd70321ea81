/*
 * Holds the sizes and theme colors for the font size slider. The thumb, the active track and the
 * active ticks use the accent color, and the inactive parts use surfaceVariant.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

internal object FontSizeSliderDefaults {
    val thumbSize = 24.dp
    val trackHeight = 2.dp
    val tickSpacing = 8.dp

    /**
     * This getter is composable and reads CustomThemeAccessor on every access, so the colors
     * follow the current theme instead of being fixed once.
     */
    val colors: SliderColors
        @Composable
        get() {
            val themeColors = CustomThemeAccessor.colors
            return SliderDefaults.colors(
                thumbColor = themeColors.accent,
                activeTrackColor = themeColors.accent,
                activeTickColor = themeColors.accent,
                inactiveTrackColor = themeColors.surfaceVariant,
                inactiveTickColor = themeColors.surfaceVariant,
            )
        }
}
