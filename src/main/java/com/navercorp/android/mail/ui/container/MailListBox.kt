/*
 * Draws the header row for a group of mails from one sender: the sender name, a highlighted count,
 * a "/ total" label and, when asked for, a two-state toggle icon. It also shows an
 * empty-search-result view. The title composable measures the two count labels and subtracts them,
 * the paddings and the icon slot from the available width to get a cap for the name. A long name
 * therefore ellipsizes instead of pushing the counts off the row. The icon state is not stored
 * here: the caller passes `isStarred` in and receives the flipped value back through
 * `onClickMinimisingState`.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.common.HorizontalPadding
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.common.ResultEmpty
import com.navercorp.android.mail.ui.common.RightWidthFixedRow
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.WidthSizeClass

/**
 * Shows the toggle icon only when `totalCount` is above 1 and `isStarred` is non-null; a null
 * `isStarred` hides it and frees its 22dp. Taps on the row call `onClick`, while taps on the icon
 * call `onClickMinimisingState`.
 */
@Composable
fun MailItemSenderTitle(
    senderName: String,
    count: Int,
    totalCount: Int,
    isStarred: Boolean? = null,
    widthSizeClass: WidthSizeClass = LocalScreenStyle.current,
    onClick: () -> Unit,
    onClickMinimisingState: (isStarred: Boolean) -> Unit,
) {
    // Uses the same sub3 style as the rendered count `Text`, so the measured width matches what is
    // drawn. The later 10.dp subtraction matches that `Text`'s 5.dp padding on each side.
    val countWidth = measureTextWidth(
        count.toString(),
        CustomThemeAccessor.typography.sub3
    )

    // This string must stay identical to the third `Text` in the flexible row, or the width budget
    // drifts from the real layout.
    val totalWidth = measureTextWidth(
        "/ $totalCount",
        CustomThemeAccessor.typography.sub3
    )
    // The compact width class gets the narrower outer padding, and the same value is subtracted
    // from the name budget.
    val starIconWidth = if (widthSizeClass.isCompact()) 20.dp else 36.dp

    // `BoxWithConstraints` exposes the incoming `maxWidth` for the budget. For example, take
    // 360dp, compact, a 20dp count, a 40dp total and the icon shown: 360 - 20 - 10 - 40 - 20 - 30
    // - 22 = 218dp for the name.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // width left for the sender name after the counts, paddings and the state icon
        val textMaxWidth = this.maxWidth - countWidth - 10.dp - totalWidth - starIconWidth - 30.dp -
            (if (totalCount > 1 && isStarred != null) 22.dp else 0.dp)

        // `rightWidth` uses the same condition as the name budget, so both reserve the same 22dp
        // for the icon or neither does.
        RightWidthFixedRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = starIconWidth),
            Modifier
                .wrapContentHeight()
                .padding(top = 16.dp, bottom = 2.dp)
                // click without ripple
                .composed {
                    // `composed` is needed because `remember` must run inside composition. The
                    // remembered interaction source plus a null indication gives a click with no
                    // ripple.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                    ) {
                        // Fires for taps anywhere in the padded title area, not only on the name.
                        onClick()
                    }
                },
            rightWidth = if (totalCount > 1 && isStarred != null) 22.dp else 0.dp,
            horizontalPadding = HorizontalPadding(start = 20.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            fixedRow = {
                if (totalCount > 1) {
                    // `let` skips the icon entirely when `isStarred` is null, even if `totalCount`
                    // is above 1.
                    isStarred?.let { starred ->
                        Image(
                            modifier = Modifier
                                .padding(2.dp)
                                .width(20.dp)
                                .height(20.dp)
                                .clickable {
                                    // Sends the negated state; the icon only changes once the
                                    // caller recomposes with the new `isStarred`.
                                    onClickMinimisingState(!starred)
                                },
                            painter = painterResource(
                                if (starred) {
                                    // The "on" drawable is used when `starred` is true, the "off"
                                    // one otherwise, and both are tinted with the primary icon
                                    // colour.
                                    R.drawable.ic_minimise_on
                                } else {
                                    R.drawable.ic_minimise_off
                                }
                            ),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(color = CustomThemeAccessor.colors.iconPrimary)
                        )
                    }
                }
            },
            flexibleRow = {
                Text(
                    text = senderName,
                    modifier = Modifier
                        .wrapContentWidth()
                        .widthIn(max = textMaxWidth),
                    color = CustomThemeAccessor.colors.titleText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.h3,
                )

                Text(
                    modifier = Modifier.padding(horizontal = 5.dp),
                    text = "${count}",
                    color = CustomThemeAccessor.colors.textPoint,
                    style = CustomThemeAccessor.typography.sub3,
                )

                Text(
                    text = "/ $totalCount",
                    color = CustomThemeAccessor.colors.textSecondary,
                    style = CustomThemeAccessor.typography.sub3,
                )
            }
        )
    }
}

/**
 * A long name with a five-digit total exercises the width cap and ellipsis on every device in
 * `PreviewDevices`.
 */
@PreviewDevices
@Composable
fun PreviewMailListBoxBySenderTitle() {
    // The width class comes from the preview window instead of the `LocalScreenStyle` default, so
    // each device preview picks its own icon padding.
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    val widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass)

    MailItemSenderTitle(
        senderName = "이름이 아주아주아주아주아주아ㅜ자우 길고길고길고긴",
        count = 100,
        totalCount = 12345,
        isStarred = false,
        widthSizeClass = widthSizeClass,
        onClick = {},
        onClickMinimisingState = {},
    )
}

/**
 * A short name with a zero count shows the row when nothing needs truncating.
 */
@Preview(showBackground = true)
@Composable
fun PreviewMailListBoxBySenderTitleSimple() {
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    val widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass)

    MailItemSenderTitle(
        senderName = "이이랴덜 다리",
        count = 0,
        totalCount = 10,
        isStarred = false,
        widthSizeClass = widthSizeClass,
        onClick = {},
        onClickMinimisingState = {},
    )
}

/**
 * Renders the empty-search view in light and dark modes.
 */
@PreviewLightDark
@Composable
fun PreviewSearchResultEmpty() {
    // `NMailTheme` supplies the theme values that the view depends on.
    NMailTheme {
        SearchResultEmpty {}
    }
}

/**
 * `onClick` defaults to a no-op, so callers with nothing to handle can omit it.
 */
@Composable
fun SearchResultEmpty(
    onClick: () -> Unit = {},
) {
    // Delegates all layout to `ResultEmpty`, supplying only the search-specific image and message.
    ResultEmpty(R.drawable.img_search_result_empty, R.string.search_result_empty, onClick)
}
