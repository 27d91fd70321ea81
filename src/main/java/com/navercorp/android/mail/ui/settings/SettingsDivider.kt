/*
 * Draws a theme-colored horizontal band 10 dp thick with a 10 dp gap above and below it.
 */
package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

@Composable
internal fun SettingsDivider() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The spacer gives the top gap and the divider's bottom padding gives the lower one, so
        // the whole block stands 10 + 10 + 10 = 30 dp tall.
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(
            modifier = Modifier.padding(bottom = 10.dp),
            thickness = 10.dp,
            color = CustomThemeAccessor.colors.divider
        )
    }
}
