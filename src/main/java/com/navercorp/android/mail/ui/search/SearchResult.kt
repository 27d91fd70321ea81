/*
 * Builds the search result parts of the mail screen in Compose: a scrollable row of scope tabs, a
 * row of chips describing a detailed search, and the paged result list with its loading, error and
 * empty bodies. SearchResultList reads Paging load states from LazyPagingItems to choose which
 * body to show. Two LaunchedEffects, keyed on a per-search key, watch the same states and report a
 * skeleton or empty state that outlasts a remotely configured timeout. Selection and the revealed
 * row come from MainViewModel as state, and the item callbacks write changes back to it, so the
 * list keeps no selection of its own.
 */
package com.navercorp.android.mail.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.remote.RemoteSettings
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.common.NetworkErrorBody
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.container.EmptyListContainerWithSkeleton
import com.navercorp.android.mail.ui.container.MailContainerType
import com.navercorp.android.mail.ui.container.MailListBoxForSearch
import com.navercorp.android.mail.ui.container.SearchResultEmpty
import com.navercorp.android.mail.ui.container.pxToDp
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize
import com.navercorp.android.mail.ui.theme.LocalScreenStyle
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.dpToSp
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.WidthSizeClass
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import mail.task.MailItemForListTask
import mail.task.MailListItem
import input.validation.PreviewSettingInfo

/**
 * Shows the tab bar once for each FontSize given by FontSizePreviewProvider, with the all scope
 * selected and a click that does nothing.
 */
@PreviewLight
@Composable
fun PreviewSearchResultTabBar(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize
) {
    MailTheme(fontSize = fontSize) {
        SearchResultTabBar(
            selectType = SearchScope.all,
            onClickTab = {},
        )
    }
}

/**
 * Draws the four scope tabs over a full-width grey bottom line. The caller holds the selected
 * scope and receives the tapped scope through onClickTab, so the bar never changes its selection
 * by itself.
 */
@Composable
fun SearchResultTabBar(
    selectType: SearchScope,
    widthSizeClass: WidthSizeClass = LocalScreenStyle.current,
    onClickTab: (SearchScope) -> Unit
) {
    val tabs = listOf(SearchScope.all, SearchScope.sender, SearchScope.recipient, SearchScope.contents)
    MailLogger.debug("SearchResult", "SearchResultTabBar")
    // Holds the tab row's height in pixels, written by onSizeChanged after layout and read to size
    // the line box. It starts at 0, so until the row has been measured the line box has no height
    // and no line shows.
    val parentHeight = remember { mutableIntStateOf(0) }
    val fontSize = LocalFontSize.current
    // The when has no else, so it must cover every FontSize value, and a new value needs a case
    // here. Larger fonts get less space: NORMAL gives 18dp, split as 9dp on each side of the
    // title, while HUGE gives 9dp, split as 4.5dp on each side.
    val scaledPadding = when (fontSize) {
        FontSize.NORMAL -> 18.dp
        FontSize.LARGE -> 15.dp
        FontSize.EXTRA_LARGE -> 12.dp
        FontSize.HUGE -> 9.dp
    }

    // Box stacks its children in order, so the row composed second, including the selected tab's
    // accent line, draws on top of the grey line that both end on.
    Box(
        Modifier.fillMaxWidth().background(CustomThemeAccessor.colors.surface),
        contentAlignment = Alignment.TopStart
    ) {
        //풋터처럼 하단 선이 나오게
        Box(
            Modifier.fillMaxWidth().height((parentHeight.intValue).pxToDp()),
            contentAlignment = Alignment.BottomStart
        ) {
            HorizontalDivider(
                modifier = Modifier.height(1.dp).fillMaxWidth(),
                color = CustomThemeAccessor.colors.divider
            )
        }
        // Padding comes before horizontalScroll, so the 20dp or 36dp inset stays fixed while the
        // tabs scroll inside it. The height reported here sets the line box above.
        Row(modifier = Modifier.fillMaxWidth()
            .padding(horizontal = if (widthSizeClass.isCompact()) 20.dp else 36.dp)
            .wrapContentHeight()
            .onSizeChanged { size ->
                parentHeight.intValue = size.height
            }
            .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.SpaceBetween) {

            // A tab is highlighted by equality with selectType, so one tab is marked when
            // selectType is among the four listed scopes, and none is marked otherwise.
            tabs.forEach { tab ->
                SearchResultTabBarItem(
                    selectType = tab,
                    selected = tab == selectType,
                    itemWidth = scaledPadding.value,
                    onClick = { onClickTab(tab) }
                )
            }
        }
    }
}

