/*
 * Builds the lazy list of recent contacts: a header row followed by one row per contact. A single
 * RecentHistoryItem holds the contacts, the mode and the callbacks shared by every row. Each row's
 * select and remove lambdas go through it, so a click is logged before the outer callback runs.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.container.noRippleClickable
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.data.model.RecentContact
import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode

/**
 * The recent recipients shown while the sender input mode is a history mode: a head line
 * (close_more) that hands on to [onRecipientsAction], then one row a recent address
 * (RecentHistoryItem): a pick goes to [onRecipientSelected] with [historyVisibilityMode], then to
 * [onRecipientsClear]; the row's end mark goes to [onRecipientRemoved] with the row's index.
 */
@Composable
fun recipientList(
    modifier: Modifier,
    recipients: List<RecentContact>,
    historyVisibilityMode: ComposeDisplayMode,
    onRecipientsAction: () -> Unit,
    onRecipientSelected: (String, String, Long, ComposeDisplayMode) -> Unit,
    onRecipientRemoved: (Int) -> Unit,
    onRecipientsClear: () -> Unit,
) {
    // Recreated on each recomposition; one instance serves all rows, since rows differ only by
    // index.
    val historyItem = RecentHistoryItem(recipients, historyVisibilityMode, onRecipientSelected, onRecipientsClear, onRecipientRemoved)
    LazyColumn(modifier = modifier) {
        item {
            Text(
                text = stringResource(R.string.close_more),
                style = CustomThemeAccessor.typography.sub6,
                color = CustomThemeAccessor.colors.textSecondary,
                modifier = Modifier.fillMaxWidth().noRippleClickable { onRecipientsAction() }.padding(horizontal = 20.dp, vertical = 8.dp),
            )
        }
        // recipients.size sets the row count, so an empty list shows only the header.
        items(recipients.size) { index -> with(historyItem) { drawItem(index) } }
    }
}

/**
 * drawItem is an extension on LazyItemScope, which is why the list calls it through
 * with(historyItem).
 */
private class RecentHistoryItem(
    private val recentContacts: List<RecentContact>,
    private val senderInputMode: ComposeDisplayMode,
    private val onRecentSelect: (String, String, Long, ComposeDisplayMode) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val onRecentRemove: (Int) -> Unit
) {

    /**
     * 최근 이력 항목 그리기
     */
    @Composable
    fun LazyItemScope.drawItem(index: Int) {
        // The index comes from items(recipients.size), so it stays in range only while this holds
        // the same list.
        val recentItem = recentContacts[index]
        // accountId is always 0L here, so onRecentSelect receives 0 for every contact.
        recentContactItem(
            name = recentItem.name,
            email = recentItem.email,
            accountId = 0L,
            onSelect = recentOnClickAction(),
            onRemove = recentOnRemoveAction(index)
        )
    }

    /**
     * Runs in order: log, forward the pick with the mode fixed at construction, then dismiss.
     */
    private fun selectRecent(name: String, email: String, accountId: Long) {
        ClickLogger.logSenderModeSelected(senderInputMode)
        onRecentSelect(name, email, accountId, senderInputMode)
        onDismissRequest()
    }

    /**
     * Passes the row index, not the contact, to onRecentRemove after logging.
     */
    private fun removeRecent(index: Int) {
        ClickLogger.logSenderModeChanged(senderInputMode)
        onRecentRemove(index)
    }

    private fun recentOnClickAction(): (String, String, Long) -> Unit = { name, email, accountId ->
        selectRecent(name, email, accountId)
    }

    private fun recentOnRemoveAction(index: Int): () -> Unit = {
        removeRecent(index)
    }
}
