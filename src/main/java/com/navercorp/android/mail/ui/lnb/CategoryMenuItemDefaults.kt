package com.navercorp.android.mail.ui.lnb

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * The colours a category row uses unless its caller gives others (the same ones CategoryMenuItem
 * falls back to).
 */
object CategoryMenuItemDefaults {
    @Composable
    fun frontCategoryMenu(): CategoryColors = CategoryColors(
        normalTitleColor = CustomThemeAccessor.colors.textPrimary,
        normalNumberColor = CustomThemeAccessor.colors.accent,
        selectTitleColor = CustomThemeAccessor.colors.accent,
    )
}
