/*
 * Compose search and writing text fields, each built on BasicTextField with its own decoration
 * box. The fields keep no text state themselves: the caller owns the TextFieldValue and gets every
 * edit through onTextChanged, so it must pass the reported value back in for typing to show. Most
 * fields register a BackHandler inside the decoration box and derive a focus state from the
 * interaction source to choose what to draw. Edits in the search fields can pass through an
 * optional length filter. applyLengthLimit cuts overlong text down to the limit, while
 * applyValueLengthLimit refuses the edit and reports the previous value again.
 */
package com.navercorp.android.mail.ui.search

import com.navercorp.android.mail.R

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.container.noRippleClickable
import editor.js.spToDp
import mail.task.MailContact
import kotlin.math.min

/**
 * General field that shows a placeholder only while it is empty and unfocused, and allows wrapping
 * when maxLines is above 1. An overlong edit is truncated rather than refused.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun CustomTextField(
    value: TextFieldValue,
    onTextChanged: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    inputFilter: CustomTextFieldFilter? = null,
    textStyle: TextStyle = LocalTextStyle.current,
    content: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    color: Color,
    onClickBack: () -> Unit,
) {
    // Merging in the style's own color leaves the text color as textStyle gives it. The cursor
    // color comes from color instead.
    val mergedTextStyle = textStyle.merge(TextStyle(color = textStyle.color))
    // Only maxLines == 1 makes the field single-line; for example, maxLines = 3 gives a wrapping
    // field of up to three lines.
    val singleLine = maxLines == 1

    // Every edit goes through applyLengthLimit, so onTextChanged receives either the new value or
    // that value cut to the filter's limit.
    BasicTextField(
        value = value,
        onValueChange = { newValue ->
            applyLengthLimit(inputFilter, onTextChanged, newValue)
        },
        modifier = modifier,
        textStyle = mergedTextStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(color),
        decorationBox = { innerTextField ->
            BackHandler(
                onBack = onClickBack,
            )
            val inputState = when {
                // collectIsFocusedAsState makes the decoration recompose on each focus change.
                // Focus is checked first, so a focused empty field counts as Focused and hides the
                // placeholder.
                interactionSource.collectIsFocusedAsState().value -> TextFieldFocusState.Focused
                value.text.isEmpty() -> TextFieldFocusState.UnfocusedEmpty
                else -> TextFieldFocusState.UnfocusedNotEmpty
            }
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // The placeholder is only shown while the field is empty and not focused.
                if (inputState == TextFieldFocusState.UnfocusedEmpty && content != null) {
                    // The placeholder is drawn before innerTextField, so the text and cursor sit
                    // above it in the Box.
                    content()
                }
                innerTextField()
            }
        },
    )
}

/**
 * The value is fixed and the callbacks do nothing, so the preview always shows "ABC" whatever is
 * typed.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun CustomTextFieldPreview() {
    val value = TextFieldValue("ABC")
    val onValueChange: (TextFieldValue) -> Unit = {
    }
    val onClickBack: () -> Unit = {
    }

    CustomTextField(
        value = value,
        onTextChanged = onValueChange,
        color = Color.Black,
        onClickBack = onClickBack,
    )
}

/**
 * Cuts text that is longer than a Length filter's limit, for example limit 5 and "abcdefg" gives
 * "abcde". The copy keeps the rest of the new value's fields. Any other input is passed on
 * unchanged.
 */
private fun applyLengthLimit(
    inputFilter: CustomTextFieldFilter?,
    onValueChange: (TextFieldValue) -> Unit,
    value: TextFieldValue,
) {
    // Only the Length filter kind is acted on. A null filter or any other kind falls through to
    // the unchanged call below.
    if (inputFilter is CustomTextFieldFilter.Length) {
        val maxLength = inputFilter.limit
        if (value.text.length > maxLength) {
            // Getting here means the text is longer than the limit, so the cut copy is sent. The
            // empty-text fallback to TextFieldValue("") only applies if that check somehow passes
            // with empty text.
            onValueChange(
                value.text.takeIf { it.isNotEmpty() }
                    ?.let {
                        value.copy(
                            text = it.substring(0, min(maxLength, it.length)),
                        )
                    } ?: TextFieldValue(""),
            )
            // Returning here keeps the callback to exactly one call per edit.
            return
        }
    }
    onValueChange(value)
}

