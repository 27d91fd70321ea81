package com.navercorp.android.mail.ui

import androidx.paging.PagingData
import mail.task.MailListItem
import kotlinx.coroutines.flow.FlowCollector

class RefreshSenderMailsForVipPagingCollector(private val viewModel: MainViewModel) : FlowCollector<PagingData<MailListItem>> {

    private suspend fun updatePagingData(it: PagingData<MailListItem>) {
        // The done flag is raised before mailListState is replaced; the second paging collector
        // uses the opposite order.
        viewModel.moreMailListUpdateDone.value = true
        viewModel.mailListState.value = it
    }

    override suspend fun emit(value: PagingData<MailListItem>) {
        updatePagingData(value)
    }
}