@Composable
private fun SearchResultTabBarItem(
    selectType: SearchScope,
    selected: Boolean,
    itemWidth: Float,
    onClick: () -> Unit
) {
    // The selected tab uses body2 and the others use body1. The same style is passed to
    // measureTextWidth, so the indicator width matches the text as drawn.
    val textStyle = if (selected) {
        CustomThemeAccessor.typography.body2
    } else {
        CustomThemeAccessor.typography.body1
    }
    // The indicator under the selected tab spans the measured title width
    val textWidth = if (selected) {
        measureTextWidth(selectType.title, textStyle)
    } else 5.dp

    // Passing null as the indication turns off the press ripple. The remembered interaction source
    // keeps one instance across recompositions, and Role.Button exposes the item as a button to
    // accessibility services.
    Column(
        modifier = Modifier.wrapContentSize()
            .clickable(remember { MutableInteractionSource() }, null, role = Role.Button, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(7.dp))
        // itemWidth is split evenly across both sides. For example, 18f gives 9dp of start padding
        // and 9dp of end padding.
        Text(
            modifier = Modifier.padding(start = (itemWidth / 2).dp, end = (itemWidth / 2).dp),
            text = selectType.title,
            color = if (selected) CustomThemeAccessor.colors.textPrimary else CustomThemeAccessor.colors.textTertiary,
            maxLines = 1,
            style = textStyle
        )
        // Every tab has this line, drawn transparent when not selected, so all items keep the same
        // height and the row does not jump when the selection moves. A selected title gets its
        // text width plus 18dp at NORMAL, which spans the text and both 9dp paddings. An
        // unselected tab gets 5dp plus the same amount.
        HorizontalDivider(
            modifier = Modifier.padding(top = 11.dp).width(textWidth + itemWidth.dp),
            thickness = 1.dp,
            color = if (selected) CustomThemeAccessor.colors.accent else Color.Transparent
        )
    }
}

/**
 * Lists each filled field of a detailed search as a small chip followed by a divider, wrapping
 * chips onto new lines when the width runs out.
 */
@Composable
fun DetailedSearchResult(
    detailedSearchWord: DetailedSearchWord?,
    widthSizeClass: WidthSizeClass = LocalScreenStyle.current
) {
    // A null search composes nothing at all, not even the divider.
    if(detailedSearchWord == null) return
    val horizontalPadding = if(widthSizeClass.isCompact()) 20.dp else 36.dp
    Column(
        modifier = Modifier.fillMaxWidth().background(CustomThemeAccessor.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Chips are placed in a fixed order: sender, recipient, content, folder, then attachment.
        // They sit 10dp apart, and wrapped lines sit 4dp apart.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding,
                    top = 8.dp,
                    end = horizontalPadding,
                    bottom = 14.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        ) {
            // Null and empty names are both skipped, so a blank sender field leaves no chip.
            detailedSearchWord.senderName?.let { text ->
                if(text.isNotEmpty()) DetailedSearchResultComponent(text, stringResource(R.string.from_hint))
            }
            detailedSearchWord.recipientName?.let { text ->
                if(text.isNotEmpty()) {
                    // The recipient chip is labelled with the contentType title only when
                    // contentType is SearchField.toCC. Any other contentType falls back to the
                    // mail_to string.
                    val contentTypeText = if(detailedSearchWord.contentType == SearchField.toCC)
                        detailedSearchWord.contentType.title
                    else
                        stringResource(R.string.mail_to)
                    DetailedSearchResultComponent(text, contentTypeText)
                }
            }
            detailedSearchWord.content?.let { text ->
                if(text.isNotEmpty()) DetailedSearchResultComponent(text, detailedSearchWord.contentType.title)
            }
            // folderName is read without a null check. The let only scopes it, and an empty name
            // still adds no chip.
            detailedSearchWord.folderName.let { text ->
                if(text.isNotEmpty()) DetailedSearchResultComponent(text, stringResource(R.string.storage_label))
            }
            // The attachment chip is the only one with no label, so it shows only the
            // search_attachment_file text.
            if(detailedSearchWord.attachmentFile) {
                DetailedSearchResultComponent(stringResource(R.string.search_attachment_file))
            }
        }

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = CustomThemeAccessor.colors.divider
        )
    }
}

