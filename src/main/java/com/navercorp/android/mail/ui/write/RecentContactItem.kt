/*
 * Draws one recent-address row. A weighted text column of name and address reports a pick together
 * with the account id, and a fixed-size delete icon sits at the end of the row. The two are
 * separate click targets side by side, so a tap on the icon never also counts as a pick. Which
 * entry gets removed is fixed by the caller's onRemove lambda, not by anything this row passes.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * One row of the recent addresses (RecentHistoryItem): the name and address pick it, the end mark
 * removes it from the history.
 */
@Composable
fun recentContactItem(
    name: String,
    email: String,
    accountId: Long,
    onSelect: (String, String, Long) -> Unit,
    onRemove: () -> Unit,
) {
    // The 20dp horizontal padding applies to the whole row, so the icon's right edge lines up with
    // the text inset.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the column all the width the icon leaves, so a long name or address
        // ellipsizes instead of pushing the icon off the row. Only this column handles the pick
        // tap.
        Column(modifier = Modifier.weight(1f).noRippleClickable { onSelect(name, email, accountId) }) {
            // An empty name drops the first line, leaving the address alone. A name of only spaces
            // is not empty, so it still takes a line.
            if (name.isNotEmpty()) {
                Text(text = name, style = CustomThemeAccessor.typography.body1, color = CustomThemeAccessor.colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // The address always shows, in the smaller sub6 style and the tertiary colour.
            Text(text = email, style = CustomThemeAccessor.typography.sub6, color = CustomThemeAccessor.colors.textTertiary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The icon has a 12dp start gap and a 20dp size. Its tap calls onRemove and nothing else.
        Image(
            painter = painterResource(R.drawable.ic_input_delete),
            contentDescription = null,
            modifier = Modifier.padding(start = 12.dp).size(20.dp).noRippleClickable { onRemove() },
        )
    }
}
