package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.common.FolderSelectionList
import com.navercorp.android.mail.ui.common.isSelectableFolder
import com.navercorp.android.mail.ui.common.ListOptionBottomSheet
import com.navercorp.android.mail.ui.common.MailListTitleBar
import com.navercorp.android.mail.ui.common.NetworkErrorBody
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.lnb.topFilters
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.FilterRange
import mail.task.FolderInfoUi
import mail.task.MailItemForListTask
import mail.task.MailListItem
import mail.task.SortOrder

/**
 * The mail list of one folder (MainScreenBodyContent): the title row with the folder's name, its
 * unread count and the sort order, then the folder's mails as the sort order shows them, by time
 * (MailListBoxByTime), by conversation (MailListBoxByConversation) or by sender
 * (MailListBoxBySender). A tap on the sort icon opens the sort-order sheet, whose pick is kept in
 * the view model; in the time order the filter bar under the title (TopperMenuForFilter) sets the
 * list's filter there too; a tap on the menu icon opens the folder drawer for this folder through
 * [onNavigationToListSettingsForSender], as the receipt list's menu does. A tap on a mail opens
 * it through [onReadItemClick] with the list's order; in edit mode (entered by a long press) a tap
 * selects the mail instead. The rows' swipe and star actions
 * are handed to [onDelete], [onRead] and [onUnread]; a conversation of several mails opens through
 * [onNavigationToConversation], a sender's group through [onNavigationToConversationMore].
 */