/**
 * Draws one chip: the value in primary colour, followed by the label in parentheses in secondary
 * colour when a label is given.
 */
@Composable
private fun DetailedSearchResultComponent(text: String, contentTypeText: String? = null) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Values longer than 19 characters are cut to their first 19 and given "...". A
        // 25-character name, for example, shows as 22 characters. The Ellipsis overflow still
        // shortens the line if even that is too wide.
        Text(
            text = if (text.length > 19) text.take(19) + "..." else text,
            style = TextStyle(
                color = CustomThemeAccessor.colors.textPrimary,
                fontSize = 14.dpToSp,
                fontWeight = FontWeight(400),
                letterSpacing = (-0.5).dpToSp,
                lineHeight = 17.dpToSp
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // A null label adds nothing after the value. Any other label is shown as " (label)" with a
        // leading space.
        contentTypeText?.let {
            Text(
                text = " (${contentTypeText})",
                style = TextStyle(
                    color = CustomThemeAccessor.colors.textSecondary,
                    fontSize = 14.dpToSp,
                    fontWeight = FontWeight(400),
                    letterSpacing = (-0.5).dpToSp,
                    lineHeight = 17.dpToSp
                )
            )
        }
    }
}

/**
 * True only while the list is empty and either the combined refresh or the source refresh is
 * loading. This matches the skeleton branch of SearchResultList.
 */
private fun isSkeletonVisible(mailItems: LazyPagingItems<MailListItem>): Boolean =
    mailItems.itemCount == 0 &&
        (mailItems.loadState.refresh is LoadState.Loading ||
            mailItems.loadState.source.refresh is LoadState.Loading)

/**
 * True for exactly the case that SearchResultList's else branch shows as blank. The list is empty,
 * there is no error, no refresh is loading, and append has not both stopped and reached the end. A
 * NotLoading append with endOfPaginationReached false therefore counts as unexpected.
 */
private fun isUnexpectedEmptyState(mailItems: LazyPagingItems<MailListItem>): Boolean =
    mailItems.itemCount == 0 && !mailItems.loadState.hasError &&
        (mailItems.loadState.refresh !is LoadState.Loading) &&
        (mailItems.loadState.source.refresh !is LoadState.Loading) &&
        (mailItems.loadState.append !is LoadState.NotLoading || mailItems.loadState.append.endOfPaginationReached.not())

/**
 * Picks the body for one search, either an error, a skeleton, an empty notice or the result list.
 * It also routes item clicks and long presses into MainViewModel's selection, and reports loading
 * states that persist past the configured timeout.
 */
