/*
 * Creates a LoginBroadcaster from the login modal's context, which must be attached.
 */
package com.navercorp.nid.login.ui.modal

import app.login.broadcast.LoginBroadcaster

class ModalContextProvider(private val fragment: NidLoginModalView) : () -> LoginBroadcaster {
    override fun invoke(): LoginBroadcaster {
        return LoginBroadcaster(fragment.requireContext())
    }
}
