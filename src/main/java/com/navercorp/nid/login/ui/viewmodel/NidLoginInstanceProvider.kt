/*
 * instance is a function; each call runs NidLoginServiceFactory.createCredentialApi again.
 */
package com.navercorp.nid.login.ui.viewmodel

import com.navercorp.nid.login.NidLoginServiceFactory

internal object NidLoginInstanceProvider {
  val instance = { NidLoginServiceFactory.createCredentialApi() }
}
