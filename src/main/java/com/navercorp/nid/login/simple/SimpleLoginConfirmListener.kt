package com.navercorp.nid.login.simple

import popups.ConfirmPopup

/**
 * The confirm shown before a simple login with [id] (an id flagged vulnerable among them): OK logs
 * in with it as selecting the id does, and refreshes the list for the result's message; cancel
 * leaves the list as it is.
 */
internal fun simpleLoginConfirmListener(
    activity: NidSimpleLoginActivity,
    isVulnerable: Boolean,
    id: String,
): ConfirmPopup.Callback =
    object : ConfirmPopup.Callback {
        override fun onPositive() {
            activity.doLogin(id)
            activity.updateView()
        }
    }
