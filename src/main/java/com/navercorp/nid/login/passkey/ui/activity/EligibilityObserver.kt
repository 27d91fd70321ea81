/*
 * Reacts to a Boolean result: true finishes the activity, while false shows a failure toast and
 * tells the activity that creation failed.
 */
package com.navercorp.nid.login.passkey.ui.activity

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R

class EligibilityObserver(private val activity: PasskeyBridgeActivity) : (Boolean) -> Unit {
    override fun invoke(eligible: Boolean) {
        if (eligible) {
            activity.finish()
        } else {
            NidAppContext.toast(R.string.passkey_create_fail)
            activity.onPasskeyCreationFailed()
        }
    }
}
