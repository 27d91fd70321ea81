/*
 * Builds the mail search screen in Compose. A container shows one of three views by the phase held
 * in SearchViewModel: typing with history, a detailed-search panel, or paged result lists. It is
 * made up of a top bar, history rows and a bottom bar. Typing, the search key, history taps and
 * tab changes each call SearchViewModel.search and then setSearchPhase, and the phase collected
 * back from searchPhase picks what renders next. Selection and edit mode live in MainViewModel;
 * the bottom menu and the move, spam and unspam dialogs read its selectedMails, and
 * mailActionResult is turned into a toast or dialog and then cleared. BodyViewModel's showBody
 * gates back handling and focus requests while the read screen is up.
 */
package com.navercorp.android.mail.ui.search

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.MailActionResult
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.SearchMode
import com.navercorp.android.mail.ui.SearchViewModel
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.AnimatedBodyBottomMenu
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.common.FolderSelectionList
import com.navercorp.android.mail.ui.common.isSelectableFolder
import com.navercorp.android.mail.ui.common.PreviewWithFontSize
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.PreviewLightDark2
import com.navercorp.android.mail.ui.container.GnbTypeEdit
import com.navercorp.android.mail.ui.container.MailContainerType
import com.navercorp.android.mail.ui.container.GnbSelectAll
import com.navercorp.android.mail.ui.container.SpamReportDialog
import com.navercorp.android.mail.ui.container.UnSpamDialog
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.dpToSp
import com.navercorp.android.mail.ui.util.horizontalPaddingType1
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.UiState
import com.navercorp.android.mail.util.WidthSizeClass
import editor.js.spToDp
import kotlinx.coroutines.launch
import mail.task.MailItemForListTask
import input.validation.PreviewSettingInfo

/**
 * Keeps only local UI flags here: detail panel open, dialog flags, select-all and the raw text
 * field. Search words, phase, tab, history and results come from view model flows, so each change
 * there recomposes the branch chosen below. The org callbacks go straight into the result lists
 * and the delete menu item, and onClickBack runs only when the view model's onBackPressed returns
 * true.
 */
