package com.navercorp.nid.idp

/**
 * The social-login providers the host app injects into the login screen. A provider's button is
 * shown only when its info is set and the provider's SDK has been initialized.
 */
object NidIDPInjector {
    var lineIdpInfo: IDPInfo? = null
    var lineInitialized: Boolean = false

    var facebookIdpInfo: IDPInfo? = null
    var facebookInitialized: Boolean = false

    var googleIdpInfo: IDPInfo? = null
    var googleInitialized: Boolean = false
}
