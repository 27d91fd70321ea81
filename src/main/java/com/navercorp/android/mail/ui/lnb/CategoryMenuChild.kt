/*
 * Renders a nested side-menu tree in Compose, turning each LNBCategoryTask into one
 * CategoryMenuItem row. When an item has children and is opened, its children are drawn beneath it
 * by calling the same function again inside an AccordionInteraction. The selection values and the
 * three callbacks are passed unchanged to every level, so a row at any depth reports to the same
 * caller. A plain tap flips the item's own opened flag. The toggle and long-click paths go to
 * different callbacks depending on the item's menu type, and a preview builds a two-level sample
 * list.
 */
package com.navercorp.android.mail.ui.lnb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.ui.common.HorizontalPadding
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.AccordionInteraction

@Composable
fun CategoryMenuChild(
    list: List<LNBCategoryTask>,
    selectedFolderSn: Int = -1002,
    selectedExtraData: String = "",
    onIndexClick: (Int, LnbMenuType) -> Unit = { _, _ -> },
    onLabelClick: (label: String, extra: String, unreadCount: Int) -> Unit = { _, _, _ -> },
    onItemClick: (item: LNBCategoryTask) -> Unit = { },
) {
    // One padding value is shared by every row at this level; depth indentation is added
    // separately through the padding argument of CategoryMenuItem.
    val padding: PaddingValues = PaddingValues(horizontal = 20.dp, vertical = 10.dp)
    val iterator = list.iterator()
    while(iterator.hasNext()) {
        val item = iterator.next()
        // Indentation grows by 29 dp per depth level, so folderDepth 2 gives 58 dp.
        val depth = item.folderDepth * 29
        // The open icon needs both children and the opened flag, so a leaf item with opened set to
        // true still shows iconResourceId.
        val iconResource = if (item.opened && item.childCategories != null) {
            item.iconOpenResourceId
        } else {
            item.iconResourceId
        }
        // Items without children get null here, while items with children get true or false from
        // opened.
        val expanded = if (item.childCategories != null) {
            item.opened
        } else null
        val childIconColor = getChildIconColor(item)

        // Items with null or empty extraData match on folderSN alone. Otherwise both values must
        // match: for two items that share one folderSN but carry extraData "a" and "b", only the
        // one equal to selectedExtraData is highlighted.
        val selected = if (item.extraData.isNullOrEmpty()) {
            (item.folderSN == selectedFolderSn)
        } else {
            (item.extraData == selectedExtraData) && (item.folderSN == selectedFolderSn)
        }
        val backgroundColor = if (selected) {
            CustomThemeAccessor.colors.selectedBackground
        } else {
            Color.Transparent
        }
        // Unknown-type rows use iconInactive for the title, number and selected colours. Every
        // other type uses accent for the number and for the selected state.
        val color = if (item.type == LnbMenuType.unknown) {
            CategoryColors(
                normalTitleColor = CustomThemeAccessor.colors.iconInactive,
                normalIconColor = childIconColor,
                normalNumberColor = CustomThemeAccessor.colors.iconInactive,
                selectTitleColor = CustomThemeAccessor.colors.iconInactive,
                selectIconColor = CustomThemeAccessor.colors.iconInactive,
            )
        } else {
            CategoryColors(
                normalTitleColor = CustomThemeAccessor.colors.titleText,
                normalIconColor = childIconColor,
                normalNumberColor = CustomThemeAccessor.colors.accent,
                selectTitleColor = CustomThemeAccessor.colors.accent,
                selectIconColor = CustomThemeAccessor.colors.accent,
            )
        }
        // folderSN is passed as the row index. A long click hands the whole item to onItemClick,
        // and a plain click only flips opened.
        CategoryMenuItem(
            modifier = Modifier
                .background(color = backgroundColor)
                .fillMaxWidth()
                .padding(paddingValues = padding),
            index = item.folderSN,
            titleText = item.label.asComposableString(),
            icon = iconResource,
            selected = selected,
            expanded = expanded,
            count = item.unReadCount,
            subtitle = item.moreTitle?.asComposableString(),
            padding = HorizontalPadding(depth.dp, 0.dp),
            colors = color,
            onLongClick = { onItemClick(item) },
            onClick = { toggleOpened(item) },
            onToggle = { index ->
                when (item.type) {
                    // The index received from CategoryMenuItem is forwarded as the third argument,
                    // together with extraData and the server title. Nothing is reported when
                    // extraData is null.
                    LnbMenuType.VipMailGroup -> {
                        item.extraData?.let { extra ->
                            onLabelClick(extra, item.folderTitleFromServer, index)
                        }
                    }

                    // Toggles on unknown-type rows produce no callback.
                    LnbMenuType.unknown -> {
                        // ignore
                    }

                    else -> {
                        // Every remaining type reports the index together with its own menu type.
                        onIndexClick(index, item.type)
                    }
                }
            },
        )

        // The accordion's visibility follows the same children-and-opened rule as the icon choice.
        val openingStateNext: Boolean = item.childCategories != null && item.opened
        AccordionInteraction(visible = openingStateNext) {
            Column {
                // The recursive call reuses the selection values and callbacks, so highlighting
                // and click routing at any depth behave as they do at the top level.
                item.childCategories?.let { items ->
                    CategoryMenuChild(
                        list = items,
                        selectedFolderSn = selectedFolderSn,
                        selectedExtraData = selectedExtraData,
                        onIndexClick = onIndexClick,
                        onLabelClick = onLabelClick,
                        onItemClick = onItemClick,
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewCategoryMenuChild() {
    // This single child has folderDepth 2 and is reused as childCategories by two parents below,
    // so both nested lists hold the same object.
    val child: List<LNBCategoryTask> = listOf(
        LNBCategoryTask (
            folderSN = 10000010,
            folderType = FolderType.SYSTEM,
            type = LnbMenuType.SendToMe,
            label = UIText.UITextString("메일!! 2"),
            folderTitleFromServer = "내게쓴메일함 하위",
            iconResourceId = R.drawable.ic_folder_closed,
            iconOpenResourceId = R.drawable.ic_folder_opened,
            unReadCount = 2,
            folderDepth = 2,
            sortKey = LnbMenuType.SendToMeTitle.id + 14,
            initialIsOpen = false,
        ),
    )
    // Because initialIsOpen is true for these items and the last two have children, the preview
    // shows their nested rows.
    val test = listOf(
        LNBCategoryTask (
            folderSN = 10000001,
            folderType = FolderType.SYSTEM,
            type = LnbMenuType.SendToMe,
            label = UIText.UITextString("내게쓴메일함 하위"),
            folderTitleFromServer = "내게쓴메일함 하위",
            iconResourceId = R.drawable.ic_folder_closed,
            iconOpenResourceId = R.drawable.ic_folder_opened,
            unReadCount = 2,
            sortKey = LnbMenuType.SendToMeTitle.id + 1,
            initialIsOpen = true,
        ),
        LNBCategoryTask (
            folderSN = 10000002,
            folderType = FolderType.SYSTEM,
            type = LnbMenuType.SendToMe,
            label = UIText.UITextString("내게쓴메일함 하위77"),
            folderTitleFromServer = "내게쓴메일함 하위77",
            iconResourceId = R.drawable.ic_folder_closed,
            iconOpenResourceId = R.drawable.ic_folder_opened,
            childCategories = child,
            unReadCount = 999,
            sortKey = LnbMenuType.SendToMeTitle.id + 2,
            initialIsOpen = true,
        ),
        LNBCategoryTask (
            folderSN = 10000003,
            folderType = FolderType.SYSTEM,
            type = LnbMenuType.SendToMe,
            label = UIText.UITextString("66"),
            folderTitleFromServer = "66",
            iconResourceId = R.drawable.ic_folder_closed,
            iconOpenResourceId = R.drawable.ic_folder_opened,
            childCategories = child,
            unReadCount = 999,
            sortKey = LnbMenuType.SendToMeTitle.id + 3,
            initialIsOpen = true,
        ),
    )
    Column {
        CategoryMenuChild(list = test)
    }
}

/**
 * Supplies only the normal icon colour: SendToMe and MyMailingGroup rows get accent, and all other
 * types get iconSecondary.
 */
@Composable
private fun getChildIconColor(item: LNBCategoryTask): Color = when (item.type) {
    LnbMenuType.MyMailingGroup,
    LnbMenuType.SendToMe -> CustomThemeAccessor.colors.accent

    else -> CustomThemeAccessor.colors.iconSecondary
}

/**
 * The flag is changed on the item object itself, so every list holding that instance sees the new
 * value, for example the shared preview child.
 */
private fun toggleOpened(item: LNBCategoryTask) {
    item.opened = !item.opened
}