@Composable
fun SearchMainContainer(
    modifier: Modifier,
    searchViewModel: SearchViewModel,
    categoryViewModel: CategoryViewModel,
    mainViewModel: MainViewModel,
    bodyViewModel: BodyViewModel,
    toastViewModel: ToastViewModel,
    searchHistoryUiState: List<SearchHistoryUIState>,
    settingsUiState: PreviewSettingInfo,
    isEditVisible: Boolean,
    isHistoryOn: Boolean,
    topperTextFieldInit: String,
    screenInfo: WidthSizeClass = LocalScreenStyle.current,
    orgOnClickReadMail: (List<MailID>, Boolean) -> Unit = { _, _ -> },
    orgOnClickUnreadMail: (List<MailID>, Boolean) -> Unit = { _, _ -> },
    orgOnMoveToFoldersSetData: (Int, List<MailID>) -> Unit = { _, _ -> },
    onSearch: (MailItemForListTask) -> Unit = {},
    onClickBack: () -> Unit
) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Keyboard inset height in pixels, zero while the keyboard is hidden; the scroll effect below
    // follows it.
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
    // Only the shown or hidden state matters for the focus effect keyed on this flag, so changes
    // in keyboard height alone do not restart it.
    val isShowKeyboard = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val searchText by searchViewModel.insertedSearchWord.collectAsStateWithLifecycle()
    // Resolved during composition so that plain callbacks, such as the search key handler and
    // startDetailedSearch, can show it without calling stringResource.
    val emptySearchWordMessage = stringResource(R.string.search_word_empty)
    val bottomMessage by searchViewModel.toastMessage.collectAsStateWithLifecycle()
    val detailedSearchWord by searchViewModel.detailSearchWord.collectAsStateWithLifecycle()
    // Saved across configuration changes. While true, the topper hides its text field and the body
    // is expected to be the detailed-search panel.
    var isDetailOpen by rememberSaveable { mutableStateOf(false) }
    val searchState by searchViewModel.searchPhase.collectAsStateWithLifecycle()
    val selectedTab by searchViewModel.searchTabBarType.collectAsStateWithLifecycle()
    var showConfirmDialog by rememberSaveable { mutableStateOf(false) }
    // Only DeleteAllSearchHistory is ever held here, and it is the single case the confirm
    // dialog's when handles.
    val confirmDialogType by remember { mutableStateOf(ConfirmDialogType.DeleteAllSearchHistory) }
    val isEditMode by mainViewModel.isEditMode.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when scrolling starts or stops, not on every
    // scroll frame.
    val isScrolling by remember { derivedStateOf { listState.isScrollInProgress } }
    val networkState by mainViewModel.networkState.collectAsStateWithLifecycle()
    val showErrorDialog by bodyViewModel.bodyLoadingError.collectAsStateWithLifecycle()
    // Text, selection and composition of the search field. It is seeded once from
    // topperTextFieldInit; remember has no key, so later changes to that parameter are not picked
    // up.
    var searchWordField by remember { mutableStateOf(TextFieldValue(topperTextFieldInit)) }
    val isShowBody by bodyViewModel.showBody.collectAsStateWithLifecycle()
    // Shared with SearchTopper so that effects in this container can put focus back into the
    // search field.
    val focusRequester = remember { FocusRequester() }

    // Shared back action for the edit bar, the system back key and the detail panel. In edit mode
    // it only leaves edit mode, after recording that state with setLatestEditMode. Otherwise the
    // view model's onBackPressed decides whether the whole search screen closes; only then are the
    // search and the field cleared before onClickBack. The detail panel closes in every case that
    // is not edit mode.
    val onBack: () -> Unit = {
        searchViewModel.setLatestEditMode(isEditMode)
        if (isEditMode) {
            mainViewModel.toggleEditMode()
        } else {
            if (searchViewModel.onBackPressed()) {
                searchViewModel.resetSearch()
                searchWordField = TextFieldValue("")
                onClickBack()
            }
            isDetailOpen = false
        }
    }

    // Runs the detailed search if a condition is set, otherwise tells the user it is empty
    fun startDetailedSearch(word: DetailedSearchWord?) {
        // A null word or one whose isEmpty is true counts as no condition. The keyboard is hidden
        // before the empty-word toast appears.
        if (word != null && !word.isEmpty()) {
            // Flipping the flag to false also restarts the focus effect below, which returns focus
            // to the field unless a body is shown.
            isDetailOpen = false
            // The search runs on the collected detailedSearchWord state with updateWord and
            // detailSearch both true.
            searchViewModel.search(detailedSearchWord = detailedSearchWord, updateWord = true, detailSearch = true)
            // The ENTER phase makes the result list treat the result as confirmed, because that
            // branch passes isConfirmResult = true.
            searchViewModel.setSearchPhase(SearchMode.DETAILED_SEARCH_ENTER)
        } else {
            keyboardController?.hide()
            toastViewModel.showToast(emptySearchWordMessage)
        }
    }

    // Keyed on both flags. Focus goes back to the search field whenever the read screen closes or
    // the detail panel shuts, and is never requested while either one is showing.
    LaunchedEffect(isShowBody, isDetailOpen) {
        MailLogger.debug("SearchMain", "isShowBody $isShowBody")
        if (!isShowBody && !isDetailOpen) {
            focusRequester.requestFocus()
        }
    }

    // A tab change swaps the list content, so the shared list state is moved back to the first
    // row.
    LaunchedEffect(selectedTab) {
        listState.scrollToItem(0)
    }

    // Drops focus as soon as the results start scrolling, so the text field gives up the keyboard
    // while the user browses.
    LaunchedEffect(isScrolling) {
        if (isScrolling) {
            MailLogger.debug("SearchDetailBox", "isScrollInProgress called")
            focusManager.clearFocus()
        }
    }

    // When the keyboard disappears the focused field is released, except in DETAIL_SEARCH, where
    // the panel's own fields keep focus. searchState is read from the latest composition and is
    // not a key, so a phase change alone does not rerun this.
    LaunchedEffect(isShowKeyboard) {
        if (!isShowKeyboard && searchState != SearchMode.DETAIL_SEARCH) {
            MailLogger.debug("searchMain", "isShowKeyboard $isShowKeyboard-clearFocus")
            focusManager.clearFocus()
        }
    }

    // Follows the keyboard height. For example, a 900 px inset animates the scroll state to 900,
    // and hiding the keyboard animates it back to 0.
    LaunchedEffect(imeBottom) {
        coroutineScope.launch {
            scrollState.animateScrollTo(imeBottom)
        }
    }

    val context = LocalContext.current
    // Paging items are collected once and shared by both result lists, the select-all row, the
    // unread check for the bottom menu, and the selection count comparisons.
    val searchResultMailItemPagingItems = searchViewModel.searchResultMailListState.collectAsLazyPagingItems()
    // Leaves 50.dp under the column for the edit-mode bottom menu, which is drawn in the overlay
    // Box further down.
    val bottomPadding = if (isEditMode) 50.dp else 0.dp
    val selectedMails by mainViewModel.selectedMails.collectAsStateWithLifecycle()
    // Mirrors the select-all checkbox. It is unticked when the edit bar's back runs and recomputed
    // after every row selection change.
    var isAllSelected by rememberSaveable { mutableStateOf(false) }

    // Vertical stack with a header, either the edit bar or the search topper, followed by one body
    // chosen by searchState. clearFocusOnScroll ties focus to the results list, and imePadding
    // keeps the content above the keyboard.
    Column(
        modifier = modifier
            .background(MailTheme.colors.background)
            .clearFocusOnScroll(listState)
            .padding(bottom = bottomPadding)
            .imePadding()
    ) {
        // Edit mode replaces the search topper with a bar showing the selected count and a
        // select-all row.
        when (isEditMode) {
            true -> {
                Column(
                    modifier = Modifier
                        .background(MailTheme.colors.background)
                        .wrapContentHeight()
                        .fillMaxWidth()
                ) {
                    // count is the live size of selectedMails. Back leaves edit mode through
                    // onBack and then unticks select-all.
                    GnbTypeEdit(
                        count = selectedMails.size,
                        onClickBack = {
                            onBack()
                            isAllSelected = false
                        }
                    )
                    HorizontalDivider(color = MailTheme.colors.outline)
                    // Ticking selects every loaded paging item through MainViewModel; unticking
                    // clears the whole selection instead of removing rows one by one.
                    GnbSelectAll(
                        isAllSelected = isAllSelected,
                        onClickCheck = { checked ->
                            isAllSelected = checked
                            if (isAllSelected) {
                                mainViewModel.selectAll(searchResultMailItemPagingItems)
                            } else {
                                mainViewModel.clearSelection()
                            }
                        }
                    )
                    HorizontalDivider(color = MailTheme.colors.divider)
                }
            }

            false -> {
                // True once the view model holds typed text. SearchTopper uses it to decide
                // whether to reclaim focus and the keyboard when the window regains focus.
                val hasSearchWord = searchViewModel.searchWordTextField.collectAsStateWithLifecycle().value.isNotEmpty()
                val isBodyShown by bodyViewModel.showBody.collectAsStateWithLifecycle()
                SearchTopper(
                    value = searchWordField,
                    focusManager = focusManager,
                    searchState = searchState,
                    isDetailOpen = isDetailOpen,
                    isFocusRequested = hasSearchWord,
                    focusRequester = focusRequester,
                    isBodyShown = isBodyShown,
                    onClickBack = {
                        if (searchViewModel.onBackPressed()) {
                            // This handler has no edit-mode branch because the topper exists only
                            // outside edit mode. The field and the search are reset only when
                            // onBackPressed agrees, but the panel always closes.
                            searchViewModel.resetSearch()
                            searchWordField = TextFieldValue("")
                            onClickBack()
                        }
                        isDetailOpen = false
                    },
                    onClear = {
                        searchViewModel.setInputSearchWord("")
                    },
                    onSearch = {
                        searchViewModel.setInsertedSearchWord(searchWordField)
                        if (searchWordField.text.isNotEmpty()) {
                            // DefaultState only adds a notice toast, and the search below still
                            // runs. In any other state, a toast that is still showing is
                            // cancelled.
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                            } else {
                                toastViewModel.cancelToast()
                            }
                            // The selected tab decides how the text is split into a total keyword
                            // and a detailed word. Passing true marks the query as confirmed,
                            // unlike the false used for live searches while typing.
                            val searchQuery = SearchWord.ofTabBarType(selectedTab, searchWordField.text)
                            searchViewModel.search(searchQuery.total, searchQuery.detailedSearchWord, true)
                            searchViewModel.setSearchPhase(SearchMode.SEARCH_TOTAL_ENTER)
                        } else {
                            toastViewModel.showToast(emptySearchWordMessage)
                        }
                    },
                    onDetailClick = {
                        isDetailOpen = !isDetailOpen
                        if (isDetailOpen) {
                            // Opening the panel only changes the phase. The DETAIL_SEARCH branch
                            // below seeds a detailed word from the typed text if none is stored.
                            searchViewModel.setSearchPhase(SearchMode.DETAIL_SEARCH)
                        } else {
                            // On closing, the detailed word's single value goes back into the
                            // plain field. For example, a singleValue of "report" fills the field
                            // with "report" and returns to SEARCH_TOTAL. A null or empty one drops
                            // the detailed word and returns to INSERT_READY.
                            val keyword = detailedSearchWord?.singleValue ?: ""
                            if (keyword.isEmpty()) {
                                searchViewModel.setDetailedSearchWord(null)
                            }
                            searchViewModel.setInsertedSearchWord(TextFieldValue(keyword))
                            if (keyword.isEmpty()) {
                                searchViewModel.setSearchPhase(SearchMode.INSERT_READY)
                            } else {
                                MailLogger.debug("SearchMain", "onClickSearchDetail - update SearchTotal")
                                searchViewModel.setSearchPhase(SearchMode.SEARCH_TOTAL)
                            }
                        }
                    },
                    onValueChange = { value ->
                        if (searchWordField.text != value.text) {
                            // Only a text change triggers searching; cursor or selection moves
                            // skip straight to storing the value below. Clearing all text goes
                            // back to INSERT_READY and resets the search.
                            if (value.text.isEmpty()) {
                                searchViewModel.setInsertedSearchWord(value)
                                searchViewModel.setSearchPhase(SearchMode.INSERT_READY)
                                searchViewModel.resetSearch()
                            } else if (SearchKeywordValidator.isValidSearchWord(value.text)) {
                                // Text that fails SearchKeywordValidator still reaches the field
                                // through the assignment below, but it is neither sent to the view
                                // model nor searched.
                                searchViewModel.setInsertedSearchWord(value)
                                if (value.text.isNotEmpty()) {
                                    val searchQuery = SearchWord.ofTabBarType(selectedTab, value.text)
                                    // Live search while typing. false leaves it unconfirmed, so
                                    // the result shows in SEARCH_TOTAL rather than the ENTER
                                    // phase.
                                    searchViewModel.search(searchQuery.total, searchQuery.detailedSearchWord, false)
                                    // The split detailed word is stored as well, so that closing
                                    // the panel and changing tabs start from the same split.
                                    searchViewModel.setDetailedSearchWord(searchQuery.detailedSearchWord)
                                    searchViewModel.setSearchPhase(SearchMode.SEARCH_TOTAL)
                                }
                            }
                        }
                        searchWordField = value
                        searchViewModel.setInputSearchWord(value.text)
                    }
                )
                if (isDetailOpen) {
                    HorizontalDivider(color = MailTheme.colors.outline)
                }
            }
        }

        // One body per phase. Each phase is set by the handlers above through setSearchPhase.
        when (searchState) {
            SearchMode.INSERT_READY -> {
                // Arriving at INSERT_READY closes the detail panel by writing the flag during
                // composition.
                isDetailOpen = false
                // History rows appear only when there is history and saving is switched on.
                // Otherwise a notice fills the space above the same bottom bar.
                if (searchHistoryUiState.isNotEmpty() && isHistoryOn) {
                    Box {
                        // Uses its own list state, so scrolling history neither moves the results
                        // list nor triggers its focus-clearing effects.
                        val historyListState = rememberLazyListState()
                        val isHistoryScrolling by remember { derivedStateOf { historyListState.isScrollInProgress } }
                        // Scrolling the history hides the keyboard but leaves focus in the search
                        // field.
                        LaunchedEffect(isHistoryScrolling) {
                            if (isHistoryScrolling) {
                                keyboardController?.hide()
                            }
                        }
                        // Shows at most 20 entries in the given order. For example, 35 stored
                        // items display the first 20.
                        val historyItems = searchHistoryUiState.take(20)
                        // Side padding is 20.dp at compact width and 36.dp otherwise, with 4.dp
                        // less at the end. The 43.dp bottom padding leaves room where SearchBottom
                        // is aligned over the list.
                        val historyPadding = if (screenInfo.isCompact()) 20.dp else 36.dp
                        SearchHistory(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MailTheme.colors.background)
                                .padding(start = historyPadding, end = historyPadding - 4.dp, bottom = 43.dp),
                            historyItems = historyItems,
                            listState = historyListState,
                            onDelete = { item -> searchViewModel.deleteHistoryItem(item) },
                            onClick = { item ->
                                focusManager.clearFocus()
                                if (networkState == UiState.DefaultState) {
                                    // This is only a notice; the history search below runs anyway.
                                    toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                                }
                                val keyword = item.getSearchWord()
                                if (keyword != null) {
                                    // An entry with a plain keyword fills the field and runs a
                                    // confirmed total search. An entry without one is replayed as
                                    // a detailed search.
                                    searchWordField = TextFieldValue(keyword)
                                    searchViewModel.setInsertedSearchWord(searchWordField)
                                    searchViewModel.search(text = keyword, updateWord = true)
                                    searchViewModel.setSearchPhase(SearchMode.SEARCH_TOTAL_ENTER)
                                } else {
                                    // The rebuilt detailed word is stored before searching, so the
                                    // DETAILED_SEARCH_ENTER header and a later refresh read it.
                                    val historyDetailedWord = item.toSearchRequest()
                                    searchViewModel.setDetailedSearchWord(historyDetailedWord)
                                    searchViewModel.search(detailedSearchWord = historyDetailedWord, updateWord = true, detailSearch = true)
                                    searchViewModel.setSearchPhase(SearchMode.DETAILED_SEARCH_ENTER)
                                }
                            }
                        )
                        // Aligned to the bottom of the Box so that the bar overlays the list's
                        // bottom padding rather than following the last row.
                        Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                            // The left text opens the delete-all confirm dialog. The right text
                            // saves the opposite of the current history-saving setting.
                            SearchBottom(
                                isLeftEnabled = isEditVisible,
                                isRightEnabled = isHistoryOn,
                                onLeftClick = { showConfirmDialog = true },
                                onRightClick = { searchViewModel.saveUseSearchHistory(!isHistoryOn) }
                            )
                        }
                    }
                } else {
                    // Capped at 284.dp. The notice takes whatever height is left after the bar
                    // because of its weight.
                    Column(modifier = Modifier.heightIn(max = 284.dp)) {
                        NoticeSearchWord(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .background(MailTheme.colors.background)
                                .padding(horizontal = horizontalPaddingType1(20.dp)),
                            isAllowed = isHistoryOn
                        )
                        SearchBottom(
                            isLeftEnabled = isEditVisible,
                            isRightEnabled = isHistoryOn,
                            onLeftClick = { showConfirmDialog = true },
                            onRightClick = { searchViewModel.saveUseSearchHistory(!isHistoryOn) }
                        )
                    }
                }
            }

            SearchMode.DETAIL_SEARCH -> {
                // Opening the detail panel with no detailed word yet seeds one from the current
                // main text, stored as content. Later edits then start from what was typed.
                val detailWord = detailedSearchWord
                    ?: DetailedSearchWord(content = searchText.text).also { searchViewModel.setDetailedSearchWord(it) }
                // Every panel callback rebuilds a whole DetailedSearchWord from the collected
                // state, changing one field and copying the rest, then sets DETAIL_SEARCH again.
                // Missing folder values fall back to -1 and an empty name, and a missing
                // attachment flag falls back to false.
                DetailSearchBox(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MailTheme.colors.background)
                        .imePadding(),
                    focusManager = focusManager,
                    searchWord = detailWord,
                    updateDetailedSearchWord = { enabled ->
                        searchViewModel.setDetailedSearchWord(
                            DetailedSearchWord(
                                senderName = detailedSearchWord?.senderName,
                                recipientName = detailedSearchWord?.recipientName,
                                content = detailedSearchWord?.content,
                                folderSN = detailedSearchWord?.folderSN ?: -1,
                                folderName = detailedSearchWord?.folderName ?: "",
                                attachmentFile = enabled
                            )
                        )
                        searchViewModel.setSearchPhase(SearchMode.DETAIL_SEARCH)
                    },
                    onFocusChanged = { searchViewModel.setFocusPositionOnSearchDetail(it) },
                    onClickBack = onBack,
                    onSearch = { word ->
                        if (networkState == UiState.DefaultState) {
                            // Only a notice; startDetailedSearch still decides whether to search
                            // or to show the empty-word toast.
                            toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                        }
                        startDetailedSearch(word)
                    },
                    onSearchBtnClicked = {
                        if (networkState == UiState.DefaultState) {
                            // The button reads the stored detailed word instead of a value
                            // supplied by the panel.
                            toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                        }
                        startDetailedSearch(detailedSearchWord)
                    },
                    onSearchWordChanged = { index: Int, textValue: TextFieldValue? ->
                        MailLogger.debug("SearchMain", "onSearchWordChanged:: index[$index] textValue-$textValue")
                        searchViewModel.setDetailedSearchWord(
                            DetailedSearchWord(
                                senderName = if (index == 0) {
                                    // Field index 0 is sender, 1 is recipient and 2 is content.
                                    // For example, index 1 with text "abc" replaces only
                                    // recipientName. A null textValue sets that field to null.
                                    textValue?.text
                                } else {
                                    detailedSearchWord?.senderName
                                },
                                recipientName = if (index == 1) {
                                    textValue?.text
                                } else {
                                    detailedSearchWord?.recipientName
                                },
                                content = if (index == 2) {
                                    textValue?.text
                                } else {
                                    detailedSearchWord?.content
                                },
                                folderSN = detailedSearchWord?.folderSN ?: -1,
                                folderName = detailedSearchWord?.folderName ?: "",
                                attachmentFile = detailedSearchWord?.attachmentFile ?: false,
                            )
                        )
                        if (isDetailOpen) {
                            // The phase is set again only while the panel is open, so an edit that
                            // arrives after closing does not pull the screen back into
                            // DETAIL_SEARCH.
                            searchViewModel.setSearchPhase(SearchMode.DETAIL_SEARCH)
                        }
                    }
                )
            }

            // SEARCH_TOTAL is the live result while typing, and SEARCH_TOTAL_ENTER is the result
            // confirmed by the search key. Both show the tab bar and the paged list.
            SearchMode.SEARCH_TOTAL, SearchMode.SEARCH_TOTAL_ENTER -> {
                // keyword, detailedWord and isSearchConfirmed start from the view model's last
                // query. A tab click reassigns them, so a refresh before the next recomposition
                // reuses the tab's query.
                val searchQuery by searchViewModel.searchWord.collectAsStateWithLifecycle()
                var keyword = searchQuery.total
                var detailedWord = searchQuery.detailedSearchWord
                // The query counts as confirmed as soon as either part is non-null. Refresh only
                // acts when this is true.
                var isSearchConfirmed = keyword != null || detailedWord != null
                // Disabled while the read screen is shown. Both this handler and the outer one
                // call the same onBack.
                BackHandler(enabled = !isShowBody) { onBack() }
                if (!isEditMode) {
                    // Hidden in edit mode. A tab click re-splits the collected search text for the
                    // new tab and keeps whether the view was entered with the search key. It then
                    // searches, stores the new detailed word and resets the selection, because the
                    // result set changes.
                    SearchResultTabBar(
                        selectType = selectedTab,
                        onClickTab = { tab ->
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                            }
                            searchViewModel.setSearchTabBarType(tab)
                            val tabQuery = SearchWord.ofTabBarType(tab, searchText.text)
                            keyword = tabQuery.total
                            detailedWord = tabQuery.detailedSearchWord
                            isSearchConfirmed = searchState == SearchMode.SEARCH_TOTAL_ENTER
                            searchViewModel.search(keyword, detailedWord, isSearchConfirmed)
                            searchViewModel.setDetailedSearchWord(tabQuery.detailedSearchWord)
                            mainViewModel.resetSelection()
                        }
                    )
                }
                // query is the collected search text, and isConfirmResult is true only in
                // SEARCH_TOTAL_ENTER. After any row toggles, select-all is ticked only when the
                // selected count equals the loaded item count: 12 of 12 ticks it, 12 of 40 does
                // not.
                SearchResultList(
                    mailItems = searchResultMailItemPagingItems,
                    mailLazyListState = listState,
                    query = searchText.text,
                    mainViewModel = mainViewModel,
                    bodyViewModel = bodyViewModel,
                    settingsUiState = settingsUiState,
                    isConfirmResult = searchState == SearchMode.SEARCH_TOTAL_ENTER,
                    isExpanded = isEditMode,
                    onLoaded = onSearch,
                    onSelectAll = orgOnClickReadMail,
                    onClickDeleteMail = orgOnMoveToFoldersSetData,
                    onSelectionChange = { _, _ ->
                        isAllSelected = mainViewModel.getSelectedCount() == searchResultMailItemPagingItems.itemCount
                    },
                    onReachLast = {
                        if (networkState == UiState.DefaultState) {
                            toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                        }
                    },
                    onRefresh = {
                        if (!isEditMode && isSearchConfirmed) {
                            // Reached only outside edit mode and for a confirmed query; live
                            // typing results are never refreshed.
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                            }
                            MailLogger.info("SearchMain", "onRefresh >>> total = $keyword, detailedSearchWord = $detailedWord, searchConfirm = $isSearchConfirmed")
                            // Stored results are cleared first, then the same query is repeated
                            // with the values captured above.
                            searchViewModel.clearSearchResults()
                            searchViewModel.search(keyword, detailedWord, isSearchConfirmed)
                        }
                    }
                )
            }

            // Detailed results. A header for the detailed word, hidden in edit mode, sits above
            // the same paged list, which is always marked confirmed.
            SearchMode.DETAILED_SEARCH_ENTER -> {
                if (!isEditMode) {
                    DetailedSearchResult(detailedSearchWord = detailedSearchWord)
                }
                BackHandler(enabled = !isShowBody) { onBack() }
                // Unlike the total branch, this passes the detailed word instead of a text query.
                // Select-all compares the selectedMails size with the loaded count.
                SearchResultList(
                    mailItems = searchResultMailItemPagingItems,
                    mailLazyListState = listState,
                    detailedSearchWord = detailedSearchWord,
                    mainViewModel = mainViewModel,
                    bodyViewModel = bodyViewModel,
                    settingsUiState = settingsUiState,
                    isConfirmResult = true,
                    isExpanded = isEditMode,
                    onLoaded = onSearch,
                    onSelectAll = orgOnClickReadMail,
                    onClickDeleteMail = orgOnMoveToFoldersSetData,
                    onSelectionChange = { _, _ ->
                        isAllSelected = selectedMails.size == searchResultMailItemPagingItems.itemCount
                    },
                    onReachLast = {
                        if (networkState == UiState.DefaultState) {
                            toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                        }
                    },
                    onRefresh = {
                        if (networkState == UiState.DefaultState) {
                            toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                        }
                        if (!isEditMode) {
                            // Refresh outside edit mode clears the results and repeats the
                            // detailed search with updateWord true.
                            searchViewModel.clearSearchResults()
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                            }
                            searchViewModel.search(detailedSearchWord = detailedSearchWord, updateWord = true, detailSearch = true)
                        }
                    }
                )
            }
        }
    }

    // Menu actions act only when something is selected, and the menu is also disabled without a
    // selection.
    val hasSelection = selectedMails.isNotEmpty()
    // Dialog flags are saved across configuration changes. A dialog composed below reads each flag
    // and resets it on dismiss.
    var isMoveDialogShown by rememberSaveable { mutableStateOf(false) }
    var isSpamBlockDialogShown by rememberSaveable { mutableStateOf(false) }
    var isDeletePermanentlyDialogShown by rememberSaveable { mutableStateOf(false) }
    var isUnBlockSpamDialogShown by rememberSaveable { mutableStateOf(false) }

    // Overlay drawn after the column so it sits on top. It pins the edit-mode menu to the bottom
    // inside the system bars.
    Box(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
    ) {
        // Menu items come from MainViewModel for the full mailbox type. showLabel is the negation
        // of containsUnread over the loaded results.
        AnimatedBodyBottomMenu(
            visible = isEditMode,
            menuItemList = mainViewModel.bottomMenuItems(MailContainerType.FullMailBox),
            modifier = Modifier.align(Alignment.BottomCenter),
            showLabel = !mainViewModel.containsUnread(searchResultMailItemPagingItems),
            enabled = hasSelection,
            onMenuItemChange = { menuItem: BottomMenuItemType, _ ->
                MailLogger.info("SearchMain", "ClickMenu : $hasSelection, $menuItem")
                if (hasSelection) {
                    when (menuItem) {
                        BottomMenuItemType.MakeUnread -> {
                            // Read and unread act at once, with no network check and no dialog.
                            mainViewModel.setReadStatus(context, toastViewModel, selectedMails, false)
                        }

                        BottomMenuItemType.MakeRead -> {
                            mainViewModel.setReadStatus(context, toastViewModel, selectedMails, true)
                        }

                        BottomMenuItemType.Delete -> {
                            // Each remaining action is blocked with a toast while networkState is
                            // DefaultState.
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.menu_click_not_support))
                            } else {
                                // Delete hands the selection to the folder-move callback with -1
                                // as the target, then runs onBack, which leaves edit mode.
                                orgOnMoveToFoldersSetData(-1, selectedMails)
                                onBack()
                            }
                        }

                        BottomMenuItemType.DeletePermanently -> {
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.menu_click_not_support))
                            } else {
                                isDeletePermanentlyDialogShown = true
                            }
                        }

                        BottomMenuItemType.Move -> {
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.menu_click_not_support))
                            } else {
                                // Move, spam block and unblock only raise flags here. The dialogs
                                // composed below read those flags.
                                isMoveDialogShown = true
                            }
                        }

                        BottomMenuItemType.SpamBlocking -> {
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.menu_click_not_support))
                            } else {
                                isSpamBlockDialogShown = true
                            }
                        }

                        BottomMenuItemType.UnBlockSpam -> {
                            if (networkState == UiState.DefaultState) {
                                toastViewModel.showToast(context.getString(R.string.menu_click_not_support))
                            } else {
                                isUnBlockSpamDialogShown = true
                            }
                        }

                        else -> {}
                    }
                }
            }
        )
    }

    // The read screen standing over the results keeps the key, though these handlers may be registered after its own.
    BackHandler(enabled = !isShowBody) { onBack() }

    // Status bar color follows edit mode and is set again on every recomposition of this
    // container.
    if (!isEditMode) {
        mainViewModel.setStatusBarColor(MailTheme.colors.background)
    } else {
        mainViewModel.setStatusBarColor(MailTheme.colors.surfaceVariant)
    }

    if (isMoveDialogShown) {
        // Folders are collected only while the move dialog is shown.
        val folders by categoryViewModel.folders.collectAsStateWithLifecycle()
        // Lists only the folders that pass isSelectableFolder, marking the detailed word's folder,
        // or -1 when there is none. Picking a folder closes the dialog and moves the selected
        // mails.
        CustomBottomDialog(onShow = {}, onDismissRequest = { isMoveDialogShown = false }) { FolderSelectionList(
            folders = folders.filter { isSelectableFolder(it.folderSN) },
            itemClick = { isMoveDialogShown = false },
            mailboxSelection = detailedSearchWord?.folderSN ?: -1,
            showEditButton = false,
            onFolderSelected = { folderId: Int, folderName: String? ->
                isMoveDialogShown = false
                mainViewModel.moveMails(context, toastViewModel, folderId, folderName ?: "", selectedMails, false, 0) {
                    // Edit mode is left from the move's completion callback instead of right away.
                    mainViewModel.toggleEditMode()
                }
            }
        ) }
    }

    // Reports the chosen mails through setMailsSpam. Its outcome comes back through
    // mailActionResult and is handled by the effect below.
    if (isSpamBlockDialogShown) {
        SpamReportDialog(
            selectItem = selectedMails,
            onClickDialog = { isSpamBlockDialogShown = false },
            onDismissRequest = { isSpamBlockDialogShown = false },
            getSenderAddress = mainViewModel::getSenderAddress,
            onReportSpam = { mails -> mainViewModel.setMailsSpam(mails, true) }
        )
    }

    // Raised when the spam count limit error arrives. It is shown by the dialog further down.
    var isSpamLimitDialogShown by rememberSaveable { mutableStateOf(false) }
    val mailActionResult by mainViewModel.mailActionResult.collectAsStateWithLifecycle()
    // Each new result is turned into feedback once. Every result except InProgress is then
    // cleared, so it is not handled again, while InProgress stays until a final result replaces
    // it.
    LaunchedEffect(mailActionResult) {
        if (mailActionResult != null) {
            when (mailActionResult) {
                is MailActionResult.InProgress -> {}

                is MailActionResult.Success -> {
                    // Read, unread and the spam report end here; the list says the same for them.
                    toastViewModel.showToast(context.getString(R.string.toast_action_success))
                    mainViewModel.refreshAfterAction()
                }

                is MailActionResult.MaxLimitParameterError -> {
                    // The limit carried by the error fills the string's placeholder; a limit of
                    // 100 puts 100 into the message.
                    toastViewModel.showToast(
                        context.getString(
                            R.string.spam_block_max_limit,
                            (mailActionResult as MailActionResult.MaxLimitParameterError).limit
                        )
                    )
                }

                is MailActionResult.NetworkError -> {
                    toastViewModel.showToast(context.getString(R.string.spam_block_network_error))
                }

                is MailActionResult.NetworkDisconnected -> {
                    toastViewModel.showToast(context.getString(R.string.error_search_folder_not_supported))
                }

                is MailActionResult.ApiResponseFailedError -> {
                    // This error code gets a refresh and a limit dialog instead of the failure
                    // toast.
                    if ((mailActionResult as MailActionResult.ApiResponseFailedError).error?.code == "SPAM_ALLOW_BLOCK_COUNT_LIMIT") {
                        MailLogger.debug(
                            "SpamReportDialog",
                            (mailActionResult as MailActionResult.ApiResponseFailedError).error.toString()
                        )
                        mainViewModel.refreshAfterAction()
                        isSpamLimitDialogShown = true
                    } else {
                        toastViewModel.showToast(context.getString(R.string.spam_block_failed))
                    }
                }

                else -> {
                    // Any other result type is logged and gets the generic failure toast.
                    MailLogger.debug("SpamReportDialog", mailActionResult.toString())
                    toastViewModel.showToast(context.getString(R.string.spam_block_failed))
                }
            }
            if (mailActionResult !is MailActionResult.InProgress) {
                mainViewModel.clearMailActionResult()
            }
        }
    }

    // Both dismissing and confirming only close it.
    if (isSpamLimitDialogShown) {
        BottomMenuDialog(
            title = stringResource(R.string.spam_limit_title),
            moreContent = stringResource(R.string.spam_limit_message),
            okTitle = R.string.common_confirm,
            cancelTitle = -1,
            onDismissRequest = { isSpamLimitDialogShown = false },
            onChecked = { _ -> isSpamLimitDialogShown = false }
        )
    }

    // Always composed, with isSpam carrying the shown flag. The unblock and edit-mode functions
    // are passed as references for the dialog to call.
    UnSpamDialog(
        isSpam = isUnBlockSpamDialogShown,
        selectItem = selectedMails,
        onClickDialog = { _ -> isUnBlockSpamDialogShown = false },
        onDismissRequest = { isUnBlockSpamDialogShown = false },
        cancelSpam = mainViewModel::unblockSpam,
        toggleEditMode = mainViewModel::toggleEditMode,
        toastViewModel = toastViewModel
    )

    // Draws SearchViewModel.toastMessage in place as a 48.dp one-line bar at the bottom. It
    // appears while the message is non-empty and goes away when it becomes null or empty.
    if (!bottomMessage.isNullOrEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .background(Color.Transparent),
            contentAlignment = Alignment.BottomCenter
        ) {
            Box(
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(MailTheme.colors.toastBackground, RoundedCornerShape(6.dp))
                    .padding(horizontal = 15.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = bottomMessage ?: "",
                    modifier = Modifier.wrapContentSize(),
                    color = MailTheme.colors.surface,
                    maxLines = 1,
                    style = MailTheme.typography.sub1
                )
            }
        }
    }

    // A confirmed answer deletes all history, and either answer closes the dialog. A messageRes of
    // 0 gives an empty extra text.
    if (showConfirmDialog) {
        BottomMenuDialog(
            title = stringResource(confirmDialogType.titleRes),
            moreContent = if (confirmDialogType.messageRes != 0) stringResource(confirmDialogType.messageRes) else "",
            onDismissRequest = { showConfirmDialog = false },
            onChecked = { confirmed ->
                if (confirmed) {
                    when (confirmDialogType) {
                        ConfirmDialogType.DeleteAllSearchHistory -> searchViewModel.deleteAllHistoryItem()
                    }
                }
                showConfirmDialog = false
            }
        )
    }

    // Shown while BodyViewModel reports a body loading error. Both buttons ask it to dismiss.
    if (showErrorDialog) {
        BottomMenuDialog(
            title = stringResource(R.string.mail_load_error),
            icon = R.drawable.ic_dialog_error,
            okTitle = R.string.common_confirm,
            cancelTitle = -1,
            onDismissRequest = { bodyViewModel.dismissErrorDialog() },
            onChecked = { _ -> bodyViewModel.dismissErrorDialog() }
        )
    }
}

