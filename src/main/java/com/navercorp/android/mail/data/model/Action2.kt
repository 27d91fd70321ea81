/*
 * Sealed set of action variants, each tagged with a MailActionType, so when-expressions over
 * Action2 can be exhaustive without an else branch.
 */
package com.navercorp.android.mail.data.model

import app.error2.MailResponse

sealed class Action2(val actionType: MailActionType) {
    class CancelAction(actionType: MailActionType) : Action2(actionType)
    class DataAction(actionType: MailActionType, val data: String) : Action2(actionType)
    class EmailAction(actionType: MailActionType, val email: String) : Action2(actionType)
    class StartAction(actionType: MailActionType) : Action2(actionType)
    class StopAction(actionType: MailActionType) : Action2(actionType)
    /**
     * The response defaults to null, so a ResponseAction can carry only its data string.
     */
    class ResponseAction(actionType: MailActionType, val data: String, val response: MailResponse? = null) :
        Action2(actionType)

    /**
     * Shared singleton whose type is fixed to MailActionType.Ready.
     */
    object Ready : Action2(MailActionType.Ready)
}
