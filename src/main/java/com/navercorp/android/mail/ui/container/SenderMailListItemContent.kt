/*
 * Adapts one MailItemForListTask to a MailListItemNoSender row, choosing which parts to show from
 * the flags and routing each gesture to a callback. A title click wraps the item's mail, folder
 * and thread numbers in a single MailID and passes the inverted favorite flag and the folder
 * number as text. A file click forwards the item's mailSN with the tapped file.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable

import attachment.model.AttachedFileModel

import com.navercorp.android.mail.data.model.MailID

import mail.task.MailItemForListTask
import mail.task.MailListItem

internal class SenderMailListItemContent(
    private val isEditMode: Boolean,
    private val isHighlighted: Boolean,
    private val item: MailItemForListTask,
    private val showBundleCount: Boolean,
    private val showUnread: Boolean,
    private val showStatus: Boolean,
    private val isClickDisabled: Boolean,
    private val onItemClick: (Int, MailItemForListTask) -> Unit,
    private val onSelect: (MailItemForListTask?) -> Unit,
    private val onMailSelected: (List<MailID>, Boolean, String) -> Unit,
    private val mailListItem: MailListItem,
    private val onAttachmentClick: (Int, AttachedFileModel) -> Unit,
) {
    @Composable
    fun Content() {
        // The row's parameters come from differently named flags: isEditMode feeds isSelected,
        // isHighlighted feeds isCheckEnabled, showStatus feeds attachments and showUnread feeds
        // the description. bundleCount becomes 0 when showBundleCount is false.
        MailListItemNoSender(
            isSelected = this.isEditMode,
            isCheckEnabled = this.isHighlighted,
            itemTask = this.item,
            bundleCount = if (this.showBundleCount) this.item.bundleCount else 0,
            showSpamType = true,
            showAttachments = this.showStatus,
            showDescription = this.showUnread,
            onItemClick = {
                if (!this.isClickDisabled) {
                    // The Int the row reports is forwarded unchanged, followed by the item.
                    this.onItemClick.invoke(it, this.item)
                }
            },
            onLongClick = {
                if (this.isClickDisabled) {
                    // While clicks are disabled, a long press still reaches onSelect, but with
                    // null in place of the item.
                    this.onSelect(null)
                } else {
                    this.onSelect(this.item)
                }
            },
            onTitleClick = {
                this.onMailSelected.invoke(
                    listOf(
                        MailID(
                            mailSN = this.item.mailSN, folderSN = this.item.folderSN,
                            threadId = this.item.threadID, threadMailCount = this.item.bundleCount,
                            threadUnreadCount = this.item.bundleUnreadCount
                        )
                    ),
                    !this.item.selectFavorite, this.item.folderSN.toString()
                )
            },
            onFileClick = { file ->
                this.onAttachmentClick.invoke(
                    this.item.mailSN,
                    file
                )
            }
        )
    }
}
