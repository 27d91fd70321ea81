package com.navercorp.android.mail.ui.lnb

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.HorizontalPadding
import com.navercorp.android.mail.ui.common.PreviewLightDark2
import com.navercorp.android.mail.ui.common.UIText.UITextString
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme

/**
 * Right side of a category row. A null expanded means no toggle icon. A non-null subtitle adds a
 * tappable badge after the icon.
 */
@Composable
fun CategoryMenuRightArea(
    type: LnbMenuType,
    expanded: Boolean?,
    titleText: String,
    subtitle: String?,
    contentPrefix: String?,
    onIconClick: () -> Unit = {},
    onTextClick: () -> Unit = {},
) {
    if(expanded != null) {
        val descriptionList = if (expanded) {
            R.drawable.ic_lnb_expanded
        } else {
            R.drawable.ic_lnb_collapsed
        }
        val tint = ColorFilter.tint(CustomThemeAccessor.colors.iconSecondary)
        // Spoken label is the expanded/collapsed phrase followed directly by the folder name, with
        // no separator. The SendToMeTitle row uses a fixed string in place of its title.
        val descBtn = buildString {
            if (expanded) {
                append(stringResource(R.string.lnb_category_description_expanded))
            } else {
                append(stringResource(R.string.lnb_category_description_collapsed))
            }
            if (type == LnbMenuType.SendToMeTitle) {
                append(stringResource(R.string.lnb_category_description_send_me_folder))
            } else {
                append(titleText)
            }
        }
        // The drawable chosen above follows expanded. Tapping it runs invokeWithFeedback, so the
        // shared LnbActions hook fires before onIconClick.
        Image(
            painter = painterResource(id = descriptionList),
            contentDescription = descBtn,
            modifier = Modifier
                .padding(2.dp)
                .width(20.dp)
                .height(20.dp)
                .clickable { invokeWithFeedback(onIconClick) },
            colorFilter = tint
        )
    }

    // With no toggle icon, a fixed 20dp gap still keeps some space at the row end.
    if(expanded == null){
        Spacer(Modifier.width(20.dp))
    }
    // The 8dp gap separates icon and badge, so it appears only when both are shown.
    if(expanded != null && subtitle != null){
        Spacer(Modifier.width(8.dp))
    }
    subtitle?.let { statusText ->
        val statusTextDescription = buildString {
            // Badge announcement is the optional prefix, then the badge text, then a fixed hint,
            // joined with no separators.
            contentPrefix?.let { append(it) }
            append(statusText)
            append(stringResource(R.string.lnb_category_skip_information_description))
        }

        // Border and background come before clickable, and padding after it. The rounded badge and
        // its touch area therefore both include the 9dp/4dp inner padding.
        Text(
            text = statusText,
            modifier = Modifier
                .border(1.dp, CustomThemeAccessor.colors.outline, RoundedCornerShape(5.dp))
                .background(CustomThemeAccessor.colors.labelBackground, RoundedCornerShape(5.dp))
                .clickable { invokeAction(onTextClick) }
                .padding(horizontal = 9.dp, vertical = 4.dp)
                .semantics { contentDescription = statusTextDescription },
            color = CustomThemeAccessor.colors.labelText,
            style = CustomThemeAccessor.typography.label2
        )
    }
}

/**
 * Every toggle-icon tap calls LnbActions.onDraftClick() first, then the caller's action. Changing
 * this order changes which runs first.
 */
private fun invokeWithFeedback(action: () -> Unit) {
    LnbActions.onDraftClick()
    action()
}


/**
 * Badge taps run only the caller's action, with no LnbActions call.
 */
private fun invokeAction(action: () -> Unit) {
    action()
}

@Composable
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
fun PreviewCategoryMenuLevelnone(){
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp)
    ) {
        CategoryMenuItem(
            index = 1,
            titleText = "받은메일함 이름이 길길길고 하위 메일함이 있는 경우우우우우우우우우",
            icon = R.drawable.ic_lnb_inbox,
            selected = false,
            expanded = false,
            count = 20
        )
    }
}

