package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import com.navercorp.android.mail.data.model.MailListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mail.task.MailListItem

/**
 * Wraps upstream so each emitted PagingData becomes a MailListItem page; nothing is read until a
 * downstream collector calls collect.
 */
class PagingMapFlow(
    private val upstream: Flow<PagingData<MailListData>>,
    private val mailListUseCase: MailListUseCase,
    private val label: Int
) : Flow<PagingData<MailListItem>> {

    override suspend fun collect(
        collector: FlowCollector<PagingData<MailListItem>>
    ) {
        upstream.collect(PagingMapCollector<PagingData<MailListData>>(collector, mailListUseCase, label))
    }
}
