/*
 * Renders the top item of the sender name settings list: a padded description text followed by a
 * full-width 1 dp divider colored from the custom theme. Content extends LazyItemScope, so it can
 * only be called inside a lazy list item.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.settings.util.SettingsItem2DepthDescription
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding

object SenderNameHeaderComposable {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Horizontal inset goes through horizontalPadding with a 20 dp base, while the
            // vertical inset is a fixed 20 dp above and below.
            SettingsItem2DepthDescription(
                description = stringResource(id = R.string.senderNameDescription),
                modifier = Modifier
                    .padding(
                        horizontal = horizontalPadding(20.dp),
                        vertical = 20.dp
                    )
                    .fillMaxWidth()
            )
            // As the column's last child, the divider marks the bottom edge of the header item.
            HorizontalDivider(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                color = CustomThemeAccessor.colors.divider
            )
        }
    }
}
