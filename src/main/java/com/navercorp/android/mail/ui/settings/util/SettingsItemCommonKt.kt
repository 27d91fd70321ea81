/*
 * Builds the rows of the mail settings screens as Compose UI: two switch rows, a plain description
 * text, and a general row with a left title column and a right area for a subtitle and a trailing
 * chevron. The switch rows make the whole row one merged, ripple-free toggleable node, so a tap
 * anywhere flips the value through onCheckedChange. SettingsItemCommon first picks a LineMode from
 * its arguments. It then splits the width reported by BoxWithConstraints, using measureTextWidth
 * and subTitleRealWidth, between depth1CommonItemFront on the left and the subtitle area on the
 * right. The previews at the end render these rows under different themes and font sizes.
 */
package com.navercorp.android.mail.ui.settings.util

import com.navercorp.android.mail.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.CustomSwitch
import com.navercorp.android.mail.ui.common.PreviewWithBackground
import com.navercorp.android.mail.ui.common.PreviewWithFontSize
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.horizontalPadding
import com.navercorp.android.mail.util.MailLogger

/**
 * Puts the title and switch on one row, with an optional full-width subtitle below. CustomSwitch
 * only shows `checked`, and the surrounding toggleable reports taps. Passing null for
 * onCheckedChange leaves the row announced as a switch, but tapping it changes nothing.
 */
@Composable
fun SettingsItemSwitchDepth2(
    title: String,
    modifier: Modifier = Modifier,
    subTitle: String? = null,
    onCheckedChange: ((Boolean) -> Unit)? = {},
    checked: Boolean = false,
) {
    // mergeDescendants lets a screen reader read the title, subtitle and switch as one switch item
    // rather than separate nodes.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .semantics(mergeDescendants = true) {}
            // 리플 없는 토글
            .composed {
                // The toggleable is built inside `composed` so that `remember` for the interaction
                // source runs in the modifier's own composition. With `indication = null` no
                // ripple is drawn, and toggleable hands onValueChange the negation of `checked`.
                Modifier.toggleable(
                    value = checked,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    role = Role.Switch,
                    onValueChange = { onCheckedChange?.invoke(it) }
                )
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the title whatever width is left after the 15dp spacer and the
            // switch, so a long title wraps instead of pushing the switch off the row.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = CustomThemeAccessor.colors.textPrimary,
                style = CustomThemeAccessor.typography.body1
            )
            Spacer(modifier = Modifier.width(15.dp))
            // Only `checked` is passed, so the switch shows the parent's state, and the row-level
            // toggleable handles the tap.
            CustomSwitch(
                checked = checked
            )
        }
        // An empty subtitle is treated like null: neither the 11dp spacer nor the text is
        // composed.
        if (!subTitle.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(11.dp))
            Text(
                text = subTitle,
                modifier = Modifier
                    .fillMaxWidth(),
                color = CustomThemeAccessor.colors.textSecondary,
                style = CustomThemeAccessor.typography.sub3
            )
        }
    }
}

/**
 * Stacks the title and subtitle on the left through depth1CommonItemFront and places the switch on
 * the right. BoxWithConstraints supplies maxWidth so the text column can be capped before layout.
 */
@Composable
fun SettingsItemSwitchDepth1(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String? = null,
    onCheckedChange: ((Boolean) -> Unit)? = {},
    checked: Boolean = false,
) {
    BoxWithConstraints(
        modifier = modifier
            .semantics(mergeDescendants = true) {}
            // 리플 없는 토글
            .composed {
                Modifier.toggleable(
                    value = checked,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    role = Role.Switch,
                    onValueChange = { onCheckedChange?.invoke(it) }
                )
            }
    ) {
        // 스위치 영역을 제외한 제목 영역 너비
        val titleArea = maxWidth - 71.dp

        // titleArea reserves 71dp for the switch side; with maxWidth 360dp, the text column may
        // grow to at most 289dp. SpaceBetween keeps the switch at the right edge even when the
        // text is short.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The Dp returned here is ignored. isSecondaryStyle false selects body1, and the
            // default SingleLine mode means the title gets no heading semantics.
            depth1CommonItemFront(
                modifier = Modifier
                    .widthIn(max = titleArea)
                    .wrapContentHeight(),
                title = title,
                subTitle = subTitle,
                isSecondaryStyle = false,
            )

            Row(
                modifier = Modifier
                    .wrapContentSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Spacer(modifier = Modifier.width(15.dp))
                CustomSwitch(
                    checked = checked,
                )
            }
        }
    }
}

