/*
 * Renders one paged receipt-confirmation row in a lazy list and wires up its two callbacks.
 * Clicking a row passes the item to onSelect and then logs a view event on the navigator. The
 * cancel action sets the shared showDialog flag, stores the item in selectedTask and logs a cancel
 * event. Both MutableState objects belong to the caller, so whatever shows the dialog reads them
 * after the cancel path has written both.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.nds.MailKeys
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.MailReceiptItem

class TaskItemRenderer(
    private val items: LazyPagingItems<MailReceiptItem>,
    private val onSelect: (MailReceiptItem) -> Unit,
    private val showDialog: MutableState<Boolean>,
    private val navigator: MainNavigator,
    private val selectedTask: MutableState<MailReceiptItem?>,
) {

    @Composable
    fun renderTaskItem(scope: LazyItemScope, index: Int) {
        // Reading items[index] may throw. Any exception is printed and turned into null, so that
        // row renders nothing instead of crashing the list.
        val task = try {
            items[index]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        task?.apply {
            // Keying remember on onSelect keeps the same lambda across recompositions until
            // onSelect itself changes.
            val onTaskClick = remember(onSelect) {
                { selected: MailReceiptItem ->
                    openTaskDetail(onSelect, navigator, selected)
                }
            }

            val onDismiss = remember(showDialog) {
                { selected: MailReceiptItem ->
                    dismissAndSelectTask(navigator, showDialog, selectedTask, selected)
                }
            }

            MailListItemForReceiptConfirm(
                receiptMailTask = this@apply,
                onClick = onTaskClick,
                onCancelClick = onDismiss
            )
            // A full-width 1dp divider follows every rendered row, while a row whose item is null
            // gets neither the item nor the divider.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = CustomThemeAccessor.colors.divider
            )
        }
    }

    private fun openTaskDetail(
        onSelect: (MailReceiptItem) -> Unit,
        navigator: MainNavigator,
        task: MailReceiptItem,
    ) {
        onSelect(task)
        navigator.trackMail(MailKeys.SettingKey.ViewSetting.ViewCancelSetting)
    }

    private fun dismissAndSelectTask(
        navigator: MainNavigator,
        showDialog: MutableState<Boolean>,
        selectedTask: MutableState<MailReceiptItem?>,
        task: MailReceiptItem,
    ) {
        // The dialog flag and the chosen task are both set before the navigator logs the cancel.
        showDialog.value = true
        selectedTask.value = task
        navigator.trackCancel(MailKeys.SettingKey.ViewSetting.ViewCancelSetting)
    }
}
