/*
 * Draws a full-width section header for a lazy list: a 1dp divider inset from both sides, followed
 * by the localized folder section title.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * Section title item inside a lazy list, with a divider above the title.
 */
val FolderTitleItem: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before height, so the line itself stays 1dp tall while the padding sits
        // outside it; the divider takes 6 + 1 + 16 = 23dp vertically.
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp, top = 6.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider
        )
        // The 20dp horizontal padding matches the divider's side inset, so both start at the same
        // edge; with the divider's 16dp bottom padding, 26dp separates the line from the text.
        Text(
            text = stringResource(id = R.string.folderSectionTitle),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            color = CustomThemeAccessor.colors.textSecondary,
            style = CustomThemeAccessor.typography.sub4
        )
    }
}
