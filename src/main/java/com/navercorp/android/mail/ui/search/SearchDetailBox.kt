/*
 * Builds the detailed mail search panel: labelled text fields for sender, recipient and content,
 * an attachment-only toggle, and a search button. DetailSearchBox places SearchDetailBox in a
 * scrollable column with the button below it, and SearchDetailBox lays out one
 * SearchDetailInputBox per field. Field text is held locally and seeded once from the
 * DetailedSearchWord passed in. Each edit is pushed to the caller by field index. The attachment
 * flag is not held here; it shows only what the caller passes back. The text field that last took
 * focus is tracked as a SearchFilterType, reported upward, and used to return focus to that field
 * when the window regains focus.
 */
package com.navercorp.android.mail.ui.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.common.CustomSwitch
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.dpToSp
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.WidthSizeClass

/**
 * Outer panel that callers use. Keyboard searches arrive through onSearch, with the from-keyboard
 * flag of SearchDetailBox dropped, and button taps arrive through onSearchBtnClicked.
 * updateDetailedSearchWord receives the attachment state the toggle asks for. onSearchWordChanged
 * is forwarded unchanged.
 */
@Composable
fun DetailSearchBox(
    modifier: Modifier,
    focusManager: FocusManager = LocalFocusManager.current,
    searchWord: DetailedSearchWord,
    updateDetailedSearchWord: (Boolean) -> Unit,
    widthSizeClass: WidthSizeClass = LocalScreenStyle.current,
    filterType: SearchFilterType = SearchFilterType.SENDER,
    onFocusChanged: (SearchFilterType) -> Unit,
    onDispose: () -> Unit = {},
    onClickBack: () -> Unit,
    onSearch: (DetailedSearchWord) -> Unit,
    onSearchBtnClicked: () -> Unit,
    onSearchWordChanged: (Int, TextFieldValue) -> Unit,
) {
    // Compact width classes get 20dp side padding and others get 36dp. The same value insets the
    // fields and sets the search button's right margin.
    val horizontalPadding: Dp = if (widthSizeClass.isCompact()) 20.dp else 36.dp

    // The whole panel scrolls vertically, so the button under the fields can still be scrolled
    // into view when large font sizes make the content taller than the screen.
    Column(
        modifier = modifier
            .background(CustomThemeAccessor.colors.surface)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SearchDetailBox(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = 5.dp),
            focusManager = focusManager,
            filterType = filterType,
            searchWord = searchWord,
            onFocusChanged = onFocusChanged,
            onSelectAttachment = updateDetailedSearchWord,
            onClickBack = onClickBack,
            onSearch = { detailedSearchWord, fromKeyboard ->
                onSearch(detailedSearchWord)
            },
            onSearchWordChanged = { index, value ->
                onSearchWordChanged(index, value)
            },
        )
        HorizontalDivider(
            color = CustomThemeAccessor.colors.divider,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(CustomThemeAccessor.colors.surface)
                .padding(top = 12.dp, end = horizontalPadding, bottom = 12.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Search button body. When it gains focus it reports SearchFilterType.NONE to the
            // caller only, so the field SearchDetailBox tracks internally stays unchanged.
            Box(
                modifier = Modifier
                    .background(
                        color = CustomThemeAccessor.colors.highlight,
                        shape = RoundedCornerShape(5.dp),
                    )
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            onFocusChanged(SearchFilterType.NONE)
                        }
                    }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = { onSearchBtnClicked() },
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = stringResource(R.string.search_button),
                    modifier = Modifier
                        .padding(
                            start = 15.dp,
                            top = 7.dp,
                            end = 15.dp,
                            bottom = 8.dp,
                        ),
                    color = CustomThemeAccessor.colors.textPrimary,
                    style = CustomThemeAccessor.typography.body1,
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider,
        )
    }

    // Keyed on Unit, so it is set up once per entry into composition. On leaving composition it
    // clears focus first and then calls the caller's onDispose.
    DisposableEffect(Unit) {
        onDispose {
            focusManager.clearFocus()
            // Resolves to the onDispose parameter, because the local name takes precedence over
            // the DisposableEffectScope member of the same name.
            onDispose()
        }
    }
}

