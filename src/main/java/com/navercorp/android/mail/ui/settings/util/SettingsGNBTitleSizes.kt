package com.navercorp.android.mail.ui.settings.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * barHeight sets the title bar's row height in SettingsGNBTitle.
 */
object SettingsGNBTitleSizes {
    val barHeight: Dp = 56.dp
    val borderWidth: Dp = 1.dp
}
