/*
 * Flow collector that asks the view model for the body HTML each time a Unit is emitted.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector<T>(
    private val viewModel: WriteViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.requestBodyHtml()
    }
}
