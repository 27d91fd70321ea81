package com.navercorp.android.mail.ui.settings.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * barHeight sets the title bar's row height in SettingsGNBTitle.
 */
object SettingsGNBTitleSizes {
    val barHeight: Dp = 56.dp
    val borderWidth: Dp = 1.dp

    // Height of the title row and of the divider under it, as the settings pages lay them out.
    val titleHeight: Dp = barHeight
    val dividerHeight: Dp = 1.dp
}
