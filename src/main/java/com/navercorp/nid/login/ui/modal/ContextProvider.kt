/*
 * Builds a LoginBroadcaster from the simple login fragment's context, falling back to the app-wide
 * context when the fragment has none.
 */
package com.navercorp.nid.login.ui.modal

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.NidAppContext
import kotlin.jvm.functions.Function0

class ContextProvider(private val fragment: NidSimpleLoginModalView) : Function0<LoginBroadcaster> {
    override fun invoke(): LoginBroadcaster {
        // The !! throws if both the fragment context and NidAppContext.ctx are null.
        return LoginBroadcaster((fragment.context ?: NidAppContext.ctx)!!)
    }
}
