/*
 * Shows a bottom-sheet dialog listing five text-size choices, from biggest to smallest, with each
 * row drawn in its own size's style. FontDialog wraps DialogContent in CustomBottomDialog, and
 * DialogContent adds a title and one Item per size, passing the current fontSize to every row.
 * Each Item compares its own size with that value to choose accent colour, bold weight and a check
 * mark, and reports a tap through onSizeSelect. Nothing here stores the choice, so the caller must
 * pass the new fontSize back in to move the highlight.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.ui.theme.NMailTheme
import com.navercorp.android.mail.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize as FontSizeSetting
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.common.PreviewLightDark2
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding

@Composable
fun FontDialog(
    onDismiss: () -> Unit = { },
    onSizeSelect: (FontSize) -> Unit = { },
    fontSize: FontSize = FontSize.NORMAL,
) {
    // Picking a size only calls onSizeSelect, and nothing here calls onDismiss on selection;
    // onDismiss runs only through the dialog's dismiss request.
    CustomBottomDialog(
        onShow = {},
        onDismissRequest = { onDismiss() },
    ) {
        DialogContent(onSizeSelect, fontSize)
    }
}

@Composable
fun DialogContent(
    onSizeSelect: (FontSize) -> Unit = { },
    fontSize: FontSize = FontSize.NORMAL,
) {
    // verticalScroll lets the rows scroll when the title and the five rows are taller than the
    // space the sheet gives them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(rememberScrollState()),
    ) {
        Text(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background)
                .fillMaxWidth()
                .padding(
                    horizontal = horizontalPadding(20.dp),
                    vertical = 9.5.dp,
                ),
            color = CustomThemeAccessor.colors.textPrimary,
            text = stringResource(id = R.string.font_dialog_title),
            style = CustomThemeAccessor.typography.h2,
        )

        // Rows run from BIG_BIG down to SMALL_SMALL, and all receive the same selected value.
        // Because the when in Item covers exactly these five values and fontSize is non-null here,
        // exactly one row is highlighted.
        Item(
            size = FontSize.BIG_BIG,
            onSizeSelect = onSizeSelect,
            selected = fontSize
        )

        Item(
            size = FontSize.BIG,
            onSizeSelect = onSizeSelect,
            selected = fontSize
        )

        Item(
            size = FontSize.NORMAL,
            onSizeSelect = onSizeSelect,
            selected = fontSize
        )

        Item(
            size = FontSize.SMALL,
            onSizeSelect = onSizeSelect,
            selected = fontSize
        )

        Item(
            size = FontSize.SMALL_SMALL,
            onSizeSelect = onSizeSelect,
            selected = fontSize
        )
    }
}

@Composable
private fun Item(
    size: FontSize,
    onSizeSelect: (FontSize) -> Unit = { },
    selected: FontSize? = null,
) {
    // The same source is passed to clickable below, so isPressed follows touches on this row.
    // remember keeps it across recompositions, which the press state needs.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // selected defaults to null, and then no row matches, so nothing is highlighted.
    val isSelected = size == selected

    val textColor = if (isSelected) {
        CustomThemeAccessor.colors.accent
    } else {
        CustomThemeAccessor.colors.textPrimary
    }

    val backgroundColor = if (isPressed) {
        CustomThemeAccessor.colors.pressedBackground
    } else {
        CustomThemeAccessor.colors.background
    }

    // This when has no else branch, so adding a FontSize value breaks compilation until it is
    // mapped here and in the padding table below.
    val textStyle = when (size) {
        FontSize.BIG_BIG -> CustomThemeAccessor.typography.h1
        FontSize.BIG -> CustomThemeAccessor.typography.body1
        FontSize.NORMAL -> CustomThemeAccessor.typography.body3
        FontSize.SMALL -> CustomThemeAccessor.typography.sub3
        FontSize.SMALL_SMALL -> CustomThemeAccessor.typography.sub6
    }.let {
        // Only the selected row becomes bold. For example, with NORMAL selected, that row uses
        // body3 with bold weight, while the other rows keep their base style.
        if (isSelected) it.copy(
            fontWeight = FontWeight.Bold
        ) else it
    }

    // Padding shrinks as the style grows, from 12.dp for BIG_BIG up to 19.5.dp for SMALL_SMALL.
    val verticalPadding = when (size) {
        FontSize.BIG_BIG -> 12.dp
        FontSize.BIG -> 15.5.dp
        FontSize.NORMAL -> 16.5.dp
        FontSize.SMALL -> 18.dp
        FontSize.SMALL_SMALL -> 19.5.dp
    }

    // clickable comes before background and padding, so the whole padded area takes taps and shows
    // the indication. The pressed colour also fills the padding.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                role = Role.Button,
                onClick = { onSizeSelect(size) },
            )
            .background(backgroundColor)
            .padding(horizontal = horizontalPadding(20.dp), vertical = verticalPadding)
            .fillMaxWidth()
    ) {
        // SpaceBetween keeps the label at the start of the row and pushes the check mark to the
        // far end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(size.stringResId),
                color = textColor,
                style = textStyle,
                textAlign = TextAlign.Center,
            )

            // The check mark appears only on the matching row, tinted with iconPrimary rather than
            // the accent colour used for the label.
            if (isSelected) {
                Image(
                    modifier = Modifier.padding(start = 6.dp),
                    painter = painterResource(R.drawable.ic_selected_check),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
                )
            }
        }
    }
}

/**
 * Renders once for each FontSizeSetting from FontSizePreviewProvider, with the theme built from
 * that setting. FontDialog uses its defaults, so the NORMAL row is shown as selected.
 */
@PreviewLightDark2
@Composable
fun PreviewFontDialog(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSizeSetting,
) {
    NMailTheme(fontSize = fontSize) {
        FontDialog()
    }
}
