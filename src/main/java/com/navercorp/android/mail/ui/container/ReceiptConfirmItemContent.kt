/*
 * Renders one receiver row of a receipt list and shows a dialog when a receiver is picked.
 * renderItem takes the receiver at the given index and passes it to showReceiverListItem along
 * with the item's send status. Picking a receiver stores it in selectedReceipt, sets dialogVisible
 * to true and sends a tracking key through the navigator, writing state that the caller owns.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import app.nds.MailKeys
import mail.task.MailReceiptInfo
import mail.task.MailReceiptItem
import mail.task.ReceiptInfoList

class ReceiptConfirmItemContent(
    private val item: MailReceiptItem,
    private val receiptList: ReceiptInfoList,
    private val dialogVisible: MutableState<Boolean>,
    private val navigator: MainNavigator,
    private val selectedReceipt: MutableState<MailReceiptInfo?>
) {
    private fun onReceiptSelected(
        navigator: MainNavigator,
        selectedReceipt: MutableState<MailReceiptInfo?>,
        dialogVisible: MutableState<Boolean>,
        receiver: MailReceiptInfo
    ) {
        selectedReceipt.value = receiver
        dialogVisible.value = true
        navigator.trackCancel(MailKeys.SettingKey.ViewSetting.ViewCancelSetting)
    }

    @Composable
    fun renderItem(
        scope: LazyItemScope,
        index: Int
    ) {
        val mailSendStatus = item.mailSendStatus
        // A null receiverMoreInfos becomes an empty list, so any index then fails; index must be
        // below the list size, for example 0 to 2 for three receivers.
        val receiver = receiptList.receiverMoreInfos.orEmpty()[index]
        showReceiverListItem(
            mailSendStatus = mailSendStatus,
            receiver = receiver,
            onReceiptSelected = remember(dialogVisible) {
                { selected: MailReceiptInfo ->
                    onReceiptSelected(navigator, selectedReceipt, dialogVisible, selected)
                }
            }
        )
    }
}
