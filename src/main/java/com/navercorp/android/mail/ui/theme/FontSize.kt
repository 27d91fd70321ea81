/*
 * A composition local for the chosen font size; reading it with no provider above gives
 * FontSize.NORMAL.
 */
package com.navercorp.android.mail.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.navercorp.android.mail.data.model.FontSize

val LocalFontSize: ProvidableCompositionLocal<FontSize> = staticCompositionLocalOf { FontSize.NORMAL }
