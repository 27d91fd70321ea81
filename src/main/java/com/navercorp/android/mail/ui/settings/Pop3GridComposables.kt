/*
 * Shows the POP3 description string inside a lazy grid cell by wrapping the shared settings
 * description component with fixed padding. As an extension on LazyGridItemScope, it can only be
 * called from a grid item's content.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.settings.util.SettingsItem2DepthDescription

object Pop3GridComposables {

    @Composable
    fun LazyGridItemScope.Pop3PaddedText() {
        // Both sides are inset 4.5dp, while the top (20dp) is 4.5dp larger than the bottom
        // (15.5dp).
        val paddingModifier = Modifier
            .padding(
                start = 4.5.dp,
                top = 20.dp,
                end = 4.5.dp,
                bottom = 15.5.dp,
            )

        SettingsItem2DepthDescription(
            stringResource(R.string.pop3_description),
            paddingModifier
        )
    }
}
