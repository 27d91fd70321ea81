package com.navercorp.android.mail.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import com.navercorp.android.mail.data.model.FontSize

/**
 * The font size the user chose. A static local: providing a new value recomposes everything under
 * the provider. Reads with no provider get NORMAL.
 */
val LocalFontSize = staticCompositionLocalOf { FontSize.NORMAL }
