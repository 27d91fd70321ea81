/*
 * Draws one folder chip as a single clickable row whose fill and text colours swap with the
 * selection.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * A folder chip of the list's folder row (LazyItemContent): the title in a rounded outline, on the
 * accent background when selected, with a dot when the folder holds new mail. A tap hands the
 * chip's id to onClick.
 */
@Composable
fun ChipItem(
    id: Int,
    title: String,
    selected: Boolean,
    blueDot: Boolean,
    onClick: (Int) -> Unit,
) {
    // One shape clips the fill and draws the outline, so both follow the 16dp corners. At 32dp
    // height, that makes the ends fully round.
    val shape = RoundedCornerShape(16.dp)
    // clip comes before background and clickable, so the fill and the touch area stay inside the
    // rounded shape. padding comes last, so the padded space is still part of the clickable area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .height(32.dp)
            .clip(shape)
            .background(
                if (selected) CustomThemeAccessor.colors.accent
                else CustomThemeAccessor.colors.background
            )
            .border(1.dp, CustomThemeAccessor.colors.outline, shape)
            .clickable { onClick(id) }
            .padding(horizontal = 12.dp),
    ) {
        // The text colour is the reverse of the fill. On the accent fill it takes the background
        // colour so the label stays readable.
        Text(
            text = title,
            style = CustomThemeAccessor.typography.body2,
            color = if (selected) CustomThemeAccessor.colors.background
            else CustomThemeAccessor.colors.textPrimary,
            maxLines = 1,
        )
        // The 4dp gap and the 5dp dot are added together, so a chip without a dot ends right after
        // its padding.
        if (blueDot) {
            Spacer(modifier = Modifier.width(4.dp))
            Box(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .background(CustomThemeAccessor.colors.badgeAccent)
            )
        }
    }
}
