/*
 * Models a save outcome: success and failure both carry data, and Empty carries none.
 */
package com.navercorp.liveops.core.model

sealed class DataSaveResult<T> {
    data class SaveSuccess<T>(val data: T) : DataSaveResult<T>()
    data class SaveFailed<T>(val data: T): DataSaveResult<T>()
    class Empty<T>: DataSaveResult<T>()
}
