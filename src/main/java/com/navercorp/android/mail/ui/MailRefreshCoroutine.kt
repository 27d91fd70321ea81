/*
 * A suspendable callback that, when invoked, passes its stored thread id and then its folder
 * number to the view model's depth-2 setters.
 */
package com.navercorp.android.mail.ui

import kotlinx.coroutines.CoroutineScope

internal class MailRefreshCoroutine(
    private val viewModel: MainViewModel,
    private val threadId: String,
    private val folderSN: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setConversationThreadIdForDepth2(threadId)
        viewModel.setConversationThreadSNForDepth2(folderSN)
    }
}
