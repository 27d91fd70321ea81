package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.data.model.MailID
import mail.task.MailContact
import mail.task.MailItemForListTask

@Composable
fun MailListBoxContent(
    isEditMode: Boolean,
    isSpamBox: Boolean,
    viewType: Int,
    isDeleteMode: Boolean,
    isTouchEnabled: Boolean,
    item: MailItemForListTask,
    sender: MailContact?,
    isSelected: Boolean,
    isFavorite: Boolean,
    isImportant: Boolean,
    isSpam: Boolean,
    isInSearch: Boolean,
    onItemClick: (MailItemForListTask) -> Unit,
    isSwipeEnabled: Boolean,
    onItemLongClick: (MailItemForListTask?) -> Unit,
    onAttachmentClick: (Int, AttachedFileModel) -> Unit,
    onThreadClick: (List<MailID>, Boolean, String?) -> Unit
) {
    MailListItem(
        isEdit = isEditMode,
        isSpamBox = isSpamBox,
        viewType = viewType,
        isDeleteMode = isDeleteMode,
        isTouchEnabled = isTouchEnabled,
        maxLines = 1,
        mailItem = item,
        sender = sender,
        isSelected = isSelected,
        isFavorite = isFavorite,
        isImportant = isImportant,
        isSpam = isSpam,
        isInSearch = isInSearch,
        onItemClicked = {
            onItemClick(item)
        },
        onLongPressed = {
            if (isSwipeEnabled) onItemLongClick(null)
            else onItemLongClick(item)
        },
        onAttachmentClicked = { file ->
            onAttachmentClick(item.mailSN, file)
        },
        onThreadClicked = {
            onThreadClick(
                listOf(
                    MailID(
                        item.mailSN,
                        item.folderSN,
                        item.threadID,
                        item.bundleCount,
                        item.bundleUnreadCount
                    )
                ),
                !item.selectFavorite,
                null
            )
        }
    )
}
