/*
 * A closed set of screen states, so a when over MailUiState can be exhaustive without an else
 * branch.
 */
package com.navercorp.android.mail.data.model

import app.error2.MailResponse

sealed interface MailUiState {
    object Initial : MailUiState

    object Loading : MailUiState

    object Empty : MailUiState

    object Success : MailUiState

    /**
     * This is a plain class, not a data class, so two instances holding the same response are not
     * equal.
     */
    class ResponseState(
        val response: MailResponse? = null,
    ) : MailUiState

    object Failure : MailUiState

    object Refreshing : MailUiState

    object Cancelled : MailUiState

    object Idle : MailUiState

    object Deleted : MailUiState
}
