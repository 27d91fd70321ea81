/*
 * Renders the strip under a mail header in the reading view. On the left is an optional category
 * label followed by the date; on the right are icon buttons for dark mode, font size and
 * importance. All state arrives as parameters, and every tap is only reported through callbacks,
 * so the caller owns the toggled values and must pass the new ones back for the icons to change.
 * RowWithFixedRightArea lays out the two sides, and a preview renders one sample for each font
 * size its provider supplies.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.common.RowWithFixedRightArea
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * isDarkTheme decides whether the dark-mode toggle appears and which font-size icon is drawn,
 * while isDarkMode is only that toggle's current value; the two are separate inputs.
 */
@Composable
fun ReadContainerExtraLine(
    showSecondaryLabel: Boolean,
    showPrimaryLabel: Boolean,
    strikeThrough: Boolean,
    date: String,
    isDarkTheme: Boolean,
    isDarkMode: Boolean,
    isImportant: Boolean,
    showFontSize: Boolean,
    horizontalPadding: Dp,
    onClickFontSize: () -> Unit,
    onClickImportant: (Boolean) -> Unit,
    onClickDarkMode: (Boolean) -> Unit,
) {
    // Padding comes before fillMaxWidth, so the row fills what is left inside the insets: with
    // 20.dp horizontal padding on a 320dp-wide screen, the content gets 280dp.
    RowWithFixedRightArea(
        modifier = Modifier
            .padding(
                start = horizontalPadding,
                top = 10.dp,
                end = horizontalPadding,
                bottom = 20.dp,
            )
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        leftRow = {
            if (showPrimaryLabel) {
                // The primary label takes precedence, so if both label flags are true only the
                // primary label is shown.
                Text(
                    text = stringResource(id = R.string.label_mail_primary),
                    color = CustomThemeAccessor.colors.labelText,
                    textDecoration = if (strikeThrough) TextDecoration.LineThrough else TextDecoration.None,
                    style = CustomThemeAccessor.typography.sub6,
                )
                // The 8dp gap is added only after a label, so with no label the date starts flush
                // at the left.
                Spacer(
                    modifier = Modifier.width(8.dp),
                )
            } else if (showSecondaryLabel) {
                Text(
                    text = stringResource(id = R.string.label_mail_secondary),
                    color = CustomThemeAccessor.colors.labelText,
                    textDecoration = if (strikeThrough) TextDecoration.LineThrough else TextDecoration.None,
                    style = CustomThemeAccessor.typography.sub6,
                )
                Spacer(
                    modifier = Modifier.width(8.dp),
                )
            }
            // Screen readers announce the date with a leading label
            val dateDescription = stringResource(id = R.string.scr_body_date) + " " + date
            Text(
                text = date,
                modifier = Modifier.semantics {
                    // This replaces the spoken text, so the line-through from strikeThrough
                    // changes only the drawing, not what is announced.
                    contentDescription = dateDescription
                },
                color = CustomThemeAccessor.colors.textTertiary,
                textDecoration = if (strikeThrough) TextDecoration.LineThrough else TextDecoration.None,
                style = CustomThemeAccessor.typography.sub6,
            )
        },
        rightRow = {
            if (isDarkTheme) {
                // The icon mirrors isDarkMode, but the image itself changes only after the caller
                // passes back a new value.
                Image(
                    painter = if (isDarkMode) {
                        painterResource(id = R.drawable.ic_dark_mode_on)
                    } else {
                        painterResource(id = R.drawable.ic_dark_mode_off)
                    },
                    contentDescription = stringResource(id = R.string.scr_dark_mode),
                    modifier = Modifier
                        .padding(end = 13.dp)
                        .size(20.dp)
                        // Toggle without a ripple indication
                        .composed {
                            // toggleable reports the negated value, so a tap while isDarkMode is
                            // true calls onClickDarkMode(false); the remembered interaction source
                            // keeps its identity across recompositions of this composed modifier.
                            Modifier.toggleable(
                                value = isDarkMode,
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                role = Role.Button,
                                onValueChange = { onClickDarkMode(it) },
                            )
                        },
                )
            }
            val fontSizeIcon = if (isDarkTheme) R.drawable.ic_font_size_dark else R.drawable.ic_font_size
            if (showFontSize) {
                // The 13dp end padding separates this icon from the importance icon, and width
                // plus height gives the same 20dp square as size on the other icons.
                Image(
                    contentDescription = stringResource(id = R.string.scr_font_size),
                    painter = painterResource(id = fontSizeIcon),
                    modifier = Modifier
                        .padding(end = 13.dp)
                        .width(20.dp)
                        .height(20.dp)
                        // Click without a ripple indication
                        .composed {
                            // No value is passed back here; what a font-size tap does is decided
                            // entirely by onClickFontSize.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                            ) {
                                onClickFontSize()
                            }
                        },
                )
            }
            Image(
                painter = if (isImportant) {
                    // The importance icon is always shown and has no end padding, so it ends at
                    // the row's horizontal inset.
                    painterResource(id = R.drawable.ic_important_on)
                } else {
                    painterResource(id = R.drawable.ic_important_off)
                },
                contentDescription = stringResource(id = R.string.scr_important),
                modifier = Modifier
                    .size(20.dp)
                    // Toggle without a ripple indication
                    .composed {
                        // As with dark mode, a tap sends !isImportant, so tapping an unmarked mail
                        // calls onClickImportant(true).
                        Modifier.toggleable(
                            value = isImportant,
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            role = Role.Button,
                            onValueChange = { onClickImportant(it) },
                        )
                    },
            )
        },
    )
}

/**
 * The 320dp width previews the row on a narrow screen, where the left side must share space with
 * the fixed icon area.
 */
@PreviewLight
@Preview(
    widthDp = 320,
)
@Composable
fun PreviewReadContainerExtraLine(
    @PreviewParameter(
        provider = FontSizePreviewProvider::class,
    ) fontSize: FontSize,
) {
    NMailTheme(
        fontSize = fontSize,
    ) {
        // This sample shows the secondary label and, because isDarkTheme and showFontSize are
        // true, all three icons, with dark mode on and importance off. The callbacks are empty, so
        // taps in the preview change nothing.
        ReadContainerExtraLine(
            showSecondaryLabel = true,
            showPrimaryLabel = false,
            strikeThrough = false,
            date = "2023/04/23 11:36",
            isDarkTheme = true,
            isDarkMode = true,
            isImportant = false,
            showFontSize = true,
            horizontalPadding = 20.dp,
            onClickFontSize = {},
            onClickImportant = {},
            onClickDarkMode = {},
        )
    }
}
