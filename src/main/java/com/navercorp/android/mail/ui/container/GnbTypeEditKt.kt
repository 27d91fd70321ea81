/*
 * Draws the top bar shown while list items are selected: a back icon that calls onClickBack,
 * followed by a count label. The bar's padding widens on non-compact widths. Its colors and type
 * come from CustomThemeAccessor, so the bar follows the current theme.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.util.WidthSizeClass

@Composable
internal fun GnbTypeEdit(
    count: Int,
    sizeClass: WidthSizeClass = LocalScreenStyle.current,
    onClickBack: () -> Unit,
) {
    val isCompact = sizeClass.isCompact()
    // The Row subtracts 10dp from this value and the icon adds 8dp of its own padding, so the icon
    // starts 18dp from the edge when compact (20 - 10 + 8) and 34dp otherwise (36 - 10 + 8).
    val startPadding = if (isCompact) 20.dp else 36.dp
    // SrcIn keeps the drawable's alpha shape and replaces its colors with iconPrimary.
    val colorFilter = ColorFilter.tint(
        color = CustomThemeAccessor.colors.iconPrimary,
        blendMode = BlendMode.SrcIn,
    )
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .padding(
                horizontal = startPadding - 10.dp,
                8.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(
                id = R.drawable.ic_back
            ),
            contentDescription = stringResource(id = R.string.back),
            modifier = Modifier
                .padding(
                    horizontal = 8.dp,
                    vertical = 8.dp
                )
                .width(24.dp)
                .height(24.dp)
                // Click without ripple indication
                .composed {
                    // Inside composed, the remembered interaction source belongs to this modifier
                    // instance. Because clickable comes after the padding and size modifiers, only
                    // the inner 24dp box responds to taps, not the surrounding padding.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = onClickBack
                    )
                },
            colorFilter = colorFilter,
        )

        Spacer(Modifier.width(2.dp))

        // Only the number and its trailing space take the accent color. The fixed Korean suffix
        // uses textPrimary from the Text call, so count 10 renders an accented "10 " before the
        // suffix.
        val text = buildAnnotatedString {
            withStyle(style = SpanStyle(color = CustomThemeAccessor.colors.accent)) {
                append("$count ")
            }
            append("개 선택됨")
        }
        Text(
            text = text,
            color = CustomThemeAccessor.colors.textPrimary,
            style = CustomThemeAccessor.typography.h4
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewGnbTypeEdit() {
    // Uses a fixed count of 10 and a no-op back handler; sizeClass falls back to
    // LocalScreenStyle.current.
    GnbTypeEdit(
        count = 10,
        onClickBack = {}
    )
}
