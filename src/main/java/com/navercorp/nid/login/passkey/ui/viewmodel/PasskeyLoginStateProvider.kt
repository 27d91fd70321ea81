/*
 * Singleton function object that, on each invocation, delegates to
 * NidLoginServiceFactory.createCredentialApi().
 */
package com.navercorp.nid.login.passkey.ui.viewmodel

import app.credential2.CredentialApi
import com.navercorp.nid.login.NidLoginServiceFactory

object PasskeyLoginStateProvider : () -> CredentialApi {
    override fun invoke(): CredentialApi = NidLoginServiceFactory.createCredentialApi()
}
