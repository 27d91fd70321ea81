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
    // Saved across configuration changes, so the indicator survives a rotation mid-refresh.
    var refreshing by rememberSaveable { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The effect below is keyed on this value, so it restarts each time isLoading flips.
    val onLoading by rememberUpdatedState(isLoading)

    LaunchedEffect(onLoading) {
        // This clears the indicator only when a refresh is showing and loading has finished. A
        // load started by other means never turns the indicator on here.
        if (refreshing && !onLoading) {
            MailLogger.debug("mailList", "in LaunchedEffect() isOnLoading : $onLoading")
            refreshing = false
        }
    }
    // The indicator shows for at least 1500 ms before onRefresh runs. If isLoading is still true
    // afterwards, the indicator stays up until the effect above sees loading end.
    fun refresh() = scope.launch {
        refreshing = true
        delay(1500)
        onRefresh()
        refreshing = isLoading
    }
    val pullRefreshState = rememberPullRefreshState(refreshing = refreshing, ::refresh)
    // With no items, pull-to-refresh stays on even when isPullRefreshDisabled is true. pullRefresh
    // reacts to nested-scroll deltas, so the empty state adds verticalScroll to give the pull
    // gesture something scrollable.
    val boxModifier =
        if (mailGroups.itemCount == 0) {
            Modifier
                .pullRefresh(pullRefreshState)
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
        } else if (isPullRefreshDisabled) {
            // Pull-to-refresh is off only when the list has items and refresh is disabled.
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
            // A 200dp placeholder gives the empty scroll container some content to drag.
            Box(Modifier
                .fillMaxWidth()
                .height(200.dp))
        } else {
            // derivedStateOf makes readers recompose only when scrolling starts or stops, not on
            // every scroll frame.
            val isMailListScrollInProgress = remember { derivedStateOf { mailLazyListState.isScrollInProgress } }
            val onReachLastItem by remember { derivedStateOf { mailLazyListState.isReachLastItem } }
            // This runs during composition, so onReachLast can fire on every recomposition while
            // the flag stays true. The callback must tolerate repeated calls.
            if (onReachLastItem) {
                onReachLast.invoke()
            }

            LazyColumn(
                modifier = Modifier.fillMaxSize()
                    .verticalScrollBar(mailLazyListState, 20.dp),
                state = mailLazyListState
            ) {
                // One row per sender group. Rows get the outer Box scope so they can place content
                // relative to the whole list area rather than the row.
                items(count = mailGroups.itemCount) { index ->
                    SenderListItemContent(
                        index = index,
                        items = mailGroups,
                        minimizeList = minimizeList,
                        onSenderDetail = onSenderDetail,
                        isPullRefreshDisabled = isPullRefreshDisabled,
                        selectItems = selectItems,
                        onGroupSelect = onGroupSelect,
                        onSenderLongTap = onSenderLongTap,
                        initialIndex = initialIndex,
                        onIndexChange = onIndexChange,
                        boxScope = this@Box,
                        onToggleMinimizingItem = onToggleMinimizingItem,
                        isMailListScrollInProgress = isMailListScrollInProgress,
                        isSelectionMode = isSelectionMode,
                        isFooterVisible = isFooterVisible,
                        isEditMode = isEditMode,
                        onSelectionChanged = onSelectionChanged,
                        onSenderItemClick = onItemClick,
                        onThreadMove = onThreadMove,
                        onFileClick = onFileClick,
                    )
                }

                // The trailing 100dp spacer is an extra item, so the LazyColumn holds itemCount +
                // 1 entries. Index-based scroll positions refer to groups only up to itemCount -
                // 1.
                item {
                    Box(Modifier
                        .fillMaxWidth()
                        .height(100.dp))
                }
            }
        }
        // Declared last, so the indicator draws above the list, aligned to the top centre by the
        // Box.
        NMailPullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
        )
    }
}

@PreviewLightDark2
@Composable
internal fun PreviewMailListSender(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSize,
) {
    // Sample row reused for every entry in the preview groups.
    val item = MailItemForListTask(
        mailSN = 1,
        threadId = "<LocalThreadID.1>",
        from = MailContact(),
        toList = emptyList(),
        preview = UIText.DynamicString("\uc8fc\ubb38\ud558\uc2e0 \uc0c1\ud488\uc774 \uc815\uc0c1 \uacb0\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\uc544\uc544\uc544\uc544\uc544\uc544 \ub098\uc544\uc544\ub77c\ub77c\uc544\uc559 \ub098\ub77c\uc544"),
        subject = "\uc8fc\ubb38\ud558\uc2e0 \uc0c1\ud488\uc774 \uc815\uc0c1 \uacb0\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
        receivedTime = 1689574045L,
        isRead = true,
        hasAttachment = true,
        isMarked = false,
        attachmentCount = 0,
        displayName = "\ud83d\ude00\ud83e\udd23\ud83d\ude00\ud83e\udd23\ud83d\ude00\ud83e\udd23\ud83d\ude00\ud83e\udd23",
        size = 399,
        threadCount = 0,
        type = MailItemType.Normal,
        folderName = null,
        reservedTime = 0L,
        requestStatus = MailRequestStatus.None,
        isSelected = false,
    )
    // Static paging data of two sender groups, each holding the same sample item twice. No loading
    // or refresh occurs.
    val mailItems = flowOf(
        PagingData.from(
            mutableListOf(
                mail.task.MailListItem(
                    key = MailContact(
                        senderAddress = "sender@mail.example",
                        senderName = "누구게",
                        senderSource = mail.task.MailSource.Unknown,
                        false,
                        id = 323,
                    ),
                    count = 2,
                    index = 1,
                    items = mutableListOf<MailItemForListTask>(
                        item,
                        item
                    ),
                ),
                mail.task.MailListItem(
                    key = MailContact(
                        senderAddress = "sender@mail.example",
                        senderName = "두번째사람",
                        senderSource = mail.task.MailSource.Unknown,
                        false,
                        id = 324,
                    ),
                    count = 2,
                    index = 1,
                    items = mutableListOf<MailItemForListTask>(
                        item,
                        item
                    ),
                ),
            )
        )
    ).collectAsLazyPagingItems()

    // One preview is rendered per font size from FontSizePreviewProvider, in both light and dark.
    NMailTheme(fontSize = fontSize) {
        Box(
            Modifier.background(CustomThemeAccessor.colors.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // The preview uses edit mode with an empty selection and no minimized senders.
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
