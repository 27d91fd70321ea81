package com.navercorp.android.mail.data.model

import app.error2.MailResponse

/**
 * The outcome of a mail action (move, delete, read status, spam block) as the list and search
 * screens show it. The repositories report their actions as ActionState2; [from] reads one as
 * this result.
 */
sealed class MailActionResult {
    object None : MailActionResult()

    object InProgress : MailActionResult()

    object Success : MailActionResult()

    data class MaxLimitParameterError(val limit: Int) : MailActionResult()

    object InvalidParameterError : MailActionResult()

    object NetworkError : MailActionResult()

    object NetworkDisconnected : MailActionResult()

    data class ApiResponseFailedError(val error: ApiError?) : MailActionResult()

    /**
     * The server's failure: [code] is the response's message (e.g. SPAM_ALLOW_BLOCK_COUNT_LIMIT),
     * [message] its result message.
     */
    data class ApiError(val code: String?, val message: String?) {
        constructor(response: MailResponse) : this(response.message, response.resultMessage)
    }

    companion object {
        /**
         * The repositories' states: IndexedState and DoneState end an action that succeeded,
         * CancelledState one that failed on I/O, ResponseState one the server (or the call)
         * refused; ProgressState and SendingState are still running.
         */
        fun from(state: ActionState2): MailActionResult = when (state) {
            is ActionState2.ReadyState -> None
            is ActionState2.IndexedState, is ActionState2.DoneState -> Success
            is ActionState2.ProgressState, is ActionState2.SendingState -> InProgress
            is ActionState2.CancelledState -> NetworkError
            is ActionState2.ResponseState -> ApiResponseFailedError(state.response?.let { ApiError(it) })
            else -> ApiResponseFailedError(null)
        }
    }
}
