/*
 * Forwards each autocomplete value from the flow straight to requestAutoComplete, suspending the
 * flow until that call returns.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class DraftStateCollector(private val viewModel: WriteViewModel) :
    FlowCollector<WriteViewModel.AutoCompleteData> {
    override suspend fun emit(value: WriteViewModel.AutoCompleteData) {
        viewModel.requestAutoComplete(value)
    }
}
