/*
 * Builds one address row of the mail compose screen: a label that can act as an expand toggle, an
 * address text field with contact suggestions, and a recent-history button, with a divider drawn
 * after the row. Typed text goes to onChange with a false flag and an empty string. Pressing Done,
 * or the field losing focus, goes through ifSubmit, which sends the flag as true along with the
 * text. Focus is read from an interaction source shared with the text field, and a remembered
 * previous value lets the focus effect spot the moment focus is lost. Row height, label width and
 * focus changes are reported to the caller through callbacks.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.search.WritingCustomTextField
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize
import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode
import com.navercorp.android.mail.util.MailLogger
import mail.task.MailContact

// region : EditorHeaderEndPoint

@Composable
fun EditorTopEndPointComponent(
    topperType: SenderLabel,
    isChecked: Boolean? = null,
    senderInputMode: ComposeDisplayMode,
    completeEndPointList: List<MailContact>,
    editorValue: TextFieldValue,
    modifier: Modifier = Modifier,
    requester: FocusRequester? = null,
    onSizeChangedEditorTopper: (Int, SenderLabel) -> Unit,
    onKeyDelete: () -> Unit,
    onToggle: (Boolean) -> Unit = {},
    onClickRecent: (Boolean) -> Unit,
    onChange: (TextFieldValue, Boolean, String) -> Unit,
    onEndPointClick: (MailContact) -> Unit = {},
    onWidthChanged: (Int) -> Unit = {},
    onFocusChanged: (Boolean) -> Unit = {},
) {
    // The same source is passed to WritingCustomTextField, so isFocused tracks the text field's
    // focus and not the focus of the row or the label.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Holds the focus value seen on the last run of the focus effect, so the effect can tell a
    // focused-to-unfocused change apart from a field that simply starts unfocused; it starts equal
    // to the first focus value.
    val isFocusedPrev = remember { mutableStateOf(isFocused) }
    val focusManager = LocalFocusManager.current
    val customColors = CustomThemeAccessor
        .colors
    val customTypography = CustomThemeAccessor.typography
    val textStyle = customTypography.body3
    // Worked example for the padding below: a scale of 1.0 gives (18 - 10) / 2 = 4.dp, and a scale
    // of 1.5 gives (27 - 10) / 2 = 8.5.dp.
    val localFontSize = LocalFontSize.current.scale
    // Aligns the recent-history icon with the first text line of the field
    val textFieldCustomVerticalPadding = ((18.dp * localFontSize) - 10.dp) / 2

    // The outer row reports its measured height together with topperType, so a caller that
    // collects several rows can tell which label each height belongs to.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { intSize ->
                onSizeChangedEditorTopper(intSize.height, topperType)
            }
            .padding(vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The caller's modifier goes first and the row's own padding and callbacks are chained
        // after it; onWidthChanged is called on each placement with the label row's width in
        // pixels.
        Row(
            modifier = modifier.then(
                Modifier
                    .padding(vertical = 10.dp)
                    .onGloballyPositioned {
                        onWidthChanged(it.size.width)
                    }
                    .then(
                        if (isChecked == null) {
                            // When isChecked is null the label is plain text: it gets no click
                            // handling, no state description and no arrow icon.
                            Modifier
                        } else {
                            // The state description is chosen from isChecked and attached to the
                            // clickable label so that accessibility services announce the toggle
                            // state.
                            val isOpenDescription = if (isChecked) {
                                stringResource(ResourceIds.StringIds.detail)
                            } else {
                                stringResource(ResourceIds.StringIds.detailClose)
                            }
                            Modifier
                                .semantics(mergeDescendants = false) { stateDescription = isOpenDescription }
                                .composed {
                                    // A click first clears focus, which switches isFocused off and
                                    // so makes the focus effect at the end submit any pending text
                                    // on a later frame; onToggle then gets the opposite of the
                                    // current isChecked.
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        role = Role.Button,
                                        onClick = {
                                            focusManager.clearFocus()
                                            onToggle(!isChecked)
                                        }
                                    )
                                }
                        }
                    )
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label text comes from topperType.labelResId, and the same string is reused in
            // the recent-history button's content description.
            Text(
                text = stringResource(topperType.labelResId),
                modifier = Modifier
                    .padding(vertical = 4.dp),
                color = customColors.textPrimary,
                style = textStyle
            )
            // The arrow icon appears only when the toggle state is known; its drawable follows
            // isChecked.
            if (isChecked != null) {
                Image(
                    modifier = Modifier
                        .padding(all = 1.25.dp)
                        .width(10.dp)
                        .height(10.dp),
                    painter = painterResource(id = if (isChecked) ResourceIds.DrawableIds.toggleChecked else ResourceIds.DrawableIds.toggleUnchecked),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(
                        customColors.iconPrimary
                    )
                )
            }
        }
        // weight(1f) gives the field all the width left between the label and the recent icon, and
        // a focus requester is attached only when the caller passes one. Each edit is forwarded
        // with false and an empty string, which does not commit the entry, while Done goes through
        // ifSubmit.
        WritingCustomTextField(
            completeEndPointList,
            editorValue,
            modifier = Modifier
                .padding(start = 8.dp, top = 10.dp, bottom = 10.dp)
                .fillMaxWidth()
                .weight(1f)
                .then(
                    requester?.let { Modifier.focusRequester(it) } ?: Modifier
                ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    ifSubmit(editorValue, onChange)
                }
            ),
            interactionSource = interactionSource,
            textStyle = textStyle.copy(color = customColors.textPrimary),
            color = customColors.accent,
            onContactSelected = onEndPointClick,
            onBackspaceWhenEmpty = onKeyDelete,
            onTextChanged = { textFieldValue ->
                MailLogger.debug("EditorContainer", "textFieldValue : $textFieldValue")
                onChange.invoke(textFieldValue, false, "")
            },
        )
        // Decides whether the recent-history panel counts as open for this row. The recipient row
        // is open in two display modes, each referrer row in one mode of its own, and any other
        // label type is never open.
        val isVisibleRecent = when (topperType) {
            SenderLabel.RecipientType.INSTANCE ->
                senderInputMode == ComposeDisplayMode.NORMAL_HISTORY_ON_SENDER || senderInputMode == ComposeDisplayMode.SHOW_MORE_HISTORY_ON_SENDER

            SenderLabel.RefererType.INSTANCE ->
                senderInputMode == ComposeDisplayMode.SHOW_MORE_HISTORY_ON_REFERER

            SenderLabel.HiddenRefererType.INSTANCE ->
                senderInputMode == ComposeDisplayMode.SHOW_MORE_HISTORY_ON_HIDDEN_REFERER

            else -> false
        }
        // The content description is always the label followed by the close-more text; the open or
        // closed state is given separately through stateDescription.
        val closeMore = stringResource(topperType.labelResId) + "," + stringResource(ResourceIds.StringIds.closeMore)
        // Open maps to the detailClose string and closed maps to the detail string, to describe
        // this button's state.
        val recentIsOpenDescription = if (isVisibleRecent) {
            stringResource(ResourceIds.StringIds.detailClose)
        } else {
            stringResource(ResourceIds.StringIds.detail)
        }
        // A click asks for the opposite of the current visibility. The top padding adds the
        // font-scaled offset to the same 10.dp top padding used by the text field, so the icon
        // moves down with larger fonts.
        Image(
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    stateDescription = recentIsOpenDescription
                }
                .composed {
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = {
                            onClickRecent(!isVisibleRecent)
                        }
                    )
                }
                .padding(
                    start = 6.dp,
                    top = textFieldCustomVerticalPadding + 10.dp
                )
                .width(20.dp)
                .height(20.dp),
            painter = painterResource(id = if (isVisibleRecent) ResourceIds.DrawableIds.recentOpen else ResourceIds.DrawableIds.recentClosed),
            contentDescription = closeMore,
            colorFilter = ColorFilter.tint(
                customColors.iconPrimary
            )
        )
    }
    // Emitted after the Row as a sibling, so its placement depends on the caller's layout.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp),
        color = customColors.divider
    )

    // Keyed on isFocused, so the effect runs once on first composition and again on every focus
    // change. Text is submitted only when focus goes from true to false; on the first run the
    // previous value equals the current one, so nothing is submitted. onFocusChanged fires on
    // every run, including the first, and the stored value is then updated for the next
    // comparison.
    LaunchedEffect(isFocused) {
        if (isFocused.not() && isFocusedPrev.value) {
            ifSubmit(
                editorValue,
                onChange
            )
        }
        onFocusChanged(isFocused)
        isFocusedPrev.value = isFocused
    }
}

/**
 * Commits only non-blank text. An empty or all-whitespace value is ignored; otherwise onChange
 * gets true and the untrimmed text, so "  a@b " is passed on with its spaces.
 */
