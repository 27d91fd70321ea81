/*
 * For the status at index, shows the status name with its localized label, then a delivery-time
 * line built from a copy of item, followed by a 10dp gap. Index must lie within statuses, since it
 * is read without a bounds check.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import mail.task.MailReceiptInfo
import mail.task.MailReceiptItem
import mail.task.ReceiptInfoList
import mail.task.ReceiptStatus

class TimeDeliveredSingleItemRenderer(
    private val statuses: List<ReceiptStatus>,
    private val info: MailReceiptInfo,
    private val item: MailReceiptItem,
) {

    @Composable
    fun renderTimeDeliveredSingleItem(scope: LazyItemScope, index: Int) {
        val status = statuses[index]
        Text(
            text = "${status.name}(${stringResource(status.stringRes)})"
        )
        // The copy replaces receivers with a one-entry list holding info set to this status, with
        // receiverCount 1 and readCount 0. It also sets mailSendStatus to the same status, so both
        // fields agree. Only the first value of the result is displayed.
        Text(
            text = getTimeDeliveredString(
                item.copy(
                    receivers = ReceiptInfoList(
                        listOf(
                            info.copy(
                                status = status
                            )
                        ), receiverCount = 1, readCount = 0
                    ),
                    mailSendStatus = status,
                )
            ).first
        )
        Spacer(Modifier.height(10.dp))
    }
}
