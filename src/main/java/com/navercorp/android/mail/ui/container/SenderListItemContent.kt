/*
 * Renders one sender group of a paged mail list as a Compose item: a sender title, up to three
 * swipeable mail rows, an optional view-more row and a thick closing divider.
 * SenderListItemContent is built once with the paging items, the current selection lists and all
 * callbacks, and SenderListItem is then called for each lazy-list index. Each mail row wraps
 * SenderMailListItemContent inside SwipeableMenuItem, whose extra-open and under-menu slots report
 * group selection and single-mail selection as one-element MailID lists. The title and the
 * view-more row both report a sender tap with the same email, display name and unread count.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed
import androidx.paging.compose.LazyPagingItems

import attachment.model.AttachedFileModel

import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme

import mail.task.MailItemForListTask
import mail.task.MailListItem

/**
 * Holds no state of its own; every flag, selection list and callback is fixed at construction, so
 * callers rebuild the instance when selection or display settings change.
 */
internal class SenderListItemContent(
    private val items: LazyPagingItems<MailListItem>,
    private val selectedSenders: List<String>,
    private val onSenderTap: (String, String, Int) -> Unit,
    private val isSelectable: Boolean,
    private val selectedMailIds: List<MailID>,
    private val onGroupSelect: (Int, List<MailID>) -> Unit,
    private val onSelectionChanged: (List<MailID>, Boolean) -> Unit,
    private val highlightedMailSn: Int?,
    private val onItemClick: (Int) -> Unit,
    private val scope: BoxScope,

    private val onSenderChecked: (String) -> Unit,
    private val isPreviewOn: State<Boolean>,
    private val showSwipeMenu: Boolean,
    private val showAvatar: Boolean,
    private val showAttachment: Boolean,

    private val onMailRowAction: (Int, MailItemForListTask) -> Unit,
    private val onMailItemSelect: (MailItemForListTask?) -> Unit,
    private val onMailSelectionChange: (List<MailID>, Boolean, String) -> Unit,
    private val onAttachmentFileClick: (Int, AttachedFileModel) -> Unit,
) {
    /**
     * Index is the position in the paging items, not in a sender's mail list; itemScope is
     * accepted so the call fits a lazy-list item block.
     */
    @Composable
    fun SenderListItem(itemScope: LazyItemScope, index: Int) {
        // Reading a LazyPagingItems index can throw, so any exception is printed and turned into
        // null rather than crashing the list.
        val item: MailListItem? = try {
            items[index]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // A null item, from a failed read or an unloaded placeholder, renders nothing at all, not
        // even the closing divider.
        item?.let { item ->
            var isSelected = selectedSenders.contains(element = item.sender.email)
            val mails = item.mailItems

            // Caps the mail rows shown per sender and is also the threshold for the view-more row
            // below.
            val allowExpand = 3
            MailItemSenderTitle(
                senderName = item.sender.name,
                count = item.unreadCount,
                totalCount = item.itemCount,
                isStarred = isSelected,
                onClick = remember(key1 = onSenderTap, key2 = item) {
                    {
                        // An empty sender name falls back to the email, so a sender with name ""
                        // and email a@b is reported as (a@b, a@b, unreadCount).
                        onSenderTap(
                            item.sender.email,
                            item.sender.name.ifEmpty { item.sender.email },
                            item.unreadCount
                        )
                    }
                },
                onClickMinimisingState = { isChecked ->
                    isSelected = isChecked
                    onSenderChecked(item.sender.email)
                }
            )
            // This index shadows the paging index and counts mails within the group.
            mails.fastForEachIndexed { index, mail ->
                // A selected sender shows only its first mail, any other sender up to allowExpand mails.
                if (isSelected && index >= 1) return@fastForEachIndexed
                // With five mails, an unselected sender shows indices 0 to 2; a selected sender
                // stops after index 0.
                if (index >= allowExpand) return@fastForEachIndexed
                val isSelectMode = isSelectable
                // Matching is by mailSN only, and outside select mode no mail is ever marked
                // selected.
                val isMailSelected =
                    if (!isSelectMode) false else selectedMailIds.find { it.mailSN == mail.mailSN } != null
                val isImportant: Boolean = mail.markedImportant
                // Remembered per mail and callback so the same lambda survives recomposition; it
                // reports the mail's folder plus a one-element MailID list carrying its thread id
                // and bundle counts.
                val onMailGroupSelect: () -> Unit = remember(mail, onGroupSelect) {
                    {
                        onGroupSelect(
                            mail.folderSN,
                            mutableListOf(
                                MailID(
                                    mailSN = mail.mailSN,
                                    folderSN = mail.folderSN,
                                    threadId = mail.threadID,
                                    threadMailCount = mail.bundleCount,
                                    threadUnreadCount = mail.bundleUnreadCount
                                )
                            )
                        )
                    }
                }
                // The lambda parameter isSelected shadows the sender flag above and carries the
                // new checked state for this one mail.
                val onMailSelectionChanged: (Boolean) -> Unit = remember(mail, onSelectionChanged) {
                    { isSelected ->
                        onSelectionChanged(
                            mutableListOf(
                                MailID(
                                    mailSN = mail.mailSN,
                                    folderSN = mail.folderSN,
                                    threadId = mail.threadID,
                                    threadMailCount = mail.bundleCount,
                                    threadUnreadCount = mail.bundleUnreadCount
                                )
                            ),
                            isSelected
                        )
                    }
                }
                // Swiping is turned off while in select mode, while this mail is selected, or
                // while preview is on; any one of the three is enough.
                val isOpenSwipe = isSelectMode || isMailSelected || isPreviewOn.value
                SwipeableMenuItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    mailSN = mail.mailSN,
                    menuWidth = MailSwipeActionType.READ_AND_DELETE.width,
                    menuColor = CustomThemeAccessor.colors.surfaceVariant,
                    enabled = !isOpenSwipe,
                    autoClose = true,
                    onExpand = {},
                    onClick = remember(onItemClick, mail) {
                        {
                            // Reports only the mail serial number; the row content receives its
                            // own, separate click callbacks.
                            onItemClick(mail.mailSN)
                        }
                    },
                    onExtraOpen = onMailGroupSelect,
                    extraOpenContent = {
                        SenderActionButtonContent(
                            onClick = onMailGroupSelect
                        ).Content()
                    },
                    underMenuContent = {
                        SelectionToggleButtonContent(
                            item = mail,
                            onToggle = onMailSelectionChanged
                        ).Content()
                    },
                    content = {
                        SenderMailListItemContent(
                            isEditMode = isSelectable,
                            isHighlighted = isMailSelected,
                            item = mail,
                            showBundleCount = showSwipeMenu,
                            showUnread = showAvatar,
                            showStatus = showAttachment,
                            isClickDisabled = isImportant,
                            onItemClick = onMailRowAction,
                            onSelect = onMailItemSelect,
                            onMailSelected = onMailSelectionChange,
                            mailListItem = item,
                            onAttachmentClick = onAttachmentFileClick
                        ).Content()
                    }
                )

                // The check uses the full mail count, not the three shown rows: with five mails,
                // rows 0 to 2 all get a divider; with two mails only row 0 does.
                if (index != mails.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        thickness = 1.dp,
                        color = MailTheme.colors.divider
                    )
                }
            }

            // Uses the item's total itemCount rather than mails.size; an itemCount of 4 shows the
            // view-more row, 3 or fewer shows a 5 dp spacer instead.
            if (item.itemCount > allowExpand) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = MailTheme.colors.divider
                )
                Row(
                    modifier = with(scope) {
                        Modifier
                            .padding(top = 11.dp, bottom = 16.dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .align(Alignment.Center)
                    }.clickable(
                        onClick = remember(onSenderTap, item) {
                            {
                                // Fires the same sender tap as the title, with the same
                                // email-for-empty-name fallback.
                                onSenderTap(
                                    item.sender.email,
                                    item.sender.name.ifEmpty { item.sender.email },
                                    item.unreadCount
                                )
                            }
                        }
                    ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.view_more),
                        style = MailTheme.typography.body3,
                        color = MailTheme.colors.textPrimary,
                    )
                    // The icon is fixed at 18 by 18 dp and tinted with the theme's primary icon
                    // color.
                    Image(
                        painter = painterResource(id = R.drawable.ic_view_more),
                        contentDescription = stringResource(id = R.string.view_more_icon_description),
                        modifier = Modifier.width(18.dp).height(18.dp),
                        colorFilter = ColorFilter.tint(color = MailTheme.colors.iconPrimary)
                    )
                }
            } else {
                // Keeps a small gap under the last mail when no view-more row is drawn.
                Spacer(modifier = Modifier.height(5.dp))
            }
            // A 10 dp divider closes every rendered sender group, whether or not the view-more row
            // appeared.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 10.dp,
                color = MailTheme.colors.divider
            )
        }
    }
}