/**
 * Renders SearchDetailBox alone, with an empty DetailedSearchWord and no-op callbacks, once for
 * each font size the provider supplies.
 */
@Composable
@PreviewLight
fun PreviewSearchDetail(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) = MailTheme(fontSize = fontSize) {
    SearchDetailBox(
        modifier = Modifier,
        searchWord = DetailedSearchWord(),
        onFocusChanged = {},
        onSelectAttachment = {},
        onClickBack = {},
        onSearch = { _, _ -> },
        onSearchWordChanged = { _, _ -> },
    )
}

/**
 * Renders one input row with a sample label and value. textWidth is measured from that same label,
 * so the label column fits it exactly.
 */
@Composable
@PreviewLight
fun PreviewSearchDetailInputBox(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) = MailTheme(fontSize = fontSize) {
    SearchDetailInputBox(
        text = "보낸 사람",
        value = TextFieldValue("sampleuser"),
        textWidth = measureTextWidth("보낸 사람", CustomThemeAccessor.typography.body1),
        requester = remember { FocusRequester() },
        onValueChange = { _ -> },
        onClear = {},
        onSearch = {},
        onBack = {},
    )
}

/**
 * Lays out the three input rows and the attachment toggle. Each field's text lives in local state
 * seeded from searchWord on first composition only, so later changes to searchWord do not rewrite
 * the fields. Edits leave through onSearchWordChanged with index 0 for sender, 1 for recipient and
 * 2 for content. Keyboard searches hand back searchWord as received, so typed text is included
 * only after the caller has applied it and recomposed.
 */
