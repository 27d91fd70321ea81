package com.navercorp.android.mail.ui

import androidx.paging.PagingData
import mail.task.MailListItem
import kotlinx.coroutines.flow.FlowCollector

class UpdateConversationListPagingCollector(private val viewModel: MainViewModel) : FlowCollector<PagingData<MailListItem>> {

    private suspend fun updatePagingData(it: PagingData<MailListItem>) {
        // Raises the same moreMailListUpdateDone flag as the VIP collector, but fills moreMailList
        // instead of mailListState.
        viewModel.moreMailListUpdateDone.value = true
        viewModel.moreMailList.value = it
    }

    override suspend fun emit(value: PagingData<MailListItem>) {
        updatePagingData(value)
    }
}
