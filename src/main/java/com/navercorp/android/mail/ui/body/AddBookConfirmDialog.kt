/*
 * Shows a bottom dialog that asks the user to confirm adding a mail address, with an editable
 * display name, and returns the result through callbacks. AddBookConfirmDialog holds the edited
 * name as remembered state and passes it down to NameRow, while MailRow shows the address
 * read-only. Cancel hides the sheet and calls onCancel. Add is enabled only while the name is
 * non-empty and goes through onAddCallback, which builds a fresh AddBookConfirmInfo from the
 * original address and the edited name. The width class decides whether the content is full width
 * with side padding or capped at 420dp.
 */
package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextButton
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SheetState
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.search.SearchDetailCustomTextField
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.util.WidthSizeClass
import com.navercorp.android.mail.R

import app.nds.MailKeys.SettingKey
import editor.js.spToDp

import kotlinx.coroutines.launch

@Composable
fun AddBookConfirmDialog(
    item: AddBookConfirmInfo,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    widthSizeClass: WidthSizeClass = LocalScreenStyle.current,
    onAdd: (AddBookConfirmInfo) -> Unit,
    onCancel: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The name starts from item.name and is remembered without a key, so if a different item is
    // passed in while this stays composed, the already edited text is kept rather than reset to
    // the new item's name.
    val mailName = remember { mutableStateOf(TextFieldValue(item.name)) }
    // This is recomputed on every recomposition from the current text. Only the empty string
    // disables Add, so a name made only of spaces still enables it.
    val isEnabled = mailName.value.text.isNotEmpty()

    CustomBottomDialog(
        onShow = {
        },
        onDismissRequest = onDismissRequest,
    ) {
        // Compact widths stretch the inner column, and wider ones cap it at 420dp. This uses the
        // widthSizeClass parameter, while NameRow and MailRow read LocalScreenStyle directly for
        // their padding, so a caller passing a different class can mix the two layouts.
        val columnModifier = if (widthSizeClass.isCompact()) Modifier.fillMaxWidth()
        else Modifier.widthIn(max = 420.dp)
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(12.dp))

            Column(
                modifier = columnModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Title()
                Spacer(modifier = Modifier.height(20.dp))
                // NameRow's back action is wired to onDismissRequest, not onCancel, so it skips
                // the cancel logging.
                NameRow(
                    value = mailName.value,
                    onValueChange = { mailName.value = it },
                    onBack = onDismissRequest,
                )
                Spacer(modifier = Modifier.height(5.dp))
                MailRow(item)
            }

            Spacer(modifier = Modifier.height(20.dp))
            HorizontalDivider(color = CustomThemeAccessor.colors.divider)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Hiding runs in a launched coroutine and is not awaited, so logCancel and
                // onCancel run right away, before the sheet finishes hiding. In the shown code,
                // sheetState is used only here.
                TextButton(
                    modifier = Modifier.weight(1f),
                    onClick = {
                        scope.launch {
                            sheetState.hide()
                        }
                        BodyLogger.logCancel()
                        onCancel()
                    },
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        color = CustomThemeAccessor.colors.textHint,
                        textAlign = TextAlign.Center,
                        style = CustomThemeAccessor.typography.sub2,
                    )
                }
                VerticalDivider(
                    modifier = Modifier.height(18.dp),
                    color = CustomThemeAccessor.colors.dividerDim,
                )
                // Add does not hide the sheet itself, so closing is left to whatever onAdd does.
                TextButton(
                    modifier = Modifier.weight(1f),
                    enabled = isEnabled,
                    onClick = {
                        onAddCallback(onAdd, item, mailName)
                    },
                ) {
                    Text(
                        text = stringResource(R.string.add_book_confirm_add),
                        color = if (isEnabled) {
                            CustomThemeAccessor.colors.textPrimary
                        } else {
                            CustomThemeAccessor.colors.textHint
                        },
                        textAlign = TextAlign.Center,
                        style = CustomThemeAccessor.typography.sub2.copy(
                            fontWeight = if (isEnabled) {
                                FontWeight.Bold
                            } else {
                                FontWeight.Normal
                            },
                        ),
                    )
                }
            }
        }
    }
}