/**
 * Centered placeholder text where the history would be. The string depends only on isAllowed,
 * which the caller sets to the history-saving flag.
 */
@Composable
private fun NoticeSearchWord(
    modifier: Modifier,
    isAllowed: Boolean,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(if (isAllowed) R.string.search_result_empty_not_sent else R.string.search_result_empty),
            color = MailTheme.colors.textSecondary,
            style = MailTheme.typography.body3,
        )
    }
}

/**
 * Top row with a back icon, the search field and the detail toggle. The caller owns the text
 * state, and edits, the search key and clears are reported through callbacks. The field and its
 * focus effects exist only while the detail panel is closed.
 */
@Composable
fun SearchTopper(
    value: TextFieldValue,
    focusManager: FocusManager = LocalFocusManager.current,
    searchState: SearchMode = SearchMode.INSERT_READY,
    isDetailOpen: Boolean,
    isFocusRequested: Boolean,
    screenInfo: WidthSizeClass = LocalScreenStyle.current,
    focusRequester: FocusRequester = remember { FocusRequester() },
    isBodyShown: Boolean = false,
    onClickBack: () -> Unit,
    onClear: () -> Unit,
    onSearch: () -> Unit,
    onDetailClick: () -> Unit,
    onValueChange: (TextFieldValue) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Side padding depends on the width class, and the row trims it by 10.dp at the start and 8.dp
    // at the end. For example, 20.dp becomes 10.dp and 12.dp.
    val horizontalPadding = if (screenInfo.isCompact()) 20.dp else 36.dp
    // The window-focus collector below runs for as long as windowInfo stays the same. Reading
    // isBodyShown and isFocusRequested through these updated states gives it the current values
    // without restarting the collection.
    val isBodyShownState = rememberUpdatedState(isBodyShown)
    val isFocusRequestedState = rememberUpdatedState(isFocusRequested)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MailTheme.colors.background)
            .padding(start = horizontalPadding - 10.dp, top = 8.dp, end = horizontalPadding - 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 40.dp tap target with 8.dp padding on each side leaves a 24.dp icon.
        Image(
            painter = painterResource(id = R.drawable.search_action_search_back),
            contentDescription = stringResource(R.string.navigate_up_bar),
            modifier = Modifier
                .width(40.dp)
                .height(40.dp)
                .padding(8.dp)
                .noRippleClickable(role = Role.Button, onClick = onClickBack),
            colorFilter = ColorFilter.tint(MailTheme.colors.iconPrimary)
        )

        // Weighted middle section. With the panel open it stays empty, so the toggle keeps its
        // place at the end.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // With the panel open, the field and both effects leave composition, so the effects
            // start again when the panel closes.
            if (!isDetailOpen) {
                val textStyle = MailTheme.typography.body1.copy(color = MailTheme.colors.textPrimary)
                // The field is one line high plus 20.dp, whether the line height is in em or sp
                val fieldHeight = if (textStyle.lineHeight.isEm) {
                    spToDp(textStyle.fontSize) * textStyle.lineHeight.value + 20.dp
                } else {
                    // A plain sp line height is used by its number as dp. For example, 22.sp gives
                    // 22.dp + 20.dp = 42.dp.
                    textStyle.lineHeight.value.dp + 20.dp
                }
                // The search key clears focus before calling onSearch. The delete icon refocuses
                // the field, empties it through onValueChange and then calls onClear, in that
                // order.
                SearchTopCustomTextField(
                    value = value,
                    onTextChanged = onValueChange,
                    modifier = Modifier
                        .height(fieldHeight)
                        .focusRequester(focusRequester),
                    textStyle = textStyle,
                    content = {},
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(onSearch = {
                        focusManager.clearFocus()
                        onSearch()
                    }),
                    color = MailTheme.colors.accent,
                    onClickBack = onClickBack,
                    isBackEnabled = !isBodyShown,
                    onClickInputDelete = {
                        focusRequester.requestFocus()
                        onValueChange(TextFieldValue(""))
                        onClear()
                    },
                )

                val windowInfo = LocalWindowInfo.current
                // Restarts only if windowInfo changes. When the window regains focus while typed
                // text exists and no body is shown, focus and the keyboard return to the field.
                LaunchedEffect(windowInfo) {
                    snapshotFlow { windowInfo.isWindowFocused }.collect { isWindowFocused ->
                        if (isWindowFocused && isFocusRequestedState.value && !isBodyShownState.value) {
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    }
                }

                // Requests focus when the phase becomes SEARCH_TOTAL or INSERT_READY; every other
                // phase leaves focus alone.
                LaunchedEffect(searchState) {
                    when (searchState) {
                        SearchMode.SEARCH_TOTAL, SearchMode.INSERT_READY -> focusRequester.requestFocus()
                        else -> {}
                    }
                }
            }
        }

        // Detail toggle. Its semantics expose collapse while open and expand while closed, and
        // both run onDetailClick, so the accessibility action matches the visible state.
        Row(
            modifier = Modifier
                .padding(start = 12.dp)
                .width(52.dp)
                .height(40.dp)
                .noRippleClickable(role = Role.Button, onClick = onDetailClick)
                .semantics {
                    if (isDetailOpen) {
                        collapse {
                            onDetailClick()
                            true
                        }
                    } else {
                        expand {
                            onDetailClick()
                            true
                        }
                    }
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label and icon switch to accent colors, and the icon to the collapse image,
            // while the panel is open.
            Text(
                text = stringResource(R.string.search_cancel),
                style = if (isDetailOpen) MailTheme.typography.body4 else MailTheme.typography.body3,
                color = if (isDetailOpen) MailTheme.colors.accent else MailTheme.colors.textTertiary,
            )

            Spacer(Modifier.width(2.dp))
            Image(
                painter = painterResource(id = if (isDetailOpen) R.drawable.bg_search_collapse else R.drawable.bg_search_expand),
                contentDescription = "",
                modifier = Modifier
                    .width(10.dp)
                    .height(10.dp),
                colorFilter = ColorFilter.tint(if (isDetailOpen) MailTheme.colors.accent else MailTheme.colors.iconSecondary)
            )
        }
    }
}

