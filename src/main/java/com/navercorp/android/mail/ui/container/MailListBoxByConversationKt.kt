/*
 * Shows a paged list of conversation groups with pull-to-refresh, a scrollbar and an end-of-list
 * callback. MailListBoxByConversation picks the outer modifier from list emptiness and selection
 * mode. It tracks its own refresh flag against the caller's isOnLoading, and hands row building to
 * addMailListItems. That helper wraps each paged index in ConversationItemContent and appends a
 * loading row and a bottom spacer. The preview feeds two static conversation groups through the
 * same path.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.common.NMailPullRefreshIndicator
import com.navercorp.android.mail.ui.common.Loading
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import mail.task.MailContact
import mail.task.MailItemType
import mail.task.MailItemForListTask
import mail.task.MailListItem
import mail.task.MailRequestStatus
import mail.task.MailSource
import attachment.model.AttachedFileModel

/**
 * State hoisting is split: selection, loading and paging come from the caller, while the refresh
 * indicator flag and the two coroutine scopes are owned here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MailListBoxByConversation(
    mailItems: LazyPagingItems<MailListItem>,
    containerType: MailContainerType,
    mailLazyListState: LazyListState,
    selectItems: List<MailID>,
    isSelectionMode: Boolean,
    isAllSelected: Boolean,
    showHeader: Boolean,
    shuffledColorIndex: Int?,
    isImportanceMail: Boolean = false,
    isOnLoading: Boolean = false,
    onRefresh: () -> Unit,
    onFileItemClick: ((MailItemForListTask, String) -> Unit)? = { _, _ -> },
    onItemCheckboxAction: ((Int, MailItemForListTask) -> Unit)? = { _, _ -> },
    onConversationClick: ((MailItemForListTask) -> Unit)? = {},
    onToggle: ((List<MailID>, Boolean) -> Unit)? = { _, _ -> },
    onToggleWithIndex: ((Int, List<MailID>) -> Unit)? = { _, _ -> },
    onSelectAllChanged: ((List<MailID>) -> Unit)? = { _ -> },
    onSelectAllChange: ((List<MailID>, Boolean) -> Unit)? = { _, _ -> },
    onBulkToggle: ((List<MailID>, Boolean) -> Unit)? = { _, _ -> },
    onReachLast: () -> Unit,
    onTotalMailCountChanged: ((Int) -> Unit)? = { _ -> },
    onFileClick: (Int, AttachedFileModel) -> Unit,
    showDescription: Boolean = true,
    showAttachments: Boolean = true,
) {
    // The toggle is hidden only in the spam, temporary and sent containers; every other container
    // type, including ones added later, gets true through the else branch.
    val showMailToggle = when (containerType) {
        MailContainerType.SpamBox,
        MailContainerType.TemporaryLocker,
        MailContainerType.SentBox -> false
        else -> true
    }
    // Local flag that drives the indicator. It is set by refresh() and cleared either there or by
    // the effect below, so the spinner can outlive a single refresh coroutine.
    var isRefreshing by remember { mutableStateOf(false) }
    val refreshScope = rememberCoroutineScope()
    val coroutinesScope = rememberCoroutineScope()
    // The refresh coroutine reads this after its delay, so it must see the newest isOnLoading
    // rather than the value captured when refresh() was launched.
    val currentOnLoading by rememberUpdatedState(isOnLoading)
    // Restarts on every change of the loading value. It clears the indicator only when a refresh
    // is showing and loading has just become false; a loading flip without a pull leaves
    // isRefreshing untouched.
    LaunchedEffect(currentOnLoading) {
        if (isRefreshing && !currentOnLoading) {
            MailLogger.debug("mailList",
                "in LaunchedEffect() isOnLoading : $currentOnLoading")
            isRefreshing = false
        }
    }

    // Keeps the indicator visible for a fixed time before asking for the refresh
    fun refresh(): Job = refreshScope.launch {
        isRefreshing = true
        // Fixed 1500 ms wait, so a pull always shows the spinner at least this long before
        // onRefresh runs.
        delay(1500)
        onRefresh()
        // If loading is still true here (for example the caller set it during onRefresh), the
        // spinner stays on. It is then switched off by the LaunchedEffect once isOnLoading turns
        // false.
        isRefreshing = currentOnLoading
    }

    // The state calls refresh() when the user releases past the threshold, and it mirrors
    // isRefreshing for the indicator's position.
    val state = rememberPullRefreshState(isRefreshing, ::refresh)
    // Empty list: pullRefresh plus verticalScroll, because pullRefresh reacts to nested-scroll
    // events and an empty box without a scrollable child would never produce them. Selection mode:
    // no pullRefresh, so pulling does nothing. Otherwise the LazyColumn inside supplies the scroll
    // events.
    val pullRefreshModifier = when {
        mailItems.itemCount == 0 -> {
            Modifier
                .pullRefresh(state)
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
        }
        isSelectionMode -> {
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        }
        else -> {
            Modifier
                .pullRefresh(state)
                .fillMaxWidth()
                .fillMaxHeight()
        }
    }
    Box(
        modifier = pullRefreshModifier,
        contentAlignment = Alignment.TopCenter,
    ) {
        // A 200 dp blank box gives the empty scroll container some height to drag on.
        if (mailItems.itemCount == 0) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
            )
        } else {
            // Wrapped as State and passed down unread, so rows can read the scrolling flag
            // themselves. Scroll changes then do not recompose this whole function.
            val listDragging = remember { derivedStateOf { mailLazyListState.isScrollInProgress } }
            // The derived value recomputes only when the list state it reads changes. Note that
            // onReachLast runs on every recomposition of this branch while the value stays true,
            // not just once on the transition.
            val reachedLast by remember { derivedStateOf { mailLazyListState.isReachLastItem() } }
            if (reachedLast) {
                onReachLast()
            }
            // The scrollbar reads the same LazyListState as the LazyColumn, so its position
            // follows the list's own scroll.
            val scrollbarModifier = Modifier
                .fillMaxSize()
                .verticalScrollBar(mailLazyListState, 20.dp)

            LazyColumn(
                modifier = scrollbarModifier,
                state = mailLazyListState,
            ) {
                // Arguments are positional, so their order must match the helper's parameter list
                // exactly; several share the same function type and would compile if swapped.
                addMailListItems(
                    mailItems,
                    isSelectionMode,
                    selectItems,
                    onFileItemClick,
                    onItemCheckboxAction,
                    coroutinesScope,
                    onToggle,
                    onToggleWithIndex,
                    shuffledColorIndex,
                    onSelectAllChanged,
                    listDragging,
                    containerType,
                    isAllSelected,
                    showHeader,
                    isImportanceMail,
                    showMailToggle,
                    onConversationClick,
                    onSelectAllChange,
                    onTotalMailCountChanged,
                    onBulkToggle,
                    onFileClick,
                    showDescription,
                    showAttachments,
                )
            }
        }
        // Declared last in the Box, so it draws above the list at the top-center alignment, in
        // every mode including the empty one.
        NMailPullRefreshIndicator(refreshing = isRefreshing, state = state)
    }
}

/**
 * Adds one row per paged index, then an optional loading row, then a fixed bottom spacer. Each
 * nullable callback is replaced by a no-op lambda before reaching ConversationItemContent, so rows
 * never see null.
 */
