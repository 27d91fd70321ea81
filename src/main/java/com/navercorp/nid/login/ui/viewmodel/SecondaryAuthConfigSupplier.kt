/*
 * Returns NidLoginServiceFactory.createCredentialApi() each time it is invoked, typed as Any?.
 */
package com.navercorp.nid.login.ui.viewmodel

import com.navercorp.nid.login.NidLoginServiceFactory

internal object SecondaryAuthConfigSupplier : Function0<Any?> {

    override fun invoke(): Any? = NidLoginServiceFactory.createCredentialApi()

}
