/*
 * Renders two chip strips for the top of a mail list: a horizontally scrolling row of favorite
 * folders and a fixed row of mail filters. TopperMenuForFavorite lays FavoriteItem chips in a
 * LazyRow and draws FavoriteMoreBtn over its end edge. The row's measured height is kept in state
 * and passed to the button so its fade matches the chips. Taps leave only through callbacks:
 * favorite chips pass the tapped item's list position, the more button passes -1, and filters pass
 * the tapped MailFilter. Selection is not stored here; callers supply selectedIndex or
 * selectedFilterID and recompose with new values.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.util.WidthSizeClass
import editor.js.pxIntToDp
import mail.task.FilterRange
import mail.task.FolderItem
import mail.task.MailFilter
import mail.task.normalizeTypeName

/**
 * Longest normalized folder title FavoriteItem shows in full; longer titles are cut to this many
 * characters and "..." is appended.
 */
private const val FAVORITE_TITLE_MAX_LENGTH = 6

/**
 * Rendered once per FontSize from FontSizePreviewProvider, with eight favorites so the row
 * overflows under the more button. Eight is below 10, so the button shows its plain icon.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewTopperMenuForFavoriteMax(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    NMailTheme(fontSize = fontSize) {
        TopperMenuForFavorite(
            favoriteFolders = arrayListOf(
                FolderItem.Mailbox,
                FolderItem.Inbox,
                FolderItem.AllMail,
                FolderItem.Unread,
                FolderItem.Sent,
                FolderItem.Draft,
                FolderItem.Spam,
                FolderItem.Trash,
            ),
            selectedIndex = 0,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun PreviewTopperMenuForFilter() {
    TopperMenuForFilter(
        selectedFilterID = MailFilter.ALL,
        filterRange = FilterRange.All,
    )
}

/**
 * selectedIndex is compared with each folder's position in favoriteFolders, so a value outside 0
 * until size leaves every chip unselected. onFavoriteClick receives a chip's position for chip
 * taps and -1 for the more button, so handlers must treat -1 apart.
 */
@Composable
fun TopperMenuForFavorite(
    favoriteFolders: List<FolderItem>,
    selectedIndex: Int,
    menuWidthSize: WidthSizeClass = LocalScreenStyle.current,
    listState: LazyListState = rememberLazyListState(),
    onFavoriteClick: (Int) -> Unit = {},
) {
    // Height of the measured chip row, used to size the overlaid more button. 36.dp applies only
    // until the first layout reports a size, and it equals FavoriteMoreBtn's own default height.
    var moreBtnHeight by remember { mutableStateOf(36.dp) }
    val localDensity = LocalDensity.current

    // One value drives both the LazyRow's side content padding and the gap FavoriteMoreBtn leaves
    // on its right, so both insets change together.
    val horizontalSpacing = if (menuWidthSize.isCompact()) 20.dp else 36.dp

    // Children are stacked in this Box, so the more button, declared after the row, is drawn on
    // top of the chips.
    Box(
        modifier = Modifier
            .heightIn(max = 100.dp)
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 13.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // After layout, onSizeChanged reports the pixel size; the height is converted with the
        // current density and stored in moreBtnHeight, which recomposes the button. Larger font
        // sizes make the chips taller, and this keeps the overlay matching them.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .onSizeChanged { size ->
                    moreBtnHeight = pxIntToDp(size.height, localDensity)
                },
            contentAlignment = Alignment.TopStart,
        ) {
            LazyRow(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                state = listState,
                contentPadding = PaddingValues(horizontal = horizontalSpacing),
            ) {
                // Keys come from folder.id, so ids in favoriteFolders must be distinct, because
                // LazyRow rejects duplicate keys. No id may equal the trailing spacer's key of
                // -2000.
                items(
                    items = favoriteFolders,
                    key = { folder -> folder.id },
                ) { item ->
                    val index = favoriteFolders.indexOf(item)
                    val isSelected = index == selectedIndex
                    var displayName: String = item.title

                    // Mailbox entries are drawn with a blank title instead of item.title.
                    if (item.isMailbox()) {
                        displayName = ""
                    }

                    // showBadge follows item.isUnread(), but FavoriteItem draws the dot only while
                    // the chip is unselected.
                    FavoriteItem(
                        index = index,
                        folderTitle = displayName,
                        selected = isSelected,
                        showBadge = item.isUnread(),
                        onClick = onFavoriteClick,
                    )
                }

                // 오른쪽에 겹쳐 그려지는 더보기 버튼 자리 확보
                item(key = -2000) {
                    // This width repeats the more button's width expression, 48.dp plus
                    // horizontalPadding(20.dp). If the two differ, the last chip either stays
                    // partly under the button or leaves a gap after it.
                    Spacer(modifier = Modifier.width(48.dp + horizontalPadding(20.dp)))
                }
            }
        }

        // It receives the whole folder list only to choose its icon by count.
        FavoriteMoreBtn(
            modifier = Modifier
                .height(moreBtnHeight)
                .width(48.dp + horizontalPadding(20.dp))
                .align(Alignment.CenterEnd),
            height = moreBtnHeight,
            spacing = horizontalSpacing,
            favoriteFolders = favoriteFolders,
            onClick = onFavoriteClick,
        )
    }
}