private fun LazyListScope.addMailListItems(
    items: LazyPagingItems<MailListItem>,
    isSelectionMode: Boolean,
    selectedMails: List<MailID>,
    onFileItemClick: ((MailItemForListTask, String) -> Unit)?,
    onItemCheckboxAction: ((Int, MailItemForListTask) -> Unit)?,
    coroutinesScope: CoroutineScope,
    onToggle: ((List<MailID>, Boolean) -> Unit)?,
    onToggleWithIndex: ((Int, List<MailID>) -> Unit)?,
    shuffledColorIndex: Int?,
    onSelectAllChanged: ((List<MailID>) -> Unit)?,
    isListScrolling: State<Boolean>,
    containerType: MailContainerType,
    isAllSelected: Boolean,
    showHeader: Boolean,
    isImportanceMail: Boolean,
    showMailToggle: Boolean,
    onConversationClick: ((MailItemForListTask) -> Unit)?,
    onSelectAllChange: ((List<MailID>, Boolean) -> Unit)?,
    onTotalMailCountChanged: ((Int) -> Unit)?,
    onBulkToggle: ((List<MailID>, Boolean) -> Unit)?,
    onFileClick: (Int, AttachedFileModel) -> Unit,
    showDescription: Boolean,
    showAttachments: Boolean,
) {
    // The count is read from itemCount when the list content is built. Each index builds a fresh
    // ConversationItemContent and renders into this scope via renderItem.
    items(
        count = items.itemCount,
    ) { index ->
        ConversationItemContent(
            items = items,
            selectionMode = isSelectionMode,
            selectedItems = selectedMails,
            onMultiSelect = onSelectAllChanged ?: { _ -> },
            onSingleSelect = onToggleWithIndex ?: { _, _ -> },
            scope = coroutinesScope,
            onMultiFlagChanged = onToggle ?: { _, _ -> },
            onSingleFlagChanged = onSelectAllChange ?: { _, _ -> },
            focusedMailSN = shuffledColorIndex,
            onMailClick = onTotalMailCountChanged ?: { _ -> },
            loadingState = isListScrolling,
            mailBoxType = containerType,
            flag1 = isAllSelected,
            flag2 = showHeader,
            flag3 = isImportanceMail,
            flag4 = showMailToggle,
            onFileClick = onFileItemClick ?: { _, _ -> },
            onItemAction = onItemCheckboxAction ?: { _, _ -> },
            onMailSelected = onConversationClick ?: { _ -> },
            onAttachmentClick = onFileClick,
            onSelectAllChanged = onBulkToggle ?: { _, _ -> },
            showDescription = showDescription,
            showAttachments = showAttachments,
        ).renderItem(this, index)
    }

    // Shown only while Paging loads the next page (append). Refresh and prepend loading states add
    // nothing here.
    if (items.loadState.append == LoadState.Loading) {
        item {
            Loading()
        }
    }

    // Always added, even when append is loading, so the last row or the loading row never sits
    // flush against the bottom.
    item {
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Preview in light and dark themes with a fixed, non-loading paged source.
 */
@PreviewLightDark
@Composable
internal fun PreviewMailListConversation() {
    val subjectText = "주문하신 상품이 정상 결제되었습니다.아아아아아아 나아아라라아앙 나라아"
    val description = "주문하신 상품이 정상 결제되었습니다."
    // One mock item reused in every group. All copies share mailSN 1 and the same thread ID, so
    // the preview does not depend on distinct keys.
    val mockMailItem = MailItemForListTask(
        mailSN = 1,
        threadID = "<LocalThreadID.1>",
        sender = MailContact(),
        to = listOf(),
        title = UIText.UITextString(subjectText),
        description = description,
        time = 1689574045L,
        selectFavorite = true,
        folderSN = 0,
        folderName = "",
        mailType = MailItemType.Normal,
        spamType = null,
        status = 0L,
        requestStatus = MailRequestStatus.None,
        isReadInitValue = true,
    )
    val contact1 = MailContact(
        name = "누구게",
        email = "sample@mail.example",
        source = MailSource.Unknown,
        id = 323,
    )
    val contact2 = MailContact(
        name = "두번째사람",
        email = "sample@mail.example",
        source = MailSource.Unknown,
        id = 324,
    )
    // A single PagingData.from emission yields fully loaded static data. Append never becomes
    // Loading, so the preview shows no loading row.
    val mocklist = flowOf(
        PagingData.from(
            listOf(
                MailListItem(contact1, 2, 1, listOf(mockMailItem, mockMailItem)),
                MailListItem(contact2, 2, 1, listOf(mockMailItem, mockMailItem))
            ),
        ),
    )
    val mailListItem = mocklist
    // Converts the flow into the LazyPagingItems the list expects. itemCount becomes 2 once the
    // emission is collected.
    val mailListItems = mailListItem.collectAsLazyPagingItems()

    NMailTheme {
        Box(modifier = Modifier.background(CustomThemeAccessor.colors.background)) {
            // Only the required arguments are given. The loading flag defaults to false and the
            // nullable callbacks to no-ops, so pulling to refresh just shows the spinner for the
            // fixed delay.
            MailListBoxByConversation(
                mailItems = mailListItems,
                containerType = MailContainerType.FullMailBox,
                mailLazyListState = rememberLazyListState(),
                selectItems = emptyList(),
                isSelectionMode = false,
                isAllSelected = false,
                showHeader = true,
                shuffledColorIndex = null,
                onRefresh = { },
                onReachLast = { },
                onFileClick = { _, _ -> },
            )
        }
    }
}