@Composable
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
fun PreviewCategoryMenuLevelnoneSelected(){
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp)
    ) {
        CategoryMenuItem(
            index = 1,
            titleText = "받은메일함 이름이 길길길고 하위 메일함이 있는 경우우우우우우우우우",
            icon = R.drawable.ic_lnb_inbox,
            selected = true,
            expanded = false,
            count = 20
        )
    }
}

@Composable
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
fun PreviewCategoryMenuLevel1(){
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp)
    ) {
        CategoryMenuItem(
            index = 1,
            titleText = "받은메일함",
            icon = R.drawable.ic_lnb_inbox,
            selected = false,
            count = 20,
            subtitle = "비우기",
        )
    }
}

@Composable
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
fun PreviewCategoryMenuLevel1more(){
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp)
    ) {
        CategoryMenuItem(
            index = 1,
            titleText = "받은메일함",
            icon = R.drawable.ic_lnb_inbox,
            selected = false,
            expanded = true,
            count = 20,
            subtitle = "비우기",
        )
    }
}

@Composable
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
fun PreviewCategoryMenuDepth(){
    Column(
        modifier = Modifier.padding(horizontal = 20.dp)
    ) {
        val levelMarginValue = 29.dp
        // Indexes 0..2 give start indents of 0dp, 29dp and 58dp, and only the middle row is
        // selected.
        repeat(3) { index ->
            val levelMargin = index * levelMarginValue

                CategoryMenuItem(
                    index = 1,
                    titleText = "새 메일함 (${index}) 이름이 무지무지무지무지 길다면",
                    icon = R.drawable.ic_lnb_folder,
                    selected = index == 1,
                    expanded = true,
                    count = 100,
                    padding = HorizontalPadding(levelMargin, 0.dp),
                )

        }
    }
}

@Composable
fun TitleTextInCategory(modifier: Modifier, selected: Boolean, title: String, colors: CategoryColors) {
    val titleColor = if (selected) colors.selectTitleColor else colors.normalTitleColor
    Box(
        modifier = modifier
            .padding(bottom = 2.dp)
            .wrapContentHeight()
    ) {
        Text(
            text = title,
            modifier = modifier.wrapContentHeight(),
            color = titleColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = if(selected){
                CustomThemeAccessor.typography.body4
            }else{
                CustomThemeAccessor.typography.body3
            }
        )
    }
}

/**
 * Single-row title and count whose title width is budgeted by hand from maxWidth, so the count
 * stays right after a long, ellipsized title.
 */
@Composable
fun CategoryMenuFront(
    modifier: Modifier = Modifier,
    titleText: String,
    icon: Int? = null,
    selected: Boolean = false,
    count: Int = 0,
    colors: CategoryColors,
    maxWidth: Dp,
) {
    val iconColor = if (selected) colors.selectIconColor else colors.normalIconColor
    val numberColor = if (selected) colors.selectNumberColor else colors.normalNumberColor
    val tint = ColorFilter.tint(iconColor, blendMode = BlendMode.SrcIn)
    // Counts above 999 are capped for display. For example, 1000 and 9999 both show "999+", while
    // 999 shows "999".
    val countText = if(count > 999) "999+" else "$count"
    // An over-cap count gets its own announcement instead of the exact number.
    val countDescription =  if(count > 999) stringResource(R.string.count_number_description_exceed_three_digits) else stringResource(R.string.count_number_description, count)
    var maxTitleWidth = maxWidth
    // The count width is reserved only when the count is shown. It must be measured with the same
    // body style the count Text uses below, or the title limit drifts. For example, maxWidth 986dp
    // minus 4dp padding minus the width of "999+".
    if(count > 0) {
        val countWidth = measureTextWidth(countText, CustomThemeAccessor.typography.body3)
        maxTitleWidth = maxWidth - 4.dp - countWidth
    }

    // --- UI ---
    Row(
        modifier = modifier
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 아이콘
        if(icon != null){
            // leave room for the icon and its spacing
            maxTitleWidth -= 28.dp
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .size(LNBCategoryListDefaults.padding),
                colorFilter = tint
            )
        }

        // This gap is always added, even without an icon, so titles start at the same offset after
        // any icon.
        Spacer(Modifier.width(12.dp))

        // 라벨 + 카운트
        Row(modifier = Modifier
            .weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // widthIn caps the title at the computed budget so the count is not pushed out of the
            // row.
            TitleTextInCategory(
                modifier = Modifier
                    .wrapContentHeight()
                    .widthIn(max = maxTitleWidth),
                selected = selected,
                title = titleText,
                colors = colors
            )
            if(count > 0){
                Text(
                    text = countText,
                    modifier = Modifier
                        .padding(start = 4.dp, top = 1.dp)
                        .semantics(mergeDescendants = false) { contentDescription = countDescription }
                        .wrapContentHeight(),
                    color = numberColor,
                    style = CustomThemeAccessor.typography.body3,
                )
            }
        }
    }
}