@Composable
fun MailListContainer(
    mailViewModel: MainViewModel,
    bodyViewModel: BodyViewModel,
    toastViewModel: ToastViewModel,
    categoryViewModel: CategoryViewModel,
    instructionViewModel: InstructionViewModel,
    isFullScreen: Boolean,
    listState: LazyListState,
    paddingValues: Modifier,
    folderInfo: FolderInfoUi,
    folderUnreadCount: Int,
    folderTotalCount: Int,
    mailType: Int,
    mailBoxType: MailContainerType,
    isAttachmentVisible: Boolean,
    isBodyVisible: Boolean,
    revealedItemId: Int?,
    getMailItems: LazyPagingItems<MailListItem>,
    onNavigationToListSettingsForSender: (Int, String) -> Unit,
    onNavigationToFolder: (Int) -> Unit,
    onNavigationToConversationMore: (String, String, Int, Int) -> Unit,
    onNavigationToConversation: (MailItemForListTask, String) -> Unit,
    onNavigationToRead: (List<MailID>, Boolean) -> Unit,
    onRead: (List<MailID>, Boolean) -> Unit,
    onMail: (Int, List<MailID>) -> Unit,
    onDelete: (List<MailID>) -> Unit,
    onUnread: (List<MailID>, Boolean, Boolean) -> Unit,
    onSpam: (List<MailID>, Boolean) -> Unit,
    onNavigationToSettingsDepth2: (Int) -> Unit,
    onSearchView: () -> Unit,
    onReadItemClick: (Int, SortOrder, MailItemForListTask) -> Unit,
) {
    val sortOrder by mailViewModel.orderType.collectAsStateWithLifecycle()
    val listFilter by mailViewModel.listFilter.collectAsStateWithLifecycle()
    val listNds = rememberMainListNds(mailType, mailBoxType)
    val isEditMode by mailViewModel.editModeFlow().collectAsStateWithLifecycle()
    val selectItems by mailViewModel.selectItems.collectAsStateWithLifecycle()
    val folders by categoryViewModel.folderListFlow().collectAsStateWithLifecycle()
    val favorites by mailViewModel.favoriteUiState.collectAsStateWithLifecycle()
    var showSortSheet by remember { mutableStateOf(false) }
    var showMoveSheet by remember { mutableStateOf(false) }
    // Senders whose group is folded in the by-sender list
    val minimizedSenders = remember { mutableStateListOf<String>() }

    val title = folderInfo.title?.takeIf { it.isNotEmpty() }
        ?: folders.firstOrNull { it.folderSN == mailType }?.displayName
        // The drawer's top filters that have no folder of their own (important, to me, attachments,
        // VIP) go by their labels.
        ?: topFilters.firstOrNull { it.folderSN == mailType }?.let { stringResource(it.label) }
        ?: ""
    val isLoading = getMailItems.loadState.refresh is LoadState.Loading
    val isAllSelected = isEditMode && getMailItems.itemCount > 0 &&
        getMailItems.itemSnapshotList.items.sumOf { it.mailItems.size } == selectItems.size

    // A tap selects the mail in edit mode; otherwise it opens the mail in the list's order.
    val onItemTap: (Int, SortOrder, MailItemForListTask) -> Unit = { index, order, task ->
        if (isEditMode) {
            mailViewModel.toggleSelection(
                getMailItems,
                task.mailSN,
                task.folderSN,
                task.threadSN,
                task.isRead,
                task.bundleCount > 1
            )
            mailViewModel.updateSelection()
        } else {
            onReadItemClick(index, order, task)
        }
    }
    // A long press outside edit mode enters it with the pressed mail selected.
    val onItemLongPress: (MailItemForListTask?) -> Unit = { task ->
        if (!isEditMode) {
            mailViewModel.toggleEditMode()
            task?.let {
                mailViewModel.toggleSelection(
                    getMailItems,
                    it.mailSN,
                    it.folderSN,
                    it.threadSN,
                    it.isRead,
                    it.bundleCount > 1
                )
            }
        }
    }
    val onFileClick: (Int, AttachedFileModel) -> Unit = { mailSN, file ->
        if (!isEditMode) {
            bodyViewModel.previewNormalAttachment(mailSN, file.idx, file.fileName, file.fileSize.toLong())
        }
    }
    val onRefresh: () -> Unit = { mailViewModel.refreshMailList() }

    Column(
        modifier = paddingValues.background(CustomThemeAccessor.colors.background),
    ) {
        MailListTitleBar(
            title = title,
            count = folderUnreadCount,
            isEditMode = isEditMode,
            isAllSelected = isAllSelected,
            sortOrder = sortOrder,
            filterText = null,
            onFilterClick = {},
            onMenuClick = { onNavigationToListSettingsForSender(mailType, "") },
            onSortClick = { showSortSheet = true },
            onSearchClick = onSearchView,
            onSelectAllClick = { if (isAllSelected) mailViewModel.deselectAll() else mailViewModel.selectAll(getMailItems) },
        )
        // The favourite folders' chips: a chip opens its folder, the more button (-1) their settings page.
        // Shown once the stored favourites are read: a row first shown with only its end spacer keeps
        // that spacer in view when the chips come in before it, so it would open scrolled to its end.
        if (favorites.useFavorite && favorites.favoriteFolders.isNotEmpty()) {
            TopperMenuForFavorite(
                favoriteFolders = favorites.favoriteFolders,
                selectedIndex = favorites.favoriteFolders.indexOfFirst { it.id == mailType },
                onFavoriteClick = { index ->
                    favorites.favoriteFolders.getOrNull(index)?.let { listNds.navigateByCode(it.id); onNavigationToFolder(it.id) }
                        ?: FavoriteMailboxSettingsAction { listNds.navigateByCode(it); onNavigationToSettingsDepth2(it) }()
                },
            )
        }
        // Only the time order applies the filter (a VIP sender's list shows the sender's mails).
        if (sortOrder == SortOrder.Time && mailBoxType != MailContainerType.VIPBox) {
            TopperMenuForFilter(
                onFilterClick = { filter ->
                    mailViewModel.exitEditMode()
                    listNds.applyFilter(filter)
                    mailViewModel.setListFilter(filter)
                },
                selectedFilterID = listFilter,
                filterRange = FilterRange.All,
            )
        }
        HorizontalDivider(color = CustomThemeAccessor.colors.divider)

        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            if (getMailItems.itemCount == 0 && getMailItems.loadState.hasError) {
                NetworkErrorBody(Modifier.fillMaxSize(), { getMailItems.retry() })
            } else if (getMailItems.itemCount == 0 && getMailItems.loadState.append.endOfPaginationReached &&
                getMailItems.loadState.source.refresh is LoadState.NotLoading
            ) {
                // As the second-level list does, once paging reports no further pages; not while the
                // stored rows still load (the server's answer reports the end before they come).
                MailListEmpty(onClick = onRefresh)
            } else {
                when (sortOrder) {
                    SortOrder.Time -> MailListBoxByTime(
                        mailItems = getMailItems,
                        selectedIndex = revealedItemId,
                        selectItems = selectItems,
                        mailLazyListState = listState,
                        containerType = mailBoxType,
                        isSelectionMode = isEditMode,
                        isEditMode = false,
                        isReadMode = false,
                        isSwipeEnabled = false,
                        isSwipeDelete = mailBoxType == MailContainerType.SpamBox,
                        isOnLoading = isLoading,
                        onRefresh = onRefresh,
                        onItemClicked = { task -> onItemTap(0, SortOrder.Time, task) },
                        onSwipeDelete = onItemLongPress,
                        onSelectChange = { ids, isMarked, _ -> onUnread(ids, isMarked, false) },
                        onListSelect = { _, ids -> onDelete(ids) },
                        onListToggle = onRead,
                        onReachLast = {},
                        onSwipeRead = { mailSN -> mailViewModel.setListIndex(mailSN) },
                        onFileClick = onFileClick,
                        showDescription = isBodyVisible,
                        showAttachments = isAttachmentVisible,
                    )

                    SortOrder.Conversation -> MailListBoxByConversation(
                        mailItems = getMailItems,
                        containerType = mailBoxType,
                        mailLazyListState = listState,
                        selectItems = selectItems,
                        isSelectionMode = isEditMode,
                        isAllSelected = false,
                        showHeader = false,
                        shuffledColorIndex = revealedItemId,
                        isOnLoading = isLoading,
                        onRefresh = onRefresh,
                        onFileItemClick = onNavigationToConversation,
                        onItemCheckboxAction = { index, task ->
                            onItemTap(index, SortOrder.Conversation, task)
                        },
                        onConversationClick = onItemLongPress,
                        onToggle = onRead,
                        onToggleWithIndex = { _, ids -> onDelete(ids) },
                        onSelectAllChanged = onDelete,
                        onSelectAllChange = onRead,
                        onBulkToggle = { ids, isMarked -> onUnread(ids, isMarked, true) },
                        onReachLast = {},
                        onTotalMailCountChanged = { mailSN -> mailViewModel.setListIndex(mailSN) },
                        onFileClick = onFileClick,
                        showDescription = isBodyVisible,
                        showAttachments = isAttachmentVisible,
                    )

                    SortOrder.Sender -> MailListBoxBySender(
                        mailGroups = getMailItems,
                        isPullRefreshDisabled = isEditMode,
                        mailLazyListState = listState,
                        isSelectionMode = isEditMode,
                        isFooterVisible = isBodyVisible,
                        isEditMode = isAttachmentVisible,
                        minimizeList = minimizedSenders,
                        isLoading = isLoading,
                        onRefresh = onRefresh,
                        onToggleMinimizingItem = { email ->
                            if (!minimizedSenders.remove(email)) minimizedSenders.add(email)
                        },
                        onSenderDetail = { email, name, unreadCount ->
                            mailViewModel.exitEditMode()
                            onNavigationToConversationMore(email, name, mailType, unreadCount)
                        },
                        onThreadMove = { ids, isMarked, _ -> onUnread(ids, isMarked, false) },
                        onSelectionChanged = { index, task -> onItemTap(index, SortOrder.Sender, task) },
                        onItemClick = onItemLongPress,
                        onGroupSelect = { _, ids -> onDelete(ids) },
                        onSenderLongTap = onRead,
                        initialIndex = revealedItemId,
                        selectItems = selectItems,
                        onReachLast = {},
                        onIndexChange = { mailSN -> mailViewModel.setListIndex(mailSN) },
                        onFileClick = onFileClick,
                    )
                }
            }
            // While rows are selected the edit-mode bar acts on them (as the second-level lists'
            // bar does); each action ends edit mode, the move once its folder is picked. Spam's bar
            // deletes for good and takes the mails out of spam, as a sender's list in Spam does.
            if (isEditMode && mailBoxType == MailContainerType.SpamBox) {
                BottomEditModeMenuForSpamList(
                    onClickPDelete = {
                        onDelete(selectItems)
                        mailViewModel.exitEditMode()
                    },
                    onClickMove = { showMoveSheet = true },
                    onClickCancelSpam = {
                        onSpam(selectItems, false)
                        mailViewModel.exitEditMode()
                    },
                )
            } else if (isEditMode) {
                BottomEditModeMenuForInbox(
                    onClickRead = {
                        onNavigationToRead(selectItems, mailViewModel.containsUnread(getMailItems))
                        mailViewModel.exitEditMode()
                    },
                    onClickTrash = {
                        onDelete(selectItems)
                        mailViewModel.exitEditMode()
                    },
                    onClickMove = { showMoveSheet = true },
                    onClickSpam = {
                        onSpam(selectItems, true)
                        mailViewModel.exitEditMode()
                    },
                )
            }
        }
    }

    if (showMoveSheet) {
        CustomBottomDialog(onShow = {}, onDismissRequest = { showMoveSheet = false }) { FolderSelectionList(
            folders.filter { isSelectableFolder(it.folderSN) },
            itemClick = { showMoveSheet = false },
            mailboxSelection = mailType,
            showEditButton = false,
            onFolderSelected = { targetFolderSN, _ ->
                showMoveSheet = false
                onMail(targetFolderSN, selectItems)
                mailViewModel.exitEditMode()
            }
        ) }
    }

    if (showSortSheet) {
        ListOptionBottomSheet(
            onShow = {},
            onDismissRequest = { showSortSheet = false },
            orderOption = sortOrder,
            title = stringResource(R.string.list_option_title),
            onOrderChanged = { order -> mailViewModel.setOrderType(order) },
        )
    }
}
