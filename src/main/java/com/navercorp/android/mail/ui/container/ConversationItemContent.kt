package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import kotlinx.coroutines.delay
import mail.task.MailContact
import mail.MailListRow
import mail.MailListItemForListTask

internal class ConversationItemContent {

    /**
     * Swipe action button that calls onClick when tapped.
     */
    internal class ActionButtonContent(
        private val onClick: () -> Unit
    ) {
        @Composable
        fun Content() {
            SwitchableMenuItemBGBtn(
                modifier = Modifier
                    .fillMaxHeight()
                    .width((MailSwipeActionType.READ_AND_DELETE.width / 2).dp)
                    .background(CustomThemeAccessor.stabilityParameter.actionButtonBackground()),
                title = stringResource(ResourceIds.StringIds.swipe_action_button),
                onClick = onClick
            )
        }
    }

    /**
     * Swipe button whose label and callback value follow the bundle's unread count.
     */
    internal class ToggleLabelButtonContent(
        private val item: MailListItemForListTask,
        private val onToggled: (Boolean) -> Unit,
    ) {
        @Composable
        fun Content() {
            SwitchableMenuItemBGBtn(
                modifier = Modifier
                    .fillMaxHeight()
                    .width((MailSwipeActionType.READ_AND_DELETE.width / 2).dp)
                    .background(CustomThemeAccessor.stabilityParameter.toggleButtonBackground()),
                title = if (item.bundleUnreadCount == 0) {
                    stringResource(ResourceIds.StringIds.swipe_toggle_button_no_unread)
                } else {
                    stringResource(ResourceIds.StringIds.swipe_toggle_button_unread)
                },
                onClick = {
                    notifyToggled(onToggled, item)
                }
            )
        }

        /**
         * The callback gets true while unread mails remain and false at zero.
         */
        private fun notifyToggled(
            onToggled: (Boolean) -> Unit,
            item: MailListItemForListTask,
        ) {
            // Passes whether the bundle still has unread mails.
            onToggled(item.bundleUnreadCount != 0)
        }

    }

    /**
     * Wraps one mail list row and routes its clicks to the given callbacks. In the sent box it
     * shows the recipient instead of the row's contact.
     */
    internal class MailListContent(
        private val containerType: MailContainerType,
        private val item: MailListItemForListTask,
        private val listItem: MailListRow,
        private val isEditMode: Boolean,
        private val isSelected: Boolean,
        private val isFocused: Boolean,
        private val isMarked: Boolean,
        private val isImportant: Boolean,
        private val isCompact: Boolean,
        private val onThreadClick: (MailListItemForListTask, String) -> Unit,
        private val onItemClick: (Int, item: MailListItemForListTask) -> Unit,
        private val onItemSelected: (item: MailListItemForListTask) -> Unit,
        private val onAttachmentClick: (Int, AttachedFileModel) -> Unit,
        private val onMailSelected: (List<MailID>, Boolean) -> Unit,
    ) {
        @Composable
        fun Content() {
            MailListItem(
                receiverDisplayed = when (containerType) {
                    // Sent mail shows its first recipient. An empty recipient list gives an empty
                    // MailContact, so the row never gets a null contact.
                    MailContainerType.SentBox -> item.to.firstOrNull() ?: MailContact()
                    else -> listItem.displayContact()
                },
                isEditMode = isEditMode,
                isSelected = isSelected,
                isFullMailBox = containerType == MailContainerType.FullMailBox,
                isFocused = isFocused,
                viewType = 1,
                item = item,
                isMarked = isMarked,
                isImportant = isImportant,
                isCompact = isCompact,
                isExpire = true,
                onThreadClick = { position ->
                    handleItemClick(
                        item = item,
                        isEditMode = isEditMode,
                        onItemClick = onItemClick,
                        onThreadClick = onThreadClick,
                        index = position
                    )
                },
                onSelectedChange = { position ->
                    notifyItemSelected(
                        onItemSelected = onItemSelected,
                        item = item,
                        index = position
                    )
                },
                onAttachClick = { file ->
                    openAttachment(
                        onAttachmentClick = onAttachmentClick,
                        item = item,
                        file = file
                    )
                },
                onImportanceClick = {
                    selectMailAndNotify(
                        onMailSelected = onMailSelected,
                        item = item,
                    )
                }
            )
        }

        private fun handleItemClick(
            item: MailListItemForListTask,
            isEditMode: Boolean,
            onItemClick: (Int, MailListItemForListTask) -> Unit,
            onThreadClick: (MailListItemForListTask, String) -> Unit,
            index: Int,
        ) {
            when {
                // A bundle of more than one mail opens its thread, but only outside edit mode. If
                // threadID is null, nothing happens and the click does not fall back to
                // onItemClick.
                item.bundleCount > 1 && !isEditMode -> item.threadID?.let { onThreadClick(item, it) }
                else -> onItemClick(index, item)
            }
        }

        private fun notifyItemSelected(
            onItemSelected: (MailListItemForListTask) -> Unit,
            item: MailListItemForListTask,
            index: Int
        ) {
            onItemSelected(item)
        }

        private fun openAttachment(
            onAttachmentClick: (Int, AttachedFileModel) -> Unit,
            item: MailListItemForListTask,
            file: AttachedFileModel
        ) {
            // The attachment is reported with the mail's mailSN, not the list position.
            onAttachmentClick(item.mailSN, file)
        }

        private fun selectMailAndNotify(
            onMailSelected: (List<MailID>, Boolean) -> Unit,
            item: MailListItemForListTask,
        ) {
            // Sends this one mail with the inverse of its current selectFavorite, so the callback
            // receives the state to switch to rather than the current one.
            onMailSelected(
                listOf(
                    MailID(
                        mailSN = item.mailSN,
                        folderSN = item.folderSN,
                        threadID = item.threadID,
                        bundleCount = item.bundleCount,
                        bundleUnreadCount = item.bundleUnreadCount
                    )
                ), !item.selectFavorite
            )
        }

    }

    // Clears the flag after a short delay.
    internal suspend fun SuspendResetFlag(flag: MutableState<Boolean>) {
        // delay is cancellable, so if the calling coroutine is cancelled within these 100 ms the
        // flag stays true.
        delay(100)
        flag.value = false
    }

    /**
     * Same as SuspendResetFlag: it clears the flag after 100 ms unless cancelled first.
     */
    internal suspend fun OnSelectDeleteResetJob(flag: MutableState<Boolean>) {
        delay(100)
        flag.value = false
    }

    /**
     * Same as SuspendResetFlag: it clears the flag after 100 ms unless cancelled first.
     */
    internal suspend fun OnSelectReadResetJob(flag: MutableState<Boolean>) {
        delay(100)
        flag.value = false
    }

}
