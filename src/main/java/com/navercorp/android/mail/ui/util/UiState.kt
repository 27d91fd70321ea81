/*
 * Models screen state as loading, empty, success with data, or error with data and a message.
 */
package com.navercorp.android.mail.ui.util

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Error<T>(val data: T, val errorMessage: String) : UiState<T>()
    object Empty : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
}