/**
 * Shows a standalone explanatory paragraph in the secondary colour with the sub3 style, so it
 * matches the subtitles of the switch rows.
 */
@Composable
fun SettingsItem2DepthDescription(
    description: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = description,
        modifier = modifier,
        color = CustomThemeAccessor.colors.textSecondary,
        style = CustomThemeAccessor.typography.sub3
    )
}

/**
 * 설정 메뉴 항목 컴포넌트.
 * @param description 제목 아래에 붙는 상세 설명.
 */
@Composable
fun SettingsItemCommon(
    title: String,
    subTitle: String? = null,
    highlighted: Boolean = false,
    description: String? = null,
    onClick: (() -> Unit)? = null,
    hasIcon: Boolean = onClick != null,
    isSecondaryStyle: Boolean = onClick == null,
    isCompact: Boolean = false,
) {
    // With the defaults, leaving out onClick makes the row TitleLine, drawn in the secondary body3
    // style and without a chevron. Passing onClick makes it clickable, drawn in body1 and with the
    // chevron, unless hasIcon or isSecondaryStyle is overridden.
    val lineMode = lineMode(description, onClick)
    val rowModifier =
        if (lineMode is LineMode.TitleLine) {
            // A TitleLine row gets tighter vertical padding (8.5dp) and no click handling, so it
            // acts as a section label.
            Modifier
                .padding(horizontal = horizontalPadding(20.dp), vertical = 8.5.dp)
                .fillMaxWidth()
        } else {
            val startPadding = horizontalPadding(20.dp)
            // When the chevron is shown, the end padding drops from 20dp to 14dp;
            // horizontalPadding may further adjust both values.
            val endPadding = if (hasIcon) {
                horizontalPadding(14.dp)
            } else {
                horizontalPadding(20.dp)
            }
            Modifier
                .padding(
                    start = startPadding,
                    top = 13.dp,
                    end = endPadding,
                    bottom = 13.dp
                )
                .fillMaxWidth()
                // 리플 없는 클릭
                .composed {
                    // Any LineMode other than TitleLine means onClick is non-null, so this branch
                    // always has a handler. `composed` scopes the remembered interaction source,
                    // and the null indication suppresses the ripple.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = { onClick?.invoke() }
                    )
                }
        }
    // The first positional parameter of TextStyle.copy is color, so a highlighted row shows its
    // subtitle in the accent colour and otherwise in the secondary text colour.
    val subtitleStyle = CustomThemeAccessor.typography.sub1.copy(
        if (highlighted) {
            CustomThemeAccessor.colors.accent
        } else {
            CustomThemeAccessor.colors.textSecondary
        }
    )
    BoxWithConstraints(
        modifier = rowModifier
    ) {
        var subTitleAreaWidth: Dp
        val composableWidth = maxWidth
        // With a description, the right area takes the smaller of the subtitle's needed width and
        // half the row. For example, on a 320dp row with a 40dp subtitle and a chevron, the need
        // is 40+18+4+15 = 77dp and min(77, 160) = 77dp.
        subTitleAreaWidth = if (!description.isNullOrEmpty()) {
            val titleHalfWidth = composableWidth / 2
            val minWidth = minOf(
                subTitleRealWidth(
                    subTitle = subTitle,
                    hasIcon = hasIcon,
                    style = subtitleStyle,
                ),
                titleHalfWidth
            )
            minWidth
        } else {
            // Without a description, the right area keeps its full need unless the measured title
            // leaves less room. On a 300dp row with a 250dp title and a 77dp need, 300−250 = 50 is
            // less than 77, so the area shrinks to 50dp.
            val style = if (isSecondaryStyle) {
                CustomThemeAccessor.typography.body3
            } else {
                CustomThemeAccessor.typography.body1
            }
            val titleAreaWidth = composableWidth
            val titleTextWidth: Dp = measureTextWidth(title, style)
            val subTitleRealAreaWidth: Dp = subTitleRealWidth(
                subTitle = subTitle,
                hasIcon = hasIcon,
                style = subtitleStyle,
            )
            if (titleAreaWidth - titleTextWidth < subTitleRealAreaWidth) {
                composableWidth - titleTextWidth
            } else {
                subTitleRealAreaWidth
            }
        }

        // This is the cap on the title column. With a description, it is whatever the subtitle
        // area leaves. Otherwise it is a fixed deduction of 15+4dp plus 18dp for the chevron,
        // whatever the subtitle is. For example, a 300dp row with a chevron gives 263dp.
        var remainingWidth: Dp = if (!description.isNullOrEmpty()) {
            composableWidth - subTitleAreaWidth
        } else {
            composableWidth - 15.dp - 4.dp - (if (hasIcon) 18.dp else 0.dp)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // isCompact, not hasIcon, controls the info icon beside the title, and the description
            // is drawn under the title as the front's subTitle. The returned width is used only in
            // the log below.
            val titleAndIconWidth: Dp = depth1CommonItemFront(
                modifier = Modifier
                    .widthIn(max = remainingWidth)
                    .wrapContentHeight(),
                title = title,
                subTitle = description,
                isSecondaryStyle = isSecondaryStyle,
                hasIcon = isCompact,
                lineMode = lineMode,
            )

            // The right area has the fixed width computed above, and End arrangement keeps the
            // subtitle and chevron against the right edge.
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .width(subTitleAreaWidth),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.width(15.dp))
                // Only null is skipped here, so an empty subtitle still composes an empty Text.
                if (subTitle != null) {
                    // The text cap removes the 15dp spacer, the 2dp padding on each side and the
                    // 18dp chevron. From a 77dp area this gives 77−15−4−18 = 40dp, which is
                    // exactly the measured text width from the example above.
                    val subTitleWidth =
                        subTitleAreaWidth - 15.dp - 4.dp - (if (hasIcon) 18.dp else 0.dp)
                    Text(
                        text = subTitle,
                        modifier = Modifier
                            .padding(horizontal = 2.dp)
                            .widthIn(max = subTitleWidth),
                        style = subtitleStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // Runs on every composition of this row and measures the subtitle once more just
                // for the message.
                MailLogger.debug(
                    "SettingsItemCommon",
                    "Title:$title-$subTitle" +
                            " composableWidth : $composableWidth" +
                            ", subTitleAreaWidth : ${subTitleAreaWidth}" +
                            ", subTitleAreaWidth-real: ${subTitleRealWidth(subTitle, hasIcon, subtitleStyle)}" +
                            "remainingWidth : $remainingWidth" +
                            ", titleWidth : $titleAndIconWidth"
                )

                // The chevron is decorative (null contentDescription), is 18dp square, and is
                // tinted with iconPrimary, so it follows the theme.
                if (hasIcon) {
                    Image(
                        painter = painterResource(id = R.drawable.trailing_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .width(18.dp)
                            .height(18.dp),
                        colorFilter = ColorFilter.tint(
                            CustomThemeAccessor.colors.iconPrimary
                        ),
                    )
                }
            }
        }
    }
}

