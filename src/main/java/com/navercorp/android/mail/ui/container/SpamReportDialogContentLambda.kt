/*
 * Renders the spam report dialog with two fixed mail IDs, callbacks that do nothing and a sheet
 * state that starts fully expanded.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.common.rememberSheetState

internal object SpamReportDialogContentLambda {
    @Composable
    fun Content() {
        // Two entries, with serial numbers 1 and 2, give the dialog a selection of more than one
        // mail.
        val mailIds = listOf(
            MailID(mailSN = 1),
            MailID(mailSN = 2),
        )

        // skipPartiallyExpanded combined with an Expanded initial value makes the sheet open at
        // full height with no half-open stop.
        SpamReportDialog(
            selectItem = mailIds,
            onClickDialog = { /* nothing */ },
            onDismissRequest = { /* nothing */ },
            getSenderAddress = { "" },
            onReportSpam = { /* nothing */ },
            sheetState = rememberSheetState(
                skipPartiallyExpanded = true,
                initialValue = SheetValue.Expanded,
            ),
        )
    }
}
