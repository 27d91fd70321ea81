package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector

class UpdateConversationListUnReadCountCollector(private val viewModel: MainViewModel) :
    FlowCollector<Int?> {

    private suspend fun updateCount(it: Int?) {
        // Null becomes 0, so the conversation unread count is always overwritten.
        viewModel.conversationUnreadCount.value = it ?: 0
    }

    override suspend fun emit(value: Int?) {
        updateCount(value)
    }
}
