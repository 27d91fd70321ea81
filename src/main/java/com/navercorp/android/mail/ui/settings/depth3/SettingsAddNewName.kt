/*
 * Shows a bottom-sheet form for entering a new name: a header with cancel and confirm actions, a
 * text input capped at 40 characters, and a footer with a character counter and a validation
 * message. The caller owns validation. Each accepted edit goes out through onTextChanged, and the
 * verdict comes back as NewNameUiState, whose SUCCESS code enables confirm and colours the
 * message. AddNewNameDialog hosts AddNewName in a CustomModalBottomSheet, keeps the latest text,
 * and reports it with a confirm flag through onResult. When the form enters composition it takes
 * focus and then opens the soft keyboard.
 */
package com.navercorp.android.mail.ui.settings.depth3

import com.navercorp.android.mail.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.navercorp.android.mail.ui.common.CustomModalBottomSheet
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.container.pxToDp
import com.navercorp.android.mail.ui.settings.util.DialogGnb
import com.navercorp.android.mail.ui.settings.util.TextFieldInSettingsDialog
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.dpToSp
import com.navercorp.android.mail.ui.util.horizontalPadding
import input.validation.InputValidationResult
import input.validation.NewNameUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Preview that places the form at the bottom of a full-size box over a translucent background,
 * with a fixed message in its ui state.
 */
@Preview(showBackground = true, backgroundColor = 0x33000000)
@Composable
fun PreviewSettingsAddNewName() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
        content = {
            AddNewName(uiState = NewNameUiState(UIText.UITextString("사용할 수 있는 이름입니다.")))
        })
}

/**
 * The default width comes from the window's container width, converted from px.
 */
@Composable
fun AddNewName(
    width: Dp = pxToDp(px = LocalWindowInfo.current.containerSize.width),
    uiState: NewNameUiState,
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onTextChanged: (TextFieldValue) -> Unit = {},
) {
    // The text lives only here, so uiState cannot change or clear what is shown; the caller sees
    // the text only through onTextChanged.
    var textField by remember {
        mutableStateOf(TextFieldValue(text = ""))
    }
    val focusRequester = remember { FocusRequester() }
    val softKeyboardController = LocalSoftwareKeyboardController.current
    // On windows wider than 360dp, the input is made 66dp shorter than the space left over.
    val widthExtra = if (width > 360.dp) 66.dp else 0.dp
    val gnbHeight = 56.dp
    val dividerHeight = 1.dp
    val bottomHeight = 59.dp
    // This padding sits inside inputTextHeight, so it takes space from the field rather than
    // adding to the column.
    val inputVerticalPadding = 4.dp

    BoxWithConstraints(
        modifier = Modifier
            .background(
                color = CustomThemeAccessor.colors.background,
                shape = RoundedCornerShape(
                    13.dp,
                    13.dp,
                    0.dp,
                    0.dp
                )
            ),
        propagateMinConstraints = false,
        contentAlignment = Alignment.BottomCenter
    ) {
        // For example, with maxHeight 600dp and width 400dp the input gets 600 - 56 - 1 - 59 - 66
        // = 418dp. With maxHeight 200dp on a narrow window, 200 - 116 = 84dp is raised to the
        // 100dp floor.
        val boxMaxHeight = this.maxHeight
        // The input takes whatever height is left, but never less than 100dp
        val inputTextHeight =
            max(
                a = boxMaxHeight - gnbHeight - dividerHeight - bottomHeight - widthExtra,
                b = 100.dp)
        // The column holds the header, the divider, the input and the footer. Its height comes
        // from their fixed heights, and the box aligns it to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                DialogGnb(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(gnbHeight)
                        .padding(horizontal = horizontalPadding(12.dp), vertical = 0.dp),
                    enabled = uiState.resultCode == InputValidationResult.SUCCESS,
                    title = stringResource(R.string.addNewNameTitle),
                    firstAction = onCancel,
                    secondAction = onConfirm
                )
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dividerHeight),
                    color = CustomThemeAccessor.colors.divider,
                )
                TextFieldInSettingsDialog(
                    textValue = textField,
                    placeholder = stringResource(R.string.addNewNameHint),
                    modifier = Modifier
                        .focusRequester(focusRequester = focusRequester)
                        .height(inputTextHeight)
                        .fillMaxWidth()
                        .padding(
                            horizontal = horizontalPadding(4.dp),
                            vertical = inputVerticalPadding
                        ),
                ) {
                    // An edit that would go past 40 characters is dropped whole. A paste that
                    // overflows leaves the previous value in place, and onTextChanged is not
                    // called. This keeps count within the footer's "/40".
                    if (it.text.length <= 40) {
                        textField = it
                        onTextChanged(it)
                    }
                }
                val resultColor = if (uiState.resultCode == InputValidationResult.SUCCESS) {
                    // The message takes the accent colour only when validation succeeded, the same
                    // condition that enables the confirm action.
                    CustomThemeAccessor.colors.accent
                } else {
                    // Any other result code, including ones that are not errors, shows the message
                    // in the hint colour.
                    CustomThemeAccessor.colors.textHint
                }
                AddNewNameBottom(
                    modifier = Modifier
                        .imePadding()
                        .fillMaxWidth()
                        .height(bottomHeight)
                        .padding(horizontal = horizontalPadding()),
                    count = textField.text.length,
                    result = uiState.newNameResult.asComposableString(),
                    color = resultColor)
            })
    }

    // Focus the input, then show the keyboard shortly after
    val focusEffect: suspend CoroutineScope.() -> Unit = remember(softKeyboardController) {
        // The lambda is rebuilt only when the keyboard controller changes. The LaunchedEffect
        // below is keyed on focusRequester, which is remembered once, so a new lambda does not
        // restart the effect.
        return@remember {
            focusRequester.requestFocus()
            // The 100ms wait lets focus settle before the keyboard is asked to show. Without a
            // controller, only focus is requested.
            delay(100)
            softKeyboardController?.show()
        }
    }
    // Runs once when the form enters composition and is cancelled when it leaves.
    LaunchedEffect(focusRequester, block = focusEffect)
}

