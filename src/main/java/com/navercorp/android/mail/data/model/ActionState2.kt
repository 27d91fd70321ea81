/*
 * Models the progress of a mail action as a closed hierarchy. Every state carries the
 * MailActionType it belongs to, and subclasses add that stage's payload: an index, server
 * response, message, count or progress. A `when` over ActionState2 can therefore be exhaustive.
 */
package com.navercorp.android.mail.data.model

import app.error2.MailResponse

sealed class ActionState2(val actionType: MailActionType) {
    /**
     * A singleton fixed to MailActionType.Ready, so it takes no arguments and can be compared by
     * identity.
     */
    object ReadyState : ActionState2(MailActionType.Ready)

    class IndexedState(
        actionType: MailActionType,
        val index: Int = -1,
        val offset: Int = 0
    ) : ActionState2(actionType)

    /**
     * When the caller omits them, response defaults to null and statusCode to -1.
     */
    class ResponseState(
        actionType: MailActionType,
        val response: MailResponse? = null,
        val statusCode: Int = -1
    ) : ActionState2(actionType)

    class MessageState(
        actionType: MailActionType,
        val message: String?
    ) : ActionState2(actionType)

    class SendingState(actionType: MailActionType) : ActionState2(actionType)

    class SentState(actionType: MailActionType) : ActionState2(actionType)

    class FailedState(actionType: MailActionType) : ActionState2(actionType)

    class CountState(
        actionType: MailActionType,
        val count: Int
    ) : ActionState2(actionType)

    class CancelledState(actionType: MailActionType) : ActionState2(actionType)

    class ProgressState(
        actionType: MailActionType,
        val progress: Int,
    ) : ActionState2(actionType)

    class RetryState(actionType: MailActionType) : ActionState2(actionType)

    class DoneState(actionType: MailActionType) : ActionState2(actionType)
}
