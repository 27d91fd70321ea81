/*
 * Shows a paged list of mail search results with swipe menus, selection, pull-to-refresh and a
 * loading footer, plus a preview that feeds it fixed data. MailListBoxForSearch reads each
 * MailListItem from LazyPagingItems. It draws the item's first MailItemForListTask inside
 * SwipeableMenuItem around MailListItemContent, and passes every user action to caller callbacks.
 * The only state kept here is the refresh flag: a pull starts a coroutine that shows the
 * indicator, waits, calls onRefresh and clears the flag. The caller's LazyListState drives both
 * the scroll bar and the end-of-list check that calls onReachLast.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.common.NMailPullRefreshIndicator
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.search.DetailedSearchWord
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailListItem
import mail.task.MailItemType
import mail.task.MailRequestStatus
import mail.task.MailSource
import attachment.model.AttachedFileModel

/**
 * The caller owns selection through selectItems, focus through selectedIndex and paging through
 * mailItems. selectedIndex is matched against a task's mailSN, not against a row position.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MailListBoxForSearch(
    mailItems: LazyPagingItems<MailListItem>,
    query: String? = null,
    searchState: DetailedSearchWord? = null,
    selectItems: List<MailID>,
    listState: LazyListState = rememberLazyListState(),
    containerType: MailContainerType,
    pullRefreshEnabled: Boolean,
    selectMode: Boolean,
    showHeader : Boolean,
    showFooter : Boolean,
    selectedIndex : Int?,
    onRefresh: () -> Unit,
    onReachLast: () -> Unit,
    onItemClick: (MailItemForListTask) -> Unit = { },
    onItemLongClick: (MailItemForListTask) -> Unit = { },
    onSelectItemChange: (List<MailID>, checked: Boolean) -> Unit = { _,_ -> },
    onListIndexChange: (index: Int, message: List<MailID>) -> Unit = { _, _ -> },
    onSelectAll: (List<MailID>, checked: Boolean) -> Unit = { _, _ -> },
    onIndexClick: (Int) -> Unit = { },
    onFileClick: (Int, AttachedFileModel) -> Unit,
) {
    // rememberSaveable keeps the spinner flag across activity recreation, so a value saved as true
    // would be restored as true without the reset below.
    var isRefreshing by rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Leaving composition cancels the rememberCoroutineScope scope, so a refresh cut off during
    // its delay never reaches the line that clears the flag. This reset clears it instead.
    DisposableEffect(Unit) {
        onDispose {
            isRefreshing = false
        }
    }
    // onRefresh runs only after the 1500 ms delay, so the indicator shows for at least that long.
    // onRefresh is called synchronously, and any work it starts elsewhere is not tracked by the
    // flag.
    fun refresh() = coroutineScope.launch {
        isRefreshing = true
        delay(1500)
        onRefresh()
        isRefreshing = false
    }
    // The state reads the current isRefreshing on each recomposition and calls refresh when a pull
    // is released past the threshold.
    val pullRefreshState = rememberPullRefreshState(
        isRefreshing,
        ::refresh
    )
    // Select mode is checked first. With selectMode true and pullRefreshEnabled true, the first
    // branch wins, so the pull gesture is not attached and no background is drawn.
    val listModifier = if(selectMode) {
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    } else if (true == pullRefreshEnabled) {
        Modifier
            .pullRefresh(pullRefreshState)
            .fillMaxWidth()
            .fillMaxHeight()
            .background(CustomThemeAccessor.colors.background)
    } else {
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(CustomThemeAccessor.colors.background)
    }

    // The Box stacks the top divider, the list and the refresh indicator, with TopCenter pinning
    // the indicator to the top edge.
    Box(
        modifier = listModifier,
        contentAlignment = Alignment.TopCenter
    ) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth(),
            thickness = 1.dp,
            color = CustomThemeAccessor.colors.divider
        )
        // derivedStateOf limits recomposition to changes of these two booleans, not every change
        // in scroll offset.
        val isScrolling by remember { derivedStateOf { listState.isScrollInProgress } }
        val isReachLast by remember { derivedStateOf { listState.isReachLastItem() } }
        // Request more items once the list reaches its end
        if (isReachLast) {
            onReachLast()
        }
        LazyColumn(
            modifier = Modifier.verticalScrollBar(state = listState),
            state = listState
        ) {
            // Reading mailItems[index] also tells the paging library which position is being
            // shown, which can trigger further loads. Any exception is printed and the row is
            // treated as null, so it draws nothing.
            items(mailItems.itemCount) { index ->
                val item = try {mailItems[index]}catch (e: Exception){
                    e.printStackTrace()
                    null
                }
                item?.let {
                    // Only the first task of each MailListItem is drawn. An item with an empty
                    // task list produces no row and no divider. The preview's items each hold two
                    // tasks but show one row each.
                    if (item.mailItems.isNotEmpty()) {
                        val task = item.mailItems[0]
                        val contact = if (containerType == MailContainerType.TemporaryLocker) item.sender else item.sender
                        // A row is checked only in select mode, and only by mailSN. If selectItems
                        // holds mailSN 1, a task with mailSN 1 counts as checked whatever its
                        // folder.
                        val isChecked = selectMode && selectItems.find { it.mailSN == task.mailSN } != null
                        // rememberUpdatedState lets the swipe handlers always call the newest
                        // lambda for this row. onListIndexChange receives task.folderSN as its Int
                        // argument, plus a one-element MailID list for this task.
                        val onSwipeAction by rememberUpdatedState({
                            onListIndexChange(
                                task.folderSN,
                                mutableListOf<MailID>().apply {
                                    add(MailID(task.mailSN, task.folderSN, task.threadID, task.bundleCount, task.bundleUnreadCount))
                                }
                            )
                        })
                        // Wraps this task's MailID in a one-element list and hands it, along with
                        // the wanted read flag, to onSelectAll.
                        val onReadChange = { isRead: Boolean ->
                            onSelectAll(
                                mutableListOf<MailID>().apply {
                                    add(MailID(task.mailSN, task.folderSN, task.threadID, task.bundleCount, task.bundleUnreadCount))
                                }, isRead
                            )
                        }
                        // Swiping is turned off while selecting, while checked or while scrolling.
                        // isChecked can only be true in select mode. The menu width is split in
                        // half between the delete and read buttons, and a full expand sends the
                        // mailSN to onIndexClick.
                        SwipeableMenuItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            mailSN = task.mailSN,
                            menuWidth = MailSwipeActionType.READ_AND_DELETE.width,
                            menuColor = CustomThemeAccessor.colors.surfaceVariant,
                            enabled = !(true == selectMode
                                    || true == isChecked
                                    || true == isScrolling),
                            autoClose = true,
                            onExpand = {
                                onIndexClick(task.mailSN)
                            },
                            onExtraOpen = {
                                onSwipeAction()
                            },
                            extraOpenContent = {
                                SwitchableMenuItemBGBtn(
                                    Modifier
                                        .fillMaxHeight()
                                        .width(MailSwipeActionType.READ_AND_DELETE.width / 2)
                                        .background(CustomThemeAccessor.colors.negative),
                                    stringResource(R.string.swipe_delete),
                                    {
                                        onSwipeAction()
                                    }
                                )
                            },
                            underMenuContent = {
                                SwitchableMenuItemBGBtn(
                                    Modifier
                                        .fillMaxHeight()
                                        .width(MailSwipeActionType.READ_AND_DELETE.width / 2)
                                        .background(CustomThemeAccessor.colors.textPoint),
                                    if (task.isRead) {
                                        // The label names the opposite of the current state. With
                                        // task.isRead true it shows mark-unread, and the click
                                        // below sends false.
                                        stringResource(R.string.swipe_mark_unread)
                                    } else {
                                        stringResource(R.string.swipe_mark_read)
                                    },
                                    {
                                        onReadChange(!task.isRead)
                                    }
                                )
                            },
                        ) {
                            // The row's own swipe flags are false because the SwipeableMenuItem
                            // wrapper handles swiping. isRequesting is true for any request status
                            // other than None. The selection callback drops its third argument
                            // before forwarding.
                            MailListItemContent(
                                isSelectionMode = selectMode,
                                isSelected = isChecked,
                                listIndex = index,
                                isNotFullMailBox = false,
                                showCheckbox = true,
                                item = task,
                                contact = contact,
                                isEditMode = selectMode,
                                isReadMode = false,
                                isSwipeEnabled = false,
                                isSwipeRead = false,
                                isSwipeDelete = false,
                                onItemClick = { _ ->
                                    onItemClick(task)
                                },
                                isRequesting = task.requestStatus != MailRequestStatus.None,
                                onLongClick = { _ ->
                                    onItemLongClick(task)
                                },
                                onFileClick = { mailSN, file ->
                                    onFileClick(mailSN, file)
                                },
                                onSelectChange = { ids, checked, _ ->
                                    onSelectItemChange(ids, checked)
                                },
                                isFocused = null != selectedIndex && selectedIndex == task.mailSN,
                            )
                        }
                        // This divider follows only rows that were actually drawn.
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            thickness = 1.dp,
                            color = CustomThemeAccessor.colors.divider
                        )
                    }
                }
            }
            // The spinner row appears only while the next page is loading. It disappears once
            // loading completes or fails.
            if (mailItems.loadState.append == LoadState.Loading) {
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
            // This trailing 36 dp spacer is always the last entry, so the final mail row can
            // scroll clear of the bottom edge.
            item {
                Spacer(modifier = Modifier.height(36.dp))
            }
        }
        // Drawn after the LazyColumn so the indicator sits on top of the list.
        NMailPullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
        )
    }
}

@Composable
@PreviewLightDark
fun PreviewMailListBoxForSearch() {
    // A single task is reused for every entry, so all preview rows show identical mail content.
    val task = MailItemForListTask(
        1,
        "<LocalThreadID.1>",
        sender = MailContact(),
        to = emptyList(),
        description = "주문하신 상품이 정상 결제되었습니다.아아아아아아 나아아라라아앙 나라아",
        title = UIText.UITextString("주문하신 상품이 정상 결제되었습니다."),
        time = 1689574045L,
        isReadInitValue = true,
        markedImportant = true,
        folderSN = 0,
        folderName = "",
        mailType = MailItemType.Normal,
        spamType = null,
        status = 0L,
        requestStatus = MailRequestStatus.None,
    )
    // Two senders with two copies of the task each give two rows, since only the first task of
    // each item is drawn.
    val mailListItems = listOf(
        MailListItem(
            MailContact("user@mail.example", "누구게", MailSource.Unknown, false, id = 323L),
            2,
            1,
            listOf(task, task)
        ),
        MailListItem(
            MailContact("user@mail.example", "두번째사람", MailSource.Unknown, false, id = 324L),
            2,
            1,
            listOf(task, task)
        )
    )
    // PagingData.from supplies one fixed page with nothing to append, so the footer spinner never
    // appears.
    val pagingData = flowOf(PagingData.from(mailListItems)).collectAsLazyPagingItems()
    NMailTheme {
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colors.background)
        ) {
            // Every callback is a no-op, and pull-to-refresh is enabled so the gesture can be
            // tried in interactive preview.
            MailListBoxForSearch(
                mailItems = pagingData,
                selectItems = emptyList(),
                containerType = MailContainerType.FullMailBox,
                pullRefreshEnabled = true,
                selectMode = false,
                showHeader = false,
                showFooter = true,
                selectedIndex = null,
                onRefresh = { },
                onReachLast = { },
                onFileClick = {_,_ ->

                }
            )
        }
    }
}
