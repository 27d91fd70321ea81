/*
 * Shows one chip per mail contact in a flow row and, only while the search text field is focused,
 * a padded box with extra content after the chips. invoke hands straight to FlowRowContent.
 * Clicking a chip passes that chip's contact to the onClick given to the constructor.
 */
package com.navercorp.android.mail.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.write.Chip
import mail.task.MailContact
import mail.task.ResultCode
import org.apache.commons.text.StringEscapeUtils

internal class ChipRowLambda(
    private val mailContacts: List<MailContact>,
    private val onClick: (MailContact) -> Unit,
    private val focusState: TextFieldFocusState,
    private val content: @Composable () -> Unit,
) {

    @Composable
    fun invoke(flowRowScope: FlowRowScope) {
        FlowRowContent(flowRowScope)
    }

    private fun applyAction(
        onClick: (MailContact) -> Unit,
        mailContact: MailContact
    ) {
        onClick(mailContact)
    }

    @Composable
    fun FlowRowContent(flowRowScope: FlowRowScope) {
        mailContacts.forEach { mailContact ->
            val text: String = StringEscapeUtils.unescapeHtml4(
                mailContact.name
                    .ifEmpty { mailContact.email }
            )
            // A contact that was never checked (null checkResult) is shown as INVALID_FORMAT.
            val resultCode = mailContact.checkResult ?: ResultCode.INVALID_FORMAT
            Chip(
                text = text,
                resultCode = resultCode,
                onClick = { applyAction(onClick, mailContact) },
            )
        }
        // The trailing box is 100dp wide or more so the content after the chips has room even when
        // empty.
        if (focusState == TextFieldFocusState.Focused) Box(
            modifier = Modifier
                .padding(
                    start = 3.dp,
                    top = 4.5.dp,
                    end = 3.dp,
                    bottom = 0.dp
                )
                .widthIn(min = 100.dp),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
