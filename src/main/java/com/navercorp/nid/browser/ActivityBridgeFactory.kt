/*
 * Builds a new LoginBroadcaster tied to the given browser activity each time this zero-argument
 * function is invoked.
 */
package com.navercorp.nid.browser

import app.login.broadcast.LoginBroadcaster

/**
 * [NidWebBrowserActivity] 의 [LoginBroadcaster] 를 생성한다.
 */
internal class ActivityBridgeFactory(private val activity: NidWebBrowserActivity) :
    () -> LoginBroadcaster {

    override fun invoke(): LoginBroadcaster {
        return LoginBroadcaster(activity)
    }

}