/**
 * 제목 부분의 실제 너비값 계산
 */
@Composable
private fun depth1CommonItemFront(
    modifier: Modifier,
    title: String,
    subTitle: String? = null,
    isSecondaryStyle: Boolean,
    hasIcon: Boolean = false,
    lineMode: LineMode = LineMode.SingleLine.INSTANCE,
): Dp {
    // Draws the title, an optional info icon and the description below them, then returns a width
    // measured with measureTextWidth rather than taken from layout. The title's width gets 18dp
    // added when hasIcon is set. Secondary rows use body3 and others use body1.
    val style = if (isSecondaryStyle) {
        CustomThemeAccessor.typography.body3
    } else {
        CustomThemeAccessor.typography.body1
    }
    var titleWidth: Dp = measureTextWidth(title, style)
    titleWidth += if (hasIcon) 18.dp else 0.dp

    // maxWidth here is the cap the caller passed through widthIn, so the description can be
    // bounded to the same column width.
    BoxWithConstraints(
        modifier = modifier
    ) {
        val areaWidth = maxWidth
        MailLogger.debug("depth1CommonItemFront", "areaWidth : $areaWidth, title: $title")

        val subTitleStyle = CustomThemeAccessor.typography.sub1
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 제목과 정보 아이콘
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Only TitleLine rows mark the title as a heading, so screen-reader heading
                // navigation jumps between section labels and skips the clickable rows.
                val titleModifier =
                    if (lineMode == LineMode.TitleLine.INSTANCE) {
                        Modifier
                            .wrapContentWidth()
                            .semantics { heading() }
                    } else {
                        Modifier
                            .wrapContentWidth()
                    }
                Text(
                    text = title,
                    modifier = titleModifier,
                    style = style,
                    color = CustomThemeAccessor.colors.textPrimary,
                )
                // The info icon follows a 4dp gap, is centred vertically on the top-aligned title
                // row, and carries a spoken description from resources.
                if (hasIcon) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(id = R.drawable.info_icon),
                        contentDescription = stringResource(R.string.infoIconDescription),
                        modifier = Modifier
                            .width(14.dp)
                            .height(14.dp)
                            .align(Alignment.CenterVertically),
                    )
                }
            }

            // 상세설명
            if (!subTitle.isNullOrEmpty()) {
                // 제목과 설명 사이의 여백
                Spacer(modifier = Modifier.height(6.dp))
                // Capping the description at areaWidth makes long text wrap inside the title
                // column instead of running under the subtitle area.
                Text(
                    text = subTitle,
                    modifier = Modifier
                        .wrapContentWidth()
                        .widthIn(max = areaWidth),
                    style = subTitleStyle,
                    color = CustomThemeAccessor.colors.textSecondary,
                )
                // The recorded width becomes the larger of the description's measured width and
                // the title width.
                titleWidth = maxOf(measureTextWidth(subTitle, subTitleStyle), titleWidth)
            }
        }
    }
    return titleWidth
}

