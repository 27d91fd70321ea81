/*
 * Draws the delete button that a swipe reveals: a full-height box in the theme's negative color,
 * labeled with the delete string, that calls onDelete when tapped.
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

@Composable
fun DeleteActionContent(onDelete: () -> Unit) {
    // The width is half of READ_AND_DELETE's width, the same share ReadToggleContent takes, so the
    // two buttons together span that swipe area.
    SwitchableMenuItemBGBtn(
        Modifier
            .fillMaxHeight()
            .width(MailSwipeActionType.READ_AND_DELETE.width / 2)
            .background(CustomThemeAccessor.colors.negative),
        stringResource(id = R.string.delete),
        onClick = onDelete
    )
}
