/*
 * Waits until checkAttachmentSizeState stays quiet for 500 ms, then passes its latest value to a
 * StateCollector.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import kotlinx.coroutines.flow.debounce

class DraftDebounceCollector(private val viewModel: WriteViewModel) {
    suspend fun collect() {
        viewModel.checkAttachmentSizeState
            .debounce(500)
            .collect(StateCollector<Unit>(viewModel))
    }
}
