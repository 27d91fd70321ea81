package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import com.navercorp.android.mail.data.model.SenderData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mail.task.MailListItem

/**
 * Wraps upstream so each page of senders becomes a MailListItem page grouped by sender, read only
 * when collect is called.
 */
class SenderPagingMapFlow(
    private val upstream: Flow<PagingData<SenderData>>,
    private val mailListUseCase: MailListUseCase,
    private val label: Int
) : Flow<PagingData<MailListItem>> {

    override suspend fun collect(
        collector: FlowCollector<PagingData<MailListItem>>
    ) {
        upstream.collect(SenderPagingMapCollector<PagingData<SenderData>>(collector, mailListUseCase, label))
    }
}
