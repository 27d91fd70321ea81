package com.navercorp.android.mail.ui.container

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nds.MailKeys
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.verticalScrollBar
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.util.UiState
import mail.task.MailReceiptInfo
import mail.task.ReceiptMailTask
import mail.task.ReceiptStatus

/**
 * The read-receipt detail of one sent mail: the mail's row (a tap opens the mail through
 * [mailListEvent] with its mailSN) and one row per receiver with its status. A recall, of the whole
 * mail from its row or from a receiver's row, asks first and then hands the task up through
 * [cancelSendingMail] with the receiver's index (-1 for the whole mail), the mail's status and the
 * receiver's status. [errorToastEvent] runs on each network state change, as in the receipt list.
 */
@Composable
fun MailListReceiptConfirmMore(
    networkState: UiState,
    showLoadAlarmDialog: Boolean,
    receiptMailTask: ReceiptMailTask?,
    errorToastEvent: () -> Unit,
    displayLoadAlarmDialog: (Boolean) -> Unit,
    modifier: Modifier,
    mailListEvent: (Int) -> Unit,
    displayToastMessage: (String) -> Unit,
    cancelSendingMail: (Int, ReceiptMailTask, ReceiptStatus, ReceiptStatus) -> Unit,
    onDismissRequest: () -> Unit,
) {
    val dialogVisible = remember { mutableStateOf(false) }
    val selectedReceipt = remember { mutableStateOf<MailReceiptInfo?>(null) }
    val navigator = remember { MainNavigator(MailKeys.ListKey.AllListGroup.TaskList) }
    val networkErrorMessage = stringResource(R.string.network_error)

    LaunchedEffect(networkState) {
        errorToastEvent()
    }
    BackHandler(onBack = onDismissRequest)

    Column(modifier = modifier.background(color = MailTheme.colors.background)) {
        GnbTypeDepth2NoCount(
            title = stringResource(R.string.receipt_confirm),
            onClickBack = onDismissRequest,
        )
        HorizontalDivider(color = MailTheme.colors.divider)
        val task = receiptMailTask ?: return@Column
        val receivers = task.receivers.receiverMoreInfos.orEmpty()
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier.fillMaxWidth().verticalScrollBar(listState, 20.dp),
            state = listState,
        ) {
            // The mail's row is a list item, as in the receipt list: its status line fills the
            // height it is given, which a Column would give as the whole screen.
            item {
                MailListItemForReceiptConfirm(
                    receiptMailTask = task,
                    onClick = { mailListEvent(it.mailSN) },
                    onCancelClick = {
                        selectedReceipt.value = null
                        dialogVisible.value = true
                    },
                )
                HorizontalDivider(color = MailTheme.colors.divider)
            }
            items(receivers.size) { index ->
                ReceiptConfirmItemContent(task, task.receivers, dialogVisible, navigator, selectedReceipt)
                    .renderItem(this, index)
            }
        }
    }

    val task = receiptMailTask
    if (dialogVisible.value && task != null) {
        val dialogTitle = when (task.mailSendStatus) {
            ReceiptStatus.ReservedSend -> stringResource(R.string.cancel_reserved_send_title)
            ReceiptStatus.WaitingSend -> stringResource(R.string.cancel_waiting_send_title)
            else -> stringResource(R.string.cancel_send_title)
        }
        BottomMenuDialog(
            title = dialogTitle,
            okTitle = R.string.confirm_cancel_send,
            onDismissRequest = {
                selectedReceipt.value = null
                dialogVisible.value = false
            },
            onChecked = { isConfirmed ->
                if (isConfirmed) {
                    if (networkState == UiState.DefaultState) {
                        displayToastMessage(networkErrorMessage)
                    } else {
                        val receiver = selectedReceipt.value
                        val position = task.receivers.receiverMoreInfos.orEmpty().indexOf(receiver)
                        cancelSendingMail(position, task, task.mailSendStatus, receiver?.status ?: task.mailSendStatus)
                    }
                }
                selectedReceipt.value = null
                dialogVisible.value = false
            },
        )
    }

    if (showLoadAlarmDialog) {
        BottomMenuDialog(
            title = stringResource(R.string.receipt_mail_load_alarm),
            onDismissRequest = { displayLoadAlarmDialog(false) },
            onChecked = { displayLoadAlarmDialog(false) },
        )
    }
}
