/*
 * Supplies a new LoginBroadcaster bound to the given modal activity each time it is invoked.
 */
package com.navercorp.nid.login.ui.activity

import app.login.broadcast.LoginBroadcaster

class NidModalViewActivityFactory(
    private val activity: NidModalViewActivity,
) : () -> LoginBroadcaster {
    override fun invoke(): LoginBroadcaster {
        return LoginBroadcaster(activity)
    }
}
