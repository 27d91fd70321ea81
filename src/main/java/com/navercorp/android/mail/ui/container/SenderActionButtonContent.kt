/*
 * Draws a half-width swipe button in the theme's negative color with a fixed sender-action label.
 * A tap just calls onClick with no arguments.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

internal class SenderActionButtonContent(
    private val onClick: () -> Unit
) {
    @Composable
    fun Content() {
        // It uses the same half of READ_AND_DELETE's width as the read toggle, so the two buttons
        // match in size.
        SwitchableMenuItemBGBtn(
            modifier = Modifier
                .fillMaxHeight()
                .width(MailSwipeActionType.READ_AND_DELETE.width / 2)
                .background(color = CustomThemeAccessor.colors.negative),
            name = stringResource(R.string.sender_action_label),
            onClick = { onClick() }
        )
    }
}