/**
 * Footer row with the counter on the left and the message on the right, pushed apart by
 * SpaceBetween. Its 20dp padding is added on top of any padding in the caller's modifier.
 */
@Composable
fun AddNewNameBottom(
    modifier: Modifier = Modifier,
    count: Int,
    result: String,
    color: Color,
) {
    Row(
        modifier = modifier.padding(horizontal = 20.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Text(
                text = buildAnnotatedString {
                    // Only the typed count gets the primary colour and the row's 700 weight; the
                    // rest of the text uses the secondary colour.
                    withStyle(style = SpanStyle(color = CustomThemeAccessor.colors.textPrimary)) {
                        append(text = count.toString())
                    }
                    // The "/40" part keeps the secondary colour but is set to weight 400, so the
                    // count stands out. For example, 12 typed characters render as a bold "12"
                    // followed by a lighter "/40".
                    withStyle(style = SpanStyle(fontWeight = FontWeight.W400)) { append(text = "/40") }
                },
                color = CustomThemeAccessor.colors.textSecondary,
                fontSize = 14.dpToSp,
                fontWeight = FontWeight(weight = 700),
                letterSpacing = (-0.3).dpToSp,
                lineHeight = 17.dpToSp,
            )

            Text(
                text = result,
                color = color,
                fontSize = 14.dpToSp,
                fontWeight = FontWeight(weight = 400),
                textAlign = TextAlign.Right,
                lineHeight = 19.dpToSp,
            )

        })
}

/**
 * Wraps the form in a modal sheet and reports one (confirmed, text) pair through onResult from
 * cancel, confirm or the sheet's onClose.
 */
@Composable
fun AddNewNameDialog(
    uiState: NewNameUiState,
    onResult: (Boolean, String) -> Unit = { _, _ -> },
    onTextChanged: (TextFieldValue) -> Unit = {},
) {
    // A plain local, not state. Its value lives only in the lambdas created in the same
    // composition, and each action sets it just before calling onResult.
    var confirm = false
    // Kept in state so that onResult always receives the last accepted text, which is at most 40
    // characters.
    var nameInputText by remember { mutableStateOf("") }
    // onClose reports the current confirm flag and text. An empty onDismissRequest adds no
    // reporting of its own.
    CustomModalBottomSheet(
        false,
        onDismissRequest = { },
        onClose = {
            onResult(confirm, nameInputText)
        },
        content = {
            AddNewName(
                uiState = uiState,
                onCancel = {
                    confirm = false
                    onResult(confirm, nameInputText)
                },
                onConfirm = {
                    confirm = true
                    onResult(confirm, nameInputText)
                },
                onTextChanged = remember(onTextChanged) {
                    {
                        // The edit is passed to the caller first and then stored locally. The
                        // wrapper is remembered per onTextChanged, so AddNewName gets a stable
                        // lambda.
                        onTextChanged(it)
                        nameInputText = it.text
                    }
                }
            )
        },
    )
}
