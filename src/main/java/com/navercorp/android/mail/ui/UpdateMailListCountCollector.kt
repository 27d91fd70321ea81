package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector

class UpdateMailListCountCollector(private val viewModel: MainViewModel) : FlowCollector<Int?> {

    private suspend fun updateCount(it: Int?) {
        // Unlike the refresh collectors, null leaves the previous total untouched.
        it?.let {
            viewModel.folderTotalCount.value = it
        }
    }

    override suspend fun emit(value: Int?) {
        updateCount(value)
    }
}
