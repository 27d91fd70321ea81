/*
 * Renders a checked SettingsItemSwitchDepth1 in a top-start Column, with its title and subtitle
 * read from string resources; toggles go to a private handler that ignores them.
 */
package com.navercorp.android.mail.ui.settings.util

import com.navercorp.android.mail.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object SwitchItemPreview {

    /**
     * Takes the new switch state and drops it, so the switch keeps showing the constant checked =
     * true passed below.
     */
    private fun onSwitchChanged(checked: Boolean) {
        // do nothing
    }

    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // stringResource is composable, so these lookups must run inside the Column's content
            // lambda.
            val title = stringResource(id = R.string.switchTitle)
            val description = stringResource(id = R.string.switchDescription)
            SettingsItemSwitchDepth1(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp)
                    .fillMaxWidth(),
                title = title,
                subTitle = description,
                checked = true,
                onCheckedChange = { checked -> onSwitchChanged(checked) }
            )
        }
    }
}
