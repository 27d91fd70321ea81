/*
 * Renders one row of a lazy sender list. The row shows the sender name, and uses the accent color,
 * the body2 style and a trailing check mark when the name equals the selected sender. Tapping
 * anywhere in the row reports that sender through the callback. The list, the selection and the
 * callback are fixed at construction, so showing a new selection needs a new instance.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding

class SenderNameItemContent(
    private val senders: List<String>,
    private val selectedSender: String,
    private val onSenderSelected: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.SenderNameItem(index: Int) {
        // index must lie within senders, or this throws IndexOutOfBoundsException.
        val sender = senders[index]
        // Compared by string equality, so duplicate names are all marked selected.
        val isSelected = sender == selectedSender
        val textColor = if (isSelected) CustomThemeAccessor.colors.accent else CustomThemeAccessor.colors.textPrimary

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding(20.dp), vertical = 15.dp)
                .composed {
                    // composed lets the ripple be read from LocalIndication inside the modifier's
                    // own composition.
                    Modifier.clickable(
                        indication = LocalIndication.current,
                        interactionSource = null,
                        role = Role.Button,
                        onClick = { onSenderSelected(sender) }
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = sender,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = if (isSelected) CustomThemeAccessor.typography.body2 else CustomThemeAccessor.typography.body1
            )

            // Check mark shown only next to the selected sender
            if (isSelected) {
                Image(
                    modifier = Modifier
                        .padding(start = 15.dp)
                        .width(20.dp)
                        .height(20.dp),
                    painter = painterResource(R.drawable.check),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(textColor)
                )
            }
        }
    }
}
