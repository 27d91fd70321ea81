/*
 * Draws the addresses in a read mail's header, either as one tappable chip or as a labelled row of
 * recipient chips that wraps onto more lines. Both composables turn a dp size into sp through the
 * current density, so the text keeps its dp size at any system font scale. Each address shows the
 * contact's name, or its email when the name is empty, on one ellipsized line. A tap without
 * ripple passes that contact to the caller's onClick.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.MailContact

/**
 * One address of the read header: the name (or the address when there is none), tappable.
 * [fontSize] is the text size in dp.
 */
@Composable
fun MailAddressChip(
    contact: MailContact,
    canRemoveAlias: Boolean,
    fontSize: Dp,
    onClick: (MailContact) -> Unit,
) {
    // Dp.toSp divides by the font scale, which cancels it out: at scale 1.3, 13.dp becomes 10 sp,
    // and that is drawn as 13 dp again.
    val textSize = with(LocalDensity.current) { fontSize.toSp() }
    // The modifier order matters here. Padding comes first, so it acts as an outer margin. The
    // rounded background and the tap area cover only the text, which is at most 320 dp wide.
    Text(
        text = contact.name.ifEmpty { contact.email },
        fontSize = textSize,
        color = CustomThemeAccessor.colors.textPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 4.dp)
            .widthIn(max = 320.dp)
            .background(CustomThemeAccessor.colors.background, RoundedCornerShape(4.dp))
            .noRippleClickable { onClick(contact) },
    )
}

/** A labelled line of recipients (To, Cc ...), each one a chip that hands its contact to [onClick]. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RecipientList(
    recipients: List<MailContact>,
    label: String,
    fontSize: Dp,
    onClick: (MailContact) -> Unit,
) {
    // Same conversion as in MailAddressChip, so the label and the chips ignore the font scale
    // alike.
    val textSize = with(LocalDensity.current) { fontSize.toSp() }
    // Top alignment keeps the label beside the first line of chips when the FlowRow wraps onto
    // more lines.
    Row(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 4.dp), verticalAlignment = Alignment.Top) {
        // The 4 dp top padding matches each chip's top padding, so the label lines up with the
        // first chip line.
        Text(text = label, fontSize = textSize, color = CustomThemeAccessor.colors.textTertiary, modifier = Modifier.padding(top = 4.dp))
        // A chip that no longer fits on the line moves to the next one. Each chip takes up to 240
        // dp plus an 8 dp start gap.
        FlowRow(horizontalArrangement = Arrangement.Start) {
            // Chips follow the list order. An empty list leaves only the label.
            recipients.forEach { contact ->
                Text(
                    text = contact.name.ifEmpty { contact.email },
                    fontSize = textSize,
                    color = CustomThemeAccessor.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(start = 8.dp, top = 4.dp).widthIn(max = 240.dp).noRippleClickable { onClick(contact) },
                )
            }
        }
    }
}
