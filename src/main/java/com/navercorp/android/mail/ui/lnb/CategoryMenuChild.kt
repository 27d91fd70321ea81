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

/**
 * Renders each item, then its children recursively, inside the caller's layout.
 */
@Composable
fun CategoryMenuChild(
    list: List<CategoryItem>,
    selectedFolderSn: Int = -1002,
    selectedExtraData: String = "",
    onIndexClick: (Int, LnbMenuType) -> Unit = { _, _ -> },
    onLabelClick: (label: String, extra: String, unreadCount: Int) -> Unit = { _, _, _ -> },
    onItemClick: (item: CategoryItem) -> Unit = { },
) {
    val padding: PaddingValues = PaddingValues(horizontal = 20.dp, vertical = 10.dp)
    val iterator = list.iterator()
    while(iterator.hasNext()) {
        val item = iterator.next()
        // Each depth level adds 29 dp of leading indent, so depth 2 gives 58 dp.
        val depth = item.folderDepthValue * 29
        // The open-folder icon is used only for a parent that is currently open.
        val iconResource = if (item.isOpened && item.childCategoriesValue != null) {
            item.iconOpenResourceIdValue
        } else {
            item.iconResourceIdValue
        }
        // Null marks a leaf with no expand state; false means a collapsed parent.
        val expanded = if (item.childCategoriesValue != null) {
            item.isOpened
        } else null
        val childIconColor = getChildIconColor(item)

        // Items with no extra data are matched on folder serial alone; items with extra data must
        // match both the serial and selectedExtraData.
        val selected = if (item.extraDataValue.isNullOrEmpty()) {
            (item.folderSnValue == selectedFolderSn)
        } else {
            (item.extraDataValue == selectedExtraData) && (item.folderSnValue == selectedFolderSn)
        }
        val backgroundColor = if (selected) {
            CustomThemeAccessor.colors.selectedBackground
        } else {
            Color.Transparent
        }
        // Unknown items use the inactive colour for every title, number and selection slot and
        // keep only the type-based normal icon colour.
        val color = if (item.typeValue == LnbMenuType.unknown) {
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
                normalNumberColor = CustomThemeAccessor.colors.selectedBackground,
                selectTitleColor = CustomThemeAccessor.colors.selectedBackground,
                selectIconColor = CustomThemeAccessor.colors.accent,
            )
        }
        categoryMenuItem(
            modifier = Modifier
                .background(color = backgroundColor)
                .fillMaxWidth()
                .padding(paddingValues = padding),
            folderSn = item.folderSnValue,
            text = item.labelValue.asComposableString(),
            resource = iconResource,
            isChecked = selected,
            isExtended = expanded,
            unreadCount = item.unreadCountValue,
            moreTitle = item.moreTitleValue?.asComposableString(),
            layoutPadding = HorizontalPadding(depth.dp, 0.dp),
            color = color,
            onClick = { onItemClick(item) },
            onExpandClick = { toggleOpened(item) },
            onIndexClick = { index ->
                when (item.typeValue) {
                    LnbMenuType.VipMailGroup -> {
                        // VipMailGroup rows report through onLabelClick rather than onIndexClick,
                        // and a row with null extra data drops the index click entirely.
                        item.extraDataValue?.let { extra ->
                            onLabelClick(extra, item.folderTitleValue, index)
                        }
                    }

                    // Index clicks on unknown items are dropped.
                    LnbMenuType.unknown -> {
                        // ignore
                    }

                    else -> {
                        onIndexClick(index, item.typeValue)
                    }
                }
            },
        )

        val openingStateNext: Boolean = item.childCategoriesValue != null && item.isOpened
        // The accordion opens only when the item has children and isOpened is set, so a stale
        // isOpened on a leaf never shows an empty column.
        AccordionInteraction(openingState = openingStateNext) {
            Column {
                // Recursing with the same selection values lets a selected row be highlighted at
                // any nesting depth.
                item.childCategoriesValue?.let { items ->
                    CategoryMenuChild(
                        list = items,
                        selectedFolderSn = selectedFolderSn,
                        selectedExtraData = selectedExtraData,
                        onIndexClick = onIndexClick,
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
    val child: List<CategoryItem> = listOf(
        CategoryItem (
            FolderSn = 10000010,
            FolderType = FolderType.SYSTEM,
            type = LnbMenuType.SendToMe,
            labelValue = UIText.PlainString("메일!! 2"),
            folderTitleValue = "내게쓴메일함 하위",
            iconResourceId = R.drawable.ic_folder_closed,
            iconOpenResourceId = R.drawable.ic_folder_opened,
            unreadCount = 2,
            folderDepth = 2,
            moreTitle = LnbMenuType.SendToMeTitle.id + 14,
            isOpened = false,
        ),
    )
    val test = listOf(
        CategoryItem (
            FolderSn = 10000001,
            FolderType = FolderType.SYSTEM,
            type = LnbMenuType.SendToMe,
            labelValue = UIText.PlainString("내게쓴메일함 하위"),
            folderTitleValue = "내게쓴메일함 하위",
            iconResourceId = R.drawable.ic_folder_closed,
            iconOpenResourceId = R.drawable.ic_folder_opened,
            unreadCount = 2,
            moreTitle = LnbMenuType.SendToMeTitle.id + 1,
            isOpened = true,
        ),
        CategoryItem (
            FolderSn = 10000002,
            FolderType = FolderType.SYSTEM,
            type = LnbMenuType.SendToMe,
            labelValue = UIText.PlainString("내게쓴메일함 하위77"),
            folderTitleValue = "내게쓴메일함 하위77",
            iconResourceId = R.drawable.ic_folder_closed,
            iconOpenResourceId = R.drawable.ic_folder_opened,
            childCategories = child,
            unreadCount = 999,
            moreTitle = LnbMenuType.SendToMeTitle.id + 2,
            isOpened = true,
        ),
        CategoryItem (
            FolderSn = 10000003,
            FolderType = FolderType.SYSTEM,
            type = LnbMenuType.SendToMe,
            labelValue = UIText.PlainString("66"),
            folderTitleValue = "66",
            iconResourceId = R.drawable.ic_folder_closed,
            iconOpenResourceId = R.drawable.ic_folder_opened,
            childCategories = child,
            unreadCount = 999,
            moreTitle = LnbMenuType.SendToMeTitle.id + 3,
            isOpened = true,
        ),
    )
    Column {
        CategoryMenuChild(list = test)
    }
}

@Composable
private fun getChildIconColor(item: CategoryItem): Color = when (item.typeValue) {
    LnbMenuType.MyMailingGroup,
    LnbMenuType.SendToMe -> CustomThemeAccessor.colors.accent

    else -> CustomThemeAccessor.colors.iconSecondary
}

private fun toggleOpened(item: CategoryItem) {
    // Flips the flag on the item itself rather than on a copy; the icon, expanded state and
    // accordion all read it on the next pass.
    item.isOpened = !item.isOpened
}