@Composable
fun SearchDetailBox(
    modifier: Modifier,
    focusManager: FocusManager = LocalFocusManager.current,
    filterType: SearchFilterType = SearchFilterType.SENDER,
    searchWord: DetailedSearchWord,
    onFocusChanged: (SearchFilterType) -> Unit,
    onSelectAttachment: (Boolean) -> Unit,
    onClickBack: () -> Unit,
    onSearch: (DetailedSearchWord, Boolean) -> Unit,
    onSearchWordChanged: (Int, TextFieldValue) -> Unit,
) {
    // Tracks the text field focused most recently. It is remembered from the initial filterType
    // and later changed only through onSenderChanged, so passing a new filterType does not reset
    // it.
    var sender by remember { mutableStateOf(filterType) }
    // Updates the local tracker and reports to the caller in one step. The three text fields and
    // their clear actions all go through here.
    val onSenderChanged: (SearchFilterType) -> Unit = { searchFilterType ->
        sender = searchFilterType
        onFocusChanged(searchFilterType)
    }

    var searchWordText by remember {
        // The cursor starts at the end of an existing sender name: "abc" gives TextRange(3). With
        // no name, the text is empty and the cursor is at 0.
        mutableStateOf(TextFieldValue(searchWord.senderName ?: "", TextRange(searchWord.senderName?.length ?: 0)))
    }
    var receiverWordText by remember {
        // The recipient and content fields keep the default selection, which puts the cursor at
        // the start of any seeded text.
        mutableStateOf(TextFieldValue(searchWord.recipientName ?: ""))
    }
    var contentsWordText by remember {
        mutableStateOf(TextFieldValue(searchWord.content ?: ""))
    }

    val typography = CustomThemeAccessor.typography
    val textTitle = stringResource(R.string.search_detail_sender)
    // Only the sender label is measured, and that width is given to all three rows so the fields
    // line up. A longer recipient or content label has to fit that width on one line.
    val widthTitle = measureTextWidth(textTitle, typography.body1)
    val textReceiver = stringResource(R.string.search_detail_receiver)
    val textContents = stringResource(R.string.search_detail_contents)

    // Each requester is attached to one field. Both that field's clear action and the window-focus
    // effect below use it.
    var titleRequester = remember { FocusRequester() }
    var receiverRequester = remember { FocusRequester() }
    var contentsRequester = remember { FocusRequester() }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Sender row. Clearing marks the sender field active and requests focus before emptying
        // the text, then reports the empty value under index 0. Both keyboard search and back
        // clear focus first.
        SearchDetailInputBox(
            text = textTitle,
            value = searchWordText,
            textWidth = widthTitle,
            requester = titleRequester,
            onFocusChanged = { isFocused ->
                if (isFocused) {
                    // Losing focus is only logged. The tracked field keeps its value until another
                    // text field gains focus.
                    onSenderChanged.invoke(SearchFilterType.SENDER)
                }
                MailLogger.debug("SearchDetailBox", "senderTitle - onFocusChanged called $isFocused")
            },
            onValueChange = {
                searchWordText = it
                onSearchWordChanged.invoke(0, searchWordText)
            },
            onClear = {
                onSenderChanged(SearchFilterType.SENDER)
                titleRequester.requestFocus()
                searchWordText = TextFieldValue("")
                onSearchWordChanged.invoke(0, searchWordText)
            },
            onSearch = {
                MailLogger.debug("SearchDetailBox", "onSearchFromKeyboard called")
                focusManager.clearFocus()
                onSearch(searchWord, true)
            },
            onBack = {
                MailLogger.debug("SearchDetailBox", "onClickBack called")
                focusManager.clearFocus()
            },
        )

        // Recipient row, wired the same way under index 1 and SearchFilterType.RECEIVER, using the
        // sender label width.
        SearchDetailInputBox(
            text = textReceiver,
            value = receiverWordText,
            textWidth = widthTitle,
            requester = receiverRequester,
            onFocusChanged = { isFocused ->
                if (isFocused) {
                    onSenderChanged.invoke(SearchFilterType.RECEIVER)
                }
            },
            onValueChange = {
                receiverWordText = it
                onSearchWordChanged.invoke(1, receiverWordText)
            },
            onClear = {
                onSenderChanged(SearchFilterType.RECEIVER)
                receiverRequester.requestFocus()
                receiverWordText = TextFieldValue("")
                onSearchWordChanged.invoke(1, receiverWordText)
            },
            onSearch = {
                MailLogger.debug("SearchDetailBox", "onSearchFromKeyboard called")
                focusManager.clearFocus()
                onSearch(searchWord, true)
            },
            onBack = {
                MailLogger.debug("SearchDetailBox", "onClickBack called")
                focusManager.clearFocus()
            },
        )

        // Content row, under index 2 and SearchFilterType.CONTENTS. Its back action clears focus
        // without logging.
        SearchDetailInputBox(
            text = textContents,
            value = contentsWordText,
            textWidth = widthTitle,
            requester = contentsRequester,
            onFocusChanged = { isFocused ->
                if (isFocused) {
                    onSenderChanged.invoke(SearchFilterType.CONTENTS)
                }
            },
            onValueChange = {
                contentsWordText = it
                onSearchWordChanged.invoke(2, contentsWordText)
            },
            onClear = {
                onSenderChanged(SearchFilterType.CONTENTS)
                contentsRequester.requestFocus()
                contentsWordText = TextFieldValue("")
                onSearchWordChanged.invoke(2, contentsWordText)
            },
            onSearch = {
                MailLogger.debug("SearchDetailBox", "onSearchFromKeyboard called")
                focusManager.clearFocus()
                onSearch(searchWord, true)
            },
            onBack = focusManager::clearFocus,
        )
        // The spoken state of the merged toggle row is chosen from the caller's attachmentFile
        // flag, not from any local state.
        val description = if (searchWord.attachmentFile) {
            stringResource(R.string.search_detail_attachment_on)
        } else {
            stringResource(R.string.search_detail_attachment_off)
        }
        // The whole 48dp row is the toggle. It asks the caller for the opposite of
        // searchWord.attachmentFile and keeps no state itself. The switch only changes once the caller
        // recomposes with an updated searchWord.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .semantics(mergeDescendants = true) {
                    stateDescription = description
                }
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Reports NONE straight to the caller without going through
                        // onSenderChanged, so the field that gets focus back on window focus is
                        // still the last text field.
                        onFocusChanged(SearchFilterType.NONE)
                    }
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Switch,
                    onClick = { onSelectAttachment(!searchWord.attachmentFile) },
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.search_detail_attachment),
                maxLines = 1,
                style = TextStyle(
                    color = CustomThemeAccessor.colors.textSecondary,
                    fontSize = 15.dpToSp,
                    fontWeight = FontWeight(400),
                    letterSpacing = (-0.3).dpToSp,
                    lineHeight = 20.dpToSp,
                ),
            )

            // Receives only the checked value from searchWord. Taps are handled by the enclosing
            // row.
            CustomSwitch(
                checked = searchWord.attachmentFile,
            )
        }
    }

    // Restores focus to the active field when the window regains focus.
    val windowInfo = LocalWindowInfo.current
    // Keyed on the window info object, so collection restarts only if that object changes.
    // snapshotFlow emits the current value first, so a window that is already focused at first
    // composition also moves focus into the tracked field. sender is read at each emission and so
    // reflects the latest focused field. NONE requests nothing.
    LaunchedEffect(windowInfo) {
        snapshotFlow { windowInfo.isWindowFocused }.collect { isWindowFocused ->
            if (isWindowFocused) {
                if (sender == SearchFilterType.SENDER) {
                    titleRequester.requestFocus()
                } else if (sender == SearchFilterType.RECEIVER) {
                    receiverRequester.requestFocus()
                } else if (sender == SearchFilterType.CONTENTS) {
                    contentsRequester.requestFocus()
                }
            }
        }
    }

    // While this box is composed, system back goes to onClickBack. The fields' own onBack actions
    // only clear focus.
    BackHandler {
        onClickBack()
    }
}

