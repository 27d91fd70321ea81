package com.navercorp.android.mail.ui

import kotlinx.coroutines.flow.FlowCollector
import mail.task.ReceiptMailTask

class UpdateDetailReceiptMailCollector(private val viewModel: MainViewModel) : FlowCollector<ReceiptMailTask?> {

    private suspend fun updateDetailReceipt(it: ReceiptMailTask?) {
        viewModel.detailReceiptMailTask.value = it
    }

    override suspend fun emit(value: ReceiptMailTask?) {
        updateDetailReceipt(value)
    }
}
