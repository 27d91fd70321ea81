/*
 * Draws the read-state button that a swipe reveals: a full-height, half-width box in the theme's
 * textPoint color whose label and callback depend on whether the item is already read.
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
import mail.task.MailItemForListTask

@Composable
fun ReadToggleContent(item: MailItemForListTask, onToggle: (Boolean) -> Unit) {
    // The label offers the opposite of the current state, and onToggle receives the new state. For
    // example, a read item shows mark_as_unread, and a tap calls onToggle(false).
    SwitchableMenuItemBGBtn(
        Modifier
            .fillMaxHeight()
            .width(MailSwipeActionType.READ_AND_DELETE.width / 2)
            .background(CustomThemeAccessor.colors.textPoint),
        name = if (item.isRead) stringResource(id = R.string.mark_as_unread)
        else stringResource(id = R.string.mark_as_read),
        onClick = {
            onToggle(!item.isRead)
        }
    )
}
