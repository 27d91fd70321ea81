package com.navercorp.android.mail.ui

import androidx.paging.PagingData
import mail.task.MailListItem
import kotlinx.coroutines.flow.FlowCollector

class UpdateMailListSecondPagingCollector(private val viewModel: MainViewModel) : FlowCollector<PagingData<MailListItem>> {

    private suspend fun updatePagingData(it: PagingData<MailListItem>) {
        // mailListState is replaced before mailListStateUpdateDone is raised, so the flag follows
        // the new data.
        viewModel.mailListState.value = it
        viewModel.mailListStateUpdateDone.value = true
    }

    override suspend fun emit(value: PagingData<MailListItem>) {
        updatePagingData(value)
    }
}
