/*
 * For the status at index, shows the status name with its localized label. Below that it shows the
 * first value that getTimeDeliveredString returns for a copy of item whose mailSendStatus is that
 * status, followed by a 10dp gap. The item is only copied, never changed. Index must lie within
 * statuses, since statuses[index] is read directly.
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
import mail.task.MailReceiptItem
import mail.task.ReceiptStatus

class TimeDeliveredItemRenderer(
    private val statuses: List<ReceiptStatus>,
    private val item: MailReceiptItem,
) {

    @Composable
    fun renderTimeDeliveredItem(scope: LazyItemScope, index: Int) {
        val status = statuses[index]
        Text(
            text = "${status.name}(${stringResource(status.stringRes)})"
        )
        Text(
            text = getTimeDeliveredString(
                item.copy(
                    mailSendStatus = status,
                )
            ).first
        )
        Spacer(Modifier.height(10.dp))
    }
}
