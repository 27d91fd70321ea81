/*
 * Sealed set of status variants, each tagged with a MailActionType, so when-expressions over
 * Status can be exhaustive.
 */
package com.navercorp.android.mail.data.model

import app.error2.MailResponse

sealed class Status(val actionType: MailActionType) {
    class Cancelled(actionType: MailActionType) : Status(actionType)
    class Pending(actionType: MailActionType) : Status(actionType)
    /**
     * The response defaults to null, so a response can be recorded without a body.
     */
    class Responded(actionType: MailActionType, val response: MailResponse? = null) :
        Status(actionType)

    class Started(actionType: MailActionType) : Status(actionType)
    class Stopped(actionType: MailActionType) : Status(actionType)
    /**
     * Idle has no action of its own and reports MailActionType.Ready.
     */
    object Idle : Status(MailActionType.Ready)
}
