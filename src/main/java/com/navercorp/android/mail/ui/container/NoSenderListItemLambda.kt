/*
 * Renders MailListItemNoSender with a hard-coded mail item that is both selected and checkable, so
 * the row can be drawn without loaded data.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.mail.model.MailCategory
import com.navercorp.android.mail.ui.common.UIText
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailRequestStatus
import mail.task.MailItemType

internal object NoSenderListItemLambda {
    @Composable
    fun Content() {
        // The sender is a MailContact built with no arguments. A bundleCount of zero, together
        // with spam type, attachments and description all switched on, puts each optional part of
        // the row on screen at once.
        MailListItemNoSender(
            modifier = Modifier,
            isSelected = true,
            isCheckEnabled = true,
            itemTask = MailItemForListTask(
                mailSN = 1,
                threadID = "<LocalThreadID.1>",
                sender = MailContact(),
                to = emptyList(),
                cc = emptyList(),
                title = UIText.UITextString("주문하신 상품이 정상 결제되었습니다. 체크부탁드립니다"),
                description = "주문하신 상품이 정상 결제되었습니다.주문하신 상품이 정상 결제되었습니다.",
                time = 1689574045,
                folderSN = 399,
                folderName = "받은메일함",
                mailType = MailItemType.Reply,
                spamType = MailCategory.USER_DEFINE,
                status = 0L,
                requestStatus = MailRequestStatus.None,
                isReadInitValue = false,
            ),
            bundleCount = 0,
            showSpamType = true,
            showAttachments = true,
            showDescription = true,
            onLongClick = {},
            onFileClick = {},
        )
    }
}
