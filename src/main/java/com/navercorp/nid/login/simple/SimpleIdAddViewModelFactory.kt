/*
 * Supplies a new LoginBroadcaster bound to the activity on each invocation.
 */
package com.navercorp.nid.login.simple

import app.login.broadcast.LoginBroadcaster

class SimpleIdAddViewModelFactory(private val activity: NidSimpleIdAddActivity) : Function0<Any> {
    override fun invoke(): Any {
        return LoginBroadcaster(activity)
    }
}
