/*
 * Models a lookup that yields either data or nothing. Empty instances are compared by identity.
 */
package com.navercorp.liveops.core.model

sealed class DataResult<T> {
    data class Success<T>(val data: T) : DataResult<T>()
    class Empty<T>() : DataResult<T>()
}
