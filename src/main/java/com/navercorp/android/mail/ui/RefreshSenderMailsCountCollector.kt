package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector

class RefreshSenderMailsCountCollector(private val viewModel: MainViewModel) : FlowCollector<Int?> {

    private suspend fun updateCount(it: Int?) {
        // Null is written as 0, replacing any earlier total.
        viewModel.folderTotalCount.value = it ?: 0
    }

    override suspend fun emit(value: Int?) {
        updateCount(value)
    }
}