/**
 * Lazy list of history rows in the given order. It uses the caller's list state so the container
 * can watch its scrolling.
 */
@Composable
private fun SearchHistory(
    modifier: Modifier,
    historyItems: List<SearchHistoryUIState>,
    listState: LazyListState,
    onDelete: (SearchHistoryUIState) -> Unit,
    onClick: (SearchHistoryUIState) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
        state = listState,
        verticalArrangement = Arrangement.Top
    ) {
        items(historyItems) { item ->
            SearchHistoryItem(
                item = item,
                onDelete = onDelete,
                onClick = onClick,
            )
        }
    }
}

/**
 * One 48.dp history row with the keywords and their type titles on the left and a delete icon on
 * the right. A tap anywhere on the row outside the icon reports the item to onClick.
 */
@Composable
internal fun SearchHistoryItem(
    item: SearchHistoryUIState,
    hasTopPadding: Boolean = false,
    onDelete: (SearchHistoryUIState) -> Unit = {},
    onClick: (SearchHistoryUIState) -> Unit = {},
) {
    // Spoken text for the delete button, built alongside the displayed title
    val description = StringBuilder()
    // Each keyword adds its word followed by its type title in the secondary color. For example,
    // words a and b with titles T1 and T2 render "a (T1)   b (T2)   " and add "a (T1), b (T2), "
    // to the spoken description.
    val formattedTitle = buildAnnotatedString {
        item.searchHistoryItem.forEach { keyword ->
            append(keyword.searchWord)
            description.append(keyword.searchWord)
            withStyle(SpanStyle(color = MailTheme.colors.textSecondary)) {
                append(" (${keyword.type.title})   ")
                description.append(" (${keyword.type.title}), ")
            }
        }
    }

    BoxWithConstraints {
        // Reserves 30.dp for the 20.dp delete icon and its 10.dp start padding. A 360.dp row caps
        // the text at 330.dp, and longer text ends in an ellipsis.
        val textMaxWidth = maxWidth - 30.dp
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = (if (hasTopPadding) 5 else 0).dp)
                .height(48.dp)
                .noRippleClickable(role = Role.Button, onClick = { onClick(item) }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = formattedTitle,
                modifier = Modifier.widthIn(max = textMaxWidth),
                color = MailTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MailTheme.typography.sub1
            )

            Image(
                painter = painterResource(id = R.drawable.btn_search_folder_delete),
                contentDescription = description.append(stringResource(R.string.search_history_delete)).toString(),
                modifier = Modifier
                    .padding(start = 10.dp)
                    .width(20.dp)
                    .height(20.dp)
                    .noRippleClickable(role = Role.Button, onClick = { onDelete(item) }),
                colorFilter = ColorFilter.tint(MailTheme.colors.iconTertiary)
            )
        }
    }
}

