/*
 * Runs the action with the payload only for Success and does nothing for Empty.
 */
@file:JvmName("DataResultKt")

package com.navercorp.liveops.core.model

fun <T> DataResult<T>.ifSuccess(action: (data: T) -> Unit) {
    if (this is DataResult.Success) action.invoke(data)
}
