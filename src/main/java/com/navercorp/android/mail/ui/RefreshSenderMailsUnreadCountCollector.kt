package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector

class RefreshSenderMailsUnreadCountCollector(private val viewModel: MainViewModel) : FlowCollector<Int?> {

    private suspend fun updateCount(it: Int?) {
        // Null is written as 0, replacing any earlier unread count.
        viewModel.folderUnreadCount.value = it ?: 0
    }

    override suspend fun emit(value: Int?) {
        updateCount(value)
    }
}