/**
 * Bar between two 1.dp dividers. The weighted spacer pushes the right text to the end even when
 * the left edit text is absent.
 */
@Composable
internal fun SearchBottom(
    isLeftEnabled: Boolean,
    isRightEnabled: Boolean,
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {},
) {
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp),
        color = MailTheme.colors.divider
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(color = MailTheme.colors.background)
            .padding(horizontal = horizontalPaddingType1(20.dp)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isLeftEnabled) {
            Text(
                text = stringResource(R.string.common_edit),
                modifier = Modifier.noRippleClickable(role = Role.Button, onClick = onLeftClick),
                color = MailTheme.colors.textSecondary,
                letterSpacing = (-0.5).dpToSp,
                style = MailTheme.typography.sub1,
            )
        }
        Spacer(
            modifier = Modifier
                .weight(1f)
                .background(color = MailTheme.colors.divider)
        )
        // Shows the done string while history saving is on and the cancel string otherwise. The
        // click handler is the same in both cases.
        Text(
            text = stringResource(if (isRightEnabled) R.string.common_done else R.string.button_cancel),
            modifier = Modifier.noRippleClickable(role = Role.Button, onClick = onRightClick),
            color = MailTheme.colors.textSecondary,
            letterSpacing = (-0.5).dpToSp,
            style = MailTheme.typography.sub1,
        )
    }

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp),
        color = MailTheme.colors.outline
    )
}

