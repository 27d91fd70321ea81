package com.navercorp.nid.idp

/**
 * The social-login providers the host app injects for the login screen: each provider's info and
 * whether its SDK was initialized. The screen shows a provider's button only when both are set.
 */
object NidIDPInjector {
    var lineIdpInfo: IDPInfo? = null
    var lineInitialized: Boolean = false

    var facebookIdpInfo: IDPInfo? = null
    var facebookInitialized: Boolean = false

    var googleIdpInfo: IDPInfo? = null
    var googleInitialized: Boolean = false
}