/**
 * Returns the width the right area needs: the measured text plus 18dp for the chevron, 4dp for the
 * text padding and the 15dp spacer. With no subtitle, it is 18+15 = 33dp when a chevron is shown
 * and 0dp otherwise.
 */
@Composable
private fun subTitleRealWidth(
    subTitle: String?,
    hasIcon: Boolean,
    style: TextStyle,
): Dp {
    val subTitleRealWidth =
        if (subTitle == null) {
            if (hasIcon) {
                18.dp + 15.dp
            } else {
                0.dp
            }
        } else {
            val subTitleTextWidth = measureTextWidth(subTitle, style)
            subTitleTextWidth + (if (hasIcon) 18.dp else 0.dp) + 4.dp + 15.dp
        }
    return subTitleRealWidth
}

/**
 * A missing onClick wins over everything, so a row with a description but no click handler is
 * still TitleLine. An empty description string is not null, so it yields MultiLine.
 */
private fun lineMode(description: String? = null, onClick: (() -> Unit)? = null): LineMode = when {
    onClick == null -> LineMode.TitleLine.INSTANCE
    description == null -> LineMode.SingleLine.INSTANCE
    else -> LineMode.MultiLine.INSTANCE
}

/**
 * With no onClick, this renders as a TitleLine heading in the secondary style, with no chevron.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDepth1CommonItems1() {
    SettingsItemCommon(
        title = "title",
    )
}

/**
 * Adding onClick makes the row clickable, drawn in body1, with the chevron and the narrower end
 * padding.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDepth1CommonItems2() {
    SettingsItemCommon(
        title = "title",
        onClick = {},
    )
}

/**
 * Adds a right-aligned subtitle next to the chevron to check the width split when there is no
 * description.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDepth1CommonItems3() {
    SettingsItemCommon(
        title = "title",
        subTitle = "더보기",
        onClick = {},
    )
}

/**
 * Renders the same row inside MailTheme in both light and dark mode.
 */
@PreviewLightDark
@Composable
fun PreviewDepth1CommonItems4() {
    MailTheme {
        SettingsItemCommon(
            title = "title",
            subTitle = "더보기",
            onClick = {},
        )
    }
}

/**
 * Uses the HUGE font size to check that a larger title still leaves room for the subtitle and
 * chevron.
 */
@PreviewLightDark
@Composable
fun PreviewDepth1CommonItems4Big() {
    MailTheme(fontSize = FontSize.HUGE) {
        SettingsItemCommon(
            title = "title",
            subTitle = "더보기",
            onClick = {},
        )
    }
}

