/*
 * Collects flow values, converting each to an Int before handing it to the callback.
 */
package com.navercorp.android.mail.ui.preprocessing

import kotlinx.coroutines.flow.FlowCollector

internal class IntStateCollector<T>(private val onValue: (Int) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast fails for any value that is not a Number; toInt drops the fraction, so 7.8
        // gives 7.
        emitInt((value as Number).toInt())
    }

    suspend fun emitInt(value: Int) {
        onValue(value)
    }
}
