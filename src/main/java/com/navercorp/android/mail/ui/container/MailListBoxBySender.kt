/*
 * Shows mail grouped by sender as a paged Compose LazyColumn with pull-to-refresh, and a preview
 * that feeds it fixed data. Each paged group index builds a SenderListItemContent and renders it
 * with SenderListItem, and the item callbacks are routed to the caller's lambdas. A saved
 * refreshing flag is shared by the pull state, the indicator and a refresh coroutine. The
 * coroutine sets the flag, and an effect keyed on isLoading clears it once loading ends. An empty
 * list switches the container to a scrollable box so that a pull can still start a refresh.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.common.NMailPullRefreshIndicator
import com.navercorp.android.mail.ui.common.PreviewLightDark2
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailItemType
import mail.task.MailListItem
import mail.task.MailRequestStatus
import mail.task.MailSource

/**
 * Most callbacks are nullable with no-op defaults; null means the event is ignored, because every
 * forwarding lambda below uses a safe call.
 */
@Composable
fun MailListBoxBySender(
    mailGroups: LazyPagingItems<MailListItem>,
    isPullRefreshDisabled: Boolean,
    mailLazyListState: LazyListState,
    isSelectionMode: Boolean,
    isFooterVisible: Boolean,
    isEditMode: Boolean,
    minimizeList: List<String>,
    isLoading: Boolean = false,
    onRefresh: () -> Unit,
    onToggleMinimizingItem: (senderEmail: String) -> Unit,
    onSenderDetail: ((String, String, Int) -> Unit)? = { _, _, _ -> },
    onThreadMove: ((List<MailID>, Boolean, String) -> Unit)? = { _, _, _ -> },
    onSelectionChanged: ((Int, MailItemForListTask) -> Unit)? = { _, _ -> },
    onItemClick: ((MailItemForListTask) -> Unit)? = {},
    onGroupSelect: ((groupIndex: Int, keys: List<MailID>) -> Unit)? = { _, _ -> },
    onSenderLongTap: ((keys: List<MailID>, isSelected: Boolean) -> Unit)? = { _, _ -> },
    initialIndex: Int?,
    selectItems: List<MailID>,
    onReachLast: () -> Unit,
    onIndexChange: ((index: Int) -> Unit)? = { _ -> },
    onFileClick: (Int, AttachedFileModel) -> Unit,
) {
    // rememberSaveable keeps the spinner state across configuration changes; it drives both
    // rememberPullRefreshState and the indicator.
    var refreshing by rememberSaveable { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Wrapping isLoading lets the refresh coroutine read the current value after its delay instead
    // of the value captured when it launched.
    val onLoading by rememberUpdatedState(isLoading)

    // Runs again each time the loading flag changes, and only clears refreshing once loading has
    // finished; for example, the flag going true then false during a refresh resets the spinner on
    // the false step.
    LaunchedEffect(onLoading) {
        if (refreshing && !onLoading) {
            MailLogger.debug("mailList", "in LaunchedEffect() isOnLoading : $onLoading")
            refreshing = false
        }
    }
    // Shows the spinner, waits 1500 ms, calls onRefresh, then copies the current loading flag. If
    // the caller has set isLoading to true by then, the spinner stays until the effect above sees
    // it turn false; otherwise it stops at once.
    fun refresh() = scope.launch {
        refreshing = true
        delay(1500)
        onRefresh()
        refreshing = onLoading
    }
    // ::refresh is the pull callback, so each completed pull launches a new coroutine in the
    // remembered scope.
    val pullRefreshState = rememberPullRefreshState(refreshing = refreshing, ::refresh)
    // An empty list gets pullRefresh even when isPullRefreshDisabled is true, plus verticalScroll,
    // because pullRefresh reacts to nested scroll and needs scrollable content to receive a drag.
    // A non-empty list gets pullRefresh only when it is not disabled.
    val boxModifier =
        if (mailGroups.itemCount == 0) {
            Modifier
                .pullRefresh(pullRefreshState)
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
        } else if (isPullRefreshDisabled) {
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        } else {
            Modifier
                .pullRefresh(pullRefreshState)
                .fillMaxWidth()
                .fillMaxHeight()
        }
    Box(boxModifier, contentAlignment = Alignment.TopCenter) {
        if (mailGroups.itemCount == 0) {
            // Fixed-height child so the empty scrollable box has content to drag.
            Box(Modifier
                .fillMaxWidth()
                .height(200.dp))
        } else {
            // Remembered once and passed on as a State, so items read scroll progress when they
            // need it instead of this list recomposing on every change.
            val isMailListScrollInProgress = remember { derivedStateOf { mailLazyListState.isScrollInProgress } }
            // derivedStateOf recomposes only when the result flips. onReachLast is called directly
            // during composition, so it runs on each recomposition of this block while the value
            // stays true.
            val onReachLastItem by remember { derivedStateOf { mailLazyListState.isReachLastItem() } }
            if (onReachLastItem) {
                onReachLast.invoke()
            }

            LazyColumn(
                modifier = Modifier.fillMaxSize()
                    .verticalScrollBar(mailLazyListState, 20.dp),
                state = mailLazyListState
            ) {
                // One entry per sender group. A new SenderListItemContent is built for each index
                // with the whole paged list and renders row index in this item scope.
                // isSelectable, showSwipeMenu, showAvatar and showAttachment receive
                // isPullRefreshDisabled, isSelectionMode, isFooterVisible and isEditMode in that
                // order. A null mail from onMailItemSelect is dropped before onItemClick.
                items(count = mailGroups.itemCount) { index ->
                    SenderListItemContent(
                        items = mailGroups,
                        selectedSenders = minimizeList,
                        onSenderTap = { email, name, count -> onSenderDetail?.invoke(email, name, count) },
                        isSelectable = isPullRefreshDisabled,
                        selectedMailIds = selectItems,
                        onGroupSelect = { groupIndex, keys -> onGroupSelect?.invoke(groupIndex, keys) },
                        onSelectionChanged = { keys, isSelected -> onSenderLongTap?.invoke(keys, isSelected) },
                        highlightedMailSn = initialIndex,
                        onItemClick = { mailSN -> onIndexChange?.invoke(mailSN) },
                        scope = this@Box,
                        onSenderChecked = onToggleMinimizingItem,
                        isPreviewOn = isMailListScrollInProgress,
                        showSwipeMenu = isSelectionMode,
                        showAvatar = isFooterVisible,
                        showAttachment = isEditMode,
                        onMailRowAction = { listIndex, mail -> onSelectionChanged?.invoke(listIndex, mail) },
                        onMailItemSelect = { mail -> mail?.let { onItemClick?.invoke(it) } },
                        onMailSelectionChange = { keys, isToggle, tag -> onThreadMove?.invoke(keys, isToggle, tag) },
                        onAttachmentFileClick = onFileClick,
                    ).SenderListItem(this, index)
                }

                // Trailing 100 dp spacer after the last group.
                item {
                    Box(Modifier
                        .fillMaxWidth()
                        .height(100.dp))
                }
            }
        }
        // Placed last in the Box so it draws above the list, top-centred by the Box's
        // contentAlignment.
        NMailPullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
        )
    }
}

