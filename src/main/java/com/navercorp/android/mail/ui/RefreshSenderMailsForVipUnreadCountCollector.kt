package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector

class RefreshSenderMailsForVipUnreadCountCollector(private val viewModel: MainViewModel) : FlowCollector<Int?> {

    private suspend fun updateCount(it: Int?) {
        // Shares folderUnreadCount with the non-VIP collector; null becomes 0.
        viewModel.folderUnreadCount.value = it ?: 0
    }

    override suspend fun emit(value: Int?) {
        updateCount(value)
    }
}
