/*
 * Draws a SettingsItemCommon with a placeholder title and digit-string description above a 20 dp
 * divider, all on the theme background; tapping the item does nothing.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object TitleDividerPreview {

    @Composable
    fun Content() {
        // Column stacks its children vertically, so the 20 dp divider is drawn below the title item.
        Column(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background)
        ) {
            SettingsItemCommon(
                onClick = ::onTitleClick,
                title = "title",
                description = "1234566778897845623423123123345346345345",
            )

            // At 20 dp thick, the divider is a band in the theme's divider color, not a hairline.
            HorizontalDivider(
                thickness = 20.dp,
                color = CustomThemeAccessor.colors.divider
            )
        }
    }

    /**
     * Passed to onClick as a function reference; its empty body means taps change nothing.
     */
    private fun onTitleClick() {
        // Do nothing
    }
}
