/*
 * Adapts a flow of stored mail row lists into a flow of list item lists. Each time this flow is
 * collected, it collects the upstream once and maps every emitted list through a
 * WidgetMailListMapCollector with the given folder type and use case.
 */
package com.navercorp.android.mail.domain

import com.navercorp.android.mail.data.model.MailListData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mail.task.MailListItem

class WidgetMailListFlow(
    private val upstream: Flow<List<MailListData>>,
    private val folderType: Int,
    private val useCase: MailListUseCase,
) : Flow<List<MailListItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<MailListItem>>,
    ) {
        upstream.collect(
            collector = WidgetMailListMapCollector(
                upstream = collector,
                folderType = folderType,
                useCase = useCase,
            )
        )
    }
}
