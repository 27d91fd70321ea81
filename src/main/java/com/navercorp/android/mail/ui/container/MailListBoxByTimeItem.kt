/*
 * Renders one row of a paged mail list as a swipeable item, using the first mail of the bundle at
 * the given index as the row's representative. Swipe actions call back with a MailID built from
 * that mail, and each action also sets a saveable flag that disables swiping. A coroutine launched
 * on the supplied scope later resets that flag through a setter lambda. The constructor holds
 * configuration and callbacks, and invoke is called once per index inside a lazy list, emitting
 * the item followed by a divider.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailListItem
import mail.task.MailRequestStatus

/**
 * Most flag parameters and the swipe, attachment and action callbacks pass unchanged to
 * MailListItemContent, while isGrouped, threadList, isLoadingState and the request status decide
 * selection marking and whether swiping is enabled.
 */
class MailListBoxByTimeItem(
    private val items: LazyPagingItems<MailListItem>,
    private val isGrouped: Boolean,
    private val threadList: List<MailID>,
    private val onThreadListChanged: (Int, List<MailID>) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val onThreadListChangedWithFlag: (List<MailID>, Boolean) -> Unit,
    private val selectedMailSN: Int?,
    private val onItemSelected: (Int) -> Unit,
    private val isLoadingState: State<Boolean>,
    private val ignoredIndex: Int,
    private val isSelectedFlag: Boolean,
    private val isReadFlag: Boolean,
    private val isFlagA: Boolean,
    private val isFlagB: Boolean,
    private val isFlagC: Boolean,
    private val isFlagD: Boolean,
    private val isFlagE: Boolean,
    private val onSwipeLeft: (MailItemForListTask) -> Unit,
    private val onSwipeRight: (MailItemForListTask?) -> Unit,
    private val onAttachmentSelected: (Int, AttachedFileModel) -> Unit,
    private val onMailAction: (List<MailID>, Boolean, String?) -> Unit,
    private val showDescription: Boolean = true,
    private val showAttachments: Boolean = true,
) {
    /**
     * Returns early and emits nothing, not even the divider, when the item can't be read or the
     * bundle holds no mails.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Any exception from the paged lookup is printed and treated like a missing item, so the
        // row is skipped.
        val mailBundleItem: MailListItem? = try {
            items[index]
        }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (mailBundleItem == null) {
            return
        }

        if (mailBundleItem.mailItems.isEmpty()) {
            return
        }

        // The bundle's first mail drives everything below: its serial number, folder, thread data
        // and request status feed selection, the callbacks and the swipe state.
        val targetItem = mailBundleItem.mailItems[0]
        // In folder 1 the first recipient is shown instead of the bundle's contact
        val displayUser = if (targetItem.folderSN == 1) {
            targetItem.to.firstOrNull() ?: MailContact()
        } else {
            mailBundleItem.sender
        }

        var isMailSelectedByTime = false
        if (isGrouped) {
            // Marked only when grouping is on and threadList already holds a MailID with the same
            // mailSN; folder and thread are not compared.
            isMailSelectedByTime = isGrouped && threadList.any {
                it.mailSN == targetItem.mailSN
            }
        }

        val mailSN = targetItem.mailSN
        val requestStatus = targetItem.requestStatus
        // True for every status except None, so a mail with any request status both disables
        // swiping and is passed on to the content.
        val isRequestStatusCompleted = requestStatus != MailRequestStatus.None

        // rememberSaveable keeps the flag across recreation, so a row stays locked after a swipe
        // action until the reset callback sets it again.
        var isMailDeleted by rememberSaveable { mutableStateOf(false) }

        // Rebuilt when targetItem, the callback or the scope changes; reports a one-element list
        // with the mail's serial, folder, thread id and bundle counts, then sets the flag before
        // launching the reset, so the row can't be swiped again in between.
        val onThreadDeleted: () -> Unit = remember(targetItem, onThreadListChanged, coroutineScope) {
            {
                onThreadListChanged(
                    targetItem.folderSN,
                    mutableListOf(
                        MailID(
                            mailSN = targetItem.mailSN,
                            folderSN = targetItem.folderSN,
                            threadId = targetItem.threadID,
                            threadMailCount = targetItem.bundleCount,
                            threadUnreadCount = targetItem.bundleUnreadCount
                        )
                    )
                )
                isMailDeleted = true

                // The setter lambda handed to the reset, together with the two handlers, is the
                // only way this row's flag changes.
                coroutineScope.launch {
                    resetDeleteFlagAfterDelay(
                        isMailDeleted = {
                            isMailDeleted = it
                        }
                    )
                }
            }
        }

        // Sends the same MailID as the delete handler plus the chosen read state, and reuses
        // isMailDeleted, so a read toggle also locks swiping until resetReadFlagAfterDelay writes
        // through its setter.
        val onThreadMarkAsRead: (Boolean) -> Unit = remember(targetItem, onThreadListChangedWithFlag, coroutineScope) {
            { isMarkAsRead: Boolean ->
                onThreadListChangedWithFlag(
                    mutableListOf(
                        MailID(
                            mailSN = targetItem.mailSN,
                            folderSN = targetItem.folderSN,
                            threadId = targetItem.threadID,
                            threadMailCount = targetItem.bundleCount,
                            threadUnreadCount = targetItem.bundleUnreadCount
                        )
                    ),
                    isMarkAsRead
                )
                isMailDeleted = true

                coroutineScope.launch {
                    resetReadFlagAfterDelay(
                        isMailRead = {
                            isMailDeleted = it
                        }
                    )
                }
            }
        }

        // Swiping is blocked while grouped, after a swipe action, while loading or during a pending request
        val shouldShowContent = isGrouped || isMailDeleted || isLoadingState.value || isRequestStatusCompleted
        val isMailSelected = selectedMailSN == mailSN && targetItem.requestStatus == MailRequestStatus.None
        // Fixed to READ_AND_DELETE here, so the menu width is always 140.dp.
        val mailSwipeActionType = MailSwipeActionType.READ_AND_DELETE

        // onExtraOpen and the delete button share onThreadDeleted, so both report the same MailID,
        // while the read toggle lives in underMenuContent.
        SwipeableMenuItem(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            mailSN = targetItem.mailSN,
            menuWidth = mailSwipeActionType.width,
            menuColor = CustomThemeAccessor.colors.surfaceVariant,
            enabled = !shouldShowContent,
            autoClose = true,
            onExpand = {},
            onClick = remember(onItemSelected, targetItem) {
                {
                    // Selection reports only the serial number of the bundle's first mail, not its
                    // folder or thread.
                    onItemSelected(targetItem.mailSN)
                }
            },
            onExtraOpen = onThreadDeleted,
            extraOpenContent = {
                DeleteActionContent(onDelete = onThreadDeleted)
            },
            underMenuContent = {
                ReadToggleContent(item = targetItem, onToggle = onThreadMarkAsRead)
            },
            content = {
                MailListItemContent(
                    isGrouped,
                    isMailSelectedByTime,
                    ignoredIndex,
                    isSelectedFlag,
                    isReadFlag,
                    targetItem,
                    displayUser,
                    isFlagA,
                    isFlagB,
                    isFlagC,
                    isFlagD,
                    isFlagE,
                    onSwipeLeft,
                    isRequestStatusCompleted,
                    onSwipeRight,
                    onAttachmentSelected,
                    onMailAction,
                    showDescription = showDescription,
                    showAttachments = showAttachments,
                )
            }
        )
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = CustomThemeAccessor.colors.outline
        )
    }
}