/**
 * The provider supplies FontSize values, and the preview renders CustomTextFieldPreview inside
 * MailTheme for each of them.
 */
@PreviewLight
@Composable
fun PreviewSearchDetailCustomTextField(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    MailTheme(fontSize = fontSize) {
        CustomTextFieldPreview()
    }
}

/**
 * Fixed-height, single-line search field with an IME Search action, a delete icon while it has
 * text, and an accent underline while focused. An edit over the filter's limit is refused, not
 * cut.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun SearchDetailCustomTextField(
    value: TextFieldValue,
    onTextChanged: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
    content: @Composable (() -> Unit)? = null,
    keyboardActions: KeyboardActions,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    focusRequester: FocusRequester,
    color: Color,
    textStyle: TextStyle = CustomThemeAccessor.typography.body3.copy(
        color = CustomThemeAccessor.colors.textPrimary,
    ),
    inputFilter: CustomTextFieldFilter? = null,
    onFocusChange: (Boolean) -> Unit = {},
    onClickDelete: () -> Unit,
    onClickBack: () -> Unit,
) {
    val focusedIndicatorColor = CustomThemeAccessor.colors.accent
    val unfocusedIndicatorColor = CustomThemeAccessor.colors.outline
    var indicatorColor by remember {
        mutableStateOf(unfocusedIndicatorColor)
    }

    // A relative line height is scaled by the font size.
    val heightDp = if (textStyle.lineHeight.isSp) {
        // An sp line height is converted directly, and one dp is added to it.
        spToDp(textStyle.lineHeight) + 1.dp
    } else {
        // For example, a 1.5em line height on 14sp text gives spToDp(14.sp) × 1.5 + 1 dp, which is
        // 22 dp where spToDp yields 14 dp.
        spToDp(textStyle.fontSize) * textStyle.lineHeight.value + 1.dp
    }

    // The refusal path hands back value, the value from the current composition, so a refused edit
    // restores exactly what was shown.
    BasicTextField(
        value = value,
        onValueChange = {
            applyValueLengthLimit(inputFilter, onTextChanged, value, it)
        },
        textStyle = textStyle,
        modifier = modifier
            .height(heightDp)
            .focusRequester(focusRequester)
            .onFocusChanged { fs ->
                onFocusChange(fs.isFocused)
            },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search,
        ),
        keyboardActions = keyboardActions,
        singleLine = true,
        maxLines = 1,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(color),
        decorationBox = { innerTextField ->
            BackHandler(
                onBack = onClickBack,
            )
            val isFocused: Boolean = interactionSource.collectIsFocusedAsState().value
            val inputState = when {
                // As in the other fields, focus wins over emptiness when choosing the state.
                isFocused -> TextFieldFocusState.Focused
                value.text.isEmpty() -> TextFieldFocusState.UnfocusedEmpty
                else -> TextFieldFocusState.UnfocusedNotEmpty
            }
            indicatorColor =
                if (isFocused) focusedIndicatorColor
                else unfocusedIndicatorColor
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // weight(1f) gives the text every bit of width left over by the delete icon. The
                // 15 dp end padding separates the two.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 15.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    innerTextField()
                }
                // The icon appears only when there is text. Clicking it calls onClickDelete, and
                // clearing the text is left to the caller. Its description puts label before the
                // shared delete string.
                if (value.text.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_input_delete),
                        contentDescription = "$label ${stringResource(id = R.string.inputDeleteDescription)}",
                        modifier = Modifier
                            .width(18.dp)
                            .height(18.dp)
                            .noRippleClickable(
                                role = Role.Button,
                                onClick = onClickDelete,
                            ),
                    )
                }
            }
            if (inputState == TextFieldFocusState.Focused) {
                // The underline is drawn only while focused. A full-size box aligned BottomStart
                // places the 1 dp divider along the bottom of the fixed height.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomStart,
                ) {
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = CustomThemeAccessor.colors.accent,
                    )
                }
            }
        },
    )
}

/**
 * Bordered, rounded search field with TextFieldDefaults' minimum size. Its placeholder shows
 * whenever the text is empty, including while focused. Edits over the filter's limit are refused.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun SearchTopCustomTextField(
    value: TextFieldValue,
    onTextChanged: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    content: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    color: Color,
    inputFilter: CustomTextFieldFilter? = null,
    onClickBack: () -> Unit,
    isBackEnabled: Boolean = true,
    onClickInputDelete: () -> Unit,
) {
    // The text color is always the theme's textPrimary, whatever color textStyle carries.
    val mergedTextStyle = textStyle.merge(
        TextStyle(
            color = CustomThemeAccessor.colors.textPrimary,
        ),
    )

    val focusedIndicatorColor = CustomThemeAccessor.colors.accent
    val unfocusedIndicatorColor = CustomThemeAccessor.colors.outline
    // Holds the border color, which is rewritten on each decoration pass: accent while focused and
    // outline otherwise.
    var indicatorColor by remember {
        mutableStateOf(unfocusedIndicatorColor)
    }
    BasicTextField(
        value = value,
        onValueChange = {
            applyValueLengthLimit(inputFilter, onTextChanged, value, it)
        },
        modifier = modifier
            .defaultMinSize(
                minWidth = TextFieldDefaults.MinWidth,
                minHeight = TextFieldDefaults.MinHeight,
            ),
        textStyle = mergedTextStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        maxLines = 1,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(color),
        decorationBox = { innerTextField ->
            BackHandler(
                enabled = isBackEnabled,
                onBack = onClickBack,
            )
            val isFocused = interactionSource.collectIsFocusedAsState().value
            val inputState = when {
                isFocused -> TextFieldFocusState.Focused
                value.text.isEmpty() -> TextFieldFocusState.UnfocusedEmpty
                else -> TextFieldFocusState.UnfocusedNotEmpty
            }
            indicatorColor =
                if (isFocused) focusedIndicatorColor
                else unfocusedIndicatorColor
            Row(
                Modifier
                    .border(
                        width = 1.dp,
                        color = indicatorColor,
                        shape = RoundedCornerShape(6.dp),
                    )
                    .padding(
                        horizontal = 12.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // CenterStart centers the placeholder and text vertically. weight(1.0f) leaves the
                // rest of the row for the delete icon.
                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .padding(end = 12.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Unlike CustomTextField, this condition ignores focus, so the placeholder
                    // stays until the first character is typed.
                    if (value.text.isEmpty() && content != null) {
                        content()
                    }
                    innerTextField()
                }
                if (value.text.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_input_delete),
                        contentDescription = stringResource(id = R.string.inputDeleteDescription),
                        modifier = Modifier
                            .width(18.dp)
                            .height(18.dp)
                            .noRippleClickable(
                                role = Role.Button,
                                onClick = onClickInputDelete,
                            ),
                    )
                }
            }
        },
    )
}

/**
 * Recipient-entry field. It lays out contact chips and the input together when endPointTaskList is
 * non-empty, re-reports the current value on taps, and signals Backspace on an empty field. It has
 * no length filter, so each edit goes straight to onTextChanged.
 */
