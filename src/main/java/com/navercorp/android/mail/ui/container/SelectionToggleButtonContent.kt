/*
 * Draws a half-width swipe button, tinted with the theme's textPoint color, whose label follows
 * the mail item's read flag. A tap passes the inverted flag to onToggle and keeps no state of its
 * own.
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

internal class SelectionToggleButtonContent(
    private val item: MailItemForListTask,
    private val onToggle: (Boolean) -> Unit
) {
    @Composable
    fun Content() {
        // At half of READ_AND_DELETE's width, two of these buttons fit in the space of one
        // READ_AND_DELETE action.
        SwitchableMenuItemBGBtn(
            modifier = Modifier.fillMaxHeight()
                .width(MailSwipeActionType.READ_AND_DELETE.width / 2)
                .background(color = CustomThemeAccessor.colors.textPoint),
            name = if (this.item.isRead) {
                // The label is picked from item.isRead each time Content composes.
                stringResource(R.string.read_toggle_label_read)
            } else {
                stringResource(R.string.read_toggle_label_unread)
            },
            onClick = {
                // Requests the opposite of the current read state
                this.onToggle(!this.item.isRead)
            }
        )
    }
}
