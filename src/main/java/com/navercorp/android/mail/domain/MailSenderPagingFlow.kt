/*
 * Adapts a flow of paged stored mail rows into a flow of paged list items. Each time this flow is
 * collected, it collects the upstream once and sends every PagingData through a
 * MailSenderPagingMapCollector bound to the same use case and mailbox id.
 */
package com.navercorp.android.mail.domain

import androidx.paging.PagingData
import com.navercorp.android.mail.data.model.MailListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mail.task.MailListItem

class MailSenderPagingFlow(
    private val upstream: Flow<PagingData<MailListData>>,
    private val useCase: MailListUseCase,
    private val mailboxId: Int,
) : Flow<PagingData<MailListItem>> {
    override suspend fun collect(
        collector: FlowCollector<PagingData<MailListItem>>,
    ) {
        upstream.collect(
            collector = MailSenderPagingMapCollector(
                upstream = collector,
                useCase = useCase,
                mailboxId = mailboxId,
            )
        )
    }
}
