/*
 * Renders a paged mail list inside a pull-to-refresh container. It uses a scrollable empty
 * placeholder when there are no items and a LazyColumn otherwise. A pull launches a coroutine that
 * raises the refreshing flag, waits, and calls onRefresh. The flag stays up while the caller
 * reports isOnLoading, and a LaunchedEffect lowers it once loading ends. After the rows come an
 * optional append spinner and an empty trailing item, and isReachLastItem uses that layout to
 * decide when to call onReachLast. A preview feeds two static sample entries through PagingData.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.common.Loading
import com.navercorp.android.mail.ui.common.NMailPullRefreshIndicator
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.MailLogger
import attachment.model.AttachedFileModel
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailItemType
import mail.task.MailListItem
import mail.task.MailRequestStatus
import mail.task.MailSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * 시간 구분선 리스트 (이하 시간 탭)
 * @param mailItems : Paging 아이템 리스트
 * @param mailLazyListState : 리스트 상태
 * @param selectItems : 현재 선택된 아이템
 * @param onRefresh : Pull 새로고침
 * @param onReachLast : 리스트 마지막 아이템 도달 시 호출
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MailListBoxByTime(
    mailItems: LazyPagingItems<MailListItem>,
    selectedIndex: Int?,
    selectItems: List<MailID>,
    listIndex: Int = 1,
    mailLazyListState: LazyListState,
    containerType: MailBoxType,
    isSelectionMode: Boolean,
    showCheckbox: Boolean = true,
    isEditMode: Boolean,
    isReadMode: Boolean,
    isSwipeEnabled: Boolean,
    isSwipeRead: Boolean = true,
    isSwipeDelete: Boolean = false,
    isOnLoading: Boolean,
    onRefresh: () -> Unit,
    onItemClicked: (item: MailItemForListTask) -> Unit = {},
    onSwipeDelete: (item: MailItemForListTask?) -> Unit = {},
    onSelectChange: (items: List<MailID>, isToggle: Boolean, tag: String?) -> Unit = { _, _, _ -> },
    onListSelect: (listIndex: Int, items: List<MailID>) -> Unit = { _, _ -> },
    onListToggle: (items: List<MailID>, isToggle: Boolean) -> Unit = { _, _ -> },
    onReachLast: () -> Unit,
    onSwipeRead: (listIndex: Int) -> Unit = {},
    onFileClick: (listIndex: Int, file: AttachedFileModel) -> Unit,
    showDescription: Boolean = true,
    showAttachments: Boolean = true,
) {
    // True for every box type except TemporaryLocker and SentBox, and forwarded to each row as
    // isSelectedFlag.
    val isNotFullMailBox =
        containerType !== MailBoxType.TemporaryLocker && containerType !== MailBoxType.SentBox
    // rememberSaveable keeps the indicator state across configuration changes, so a refresh in
    // progress is still shown after recreation.
    var refreshing by rememberSaveable { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // This scope is handed to the rows as coroutineScope, while the pull-refresh coroutine runs in
    // the other scope. Both are cancelled when this composable leaves composition.
    val labelingScope = rememberCoroutineScope()
    // rememberUpdatedState lets the refresh coroutine read the current isOnLoading after its
    // delay, not the value captured when the lambda was created.
    val isMoreLoading by rememberUpdatedState(isOnLoading)

    // Keyed on the loading flag, so this runs on every change of it. The indicator is cleared only
    // when loading has just become false while a refresh is shown. Example: a pull sets refreshing
    // true, onRefresh starts a load so isOnLoading is true and refreshing stays true, and when the
    // caller later passes false this effect hides the indicator.
    LaunchedEffect(isMoreLoading) {
        if (refreshing && !isMoreLoading) {
            MailLogger.debug("mailList", "in LaunchedEffect() isOnLoading : $isMoreLoading")
            refreshing = false
        }
    }

    val state = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = {
            scope.launch {
                refreshing = true
                // The indicator is shown for 1.5 seconds before onRefresh is invoked.
                delay(1500)
                onRefresh()
                // If loading is already false at this point the indicator closes here. Otherwise
                // it stays open until the LaunchedEffect sees loading end.
                refreshing = isMoreLoading
            }
        }
    )

    Box(
        Modifier
            .run {
                // With no items, verticalScroll gives the empty area a scroll source, so a drag
                // produces the nested scroll events that pullRefresh reacts to. Note that
                // pullRefresh is applied before fillMaxSize in this branch.
                if (mailItems.itemCount == 0) {
                    pullRefresh(state)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                } else {
                    // In selection mode pullRefresh is not attached, so pulling the list cannot
                    // trigger a refresh.
                    if (isSelectionMode) {
                        fillMaxSize()
                    } else {
                        fillMaxSize()
                            .pullRefresh(state)
                    }
                }
            },
        contentAlignment = Alignment.TopCenter
    ) {
        if (mailItems.itemCount == 0) {
            // A fixed 200dp blank box is the only list content when the paging source has no
            // items.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(200.dp)
            )
        } else {
            // The State object itself, not its value, is passed to the rows as isLoadingState, so
            // each row reads scroll progress when it needs it.
            val isScrolling = remember {
                derivedStateOf {
                    mailLazyListState.isScrollInProgress
                }
            }

            // This is recomputed only when the list layout changes. While it stays true,
            // onReachLast is called on every recomposition of this branch, so the callback can
            // fire more than once for the same end position.
            val isReachLastItem by remember { derivedStateOf { mailLazyListState.isReachLastItem() } }
            if (isReachLastItem) {
                onReachLast()
            }

            val mailListBoxModifier = Modifier
                .fillMaxSize()
                .verticalScrollBar(mailLazyListState, 20.dp)
            LazyColumn(
                modifier = mailListBoxModifier,
                state = mailLazyListState
            ) {
                // MailListBoxByTimeItem returns a function that is immediately invoked with the
                // LazyItemScope and index to emit the row. The parameters are forwarded under that
                // function's own names, for example selectItems as threadList and onItemClicked as
                // onSwipeLeft.
                items(count = mailItems.itemCount) { index ->
                    MailListBoxByTimeItem(
                        items = mailItems,
                        isGrouped = isSelectionMode,
                        threadList = selectItems,
                        onThreadListChanged = onListSelect,
                        coroutineScope = labelingScope,
                        onThreadListChangedWithFlag = onListToggle,
                        selectedMailSN = selectedIndex,
                        onItemSelected = onSwipeRead,
                        isLoadingState = isScrolling,
                        ignoredIndex = listIndex,
                        isSelectedFlag = isNotFullMailBox,
                        isReadFlag = showCheckbox,
                        isFlagA = isEditMode,
                        isFlagB = isReadMode,
                        isFlagC = isSwipeEnabled,
                        isFlagD = isSwipeRead,
                        isFlagE = isSwipeDelete,
                        onSwipeLeft = onItemClicked,
                        onSwipeRight = onSwipeDelete,
                        onAttachmentSelected = onFileClick,
                        onMailAction = onSelectChange,
                        showDescription = showDescription,
                        showAttachments = showAttachments,
                    )(this, index)
                }
                // The spinner row exists only while the next page is loading, so it sits between
                // the last mail row and the trailing empty item.
                if (mailItems.loadState.append == LoadState.Loading) {
                    item {
                        Loading(modifier = Modifier)
                    }
                }

                // 하단 여백 아이템
                item { }
            }
        }

        NMailPullRefreshIndicator(
            refreshing = refreshing,
            state = state
        )
    }
}

/**
 * totalItemsCount counts the mail rows, the optional spinner and the trailing empty item, so index
 * totalItemsCount - 2 is the item just before that empty item. Example: 10 mail rows and no
 * spinner give 11 items, so this returns true when index 9, the last mail row, is the last visible
 * item. With the spinner present there are 12 items, and index 10 is the spinner itself. With a
 * single mail row, index 0 is excluded, so this stays false. It is also false when nothing is
 * visible.
 */