/**
 * One row made of a fixed-width, single-line label followed by the text field. All state belongs
 * to the caller. The row forwards the value, focus changes, text changes, the keyboard search
 * action, delete and back.
 */
@Composable
internal fun SearchDetailInputBox(
    text: String,
    value: TextFieldValue,
    textWidth: Dp,
    requester: FocusRequester,
    onFocusChanged: (Boolean) -> Unit = {},
    onValueChange: (TextFieldValue) -> Unit,
    onClear: () -> Unit,
    onSearch: () -> Unit,
    onBack: () -> Unit,
) {
    val screenWidth =  LocalConfiguration.current
    // The field width comes from the whole screen width, not from the parent's width. For example,
    // a 360dp screen gives 252dp, and the 16dp start padding and the label width come on top of
    // that.
    val customWidth: Dp = screenWidth.screenWidthDp.dp - 108.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val typography = CustomThemeAccessor.typography

        // The label is held to textWidth so that every row's field starts at the same x position.
        Text(
            text = text,
            modifier = Modifier
                .width(textWidth)
                .padding(vertical = 14.dp)
                .wrapContentHeight(), // 텍스트의 세로 크기를 자식 텍스트에 맞춤
            color = CustomThemeAccessor.colors.textSecondary,
            maxLines = 1,
            style = typography.body1,
        )

        // The label string is also passed as the field's label. Keyboard search calls onSearch,
        // and onFocusChanged, onClear and onBack are passed through as onFocusChange,
        // onClickDelete and onClickBack.
        SearchDetailCustomTextField(
            modifier = Modifier
                .padding(start = 16.dp)
                .width(customWidth),
            value = value,
            focusRequester = requester,
            onTextChanged = onValueChange,
            textStyle = typography.body1
                .copy(color = CustomThemeAccessor.colors.textPrimary),
            color = Color(0xFF0A7DF3),
            keyboardActions = KeyboardActions(onSearch = {
                onSearch()
            }),
            label = text,
            onFocusChange = onFocusChanged,
            onClickDelete = onClear,
            onClickBack = onBack,
        )
    }
}
