/*
 * Shows a LogoutPopup wired to a LogoutDialogListener built from the callback, context, token and
 * manager, and returns once show() returns.
 */
package com.navercorp.nid.login

import android.content.Context
import com.navercorp.nid.login.callback.LogoutEventCallback
import popups.LogoutPopup

suspend fun LogoutTaskCoroutine(
    context: Context,
    callback: LogoutEventCallback?,
    accessToken: String?,
    nidLoginManager: NidLoginManager,
) {
    LogoutPopup(
        context,
        LogoutDialogListener(callback, context, accessToken, nidLoginManager)
    ).show()
}