/**
 * Preview run once per font size supplied by FontSizePreviewProvider.
 */
@PreviewLightDark2
@Composable
internal fun PreviewMailListSender(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSize,
) {
    // One sample mail that both preview groups reuse twice each, so all four rows show identical
    // content.
    val item = MailItemForListTask(
        mailSN = 1,
        threadID = "<LocalThreadID.1>",
        sender = MailContact(),
        to = emptyList(),
        title = UIText.UITextString("\uc8fc\ubb38\ud558\uc2e0 \uc0c1\ud488\uc774 \uc815\uc0c1 \uacb0\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4."),
        description = "\uc8fc\ubb38\ud558\uc2e0 \uc0c1\ud488\uc774 \uc815\uc0c1 \uacb0\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\uc544\uc544\uc544\uc544\uc544\uc544 \ub098\uc544\uc544\ub77c\ub77c\uc544\uc559 \ub098\ub77c\uc544",
        time = 1689574045L,
        folderSN = 0,
        folderName = "",
        mailType = MailItemType.Normal,
        spamType = null,
        status = 0L,
        requestStatus = MailRequestStatus.None,
        isReadInitValue = true,
    )
    // Static PagingData wrapped in flowOf and collected as LazyPagingItems, so the preview needs
    // no paging source. Both groups share one email address and differ only in name and id.
    val mailItems = flowOf(
        PagingData.from(
            mutableListOf(
                mail.task.MailListItem(
                    sender = MailContact(
                        email = "sender@mail.example",
                        name = "누구게",
                        source = mail.task.MailSource.Unknown,
                        id = 323,
                    ),
                    itemCount = 2,
                    unreadCount = 1,
                    mailItems = listOf(item, item),
                ),
                mail.task.MailListItem(
                    sender = MailContact(
                        email = "sender@mail.example",
                        name = "두번째사람",
                        source = mail.task.MailSource.Unknown,
                        id = 324,
                    ),
                    itemCount = 2,
                    unreadCount = 1,
                    mailItems = listOf(item, item),
                ),
            )
        )
    ).collectAsLazyPagingItems()

    // Applies the previewed font size through the app theme so the rows render at that size.
    NMailTheme(fontSize = fontSize) {
        Box(
            Modifier.background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // Passes only the required arguments plus isEditMode = true; the nullable callbacks
            // keep their no-op defaults and isLoading stays false.
            MailListBoxBySender(
                mailGroups = mailItems,
                mailLazyListState = rememberLazyListState(),
                isPullRefreshDisabled = false,
                isSelectionMode = false,
                isFooterVisible = false,
                isEditMode = true,
                minimizeList = emptyList(),
                onRefresh = { },
                onToggleMinimizingItem = { },
                initialIndex = null,
                selectItems = emptyList(),
                onReachLast = {},
                onFileClick = { _, _ -> },
            )
        }
    }
}