/**
 * ALL is always shown. Each other filter appears only when its FilterRange check returns true,
 * always in the order UNREAD, IMPORTANT, ATTACH, TO, VIP. SpaceAround spreads whichever subset
 * appears evenly across the width.
 */
@Composable
fun TopperMenuForFilter(
    onFilterClick: (MailFilter) -> Unit = {},
    selectedFilterID: MailFilter,
    filterRange: FilterRange,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 13.dp),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        FilterItem(
            filterId = MailFilter.ALL,
            selectedFilterID = selectedFilterID,
            onFilterClick = onFilterClick,
        )
        if (filterRange.hasUnread()) {
            FilterItem(
                filterId = MailFilter.UNREAD,
                selectedFilterID = selectedFilterID,
                onFilterClick = onFilterClick,
            )
        }
        if (filterRange.hasImportant()) {
            FilterItem(
                filterId = MailFilter.IMPORTANT,
                selectedFilterID = selectedFilterID,
                onFilterClick = onFilterClick,
            )
        }
        if (filterRange.hasAttach()) {
            FilterItem(
                filterId = MailFilter.ATTACH,
                selectedFilterID = selectedFilterID,
                onFilterClick = onFilterClick,
            )
        }
        if (filterRange.hasTo()) {
            FilterItem(
                filterId = MailFilter.TO,
                selectedFilterID = selectedFilterID,
                onFilterClick = onFilterClick,
            )
        }
        if (filterRange.hasVip()) {
            FilterItem(
                filterId = MailFilter.VIP,
                selectedFilterID = selectedFilterID,
                onFilterClick = onFilterClick,
            )
        }
    }
}

@Composable
fun FavoriteItem(
    index: Int,
    folderTitle: String,
    selected: Boolean,
    showBadge: Boolean = true,
    onClick: (Int) -> Unit,
) {
    val isSelected = selected
    // Selection switches text color, chip background, font weight and typography together, using
    // sub2 when selected and sub1 otherwise.
    val textColor = if (isSelected) CustomThemeAccessor.colors.accent
    else CustomThemeAccessor.colors.textPrimary
    val bgColor = if (isSelected) CustomThemeAccessor.colors.accentBackground
    else CustomThemeAccessor.colors.surfaceVariant
    val fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal

    // The length limit counts characters after normalizeTypeName. For example, a 10-character
    // result keeps its first 6 and becomes 9 characters with "..."; a 6-character result is shown
    // unchanged.
    val normalizedTitle = folderTitle.normalizeTypeName()

    // 폴더명은 6자까지만 표시
    val displayTitle = if (normalizedTitle.length > FAVORITE_TITLE_MAX_LENGTH) {
        normalizedTitle.substring(0, FAVORITE_TITLE_MAX_LENGTH) + "..."
    } else {
        normalizedTitle
    }

    // State description for accessibility services. A selected chip gives only the selected
    // string; an unselected one appends the badge string when showBadge is true, matching when the
    // dot is drawn below.
    val description = when (isSelected) {
        true -> stringResource(id = R.string.favorite_selected)
        else -> stringResource(id = R.string.favorite_not_selected) +
            if (showBadge) stringResource(id = R.string.favorite_badge) else ""
    }

    // A 99.dp corner radius gives a pill at any chip height. indication = null removes the press
    // ripple, and a tap reports this chip's index rather than the folder.
    Box(
        modifier = Modifier
            .background(color = bgColor, shape = RoundedCornerShape(size = 99.dp))
            .wrapContentWidth()
            .semantics { stateDescription = description }
            .clickable(
                interactionSource = remember(::MutableInteractionSource),
                indication = null,
                role = Role.Button,
                onClick = { onClick(index) },
            ),
        contentAlignment = Alignment.Center,
    ) {
        val typography = if (isSelected) CustomThemeAccessor.typography.sub2
        else CustomThemeAccessor.typography.sub1

        Box(
            Modifier.padding(start = 12.dp, top = 9.dp, end = 12.dp, bottom = 9.dp)
        ) {
            // The explicit fontSize overrides the typography's size, so every chip uses
            // getDpToSp(13) whichever style applies. Turning off font padding and centering within
            // the line height keep the glyphs centered inside the 9.dp padding.
            Text(
                text = displayTitle,
                modifier = Modifier.align(Alignment.Center),
                color = textColor,
                fontSize = getDpToSp(13),
                fontWeight = fontWeight,
                style = typography.copy(
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                )
            )
        }

        // Dot pinned to the chip's top-end corner, 7.dp down and 8.dp in. It is hidden on the
        // selected chip even when that folder has unread mail.
        if (showBadge && !isSelected) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 7.dp, end = 8.dp)
                    .size(4.dp)
                    .clip(shape = CircleShape)
                    .background(CustomThemeAccessor.colors.badgeAccent),
            )
        }
    }
}

