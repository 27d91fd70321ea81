/*
 * Collects flow values and passes each one to the callback as an Int.
 */
package com.navercorp.android.mail.ui.preprocessing

import kotlinx.coroutines.flow.FlowCollector

internal class IntFlowCollector<T>(private val onValue: (Int) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a Number throws ClassCastException; a fraction is truncated, so 2.9
        // becomes 2.
        emitInt((value as Number).toInt())
    }

    suspend fun emitInt(value: Int) {
        onValue(value)
    }
}
