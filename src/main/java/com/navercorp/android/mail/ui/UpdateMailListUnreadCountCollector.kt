package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector

class UpdateMailListUnreadCountCollector(private val viewModel: MainViewModel) : FlowCollector<Int?> {

    private suspend fun updateCount(it: Int?) {
        // Null is skipped, keeping the last unread count instead of resetting it.
        it?.let {
            viewModel.folderUnreadCount.value = it
        }
    }

    override suspend fun emit(value: Int?) {
        updateCount(value)
    }
}