@OptIn(ExperimentalLayoutApi::class)
@SuppressLint("SuspiciousIndentation")
@Composable
fun WritingCustomTextField(
    endPointTaskList: List<MailContact>,
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    content: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    color: Color,
    onContactSelected: (MailContact) -> Unit = {},
    onBackspaceWhenEmpty: () -> Unit = {},
    onClickBack: (() -> Unit)? = null,
    onTextChanged: (TextFieldValue) -> Unit,
) {
    // As in CustomTextField, this merge keeps textStyle's own color.
    val mergedTextStyle = textStyle.merge(
        TextStyle(
            color = textStyle.color,
        ),
    )

    // These minimums are applied with defaultMinSize, so the empty field keeps a 100 × 28 dp area
    // for taps and typing.
    val minWidth = 100.dp
    val minHeight = 28.dp

    BasicTextField(
        value = value,
        onValueChange = { textFieldValue ->
            onTextChanged(textFieldValue)
        },
        modifier = modifier
            .defaultMinSize(minWidth = minWidth, minHeight = minHeight)
            .pointerInput(value) {
                // A tap or double tap sends the unchanged value through onTextChanged, so the
                // caller hears about taps through its usual edit callback.
                detectTapGestures(
                    onDoubleTap = {
                        onTextChanged(value)
                    },
                    onTap = {
                        onTextChanged(value)
                    },
                )
            }
            .onPreviewKeyEvent {
                // Backspace on an empty field is reported to the caller, once per press: the
                // key-down is seen here before the text field takes it (it consumes key-downs), with
                // the text as it was before the press, so a press that deletes the last letter
                // never reaches it.
                if (it.type == KeyEventType.KeyDown && it.key == Key.Backspace && value.text.isEmpty()) {
                    onBackspaceWhenEmpty()
                }
                // Returning false never consumes the event, so the text field still handles
                // Backspace and every other key itself.
                false
            },
        textStyle = mergedTextStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        maxLines = 1,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(color),
        decorationBox = { innerTextField ->
            // With no back action of its own (the write screen's rows) the field leaves Back to its screen.
            onClickBack?.let { BackHandler(onBack = it) }
            val inputState = when {
                // Focus takes precedence, so ChipRowLambda sees Focused even while the text is
                // empty.
                interactionSource.collectIsFocusedAsState().value -> TextFieldFocusState.Focused
                value.text.isEmpty() -> TextFieldFocusState.UnfocusedEmpty
                else -> TextFieldFocusState.UnfocusedNotEmpty
            }
            if (endPointTaskList.isNotEmpty()) {
                // Chips and the input wrap across lines with 6 dp gaps both ways. ChipRowLambda
                // gets the contacts, the selection callback, the focus state and innerTextField,
                // and the lambda it returns is run with this FlowRow scope as its receiver.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.Start),
                    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
                ) {
                    ChipRowLambda(endPointTaskList, onContactSelected, inputState, innerTextField).invoke(this)
                }
            } else {
                // With no contacts, the input sits alone with 3 dp of vertical padding.
                Box(
                    modifier = Modifier
                        .padding(vertical = 3.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    innerTextField()
                }
            }
        },
    )
}

/**
 * A tap anywhere in the modified area calls clearFocus on the given FocusManager. Keying on Unit
 * sets up the detector once, so it keeps the focusManager passed at that time.
 */
fun Modifier.withClearFocusOnTap(
    focusManager: FocusManager,
): Modifier = pointerInput(Unit) {
    detectTapGestures(
        onTap = {
            focusManager.clearFocus()
        },
    )
}

/**
 * Refuses an edit that would go over a Length filter's limit. For example, with limit 10, pasting
 * "xyz" into "abcdefghij" gives 13 characters, so the callback gets the old value back and the
 * paste is dropped entirely. Text exactly at the limit is accepted.
 */
private fun applyValueLengthLimit(
    inputFilter: CustomTextFieldFilter?,
    onValueChange: (TextFieldValue) -> Unit,
    value: TextFieldValue,
    newValue: TextFieldValue,
) {
    // A null filter or any non-Length filter always takes the else branch and accepts the edit.
    if (inputFilter is CustomTextFieldFilter.Length && newValue.text.length > inputFilter.limit) {
        onValueChange(value)
    } else {
        onValueChange(newValue)
    }
}
