package com.navercorp.android.mail.ui

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import mail.task.ReceiptMailTask

class UpdateMailListPagingCollector(private val viewModel: MainViewModel) : FlowCollector<PagingData<ReceiptMailTask>> {

    private suspend fun updatePagingData(it: PagingData<ReceiptMailTask>) {
        // Raw receipt tasks go to mailListPagingRaw, and no done flag is set here.
        viewModel.mailListPagingRaw.value = it
    }

    override suspend fun emit(value: PagingData<ReceiptMailTask>) {
        updatePagingData(value)
    }
}
