/*
 * Lays out the 56 dp title row of a mail list: the title and an optional count, then either the
 * edit-mode select-all label or the normal controls. In edit mode the content lambda returns
 * early, so the filter, search, sort and menu items are never composed. Otherwise a weighted
 * spacer pushes the optional search icon, the sort icon and the menu icon to the end edge. Every
 * clickable shares one remembered interaction source and sets no indication, so taps draw no
 * ripple.
 */
package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.util.getDpToSp
import mail.task.SortOrder

/**
 * Title row of a mail list: the list's title with its count (a negative count hides it), the
 * filter text when a filter is on (a tap calls [onFilterClick]), the icon of the list's sort
 * order, whose tap calls [onSortClick] (the menu's call where none is given), and the menu icon,
 * whose tap calls [onMenuClick]. In edit mode the row shows the title and whether all rows are
 * selected ([isAllSelected]), whose tap calls [onSelectAllClick], as the list's actions wait until
 * edit mode ends. With [onSearchClick] given, a search icon before the sort icon opens search.
 */
@Composable
fun MailListTitleBar(
    title: String,
    count: Int,
    isEditMode: Boolean,
    isAllSelected: Boolean,
    sortOrder: SortOrder,
    filterText: String?,
    onFilterClick: () -> Unit,
    onMenuClick: () -> Unit,
    onSortClick: () -> Unit = onMenuClick,
    onSearchClick: (() -> Unit)? = null,
    onSelectAllClick: () -> Unit = {},
) {
    // Compact screen styles get 20 dp of side padding, and all other styles get 36 dp.
    val horizontalPadding = if (LocalScreenStyle.current.isCompact()) 20.dp else 36.dp
    // This is remembered so the same source survives recomposition. It is shared by all the
    // clickables below.
    val noRipple = remember { MutableInteractionSource() }

    // The height is fixed, and every child is centred vertically in it.
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weighted children are measured last, and the free width is split between this weight and
        // the weighted spacer further on. With fill = false, a long title is capped at its half of
        // that width and ellipsized. With 200 dp free, the title gets at most 100 dp.
        Text(
            text = title,
            modifier = Modifier.weight(1f, fill = false),
            color = CustomThemeAccessor.colors.textPrimary,
            fontSize = getDpToSp(20),
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A count of 0 still shows "0". Only negative values hide the count and its gap.
        if (count >= 0) {
            Spacer(modifier = Modifier.width(6.dp))
            // The count uses the accent colour but the title's size and weight.
            Text(
                text = count.toString(),
                color = CustomThemeAccessor.colors.accent,
                fontSize = getDpToSp(20),
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
        // Edit mode replaces all the right-hand controls with the select-all label.
        if (isEditMode) {
            Spacer(modifier = Modifier.width(6.dp))
            // isAllSelected picks the string. The Checkbox role tells accessibility services the
            // label toggles.
            Text(
                text = stringResource(
                    if (isAllSelected) R.string.select_all_label_selected
                    else R.string.select_all_label_unselected
                ),
                modifier = Modifier.clickable(interactionSource = noRipple, indication = null, role = Role.Checkbox, onClick = onSelectAllClick),
                color = CustomThemeAccessor.colors.textSecondary,
                fontSize = getDpToSp(14),
                maxLines = 1,
            )
            // This fills the rest of the row and also takes its half of the free width from the
            // title.
            Spacer(modifier = Modifier.weight(1f))
            // Returns from the Row's content lambda only. The Row itself is still emitted.
            return@Row
        }
        // A null or empty filter text hides both the text and its 8 dp gap.
        if (!filterText.isNullOrEmpty()) {
            Spacer(modifier = Modifier.width(8.dp))
            // filterText is smart-cast to non-null here by the check above.
            Text(
                text = filterText,
                modifier = Modifier.clickable(
                    interactionSource = noRipple,
                    indication = null,
                    role = Role.Button,
                    onClick = onFilterClick
                ),
                color = CustomThemeAccessor.colors.textSecondary,
                fontSize = getDpToSp(14),
                maxLines = 1,
            )
        }
        // Pushes the search, sort and menu icons against the end padding.
        Spacer(modifier = Modifier.weight(1f))
        // The search icon and its 12 dp gap appear only when a search callback is given.
        if (onSearchClick != null) {
            Image(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = stringResource(R.string.search_title),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(interactionSource = noRipple, indication = null, role = Role.Button, onClick = onSearchClick),
                colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        // The when has no else branch, so any new SortOrder value fails to compile until it gets
        // its own icon and description pair.
        val (iconRes, descriptionRes) = when (sortOrder) {
            SortOrder.Time -> R.drawable.ic_sort_time to R.string.sort_time
            SortOrder.Conversation -> R.drawable.ic_sort_conversation to R.string.sort_conversation
            SortOrder.Sender -> R.drawable.ic_sort_sender to R.string.sort_sender
        }
        // onSortClick defaults to onMenuClick, so without its own callback this icon acts like the
        // menu icon.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = stringResource(descriptionRes),
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = noRipple,
                    indication = null,
                    role = Role.Button,
                    onClick = onSortClick
                ),
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
        )
        // The same 12 dp gap separates every pair of trailing icons.
        Spacer(modifier = Modifier.width(12.dp))
        // The menu icon is always the last item in normal mode.
        Image(
            painter = painterResource(id = R.drawable.ic_list_menu),
            contentDescription = stringResource(R.string.list_title_menu),
            modifier = Modifier
                .size(24.dp)
                .clickable(interactionSource = noRipple, indication = null, role = Role.Button, onClick = onMenuClick),
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
        )
    }
}
