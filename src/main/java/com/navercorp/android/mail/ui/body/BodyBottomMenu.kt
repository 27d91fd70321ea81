/*
 * Draws a row of tappable icons under a full-width divider, one icon per BottomMenuItem that
 * passes a read-state filter. Each tap passes the item's itemType and its menuItemTypes list to
 * onMenuChange, so the caller receives both the chosen entry and any sub-types it carries. isRead
 * picks which of the paired read and unread actions appear, and isEnabled applies to every icon at
 * once. The preview builds a mixed list of groups and single entries and draws the bar on the
 * current window's width class.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItem
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItem.BottomMenuItemTypeGroup
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItem.BottomMenuItemTypeEnum
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.util.WidthSizeClass

@Composable
fun BodyBottomMenu(
    modifier: Modifier = Modifier,
    menuItemList: List<BottomMenuItem>,
    isRead: Boolean = true,
    isEnabled: Boolean = true,
    onMenuChange: (BottomMenuItemType, List<BottomMenuItemType>?) -> Unit = { _, _ -> }
) {
    // An empty list draws nothing at all, not even the divider, so the caller's modifier has no
    // visible effect in that case.
    if (menuItemList.isEmpty()) return
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colorScheme.divider
        )

        // The row fills the height the caller gives and is capped at 520.dp wide, so on wide
        // windows the icons stay close together instead of spreading across the screen;
        // SpaceAround splits the leftover width equally around each icon.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 520.dp)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {

            menuItemList.forEach { item ->

                // Only show the read/unread actions that fit the current read state
                if (item == BottomMenuItemTypeEnum(BottomMenuItemType.MakeRead) && isRead) return@forEach
                // Worked case: with isRead true, MakeRead and DoneUnread are skipped while
                // MakeUnread and DoneRead are drawn; with isRead false the opposite pair is drawn.
                if (item == BottomMenuItemTypeEnum(BottomMenuItemType.MakeUnread) && !isRead) return@forEach
                if (item == BottomMenuItemTypeEnum(BottomMenuItemType.DoneUnread) && isRead) return@forEach
                if (item == BottomMenuItemTypeEnum(BottomMenuItemType.DoneRead) && !isRead) return@forEach

                // isEnabled dims the icon to 20% alpha and is passed to the clickable below,
                // so taps do not reach onMenuChange when disabled.
                val iconTint =
                    if (isEnabled) CustomThemeAccessor.colorScheme.iconPrimary
                    else CustomThemeAccessor.colorScheme.iconPrimary
                        .copy(alpha = 0.2f)

                // A null label gives an empty content description, so the icon gets no spoken name
                // from accessibility services.
                Image(
                    painter = painterResource(item.resourceId),
                    contentDescription = item.label?.asComposableString() ?: "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .composed {
                            // Inside composed, each icon remembers its own interaction source;
                            // indication set to null means a press shows no ripple, and
                            // Role.Button marks the icon as a button for accessibility.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = isEnabled,
                                role = Role.Button,
                                onClick = {
                                    onMenuChange(item.itemType, item.menuItemTypes)
                                },
                            )
                        },
                    colorFilter = ColorFilter.tint(iconTint)
                )
            }
        }
    }
}

@PreviewDevices
@Composable
fun PreviewBodyBottomMenu() {
    // The width class is read from the live window so NMailTheme in the preview matches the
    // preview device's size.
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    val widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass)

    val replyItems = listOf(
        BottomMenuItemType.ReplyMail,
        BottomMenuItemType.ReplyAll,
        BottomMenuItemType.ForwardMail,
    )
    val moveItem = BottomMenuItemType.Move
    val moreItems = listOf(
        BottomMenuItemType.Move,
        BottomMenuItemType.ContinueMove,
        BottomMenuItemType.SpamBlocking,
    )
    // Two groups and three single entries give five items; none of them is one of the four
    // read-state types that isRead false would hide.
    val menuItems = listOf(
        BottomMenuItemTypeGroup(
            group = BottomMenuItemType.ReplayType,
            menuItemType = replyItems
        ),
        BottomMenuItemTypeEnum(menuItemType = moveItem),
        BottomMenuItemTypeEnum(menuItemType = BottomMenuItemType.DoneUnread),
        BottomMenuItemTypeEnum(menuItemType = BottomMenuItemType.Delete),
        BottomMenuItemTypeGroup(
            group = BottomMenuItemType.More,
            menuItemType = moreItems
        ),
    )

    NMailTheme(widthSizeClass = widthSizeClass) {
        // The 50.dp height bounds the row's fillMaxHeight, and isRead false keeps DoneUnread
        // visible, so all five icons are drawn.
        BodyBottomMenu(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            menuItemList = menuItems,
            isRead = false,
            isEnabled = true,
        )
    }
}
