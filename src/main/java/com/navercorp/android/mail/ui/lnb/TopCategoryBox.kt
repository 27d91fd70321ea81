/*
 * Draws the drawer's row of five filter buttons from topFilters, in list order, and reports taps
 * by folder serial rather than by position. Selection is not kept here: the caller passes the
 * chosen serial back in as selectedIndex, and each button compares it with its own serial to pick
 * the accent or primary colour. Only the unread button takes lnbUnreadCountInboxFolder, which it
 * shows as a capped badge under its label.
 */
package com.navercorp.android.mail.ui.lnb

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * The drawer's top filters, by the virtual folder each one lists (the serials the mail queries
 * read: -2 unread, -3 important, -4 to me, -5 with attachments, -6 VIP). The unread filter shows
 * the inbox's unread count. [onClick] gets the filter's folder serial.
 */
@Composable
fun TopCategoryBox(
    lnbUnreadCountInboxFolder: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onClick: (index: Int) -> Unit = {},
) {
    // Each column has weight(1f), so the five buttons get equal widths no matter how long their
    // labels are.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        topFilters.forEach { filter ->
            val selected = filter.folderSN == selectedIndex
            // The icon tint and the label share this one colour, so both switch together when the
            // button is selected.
            val color = if (selected) CustomThemeAccessor.colors.accent else CustomThemeAccessor.colors.textPrimary
            Column(
                modifier = Modifier
                    .weight(1f)
                    .noRippleClickable(role = Role.Button) { onClick(filter.folderSN) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = filter.icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(color),
                )
                Text(
                    text = stringResource(id = filter.label),
                    modifier = Modifier.padding(top = 4.dp),
                    color = color,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.label2,
                )
                // Same 999+ cap as the category rows.
                if (filter.folderSN == -2 && lnbUnreadCountInboxFolder > 0) {
                    Text(
                        text = if (lnbUnreadCountInboxFolder > 999) "999+" else "$lnbUnreadCountInboxFolder",
                        color = CustomThemeAccessor.colors.textPoint,
                        style = CustomThemeAccessor.typography.label2,
                    )
                }
            }
        }
    }
}

/**
 * Pairs a folder serial with the string and drawable resource ids that its button displays.
 */
internal class TopFilter(val folderSN: Int, val label: Int, val icon: Int)

/**
 * The order of this list is the left-to-right order of the buttons on screen.
 */
internal val topFilters = listOf(
    TopFilter(-2, R.string.lnb_filter_unread, R.drawable.ic_bottom_unread),
    TopFilter(-3, R.string.lnb_filter_important, R.drawable.ic_star_off),
    TopFilter(-4, R.string.lnb_filter_to_me, R.drawable.ic_lnb_send_to_me),
    TopFilter(-5, R.string.lnb_filter_attach, R.drawable.ic_attachment),
    TopFilter(-6, R.string.lnb_filter_vip, R.drawable.ic_vip),
)
