/*
 * Draws the bottom action bars for a mail list in edit mode. Two bars are fixed: one for the inbox
 * and one for the spam list, each with its own icons and one callback per icon. A third bar is
 * built from data: it draws one icon per BottomMenuItem and reports that item's type along with
 * its nested types. Every icon is a 24dp image, tinted with the theme's iconPrimary colour and
 * made tappable through noRippleClickable. None of these functions hold state, and the caller
 * decides what each tap does.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItem
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * Draws four icons from left to right (read, trash, move, spam), and each one calls its own lambda
 * directly.
 */
@Composable
fun BottomEditModeMenuForInbox(
    onClickRead: () -> Unit,
    onClickTrash: () -> Unit,
    onClickMove: () -> Unit,
    onClickSpam: () -> Unit,
) {
    // One filter is shared by all four images and is rebuilt from the current theme on each
    // composition.
    val iconTintFilter = ColorFilter.tint(
        color = CustomThemeAccessor.colors.iconPrimary
    )
    // The Box takes all the space it is given and pins the bar to the bottom edge.
    // navigationBarsPadding keeps the bar above the system navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // widthIn comes before fillMaxWidth, so the fill is capped. On an 800dp-wide screen the
        // row is 520dp wide and centred by BottomCenter. On a 360dp screen it is 360dp wide.
        // SpaceAround gives each 24dp icon equal space on both sides.
        Row(
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(50.dp)
                .widthIn(max = 520.dp)
                .fillMaxWidth()
                .background(color = CustomThemeAccessor.colors.surface)
        ) {
            // The tap target is only the 24dp icon itself, not its share of the row.
            Image(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .noRippleClickable(
                        onClick = onClickRead
                    ),
                painter = painterResource(
                    R.drawable.ic_read
                ),
                contentDescription = null,
                colorFilter = iconTintFilter
            )
            Image(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .noRippleClickable(
                        onClick = onClickTrash
                    ),
                painter = painterResource(
                    R.drawable.ic_trash
                ),
                contentDescription = null,
                colorFilter = iconTintFilter
            )
            Image(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .noRippleClickable(
                        onClick = onClickMove
                    ),
                painter = painterResource(
                    R.drawable.ic_move
                ),
                contentDescription = null,
                colorFilter = iconTintFilter
            )
            Image(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .noRippleClickable(
                        onClick = onClickSpam
                    ),
                painter = painterResource(
                    R.drawable.ic_spam
                ),
                contentDescription = null,
                colorFilter = iconTintFilter
            )
        }
    }
}

/**
 * Draws three icons from left to right: permanent delete, move and cancel spam. Each one calls its
 * matching lambda.
 */
@Composable
fun BottomEditModeMenuForSpamList(
    onClickPDelete: () -> Unit,
    onClickMove: () -> Unit,
    onClickCancelSpam: () -> Unit,
) {
    val iconTintFilter = ColorFilter.tint(
        color = CustomThemeAccessor.colors.iconPrimary
    )
    // The row below fills the full width, so BottomStart places it exactly where BottomCenter
    // would. Only the bottom alignment has any effect.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomStart,
    ) {
        // There is no widthIn cap here, so on wide screens this bar spans the full width, unlike
        // the inbox bar.
        Row(
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .background(color = CustomThemeAccessor.colors.surface)
        ) {
            Image(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .noRippleClickable(
                        onClick = onClickPDelete
                    ),
                painter = painterResource(
                    R.drawable.ic_delete_permanently
                ),
                contentDescription = null,
                colorFilter = iconTintFilter
            )
            Image(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .noRippleClickable(
                        onClick = onClickMove
                    ),
                painter = painterResource(
                    R.drawable.ic_move
                ),
                contentDescription = null,
                colorFilter = iconTintFilter
            )
            Image(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .noRippleClickable(
                        onClick = onClickCancelSpam
                    ),
                painter = painterResource(
                    R.drawable.ic_cancel_spam
                ),
                contentDescription = null,
                colorFilter = iconTintFilter
            )
        }
    }
}

/**
 * Builds the bar from menuItemList, and the icons appear in list order. The caller's modifier
 * applies only to the Row, so the row's size and height come from the caller.
 */
@Composable
fun ListBottomMenu(
    modifier: Modifier = Modifier,
    menuItemList: List<BottomMenuItem>,
    onClick: (BottomMenuItemType, menuItemTypes: List<BottomMenuItemType>) -> Unit = { _, _ -> }
) {
    // When the list is empty, nothing is drawn, not even the divider, so a lone line never shows.
    if (menuItemList.isEmpty()) {
        return
    }

    // The divider is 1dp tall and always spans the full width, whatever modifier the caller
    // passes.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp),
        color = CustomThemeAccessor.colors.divider
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each tap reports item.itemType and item.menuItemTypes. A null list arrives as an empty
        // list, so the callback never receives null. A separate tint filter is built for each
        // item.
        menuItemList.forEach { item ->
            Image(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .noRippleClickable(
                        onClick = { onClick(item.itemType, item.menuItemTypes.orEmpty()) }
                    ),
                painter = painterResource(
                    id = item.resourceId
                ),
                contentDescription = "\ubcf4\ub0b4\uae30",
                colorFilter = ColorFilter.tint(
                    color = CustomThemeAccessor.colors.iconPrimary
                )
            )
        }
    }
}

/**
 * Preview of the inbox bar with no-op callbacks, shown on the devices listed by PreviewDevices.
 */
@PreviewDevices
@Composable
fun PreviewBottomEditModeMenuForInbox() {
    BottomEditModeMenuForInbox(
        onClickRead = {

        },
        onClickTrash = {

        },
        onClickMove = {

        },
        onClickSpam = {

        },
    )
}

/**
 * Preview of the spam-list bar with no-op callbacks, drawn on a background.
 */
@Preview(showBackground = true)
@Composable
fun PreviewBottomEditModeMenuForSpamList() {
    BottomEditModeMenuForSpamList(
        onClickPDelete = {

        },
        onClickMove = {

        },
        onClickCancelSpam = {

        }
    )
}
