/*
 * Returns NidLoginServiceFactory.createLoginApi() each time it is invoked, typed as Any?.
 */
package com.navercorp.nid.login.ui.viewmodel

import com.navercorp.nid.login.NidLoginServiceFactory

internal object AuthConfigSupplier : Function0<Any?> {

    override fun invoke(): Any? = NidLoginServiceFactory.createLoginApi()
}