/**
 * The whole row toggles via onToggle(index). The right-area icon calls onClick and the badge calls
 * onLongClick. Those inner clickables take their own taps, so those taps do not also toggle.
 */
@Composable
fun CategoryMenuItem(
    modifier: Modifier = Modifier,
    index: Int,
    titleText: String,
    icon: Int? = null,
    selected: Boolean = false,
    type: LnbMenuType = LnbMenuType.unknown,
    expanded: Boolean? = null,
    count: Int = 0,
    subtitle: String? = null,
    contentPrefix: String? = null,
    padding: HorizontalPadding = HorizontalPadding(0.dp, 0.dp),
    colors: CategoryColors =
        CategoryColors(
            normalTitleColor = CustomThemeAccessor.colors.textPrimary,
            normalNumberColor = CustomThemeAccessor.colors.accent,
            selectTitleColor = CustomThemeAccessor.colors.accent,
        ),
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    onToggle: (Int) -> Unit = {},
) {
    val iconColor = if (selected) colors.selectIconColor else colors.normalIconColor
    val numberColor = if (selected) colors.selectNumberColor else colors.normalNumberColor
    val titleColor = if (selected) colors.selectTitleColor else colors.normalTitleColor

    val tint = ColorFilter.tint(iconColor)

    // clickable without ripple indication
    val clickableModifier = modifier
        .fillMaxWidth()
        .padding(start = padding.start)
        .composed {
            // composed is used so remember can keep one interaction source across recompositions
            // of this modifier.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button
            ) {
                onToggle(index)
            }
        }
    Row(
        modifier = clickableModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 아이콘
        if(icon != null){
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .size(LNBCategoryListDefaults.padding),
                colorFilter = tint
            )
        }

        Spacer(Modifier.width(12.dp))

        // 라벨 + 카운트
        Row(modifier = Modifier
            .weight(1f),
            verticalAlignment = Alignment.Bottom) {
            Column(modifier = Modifier
                .wrapContentHeight()
                .weight(1f)) {
                // The state description is filled only for the selected row, so unselected rows
                // announce just the title.
                val selectText = if (selected) stringResource(R.string.lnb_category_description_selected) else ""
                Text(
                    text = titleText,
                    modifier = Modifier
                        .wrapContentHeight()
                        .semantics(mergeDescendants = false) { stateDescription = selectText; contentDescription = titleText },
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = if(selected){
                        CustomThemeAccessor.typography.body4
                    }else{
                        CustomThemeAccessor.typography.body3
                    }
                )
            }
            if(count > 0){
                // Same 999+ cap as CategoryMenuFront. Keep both in step.
                val text = if(count > 999) "999+" else "$count"
                val countDescription =  if(count > 999) stringResource(R.string.count_number_description_exceed_three_digits) else stringResource(R.string.count_number_description, count)
                Spacer(Modifier.width(4.dp))
                Column {
                    Text(
                        text = text,
                        modifier = Modifier
                            .wrapContentHeight()
                            .semantics(mergeDescendants = false) { contentDescription = countDescription },
                        color = numberColor,
                        maxLines = 1,
                        style = CustomThemeAccessor.typography.body3,
                    )
                }
            }
        }
        // A fixed 13dp gap separates the title/count block from the right area.
        Spacer(Modifier.width(13.dp))
        CategoryMenuRightArea(
            type = type,
            expanded = expanded,
            titleText = titleText,
            subtitle = subtitle,
            contentPrefix = contentPrefix,
            onIconClick = onClick,
            onTextClick = onLongClick)
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewCategoryMenuChild2() {
    val folderId = 10000000
    val folderType = FolderType.SYSTEM
    val mailType = LnbMenuType.SendToMe
    val depthInfo =LnbMenuType.SendToMeTitle.id


    // These are hidden depth-2 children, attached below through hasChildren. Their depthInfo is
    // offset from SendToMeTitle.id.
    val listWith20 = listOf(
        LNBCategoryTask(
            folderId+10,
            folderType,
            mailType,
            UITextString("메일!! 2"),
            folderTitleFromServer = "내게쓴메일함 하위",
            iconResourceId = R.drawable.ic_lnb_sub_folder,
            iconOpenResourceId = R.drawable.ic_lnb_sub_folder_selected,
            unReadCount = 2,
            folderDepth = 2,
            sortKey = depthInfo + 14,
            initialIsOpen = false,
        )
    )
    val listWith30 = listOf(
        LNBCategoryTask(
            folderId+10,
            folderType,
            mailType,
            UITextString("새 메일함 (30)"),
            folderTitleFromServer = "내게쓴메일함 하위",
            iconResourceId = R.drawable.ic_lnb_sub_folder,
            iconOpenResourceId = R.drawable.ic_lnb_sub_folder_selected,
            unReadCount = 2,
            folderDepth = 2,
            sortKey = depthInfo + 14,
            initialIsOpen = false,
        )
    )
    val list = listOf(
        LNBCategoryTask(
            folderId+1,
            folderType,
            mailType,
            UITextString("내게쓴메일함 하위"),
            folderTitleFromServer = "내게쓴메일함 하위",
            iconResourceId = R.drawable.ic_lnb_sub_folder,
            iconOpenResourceId = R.drawable.ic_lnb_sub_folder_selected,
            unReadCount = 2,
            sortKey = depthInfo + 1,
            initialIsOpen = true,
        ),
        LNBCategoryTask(
            folderId+2,
            folderType,
            mailType,
            UITextString("내게쓴메일함 하위77"),
            folderTitleFromServer = "내게쓴메일함 하위77",
            iconResourceId = R.drawable.ic_lnb_sub_folder,
            iconOpenResourceId = R.drawable.ic_lnb_sub_folder_selected,
            unReadCount = 999,
            sortKey = depthInfo + 2,
            initialIsOpen = true,
            childCategories = listWith20,
        ),
        LNBCategoryTask(
            folderId+3,
            folderType,
            mailType,
            UITextString("66"),
            folderTitleFromServer = "66",
            iconResourceId = R.drawable.ic_lnb_sub_folder,
            iconOpenResourceId = R.drawable.ic_lnb_sub_folder_selected,
            unReadCount = 999,
            sortKey = depthInfo + 3,
            initialIsOpen = true,
            childCategories = listWith30,
        )
    )
    Column {
        CategoryMenuChild(
            list = list,
        )
    }
}

@Composable
@PreviewLightDark2
fun PreviewCategoryMenuFront(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
){
    NMailTheme(
        fontSize = fontSize
    ) {
        // A count of 9999 shows the "999+" cap, and maxWidth works out to 986dp.
        CategoryMenuFront(
            titleText = "내게쓴메일함 하위",
            icon = R.drawable.ic_lnb_sub_folder,
            selected = true,
            count = 9999,
            colors = CategoryMenuItemDefaults.frontCategoryMenu(),
            maxWidth = 1000.dp-14.dp
        )
    }
}
