/*
 * Draws a row of swipe action buttons: an optional toggle button and a delete button, each half
 * the swipe action's width, then an optional trailing spacer. SwitchableMenuItemBG decides which
 * buttons appear and routes their taps, and SwitchableMenuItemBGBtn draws each button as a padded,
 * clickable box with one line of white text. The preview shows the READ_AND_DELETE type with the
 * toggle unchecked.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize
import com.navercorp.android.mail.ui.util.ExtraPadding

@Preview
@Composable
fun PreviewSwitchableMenuItemBG() {
    SwitchableMenuItemBG(
        mailSwipeActionType = MailSwipeActionType.READ_AND_DELETE,
        checked = false,
    )
}

/**
 * When the toggle is hidden, for other action types or a null checked, only the delete button is
 * drawn, still at half width, so the row is narrower than mailSwipeActionType.width. hideSpacer
 * defaults to true, so the spacer appears only when a caller passes false.
 */
@Composable
fun SwitchableMenuItemBG(
    mailSwipeActionType: MailSwipeActionType,
    checked: Boolean?,
    modifier: Modifier = Modifier,
    hideSpacer: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = { /* nothing */ },
    onClick: () -> Unit = { /* nothing */ },
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The toggle button is only shown for the combined read/delete action when a state is known
        if (mailSwipeActionType == MailSwipeActionType.READ_AND_DELETE && checked != null) {
            // With checked = false, the unchecked label is shown and a tap calls
            // onCheckedChange(true). No state is kept here, so the label changes only when the
            // caller passes the new value back in.
            SwitchableMenuItemBGBtn(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(mailSwipeActionType.width / 2),
                name = stringResource(if (checked) R.string.swipe_menu_checked else R.string.swipe_menu_unchecked),
                onClick = { onCheckedChange(!checked) },
            )
        }

        SwitchableMenuItemBGBtn(
            modifier = Modifier
                .fillMaxHeight()
                .width(mailSwipeActionType.width / 2),
            name = stringResource(R.string.swipe_menu_delete),
            onClick = onClick,
        )

        if (!hideSpacer) {
            Spacer(modifier = Modifier.fillMaxHeight().width(ExtraPadding.largePadding))
        }
    }
}

@Composable
fun SwitchableMenuItemBGBtn(
    modifier: Modifier,
    name: String, onClick: () -> Unit = { /* nothing */ },
) {
    // Padding drops from 10.dp to 2.dp for the HUGE font size. Because padding comes before
    // clickable, the padded margin lies outside the tap area.
    Box(
        modifier = modifier
            .padding(if (LocalFontSize.current == FontSize.HUGE) 2.dp else 10.dp)
            .clickable(
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The label stays on one unwrapped line and is clipped at the box edge, so a long label is
        // cut off rather than making the button wider.
        Text(
            text = name,
            color = Color.White,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1,
            style = CustomThemeAccessor.typography.sub6,
        )
    }
}
