package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.navercorp.android.mail.data.model.RecentContact
import com.navercorp.android.mail.ui.write.viewmodel.ComposeDisplayMode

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
        // index must be within recentContacts, or this throws IndexOutOfBoundsException.
        val recentItem = recentContacts[index]
        recentContactItem(
            name = recentItem.name,
            email = recentItem.email,
            accountId = 0L,
            onSelect = recentOnClickAction(),
            onRemove = recentOnRemoveAction(index)
        )
    }

    /**
     * Logs first, forwards the selection, and dismisses only after onRecentSelect returns.
     */
    private fun selectRecent(name: String, email: String, accountId: Long) {
        ClickLogger.logSenderModeSelected(senderInputMode)
        onRecentSelect(name, email, accountId, senderInputMode)
        onDismissRequest()
    }

    private fun removeRecent(index: Int) {
        ClickLogger.logSenderModeChanged(senderInputMode)
        onRecentRemove(index)
    }

    private fun recentOnClickAction(): (String, String, Long) -> Unit = { name, email, accountId ->
        selectRecent(name, email, accountId)
    }

    /**
     * The index is captured when the row is drawn, not when clicked.
     */
    private fun recentOnRemoveAction(index: Int): () -> Unit = {
        removeRecent(index)
    }
}
