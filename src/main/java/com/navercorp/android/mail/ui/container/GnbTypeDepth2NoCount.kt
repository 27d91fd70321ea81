/*
 * Draws a 56dp top bar row holding a tinted back icon followed by a title. Tapping the icon calls
 * onClickBack, and the side inset depends on whether the width size class is compact.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.util.WidthSizeClass

@Composable
fun GnbTypeDepth2NoCount(
    title: String,
    widthSizeClass: WidthSizeClass = LocalScreenStyle.current,
    onClickBack: () -> Unit,
) {

    val iconColorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary, BlendMode.SrcIn)
    // The row subtracts 10dp from this value, and the icon adds 8dp of its own padding. So a
    // compact screen puts the icon glyph 18dp from the edge (10 + 8), and a wider one puts it 34dp
    // from the edge (26 + 8).
    val horizontalPadding = if (widthSizeClass.isCompact()) 20.dp else 36.dp

    // The 8dp vertical padding leaves 40dp inside the 56dp row, which exactly fits the 24dp icon
    // plus its 8dp padding above and below.
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding - 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The padding comes before the size and the clickable modifiers, so the tap area is only
        // the 24dp icon itself, not its padded 40dp box.
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = stringResource(R.string.back_description),
            modifier = Modifier
                .padding(
                    horizontal = 8.dp,
                    vertical = 8.dp
                )
                .width(24.dp)
                .height(24.dp)
                // Clickable without a ripple indication
                .composed {
                    // It is wrapped in composed so that remember can hold one interaction source
                    // per composition. Role.Button makes accessibility services announce the icon
                    // as a button.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = { onClickBack() }
                    )
                },
            colorFilter = iconColorFilter
        )

        Spacer(
            modifier = Modifier.width(2.dp)
        )

        // The title's 1dp bottom padding lifts the text slightly against the centered icon.
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 1.dp),
            color = CustomThemeAccessor.colors.textPrimary,
            style = CustomThemeAccessor.typography.h3,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewGnbTypeDepth2NoCount() {
    // widthSizeClass is left unset here, so the preview uses whatever LocalScreenStyle provides.
    GnbTypeDepth2NoCount(
        title = "수신확인",
        onClickBack = {},
    )
}
