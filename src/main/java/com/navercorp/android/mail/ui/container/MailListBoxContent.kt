/*
 * Turns a mailbox row's inputs into a single MailListItemContent call, fixing some of its options
 * and deriving the rest, so each list row renders with a checkbox and swipe-to-delete when delete
 * mode is on.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.data.model.MailID
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailRequestStatus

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
    // viewType is passed on as listIndex, and a search row counts as not a full mailbox. Read mode
    // and the read swipe are always off, and only the delete swipe follows isDeleteMode. A null
    // sender becomes an empty MailContact(). isRequesting is true for any requestStatus other than
    // MailRequestStatus.None. onThreadClick receives onSelectChange's ids, toggle flag and tag
    // unchanged.
    MailListItemContent(
        isSelectionMode = isEditMode,
        isSelected = isSelected,
        listIndex = viewType,
        isNotFullMailBox = !isInSearch,
        showCheckbox = true,
        item = item,
        contact = sender ?: MailContact(),
        isEditMode = isEditMode,
        isReadMode = false,
        isSwipeEnabled = isSwipeEnabled,
        isSwipeRead = false,
        isSwipeDelete = isDeleteMode,
        onItemClick = onItemClick,
        isRequesting = item.requestStatus != MailRequestStatus.None,
        onLongClick = onItemLongClick,
        onFileClick = onAttachmentClick,
        onSelectChange = { ids, isToggle, tag -> onThreadClick(ids, isToggle, tag) }
    )
}