fun LazyListState.isReachLastItem() = layoutInfo.visibleItemsInfo.lastOrNull()?.let {
    // 첫 번째 아이템이 아닐 때, 하단 여백 바로 앞 아이템이 보이면 true
    if (it.index == 0) false
    else it.index == layoutInfo.totalItemsCount - 2
} ?: false

@PreviewLightDark
@Composable
fun PreviewMailListTime() {
    // Long sample title for the preview row.
    val sample = UIText.UITextString("주문하신 상품이 정상 결제되었습니다.아아아아아아 나아아라라아앙 나라아")
    // A single thread item that is reused four times across the preview entries.
    val mailItem = MailItemForListTask(
        1,
        "<LocalThreadID.1>",
        sender = MailContact(),
        to = listOf(),
        title = sample,
        description = "주문하신 상품이 정상 결제되었습니다.",
        time = 1689574045L,
        selectFavorite = true,
        selected = false,
        bundleCount = 0,
        folderSN = 0,
        folderName = "",
        mailType = MailItemType.Normal,
        spamType = null,
        status = 0L,
        requestStatus = MailRequestStatus.None,
        isReadInitValue = true,
    )
    // Two list entries with different contact ids, each holding the same item twice.
    val mailItemsList = listOf(
        MailListItem(
            MailContact(
                "sample@mail.example",
                "누구게",
                MailSource.Unknown,
                false,
                id = 323L
            ),
            2,
            1,
            listOf(mailItem, mailItem)
        ),
        MailListItem(
            MailContact(
                "sample@mail.example",
                "두번째사람",
                MailSource.Unknown,
                false,
                id = 324L
            ),
            2,
            1,
            listOf(mailItem, mailItem)
        )
    )
    // PagingData.from builds static, already-loaded paging data, so the preview needs no paging
    // source.
    val lazyPagingItems = flowOf(PagingData.from(mailItemsList)).collectAsLazyPagingItems()
    NMailTheme {
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colors.background)
        ) {
            // FullMailBox makes isNotFullMailBox true, and edit mode is on, with no selection and
            // no-op callbacks.
            MailListBoxByTime(
                mailItems = lazyPagingItems,
                selectedIndex = null,
                selectItems = emptyList(),
                listIndex = 1,
                mailLazyListState = rememberLazyListState(),
                containerType = MailBoxType.FullMailBox,
                isSelectionMode = false,
                showCheckbox = true,
                isEditMode = true,
                isReadMode = false,
                isSwipeEnabled = true,
                isOnLoading = false,
                onRefresh = { },
                onReachLast = { },
                onFileClick = { _, _ -> }
            )
        }
    }
}
