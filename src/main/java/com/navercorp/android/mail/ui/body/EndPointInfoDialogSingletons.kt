/*
 * Supplies a preview composable that draws the dialog's content on the theme background. It uses
 * the sender from the shared fake mail body state.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.domain.MailBodyPreviewData
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import mail.task.MailContact
import mail.task.MailSource

object EndPointInfoDialogSingletons {
    // Preview of the dialog content built from the fake body state's contact
    val lambda1: @Composable () -> Unit = {
        val previewData = MailBodyPreviewData.fakeBodyUiState.senderInfo
        Box(
            modifier = Modifier.background(CustomThemeAccessor.colors.background)
        ) {
            // The fake sender's name, email and image URL are copied into a MailContact with an
            // unknown source. canSendMail is true, so the preview covers the case where sending
            // mail is allowed.
            DialogContent(
                profileTask = MailContact(
                    name = previewData.name,
                    email = previewData.email,
                    source = MailSource.Unknown,
                    profileImageUrl = previewData.profileImageUrl
                ),
                canSendMail = true
            )
        }
    }
}
