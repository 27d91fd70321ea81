/*
 * Draws the same placeholder SettingsItemCommon as TitleDividerPreview, but alone inside a Box on
 * the theme background, with no divider.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object TitlePreview {

    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background)
        ) {
            SettingsItemCommon(
                onClick = ::onTitleClick,
                title = "title",
                description = "1234566778897845623423123123345346345345",
            )
        }
    }

    /**
     * Referenced as onClick; its empty body makes taps on the item have no effect.
     */
    private fun onTitleClick() {
        // Do nothing
    }
}
