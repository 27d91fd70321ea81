package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector

class UpdateConversationListTotalCountCollector(private val viewModel: MainViewModel) : FlowCollector<Int?> {

    private suspend fun updateCount(it: Int?) {
        // Null becomes 0, so the conversation total is always overwritten.
        viewModel.conversationTotalCount.value = it ?: 0
    }

    override suspend fun emit(value: Int?) {
        updateCount(value)
    }
}