/**
 * Not wrapped in MailTheme, so the fontSize parameter has no effect on this preview.
 */
@PreviewWithFontSize
@Composable
fun PreviewSearchBottom(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    SearchBottom(isLeftEnabled = false, isRightEnabled = true)
}

/**
 * Same bar with both texts, themed at each previewed font size.
 */
@PreviewWithFontSize
@Composable
fun PreviewSearchBottomBig(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    MailTheme(fontSize = fontSize) {
        SearchBottom(isLeftEnabled = true, isRightEnabled = true)
    }
}

/**
 * Passes an empty list, so only an empty history list is rendered.
 */
@PreviewWithFontSize
@Composable
fun PreviewSearchHistoryItem(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    MailTheme(fontSize = fontSize) {
        SearchHistory(
            modifier = Modifier,
            historyItems = emptyList(),
            listState = rememberLazyListState(),
            onDelete = {},
            onClick = {},
        )
    }
}

/**
 * Empty field with the panel closed and no-op callbacks. isFocusRequested is false, so regaining
 * window focus does not raise the keyboard.
 */
@PreviewLightDark2
@Composable
fun PreviewSearchTopper(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    val textFieldValue by remember { mutableStateOf(TextFieldValue("")) }
    MailTheme(fontSize = fontSize) {
        SearchTopper(
            value = textFieldValue,
            isDetailOpen = false,
            isFocusRequested = false,
            isBodyShown = false,
            onClickBack = {},
            onClear = {},
            onSearch = {},
            onDetailClick = {},
            onValueChange = {},
        )
    }
}

/**
 * Detail box preview with only the content field set and every callback doing nothing.
 */
@PreviewLightDark2
@Composable
fun PreviewSearchDetailBox(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    val focusManager = LocalFocusManager.current
    val detailedSearchWord by remember {
        mutableStateOf(DetailedSearchWord(content = "\uac80\uc0c9\uc5b4\ub2e4\uc544\uc544"))
    }
    MailTheme(fontSize = fontSize) {
        SearchDetailBox(
            modifier = Modifier.background(MailTheme.colors.background),
            focusManager = focusManager,
            searchWord = detailedSearchWord,
            onFocusChanged = {},
            onSelectAttachment = {},
            onClickBack = {},
            onSearch = { _, _ -> },
            onSearchWordChanged = { _, _ -> },
        )
    }
}