@Composable
private fun Title() {
    Text(
        text = stringResource(R.string.add_book_confirm_title),
        color = CustomThemeAccessor.colors.titleText,
        style = CustomThemeAccessor.typography.h4,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun NameRow(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onBack: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // One requester is both attached through the modifier and handed to the text field, so the
    // delete action can pull focus back to this same field.
    val nameRequester = remember { FocusRequester() }
    val windowSize = LocalScreenStyle.current
    val columnModifier = Modifier.then(
        if (windowSize.isCompact()) Modifier.padding(horizontal = 20.dp) else Modifier,
    )
    Row(
        modifier = columnModifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Label(R.string.add_book_confirm_name)
        val textStyle = CustomThemeAccessor.typography.body1
        // Field height is one line of text plus 12dp of vertical room
        val fieldHeight = if (textStyle.lineHeight.isEm) {
            spToDp(textStyle.fontSize) * textStyle.lineHeight.value + 12.dp
        } else {
            spToDp(textStyle.lineHeight) + 12.dp
        }
        SearchDetailCustomTextField(
            value = value,
            onTextChanged = onValueChange,
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f)
                .height(fieldHeight)
                .focusRequester(nameRequester),
            textStyle = textStyle,
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus(force = false) },
            ),
            focusRequester = nameRequester,
            color = CustomThemeAccessor.colors.accent,
            onClickBack = onBack,
            onClickDelete = {
                BodyLogger.logAboutView()
                nameRequester.requestFocus()
                onValueChange(TextFieldValue())
            },
        )
    }
}

@Composable
private fun MailRow(item: AddBookConfirmInfo) {
    val windowSize = LocalScreenStyle.current
    val columnModifier = Modifier.then(
        if (windowSize.isCompact()) Modifier.padding(horizontal = 20.dp) else Modifier,
    )
    Row(
        modifier = columnModifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Label(R.string.add_book_confirm_mail)
        Text(
            text = item.mailAddress,
            color = CustomThemeAccessor.colors.textPrimary,
            style = CustomThemeAccessor.typography.body1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp)
                .padding(horizontal = 10.dp, vertical = 11.5.dp),
        )
    }
}

@Composable
private fun Label(
    resourceId: Int,
) {
    // Labels have no fixed width, so the name field and the address start at different horizontal
    // positions when the two label strings differ in length.
    Text(
        text = stringResource(resourceId),
        color = CustomThemeAccessor.colors.labelText,
        style = CustomThemeAccessor.typography.body1,
    )
}

/**
 * Logs the category first, then passes onAdd a new AddBookConfirmInfo instead of the original
 * item. The address is kept unchanged and only the plain text of the edited name is used, so
 * selection and composition are dropped. Arguments are positional, address first and name second,
 * matching the preview's use.
 */
private fun onAddCallback(
    onAdd: (AddBookConfirmInfo) -> Unit,
    item: AddBookConfirmInfo,
    mailName: MutableState<TextFieldValue>,
) {
    BodyLogger.logCategory(category = SettingKey.ProfileAddSetting)
    onAdd(
        AddBookConfirmInfo(
            item.mailAddress,
            mailName.value.text,
        ),
    )
}

@PreviewDevices
@PreviewLightDark
@Composable
fun AddBookConfirmDialogPreview() {
    // The preview turns the current window's size class into a WidthSizeClass for the theme, so
    // the theme is set up to match each preview device's width.
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    NMailTheme(widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass)) {
        AddBookConfirmDialog(
            item = AddBookConfirmInfo("user@mail.example", "User"),
            onAdd = {},
            onCancel = {},
            onDismissRequest = {},
        )
    }
}
