package com.navercorp.nid.login.passkey.ui.viewmodel

import com.navercorp.nid.login.NidLoginServiceFactory

object PasskeyLoginStateProvider : () -> Any {
    /**
     * Delegates to the factory on every call; this object keeps no state of its own.
     */
    override fun invoke(): Any = NidLoginServiceFactory.createCredentialApi()
}