/**
 * Draws a fade over the end of the favorites row with a round tap target on top. The caller sets
 * the width through modifier, and the backing strips are sized to fill that same width.
 */
@Composable
private fun FavoriteMoreBtn(
    modifier: Modifier,
    height: Dp = 36.dp,
    spacing: Dp = 20.dp,
    favoriteFolders: List<FolderItem> = emptyList(),
    onClick: (Int) -> Unit = {},
) {
    // Picks the icon and its content description together by folder count: 9 folders give
    // favorite_more, while 10 or more give favorite_more_full.
    val (ic, field) = when (favoriteFolders.size < 10) {
        true -> (R.drawable.favorite_more to R.string.favorite_more)
        else -> (R.drawable.favorite_more_full to R.string.favorite_more_full)
    }

    val theme = CustomThemeAccessor.colors

    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterEnd,
    ) {
        // Backing layer as tall as the chip row. It starts with a 16.dp strip that stays
        // transparent for its first 30% and then fades to the theme background, followed by an
        // opaque block. The 16.dp strip plus the block's 32.dp make the caller's 48.dp, so the
        // layer hides chips scrolled beneath the button.
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .height(height),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(16.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            0f to Color.Transparent,
                            0.3f to Color.Transparent,
                            1f to theme.background,
                        )
                    ),
            )
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(32.dp + horizontalPadding(20.dp))
                    .background(theme.background),
            )
        }
        // Foreground layer, vertically centered at the end edge. After the circle comes a spacer
        // of spacing minus 5.dp, which is 15.dp for compact widths and 31.dp otherwise.
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A tap here reports -1. The inner circle carries the same click, so taps on either
            // the circle or the icon give -1.
            Box(
                modifier = Modifier.clickable(
                    interactionSource = remember(::MutableInteractionSource),
                    indication = null,
                    role = Role.Button,
                    onClick = { onClick(-1) },
                ),
            ) {
                // Background circle behind the icon; both are 34.dp, so the icon covers it
                // exactly.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .background(theme.surfaceVariant, RoundedCornerShape(99.dp))
                        .clickable(
                            interactionSource = remember(::MutableInteractionSource),
                            indication = null,
                            role = Role.Button,
                            onClick = { onClick(-1) },
                        ),
                )
                Image(
                    modifier = Modifier.size(34.dp),
                    painter = painterResource(id = ic),
                    contentDescription = stringResource(id = field),
                )
            }
            Spacer(modifier = Modifier.width(spacing - 5.dp))
        }
    }
}

@Composable
fun FilterItem(
    filterId: MailFilter,
    selectedFilterID: MailFilter,
    onFilterClick: ((MailFilter) -> Unit) = {},
) {
    val isSelected = (filterId == selectedFilterID)
    val textColor = if (isSelected) CustomThemeAccessor.colors.accent
    else CustomThemeAccessor.colors.textPrimary

    // Any filter not listed, ALL included, gets the last label.
    val displayText = when (filterId) {
        MailFilter.UNREAD -> "안읽음"
        MailFilter.IMPORTANT -> "중요"
        MailFilter.ATTACH -> "첨부"
        MailFilter.TO -> "TO"
        MailFilter.VIP -> "VIP"
        else -> "전체"
    }

    // Each label is aligned to the bottom and matches the Bottom alignment of its parent Row. Only
    // the text itself is clickable, with no ripple.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.BottomCenter,
    ) {
        val typography = if (isSelected) CustomThemeAccessor.typography.sub2
        else CustomThemeAccessor.typography.sub1

        Text(
            text = displayText,
            color = textColor,
            textAlign = TextAlign.Center,
            style = typography,
            modifier = Modifier
                .wrapContentSize()
                .clickable(
                    interactionSource = remember(::MutableInteractionSource),
                    indication = null,
                    role = Role.Button,
                    onClick = { onFilterClick(filterId) },
                ),
        )
    }
}

/**
 * Previewed on each device of PreviewDevices at FontSize.HUGE. The width class comes from the
 * current window, so horizontalSpacing follows each device.
 */
@PreviewDevices
@Composable
fun PreviewTopperMenuForFavorite() {
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    val widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass)

    NMailTheme(fontSize = FontSize.HUGE, widthSizeClass = widthSizeClass) {
        TopperMenuForFavorite(
            favoriteFolders = arrayListOf(
                FolderItem.Mailbox,
                FolderItem.Inbox,
                FolderItem.Unread,
                FolderItem.Sent
            ),
            selectedIndex = 0,
        )
    }
}
