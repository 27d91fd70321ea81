/*
 * Renders one row of a paged mail list inside a lazy list. It looks up the paged entry and draws a
 * swipeable row. The row's hidden menu holds an action button and a read-state toggle, its content
 * is the mail summary, and a divider follows it. Each swipe action builds a MailID from the row's
 * first mail and sends it to the bundle callback or the single-mail callback, depending on bundle
 * count. It then marks the row busy in remembered state for a short delay, which disables swiping.
 * The nested content classes each wrap one composable and turn its clicks into calls to the
 * constructor callbacks.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mail.task.MailItemForListTask
import mail.task.MailListItem
import mail.task.MailRequestStatus
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.ui.res.stringResource
import com.navercorp.android.mail.ResourceIds
import mail.task.MailContact

/**
 * Implements the composable function type (LazyItemScope, Int) -> Unit, so an instance can be
 * passed directly as item content to a lazy list, which then calls invoke with the item scope and
 * index.
 */
class ConversationItemContent(
    private val items: LazyPagingItems<MailListItem>,
    private val selectionMode: Boolean,
    private val selectedItems: List<MailID>,
    private val onMultiSelect: (List<MailID>) -> Unit,
    private val onSingleSelect: (Int, List<MailID>) -> Unit,
    private val scope: CoroutineScope,
    private val onMultiFlagChanged: (List<MailID>, Boolean) -> Unit,
    private val onSingleFlagChanged: (List<MailID>, Boolean) -> Unit,
    private val focusedMailSN: Int?,
    private val onMailClick: (Int) -> Unit,
    private val loadingState: State<Boolean>,
    private val mailBoxType: MailBoxType,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val flag4: Boolean,
    private val onFileClick: (MailItemForListTask, String) -> Unit,
    private val onItemAction: (Int, MailItemForListTask) -> Unit,
    private val onMailSelected: (MailItemForListTask) -> Unit,
    private val onAttachmentClick: (Int, AttachedFileModel) -> Unit,
    private val onSelectAllChanged: (List<MailID>, Boolean) -> Unit,
    private val showDescription: Boolean = true,
    private val showAttachments: Boolean = true,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    fun renderItem(itemScope: LazyItemScope, index: Int) {
        // Reading from LazyPagingItems by index can also signal the pager that this position was
        // accessed. Any exception during the lookup is printed and treated as a missing item.
        val listItem = try {
            items[index]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // Null placeholders and entries without mails render nothing at all, not even the divider,
        // so the row simply collapses.
        if (listItem == null || listItem.mailItems.isEmpty()) return

        // Only the first mail of the entry drives the row; the rest of a bundle is represented
        // through bundleCount and bundleUnreadCount.
        val mailItem = listItem.mailItems.first()

        // Selection is matched by mailSN alone, and it is always false outside selection mode,
        // even if selectedItems is not empty.
        val isChecked = selectionMode && selectedItems.any { mailItem.mailSN == it.mailSN }

        // Set while a swipe action is being applied to this row
        val initialState = rememberSaveable { mutableStateOf(false) }
        // Shared by the extra-open swipe and the action button, so both paths select the same
        // MailID and set the same busy flag.
        val initialLoader: () -> Unit = {
            selectMailsAndReset(
                item = mailItem,
                onMulti = onMultiSelect,
                onSingle = onSingleSelect,
                scope = scope,
                flag = initialState
            )
        }

        // Receives the value chosen by ToggleLabelButtonContent and forwards it as bStatus
        // together with this row's mail.
        val onFlagChanged: (Boolean) -> Unit = { isFlagged ->
            flagMailsAndReset(
                item = mailItem,
                onMulti = onMultiFlagChanged,
                onSingle = onSingleFlagChanged,
                scope = scope,
                flag = initialState,
                bStatus = isFlagged
            )
        }

        // Swiping is disabled while in selection mode, while this row's action is still pending,
        // or while the screen-wide loading state is true.
        val isLoading =
            selectionMode || initialState.value || loadingState.value

        // A row is highlighted only if it is the focused mail and has no request in progress. For
        // example, a focused mail whose status is not None shows as unfocused.
        val isFocused = focusedMailSN == mailItem.mailSN &&
                mailItem.requestStatus == MailRequestStatus.None

        SwipeableMenuItem(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            mailSN = mailItem.mailSN,
            menuWidth = MailSwipeActionType.READ_AND_DELETE.width,
            menuColor = CustomThemeAccessor.colors.background,
            enabled = !isLoading,
            autoClose = true,
            onExpand = {},
            onClick = { onMailClick(mailItem.mailSN) },
            onExtraOpen = {
                initialLoader.invoke()
                initialState.value = true
                scope.launch {
                    // The busy flag is set here and also inside selectMailsAndReset. The inner job
                    // clears it after 700 ms, and this job clears it again at 1000 ms. As a
                    // result, swiping is re-enabled after about 700 ms.
                    delay(1000)
                    initialState.value = false
                }
            },
            extraOpenContent = {
                ActionButtonContent(initialLoader).Content()
            },
            underMenuContent = {
                ToggleLabelButtonContent(mailItem, onFlagChanged).Content()
            },
            content = {
                MailListContent(
                    containerType = mailBoxType,
                    item = mailItem,
                    listItem = listItem,
                    isEditMode = selectionMode,
                    isSelected = isChecked,
                    isFocused = isFocused,
                    isMarked = flag2,
                    isImportant = flag3,
                    isCompact = flag4,
                    onThreadClick = onFileClick,
                    onItemClick = onItemAction,
                    onItemSelected = onMailSelected,
                    onAttachmentClick = onAttachmentClick,
                    onMailSelected = onSelectAllChanged,
                    showDescription = showDescription,
                    showAttachments = showAttachments,
                ).Content()
            }
        )

        // Drawn only for rows that passed the null and empty checks, so each visible mail is
        // followed by exactly one divider.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = CustomThemeAccessor.colors.divider
        )
    }

    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The lazy list calls this entry point; it delegates directly to renderItem.
        renderItem(itemScope, index)
    }

    private fun selectMailsAndReset(
        item: MailItemForListTask,
        onMulti: (List<MailID>) -> Unit,
        onSingle: (Int, List<MailID>) -> Unit,
        scope: CoroutineScope,
        flag: MutableState<Boolean>,
    ) {
        // Bundle fields are copied into the ID so that receivers can tell a thread from a single
        // mail without the list item.
        val mailID = MailID(
            mailSN = item.mailSN,
            folderSN = item.folderSN,
            threadId = item.threadID,
            threadMailCount = item.bundleCount,
            threadUnreadCount = item.bundleUnreadCount,
        )
        val list = listOf(mailID)
        // If bundleCount is 3, the ID goes to the bundle callback. If bundleCount is 1 or 0, it
        // goes to the single callback together with the mail's folderSN.
        if (item.bundleCount > 1) {
            onMulti(list)
        } else {
            onSingle(item.folderSN, list)
        }
        // Set before the reset job is launched. This keeps isLoading true and the row unswipeable
        // for the 700 ms delay.
        flag.value = true
        scope.launch {
            delay(700)
            flag.value = false
        }
    }

    private fun flagMailsAndReset(
        item: MailItemForListTask,
        onMulti: (List<MailID>, Boolean) -> Unit,
        onSingle: (List<MailID>, Boolean) -> Unit,
        scope: CoroutineScope,
        flag: MutableState<Boolean>,
        bStatus: Boolean,
    ) {
        // Uses the same ID layout as selectMailsAndReset, so bundle and single handlers receive
        // the same shape of data.
        val mailID = MailID(
            mailSN = item.mailSN,
            folderSN = item.folderSN,
            threadId = item.threadID,
            threadMailCount = item.bundleCount,
            threadUnreadCount = item.bundleUnreadCount,
        )
        val list = listOf(mailID)
        // Routed like selection. Bundles go to the bundle handler and single mails to the single
        // handler, and bStatus passes through unchanged.
        if (item.bundleCount > 1) {
            onMulti(list, bStatus)
        } else {
            onSingle(list, bStatus)
        }
        // Blocks further swipes on this row until the reset job clears the flag 700 ms later.
        flag.value = true
        scope.launch {
            delay(700)
            flag.value = false
        }
    }


    /**
     * Takes half of the swipe menu width, so together with the toggle button the two fill the
     * READ_AND_DELETE menu.
     */
    internal class ActionButtonContent(
        private val onClick: () -> Unit
    ) {
        @Composable
        fun Content() {
            SwitchableMenuItemBGBtn(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(MailSwipeActionType.READ_AND_DELETE.width / 2)
                    .background(CustomThemeAccessor.colors.negative),
                name = stringResource(R.string.swipe_action_button),
                onClick = onClick
            )
        }
    }

    /**
     * Its label and the value it emits both come from the same unread count, so what the label
     * shows matches what the click sends.
     */
    internal class ToggleLabelButtonContent(
        private val item: MailItemForListTask,
        private val onToggled: (Boolean) -> Unit,
    ) {
        @Composable
        fun Content() {
            SwitchableMenuItemBGBtn(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(MailSwipeActionType.READ_AND_DELETE.width / 2)
                    .background(CustomThemeAccessor.colors.textPoint),
                name = if (item.bundleUnreadCount == 0) {
                    // Chosen when the bundle has no unread mails; any positive count uses the
                    // other label.
                    stringResource(R.string.swipe_toggle_button_no_unread)
                } else {
                    stringResource(R.string.swipe_toggle_button_unread)
                },
                onClick = {
                    notifyToggled(onToggled, item)
                }
            )
        }

        /**
         * For example, with bundleUnreadCount 0 the callback receives false, and with 2 it
         * receives true.
         */
        private fun notifyToggled(
            onToggled: (Boolean) -> Unit,
            item: MailItemForListTask,
        ) {
            // Passes whether the bundle still has unread mails.
            onToggled(item.bundleUnreadCount != 0)
        }

    }

    /**
     * Maps row state into MailListItemContent and turns that composable's generic callbacks into
     * calls that carry this row's mail.
     */
    internal class MailListContent(
        private val containerType: MailContainerType,
        private val item: MailItemForListTask,
        private val listItem: MailListItem,
        private val isEditMode: Boolean,
        private val isSelected: Boolean,
        private val isFocused: Boolean,
        private val isMarked: Boolean,
        private val isImportant: Boolean,
        private val isCompact: Boolean,
        private val onThreadClick: (MailItemForListTask, String) -> Unit,
        private val onItemClick: (Int, item: MailItemForListTask) -> Unit,
        private val onItemSelected: (item: MailItemForListTask) -> Unit,
        private val onAttachmentClick: (Int, AttachedFileModel) -> Unit,
        private val onMailSelected: (List<MailID>, Boolean) -> Unit,
        private val showDescription: Boolean = true,
        private val showAttachments: Boolean = true,
    ) {
        @Composable
        fun Content() {
            // The list index is fixed at 0 and inner swiping is turned off, because the
            // surrounding SwipeableMenuItem handles the swipe.
            MailListItemContent(
                isSelectionMode = isEditMode,
                isSelected = isSelected,
                listIndex = 0,
                isNotFullMailBox = containerType != MailContainerType.FullMailBox,
                showCheckbox = true,
                item = item,
                contact = when (containerType) {
                    // Sent mail shows its first recipient instead of the sender. If there are no
                    // recipients, an empty MailContact is shown.
                    MailContainerType.SentBox -> item.to.firstOrNull() ?: MailContact()
                    else -> listItem.sender
                },
                isEditMode = isEditMode,
                isReadMode = isMarked,
                isSwipeEnabled = false,
                isSwipeRead = isImportant,
                isSwipeDelete = isCompact,
                onItemClick = {
                    handleItemClick(
                        item = item,
                        isEditMode = isEditMode,
                        onItemClick = onItemClick,
                        onThreadClick = onThreadClick,
                        index = 0
                    )
                },
                isRequesting = item.requestStatus != MailRequestStatus.None,
                onLongClick = {
                    notifyItemSelected(
                        onItemSelected = onItemSelected,
                        item = item,
                        index = 0
                    )
                },
                onFileClick = { _, file ->
                    openAttachment(
                        onAttachmentClick = onAttachmentClick,
                        item = item,
                        file = file
                    )
                },
                onSelectChange = { _, _, _ ->
                    selectMailAndNotify(
                        onMailSelected = onMailSelected,
                        item = item,
                    )
                },
                isFocused = isFocused,
                showDescription = showDescription,
                showAttachments = showAttachments,
            )
        }

        private fun handleItemClick(
            item: MailItemForListTask,
            isEditMode: Boolean,
            onItemClick: (Int, MailItemForListTask) -> Unit,
            onThreadClick: (MailItemForListTask, String) -> Unit,
            index: Int,
        ) {
            when {
                // A bundle opened outside edit mode goes to the thread callback, but only when
                // threadID is non-null; otherwise the click does nothing. Single mails, and any
                // mail in edit mode, go to onItemClick.
                item.bundleCount > 1 && !isEditMode -> item.threadID?.let { onThreadClick(item, it) }
                else -> onItemClick(index, item)
            }
        }

        private fun notifyItemSelected(
            onItemSelected: (MailItemForListTask) -> Unit,
            item: MailItemForListTask,
            index: Int
        ) {
            // A long press reports the mail only; the index argument is not forwarded.
            onItemSelected(item)
        }

        private fun openAttachment(
            onAttachmentClick: (Int, AttachedFileModel) -> Unit,
            item: MailItemForListTask,
            file: AttachedFileModel
        ) {
            // The attachment is reported together with its mail's serial number. The index
            // supplied by MailListItemContent is ignored.
            onAttachmentClick(item.mailSN, file)
        }

        private fun selectMailAndNotify(
            onMailSelected: (List<MailID>, Boolean) -> Unit,
            item: MailItemForListTask,
        ) {
            // The selection-change arguments are ignored. The callback receives this mail's ID and
            // the negation of selectFavorite, so a mail with selectFavorite true reports false.
            onMailSelected(
                listOf(
                    MailID(
                        mailSN = item.mailSN,
                        folderSN = item.folderSN,
                        threadId = item.threadID,
                        threadMailCount = item.bundleCount,
                        threadUnreadCount = item.bundleUnreadCount
                    )
                ), !item.selectFavorite
            )
        }

    }

    // Clears the flag after a short delay.
    internal suspend fun SuspendResetFlag(flag: MutableState<Boolean>) {
        delay(100)
        flag.value = false
    }

    /**
     * Like SuspendResetFlag, it must be called from a coroutine. It waits 100 ms, which is shorter
     * than the 700 ms used by the inline reset jobs, and then clears the flag.
     */
    internal suspend fun OnSelectDeleteResetJob(flag: MutableState<Boolean>) {
        delay(100)
        flag.value = false
    }

    /**
     * Has the same behavior as OnSelectDeleteResetJob: a 100 ms suspend, after which the given
     * state is set to false.
     */
    internal suspend fun OnSelectReadResetJob(flag: MutableState<Boolean>) {
        delay(100)
        flag.value = false
    }
}
