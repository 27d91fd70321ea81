/*
 * Passes the data of SaveSuccess and SaveFailed alike to the action, and skips Empty.
 */
@file:JvmName("DataSaveResultKt")

package com.navercorp.liveops.core.model

fun <T> DataSaveResult<T>.runIfNotEmpty(action: (data: T) -> Unit) {
    if(this is DataSaveResult.SaveSuccess) action.invoke(data)
    else if(this is DataSaveResult.SaveFailed) action.invoke(data)
}
