/*
 * Draws a paged mail list screen for one folder, with a header that switches between a title bar
 * and an edit bar with select-all, then the list or an error, skeleton or empty placeholder, an
 * animated bottom action menu, and a set of confirmation sheets. Edit mode, selection, menu
 * visibility and action results live in MainViewModel; this composable reads them through
 * collected flows and calls back into the view model. Local remembered flags decide which sheet or
 * dialog is drawn. Bottom menu actions either run at once or raise one of those flags, and a
 * confirmed dialog runs the action. Results return through actionResultFlow, and an effect turns
 * them into toasts or the block limit dialog and then clears them.
 */
package com.navercorp.android.mail.ui.container

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.MailActionResult
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.body.AnimatedBodyBottomMenu
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.FolderSelectionList
import com.navercorp.android.mail.ui.common.isSelectableFolder
import com.navercorp.android.mail.ui.common.NetworkErrorBody
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.UiState
import mail.task.MailItemForListTask
import mail.task.MailListItem

/**
 * The editMode parameter only decides what the normal header's back button does, while isEditMode
 * from the view model drives selection, the header and the menu. selectItem is the selection every
 * bottom action and dialog works on, and listMode is handed to onDelete unchanged.
 */
@Composable
fun MailMoreListContainer(
    modifier: Modifier,
    editMode: Boolean,
    mailItems: LazyPagingItems<MailListItem>,
    mainViewModel: MainViewModel,
    toastViewModel: ToastViewModel,
    categoryViewModel: CategoryViewModel,
    networkState: UiState,
    bodyViewModel: BodyViewModel,
    containerType: MailContainerType,
    flag1: Boolean,
    flag2: Boolean,
    flag3: Boolean,
    title: String,
    folderSN: Int,
    mailCount: Int,
    listMode: Int,
    selectedCount: Int?,
    selectItem: List<MailID>,
    onRefresh: () -> Unit = {},
    onSelectionChange: (List<MailID>, Boolean) -> Unit = { _, _ -> },
    onItemClick: (MailItemForListTask) -> Unit = {},
    onItemsUpdate: (List<MailID>, Boolean) -> Unit = { _, _ -> },
    onDelete: (Int, List<MailID>) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    // Set by the effect that compares counts and by the select-all checkbox. Both edit mode exits
    // reset it to false so a new edit session starts unchecked.
    var isAllSelected by remember {
        mutableStateOf(false)
    }
    // Drives both the bottom menu and the status bar colour chosen further down.
    val isBottomMenuVisible by mainViewModel.bottomMenuVisibleFlow().collectAsStateWithLifecycle()
    // Only one of the move sheet and the spam, block limit, notice and unblock dialogs is drawn at
    // a time. The if/else chain at the end checks them in that order, so an earlier true flag
    // hides the later ones.
    var showMoveSheet by remember {
        mutableStateOf(false)
    }
    var showSpamBlockDialog by remember {
        mutableStateOf(false)
    }
    // This error flag belongs to bodyViewModel, so it is cleared through dismissErrorDialog and
    // not through local state.
    val showNoticeDialog by bodyViewModel.bodyLoadingError.collectAsStateWithLifecycle()
    // Passed inverted to the list, so true here turns the list's interaction off.
    val isListDisabled by mainViewModel.listDisabledFlow().collectAsStateWithLifecycle()
    val isEditMode by mainViewModel.editModeFlow().collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Flips edit mode with toggleEditMode rather than forcing it off. Callers use it only from
    // paths reached while edit mode is on: back, the header's back button, delete and move
    // completion.
    val onReleaseEditMode = {
        MailLogger.debug("MailMoreListContainer", "releaseEditMode")
        mainViewModel.toggleEditMode()
        isAllSelected = false
    }

    // Forces edit mode off with exitEditMode. The action result effect uses this because a result
    // can arrive after edit mode has already changed.
    val onFinishEditMode = {
        mainViewModel.exitEditMode()
        isAllSelected = false
    }

    // Reruns on every change of networkState. DefaultState is the case that shows the network
    // error toast, and any other state cancels only a toast carrying toastCode, so other toasts
    // stay up.
    LaunchedEffect(networkState) {
        // The network toast uses a fixed id so it can be hidden once the state changes
        if (networkState == UiState.DefaultState) {
            val errorMessage = context.getString(R.string.toast_network_error)
            toastViewModel.showToast(errorMessage, sn = ToastViewModel.toastCode)
        } else {
            toastViewModel.cancelToastIfMatches(ToastViewModel.toastCode)
        }
    }

    LaunchedEffect(showSpamBlockDialog) {
        // Runs on first composition and each time the spam block sheet opens or closes, dropping
        // any stored action result at those moments.
        mainViewModel.clearActionResult()
    }

    // Local flags for the block limit notice, the permanent delete confirmation and the unblock
    // confirmation.
    var showBlockLimitDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showUnblockDialog by remember { mutableStateOf(false) }

    // Null or None means no result is pending. Anything else is consumed once by the effect below.
    val actionResult by mainViewModel.actionResultFlow().collectAsStateWithLifecycle()

    // Keyed on the result, so each new value from the view model gets feedback once. Success shows
    // a toast and leaves edit mode, while parameter and network errors only show a toast and keep
    // the selection. For example, MaxLimitParameterError with a limit of 100 formats that 100 into
    // the max limit message.
    LaunchedEffect(actionResult) {
        if (actionResult != null) {
            when (actionResult) {
                is MailActionResult.Success -> {
                    toastViewModel.showToast(context.getString(R.string.toast_action_success))
                    onFinishEditMode()
                }

                is MailActionResult.MaxLimitParameterError -> {
                    toastViewModel.showToast(
                        context.getString(
                            R.string.toast_action_max_limit,
                            (actionResult as MailActionResult.MaxLimitParameterError).limit
                        )
                    )
                }

                is MailActionResult.InvalidParameterError -> {
                    toastViewModel.showToast(context.getString(R.string.toast_action_invalid_parameter))
                }

                is MailActionResult.NetworkError -> {
                    toastViewModel.showToast(context.getString(R.string.toast_network_error))
                }

                is MailActionResult.ApiResponseFailedError -> {
                    val error = (actionResult as MailActionResult.ApiResponseFailedError).error
                    // This error code is the only one that opens the block limit dialog. Edit mode
                    // ends first, so the selection is gone behind the dialog. A null error or any
                    // other code falls through to the generic failure toast.
                    if (error?.code == "SPAM_ALLOW_BLOCK_COUNT_LIMIT") {
                        onFinishEditMode()
                        showBlockLimitDialog = true
                    } else {
                        toastViewModel.showToast(context.getString(R.string.toast_action_failed))
                    }
                }

                is MailActionResult.None -> {}

                else -> {
                    // Covers every result type not listed above with the same generic failure
                    // toast.
                    toastViewModel.showToast(context.getString(R.string.toast_action_failed))
                }
            }
            // Clearing changes the flow value and reruns this effect, which then finds null or
            // None and does nothing. None is never cleared, so it is not looped on.
            if (actionResult !is MailActionResult.None) {
                mainViewModel.clearActionResult()
            }
        }
    }

    // In edit mode, the first back press only leaves edit mode. Navigation happens on the next
    // press. The read screen standing over the list keeps the key, though this handler may be
    // registered after its own.
    val isShowBody by bodyViewModel.showBody.collectAsStateWithLifecycle()
    BackHandler(enabled = !isShowBody) {
        if (isEditMode) {
            onReleaseEditMode()
        } else {
            onBack()
        }
    }

    // isAllSelected compares the loaded item count to the selected count, so it only covers pages
    // already loaded. For example, 20 loaded and 20 selected gives true. With none loaded it is
    // false.
    LaunchedEffect(mailItems, selectItem) {
        // Reads the count from the view model instead of selectItem.size, and reruns only when
        // mailItems or selectItem change identity.
        isAllSelected = mailItems.itemCount > 0 && mailItems.itemCount == mainViewModel.selectedMailCount()
    }

    Column(
        modifier = modifier
            .background(CustomThemeAccessor.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // The header follows the view model's edit mode, not the editMode parameter.
            if (isEditMode) {
                // The selected count is read during composition, so the header updates whenever a
                // recomposition happens after the selection changes.
                GnbTypeEdit(
                    mainViewModel.selectedMailCount(),
                    onClickBack = { onReleaseEditMode() },
                )
                HorizontalDivider(
                    color = CustomThemeAccessor.colors.textTertiary
                )
                // The checkbox writes the local flag first so the box redraws at once. Then it
                // passes the paging items to selectAll, or clears everything with deselectAll.
                GnbSelectAll(
                    isAllSelected,
                    onClickCheck = { checked ->
                        isAllSelected = checked

                        if (isAllSelected) {
                            mainViewModel.selectAll(mailItems)
                        } else {
                            mainViewModel.deselectAll()
                        }
                    },
                )
            } else {
                // With editMode true, back calls onClose; with it false, back calls onBack. System
                // back is handled separately by the BackHandler.
                GnbTypeDepth2(
                    editMode,
                    title,
                    mailCount,
                    folderSN,
                    onBackClick = {
                        if (editMode) {
                            onClose()
                        } else {
                            onBack()
                        }
                    },
                )
            }

            // The divider under the header is lighter in edit mode than in normal mode.
            HorizontalDivider(
                color = if (isEditMode) CustomThemeAccessor.colors.dividerLight
                else CustomThemeAccessor.colors.textTertiary
            )

            // With no items, the checks run in order: a load error shows the retry body wired to
            // onRefresh, a refresh in progress shows the skeleton, and a finished append at the
            // end of pagination shows the empty message. Any other state, such as refresh
            // NotLoading with more pages pending, draws nothing.
            if (mailItems.itemCount == 0) {
                when {
                    mailItems.loadState.hasError -> {
                        NetworkErrorBody(
                            Modifier.fillMaxSize(),
                            { onRefresh() }
                        )
                    }

                    mailItems.loadState.refresh is LoadState.Loading -> {
                        EmptyListContainerWithSkeleton()
                    }

                    mailItems.loadState.append is LoadState.NotLoading && mailItems.loadState.append.endOfPaginationReached -> {
                        MailListEmpty()
                    }

                    else -> {}
                }
            } else {
                // Remembered only inside the non-empty branch, so if the list empties and fills
                // again, a new state starts at the top.
                val listState = rememberLazyListState()

                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Arguments are positional. The only values derived here are the spam box
                        // check and the inverted disabled flag; the rest are constants or passed
                        // through.
                        MailListBoxByTime(
                            mailItems,
                            selectedCount,
                            selectItem,
                            2,
                            listState,
                            containerType,
                            isEditMode,
                            true,
                            flag3,
                            flag1,
                            false,
                            false,
                            containerType == MailContainerType.SpamBox,
                            !isListDisabled,
                            onRefresh,
                            { task ->
                                if (isEditMode) {
                                    // In edit mode a tap toggles that mail in the selection,
                                    // passing its ids and read and important flags. Outside edit
                                    // mode the tap opens the mail through onItemClick.
                                    mainViewModel.toggleSelection(
                                        mailItems,
                                        task.mailSN,
                                        task.folderSN,
                                        task.threadSN,
                                        task.isRead,
                                        task.markedImportant
                                    )
                                } else {
                                    onItemClick(task)
                                }
                                // Runs after either branch, so the view model refreshes its
                                // selection state on every tap, not only in edit mode.
                                mainViewModel.updateSelection()
                            },
                            { task ->
                                if (!isEditMode) {
                                    // A long press outside edit mode enters edit mode and, when a
                                    // mail is given, selects it. During edit mode a long press
                                    // does nothing.
                                    mainViewModel.toggleEditMode()
                                    if (task != null) {
                                        mainViewModel.toggleSelection(
                                            mailItems,
                                            task.mailSN,
                                            task.folderSN,
                                            task.threadSN,
                                            task.isRead,
                                            task.markedImportant
                                        )
                                    }
                                }
                            },
                            { ids, checked, _ ->
                                onSelectionChange(ids, checked)
                            },
                            onDelete,
                            onItemsUpdate,
                            {
                                // This toast carries no toastCode, so the network effect above
                                // will not cancel it when the connection comes back.
                                if (networkState == UiState.DefaultState) {
                                    val errorMessage = context.getString(R.string.toast_network_error)
                                    toastViewModel.showToast(errorMessage)
                                }
                            },
                            { index ->
                                mainViewModel.setListIndex(index)
                            },
                            { mailSn, attachedFile ->
                                if (!isEditMode) {
                                    // Files with a preview address open directly, others are downloaded
                                    if (attachedFile.thumbnailUri.isNotEmpty()) {
                                        // Attachment taps do nothing in edit mode. Otherwise, a
                                        // non-empty thumbnail address picks preview over download,
                                        // and the size is widened to Long for both calls.
                                        bodyViewModel.previewNormalAttachment(mailSn, attachedFile.idx, attachedFile.fileName, attachedFile.fileSize.toLong())
                                    } else {
                                        bodyViewModel.downloadNormalAttachment(
                                            mailSn,
                                            attachedFile.idx,
                                            attachedFile.fileName,
                                            attachedFile.fileSize.toLong()
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }

        // Collected inside the outer Column, so the drawer state is read on each recomposition of
        // this part of the screen.
        val isDrawerOpen by categoryViewModel.drawerOpenFlow().collectAsStateWithLifecycle()
        // Set during composition on every pass. The hint colour is used only when the drawer is
        // closed and the bottom menu is visible; otherwise the background colour is used.
        if (!isDrawerOpen && isBottomMenuVisible) {
            mainViewModel.setStatusBarColor(CustomThemeAccessor.colors.textHint)
        } else {
            mainViewModel.setStatusBarColor(CustomThemeAccessor.colors.background)
        }

        // Guards twice: the menu is drawn disabled with no selection, and the click handler also
        // ignores items when the count is zero.
        val hasSelection = mainViewModel.selectedMailCount() > 0
        val isMenuVisible = isBottomMenuVisible
        val bottomMenuTypes = mainViewModel.bottomMenuItems(containerType)
        // The read state of the loaded items is passed to the menu's showLabel setting.
        val isAllRead = mainViewModel.isAllRead(mailItems)

        AnimatedBodyBottomMenu(
            isMenuVisible,
            bottomMenuTypes,
            showLabel = isAllRead,
            enabled = hasSelection,
            onMenuItemChange = { bottomMenuItemType, _ ->
                if (hasSelection) {
                    // Read and unread act at once on selectItem, and Delete calls onDelete at
                    // once. The other actions first check the network: DefaultState shows an
                    // unavailable toast instead of opening their sheet. Item types not listed are
                    // ignored.
                    when (bottomMenuItemType) {
                        BottomMenuItemType.MakeUnread -> {
                            mainViewModel.markAsRead(context, toastViewModel, selectItem, false)
                        }

                        BottomMenuItemType.MakeRead -> {
                            mainViewModel.markAsRead(context, toastViewModel, selectItem, true)
                        }

                        BottomMenuItemType.Delete -> {
                            // Unlike DeletePermanently, this runs without a confirmation dialog
                            // and leaves edit mode right after handing off the delete.
                            onDelete(listMode, selectItem)
                            onReleaseEditMode()
                        }

                        BottomMenuItemType.DeletePermanently -> {
                            if (networkState == UiState.DefaultState) {
                                val errorMessage =
                                    context.getString(R.string.toast_action_unavailable)
                                toastViewModel.showToast(errorMessage)
                            } else {
                                showDeleteDialog = true
                            }
                        }

                        BottomMenuItemType.Move -> {
                            if (networkState == UiState.DefaultState) {
                                val errorMessage =
                                    context.getString(R.string.toast_action_unavailable)
                                toastViewModel.showToast(errorMessage)
                            } else {
                                showMoveSheet = true
                            }
                        }

                        BottomMenuItemType.SpamBlocking -> {
                            if (networkState == UiState.DefaultState) {
                                val errorMessage =
                                    context.getString(R.string.toast_action_unavailable)
                                toastViewModel.showToast(errorMessage)
                            } else {
                                showSpamBlockDialog = true
                            }
                        }

                        BottomMenuItemType.UnBlockSpam -> {
                            if (networkState == UiState.DefaultState) {
                                val errorMessage =
                                    context.getString(R.string.toast_action_unavailable)
                                toastViewModel.showToast(errorMessage)
                            } else {
                                showUnblockDialog = true
                            }
                        }

                        else -> {}
                    }
                }
            }
        )

        isBottomMenuVisible
    }

    // Drawn outside the if/else chain below, so it can appear alongside one of those dialogs.
    // listMode 5 selects the trash wording; any other mode uses the default wording.
    if (showDeleteDialog) {
        val headerText = if (listMode == 5) {
            stringResource(R.string.dialog_delete_permanently_trash)
        } else {
            stringResource(R.string.dialog_delete_permanently)
        }

        val onDismissDeleteRequest: () -> Unit = { showDeleteDialog = false }

        // Deletes and leaves edit mode only on confirm. The dialog closes whether the user
        // confirms or cancels.
        val onDeleteConfirm = { isConfirm: Boolean ->
            if (isConfirm) {
                onDelete(listMode, selectItem)
                onReleaseEditMode()
            }
            showDeleteDialog = false
        }

        BottomMenuDialog(
            title = headerText,
            moreContent = "",
            onDismissRequest = onDismissDeleteRequest,
            onChecked = onDeleteConfirm
        )
    }

    if (showMoveSheet) {
        // These flows are collected only while the sheet is shown.
        val folderList by categoryViewModel.folderListFlow().collectAsStateWithLifecycle()
        val currentFolderSn by mainViewModel.currentFolderSnFlow().collectAsStateWithLifecycle()

        // Only folders that pass isSelectableFolder are offered. Both callbacks close the sheet, a
        // null folder name becomes an empty string, and edit mode is released only when moveMails
        // calls the trailing lambda.
        CustomBottomDialog(onShow = {}, onDismissRequest = { showMoveSheet = false }) { FolderSelectionList(
            folderList.filter { isSelectableFolder(it.folderSN) },
            itemClick = { showMoveSheet = false },
            mailboxSelection = currentFolderSn,
            showEditButton = false,
            onFolderSelected = { targetFolderSn, folderName ->
                showMoveSheet = false
                mainViewModel.moveMails(
                    context,
                    toastViewModel,
                    targetFolderSn,
                    folderName ?: "",
                    selectItem,
                    false,
                    0
                ) {
                    onReleaseEditMode()
                }
            }
        ) }
    } else if (showSpamBlockDialog) {
        // With one mail selected, the message names the sender of that mail. With more, it shows
        // the count; for example, 3 selected formats 3 into the multiple-mail message.
        val popupString = if (selectItem.size == 1) {
            context.getString(
                R.string.dialog_spam_block_single,
                mainViewModel.senderName(selectItem.first().mailSN)
            )
        } else {
            context.getString(R.string.dialog_spam_block_multiple, selectItem.size)
        }
        val dialogTitle = stringResource(R.string.dialog_spam_block_title)

        BottomMenuDialog(
            title = dialogTitle,
            moreContent = popupString,
            okTitle = R.string.button_spam_block,
            onDismissRequest = { showSpamBlockDialog = false },
            onChecked = { isConfirm ->
                if (isConfirm) {
                    // Edit mode is not left here. The result comes back through actionResultFlow,
                    // where Success exits edit mode and the block count limit error opens the
                    // block limit dialog.
                    mainViewModel.blockSpam(selectItem, false)
                }
                showSpamBlockDialog = false
            }
        )
    } else if (showBlockLimitDialog) {
        val dialogTitle = stringResource(R.string.dialog_spam_block_limit_title)
        val dialogMessage = stringResource(R.string.dialog_spam_block_limit_message)

        // Both dismiss and confirm simply close this notice; no action is retried.
        BottomMenuDialog(
            title = dialogTitle,
            moreContent = dialogMessage,
            okTitle = R.string.button_confirm,
            cancelTitle = -1,
            onDismissRequest = { showBlockLimitDialog = false },
            onChecked = { showBlockLimitDialog = false }
        )
    } else if (showNoticeDialog) {
        val iconResId = R.drawable.ic_dialog_notice
        val noticeText = stringResource(R.string.dialog_body_notice)

        // Both buttons clear the error through bodyViewModel, which sets showNoticeDialog false
        // and removes the dialog.
        BottomMenuDialog(
            title = noticeText,
            icon = iconResId,
            okTitle = R.string.button_confirm,
            cancelTitle = -1,
            onDismissRequest = { bodyViewModel.dismissErrorDialog() },
            onChecked = { bodyViewModel.dismissErrorDialog() }
        )
    } else if (showUnblockDialog) {
        val iconResId = R.drawable.ic_dialog_notice
        val dialogHeaderText = stringResource(R.string.dialog_spam_unblock)

        BottomMenuDialog(
            title = dialogHeaderText,
            moreContent = "",
            icon = iconResId,
            onDismissRequest = { showUnblockDialog = false },
            onChecked = { isConfirm ->
                showUnblockDialog = false
                if (isConfirm) {
                    // Edit mode flips only when unblockSpam calls the trailing lambda. On cancel,
                    // the selection and edit mode stay as they were.
                    mainViewModel.unblockSpam(context, toastViewModel, selectItem, false) {
                        mainViewModel.toggleEditMode()
                    }
                }
            }
        )
    }
}
