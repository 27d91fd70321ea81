/*
 * Models folder actions as a closed hierarchy, each carrying a MailActionType. Ready is one shared
 * instance, while request and response variants also carry a request code that defaults to -1, and
 * a response that stays null unless one is passed in.
 */
package com.navercorp.android.mail.data.model

import app.error2.MailResponse

sealed class FolderAction(val actionType: MailActionType) {
    object Ready : FolderAction(actionType = MailActionType.Ready)
    class RequestAction(
        actionType: MailActionType,
        val requestCode: Int = -1
    ) : FolderAction(actionType = actionType)

    class ResponseAction(
        actionType: MailActionType,
        val response: MailResponse? = null,
        val requestCode: Int = -1
    ) : FolderAction(actionType = actionType)

    class DeleteAction(
        actionType: MailActionType
    ) : FolderAction(actionType = actionType)

    class MoveAction(
        actionType: MailActionType
    ) : FolderAction(actionType = actionType)

    class RenameAction(
        actionType: MailActionType
    ) : FolderAction(actionType = actionType)
}