private fun ifSubmit(
    textFieldValue: TextFieldValue,
    onChange: (TextFieldValue, Boolean, String) -> Unit,
) {
    MailLogger.debug("EditorContainer", "textFieldValue : onDone")
    if (textFieldValue.text.isNotBlank()) {
        onChange(textFieldValue, true, textFieldValue.text)
    }
}

/**
 * Renders a recipient row with the toggle unchecked, two suggestion contacts and no-op callbacks,
 * once for each font size the provider yields.
 */
@PreviewLight
@Composable
fun PreviewEditorTopEndPointComponent(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    NMailTheme(fontSize = fontSize) {
        EditorTopEndPointComponent(
            topperType = SenderLabel.RecipientType.INSTANCE,
            isChecked = false,
            senderInputMode = ComposeDisplayMode.NORMAL_HISTORY_ON_SENDER,
            completeEndPointList = listOf(
                MailContact(
                    groupId = 0L,
                    email = "alpha@mail.example",
                    name = "alpha",
                ),
                MailContact(
                    groupId = 0L,
                    email = "beta@mail.example",
                    name = "beta",
                ),
            ),
            editorValue = TextFieldValue(
                text = "contact.detail.stringResources().invalidEmail()",
            ),
            modifier = Modifier.padding(0.dp),
            requester = null,
            onSizeChangedEditorTopper = { _, _ -> },
            onKeyDelete = {},
            onToggle = {},
            onClickRecent = {},
            onChange = { _, _, _ -> },
        )
    }
}
// endregion : EditorHeaderEndPoint