/**
 * The description switches the subtitle area to at most half the row, and highlighted draws the
 * subtitle in the accent colour.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDepth1CommonItems5() {
    SettingsItemCommon(
        title = "title",
        subTitle = "더보기",
        highlighted = true,
        description = "메일을 보낼 때 본문 하단에 서명을 노출합니다. 서명은 샘플 메일 앱, PC 및 모바일 웹에서 각기 다르게 설정하여 사용할 수 있습니다.",
        onClick = {},
    )
}

/**
 * Checks the switch row with resource strings and 20dp side padding.
 */
@PreviewWithBackground
@Composable
fun PreviewFitScreen() {
    Column {
        SettingsItemSwitchDepth1(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                )
                .fillMaxWidth(),
            title = stringResource(R.string.fitScreenTitle),
            subTitle = stringResource(R.string.fitScreenSubTitle),
            onCheckedChange = {},
            checked = true,
        )
    }
}

/**
 * Uses the HUGE font with a description and a highlighted subtitle, where the half-width cap
 * matters most.
 */
@PreviewWithBackground
@Composable
fun PreviewFitScreenBig() {
    MailTheme(fontSize = FontSize.HUGE) {
        SettingsItemCommon(
            title = stringResource(R.string.noticeTitle),
            subTitle = stringResource(R.string.noticeSubTitle),
            highlighted = true,
            description = stringResource(R.string.noticeDescription),
            onClick = {},
        )
    }
}

/**
 * Shows the switch row with only a title, so the text column is far narrower than its 71dp-reduced
 * cap.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSettingsItemSwitchDepth1() {
    SettingsItemSwitchDepth1(
        modifier = Modifier
            .padding(
                start = 20.dp,
                end = 20.dp,
            )
            .fillMaxWidth(),
        title = "title",
        onCheckedChange = {},
        checked = true,
    )
}

/**
 * A long subtitle wraps inside the capped left column while the switch stays vertically centred.
 */
@Preview(showBackground = true)
@Composable
fun PreviewSettingsItemSwitchDepth1_Description() {
    SettingsItemSwitchDepth1(
        modifier = Modifier
            .padding(
                start = 20.dp,
                end = 20.dp,
            )
            .fillMaxWidth(),
        title = "서명 사용 중앙 쯤?",
        subTitle = "메일을 보낼 때 본문 하단에 서명을 노출합니다. 서명은 샘플 메일 앱, PC 및 모바일 웹에서 각기 다르게 설정하여 사용할 수 있습니다.",
        checked = false,
    )
}

/**
 * Renders one preview for each FontSize supplied by FontSizePreviewProvider.
 */
@PreviewWithFontSize
@Composable
fun PreviewSettingsItemSwitchDepth1_FontSize(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    MailTheme(fontSize = fontSize) {
        SettingsItemSwitchDepth1(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                )
                .fillMaxWidth(),
            title = "서명 사용 중앙 쯤?",
            subTitle = "메일을 보낼 때 본문 하단에 서명을 노출합니다. 서명은 샘플 메일 앱, PC 및 모바일 웹에서 각기 다르게 설정하여 사용할 수 있습니다.",
            checked = false,
        )
    }
}

/**
 * Shows the depth-2 row at each font size; here the subtitle spans the full width under the
 * title-and-switch row.
 */
@PreviewWithFontSize
@Composable
fun PreviewSettingsItemSwitchDepth2(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    MailTheme(fontSize = fontSize) {
        SettingsItemSwitchDepth2(
            modifier = Modifier
                .fillMaxWidth(),
            title = "서명 사용 중앙 쯤?",
            subTitle = "메일을 보낼 때 본문 하단에 서명을 노출합니다. 서명은 샘플 메일 앱, PC 및 모바일 웹에서 각기 다르게 설정하여 사용할 수 있습니다.",
            checked = false,
        )
    }
}

/**
 * Shows the highlighted notice row in the default theme, for comparison with the HUGE-font version
 * above.
 */
@PreviewWithBackground
@Composable
fun PreviewUseNotice() {
    SettingsItemCommon(
        title = stringResource(R.string.noticeTitle),
        subTitle = stringResource(R.string.noticeSubTitle),
        highlighted = true,
        description = stringResource(R.string.noticeDescription),
        onClick = {},
    )
}
