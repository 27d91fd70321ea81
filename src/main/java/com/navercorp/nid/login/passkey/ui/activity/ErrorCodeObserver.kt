/*
 * Passes each received integer error code to the activity's handleErrorCode.
 */
package com.navercorp.nid.login.passkey.ui.activity

class ErrorCodeObserver(private val activity: PasskeyBridgeActivity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        activity.handleErrorCode(code)
    }
}
