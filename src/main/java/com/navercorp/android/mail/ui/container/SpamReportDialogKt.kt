/*
 * Shows a bottom-sheet confirmation for reporting selected mails as spam, plus a preview that
 * renders shared dialog content in the app theme at each supplied font size. SpamReportDialog
 * looks up the sender of a lone selected mail asynchronously and fills BottomMenuDialog with a
 * title and message. On the dialog's result it calls onReportSpam only when confirmed, and then
 * passes the result to onClickDialog in both cases.
 */
package com.navercorp.android.mail.ui.container

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.ui.common.BottomMenuDialog
import com.navercorp.android.mail.ui.common.PreviewLightDark2
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.MailTheme

@PreviewLightDark2
@Composable
fun PreviewSpamReportDialog(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    NMailTheme(
        fontSize = fontSize,
    ) {
        SpamReportDialogSingletons.spamReportDialogContent()
    }
}

@Composable
fun SpamReportDialog(
    selectItem: List<MailID>,
    onClickDialog: (confirmed: Boolean) -> Unit,
    onDismissRequest: () -> Unit,
    getSenderAddress: suspend (id: Int) -> String?,
    onReportSpam: (List<MailID>) -> Unit,
    sheetState: SheetState? = rememberModalBottomSheetState(),
) {
    val context = LocalContext.current
    // A single mail's sender is read off the main thread and named once it is known.
    val senderAddress by produceState<String?>(null, selectItem) {
        // produceState restarts whenever selectItem changes. With zero or several mails
        // singleOrNull gives null, so no lookup runs. A null result from getSenderAddress also
        // leaves the value null.
        value = selectItem.singleOrNull()?.let { getSenderAddress(it.mailSN) }
    }
    BottomMenuDialog(
        title = stringResource(R.string.spam_report_title),
        // A single mail names its sender, several mails show their count
        moreContent = if (selectItem.size == 1) {
            // Until the lookup finishes senderAddress is null, so the message first shows an empty
            // address and recomposes once the address arrives.
            context.getString(R.string.spam_report_single_message, senderAddress.orEmpty())
        } else {
            // An empty selection also lands here and shows a count of 0.
            context.getString(R.string.spam_report_multiple_message, selectItem.size)
        },
        okTitle = R.string.spam_report_confirm,
        onDismissRequest = onDismissRequest,
    ) { result ->
        fun onReportSpamClick(confirmed: Boolean) {
            if (confirmed) {
                onReportSpam(selectItem)
            }
            // This runs after any report for both outcomes, so a declined dialog reaches only
            // onClickDialog with false.
            onClickDialog(confirmed)
        }

        onReportSpamClick(result)
    }
}
