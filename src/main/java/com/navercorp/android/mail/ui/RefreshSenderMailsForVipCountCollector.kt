package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector

class RefreshSenderMailsForVipCountCollector(private val viewModel: MainViewModel) : FlowCollector<Int?> {

    private suspend fun updateCount(it: Int?) {
        // Writes the same folderTotalCount as the non-VIP collector; null becomes 0.
        viewModel.folderTotalCount.value = it ?: 0
    }

    override suspend fun emit(value: Int?) {
        updateCount(value)
    }
}
