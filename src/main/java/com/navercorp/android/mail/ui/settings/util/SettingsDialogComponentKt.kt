/*
 * Provides two Compose pieces for settings dialogs: a top bar and a themed text field. DialogGnb
 * lays out an icon button, a centered title and a text button in one row, all clickable without
 * ripple, and runs the second action only while enabled is true. TextFieldInSettingsDialog wraps
 * BasicTextField in the Material3 DecorationBox to add a placeholder, container colors and
 * padding, while the caller owns the text through textValue and onValueChange. Both read colors
 * and typography from CustomThemeAccessor each time they compose.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.ui.util.getLetterSpacing

/**
 * With the defaults, enabled is false, so the second action is shown in the hint color and ignores
 * taps until a caller passes true.
 */
@Composable
fun DialogGnb(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    title: String = "",
    firstAction: () -> Unit = {},
    secondAction: () -> Unit = {},
) {
    Row(
        // Clickable without ripple indication
        modifier =
            modifier
                .composed {
                    // The row's own clickable has an empty handler, so a tap on the row's gaps
                    // between children is handled here and does nothing. composed gives each
                    // clickable a composition scope, so remember can keep one
                    // MutableInteractionSource per use across recompositions.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = { /* Do Nothing */ }
                    )
                },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifier order matters here: the 40dp box is padded by 8dp before clickable, so only the
        // inner 24dp square (40 - 2 × 8) responds to taps.
        Image(
            painter = painterResource(id = R.drawable.dialog_gnb_first_action_icon),
            contentDescription = stringResource(id = R.string.dialog_gnb_first_action_description),
            modifier =
                Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .padding(8.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = firstAction,
                        )
                    },
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary),
        )
        Text(
            text = title,
            color = CustomThemeAccessor.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = CustomThemeAccessor.typography.label1,
        )
        // Padding comes before clickable, so the 10dp margin around the label is not part of the
        // tap area. The tap is still taken when disabled; the handler simply checks enabled at
        // click time.
        Text(
            text = stringResource(id = R.string.dialog_gnb_second_action),
            modifier =
                Modifier
                    .padding(10.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = {
                                if (enabled) {
                                    secondAction.invoke()
                                }
                            },
                        )
                    },
            color =
            if (enabled) {
                CustomThemeAccessor.colors.accent
            } else {
                CustomThemeAccessor.colors.textHint
            },
            fontSize = getDpToSp(dp = 17),
            fontWeight = FontWeight(500),
            letterSpacing = getLetterSpacing(-0.3),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The field is stateless: it shows only textValue, so the caller must write each onValueChange
 * result back, or typing will not appear. With the default empty callback the text never changes.
 * maxLines follows singleLine: true gives 1, false gives Int.MAX_VALUE.
 */
@Composable
fun TextFieldInSettingsDialog(
    textValue: TextFieldValue,
    placeholder: String,
    modifier: Modifier = Modifier,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    contentPadding: PaddingValues = TextFieldDefaults.contentPaddingWithoutLabel(),
    onValueChange: (TextFieldValue) -> Unit = {},
) {
    // The same source goes to BasicTextField and to DecorationBox, so the decoration sees the
    // field's focus and can choose between its focused and unfocused colors.
    val interactionSource = remember { MutableInteractionSource() }
    val keyboardOptions =
        KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = true,
            keyboardType = KeyboardType.Text,
        )
    val cursorBrush = SolidColor(CustomThemeAccessor.colors.accent)
    // Typed text uses body3 in the accent color; the placeholder below uses body3 in the hint
    // color, so the two differ only in color.
    val textStyle = CustomThemeAccessor.typography.body3.copy(color = CustomThemeAccessor.colors.accent)

    BasicTextField(
        modifier = modifier,
        value = textValue,
        onValueChange = onValueChange,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = textValue.text,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                placeholder = {
                    Text(
                        text = placeholder,
                        modifier = Modifier.fillMaxWidth(),
                        color = CustomThemeAccessor.colors.textHint,
                        style = CustomThemeAccessor.typography.body3
                    )
                },
                colors =
                    TextFieldDefaults.colors(
                        focusedTextColor = CustomThemeAccessor.colors.accent,
                        unfocusedTextColor = CustomThemeAccessor.colors.accent,
                        focusedContainerColor = CustomThemeAccessor.colors.surfaceVariant,
                        unfocusedContainerColor = CustomThemeAccessor.colors.surfaceVariant,
                        errorContainerColor = CustomThemeAccessor.colors.surfaceVariant,
                        cursorColor = Color(0xFF0A7DF3),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent,
                    ),
                contentPadding = contentPadding,
            )
        },
    )
}
