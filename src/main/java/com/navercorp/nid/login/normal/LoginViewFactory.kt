/*
 * Creates a new LoginBroadcaster bound to the activity each time it is invoked.
 */
package com.navercorp.nid.login.normal

import app.login.broadcast.LoginBroadcaster

//LoginBroadcaster 생성
internal class LoginViewFactory(
    private val activity: NidLoginActivity,
) : () -> LoginBroadcaster {
    override fun invoke(): LoginBroadcaster = LoginBroadcaster(activity)
}
