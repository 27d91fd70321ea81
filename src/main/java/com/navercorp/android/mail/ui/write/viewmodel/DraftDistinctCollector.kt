/*
 * Passes an autocomplete request on only after 300 ms with no newer request, and only if it
 * differs from the last one passed on.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

class DraftDistinctCollector(private val viewModel: WriteViewModel) {
    @OptIn(kotlinx.coroutines.FlowPreview::class)
    suspend fun collect() {
        viewModel.autoCompleteRequest
            .debounce(300)
            .distinctUntilChanged()
            .collect(DraftStateCollector(viewModel))
    }
}
