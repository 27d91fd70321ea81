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
        // Renders a fixed sample item in selection mode that is already selected. Every field is a
        // literal, so each composition shows the same output. The sender is an empty MailContact
        // and there are no cc entries.
        mailListItemNoSender(
            modifier = Modifier,
            selection = true,
            selected = true,
            mail = MailItemForListTask(
                id = 1,
                threadId = "<LocalThreadID.1>",
                from = MailContact(),
                cc = emptyList(),
                subject = UIText.UITextString("주문하신 상품이 정상 결제되었습니다. 체크부탁드립니다"),
                preview = "주문하신 상품이 정상 결제되었습니다.주문하신 상품이 정상 결제되었습니다.",
                lastModifiedTime = 1689574045,
                isEditMode = false,
                isRead = false,
                attachedFileCount = 0,
                mailboxName = "받은메일함",
                unreadCount = 399,
                fromMeCount = 0,
                type = MailItemType.Reply,
                category = MailCategory.USER_DEFINE,
                lastSendingTime = 0,
                status = MailRequestStatus.None,
                hasAppWidgetPinned = false,
            ),
            mailboxId = 1,
            showDetailFromButton = true,
            isCompact = false,
            isNormal = true,
            onLongClick = {}
        )
    }
}
