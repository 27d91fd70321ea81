package com.navercorp.android.mail.domain

import app.login.status.ReadMailBodyUiState
import com.navercorp.android.mail.ui.common.UIText
import mail.task.MailContact
import reader.script.ReaderPage

/**
 * Fixed sample mail read by the reading screen's previews: a body state with a sender and one
 * recipient, and the reader html built around a preview text.
 */
object MailBodyPreviewData {

    val fakeBodyUiState: ReadMailBodyUiState = ReadMailBodyUiState(
        mailSN = 1,
        folderSN = 0,
        title = UIText.UITextString("Sample mail"),
        senderInfo = MailContact(email = "sender@mail.example", name = "Sender"),
        sentTime = "2024.01.01 09:00",
        recipients = listOf(MailContact(email = "user1@mail.example", name = "User")),
        bodyContent = buildReaderHtml(bodyTextPreview = "Sample body", isQuote = false),
    )

    /**
     * The preview text as a reader page. A quoted body puts the text inside a blockquote, the way a
     * reply shows the original mail.
     */
    fun buildReaderHtml(bodyTextPreview: String, isQuote: Boolean): String {
        val text = android.text.TextUtils.htmlEncode(bodyTextPreview)
        val body = if (isQuote) "<blockquote>$text</blockquote>" else "<div>$text</div>"
        return ReaderPage.build(body, script = "")
    }
}