@Composable
fun SearchResultList(
    mailItems: LazyPagingItems<MailListItem>,
    mailLazyListState: LazyListState,
    query: String? = null,
    detailedSearchWord: DetailedSearchWord? = null,
    mainViewModel: MainViewModel,
    bodyViewModel: BodyViewModel,
    settingsUiState: PreviewSettingInfo,
    isConfirmResult: Boolean,
    isExpanded: Boolean,
    onLoaded: (MailItemForListTask) -> Unit = {},
    onSelectionChange: (List<MailID>, Boolean) -> Unit = { _, _ -> },
    onSelectAll: (List<MailID>, Boolean) -> Unit = { _, _ -> },
    onClickDeleteMail: (Int, List<MailID>) -> Unit,
    onClose: () -> Unit = {},
    onReachLast: () -> Unit,
    onRefresh: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. The last
    // value stays in use until collection resumes.
    val selectItems by mainViewModel.selectItems.collectAsStateWithLifecycle()
    val revealedItemId by mainViewModel.revealedItemId.collectAsStateWithLifecycle()

    // The timeout is read once per entry into composition, so a changed remote setting takes
    // effect only after this list leaves composition and comes back.
    val loadingTimeout = remember { RemoteSettings.getSearchLoadingTimeoutMs() }
    val showSkeleton = isSkeletonVisible(mailItems)
    // Kept in state so the report can compute how long the skeleton lasted, measured from when the
    // effect started its wait.
    var skeletonStartTime by remember { mutableLongStateOf(0L) }

    // Report a skeleton that stays too long; otherwise scroll back to the top once items are laid out
    val searchKey = remember(query, detailedSearchWord) {
        "$query-${detailedSearchWord?.hashCode()}-${System.currentTimeMillis()}"
    }
    // The effect restarts whenever the search key or showSkeleton changes, which cancels any
    // pending delay. The issue is reported only if the skeleton stays up for the whole timeout
    // within one run. The timestamp in searchKey gives each recomputed key a distinct value.
    LaunchedEffect(searchKey, showSkeleton) {
        if (!showSkeleton) {
            // Scrolling waits until the list has laid out at least one item, because scrollToItem
            // before that would act on an empty layout. If items never appear, the coroutine stays
            // suspended until its keys change.
            snapshotFlow { mailLazyListState.layoutInfo.totalItemsCount }
                .filter { it > 0 }
                .first()
            mailLazyListState.scrollToItem(0)
        } else {
            skeletonStartTime = System.currentTimeMillis()
            delay(loadingTimeout)
            // Check if still loading after timeout
            if (isSkeletonVisible(mailItems)) {
                val duration = System.currentTimeMillis() - skeletonStartTime
                // The detailed search is written out field by field, and a null search becomes the
                // text "null".
                val detailedSearchWordText = detailedSearchWord?.let {
                    "senderName: ${it.senderName}, recipientName: ${it.recipientName}, contentType: ${it.contentType}, content: ${it.content}, folderSN: ${it.folderSN}, folderName: ${it.folderName}, attachmentFile: ${it.attachmentFile}"
                } ?: "null"
                MailLogger.reportIssue(
                    "SearchSkeletonLoop",
                    "Search skeleton displayed for over ${loadingTimeout}ms. Duration: ${duration}ms, itemCount: ${mailItems.itemCount}, refresh: ${mailItems.loadState.refresh}, source.refresh: ${mailItems.loadState.source.refresh}, mediator?.refresh: ${mailItems.loadState.mediator?.refresh}, searchWord: $query, detailedSearchWord: {$detailedSearchWordText}, isConfirmResult: $isConfirmResult"
                )
            }
        }
    }
    
    // Monitor for an unexpected state: no items, no error, not refreshing, and paging not finished
    var unexpectedStateStartTime by remember { mutableLongStateOf(0L) }
    
    val isUnexpectedState = isUnexpectedEmptyState(mailItems)
    
    // Follows the skeleton watcher's pattern: it starts timing when the blank state begins, waits
    // the same timeout, and reports only if the blank state still holds afterwards.
    LaunchedEffect(searchKey, isUnexpectedState) {
        if (isUnexpectedState) {
            unexpectedStateStartTime = System.currentTimeMillis()
            delay(loadingTimeout)
            // Check if still in unexpected state after timeout
            if (isUnexpectedEmptyState(mailItems)) {
                val duration = System.currentTimeMillis() - unexpectedStateStartTime
                val detailedSearchWordText = detailedSearchWord?.let {
                    "senderName: ${it.senderName}, recipientName: ${it.recipientName}, contentType: ${it.contentType}, content: ${it.content}, folderSN: ${it.folderSN}, folderName: ${it.folderName}, attachmentFile: ${it.attachmentFile}"
                } ?: "null"
                MailLogger.reportIssue(
                    "SearchUnexpectedState",
                    "Search in unexpected state for over ${loadingTimeout}ms. Duration: ${duration}ms, itemCount: ${mailItems.itemCount}, hasError: ${mailItems.loadState.hasError}, refresh: ${mailItems.loadState.refresh}, source.refresh: ${mailItems.loadState.source.refresh}, mediator?.refresh: ${mailItems.loadState.mediator?.refresh}, append: ${mailItems.loadState.append}, searchWord: $query, detailedSearchWord: {$detailedSearchWordText}, isConfirmResult: $isConfirmResult"
                )
            }
        }
    }
    
    // The order of the branches matters. An error wins over loading, and loading wins over the
    // end-of-results notice. An empty list therefore shows the retry body even when a refresh is
    // also running.
    if (mailItems.itemCount == 0) {
        when {
            mailItems.loadState.hasError -> {
                NetworkErrorBody(
                    modifier = Modifier.fillMaxSize(),
                    onRetry = onRefresh
                )
            }
            // Tests the same two refresh states as isSkeletonVisible, so this branch and the
            // skeleton watcher agree whenever no error is present.
            mailItems.loadState.refresh is LoadState.Loading ||
            mailItems.loadState.source.refresh is LoadState.Loading -> {
                EmptyListContainerWithSkeleton()
            }
            // The empty notice appears only after append has stopped and reports the end of
            // pagination. Any other empty, error-free, non-loading state falls to the blank
            // branch.
            mailItems.loadState.append is LoadState.NotLoading &&
            mailItems.loadState.append.endOfPaginationReached -> {
                SearchResultEmpty(onRefresh)
            }
            else -> {
                // No items yet while paging has not finished: nothing is shown
            }
        }
    } else {
        // Once any item exists, the list is shown whatever the load states are. Pull to refresh
        // follows isConfirmResult and selection mode follows isExpanded. The two settings flags
        // decide whether each row shows its header and its footer.
        MailListBoxForSearch(
            mailItems = mailItems,
            query = query,
            searchState = detailedSearchWord,
            selectItems = selectItems,
            listState = mailLazyListState,
            containerType = MailContainerType.FullMailBox,
            pullRefreshEnabled = isConfirmResult,
            selectMode = isExpanded,
            showHeader = settingsUiState.isBodyVisible,
            showFooter = settingsUiState.isAttachmentVisible,
            selectedIndex = revealedItemId,
            onRefresh = onRefresh,
            onReachLast = onReachLast,
            onItemClick = { task ->
                if (isExpanded) {
                    // In expanded mode a tap toggles the item's selection and then calls onClose.
                    // Otherwise the tap is handed to onLoaded to open the mail.
                    mainViewModel.toggleSelectItem(mailItems, task.mailSN, task.folderSN, task.threadSN, !task.isRead, task.markedImportant)
                    onClose()
                } else {
                    onLoaded(task)
                }
            },
            onItemLongClick = { task ->
                if (!isExpanded) {
                    // A long press enters edit mode with a fresh selection containing only this
                    // item; in expanded mode it does nothing.
                    mainViewModel.clearSelectItems()
                    // Edit mode is toggled between clearing the selection and adding this item, so
                    // it switches whatever its current state.
                    mainViewModel.toggleEditMode()
                    mainViewModel.toggleSelectItem(mailItems, task.mailSN, task.folderSN, task.threadSN, !task.isRead, task.markedImportant)
                }
            },
            onSelectItemChange = onSelectionChange,
            onListIndexChange = onClickDeleteMail,
            onSelectAll = onSelectAll,
            onIndexClick = { itemId -> mainViewModel.setRevealedItemId(itemId) },
            onFileClick = { mailSN: Int, file: AttachedFileModel ->
                // A file already on the device is opened rather than downloaded again: the preview
                // opens the cached copy first and fetches the file only when none is stored.
                bodyViewModel.previewNormalAttachment(mailSN, file.idx, file.fileName, file.fileSize.toLong())
            }
        )
    }
}
