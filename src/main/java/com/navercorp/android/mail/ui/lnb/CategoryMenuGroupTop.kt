/*
 * Draws a header row for a group in the left navigation menu. The row shows a title and count
 * through CategoryMenuFront and, when the group can be expanded or collapsed, an arrow icon at the
 * end. A click on the row first calls LnbActions.onDraftClick() and then the caller's onClick. The
 * expanded flag controls three things: whether an icon is shown, which icon is drawn, and the
 * stateDescription exposed to accessibility services.
 */
package com.navercorp.android.mail.ui.lnb

import com.navercorp.android.mail.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

@Composable
fun CategoryMenuGroupTop(
    modifier: Modifier = Modifier,
    titleText: String,
    count: Int? = null,
    isSelected: Boolean = false,
    expanded: Boolean? = null,
    type: LnbMenuType,
    colors: CategoryColors = CategoryColors(
        normalTitleColor = CustomThemeAccessor.colors.textPrimary,
        normalNumberColor = CustomThemeAccessor.colors.textPoint,
        selectTitleColor = CustomThemeAccessor.colors.textPoint,
    ),
    onClick: () -> Unit = ::doNothing
) {
    // Accessibility state is only described when the group can be expanded or collapsed
    val stateText = expanded?.let { state ->
        when (state) {
            true -> stringResource(id = R.string.state_expanded)
            false -> stringResource(id = R.string.state_collapsed)
        }
    } ?: ""

    // BoxWithConstraints supplies maxWidth, so the title area can be sized from the space actually
    // available.
    BoxWithConstraints(
        modifier = modifier
    ) {
        // The semantics and click handler sit on the whole Row, so the title and icon form a
        // single button. LnbActions.onDraftClick() runs on every click, for every type, before the
        // caller's onClick.
        Row(
            modifier = Modifier
                .semantics {
                    stateDescription = stateText
                }
                .noRippleClickable(
                    role = Role.Button,
                    onClick = {
                        LnbActions.onDraftClick()
                        onClick()
                    }
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // When there is an icon, 22dp is reserved for it. For example, a maxWidth of 320dp
            // leaves 298dp for the title. The same value is passed as both width and maxWidth. A
            // null count is passed on as 0.
            CategoryMenuFront(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(this@BoxWithConstraints.maxWidth - if (expanded != null) 22.dp else 0.dp),
                titleText = titleText,
                count = count ?: 0,
                selected = isSelected,
                colors = colors,
                maxWidth = this@BoxWithConstraints.maxWidth - if (expanded != null) 22.dp else 0.dp
            )
            // A null expanded means the group has no expanded or collapsed state, so no icon is
            // drawn and the title gets the full width.
            if (expanded != null) {
                // fillMaxSize takes the Row space left after the title, so the CenterEnd alignment
                // pins the icon to the right edge.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // contentDescription is null because the expanded or collapsed state is
                    // already given by the Row's stateDescription.
                    Image(
                        painter = painterResource(id = if (expanded) R.drawable.icon_expanded else R.drawable.icon_collapsed),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(2.dp)
                            .width(20.dp)
                            .height(20.dp)
                            .align(Alignment.CenterEnd),
                        colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconSecondary)
                    )
                }
            }
        }
    }
}

/**
 * This is the default for onClick, so callers that only need the built-in LnbActions call can
 * leave it out.
 */
private fun doNothing() {
}

/**
 * The preview shows two collapsed groups, one with a short title and one with a long title, to
 * check how the title width behaves.
 */
@PreviewDevices
@Composable
internal fun PreviewCategoryMenuGroupTop() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // A 42dp height with 9dp top and bottom padding leaves 24dp for the row content.
        CategoryMenuGroupTop(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .padding(PaddingValues(start = 20.dp, top = 9.dp, end = 20.dp, bottom = 9.dp)),
            titleText = "받은메일함",
            expanded = false,
            type = LnbMenuType.InBox
        )
        // The long title tests text that exceeds the width left over after the 22dp icon reserve.
        CategoryMenuGroupTop(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .padding(PaddingValues(start = 20.dp, top = 9.dp, end = 20.dp, bottom = 9.dp)),
            titleText = "이름이 길고 길고 길고 길고 길고 길고 길고 길고 긴 케이스를 만들어봅니다.",
            expanded = false,
            type = LnbMenuType.InBox
        )
    }
}
