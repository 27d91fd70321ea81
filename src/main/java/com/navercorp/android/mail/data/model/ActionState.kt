/*
 * Models the state of a mail action as a sealed hierarchy, each variant carrying the
 * MailActionType it was built with.
 */
package com.navercorp.android.mail.data.model

import app.error2.MailResponse

sealed class ActionState(val actionType: MailActionType) {

    /**
     * One shared instance, always typed MailActionType.Ready.
     */
    object Ready : ActionState(MailActionType.Ready)
    class ActionOnly(actionType: MailActionType): ActionState(actionType)
    class WithResponse(actionType: MailActionType, val response: MailResponse? = null): ActionState(actionType)
    class DefaultAction(actionType: MailActionType): ActionState(actionType)
    class Other(actionType: MailActionType): ActionState(actionType)

    class Fallback(actionType: MailActionType): ActionState(actionType)
}
